/*
 * Collects the drugs, allergies and conditions that the user picks on other screens, shows them
 * grouped under header rows, and on Check packs their ids into a JSON-like string for
 * InteractionActivity. Each picker is started with startActivityForResult; onActivityResult parses
 * its Gson extra into the matching list, and commitInteractions rebuilds the flat allResources
 * list that the adapter and both click handlers index by position. Edit mode, begun from the Edit
 * menu item, swaps in a click listener that deletes the tapped item after confirmation; otherwise
 * tapping a drug opens its package search. drugsResources and drugDetailsResources are kept
 * parallel, so index i in one matches index i in the other.
 */
package com.jalmeren.jalmeren.activities.loggedoff.interactions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.com.dina.ui.model.ViewItem;
import br.com.rentevia.jalmeren.api.models.Condition;
import br.com.rentevia.jalmeren.api.models.Drug;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserAllergy;

import com.jalmeren.jalmeren.activities.conditions.SearchConditionActivity;
import com.jalmeren.jalmeren.activities.loggedoff.drugsearch.DrugSearchPackageActivity;
import com.jalmeren.jalmeren.adapters.loggedoff.interactions.InteractionCheckerAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.interactions.InteractionCheckerView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class InteractionCheckerActivity extends InteractionCheckerView {

	/**
	 * These activities are never started with 300 or 400; those come back from the allergy picker
	 * in its "requestCode" extra to tell a drug allergy from a drug class allergy.
	 */
	public final static int REQUEST_CODE_DRUG = 100;
	public final static int REQUEST_CODE_ALLERGY = 200;
	public final static int REQUEST_CODE_DRUG_ALLERGY = 300;
	public final static int REQUEST_CODE_DRUG_CLASS_ALLERGY = 400;
	public final static int REQUEST_CODE_CONDITION = 500;

	/**
	 * Item ids of the Add submenu entries, matched by getItemId in onOptionsItemSelected.
	 */
	private static final int SUBMENU_DRUGS = 1;
	private static final int SUBMENU_ALLERGIES = 2;
	private static final int SUBMENU_CONDITIONS = 3;

	/**
	 * Holds exactly the rows last handed to the adapter, headers included, so a list position maps
	 * straight to an entry; commitInteractions replaces it on every rebuild.
	 */
	private ArrayList<RestfulResource> allResources;
	private ArrayList<Drug> drugsResources;
	/**
	 * Parallel to drugsResources: both gain one entry per picked drug and lose the same index on
	 * delete.
	 */
	private ArrayList<DrugDetailsResponse.Item> drugDetailsResources;
	/**
	 * The id lists are filled only while Check runs and are cleared right after, so they are empty
	 * between checks.
	 */
	private ArrayList<String> drugsIdResources;
	private ArrayList<Condition> conditionsResources;
	private ArrayList<String> conditionsIdResources;
	private ArrayList<UserAllergy> drugAllergiesResources;
	private ArrayList<UserAllergy> drugClassAllergiesResources;
	private ArrayList<String> drugAllergiesIdResources;
	private ArrayList<String> drugClassAllergiesIdResources;
	private ArrayList<String> drugsIdResources1;
	Boolean editMode;
	ActionMode mMode;
	UserAllergy allergy;
	DrugDetailsResponse.Item drugData;
	Condition condition;
	LayoutInflater mInflater;
	Context context;
	ArrayAdapter<RestfulResource> adapter;
	ArrayList<ViewItem> viewItemsList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// editMode must be false here because mMode is still null and the edit branch of
		// setItemClickListener dereferences it.
		editMode = false;
		context=this;
		this.drugsResources = new ArrayList<Drug>();
		this.drugDetailsResources = new ArrayList<DrugDetailsResponse.Item>();
		this.drugsIdResources1 = new ArrayList<String>();
		this.drugsIdResources = new ArrayList<String>();
		this.drugAllergiesResources = new ArrayList<UserAllergy>();
		this.drugAllergiesIdResources = new ArrayList<String>();
		this.drugClassAllergiesResources = new ArrayList<UserAllergy>();
		this.drugClassAllergiesIdResources = new ArrayList<String>();
		this.conditionsResources = new ArrayList<Condition>();
		this.conditionsIdResources = new ArrayList<String>();
		this.allResources = new ArrayList<RestfulResource>();

		this.getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">"+Engine.getInstance().getLocalizedString("kInteractionChecker", "Interaction Checker")+"</font></center>"));
		// Set Item Click Listener

		setItemClickListener(editMode);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Edit and Check carry no item id, so onOptionsItemSelected recognises them by their
		// localized titles.
		menu.add(Engine.getInstance().getLocalizedString("kEdit", "Edit")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Engine.getInstance().getLocalizedString("kCheck", "Check")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		SubMenu subMenu = menu.addSubMenu(Engine.getInstance().getLocalizedString("kAdd", "add"));
		subMenu.add(0, SUBMENU_DRUGS, 0, Engine.getInstance().getLocalizedString("kMedication", "Medication"));
		subMenu.add(0, SUBMENU_ALLERGIES, 0, Engine.getInstance().getLocalizedString("kAllergy", "Allergy"));
		subMenu.add(0, SUBMENU_CONDITIONS, 0, Engine.getInstance().getLocalizedString("kConditionSmall", "Condition"));
		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.add2_1);
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// startActionMode must run before setItemClickListener, which reads mMode's menu; closing
		// the action mode later resets editMode and rebuilds the list.
		if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {

			editMode = true;

			mMode = startActionMode(new CustomActionMode(this) {
				@Override
				protected void delete() {
				}

				@Override
				protected void edit() {

				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					editMode = false;
					commitInteractions();
					setItemClickListener(editMode);
				}
			});
			setItemClickListener(editMode);

		} else if (item.getItemId() == SUBMENU_DRUGS) {
			startActivityForResult(new Intent(this, InteractionSearchDrugActivity.class), REQUEST_CODE_DRUG);
		} else if (item.getItemId() == SUBMENU_ALLERGIES) {
			startActivityForResult(new Intent(this, InteractionAllergyCategoriesActivity.class), REQUEST_CODE_ALLERGY);
		} else if (item.getItemId() == SUBMENU_CONDITIONS) {
			Intent intent = new Intent(this, SearchConditionActivity.class);
			intent.putExtra("interaction", true);
			startActivityForResult(intent, REQUEST_CODE_CONDITION);
		} else if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCheck", "Check"))){
			// Builds the payload from the current picks. Example: drug ids A and B with nothing
			// else give {"conditions":[],"drugs":["A","B"],"drugAllergies":[],"allergies":[]};
			// condition and class allergy ids go through ArrayList.toString, which prints [x, y]
			// without quotes.
			for (DrugDetailsResponse.Item inte : drugDetailsResources) {
				drugsIdResources.add(inte.getLexiGenDrugId());
			}
			for (UserAllergy allergy : drugAllergiesResources) {
				drugAllergiesIdResources.add(allergy.getDrugId());
			}
			for (UserAllergy allergy : drugClassAllergiesResources) {
				drugClassAllergiesIdResources.add(allergy.getAllergyId());
			}
			for (Condition c : conditionsResources) {
				conditionsIdResources.add(c.getConditionId());
			}
			String list = "{\"conditions\":" + conditionsIdResources.toString();

			//DRUGS
			list = list+ ",\"drugs\":[";
			if (!drugsIdResources.isEmpty()){
				for (String drug : drugsIdResources) {
					list = list + "\"" + drug + "\",";
				}

				// Drops the trailing comma left by the loop; the guard keeps it from cutting the
				// opening bracket when there are no ids.
				list = list.substring(0, list.length() - 1);

			}
			list = list + "]";

			//DRUGS ALLERGIES
			list = list+ ",\"drugAllergies\":[";
			if (!drugAllergiesIdResources.isEmpty()){
				for (String drug : drugAllergiesIdResources) {
					list = list + "\"" + drug + "\",";
				}
				list = list.substring(0, list.length() - 1);

			}
			list = list + "]";


			//DRUG CLASS ALLERGIES
			list = list+ ",\"allergies\":" + drugClassAllergiesIdResources.toString()+ "}";

			Intent mIntent = new Intent(this, InteractionActivity.class);
			mIntent.putExtra("Check", list);
			startActivity(mIntent);

			// Without these clears, a second Check would append every id again and send
			// duplicates.
			drugsIdResources.clear();
			drugAllergiesIdResources.clear();
			drugClassAllergiesIdResources.clear();
			conditionsIdResources.clear();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Gson gson;
		String json;

		switch (requestCode) {
			case REQUEST_CODE_DRUG:
				if (resultCode == RESULT_OK) {
					if (data.hasExtra("Drug")) {
						gson = new Gson();
						json = data.getStringExtra("Drug");
						drugData = gson.fromJson(json, DrugDetailsResponse.Item.class);
						drugDetailsResources.add(drugData);
						// The list shows drugsResources: a row for the chosen drug, at the same index.
						Drug drug = new Drug();
						drug.setDrugId(drugData.getLexiGenDrugId());
						// Shows the generic drug name when present, otherwise the display name.
						drug.setDrugName(drugData.getGenericDrugName() != null ? String.valueOf(drugData.getGenericDrugName()) : drugData.getDisplayName());
						drug.setGenericName(drugData.getGenericProductName());
						drugsResources.add(drug);
					}
				}
				break;
			case REQUEST_CODE_ALLERGY:
				if (resultCode == RESULT_OK) {
					if (data.hasExtra("Allergy") && data.hasExtra("requestCode")) {
						// A missing code reads as -1 and is ignored; only 300 and 400 are stored.
						int pickerRequestCode = data.getIntExtra("requestCode", -1);
						if (pickerRequestCode > 0) {
							switch (pickerRequestCode) {
								case REQUEST_CODE_DRUG_ALLERGY:
									gson = new Gson();
									json = data.getStringExtra("Allergy");
									allergy = gson.fromJson(json, UserAllergy.class);
									drugAllergiesResources.add(allergy);
									break;
								case REQUEST_CODE_DRUG_CLASS_ALLERGY:
									gson = new Gson();
									json = data.getStringExtra("Allergy");
									allergy = gson.fromJson(json, UserAllergy.class);
									drugClassAllergiesResources.add(allergy);
									break;
							}
						}
					}
				}
				break;
			case REQUEST_CODE_CONDITION:

				// Stores the condition whenever the extra is present.
				if (data.hasExtra("Condition")) {
					gson = new Gson();
					json = data.getStringExtra("Condition");
					condition = gson.fromJson(json, Condition.class);

					conditionsResources.add(condition);
				}
		}

		// The list is rebuilt only when some group has entries; the placeholder label is hidden
		// from then on.
		if ((!drugAllergiesResources.isEmpty()) || (!drugDetailsResources.isEmpty())|| (!drugClassAllergiesResources.isEmpty())|| (!conditionsResources.isEmpty())) {
			listLabel.setVisibility(View.GONE);

			commitInteractions();

		}

	}

	/**
	 * Rebuilds the shown list as drugs, then allergies (drug before drug class), then conditions,
	 * each group headed by a header row. Example: one drug and one condition give [Drugs header,
	 * drug, Conditions header, condition], four rows.
	 */
	private void commitInteractions() {

		ArrayList<RestfulResource> items = new ArrayList<RestfulResource>();

		if (drugDetailsResources.size() > 0) {
			Drug drug = new Drug();
			drug.setHeader(true);
			drug.setDrugName("Drugs");
			items.add(drug);
			items.addAll(drugsResources);
		}

		if (drugAllergiesResources.size() > 0 || drugClassAllergiesResources.size() > 0) {
			UserAllergy all = new UserAllergy();
			all.setHeader(true);
			all.setAllergyName("Allergies");
			items.add(all);
			if (drugAllergiesResources.size() > 0) {
				items.addAll(drugAllergiesResources);
			}
			if (drugClassAllergiesResources.size() > 0) {
				items.addAll(drugClassAllergiesResources);
			}
		}
		if (conditionsResources.size() > 0) {
			Condition condition = new Condition();
			condition.setHeader(true);
			condition.setDescription("Conditions");
			items.add(condition);
			items.addAll(conditionsResources);
		}

		// A non-empty group always adds a header plus at least one item, so the else branch is
		// reached only when every group is empty.
		if (items.size() > 1) {
			InteractionCheckerAdapter interactionCheckerAdapter = new InteractionCheckerAdapter(this, items);
			myInteractionList.setAdapter(interactionCheckerAdapter);
		} else {
			myInteractionList.setAdapter(null);
		}
		this.allResources = new ArrayList<RestfulResource>();
		// The click handlers read this field, so it must match the adapter's rows exactly.
		this.allResources = items;
	}

	private void setItemClickListener(final Boolean editable) {
		// The branch below is chosen by the editMode field.
		myInteractionList.setOnItemClickListener(null);
		if (editMode) {
			// In edit mode the action mode menu is cleared of ids 1 to 3 and given a single hint
			// entry; mMode must already exist, so this only runs after startActionMode.
			mMode.getMenu().removeItem(1);
			mMode.getMenu().removeItem(2);
			mMode.getMenu().removeItem(3);
			mMode.getMenu().add(1, 2, 1, "Tap an item to delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			myInteractionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Header rows are skipped; only real entries can be deleted.
					final RestfulResource resource = allResources.get(position);
					if (!resource.isHeader()) {
						new AlertDialog.Builder(InteractionCheckerActivity.this).setMessage("Are you sure you want to delete this item?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (resource instanceof Drug) {
									// The drug's index is taken before it is removed, so the
									// matching details entry at the same index goes too and the
									// two lists stay parallel.
									drugDetailsResources.remove(drugsResources.indexOf(resource));
									drugsResources.remove(resource);
								} else if (resource instanceof UserAllergy) {
									// An allergy may sit in either allergy list, so both are
									// checked.
									if (drugAllergiesResources.contains(resource)) {
										drugAllergiesResources.remove(resource);
									}
									if (drugClassAllergiesResources.contains(resource)) {
										drugClassAllergiesResources.remove(resource);
									}
								} else if (resource instanceof Condition) {
									conditionsResources.remove(resource);
								}
								editMode = false;

								// Finishing the action mode also fires its onDestroyActionMode,
								// which resets editMode and commits again.
								mMode.finish();
								commitInteractions();
								setItemClickListener(editMode);

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								editMode = false;
								mMode.finish();
								commitInteractions();
								setItemClickListener(editMode);
							}
						}).show();

						// Runs as soon as the dialog is shown, before the user answers.
						commitInteractions();
						setItemClickListener(editMode);
					}
				}
			});
		} else {
			myInteractionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					final RestfulResource resource = allResources.get(position);
					// Outside edit mode only drug rows respond; allergies and conditions do
					// nothing on tap.
					if (!resource.isHeader()) {
						if (resource instanceof Drug) {

							Drug drug = (Drug) resource;
							final Bundle extras = new Bundle();
							final Intent anIntent = new Intent(new Intent(InteractionCheckerActivity.this, DrugSearchPackageActivity.class));

							// The drug id, name and generic name are passed as extras to the
							// package search.
							extras.putString("drugId", drug.getDrugId());
							extras.putString("drugName", drug.getDrugName());
							extras.putString("genericName", drug.getGenericName());
							anIntent.putExtras(extras);
							startActivity(anIntent);

						}
					}

				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Every touch restarts the Engine inactivity timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(me);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// When a security PIN is set and the timer has run out, the PIN dialog is shown at once on
		// return.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			if(Engine.getInstance().timeOver){
				Engine.getInstance().immediateStartDialog(context);
			}
			else{
				Engine.getInstance().timeOver=false;
			}
		}
	}

	/**
	 * Both overrides are required by the base view and do nothing here.
	 */
	@Override
	protected void permission(String strTitle) {

	}

	@Override
	protected void clinicreaded(String strTitle) {

	}

}
