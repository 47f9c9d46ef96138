/*
 * Builds the add-medication form. onCreate inflates the layout, then runs setLocalization,
 * findings and initials in that order. These load localized strings into the k-prefixed fields,
 * look up the views, and apply the strings as labels, hints and initial focus.
 * interactionClickListener lets rows of a UITableView open a dialog built by alertDialogger. That
 * dialog gets Save and Cancel buttons only when it is given a valid login flag and a controller.
 */
package com.jalmeren.jalmeren.views.medications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.dina.ui.widget.UIButton;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.MedicationController;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.Calendar;

public class AddMedicationView extends BaseNewView {

	protected UIButton selectMedicationUibutton;
	protected TextView dosage_label;
	protected EditText dosage;
	protected TextView notes;
	protected TextView rx_number_label;
	protected EditText rxNumber;

	/**
	 * These English values are the defaults. setLocalization replaces each one with Engine's
	 * result for the key of the same name.
	 */
	protected String kTextSelectMedication = "Select Medication";
	protected String kTextDosage = "Dosage";
	protected String kHintDosage = "Example: 1 tablet";
	protected String kHintAddMedicationNotes = "Notes: i.e. Take With Food";
	protected String kTextRXNumber = "Rx Number";
	protected String kHintRXNumber = "Example: #12345";
	protected String kTextSaveDrug = "Save Drug";
	protected String kTextEditMedication = "Edit Medication";
	protected String kTextSearch = "Search";
	protected String kTextUserDefined = "User Defined";
	protected String kLoaderDownloadingImage = "Downloading image...";
	protected String kLoaderUpdatingDrug = "Updating Drug...";
	protected String kLoaderAddingDrug = "Adding Drug...";
	protected String kAlertPlsSelectADrug = "Please select a Drug";
	protected String kCancel = "Cancel";
	protected String kTextUpdate = "Update";
	protected String kSave = "Save";
	protected String kMsgSomethingWentWrong = "Something went wrong, Try again";
	protected String kTitleAddMedication = "Add Medication";
	protected String kLoaderCheckingInteractions = "Checking Interactions...";

	String name = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_medication);

		// The order matters. setLocalization has to fill the strings before initials shows them,
		// and findings has to assign the views before initials dereferences them, or it throws
		// NullPointerException.
		setLocalization();

		findings();

		initials();

	}

	/**
	 * Applies the localized strings to the views found by findings, then sets which view has
	 * focus.
	 */
	private void initials() {
		
		
		selectMedicationUibutton.setImage(R.drawable.medical_icon);
		selectMedicationUibutton.setTitle(kTextSelectMedication);

		dosage_label.setText(kTextDosage);
		dosage.setHint(kHintDosage);
		notes.setHint(kHintAddMedicationNotes);
	 
		rx_number_label.setText(kTextRXNumber);

		rxNumber.setHint(kHintRXNumber);


		// The button gets the focus request and the three text fields are cleared, so none of the
		// inputs starts out focused.
		selectMedicationUibutton.requestFocus();
		dosage.clearFocus();
		notes.clearFocus();
		rxNumber.clearFocus();
	}

	/**
	 * Looks up the form views. notes is a TextView found by the notes_label id and later gets a
	 * hint, so the layout element has to accept one.
	 */
	private void findings() {
		selectMedicationUibutton = (UIButton) findViewById(R.id.select_medication_uibutton);
		dosage = (EditText) findViewById(R.id.dosage_edit_text);
		notes = (TextView) findViewById(R.id.notes_label);
		rxNumber = (EditText) findViewById(R.id.rx_number_edit_text);
		dosage_label = (TextView) findViewById(R.id.dosage_label);
		rx_number_label = (TextView) findViewById(R.id.rx_number_label);
	}

	/**
	 * Each field is fetched from Engine with its own name as the key and the same English text as
	 * the second argument as in the field initializer.
	 */
	private void setLocalization() {
		kTextSelectMedication = Engine.getInstance().getLocalizedString(
				"kTextSelectMedication", "Select Medication");

		kTextDosage = Engine.getInstance().getLocalizedString("kTextDosage",
				"Dosage");
		kHintDosage = Engine.getInstance().getLocalizedString("kHintDosage",
				"Example: 1 tablet");
		kHintAddMedicationNotes = Engine.getInstance().getLocalizedString(
				"kHintAddMedicationNotes", "Notes: i.e. Take With Food");
		kTextRXNumber = Engine.getInstance().getLocalizedString("kTextRXNumber",
				"Rx Number");
		kHintRXNumber = Engine.getInstance().getLocalizedString("kHintRXNumber",
				"Example: #12345");
		kTextSaveDrug = Engine.getInstance().getLocalizedString("kTextSaveDrug",
				"Save Drug");
		kTextEditMedication = Engine.getInstance().getLocalizedString(
				"kTextEditMedication", "Edit Medication");
		kTextSearch = Engine.getInstance().getLocalizedString("kTextSearch",
				"Search");
		kTextUserDefined = Engine.getInstance().getLocalizedString(
				"kTextUserDefined", "User Defined");
		kLoaderDownloadingImage = Engine.getInstance().getLocalizedString(
				"kLoaderDownloadingImage", "Downloading image...");
		kLoaderUpdatingDrug = Engine.getInstance().getLocalizedString(
				"kLoaderUpdatingDrug", "Updating Drug...");
		kLoaderAddingDrug = Engine.getInstance().getLocalizedString(
				"kLoaderAddingDrug", "Adding Drug...");
		kAlertPlsSelectADrug = Engine.getInstance().getLocalizedString(
				"kAlertPlsSelectADrug", "Please select a Drug");
		kCancel = Engine.getInstance().getLocalizedString("kCancel", "Cancel");
		kTextUpdate = Engine.getInstance().getLocalizedString("kTextUpdate",
				"Update");
		kSave = Engine.getInstance().getLocalizedString("kSave", "Save");
		kMsgSomethingWentWrong = Engine.getInstance().getLocalizedString(
				"kMsgSomethingWentWrong", "Something went wrong, Try again");
		kTitleAddMedication = Engine.getInstance().getLocalizedString(
				"kTitleAddMedication", "Add Medication");
		kLoaderCheckingInteractions = Engine.getInstance().getLocalizedString(
				"kLoaderCheckingInteractions", "Checking Interactions...");
	}

	/**
	 * Each tap on a row shows a dialog for titlesList.get(index). For example, with titles ["A",
	 * "B"], tapping row 1 shows "B". An index beyond the list size throws
	 * IndexOutOfBoundsException.
	 */
	public void interactionClickListener(UITableView tableView, final ArrayList<String> titlesList) {
		final LayoutInflater myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tableView.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				// Inflated with a null parent because the view becomes the dialog's content, not a
				// child of an existing layout.
				View view = myInflater.inflate(R.layout.simple_text_view, null);
				TextView title = (TextView) view.findViewById(R.id.textView1);
				title.setText(titlesList.get(index));
				// Passing false and a null controller makes alertDialogger skip its title and
				// buttons, so the dialog only shows the inflated text.
				alertDialogger(view, false, titlesList.get(index), null);
			}
		});
	}

	/**
	 * The title and the Save/Cancel buttons are added only when isLoginValid is true and the
	 * controller is non-null. In any other case the dialog shows just the view, with no title or
	 * buttons, and is dismissed by back or an outside tap.
	 */
	public void alertDialogger(View view, final boolean isLoginValid, final String msg, final MedicationController medicationController) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setView(view);
		if (isLoginValid && medicationController != null) {
			builder.setTitle(msg).setPositiveButton(kTextSaveDrug,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Save hands control to the controller, which is started once per tap.
							medicationController.start();
						}
					}).setNegativeButton(kCancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// cancelled
							finish();
						}
					});
		}
		// show() creates the dialog and displays it in one step.
		builder.show();

	}

	@Override
	protected void clinicreaded(String clinicId) {

	}

	@Override
	protected void handleDateEntry(Calendar resultCalendar) {

	}

	@Override
	protected void handleHeightEntry(String displayHeight) {

	}

	@Override
	protected void handleWeightEntry(String displayWeight) {

	}

	@Override
	protected void permission(String userId) {

	}
}
