package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * What a reminder asks the user to do: take or refill a medication, measure a vital, see a doctor
 * and so on (actionType, the codes of the reminder type screen). Screens pass it between them as
 * Gson text.
 */
public class ReminderAction {
	public static final int TYPE_TAKE_MEDICATION = 0;
	public static final int TYPE_PHARMACY_REFILL = 1;
	public static final int TYPE_MEASURE_VITALS = 8;

	private String actionId = "";
	/**
	 * actionType and medicationId hold integers as text. getTextToDisplay and toJson parse
	 * actionType with Integer.parseInt, so a non-numeric value throws NumberFormatException there.
	 */
	private String actionType = "0";
	private ReminderExtraData extraData = new ReminderExtraData();
	private String medicationId = "0";
	private String notes = "";
	private String reminderId = "";
	private String startDate = "";
	private String medicationName = "";
	// the medication graph (with its user and listeners) stays out of the Gson text
	private transient Medication medication;

	public ReminderAction() {
	}

	/** An action as the server lists it inside a reminder. */
	public ReminderAction(JsonObject object) {
		actionId = text(object, "actionID", "");
		actionType = text(object, "actionType", "0");
		medicationId = text(object, "medicationID", "0");
		notes = text(object, "notes", "");
		reminderId = text(object, "reminderID", "");
		startDate = text(object, "startDate", "");
		medicationName = text(object, "medicationName", "");
		if (object.has("extraData") && !object.get("extraData").isJsonNull()) {
			// The server may send extraData as a string or as a nested object; either way
			// ReminderExtraData gets its text.
			extraData = new ReminderExtraData(object.get("extraData").isJsonPrimitive() ? object.get("extraData").getAsString() : object.get("extraData").toString());
		}
	}

	private static String text(JsonObject object, String key, String otherwise) {
		// A missing key or a JSON null yields the default; getAsString on an object or array
		// throws.
		return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : otherwise;
	}

	public String getActionId() {
		return actionId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = String.valueOf(actionType);
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setMedicationId(int medicationId) {
		this.medicationId = String.valueOf(medicationId);
	}

	public void setMedicationId(String medicationId) {
		this.medicationId = medicationId;
	}

	public void setMedication(Medication medication) {
		this.medication = medication;
		// A null medication or drug name keeps the earlier medicationName.
		if (medication != null && medication.getDrugName() != null) {
			medicationName = medication.getDrugName();
		}
	}

	public ReminderExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(ReminderExtraData extraData) {
		this.extraData = extraData;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/** The line that stands for the action in the reminder screens and in the to-do list. */
	public String getTextToDisplay() {
		String name = medicationName == null || medicationName.equals("") ? "" : ": " + medicationName;
		// Codes with no case here, such as 5, show as "Reminder".
		switch (Integer.parseInt(actionType)) {
		case TYPE_TAKE_MEDICATION:
			return "Take Medication" + name;
		case TYPE_PHARMACY_REFILL:
			return "Pharmacy Refill" + name;
		case 2:
			return "Laboratory Test";
		case 3:
			return "Physician Visit";
		case 4:
			return "Procedure";
		case 6:
			return "Exercise";
		case 7:
			return "Drink Water";
		case TYPE_MEASURE_VITALS:
			int vital = extraData == null ? 0 : extraData.getVitalId();
			return vital == ReminderExtraData.VITALS_BLOOD_PRESSURE ? "Measure Blood Pressure"
					: vital == ReminderExtraData.VITALS_BLOOD_GLUCOSE ? "Measure Blood Glucose" : "Measure Vitals";
		default:
			return "Reminder";
		}
	}

	/** The action as the reminder save sends it; extraData carries the action type and medication. */
	public String toJson() {
		int type = Integer.parseInt(actionType);
		int medication = medicationId == null || medicationId.equals("") ? 0 : Integer.parseInt(medicationId);
		// toJson writes into extraData: the action type always, and the medication only when above
		// 0, so the extraData sent agrees with the fields. An empty medicationId is sent as 0.
		if (extraData == null) {
			extraData = new ReminderExtraData();
		}
		extraData.setActionTypeId(type);
		if (medication > 0) {
			extraData.setMedicationId(medication);
		}
		return "{\"actionType\":" + type + ",\"medicationID\":" + medication + ",\"extraData\":" + extraData.toJson() + ",\"notes\":"
				+ new JsonPrimitive(notes == null ? "" : notes) + "}";
	}
}
