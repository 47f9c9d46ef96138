/*
 * Binds each medication in a list to a row view: name, dosage, optional RX, source and date values
 * parsed from a JSON extra-data string, an image loaded through Glide that opens a full preview
 * when tapped, and reminder schedule lines built at runtime. getView inflates a row only when no
 * recycled view is passed in, then setElements fills it using views that getElements looks up by
 * id. The localized RX and source labels are fetched once in the constructor and reused for every
 * row.
 */
package com.jalmeren.jalmeren.adapters.medications;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import com.bumptech.glide.Glide;
import com.jalmeren.jalmeren.activities.PhotoPreviewActivity;
import com.jalmeren.jalmeren.adapters.viewholders.medications.MedicationsViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.medications.ViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.MedicationList;
import com.jalmeren.jalmeren.retrofit.MedicationSchedule;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicationsAdapter extends ArrayAdapter<MedicationList> {
	protected Activity activity;
	protected List<MedicationList> list;
	protected int viewResourceId;
	
	/**
	 * These defaults are replaced in the constructor, which passes the same text as the second
	 * argument of each lookup.
	 */
	String kTextRx = "RX#";
	String kTextSource = "Source";

	public MedicationsAdapter(Activity activity, int viewResourceId,
			List<MedicationList> medications) {

		super(activity, viewResourceId, medications);
		this.activity = activity;
		this.viewResourceId = viewResourceId;
		this.list = medications;

		// Labels are resolved once per adapter instance, not on each bind.
		kTextRx = Engine.getInstance().getLocalizedString("kTextRx", "RX#");
		kTextSource = Engine.getInstance().getLocalizedString("kTextSource","Source");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Only a freshly inflated row gets a holder tag here; a recycled row keeps the tag it was
		// given when it was first inflated.
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(
					this.viewResourceId, null);

			MedicationsViewHolderAdapter holder = (MedicationsViewHolderAdapter) getElements(view);
			view.setTag(holder);
		}

		// Reads from the same list the ArrayAdapter superclass was built with, so position must be
		// below its size.
		setElements(view, list.get(position));
		return view;
	}

	/**
	 * Runs for both fresh and recycled rows, so any view it changes must be set or reset on every
	 * call or it keeps the previous medication's state.
	 */
	public void setElements(View view, final MedicationList medication) {

		MedicationsViewHolderAdapter elements = new MedicationsViewHolderAdapter();
		// The holder is rebuilt from findViewById lookups on each call rather than read from the
		// view's tag.
		elements = (MedicationsViewHolderAdapter) getElements(view);

		elements.medicationName.setText(medication.getPackageName());

		elements.dosage.setText(medication.getDosage());
		elements.dosage.setTextColor(Color.rgb(5, 130, 5));

		// The RX, source and date views are cleared first, so a recycled row shows only what this
		// medication's extra data provides.
		elements.rxNumber.setVisibility(View.GONE);
		elements.txtSourceName.setText("");
		elements.txtDateEntered.setText("");
		// A null extra-data string leaves the cleared state above; an empty string hides the RX
		// line again.
		if (medication.getExtraData() != null) {
			if (!medication.getExtraData().isEmpty()) {
				// If the string is not valid JSON, the constructor throws, the trace is printed,
				// and the RX, source and date views stay cleared.
				try {
					JSONObject jsonObject = new JSONObject(
							medication.getExtraData());

					// The RX line is made visible only when the key is present. When it is absent,
					// the view stays hidden.
					if (jsonObject.has("rx")) {
						elements.rxNumber.setVisibility(View.VISIBLE);
						// For example, with the label "RX#" and {"rx":"123"} the line reads "RX#
						// 123".
						elements.rxNumber.setText(kTextRx + " "
								+ jsonObject.getString("rx"));
					}

					if (jsonObject.has("sourceName")) {
						// For example, {"sourceName":"Clinic"} with the default label shows
						// "Source : Clinic".
						elements.txtSourceName.setText(kTextSource
								+ " : "
								+ jsonObject.getString("sourceName"));
					}

					if (jsonObject.has("dateEntered")) {
						elements.txtDateEntered.setText(jsonObject
								.getString("dateEntered"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				elements.rxNumber.setVisibility(View.GONE);
			}
		}

		// getImageURL must not return null; an empty string selects the bundled medical_icon
		// drawable instead.
		if (!medication.getImageURL().isEmpty()) {
			Glide.with(this.activity).load(medication.getImageURL()).into(elements.medicationImage);
		} else {
			Glide.with(this.activity).load(getContext().getResources().getDrawable(R.drawable.medical_icon)).into(elements.medicationImage);
		}

		// The listener is set again on each bind; with an empty URL the tap does nothing, so the
		// placeholder icon never opens the preview.
		elements.medicationImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!medication.getImageURL().isEmpty()) {
							Intent intent = new Intent(activity,
									PhotoPreviewActivity.class);
							intent.putExtra("photo_url",
									medication.getImageURL());
							intent.putExtra("disclaimer", true);
							activity.startActivity(intent);
						}
					}
				});

		// INVISIBLE keeps the chevron's space in the layout. This method hides it for an empty or
		// "-1" drug ID and has no branch that shows it again.
		if (medication.getDrugID().isEmpty() || medication.getDrugID().equals("-1")) {
			elements.chevron.setVisibility(View.INVISIBLE);
		}

		// A null schedule list, a null count or a count of 0 all hide the container; otherwise it
		// is emptied and refilled, so recycled rows do not pile up old lines.
		if (medication.getMedicationScheduleList() != null) {
			if (medication.getMedicationScheduleList().getCount() != null) {
				if (medication.getMedicationScheduleList().getCount().intValue() != 0) {
					 
					elements.medicationSchedule.setVisibility(View.VISIBLE);
					elements.medicationSchedule.removeAllViews();
					for (MedicationSchedule medicationSchedule : medication.getMedicationScheduleList().getMedicationSchedules()) {
						// The schedule type is derived from getSchedule before the switch reads
						// it: 0 is daily, 1 monthly, 2 specific dates, and any other value adds no
						// lines.
						medicationSchedule.setScheduleType(medicationSchedule.getSchedule());

						elements.medicationSchedule.setVisibility(View.VISIBLE);
						
						// This action text prefixes each line built below for this schedule.
						String reminderText = medicationSchedule.getActionTypeAsString();
						int scheduleType = medicationSchedule.getScheduleType();
						
						switch (scheduleType) {
						// A daily schedule adds two lines: the action text with the selected days,
						// then the times.
						case 0:
							
							//DAILY
							TextView tvDays = new TextView(activity);
	  						LayoutParams lparamsDays = new LayoutParams(
	  					    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	  					    tvDays.setLayoutParams(lparamsDays);
	  					    // Without a day mask, the first line is added with no text. Without a
	  					    // daily schedule, the times line is added with no text as well.
	  					    if (medicationSchedule.getDailySchedule() != null && medicationSchedule.getDailySchedule().getSelectedDaysWithMask() != null) {
	  					    	tvDays.setText(reminderText + medicationSchedule.getDailySchedule().getSelectedDaysWithMask());
	  					    }
	  					    tvDays.setTextColor(activity.getResources().getColor(R.color.grey_original));
	  				        elements.medicationSchedule.addView(tvDays);
	  				        
	  				        TextView tvTimes = new TextView(activity);
		  					LayoutParams lparamsTimes = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		  					tvTimes.setLayoutParams(lparamsTimes);
		  					if (medicationSchedule.getDailySchedule() != null) {
		  						tvTimes.setText(medicationSchedule.getDailySchedule().getTimesWithMask());
		  					}
		  					tvTimes.setTextColor(activity.getResources().getColor(R.color.grey_original));
		  					elements.medicationSchedule.addView(tvTimes);
	  					    
							break;
						case 1:
							//MONTHLY
							
							List<MonthlyReminderSchedule> monthlySchedules = medicationSchedule.getMonthlySchedules();
							// One line per monthly entry, worded by that entry's toString; the
							// list is iterated directly, so it must not be null.
							for (MonthlyReminderSchedule eachSchedule : monthlySchedules) {
								TextView tvMonthly = new TextView(activity);
			  					LayoutParams lparamsMonthly = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			  					tvMonthly.setLayoutParams(lparamsMonthly);
			  					tvMonthly.setText(reminderText + eachSchedule.toString());
			  					tvMonthly.setTextColor(activity.getResources().getColor(R.color.grey_original));
			  					elements.medicationSchedule.addView(tvMonthly);
							}
			  					
							break;
						case 2:
							//SPECIFIC DATES.
							
							List<SpecificDateReminderSchedule> specificSchedules = medicationSchedule.getSpecificSchedules();
							// One line per specific-date entry, built the same way as the monthly
							// lines.
							for (SpecificDateReminderSchedule eachSchedule : specificSchedules) {
								TextView tvSpecificDate = new TextView(activity);
			  					LayoutParams lparamsSpecificDate = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
			  					tvSpecificDate.setLayoutParams(lparamsSpecificDate);
			  					tvSpecificDate.setText(reminderText + eachSchedule.toString());
			  					tvSpecificDate.setTextColor(activity.getResources().getColor(R.color.grey_original));
			  					elements.medicationSchedule.addView(tvSpecificDate);
							}
			  					
							break;
						}
					}
					
					
				} else {
					elements.medicationSchedule.setVisibility(View.GONE);
				}
			} else {
				elements.medicationSchedule.setVisibility(View.GONE);
			}
		} else {
			elements.medicationSchedule.setVisibility(View.GONE);
		}

		// Notes are always drawn in blue, rgb(28, 115, 250), whatever their text.
		elements.medicationNotes.setTextColor(Color.rgb(28, 115, 250));
		elements.medicationNotes.setText(medication.getNotes());
	}

	/**
	 * Each call allocates a new holder and looks up every child by id. The casts assume the row
	 * layout's widget types, and an id missing from the layout leaves its field null.
	 */
	public ViewHolderAdapter getElements(View view) {
		MedicationsViewHolderAdapter holderMedicines = new MedicationsViewHolderAdapter();

		holderMedicines.medicationName = (TextView) view
				.findViewById(R.id.medication_name);
		holderMedicines.medicationImage = (ImageView) view
				.findViewById(R.id.medication_image);
		holderMedicines.dosage = (TextView) view.findViewById(R.id.dosage);
		holderMedicines.rxNumber = (TextView) view.findViewById(R.id.rx);

		holderMedicines.txtSourceName = (TextView) view.findViewById(R.id.txtSourceName);
		holderMedicines.txtDateEntered = (TextView) view.findViewById(R.id.txtDateEntered);

		holderMedicines.chevron = (ImageView) view.findViewById(R.id.chevron);
		holderMedicines.medicationSchedule = (LinearLayout) view.findViewById(R.id.medication_schedule);
		holderMedicines.medicationNotes = (TextView) view.findViewById(R.id.medication_notes);
		holderMedicines.checkMedicine = (CheckBox) view	.findViewById(R.id.checkMedicine);
		return holderMedicines;
	}
}
