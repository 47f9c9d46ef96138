/*
 * Holds a reminder's extra data: an action type plus an optional medication or vital id, in the
 * JSON shape {"ActionTypeID":n,"TypeData":{...}}. The String constructor parses text whose quotes
 * arrive as backslashes. loadFromJson fills the fields by reflection through the String setters
 * named in getAttributesMap. toJson writes the same shape back, emitting an id only when its
 * has-check passes, so zero ids never appear.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReminderExtraData {
    private int actionTypeId;
    private int medicationId;
    private int vitalId;
    
    public static final int VITALS_BLOOD_PRESSURE = 1;
    public static final int VITALS_BLOOD_GLUCOSE = 2;


	public ReminderExtraData(){
    }
	
	public ReminderExtraData(String param){
		JsonParser parser = new JsonParser();
		// Each backslash becomes a double quote before parsing, so {\ActionTypeID\:3} is read as
		// {"ActionTypeID":3}.
		JsonObject object = parser.parse(param.replace("\\", "\"")).getAsJsonObject();
		actionTypeId = object.get("ActionTypeID").getAsInt();
		if(object.has("TypeData")){
			JsonObject typedDataObject = object.get("TypeData").getAsJsonObject();
			// Presence is tested on the raw string; ids left unset stay 0, which the has-checks
			// treat as absent.
			if(param.contains("medicationID")){
				medicationId = typedDataObject.get("medicationID").getAsInt();
			}
			if(param.contains("vitalID")){
				vitalId = typedDataObject.get("vitalID").getAsInt();
			}
		}
	}
	
	private boolean hasMedication(){
		// A medication id counts only for take-medication and pharmacy-refill actions, so toJson
		// leaves it out for other action types even when it is positive.
		return ((getMedicationId() > 0) && (getActionTypeId() == ReminderAction.TYPE_TAKE_MEDICATION || getActionTypeId() == ReminderAction.TYPE_PHARMACY_REFILL));
	}

	private boolean hasTypedData(){
		return (getMedicationId() > 0 || getVitalId() > 0);
	}
	
	private boolean hasVital() {
		return (getVitalId() > 0);
	}
	
    public int getActionTypeId() {
		return actionTypeId;
	}
	
	/**
	 * Maps each JSON key to the field name that loadFromJson capitalises into a setter name, e.g.
	 * medicationId gives setMedicationId; a new map is built on every call.
	 */
	public HashMap<String, String> getAttributesMap() {
        HashMap<String,String> attributesMap = new HashMap<String, String>();
        attributesMap.put("medicationID", "medicationId");
        attributesMap.put("vitalID", "vitalId");
        attributesMap.put("ActionTypeID", "actionTypeId");   
        return attributesMap;
    }
	
    public int getMedicationId() {
		return medicationId;
	}
    
	public int getVitalId() {
		return vitalId;
	}
	
	public void loadFromJson(JsonObject object) {
		Method method;
		for (Map.Entry<String, String> attributeMap : getAttributesMap().entrySet()) {
			String jsonKey =  attributeMap.getKey();
			String instanceMethodSufix = attributeMap.getValue();
			instanceMethodSufix = instanceMethodSufix.substring(0, 1).toUpperCase() + instanceMethodSufix.substring(1);
			String methodName = "set" +  instanceMethodSufix;
			try {
				// Only setters taking a String are looked up, so each field has a String setter
				// beside its int one.
				method = this.getClass().getMethod(methodName, new Class[] {String.class});
				if(object.get(jsonKey) != null){
					// Any value containing null becomes an empty string, which Integer.parseInt
					// rejects; the exception is printed and the field keeps its previous value.
					String jsonValue = object.get(jsonKey).toString().replace("\"", "");
					method.invoke(this, jsonValue.contains("null") ? "" : jsonValue);
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}
	
	public void setActionTypeId(int actionTypeId) {
		this.actionTypeId = actionTypeId;
	}

	public void setActionTypeId(String actionTypeId) {
		this.actionTypeId = Integer.parseInt(actionTypeId);
	}

	public void setMedicationId(int medicationId) {
		this.medicationId = medicationId;
	}

	public void setMedicationId(String medicationId) {
		this.medicationId = Integer.parseInt(medicationId);
	}
	
	public void setVitalId(int vitalId) {
		this.vitalId = vitalId;
	}

	public void setVitalId(String vitalId) {
		this.vitalId = Integer.parseInt(vitalId);
	}
    
	public String toJson(){
        String json = "{";
        json+="\"ActionTypeID\":" + getActionTypeId();
        // If only a medication id is set and the action type is neither take nor refill, TypeData
        // is still written, as an empty object.
        if(hasTypedData()){
        	json += ",";
        	json += "\"TypeData\": {";
        	boolean hasMedication = false;
        	if(hasMedication()){
        		json += "\"medicationID\":" + getMedicationId();
        		hasMedication = true;
        	}
        	if(hasVital()){
        		// The comma is needed only when medicationID was written first, e.g. medicationId
        		// 4 and vitalId 2 give {"medicationID":4,"vitalID":2}.
        		json += (!hasMedication ? "" : ",") + "\"vitalID\":" + getVitalId();
        	}
        	json += "}";
        }
        json += "}";
        return json;
    }
}
