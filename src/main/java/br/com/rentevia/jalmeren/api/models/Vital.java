/*
 * Models one health reading of a user, which is sent to and fetched from the server's Vitals paths
 * through the requests, list loading and listener notification inherited from RestfulResource. The
 * type constants are the numeric type ids, and vitalTypeId holds one of them as text: it goes into
 * the list path and chooses how all() sorts. Each typed setter packs its arguments into vitalData
 * as a JSON object whose quotes are already escaped, so the payload can sit inside the JSON string
 * of a request body. getAttributesMap pairs server attribute names with these fields, and destroy
 * clears vitalId once the server accepts a delete.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class Vital extends RestfulResource {
	
	/**
	 * The ids are numeric and 13 is not used; VITAL_TYPE_IMMUNIZATION (10) matches the text "10"
	 * that all() checks to choose the immunization sort.
	 */
	public static final int VITAL_TYPE_BLOODPRESSURE = 1;
	public static final int VITAL_TYPE_BLOODGLUCOSE = 2;
	public static final int VITAL_TYPE_SLEEPINGPATTERN = 3;
	public static final int VITAL_TYPE_MOOD = 4;
	public static final int VITAL_TYPE_ASTHMA = 5;
	public static final int VITAL_TYPE_WEIGHT = 6;
	public static final int VITAL_TYPE_HEIGHT = 7;
	public static final int VITAL_TYPE_EXERCISE = 8;
	public static final int VITAL_TYPE_CHOLESTEROL = 9;
	public static final int VITAL_TYPE_IMMUNIZATION = 10;
	public static final int VITAL_TYPE_MEDICALPROCEDURE = 11;
	public static final int VITAL_TYPE_FAMILYHISTORY = 12;
	public static final int VITAL_TYPE_TEMPERATURE = 14;
	public static final int VITAL_TYPE_PROTIMEINR = 15;
	public static final int VITAL_TYPE_A1C = 16;

	/**
	 * Every field is held as text: vitalDate must be epoch milliseconds written as digits for
	 * VitalComparator to sort it, and vitalData holds the escaped JSON that the typed setters
	 * build.
	 */
	private String vitalId;
	private String vitalTypeId;
	private String vitalData;
	private String vitalDate;

	public Vital() {
		super();
	}

	// GETTERS & SETTERS
	public String getVitalId() {
		return vitalId;
	}

	public void setVitalId(String vitalId) {
		this.vitalId = vitalId;
	}

	public String getVitalData() {
		return vitalData;
	}

	public void setVitalData(String data) {
		vitalData = data;
	}

	public String getVitalDate() {
		return vitalDate;
	}

	public void setVitalDate(String date) {
		// An empty string is replaced by the current time in epoch milliseconds, written as text;
		// null is stored as given.
		vitalDate = "".equals(date) ? new Date().getTime() + "" : date;
	}

	public String getVitalTypeId() {
		return vitalTypeId;
	}

	public void setVitalTypeId(String typeId) {
		vitalTypeId = typeId;
	}
	
	// HELPERS
	/**
	 * A value as it stands between the payload's backslash-quotes: escaped for the payload's JSON,
	 * then again for the request's JSON string that carries the payload. Plain text is unchanged;
	 * null is written as the text null.
	 */
	private static String escaped(String value) {
		// Each round serializes through JsonPrimitive and then strips the quotes that toString
		// adds at both ends; for example the text a"b becomes a\"b after the first round and
		// a\\\"b after the second.
		String once = new JsonPrimitive(String.valueOf(value)).toString();
		String twice = new JsonPrimitive(once.substring(1, once.length() - 1)).toString();
		return twice.substring(1, twice.length() - 1);
	}

	/**
	 * Seven string members are written in the order shown, with note under the key N; a null
	 * argument becomes the text null, not a missing member.
	 */
	public void setFamilyHistoryData(String condition, String relativeName, String note, String relationship, String dateOfDeath, String regionOfOrigin, String dateOfBirth) {
		// Quotes are written as backslash-quote so the payload survives being embedded in another
		// JSON string; values are escaped for both, so a quote or backslash in them is kept.
		vitalData = "{ \\\"condition\\\":\\\"" + escaped(condition) + "\\\", " +
						"\\\"relativeName\\\":\\\"" + escaped(relativeName) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(note) + "\\\", " +
						"\\\"relationship\\\":\\\"" + escaped(relationship) + "\\\", " +
						"\\\"dateOfDeath\\\":\\\"" + escaped(dateOfDeath) + "\\\", " +
						"\\\"regionOfOrigin\\\":\\\"" + escaped(regionOfOrigin) + "\\\", " +
						"\\\"dateOfBirth\\\":\\\"" + escaped(dateOfBirth) + "\\\"}";
	}
	
	/**
	 * Uses the same layout as the family history payload: seven string members, with note under N.
	 */
	public void setProcedureData(String condition, String physician, String lengthOfStay, String note, String hospital, String date, String procedure) {
		vitalData = "{ \\\"condition\\\":\\\"" + escaped(condition) + "\\\", " +
						"\\\"physician\\\":\\\"" + escaped(physician) + "\\\", " +
						"\\\"lengthOfStay\\\":\\\"" + escaped(lengthOfStay) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(note) + "\\\", " +
						"\\\"hospital\\\":\\\"" + escaped(hospital) + "\\\", " +
						"\\\"date\\\":\\\"" + escaped(date) + "\\\", " +
						"\\\"procedure\\\":\\\"" + escaped(procedure) + "\\\"}";
	}
	
	/**
	 * Four string members, with note under N; sequenceNumber is written as a string like every
	 * other value.
	 */
	public void setImmunizationData(String type, String sequenceNumber, String note, String date) {
		vitalData = "{ \\\"type\\\":\\\"" + escaped(type) + "\\\", " +
						"\\\"sequenceNumber\\\":\\\"" + escaped(sequenceNumber) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(note) + "\\\", " +
						"\\\"date\\\":\\\"" + escaped(date) + "\\\"}";
	}
	
	/**
	 * duration is written under when, location under where and notes under N.
	 */
	public void setAsthmaVitalData(String severity, String remedy, String surround, String duration, String notes, String location, String activity) {
		vitalData = "{\\\"severity\\\":\\\"" + escaped(severity) + "\\\", " +
						"\\\"remedy\\\":\\\"" + escaped(remedy) + "\\\", " +
						"\\\"surround\\\":\\\"" + escaped(surround) + "\\\", " +
						"\\\"when\\\":\\\"" + escaped(duration) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(notes) + "\\\", " +
						"\\\"where\\\":\\\"" + escaped(location) + "\\\", " +
						"\\\"activity\\\":\\\"" + escaped(activity) + "\\\"}";
	}

	/**
	 * notes comes first under N, then moodId under MoodID.
	 */
	public void setEmotionsVitalData(String moodId, String notes) {
		vitalData = "{\\\"N\\\":\\\"" + escaped(notes) + "\\\", " +
						"\\\"MoodID\\\":\\\"" + escaped(moodId) + "\\\"}";
	}

	/**
	 * start goes under S, end under A and notes under N.
	 */
	public void setSleepingPatternsVitalData(String start, String end, String notes) {
		vitalData = "{\\\"S\\\":\\\"" + escaped(start) + "\\\", " +
						"\\\"A\\\":\\\"" + escaped(end) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(notes) + "\\\"}";
	}

	/**
	 * Keys are written in the order H, T, G, L, N, which is not the parameter order: ldl is
	 * written fourth, under L.
	 */
	public void setCholesterolVitalData(String hdl, String ldl, String trigly, String glucose, String notes) {
		vitalData = "{\\\"H\\\":\\\"" + escaped(hdl) + "\\\", " +
						"\\\"T\\\":\\\"" + escaped(trigly) + "\\\", " +
						"\\\"G\\\":\\\"" + escaped(glucose) + "\\\", " +
						"\\\"L\\\":\\\"" + escaped(ldl) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(notes) + "\\\"}";
	}

	/**
	 * imn is written under N and inr under I.
	 */
	public void setProtimeINRData(String imn, String inr) {
		vitalData = "{ \\\"N\\\":\\\"" + escaped(imn) + "\\\", " +
						"\\\"I\\\":\\\"" + escaped(inr) + "\\\"}";
	}

	/**
	 * a1c is written first under A, then imn under N, the reverse of the parameter order.
	 */
	public void setA1CData(String imn, String a1c) {
		vitalData = "{ \\\"A\\\":\\\"" + escaped(a1c) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(imn) + "\\\"}";
	}

	/**
	 * temp goes under T, measure under U and notes under N.
	 */
	public void setTemperatureData(String temp, String measure, String notes) {
		vitalData = "{ \\\"T\\\":\\\"" + escaped(temp) + "\\\", " +
						"\\\"U\\\":\\\"" + escaped(measure) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(notes) + "\\\"}";
	}

	/**
	 * imc is written under B, between weight under W and measure under U.
	 */
	public void setWeightVitalData(String weight, String imc, String measure) {
		vitalData = "{ \\\"W\\\":\\\"" + escaped(weight) + "\\\", " +
						"\\\"B\\\":\\\"" + escaped(imc) + "\\\", " +
						"\\\"U\\\":\\\"" + escaped(measure) + "\\\"}";
	}

	public void setHeightVitalData(String height, String measure) {
		vitalData = "{ \\\"H\\\":\\\"" + escaped(height) + "\\\", " +
						"\\\"U\\\":\\\"" + escaped(measure) + "\\\"}";
	}

	/**
	 * relaxing is written first, under RH, and systolic last, under S.
	 */
	public void setBloodPressureVitalData(String systolic, String diastolic, String pulse, String notes, String relaxing) {
		vitalData = "{\\\"RH\\\":\\\"" + escaped(relaxing) + "\\\", " +
						"\\\"D\\\":\\\"" + escaped(diastolic) + "\\\", " +
						"\\\"R\\\":\\\"" + escaped(pulse) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(notes) + "\\\", " +
						"\\\"S\\\":\\\"" + escaped(systolic) + "\\\"}";
	}

	/**
	 * level goes under V and measure under U; meal and insulin keep their full names as keys.
	 */
	public void setBloodGlucoseVitalData(String level, String measure, String notes, String meal, String insulin) {
		vitalData = "{ \\\"V\\\":\\\"" + escaped(level) + "\\\", " +
						"\\\"U\\\":\\\"" + escaped(measure) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(notes) + "\\\", " +
						"\\\"meal\\\":\\\"" + escaped(meal) + "\\\", " +
						"\\\"insulin\\\":\\\"" + escaped(insulin) + "\\\"}";
	}

	/**
	 * duration goes under E and calories under C, both ahead of notes under N.
	 */
	public void setExerciseVitalData(String type, String notes, String duration, String calories) {
		vitalData = "{ \\\"T\\\":\\\"" + escaped(type) + "\\\", " +
						"\\\"E\\\":\\\"" + escaped(duration) + "\\\", " +
						"\\\"C\\\":\\\"" + escaped(calories) + "\\\", " +
						"\\\"N\\\":\\\"" + escaped(notes) + "\\\"}";
	}

	//WEB METHODS
	@Override
	public boolean destroy() {
		// The body is plain JSON rather than the escaped payload form, and it names the owner and
		// the row with the server's key spellings.
		String jsonParams = "{\"userID\":\"" + getUserId() + "\",\"vitalID\":\"" + getVitalId() + "\"}";
		boolean res = post(destroyUri(), jsonParams);
		// The local key is cleared only after the server accepts the delete; the setter name is
		// built from primaryKeyName, so vitalId gives setVitalId, which is then called with null.
		if(res) {
			try {
				String setterName = "set" + primaryKeyName().substring(0,1).toUpperCase() + primaryKeyName().substring(1);
				Method setter = this.getClass().getMethod(setterName, String.class);
				setter.invoke(this, (String)null);
			} catch (Exception e) {
				// A reflection failure is printed and does not change the returned result.
				e.printStackTrace();
			} 
		}
		// Listeners hear the outcome whether or not the post succeeded.
		notifyDestroyed(res);
		return res;
	}

	@Override
	public ArrayList<RestfulResource> all() {
		// batch is reset to an empty list first, so a failed request returns and reports an empty
		// list, not the previous contents.
		batch = new ArrayList<RestfulResource>();
		boolean success = get(getAllUri());
		if (success) {
			batch = loadFromJsonList();
		}
		
		// Type "10" (immunizations) is ordered by the date inside each payload and every other
		// type by vitalDate, newest first in both cases; vitalTypeId must be set before this call.
		if (vitalTypeId.equals("10")) {
			Collections.sort(batch, new Vital.ImmunizationsComparator());
		} else {
			Collections.sort(batch, new Vital.VitalComparator());
		}
		
		// Listeners are notified only after sorting, so they see the final order.
		notifyBatchLoaded(success);
		
		return batch;
	}

	@Override
	public String createUri() {
		return "Vitals/Add";
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// The map is built on the first call and reused afterwards; each entry maps a server
		// attribute name to a local field name.
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			// String serverAttribute, String localAttribute 
			attributesMap.put("userID", "userId");
			attributesMap.put("vitalID", "vitalId");
			attributesMap.put("vitalTypeID", "vitalTypeId");
			attributesMap.put("vitalData", "vitalData");
			attributesMap.put("vitalDate", "vitalDate");
		}
		return attributesMap;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new Vital();
	}

	@Override
	public String updateUri() {
		return "Vitals/Update";
	}
	
	@Override
	public String getAllUri() {
		// A missing start filter is stored back into the field as "0", so it stays set on later
		// calls. A missing end is computed for this call only, as now plus 100000 ms (100 seconds
		// ahead). With type 6 and no filters the path is Vitals/List/<userId>/6/0/<now+100000>.
		if (startDateFilter == null) 
			startDateFilter = "0";
		String endDate = endDateFilter;
		if (endDate == null)
			endDate = Long.toString(new Date().getTime() + 100000);
		return "Vitals/List/" + user.getUserId() + "/" + vitalTypeId + "/" + startDateFilter + "/" + endDate;
	}

	/**
	 * The search, batch and single-load paths are not given for vitals, and these overrides return
	 * null.
	 */
	@Override
	public String getAllUri(String searchFilter) {
		return null;
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String listJsonKeyName() {
		return "vitalsList";
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}
	
	/**
	 * The local and server spellings of the key differ only in Id versus ID; destroy builds its
	 * setter name from the local one.
	 */
	@Override
	public String primaryKeyName() {
		return "vitalId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "vitalID";
	}

	@Override
	public String destroyUri() {
		return "Vitals/Delete";
	}
	
	/**
	 * Sorts newest first by vitalDate, which must be epoch milliseconds written as digits;
	 * Long.parseLong throws on any other text, and that stops the sort.
	 */
	static class VitalComparator implements Comparator<RestfulResource> {
		
		public int compare(RestfulResource r1, RestfulResource r2) {
			Vital v1 = (Vital)r1;
			Vital v2 = (Vital)r2;
			Calendar v1Date = Calendar.getInstance();
			Calendar v2Date = Calendar.getInstance();
			v1Date.setTimeInMillis(Long.parseLong(v1.getVitalDate()));
			v2Date.setTimeInMillis(Long.parseLong(v2.getVitalDate()));
			return v2Date.compareTo(v1Date);
		}
	}
	
	/**
	 * Sorts newest first by the date member inside each payload, read with the pattern MMM dd,
	 * yyyy in the default locale.
	 */
	static class ImmunizationsComparator implements Comparator<RestfulResource> {
		
		public int compare(RestfulResource r1, RestfulResource r2) {
			Vital v1 = (Vital)r1;
			Vital v2 = (Vital)r2;
			Calendar v1Date = Calendar.getInstance();
			Calendar v2Date = Calendar.getInstance();
			
			try {
				// Before parsing, the text \\n becomes a newline and each remaining backslash
				// becomes a double quote; the quotes that toString puts around the date member are
				// then stripped.
				String jString = v1.getVitalData().replace("\\\\n", "\n").replace("\\", "\"");
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonData = jsonParser.parse(jString).getAsJsonObject();
				String date1 = jsonData.get("date").toString().replaceAll("\"", "");
				v1Date.setTime(new SimpleDateFormat("MMM dd, yyyy").parse(date1));
				
				jString = v2.getVitalData().replace("\\\\n", "\n").replace("\\", "\"");
				jsonParser = new JsonParser();
				jsonData = jsonParser.parse(jString).getAsJsonObject();
				String date2 = jsonData.get("date").toString().replaceAll("\"", "");
				v2Date.setTime(new SimpleDateFormat("MMM dd, yyyy").parse(date2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return v2Date.compareTo(v1Date);
		}
	}
}
