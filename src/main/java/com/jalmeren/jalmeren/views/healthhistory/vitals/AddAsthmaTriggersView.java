/*
 * Drives the asthma-trigger form, where each of six fields (where, when, surroundings, condition,
 * severity, remedy) is picked from a fixed list of localized options. onCreate loads
 * asthma_triggers_form, binds labels, value fields and rows, then localizes the labels.
 * showWheel(type) opens a dialog with a wheel over the matching list, preselects the field's
 * current text and writes the picked option back on Done. The WHEEL_ codes, the three switches in
 * showWheel and the option arrays must stay aligned with one another.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Arrays;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddAsthmaTriggersView extends AddVitalsView {

	TextView notesLabel;
	TextView labelWhere;
	TextView labelWhen;
	TextView labelSurroundings;
	TextView labelConditions;
	TextView labelSeverity;
	TextView labelRemedy;
	TextView dateEntryText;

	protected TextView where;
	protected TextView when;
	protected TextView surroundings;
	protected TextView condition;
	protected TextView severity;
	protected TextView remedy;

	protected TableRow rowWhere;
	protected TableRow rowWhen;
	protected TableRow rowSurroundings;
	protected TableRow rowCondition;
	protected TableRow rowSeverity;
	protected TableRow rowRemedy;

	/**
	 * Wheel type codes 1 to 6 passed to showWheel. The switches test the literal numbers, so
	 * renumbering these means changing every switch as well.
	 */
	protected static int WHEEL_WHERE = 1;
	protected static int WHEEL_WHEN = 2;
	protected static int WHEEL_SURROUNDINGS = 3;
	protected static int WHEEL_CONDITION = 4;
	protected static int WHEEL_SEVERITY = 5;
	protected static int WHEEL_REMEDY = 6;

	/**
	 * The option arrays are built when the instance is constructed, so Engine must already serve
	 * localized strings by then. Their order is the order the wheel shows.
	 */
	protected String[] arrWhere = { Engine.getInstance().getLocalizedString("kLabelHome", "Home"),
			Engine.getInstance().getLocalizedString("kOffice", "Office"),
			Engine.getInstance().getLocalizedString("kSchool", "School"),
			Engine.getInstance().getLocalizedString("kOutdoors", "Outdoors") };

	protected String[] arrWhen = { Engine.getInstance().getLocalizedString("kLabelMorning", "Morning"),
			Engine.getInstance().getLocalizedString("kLabelAfternoon", "Afternoon"),
			Engine.getInstance().getLocalizedString("kLabelEvening", "Evening"),
			Engine.getInstance().getLocalizedString("kNight", "Night") };

	protected String[] arrSurroundings = { Engine.getInstance().getLocalizedString("kSomke", "Smoke"),
			Engine.getInstance().getLocalizedString("kPets", "Pets"),
			Engine.getInstance().getLocalizedString("kPests", "Pests"),
			Engine.getInstance().getLocalizedString("kTextFood", "Food"),
			Engine.getInstance().getLocalizedString("kCleaningChemicals", "Cleaning Chemicals"),
			Engine.getInstance().getLocalizedString("kDust", "Dust"), Engine.getInstance().getLocalizedString("kMold", "Mold") };

	protected String[] arrCondition = { Engine.getInstance().getLocalizedString("kColdFlu", "Cold/Flu"),
			Engine.getInstance().getLocalizedString("kExercising", "Exercising"),
			Engine.getInstance().getLocalizedString("kSleeping", "Sleeping"),
			Engine.getInstance().getLocalizedString("kLaughing", "Laughing") };

	/**
	 * The first severity option is upper-cased, so with the default text the field shows "OK", and
	 * preselection matches only that exact form.
	 */
	protected String[] arrSeverity = { Engine.getInstance().getLocalizedString("kOk", "Ok").toUpperCase(), Engine.getInstance().getLocalizedString("kMild", "Mild"),
			Engine.getInstance().getLocalizedString("kSevere", "Severe") };

	protected String[] arrRemedy = { Engine.getInstance().getLocalizedString("kControllerMedicine", "Controller Medicine"),
			Engine.getInstance().getLocalizedString("kQuickReliefMedicine", "Quick Relief Medicine"),
			Engine.getInstance().getLocalizedString("kDoctorVisit", "Doctor Visit") };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.asthma_triggers_form);

		find();

	}

	/**
	 * Must run after setContentView, since every view is looked up in asthma_triggers_form. It
	 * ends with setLang, which needs those labels already bound.
	 */
	private void find() {
		notesLabel = (TextView) findViewById(R.id.notesLabel);
		labelWhere = (TextView) findViewById(R.id.labelWhere);
		labelWhen = (TextView) findViewById(R.id.labelWhen);
		labelSurroundings = (TextView) findViewById(R.id.labelSurroundings);
		labelConditions = (TextView) findViewById(R.id.labelConditions);
		labelSeverity = (TextView) findViewById(R.id.labelSeverity);
		labelRemedy = (TextView) findViewById(R.id.labelRemedy);
		dateEntryText = (TextView) findViewById(R.id.dateEntryText);

		where = (TextView) findViewById(R.id.where);
		when = (TextView) findViewById(R.id.when);
		surroundings = (TextView) findViewById(R.id.surroundings);
		condition = (TextView) findViewById(R.id.conditions);
		severity = (TextView) findViewById(R.id.severity);
		remedy = (TextView) findViewById(R.id.remedy);

		rowWhere = (TableRow) findViewById(R.id.rowWhere);
		rowWhen = (TableRow) findViewById(R.id.rowWhen);
		rowSurroundings = (TableRow) findViewById(R.id.rowSurrondings);
		rowCondition = (TableRow) findViewById(R.id.rowConditions);
		rowSeverity = (TableRow) findViewById(R.id.rowSeverity);
		rowRemedy = (TableRow) findViewById(R.id.rowRemedy);

		setLang();
	}

	private void setLang() {
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry", "Tap Here to backdate entry"));

		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes", "Notes"));

		labelWhere.setText(Engine.getInstance().getLocalizedString("kWhere1", "Where"));
		labelWhen.setText(Engine.getInstance().getLocalizedString("kWhen1", "When"));

		labelSurroundings.setText(Engine.getInstance().getLocalizedString("kTextNotes", "Activity/ Conditions"));
		labelConditions.setText(Engine.getInstance().getLocalizedString("kSurroundings", "Surroundings"));
		labelSeverity.setText(Engine.getInstance().getLocalizedString("kSeverity2", "Severity"));
		labelRemedy.setText(Engine.getInstance().getLocalizedString("kRemedy2", "Remedy"));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void showWheel(final int wheelType) {

		LinearLayout layout = new LinearLayout(AddAsthmaTriggersView.this);
		final WheelView wheel = new WheelView(AddAsthmaTriggersView.this);

		ArrayWheelAdapter wheelAdapter = null;

		// Picks the option list for this wheel type; an unknown type leaves the adapter null.
		switch (wheelType) {

		case 1:
			wheelAdapter = new ArrayWheelAdapter(AddAsthmaTriggersView.this, arrWhere);
			break;
		case 2:
			wheelAdapter = new ArrayWheelAdapter(AddAsthmaTriggersView.this, arrWhen);
			break;
		case 3:
			wheelAdapter = new ArrayWheelAdapter(AddAsthmaTriggersView.this, arrSurroundings);
			break;
		case 4:
			wheelAdapter = new ArrayWheelAdapter(AddAsthmaTriggersView.this, arrCondition);
			break;
		case 5:
			wheelAdapter = new ArrayWheelAdapter(AddAsthmaTriggersView.this, arrSeverity);
			break;
		case 6:
			wheelAdapter = new ArrayWheelAdapter(AddAsthmaTriggersView.this, arrRemedy);
			break;
		default:
			break;
		}

		wheel.setViewAdapter(wheelAdapter);
		// Five rows show at once; the wheel fills the width and wraps its height inside the
		// dialog's LinearLayout.
		wheel.setVisibleItems(5);
		wheel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		wheel.setInterpolator(new AnticipateOvershootInterpolator());

		// Preselects the option equal to the field's current text. indexOf returns -1 when the
		// text matches no option, for example before anything has been picked.
		switch (wheelType) {

		case 1:
			wheel.setCurrentItem(Arrays.asList(arrWhere).indexOf(where.getText().toString()));
			break;
		case 2:
			wheel.setCurrentItem(Arrays.asList(arrWhen).indexOf(when.getText().toString()));
			break;
		case 3:
			wheel.setCurrentItem(Arrays.asList(arrSurroundings).indexOf(surroundings.getText().toString()));
			break;
		case 4:
			wheel.setCurrentItem(Arrays.asList(arrCondition).indexOf(condition.getText().toString()));
			break;
		case 5:
			wheel.setCurrentItem(Arrays.asList(arrSeverity).indexOf(severity.getText().toString()));
			break;
		case 6:
			wheel.setCurrentItem(Arrays.asList(arrRemedy).indexOf(remedy.getText().toString()));
			break;
		default:
			break;
		}

		layout.addView(wheel);

		// wheelType and wheel are final so the dialog's listeners can still read them when a
		// button is pressed.
		AlertDialog.Builder dialog = new AlertDialog.Builder(AddAsthmaTriggersView.this);
		dialog.setView(layout).setPositiveButton(Engine.getInstance().getLocalizedString("kTextDone", "Done "), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// The wheel's current index picks from the same array that fed the adapter. For
				// example, index 2 on the When wheel writes the third option, "Evening" by
				// default.
				switch (wheelType) {

				case 1:
					where.setText(arrWhere[wheel.getCurrentItem()]);
					break;
				case 2:
					when.setText(arrWhen[wheel.getCurrentItem()]);
					break;
				case 3:
					surroundings.setText(arrSurroundings[wheel.getCurrentItem()]);
					break;
				case 4:
					condition.setText(arrCondition[wheel.getCurrentItem()]);
					break;
				case 5:
					severity.setText(arrSeverity[wheel.getCurrentItem()]);
					break;
				case 6:
					remedy.setText(arrRemedy[wheel.getCurrentItem()]);
					break;
				default:
					break;
				}
			}
		}).setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), new DialogInterface.OnClickListener() {
			// Cancel has an empty listener, so the dialog just closes and the field keeps its
			// text.
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	@Override
	protected void permission(String string) {

	}

	@Override
	protected void clinicreaded(String string) {

	}

}
