/*
 * Collects a clinic visit date and an optional translator language, then opens the doctor search
 * screen in clinic-visit mode with both values. onCreate must run findings before initials and
 * listeners, since both of those use the view fields it fills. A three-wheel date dialog stores
 * the confirmed date in the shared field cal, and the provider button will not proceed while cal
 * is still null. Touch dispatch and onResume call into the Engine singleton for its timer and its
 * pin-code lock dialog.
 */
package com.jalmeren.jalmeren.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.activities.newview.NewSearchDoctorsActivity;
import com.jalmeren.jalmeren.managers.DateArrayAdapter;
import com.jalmeren.jalmeren.managers.DateNumericAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestClinicVisitActivity extends AppCompatActivity {
	TextView txtPrompt, txtSelectDate, txtSelectProvider;
	Activity activity;
	TextView txtHeader,txtRequireTranslator;
	ToggleButton tglTranslate;
	ImageView imgBack;
	EditText edtLanguage;
	Context context;
	/**
	 * Null until the user presses Done in the date dialog; the provider button uses null to mean
	 * no date has been chosen yet.
	 */
	Calendar cal ;
	/**
	 * Twelve localized month names in calendar order, so a month wheel index from 0 to 11 matches
	 * Calendar.MONTH and can be passed straight to Calendar.set. Like the strings below, these are
	 * built when the activity object is constructed, before onCreate, so Engine must already
	 * answer getLocalizedString by then.
	 */
	String[] months = { Engine.getInstance().getLocalizedString("kMonthJanuary", "January"), Engine.getInstance().getLocalizedString("kMonthFebruary", "February"), Engine.getInstance().getLocalizedString("kMonthMarch", "March"), Engine.getInstance().getLocalizedString("kMonthApril", "April"),
			Engine.getInstance().getLocalizedString("kMonthMay", "May"), Engine.getInstance().getLocalizedString("kMonthJune", "June"), Engine.getInstance().getLocalizedString("kMonthJuly", "July"), Engine.getInstance().getLocalizedString("kMonthAugust", "August"), Engine.getInstance().getLocalizedString("kMonthSeptember", "September"), Engine.getInstance().getLocalizedString("kMonthOctober", "October"), Engine.getInstance().getLocalizedString("kMonthNovember", "November"), Engine.getInstance().getLocalizedString("kMonthDecember", "December") };
	String kTitleRequestClinicVisit = Engine.getInstance().getLocalizedString("kTitleRequestClinicVisit", "Request Clinic Visit");
	String kLabelSelectClinicVisitDate = Engine.getInstance().getLocalizedString("kLabelSelectClinicVisitDate", "Select Clinic Visit Date");
	String kHintPleaseSpecifyLanguage = Engine.getInstance().getLocalizedString("kHintPleaseSpecifyLanguage", "Please Specify Language");
	String kButtonSelectProvider = Engine.getInstance().getLocalizedString("kButtonSelectProvider", "Select Provider");
	String kTitleClinicVisitDate = Engine.getInstance().getLocalizedString("kTitleClinicVisitDate", "Clinic Visit Date");
	String kMsgPlsSpecifyLanguage = Engine.getInstance().getLocalizedString("kMsgPlsSpecifyLanguage", "Please specify language");
	String kMsgPlsSelectVisitDate = Engine.getInstance().getLocalizedString("kMsgPlsSelectVisitDate", "Please select visit date");
	String kTextDone = Engine.getInstance().getLocalizedString("kTextDone", "Done");
	String kCancel = Engine.getInstance().getLocalizedString("kCancel", "Cancel");
	String kLabelRequireTranslator = Engine.getInstance().getLocalizedString("kLabelRequireTranslator", "Require Translator");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_clinic_visit);
		findings();
		initials();
		listeners();
	}

	private void listeners() {
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestClinicVisitActivity.this.finish();

			}
		});

		txtSelectDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Calendar currentTime = Calendar.getInstance();
				try {
					currentTime.setTime(new Date());

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Passing false turns off the future-date rejection, since a visit date is
				// expected to lie ahead; the wheels open on today's month, day and year.
				birthDateEntry(false, currentTime,kTitleClinicVisitDate);

			}
		});

		txtSelectProvider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: a missing date is reported first, and the language is
				// required only when the translator toggle is on.
				if (cal!=null){
					if (tglTranslate.isChecked() && edtLanguage.getText().toString().isEmpty()){
						Toast.makeText(context,kMsgPlsSpecifyLanguage,Toast.LENGTH_SHORT).show();
					}else {
						Intent intent=new Intent(context,NewSearchDoctorsActivity.class);
						intent.putExtra("RequestClinicVisit",true);
						intent.putExtra("isTranslateNeeded",tglTranslate.isChecked());
						// The language text is sent even when the toggle is off, so a receiver
						// should read isTranslateNeeded before trusting this value.
						intent.putExtra("language",edtLanguage.getText().toString());
						// Sends the date as year, two-digit month and two-digit day joined by
						// hyphens; for example, day 5 of month index 2 is written with 03 and 05.
						// Time of day is dropped.
						intent.putExtra("date",new SimpleDateFormat("yyyy-MM-dd").format(new Timestamp(cal.getTimeInMillis())));
						startActivity(intent);
					}
				}else {
					Toast.makeText(context,kMsgPlsSelectVisitDate,Toast.LENGTH_SHORT).show();
				}

			}
		});

		tglTranslate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					edtLanguage.setVisibility(View.VISIBLE);
				}else {
					// INVISIBLE rather than GONE keeps the field's space in the layout, and any
					// text already typed is kept.
					edtLanguage.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	private void initials() {

		context = this;
		activity = this;

		// The stored value is expected to be a JSON array whose first object holds a "Template 1"
		// entry, which is itself a JSON string that must be parsed again to read "prompt". A
		// missing key, an empty array or malformed JSON leaves txtPrompt with its layout text, and
		// parse errors are only logged.
		String templates = Engine.getInstance().restorePreferences(activity, "Clinic_Templates");
		JSONArray jsonArray = new JSONArray();

		if (templates != null) {
			try {
				jsonArray = new JSONArray(templates);

				if (jsonArray.length() == 0) {

				} else {
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					if (jsonObject.has("Template 1")) {
						String template1 = jsonObject.getString("Template 1");
						JSONObject templateJson = new JSONObject(template1);
						if (templateJson.has("prompt")) {
							String prompt = templateJson.getString("prompt");
							if (prompt != null) {
								txtPrompt.setText(prompt);
							}
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/** color txt_color */
		if (getResources().getString(R.string.setCustomColor).equals("true")) {
			txtHeader.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
			imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
		}

		txtHeader.setText(kTitleRequestClinicVisit);
		txtSelectDate.setText(kLabelSelectClinicVisitDate);
		txtRequireTranslator.setText(kLabelRequireTranslator);
		edtLanguage.setHint(kHintPleaseSpecifyLanguage);
		txtSelectProvider.setText(kButtonSelectProvider);

	}

	/**
	 * The three wheels sit side by side in a LinearLayout, which is horizontal by default, and
	 * each gets width 0 with weight 1 so they split the dialog width into equal thirds. The chosen
	 * date is written to cal only when Done is pressed; Cancel leaves cal and the label as they
	 * were.
	 */
	protected void birthDateEntry(final Boolean checkBackdate, final Calendar calendar, String title) {

		LinearLayout ll = new LinearLayout(context);

		final WheelView month = new WheelView(this);
		final WheelView year = new WheelView(this);
		final WheelView day = new WheelView(this);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Fitted only to the month and year wheels: changing either rebuilds the day wheel
				// so its count matches that month, for example 28 or 29 for February.
				updateDays(year, month, day, false);
			}
		};

		int curMonth = calendar.get(Calendar.MONTH);

		Calendar c = Calendar.getInstance();
		DateArrayAdapter monthAdapter = new DateArrayAdapter(RequestClinicVisitActivity.this, months, c.get(Calendar.MONTH));
		monthAdapter.setItemResource(R.layout.wheel_text_item);
		monthAdapter.setItemTextResource(androidx.media.R.id.text);
		month.setViewAdapter(monthAdapter);
		month.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		month.setCurrentItem(curMonth);
		month.addChangingListener(listener);
		ll.addView(month);

		updateDays(year, month, day, false);
		// Day wheel index 0 is day 1, so the calendar's day of month is shifted down by one.
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		day.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		ll.addView(day);

		// Years span 1900 to 2100, and the wheel index is the year minus 1900; for example, index
		// 200 is 2100.
		DateNumericAdapter yearAdapter = new DateNumericAdapter(RequestClinicVisitActivity.this, 1900, 2100, 200);
		yearAdapter.setItemResource(R.layout.wheel_text_item);
		yearAdapter.setItemTextResource(androidx.media.R.id.text);
		year.setViewAdapter(yearAdapter);
		// The year position is set before the change listener is added, so this initial move does
		// not call updateDays.
		year.setCurrentItem(calendar.get(Calendar.YEAR) - 1900);
		year.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		year.addChangingListener(listener);
		ll.addView(year);

		new AlertDialog.Builder(context, com.chaos.view.R.style.Theme_AppCompat_Light_Dialog_Alert).setView(ll).setTitle(title).setPositiveButton(kTextDone, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				cal = Calendar.getInstance();
				// Turns wheel indices back into a date: year index plus 1900, month index
				// unchanged because Calendar months are zero-based, and day index plus 1. The
				// hour, minute and second come from getInstance and are kept.
				cal.set(year.getCurrentItem() + 1900, month.getCurrentItem(), day.getCurrentItem() + 1);

				Calendar currentDate = getCurrentCalendar();


				// Only a caller passing true gets the future-date message; the only call in this
				// class passes false, so the label is always updated.
				if (checkBackdate&&cal.getTimeInMillis() > currentDate.getTimeInMillis()) {
					Utility.showToastMessage(activity, getResources().getString(R.string.specify_birthdate_in_the_future));
				} else {
					txtSelectDate.setText(kTitleClinicVisitDate+": "+new SimpleDateFormat("yyyy-MM-dd").format(new Timestamp(cal.getTimeInMillis())));
				}
			}
		}).setNegativeButton(kCancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do Nothing

			}
		}).show();

	}

	/**
	 * Rebuilds the day wheel so it lists exactly the days of the selected month and year, then
	 * keeps the selected day within that range. For example, if day 31 is selected and the month
	 * changes to one with 30 days, curDay becomes min(30, 31) = 30 and the wheel moves to index
	 * 29. The small flag picks the smaller item layout, and every call here passes false.
	 */
	public void updateDays(WheelView year, WheelView month, WheelView day, boolean small) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Start from the 1st so switching to a shorter month does not roll over
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The year wheel starts at 1900
		calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// getActualMaximum takes leap years into account: February gives 28 in 1900 and 29 in
		// 2000.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		DateNumericAdapter dayAdapter = new DateNumericAdapter(RequestClinicVisitActivity.this, 1, maxDays, today - 1);

		if (small) {
			dayAdapter.setItemResource(R.layout.wheel_text_item_small);
		} else {
			dayAdapter.setItemResource(R.layout.wheel_text_item);
		}

		dayAdapter.setItemTextResource(androidx.media.R.id.text);
		day.setViewAdapter(dayAdapter);

		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);

	}
	protected Calendar getCurrentCalendar() {
		// Gives the current time; the US locale affects only locale-dependent fields such as week
		// numbering, not the milliseconds compared in the Done handler.
		return Calendar.getInstance(Locale.US);
	}
	private void findings() {

		txtPrompt = (TextView) findViewById(R.id.txtPrompt);
		txtSelectDate = (TextView) findViewById(R.id.txtSelectDate);
		txtSelectProvider = (TextView) findViewById(R.id.txtSelectProvider);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		tglTranslate = (ToggleButton) findViewById(R.id.tglTranslate);
		txtRequireTranslator = (TextView) findViewById(R.id.txtRequireTranslator);
		imgBack=(ImageView)findViewById(R.id.imgBack);
		edtLanguage=(EditText)findViewById(R.id.edtLanguage);

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on the screen passes through here before any child view handles it, so the
		// Engine call runs on each touch, whether or not a view consumes it.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	};

	@Override
	protected void onResume() {
		// Each time the screen returns to the foreground, the Engine timer is pointed at this
		// screen, and the lock dialog is shown only when both a pin code is set and timeOver is
		// already true.
		super.onResume();

		// This sets the context of the timer.
		Engine.getInstance().setTimercontext(context);

		// If the pin code is not empty...
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			// If the time is over, display the locked activity, else keep
			// running
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}

		}
	}
}
