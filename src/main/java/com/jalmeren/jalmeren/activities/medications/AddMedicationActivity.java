/*
 * Collects a medication's dosage, notes and Rx number together with a drug picked from search or
 * typed in by the user, then sends it through ServiceHandler. onCreate either starts with an empty
 * record or loads an existing one from the "medication" JSON extra and fills the form through
 * fetchMedication. Picker screens report back in onActivityResult, which fills chosenDrugList and
 * sets hasSelectedDrug, and saveMedication will not save until that flag is set. Edits are saved
 * at once, while new entries first go through fetchUserInteractions. Its batchLoaded or error
 * callback then either saves or opens the interactions screen, and that screen's result decides
 * whether to save or close.
 */
package com.jalmeren.jalmeren.activities.medications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.controllers.UserInteractionController;
import br.com.rentevia.jalmeren.api.models.Medication;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserInteraction;
import br.com.rentevia.jalmeren.api.resourcelisteners.MedicationListener;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.PhotoPreviewActivity;
import com.jalmeren.jalmeren.activities.interactions.UserInteractionsActivity;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.MedicationAdd;
import com.jalmeren.jalmeren.retrofit.MedicationList;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.medications.AddMedicationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a medication, or editing one when a "medication" extra holds its JSON. The
 * chosen drug is kept as the single entry of chosenDrugList, and saving copies its package and drug fields
 * onto medicationList before sending.
 */
public class AddMedicationActivity extends AddMedicationView implements MedicationListener {
	
	/**
	 * onActivityResult uses these codes to tell which child screen returned; the interaction-check
	 * code is tested on its own before the chain that handles the other three.
	 */
	private static final int REQUEST_CODE_SEARCH_MEDICINE = 100;
	private static final int REQUEST_CODE_USER_DEFINED = 200;
	private static final int REQUEST_CODE_CHECK_INTERACTIONS = 50;
	private static final int REQUEST_CODE_ADD_NOTES = 300;
	
	private String medicationName;
	
	/**
	 * True only when the screen was started with a "medication" extra; saveMedication uses it to
	 * skip the interaction check for edits.
	 */
	private Boolean editMode = false;
	/**
	 * saveMedication refuses to send anything until this is true; it is set by loading an existing
	 * medication or by a picker returning a drug.
	 */
	private Boolean hasSelectedDrug = false;
	/**
	 * The record that is filled in and sent; a search result replaces it with a new object.
	 */
	private MedicationList medicationList;
	private String imageUrl = "";
	
	private MedicationAdd medicationAdd;
	
	/**
	 * Kept as text so a search result can carry an existing ID into its new record; an empty
	 * string means a new entry, which becomes ID 0.
	 */
	private String medicationID = "";
	/**
	 * strengthValue and drugName are written into extraData on every save; they come from the
	 * loaded medication's extraData or from the search result's extras.
	 */
	private String strengthValue = "";
	private String drugName = "";
	/**
	 * Both start at "-1", the same value a user-defined drug gets for its IDs.
	 */
	private String drugId = "-1";
	private String productId = "-1";
	
	ServiceHandler serviceHandler;
	
	/**
	 * saveMedication reads only entry 0, taking the drug and package identity from it.
	 */
	private ArrayList<MedicationList> chosenDrugList;
	
	Activity activity;

	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hideKeyboard(new View(AddMedicationActivity.this));
		
		chosenDrugList = new ArrayList<MedicationList>();
		
		editMode = false;
		
		initials();
		
		onClick();
		
		// The extra is a MedicationList serialized as JSON; its IDs and name seed the fields that
		// a later search result or save reuses.
		if (getIntent().hasExtra("medication")) {
			medicationList = new MedicationList();
			String medicationString = getIntent().getStringExtra("medication");
			Gson gson = new Gson();
			medicationList = gson.fromJson(medicationString, MedicationList.class);
			
			medicationID = medicationList.getMedicationID().toString();
			drugId = medicationList.getDrugID();
			productId = medicationList.getPackageID();
			medicationName = medicationList.getDrugName();
			
			editMode = true;
			hasSelectedDrug = true;
			
			fetchMedication(medicationList);
			
			// chosenDrugList must hold the chosen drug before saveMedication runs, because saving reads
			// entry 0 unconditionally.
			chosenDrugList.add(medicationList);
			
			getWindow().setTitle(kTextEditMedication);
			setTitle(kTextEditMedication);
		} else {
			// For a new entry chosenDrugList stays empty until a picker returns, and
			// hasSelectedDrug being false stops a save before then.
			medicationList = new MedicationList();
		}
	}
	
	private void onClick() {
		
		selectMedicationUibutton.addClickListener(view -> {
				
				// These launch extras bypass the chooser: "userDefined" opens user-defined entry
				// with the current drug name, and "editDrug" opens search directly.
				if (getIntent().hasExtra("userDefined") || getIntent().hasExtra("editDrug")) {
					if (getIntent().hasExtra("userDefined")) {
						Intent intent = new Intent(AddMedicationActivity.this, UserDefinedMedicationActivity.class);
						intent.putExtra("drugName", medicationList.getDrugName());
						startActivityForResult(intent, REQUEST_CODE_USER_DEFINED);
					} else if(getIntent().hasExtra("editDrug")) {
						Intent intent = new Intent(AddMedicationActivity.this, com.jalmeren.jalmeren.activities.medications.SearchMedicineActivity.class);
						startActivityForResult(intent, REQUEST_CODE_SEARCH_MEDICINE);
					}
				} else {
					String[] media;
					// Search is offered only when ePrescriptionType is 1; otherwise user-defined
					// entry is the only choice.
					if (Engine.getInstance().ePrescriptionType == 1)
						media = new String[] { kTextSearch, kTextUserDefined };
					else
						media = new String[] { kTextUserDefined };
					
					new AlertDialog.Builder(AddMedicationActivity.this)
					.setItems(media, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The same check is repeated so that "which" follows the item order
							// built above: 0 is search and 1 is user-defined when both are shown,
							// and the single item opens user-defined entry.
							if(Engine.getInstance().ePrescriptionType == 1)
							{
								switch(which)
								{
									case 0: {
									Intent intent = new Intent(AddMedicationActivity.this, com.jalmeren.jalmeren.activities.medications.SearchMedicineActivity.class);
									startActivityForResult(intent, REQUEST_CODE_SEARCH_MEDICINE);
									break;
									}
									case 1: {
									Intent intent = new Intent(AddMedicationActivity.this, UserDefinedMedicationActivity.class);
									startActivityForResult(intent, REQUEST_CODE_USER_DEFINED);
									break;
									}
								}
							}
							else
							{
								Intent intent = new Intent(AddMedicationActivity.this, UserDefinedMedicationActivity.class);
								startActivityForResult(intent, REQUEST_CODE_USER_DEFINED);
							}
							}
					})
					.setTitle("Select Type")
					.setNegativeButton(kCancel, null).show();
				}
		});
		
		notes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddMedicationActivity.this, NotesActivity.class);
				// The current notes are passed in, and the edited text comes back under
				// REQUEST_CODE_ADD_NOTES.
				intent.putExtra("notes", notes.getText());
				startActivityForResult(intent, REQUEST_CODE_ADD_NOTES);
			}
		});
		
		selectMedicationUibutton.setImageClickListener(view -> {
				// The preview opens only when imageUrl is not empty.
				if (!imageUrl.isEmpty()) {
					Intent intent = new Intent(AddMedicationActivity.this, PhotoPreviewActivity.class);
					intent.putExtra("photo_preview", imageUrl);
					intent.putExtra("disclaimer", true);
					startActivity(intent);
				}
		});
		
		txtNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveMedication();
			}
		});
		
		txtCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED, getIntent());
				finish();
				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		hideKeyboard(new View(AddMedicationActivity.this));

		// Engine gets this screen's context, and when a security PIN is set and Engine's time-out
		// flag is set, Engine's immediateStartDialog is called at once.
		Engine.getInstance().setTimercontext(context);
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			if(Engine.getInstance().timeOver){
				Engine.getInstance().immediateStartDialog(context);
			}
			else{
				Engine.getInstance().timeOver=false;
			}
		}
	}
	
	private void initials() {
		// context is the value that onResume and dispatchTouchEvent hand to Engine.
		context = this;
		activity = this;
		serviceHandler = new ServiceHandler(this);
		
		// When a dependent with a token is selected, the token becomes the user ID, so saves and
		// interaction checks are made under that ID.
		if (Engine.getInstance().currentDependentData != null) {
			if (Engine.getInstance().currentDependentData.getToken() != null) {
				user.setUserId(Engine.getInstance().currentDependentData.getToken());
			}
		}
		
		title.setText(kTitleAddMedication);
		
		txtCancel.setVisibility(View.VISIBLE);
		txtNext.setVisibility(View.VISIBLE);
		txtNext.setText(editMode ? kTextUpdate: kSave);
		txtCancel.setText(kCancel);
	}
	
	
	/**
	 * Fills the drug button title, dosage and notes from the record, and fills rxNumber,
	 * strengthValue and drugName from its extraData JSON.
	 */
	protected void fetchMedication(final MedicationList medicationList) {
		// Package IDs of two characters or fewer, such as the "-1" of a user-defined drug, skip
		// the cached icon path.
		if (this.medicationList.getPackageID().length() > 2) {
			if (this.medicationList.hasImage()) {
				String imageName = "medication_icon_" + medicationList.getPackageID() + ".jpg";
				String myFile = this.getCacheDir().toString() + "/" + imageName;

				new File(myFile);
			}
		}

		selectMedicationUibutton.setTitle(medicationList.getDrugName());

		dosage.setText(medicationList.getDosage());
		
		notes.setText(medicationList.getNotes());
		
		// A missing or malformed extraData is caught and printed, which leaves the Rx field
		// untouched and strengthValue and drugName at their previous values ("" on a fresh
		// screen).
		try {
			JSONObject obj = new JSONObject(medicationList.getExtraData());
			
			if (obj.has("rx")) {
				rxNumber.setText(obj.getString("rx"));
			}
			
			if (obj.has("strength")) {
				strengthValue = obj.getString("strength");
			}
			
			if (obj.has("name")) {
				drugName = obj.getString("name");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both branches do the same work: copy the form fields and extraData onto medicationList, take
	 * the drug identity from chosenDrugList entry 0, then save. New entries go through the interaction
	 * check first, and edits skip it.
	 */
	private void saveMedication() {
		
		// Without a selected drug, an alert is shown and dismissed after 3000 ms, and nothing is
		// sent.
		if (hasSelectedDrug) {

			showLoading(editMode ? kLoaderUpdatingDrug: kLoaderAddingDrug);

			if (getIntent().hasExtra("medication")) {
				// Entry 0 is often the same object as medicationList, either the loaded record or
				// a search result, so the copies below change something only when it is a separate
				// user-defined record.
				MedicationList medicationListCreated = chosenDrugList.get(0);

				// Each line break is stored as two backslashes followed by n, so "a", newline, "b"
				// is saved as a, \\n, b.
				medicationList.setNotes(notes.getText().toString().replace("\n", "\\\\n"));
				medicationList.setDosage(dosage.getText().toString());
					JSONObject extraData = new JSONObject();

					try {
						extraData.put("rx", rxNumber.getText().toString());

						// dateEntered is always today's date in the default locale, so it is
						// rewritten on every save, edits included.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						extraData.put("dateEntered", format.format(new Date()));

						// sourceName is the signed-in user's name from Engine, and sourceID is
						// fixed at 0.
						extraData.put("sourceName", Engine.getInstance().user_Names);
						extraData.put("sourceID", 0);

						extraData.put("strength", strengthValue);

						extraData.put("name", drugName);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// extraData is replaced whole, so any keys in the loaded record other than the
					// six written above are dropped.
					medicationList.setExtraData(extraData.toString());

					medicationList.setPackageID(medicationListCreated.getPackageID());

					medicationList.setPackageName(medicationListCreated.getPackageName());

					medicationList.setDrugName(medicationListCreated.getDrugName());
					medicationList.setDrugID(medicationListCreated.getDrugID());

					// Reminders are reset to an empty JSON object on every save.
					medicationList.setReminders("{}");
					// The list now holds medicationList itself, so a repeated save reads the same
					// drug.
					chosenDrugList.clear();
					
					chosenDrugList.add(medicationList);
					if (editMode) {
						addMedication(medicationList);
					}
					else
					{
						// A new entry is saved only after the interaction check answers in
						// batchLoaded or error.
						fetchUserInteractions(0, medicationList.getDrugID());
					}
			} else {
				MedicationList medicationListCreated = chosenDrugList.get(0);

				medicationList.setNotes(notes.getText().toString().replace("\n", "\\\\n"));
				medicationList.setDosage(dosage.getText().toString());

					JSONObject extraData = new JSONObject();

					try {
						extraData.put("rx", rxNumber.getText().toString());

						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						extraData.put("dateEntered", format.format(new Date()));

						extraData.put("sourceName", Engine.getInstance().user_Names);
						extraData.put("sourceID", 0);

						extraData.put("strength", strengthValue);

						extraData.put("name", drugName);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					medicationList.setExtraData(extraData.toString());

					medicationList.setPackageID(medicationListCreated.getPackageID());

					medicationList.setPackageName(medicationListCreated.getPackageName());

					medicationList.setDrugName(medicationListCreated.getDrugName());
					medicationList.setDrugID(medicationListCreated.getDrugID());

					medicationList.setReminders("{}");
					chosenDrugList.clear();
					chosenDrugList.add(medicationList);
					if (editMode) {
						addMedication(medicationList);
					}
					else
					{
						fetchUserInteractions(0, medicationList.getDrugID());
					}
					
			}

		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(kAlertPlsSelectADrug)
			.create();
			alertDialog.show();
			timerDelayRemoveDialog(3000L, alertDialog);

		}
	}
	
	/**
	 * Wraps the single record in a MedicationAdd under the current user ID. On success the screen
	 * closes; on failure a toast is shown and the screen stays open with the form intact.
	 */
	private void addMedication(final MedicationList medicationListResources) {

		medicationAdd = new MedicationAdd();
		medicationAdd.setUserID(user.getUserId());

		List<MedicationList> medicationList = new ArrayList<MedicationList>();
		medicationList.add(medicationListResources);

		medicationAdd.setMedicationList(medicationList);

		serviceHandler.addMedication(medicationAdd, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				finish();
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(AddMedicationActivity.this, kMsgSomethingWentWrong, Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		hideKeyboard(new View(AddMedicationActivity.this));
		
		// After the interactions screen, OK saves the pending record and CANCELED closes without
		// saving; any other result code does nothing.
		if (requestCode == REQUEST_CODE_CHECK_INTERACTIONS)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				showLoading(kLoaderAddingDrug);
				addMedication(medicationList);
			}
			if (resultCode == Activity.RESULT_CANCELED)
			{
				finish();
			}
		}

		if (requestCode == REQUEST_CODE_USER_DEFINED) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("medication_name")) {
					MedicationList medicationListCreated;

					// In edit mode the existing entry 0 is renamed in place and keeps its
					// medication ID; otherwise a new record replaces the list, and its fields are
					// copied onto medicationList at save time.
					if (editMode) {
						medicationListCreated = chosenDrugList.get(0);
					} else {
						chosenDrugList.clear();
						medicationListCreated = new MedicationList();
					}

					// Fill in the user-defined medication
					
					medicationName = data.getStringExtra("medication_name");
					
					// "-1" marks both IDs of a typed-in name, so fetchMedication skips the icon
					// path for it and the interaction check is sent drug ID "-1".
					medicationListCreated.setPackageID("-1");
					medicationListCreated.setPackageName(medicationName);
					
					medicationListCreated.setDrugName(medicationName);
					medicationListCreated.setDrugID("-1");
					
					// Set title of the button
					selectMedicationUibutton.setTitle(medicationName);
					selectMedicationUibutton.setImage(R.drawable.medical_icon);

					chosenDrugList.add(medicationListCreated);
					
					hasSelectedDrug = true;
				}
			}
		} else if (requestCode == REQUEST_CODE_SEARCH_MEDICINE) {
			if (resultCode == Activity.RESULT_OK) {

				// If the returned intent has no package, the selection is left as it was.
				if (data.hasExtra("package")) {
					chosenDrugList.clear();
					String packageString = data.getStringExtra("package");

					Gson gson = new Gson();
					DrugDetailsResponse.Item aPackage = gson.fromJson(packageString, DrugDetailsResponse.Item.class);

					// A new record is built from the search result; medicationID carries over, so
					// an edit loaded with "12" keeps 12, while a new entry with "" gets 0.
					medicationList = new MedicationList();
					
					if (!TextUtils.isEmpty(medicationID)) {
						medicationList.setMedicationID(Integer.parseInt(medicationID));
					} else {
						medicationList.setMedicationID(0);
					}
					
					medicationList.setPackageID(aPackage.getLexiGenProductId().toString());
					
					medicationList.setPackageName(aPackage.getGenericProductName());
					
					medicationList.setDrugName(aPackage.getGenericProductName());
					medicationList.setDrugID(aPackage.getLexiGenDrugId());
					
					medicationList.setNdc(data.getStringExtra("ndc"));
					medicationList.setStrength(data.getStringExtra("strength"));
					
					// These fields mirror the search result for later saves; strength and name are
					// read from the returned extras, not from the package.
					drugId = aPackage.getLexiGenDrugId();
					productId = aPackage.getLexiGenProductId().toString();
					medicationName = aPackage.getGenericProductName();
					strengthValue = data.getStringExtra("strength");
					drugName = data.getStringExtra("name");
					
					chosenDrugList.add(medicationList);
					// The title joins name and strength with a space, so name "X" and strength "5"
					// show as "X 5".
					selectMedicationUibutton.setTitle(data.getStringExtra("name") + " " + data.getStringExtra("strength"));
					hasSelectedDrug = true;
				}
			}
		} else if (requestCode == REQUEST_CODE_ADD_NOTES) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("notes")) {
					notes.setText(data.getStringExtra("notes"));
				}
			}
		}
	}
	
	@Override
	public void downloaded(String image) {

		final String img = image;

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissLoading();

				selectMedicationUibutton.setTitle(medicationList.getDrugName());
				selectMedicationUibutton.setImage(img);
			}
		});

	}
	
	@Override
	public void error(RestfulResource restfulResource) {
		
		// A failed interaction lookup still saves the medication; errors for other resource types
		// are ignored.
		if (restfulResource instanceof UserInteraction)
		{
			addMedication(medicationList);
		}
	}

	@Override
	public void batchCreated(RestfulResource restfulResource,
			ArrayList<RestfulResource> restfulResourceAllCreated) {

		final ArrayList<RestfulResource> resources = restfulResourceAllCreated;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The saved record takes its ID from the first created resource, parsed as an int.
				medicationList.setMedicationID(Integer.parseInt(((Medication)resources.get(0)).getMedicationId()));

				dismissLoading();

			}
		});
		finish();
		
	}
	
	@Override
	public void batchUpdated(RestfulResource restfulResource,
		ArrayList<RestfulResource> restfulResourceAllUpdated) {
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				dismissLoading();
			}
		});
		finish();
	}	
	
	/**
	 * Builds a UserInteraction for the current user and drug, registers this screen as its
	 * listener and starts the controller with action 1; the request always uses interaction type
	 * 0. The loader shown afterward is dismissed in batchLoaded.
	 */
	public void fetchUserInteractions(int interactionType, String drugID)
	{
		UserInteraction ui = new UserInteraction();
		ui.setUser(user);
		ui.setDrugId(drugID);
		ui.setInteractionType(0);
		ui.addResourceListener(this);			
		UserInteractionController uic = new UserInteractionController();
		uic.setUserInteraction(ui);
		uic.setAction(1);
		uic.start();		
		
		showLoading(kLoaderCheckingInteractions);
	}
	
	@Override
	public void batchLoaded(final RestfulResource restfulResource,
			final ArrayList<RestfulResource> restfulResourceAll) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				dismissLoading();
				
				JsonArray userAllergyInteractionList = restfulResource.getJson().getAsJsonArray("userAllergyInteractionList");
				JsonArray userConditionInteractionList = restfulResource.getJson().getAsJsonArray("userConditionInteractionList");
				JsonArray userDrugInteractionsList = restfulResource.getJson().getAsJsonArray("userDrugInteractionsList");
				
				// The medication is saved without a prompt only when count serializes as "0" and
				// all three lists are empty arrays; a count of 0 with a single allergy entry still
				// opens the interactions screen.
				if (restfulResource.getJson().get("count").toString().equals("0") &&
						userAllergyInteractionList.toString().equals("[]") &&
						userConditionInteractionList.toString().equals("[]") &&
						userDrugInteractionsList.toString().equals("[]"))
				{
					
					addMedication(medicationList);
				}
				else
				{
				
					// The interactions screen's OK or CANCELED result comes back under
					// REQUEST_CODE_CHECK_INTERACTIONS.
					Intent intent = new Intent(AddMedicationActivity.this, UserInteractionsActivity.class);
					
					intent.putExtra("interactionType", 0);
					intent.putExtra("noDialog", true);
					intent.putExtra("drugId", medicationList.getDrugID());
					intent.putExtra("Check", true);
				
				
					startActivityForResult(intent,REQUEST_CODE_CHECK_INTERACTIONS);
				}
			}
		});
	}

	@Override
	protected void permission(String result){

	}

	@Override
	protected void clinicreaded(String result){

	}

	/**
	 * Every touch is passed to Engine.timeHandlingStart with this screen's context before normal
	 * dispatch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
}
