/*
 * Lists the user's caregivers and lets the user delete one. Each onResume sends a GET_ALL request
 * through CaregiverController. batchLoaded then stores the result in list and calls reloadListView
 * with downloading on, which starts one Downloader per caregiver that has an image URL and counts
 * them in downloadCount. Each downloaded callback lowers the count, and when it reaches zero the
 * rows are rebuilt without downloading so the cached images appear. Choosing Edit starts an action
 * mode and makes rows tappable, and confirming a tap sends a DESTROY request whose reply reaches
 * destroyed.
 */
package com.jalmeren.jalmeren.activities.caregivers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.CaregiverController;
import br.com.rentevia.jalmeren.api.models.Caregiver;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.managers.Downloader;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.caregivers.MyCaregiversView;

import java.io.File;
import java.util.ArrayList;

public class MyCaregiversActivity extends MyCaregiversView {
	/**
	 * This menu id is matched in onOptionsItemSelected to open AddCaregiversActivity.
	 */
	private static int MENU_ADD = Menu.FIRST + 299;
	/**
	 * This holds the list as last drawn. The table's row index is used directly as an index into
	 * it, so its order must match the drawn rows.
	 */
	private ArrayList<RestfulResource> resources;
	private Caregiver caregiver;
	private Boolean editMode;
	ActionMode mMode;
	/**
	 * This holds the last non-empty batch from the server, so rows can be rebuilt without a new
	 * request.
	 */
	private ArrayList<RestfulResource> list;

	/**
	 * This counts image downloads still pending, and the loader stays up until it returns to zero.
	 */
	private int downloadCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		caregiver = new Caregiver();
		editMode = false;
		list = new ArrayList<RestfulResource>();

		downloadCount = 0;
		
		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">My Caregivers</font></center>"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here means that coming back from AddCaregiversActivity refreshes the list.
		fetchCaregiver();
	}
	
	private void fetchCaregiver() {
		showLoading("Loading...");
		
		Caregiver caregiver = new Caregiver();
		caregiver.setUser(user);
		caregiver.addResourceListener(this);
		
		CaregiverController caregiverController = new CaregiverController();
		caregiverController.setCaregiver(caregiver);
		caregiverController.setAction(CaregiverController.GET_ALL);
		caregiverController.start();
	}
	
	@Override
	public void batchLoaded(final RestfulResource controller,final ArrayList<RestfulResource> batch) {
        runOnUiThread(new Runnable() {          
            public void run() {
        		// An empty batch leaves list and the rows unchanged and only hides the loader.
        		if (batch.size() > 0) {
        			list = batch;
        			reloadListView(batch,true);
        		} else {
        			dismissLoading();
        		}
            }
        });
	}

	@Override
	public void downloaded(String filePath) {
		// The decrement happens before the test. With 3 downloads started, the third callback
		// takes the count from 1 to 0 and triggers the redraw, and the earlier two callbacks do
		// nothing.
		if(--downloadCount==0) {
			reloadListView(list,false);
			dismissLoading();
		}
	}

	public void reloadListView(final ArrayList<RestfulResource> listCaregiver,final Boolean downloadImages) {
		runOnUiThread(new Runnable() { 
			public void run() {
				if(listCaregiver.size()>0) {
					// Rows are cleared first so that repeated reloads do not duplicate entries.
					myCaregivers.clear();
					
					resources = listCaregiver;

					BasicItem basicItem;
					
					for(RestfulResource resource:listCaregiver) {
						Caregiver caregiver = (Caregiver)resource;
						
						if(!caregiver.getImageURL().equalsIgnoreCase("")) {
							String imageURL = caregiver.getImageURL();
							// The cache name is keyed by caregiver ID, so ID 42 gives
							// caregiver_icon_42.jpg in the cache dir. The row points at this path
							// whether or not the download has finished.
							String fileName = "caregiver_icon_"+caregiver.getCaregiverID()+".jpg";
							String file = getCacheDir().toString()+"/"+fileName;
							
							new File(file);
							
							// Only the batchLoaded call passes true. Redraws after downloads or on
							// entering edit mode pass false, so no downloads are started again.
							if(downloadImages) {
								Downloader downloader = new Downloader();
								downloader.setResource(caregiver);
								downloader.setUrl(imageURL);
								downloader.setFileName(fileName);
								downloader.setContext(MyCaregiversActivity.this);
								downloader.setDownloadedDelegate(MyCaregiversActivity.this);
								downloader.start();
								downloadCount++;
							}
							
							basicItem = new BasicItem(caregiver.getScreenName());
							basicItem.setExternalImagePath(file);
							basicItem.setSimpleItem(true);
							// A row is clickable only if editMode was set when this rebuild ran.
							basicItem.setClickable(editMode);
							basicItem.setImageSize(65);
							myCaregivers.addBasicItem(basicItem);
						} else {
							basicItem = new BasicItem(caregiver.getScreenName());
							basicItem.setDrawable(R.drawable.anonymous_big);
							basicItem.setSimpleItem(true);
							basicItem.setClickable(editMode);
							basicItem.setImageSize(65);
							myCaregivers.addBasicItem(basicItem);
						}
					}
					
					myCaregivers.commitHighlightRow();
					
					// With no images to fetch, nothing would ever reach downloaded, so the loader
					// is hidden here.
					if(downloadCount==0)
						dismissLoading();
				} else {
					dismissLoading();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		MenuItem add = menu.add(0, MENU_ADD, 0, "");
		add.setIcon(R.drawable.add2_1);
		add.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Edit item is matched by title because it was added without an id.
		if (item.getTitle().toString().equalsIgnoreCase("Edit")) {
			editMode = true;
			// The action mode whose menu shows the delete hint while rows are tapped.
			mMode = startActionMode(new CustomActionMode(this) {
				@Override
				protected void edit() {
				}

				@Override
				protected void delete() {
				}
			});
			// This must run after startActionMode, because it edits mMode's menu.
			setItemClickListener(editMode);
		} else if (item.getItemId() == MENU_ADD) {
			Intent i = new Intent(MyCaregiversActivity.this, AddCaregiversActivity.class);
			startActivity(i);
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private void setItemClickListener(Boolean set) {
		if (set) {
			// The rows are rebuilt so that they take up editMode as clickable.
			reloadListView(list,false);
			// Items 1 to 3 are removed from the action mode menu and replaced by a single hint
			// item.
			mMode.getMenu().removeItem(1);
			mMode.getMenu().removeItem(2);
			mMode.getMenu().removeItem(3);
			mMode.getMenu().add(1, 2, 1, "Tap an item to delete")
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			myCaregivers.setClickListener(new UITableView.ClickListener() {
				@Override
				public void onClick(final int index) {
					new AlertDialog.Builder(MyCaregiversActivity.this)
							.setMessage("Are you sure you want to delete this caregiver?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// index is the tapped row position, which maps into
											// resources in drawn order.
											deleteCaregiver((Caregiver)resources.get(index));
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Declining refetches the list and closes the action
											// mode.
											fetchCaregiver();
											mMode.finish();
										}
									}).show();
				}
			});
		}
	}

	/**
	 * Reuses the tapped Caregiver, attaching the user and this listener before the DESTROY
	 * request, so the reply arrives in destroyed.
	 */
	public void deleteCaregiver(Caregiver caregiver) {
		caregiver.setUser(user);
		caregiver.addResourceListener(this);
		
		CaregiverController caregiverController = new CaregiverController();
		caregiverController.setCaregiver(caregiver);
		caregiverController.setAction(CaregiverController.DESTROY);
		caregiverController.start();
		
		showLoading("Deleting...");
	}

	@Override
	public void destroyed(RestfulResource resource) {
		dismissLoading();
		reload();
	}

	@Override
	protected void permission(String permission) {}

	@Override
	protected void clinicreaded(String clinicName) {}
}
