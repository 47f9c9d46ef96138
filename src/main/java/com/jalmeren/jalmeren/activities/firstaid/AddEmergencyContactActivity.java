/*
 * Presents a form for adding or editing one emergency contact, and saves it by sending the user's
 * whole contact list back through EmergencyContactController. onCreate picks the mode from a JSON
 * "contact" extra, then starts a GET_ALL request whose answer in batchLoaded replaces batch.
 * Saving builds a fresh EmergencyContact from the seven form fields and puts it into batch, at
 * contactIndex when editing or at the end when adding. It then sends batch with UPDATE_BATCH or
 * CREATE_BATCH, and batchUpdated or batchCreated closes the screen. The "More options" submenu
 * opens the system contact picker, and onActivityResult copies the picked contact's name, phone,
 * email and postal address into the form.
 */
package com.jalmeren.jalmeren.activities.firstaid;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;

import br.com.rentevia.jalmeren.api.controllers.EmergencyContactController;
import br.com.rentevia.jalmeren.api.models.EmergencyContact;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.firstaid.AddEmergencyContactView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AddEmergencyContactActivity extends AddEmergencyContactView {

	/**
	 * Carries every request: the user, this activity as listener, and on save the batch. In edit
	 * mode it is parsed from the "contact" extra; otherwise it is an empty instance.
	 */
	private EmergencyContact contact;
	private boolean editMode = false;
	/**
	 * Position in batch that an edit overwrites; it stays 0 when the "contactIndex" extra is
	 * absent.
	 */
	private int contactIndex;
	/**
	 * Full list sent on save; it starts empty and is replaced by the server's list in batchLoaded.
	 */
	ArrayList<RestfulResource> batch;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		batch = new ArrayList<RestfulResource>();
		context =  AddEmergencyContactActivity.this;
		
		if (getIntent().hasExtra("contact")) {
			String jsonContact = getIntent().getStringExtra("contact");
			// Gson fills an EmergencyContact from the JSON the list screen wrote with toJson.
			contact = new Gson().fromJson(jsonContact, EmergencyContact.class);
			editMode = true;
			fetchContact(contact);
		} else {
			contact = new EmergencyContact();
			editMode = false;
		}

		if (getIntent().hasExtra("contactIndex"))
			contactIndex = getIntent().getIntExtra("contactIndex", 0);
		
		// Loads the current list into batch; saving a new entry before it arrives sends only that
		// entry, and an edit saves nothing until it has arrived.
		fetchContacts();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem cancelItem = menu.add(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
		cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// The save item's title depends on the mode. onOptionsItemSelected recognises items by
		// these same localized strings, so the two places must use the same keys.
		MenuItem saveItem = menu.add(editMode ? Engine.getInstance().getLocalizedString("kTextUpdate", "Update")
				: Engine.getInstance().getLocalizedString("kSave", "Save"));
		saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		SubMenu betterMenu = menu.addSubMenu(Engine.getInstance().getLocalizedString("kTextMoreOptions",
				"More options"));

		// Item id 1 is what onOptionsItemSelected checks to open the contact picker.
		betterMenu.add(0, 1, 0, Engine.getInstance().getLocalizedString("kFillFromContactList",
				"Fill from Contact List"));
		MenuItem mi = betterMenu.getItem();
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Cancel and Save/Update are matched by their localized title, ignoring case, not by item
		// id.
		if (item.getTitle().toString()
				.equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCancel", "Cancel"))) {
			finish();
		}

		else if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))
				|| item.getTitle().toString()
						.equalsIgnoreCase(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"))) {
			// Saving is refused only when all seven fields are empty. The alert is handed to
			// timerDelayRemoveDialog with 3000.
			if (isBlank()) {
				AlertDialog alertDialog = new AlertDialog.Builder(AddEmergencyContactActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(Engine.getInstance().getLocalizedString("kValidEmergencyContacts", "Cannot save blank Emergency Contacts")).create();
				alertDialog.show();
				timerDelayRemoveDialog(3000, alertDialog);
			} else if (editMode && contactIndex >= batch.size()) {
				// The saved list has not arrived yet: sending now would replace it with the edited
				// entry alone.
			} else {
				showLoading(editMode ? Engine.getInstance().getLocalizedString("kUpdatingContact", "Updating Contact...")
						: Engine.getInstance().getLocalizedString("kAddingContact", "Adding Contact..."));
				// The listener lets the controller's answer reach batchCreated or batchUpdated
				// below.
				contact.setUser(user);
				contact.addResourceListener(this);
				contact.setBatch(batch);

				// The list stores this new object rather than contact. Its fields are set after
				// insertion, and they still appear in batch because the list holds the same
				// reference. With three saved contacts, editing index 1 replaces that entry and
				// the size stays 3, while adding makes the size 4.
				EmergencyContact newContact = new EmergencyContact();
				if (editMode) 
					batch.set(contactIndex, newContact);
				else
					batch.add(newContact);
				
				newContact.setName(name.getText().toString());
				newContact.setPhone(phoneNumber.getText().toString());
				newContact.setEmail(email.getText().toString());
				newContact.setCity(city.getText().toString());
				newContact.setState(state.getText().toString());				
				newContact.setStreet(street.getText().toString());
				newContact.setZip(zip.getText().toString());
				EmergencyContactController cont = new EmergencyContactController();
				cont.setContact(contact);
				// UPDATE_BATCH is used when editing and CREATE_BATCH when adding; the finished call comes back
				// through batchUpdated or batchCreated.
				cont.setAction(editMode ? EmergencyContactController.UPDATE_BATCH : EmergencyContactController.CREATE_BATCH);
				cont.start();
			}

		} else if (item.getItemId() == 1) {
			// Stop the passcode timer while the user picks a contact
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 1);
			userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
		}

		// Returning false for every item, including the handled ones.
		return false;
	}

	/** Fills the form from the contact picked in the contact list */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// A cancelled pick leaves the form untouched.
		if (resultCode == RESULT_OK) {
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(data.getData(), null, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					this.name.setText(name);
					// HAS_PHONE_NUMBER is read as text and parsed. Phone rows are queried only
					// when it is above 0.
					if (Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
						// Each phone row overwrites the field, so with several numbers the last
						// row returned is the one shown.
						while (pCur.moveToNext()) {
							String phoneNo = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							phoneNumber.setText(phoneNo);
						}
						pCur.close();
					}

					Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);
					// As with phones, the last email row returned wins.
					while (emailCur.moveToNext()) {
						String email = emailCur
								.getString(emailCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

						this.email.setText(email);
					}
					emailCur.close();

					// Get Postal Address....

					String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
					// These two values fill the two placeholders in addrWhere, limiting the Data
					// query to this contact's postal-address rows.
					String[] addrWhereParams = new String[] {
							id,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
					Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, null,
							addrWhere, addrWhereParams, null);
					// Each address row overwrites all four address fields, so the last row
					// returned supplies street, city, state and zip together.
					while (addrCur.moveToNext()) {
						String str = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
						street.setText(str);
						str = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
						city.setText(str);
						str = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
						state.setText(str);
						str = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
						zip.setText(str);					

					}
					addrCur.close();
				}
			}
		}
	}

	/**
	 * GET_ALL loads the saved list into batch through batchLoaded, so later edits rewrite the
	 * full list.
	 */
	private void fetchContacts() {
		// Clearing listeners first leaves this activity as the only receiver of the list.
		contact.setUser(user);
		contact.clearResourceListeners();
		contact.addResourceListener(this);
		EmergencyContactController cont = new EmergencyContactController();
		cont.setContact(contact);
		cont.setAction(EmergencyContactController.GET_ALL);
		cont.start();

	}

	@Override
	public void batchCreated(RestfulResource resource, ArrayList<RestfulResource> arrayList) {
		// The loading indicator is removed on the UI thread, while finish() is called directly on
		// the callback's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
					dismissLoading();
			}
		});
		AddEmergencyContactActivity.this.finish();
	}

	@Override
	public void batchUpdated(RestfulResource resource, ArrayList<RestfulResource> arrayList) {
		// Same ending as batchCreated, for the UPDATE_BATCH answer.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
					dismissLoading();
			}
		});
		AddEmergencyContactActivity.this.finish();
	}

	@Override
	public void batchLoaded(RestfulResource resource, final ArrayList<RestfulResource> arrayList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoading();
				// Assigning on the UI thread keeps batch on the thread where onOptionsItemSelected
				// reads its size and writes to it. Until this runs, the edit guard in
				// onOptionsItemSelected holds saves back.
				batch = arrayList;
			}
		});
	}

	/**
	 * True only when every field is empty. For example, a zip alone of "12345" makes it false and
	 * lets the save go ahead.
	 */
	private boolean isBlank() {
		return (name.getText().toString().isEmpty() && phoneNumber.getText().toString().isEmpty()
				&& email.getText().toString().isEmpty() && city.getText().toString().isEmpty()
				&& state.getText().toString().isEmpty() && street.getText().toString().isEmpty() && zip
				.getText().toString().isEmpty());
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch calls Engine.timeHandlingStart with this screen's context before normal
		// dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
		
	@Override
	protected void clinicreaded(String clinicRead) {
	}

	@Override
	protected void permission(String permission) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's context with Engine's timer each time it returns to the
		// foreground.
		Engine.getInstance().setTimercontext(context);		
	}

	
}
