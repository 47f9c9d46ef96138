/*
 * Medication model that moves between the server's JSON and Java fields. getAttributesMap pairs
 * each server key with a property name, and load fetches one medication, then fills the fields
 * from the first entry of medicationList. Raw legacy text is turned into structured values in
 * three places: setExtraData pulls out the rx value, setMedicationScheduleList builds
 * ReminderSchedule objects, and upgradeReminder turns the stored reminders text into new Reminder
 * objects and saves each one. getDrugInformationUrl runs a separate one-off request for product
 * information and hands this medication's listeners to it.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class represent a medication.
 *
 */
public class Medication extends RestfulResource {

    /**
     * The dosage.
     */
    private String dosage;

    /**
     * The drug identifier.
     */
    private String drugId;

    /**
     * The drug name.
     */
    private String drugName;

    /**
     * The extra data.
     */
    private String extraData;

    /**
     * The image url.
     */
    private String imageUrl;

    /**
     * The medication identifier.
     */
    private String medicationId;

    /**
     * The ndc.
     */
    private String ndc;

    /**
     * The notes.
     */
    private String notes;

    /**
     * The product identifier.
     */
    private String productId;

    /**
     * The product name.
     */
    private String productName;

    /**
     * The reminders json.
     */
    private String reminders;

    /**
     * The medication schedules.
     */
    private ArrayList<ReminderSchedule> schedules = new ArrayList<ReminderSchedule>();

    /**
     * Basic constructor.
     */
    public Medication() {}

    /**
     * Basic constructor.
     * @param {String} json
     */
    public Medication(String json) {
        // Parses the text and passes the resulting object to the inherited loadFromJson; text that
        // is not a JSON object makes getAsJsonObject throw.
        JsonParser parser = new JsonParser();
        JsonObject jo = parser.parse(json).getAsJsonObject();
        loadFromJson(jo);
    }

    /**
     * Return the laboratory key existing in the reminders.
     * @return {String}
     */
    private String getLaboratoryKey() {
        // Plain substring checks on the raw reminders text, and "LabReminder" is tried first, so
        // text holding both spellings gives "LabReminder". The empty result comes back only when
        // neither appears. A null reminders value throws here. The only caller is upgradeReminder,
        // after hasOldLaboratoryReminders has already found one of the two.
        if (getReminders().contains("LabReminder")) {
            return "LabReminder";
        } else if (getReminders().contains("LaboratoryReminder")) {
            return "LaboratoryReminder";
        } else {
            return "";
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String createBatchUri() {
        // Batch create and batch update (updateBatchUri) both post to the same Medications/Add
        // path.
        return "Medications/Add";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String createUri() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String destroyBatchUri() {
        return "Medications/Delete";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String destroyUri() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAllUri() {
        // Builds the path from the inherited user object, while loadUri uses the userId field, so
        // both need to be set for their own calls.
        return "Medications/" + user.getUserId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAllUri(String filter) {
        // The filter is ignored, so this gives the same path as the no-argument version.
        return "Medications/" + user.getUserId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once and cached in the inherited attributesMap. Keys are server names and values
        // are property names of this class, so the server's packageName pairs with productName and
        // packageID pairs with productId. The medicationScheduleList entry pairs with
        // setMedicationScheduleList, which parses the schedules.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("medicationID", "medicationId");
            attributesMap.put("ndc", "ndc");
            attributesMap.put("notes", "notes");
            attributesMap.put("packageName", "productName");
            attributesMap.put("drugName", "drugName");
            attributesMap.put("extraData", "extraData");
            attributesMap.put("dosage", "dosage");
            attributesMap.put("packageID", "productId");
            attributesMap.put("drugID", "drugId");
            attributesMap.put("imageURL", "imageUrl");
            attributesMap.put("medicationScheduleList", "medicationScheduleList");
            attributesMap.put("reminders", "reminders");
        }
        return attributesMap;
    }

    /**
     * Return the dosage.
     * @return {String}
     */
    public String getDosage() {
        return dosage;
    }

    /**
     * Return the drug identifier.
     * @return {String}
     */
    public String getDrugId() {
        return drugId;
    }

    /**
     * Return the drug information url.
     * @return {String}
     */
    public String getDrugInformationUrl() {

        // Anonymous resource used only for one GET of Drugs/ProductInfo/<productId>. Its other
        // URIs are null and its key names are empty, so it is not meant to be saved or listed.
        RestfulResource monog = new RestfulResource() {

            @Override
            public String loadUri() {
                return "Drugs/ProductInfo/" + productId;
            }

            @Override
            public String loadJsonKeyName() {
                return "";
            }

            @Override
            public String listJsonKeyName() {
                return "";
            }

            @Override
            public String primaryKeyName() {
                return "";
            }

            @Override
            public String remotePrimaryKeyName() {
                return "";
            }

            @Override
            public HashMap<String, String> getAttributesMap() {
                // Unlike Medication, this builds a new map on every call. It only covers the
                // monograph and genericName keys.
                attributesMap = new HashMap<String, String>();
                attributesMap.put("monograph", "monograph");
                attributesMap.put("genericName", "genericName");
                return attributesMap;
            }

            @Override
            public RestfulResource getNewInstance() {
                return null;
            }

            @Override
            public String updateBatchUri() {
                return null;
            }

            @Override
            public String updateUri() {
                return null;
            }

            @Override
            public String destroyUri() {
                return null;
            }

            @Override
            public String destroyBatchUri() {
                return null;
            }

            @Override
            public String getAllUri() {
                return null;
            }

            @Override
            public String getAllUri(String filter) {
                return null;
            }

            @Override
            public String createUri() {
                return null;
            }

            @Override
            public String createBatchUri() {
                return null;
            }

            @Override
            public boolean load() {
                // Overrides load so it only runs the GET and notifies listeners, without copying
                // anything into fields. The caller then reads the raw JSON.
                boolean success = get(loadUri());
                notifyLoaded(success);
                return success;
            }

        };

        // Gives the one-off resource this medication's listeners, so they hear about its load
        // result.
        for (RestfulResourceListener listener : resourceListeners) {
            monog.addResourceListener(listener);
        }

        // The caller reads getJson right after this call, so the load must have finished by the
        // time it returns.
        monog.load();

        // Gives an empty string when the response has no monograph key.
        if (monog.getJson().has("monograph")) {
            // A string monograph is returned as its plain value; other elements keep their JSON
            // text.
            JsonElement monograph = monog.getJson().get("monograph");
            return monograph.isJsonPrimitive() ? monograph.getAsString() : monograph.toString();
        } else {
            return "";
        }
    }

    /**
     * Return the drug name.
     * @return {String}
     */
    public String getDrugName() {
        return drugName;
    }

    /**
     * Return the extra data.
     * @return {String}
     */
    public String getExtraData() {
        // Wraps the bare rx value back into quoted, escaped JSON, the reverse of setExtraData. For
        // example, extraData abc gives the text "{\"rx\":\"abc\"}", outer quotes included.
        return "\"{\\\"rx\\\":\\\"" + extraData + "\\\"}\"";
    }

    /**
     * Return the extra data whitout mask.
     * @return {String}
     */
    public String getExtraDataWhitoutMask() {
        // Returns the bare rx value as stored, with no wrapping.
        return extraData;
    }

    /**
     * Return the image url.
     * @return {String}
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Return the medication identifier.
     * @return {String}
     */
    public String getMedicationId() {
        return medicationId;
    }

    /**
     * Return the medication name.
     * @return {String}
     */
    public String getMedicationName() {
        // A product name that is null or empty falls back to drugName, which may itself be null.
        if (productName != null && !productName.isEmpty()) {
            return productName;
        } else {
            return drugName;
        }
    }

    /**
     * Return the medication schedule list.
     * @return {String}
     */
    public String getMedicationScheduleList() {
        // Always empty; the parsed schedules live in the schedules list instead.
        return "";
    }

    /**
     * Return the ndc.
     * @return {String}
     */
    public String getNdc() {
        return ndc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestfulResource getNewInstance() {
        return new Medication();
    }

    /**
     * Return the notes.
     * @return {String}
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Return the product identifier.
     * @return {String}
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Return the product name.
     * @return {String}
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Return the reminders.
     * @return {String}
     */
    public String getReminders() {
        return reminders;
    }

    /**
     * Return the schedules.
     * @return {ArrayList<ReminderSchedule>}
     */
    public ArrayList<ReminderSchedule> getSchedules() {
        // Returns the list itself, so changes made by the caller change this medication's
        // schedules.
        return schedules;
    }

    /**
     * Check if the medication has an image.
     * @return {boolean}
     */
    public boolean hasImage() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    /**
     * Check if it has doc visit reminders.
     * @return {boolean}
     */
    public boolean hasOldDocVisitReminders() {
        // Like the other hasOld checks, this is a substring test on the raw text, so the key name
        // appearing anywhere in it counts.
        return hasOldReminders() && getReminders().contains("DocVisitReminder");
    }

    /**
     * Check if it has laboratory reminders.
     * @return {boolean}
     */
    public boolean hasOldLaboratoryReminders() {
        // Accepts either spelling of the laboratory key, the same two that getLaboratoryKey
        // chooses between.
        return hasOldReminders() && (getReminders().contains("LabReminder") || getReminders().contains("LaboratoryReminder"));
    }

    /**
     * Check if it has medication reminders.
     * @return {boolean}
     */
    public boolean hasOldMedicationReminders() {
        return hasOldReminders() && getReminders().contains("MedicationReminder");
    }

    /**
     * Check if it has refill reminders.
     * @return {boolean}
     */
    public boolean hasOldRefillReminders() {
        return hasOldReminders() && getReminders().contains("RefillReminder");
    }

    /**
     * Check if it has old reminders.
     * @return {boolean}
     */
    public boolean hasOldReminders() {
        // Reminders text of five characters or fewer counts as none, so "{}" (2 characters) gives
        // false, as does null. Every other hasOld check depends on this one.
        return getReminders() != null && getReminders().length() > 5;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String listJsonKeyName() {
        // The same key that load reads its single result from.
        return "medicationList";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean load() {
        // The response is read from the inherited json field. Only the first element of
        // medicationList is used, so a missing key or an empty array throws instead of returning
        // false.
        boolean success = get(loadUri());
        if (success) {
            loadFromJson(json.get("medicationList").getAsJsonArray().get(0).getAsJsonObject());
        }
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String loadJsonKeyName() {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String loadUri() {
        // medicationId and userId must be set before load, or the path contains "null".
        return "Medications/" + userId + "/" + medicationId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String primaryKeyName() {
        // The local property name. remotePrimaryKeyName gives the server's spelling, which matches
        // the medicationID entry in the attribute map.
        return "medicationId";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String remotePrimaryKeyName() {
        // Server-side spelling of the primary key, with upper-case ID.
        return "medicationID";
    }

    /**
     * Set the dosage.
     * @param {String} dosage
     */
    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    /**
     * Set the drug identifier.
     * @param {String} drugId
     */
    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    /**
     * Set the drug name.
     * @param {String} drugName
     */
    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    /**
     * Set the extra data.
     * @param {String} extraData
     */
    public void setExtraData(String extraData) {
        // Cleared first, so empty input, "{}" or unparsable text all leave an empty value.
        this.extraData = "";
        String aux = "";
        try {
            if (!extraData.isEmpty() && !extraData.equals("{}")) {
                // Expects JSON whose quotes came as backslashes. The regex matches a single
                // backslash, so {\rx\:\abc\} becomes {"rx":"abc"} and the stored value is abc.
                aux = extraData.replaceAll("\\\\", "\"");
                JsonParser parser = new JsonParser();
                JsonObject jo = parser.parse(aux).getAsJsonObject();
                // Only JsonParseException is caught here. A null argument, a missing rx key or
                // text that is not an object throws out of this setter instead.
                this.extraData = jo.get("rx").getAsString();
            }
        } catch (JsonParseException jpe) {
            jpe.printStackTrace();
            this.extraData = "";
        }
    }

    /**
     * Set the extra data whitout mask.
     * @param {String} extraData
     */
    public void setExtraDataWithoutMask(String extraData) {
        // Stores the bare value unparsed, the counterpart of getExtraDataWhitoutMask.
        this.extraData = extraData;
    }

    /**
     * Set the image url.
     * @param {String} imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // Only spaces are encoded, so "a b.png" becomes "a%20b.png"; a null argument throws.
        this.imageUrl = imageUrl.replace(" ", "%20");
    }

    /**
     * Set the medication identifier.
     * @param {String} medicationId
     */
    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    /**
     * Set the medication schedule list.
     * @param {String} medicationScheduleList
     */
    public void setMedicationScheduleList(String medicationScheduleList) {
        // Same backslash-to-quote change as setExtraData, but done with a literal replace rather
        // than a regex. The result must be an object with a medicationSchedules array.
        medicationScheduleList = medicationScheduleList.replace("\\", "\"");
        JsonParser parser = new JsonParser();
        JsonObject jo = parser.parse(medicationScheduleList).getAsJsonObject();
        JsonArray medicationSchedules = jo.get("medicationSchedules").getAsJsonArray();
        // Each element is turned back into JSON text for the ReminderSchedule string constructor.
        // Entries are appended to the existing list without clearing it, so a second call adds the
        // same schedules again.
        for(JsonElement medicationScheduleElement : medicationSchedules) {
            ReminderSchedule medicationSchedule = new ReminderSchedule(medicationScheduleElement.toString());
            schedules.add(medicationSchedule);
        }
    }

    /**
     * Set the ndc.
     * @param {String} ndc
     */
    public void setNdc(String ndc) {
        this.ndc = ndc;
    }

    /**
     * Set the notes.
     * @param {String} notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Set the product identifier.
     * @param {String} productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Set the product name.
     * @param {String} productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Set the reminders.
     * @param {String} reminders
     */
    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    /**
     * Set the schedules.
     * @param {ArrayList<ReminderSchedule>} schedules
     */
    public void setSchedules(ArrayList<ReminderSchedule> schedules) {
        // Keeps the caller's list object itself rather than copying its entries.
        this.schedules = schedules;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String updateBatchUri() {
        return "Medications/Add";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String updateUri() {
        return null;
    }

    /**
     * Upgrade the reminder.
     */
    public void upgradeReminder() {
        // Each of the four blocks below builds and saves its own Reminder, so one reminders text
        // can produce up to four. Any exception jumps to the single catch: blocks after the
        // failing one don't run, while reminders already saved stay saved.
        try {
            String json = getReminders();
            
            // Backslashes become quotes, then every doubled quote is removed, empty strings
            // included.
            json = json.replace("\\", "\"").replace("\"\"", "");
            // Arrays that were stored as quoted strings become real arrays. For example,
            // {"LabReminder":"[{...}]"} becomes {"LabReminder":[{...}]}.
            json = json.replace("\"[", "[").replace("]\"", "]");
            
            JsonParser parser = new JsonParser();
            JsonObject jo = parser.parse(json).getAsJsonObject();
            
            ReminderSchedule rs;
            Reminder reminder;
            DailyReminderSchedule drs;
            ReminderAction action;
            
            // The parse above runs before this check. Short reminders text that fails to parse
            // ends in the catch, not just in skipped blocks.
            if (hasOldReminders()) {
                
                // Medication reminders.
                if (hasOldMedicationReminders()) {
                    
                    // Only the first element of the MedicationReminder array is used, and it
                    // becomes a daily schedule.
                    drs = new DailyReminderSchedule(jo.get("MedicationReminder").getAsJsonArray().get(0).toString());
                    
                    rs = new ReminderSchedule();
                    rs.setDailySchedule(drs);
                    rs.setScheduleType(ReminderSchedule.SCHEDULE_TYPE_DAILY);
                    
                    action = new ReminderAction();
                    action.setActionType(ReminderAction.TYPE_TAKE_MEDICATION);
                    action.setMedication(this);
                    ReminderExtraData re = new ReminderExtraData();
                    re.setActionTypeId(ReminderAction.TYPE_TAKE_MEDICATION);
                    // A medicationId that is not numeric throws NumberFormatException here, which
                    // ends the whole upgrade through the catch.
                    re.setMedicationId(Integer.parseInt(getMedicationId()));
                    action.setExtraData(re);
                    
                    reminder = new Reminder();
                    // The reminder takes the drug name, not getMedicationName, so productName is
                    // not used here.
                    reminder.setName(getDrugName());
                    reminder.setUserId(getUserId());
                    reminder.addReminderAction(action);
                    reminder.setReminderSchedule(rs);
                    reminder.save();
                    
                }
                
                // Refill reminders.
                if (hasOldRefillReminders()) {
                    
                    // Every SpecificDates entry of every refill object is gathered into one
                    // specific-dates schedule.
                    JsonArray refillReminderArray = jo.get("RefillReminder").getAsJsonArray();
                    
                    rs = new ReminderSchedule();
                    rs.setScheduleType(ReminderSchedule.SCHEDULE_TYPE_SPECIFIC);
                    
                    for (JsonElement refillReminderElement : refillReminderArray) {
                        JsonObject refillReminder = refillReminderElement.getAsJsonObject();
                        for (JsonElement refillReminderSpecificElement : refillReminder.get("SpecificDates").getAsJsonArray()) {
                            rs.addSpecificReminder(new SpecificDateReminderSchedule(refillReminderSpecificElement.toString()));
                        }
                    }
                    
                    action = new ReminderAction();
                    action.setActionType(ReminderAction.TYPE_PHARMACY_REFILL);
                    action.setMedication(this);
                    ReminderExtraData re = new ReminderExtraData();
                    re.setActionTypeId(ReminderAction.TYPE_PHARMACY_REFILL);
                    re.setMedicationId(Integer.parseInt(getMedicationId()));
                    action.setExtraData(re);
                    
                    reminder = new Reminder();
                    reminder.setName("Pharmacy Refill");
                    reminder.setUserId(getUserId());
                    reminder.addReminderAction(action);
                    reminder.setReminderSchedule(rs);
                    reminder.save();
                    
                }
                
                // Laboratory reminders.
                if (hasOldLaboratoryReminders()) {
                    
                    // getLaboratoryKey picks whichever spelling is present;
                    // hasOldLaboratoryReminders has already ruled out the empty result.
                    JsonArray laboratoryReminderArray = jo.get(getLaboratoryKey()).getAsJsonArray();
                    
                    rs = new ReminderSchedule();
                    rs.setScheduleType(ReminderSchedule.SCHEDULE_TYPE_SPECIFIC);
                    
                    // Each entry must be an object with a SpecificDates array; otherwise the
                    // upgrade stops at the catch.
                    for (JsonElement laboratoryReminderElement : laboratoryReminderArray) {
                        JsonObject laboratoryReminder = laboratoryReminderElement.getAsJsonObject();
                        for (JsonElement laboratoryReminderSpecificElement : laboratoryReminder.get("SpecificDates").getAsJsonArray()) {
                            rs.addSpecificReminder(new SpecificDateReminderSchedule(laboratoryReminderSpecificElement.toString()));
                        }
                    }
                    
                    action = new ReminderAction();
                    // Unlike the other blocks, the laboratory action is given no medication and no
                    // medication identifier.
                    action.setActionType(2);
                    ReminderExtraData re = new ReminderExtraData();
                    re.setActionTypeId(2);
                    action.setExtraData(re);
                    
                    reminder = new Reminder();
                    reminder.setName("Laboratory Visit");
                    reminder.setUserId(getUserId());
                    reminder.addReminderAction(action);
                    reminder.setReminderSchedule(rs);
                    reminder.save();
                    
                }
                
                // Doctor visit reminders.
                if (hasOldDocVisitReminders()) {
                    
                    // Collected the same way as the refill and laboratory dates, into one
                    // specific-dates schedule.
                    JsonArray docVisitReminderArray = jo.get("DocVisitReminder").getAsJsonArray();
                    
                    rs = new ReminderSchedule();
                    rs.setScheduleType(ReminderSchedule.SCHEDULE_TYPE_SPECIFIC);
                    
                    for (JsonElement docVisitReminderElement : docVisitReminderArray) {
                        JsonObject docVisitReminder = docVisitReminderElement.getAsJsonObject();
                        for (JsonElement docVisitReminderSpecificElement : docVisitReminder.get("SpecificDates").getAsJsonArray()) {
                            rs.addSpecificReminder(new SpecificDateReminderSchedule(docVisitReminderSpecificElement.toString()));
                        }
                    }
                    
                    action = new ReminderAction();
                    action.setActionType(3);
                    action.setMedication(this);
                    ReminderExtraData re = new ReminderExtraData();
                    re.setActionTypeId(3);
                    // Same numeric parse of medicationId as in the medication and refill blocks.
                    re.setMedicationId(Integer.parseInt(getMedicationId()));
                    action.setExtraData(re);
                    
                    reminder = new Reminder();
                    reminder.setName("Doctor Visit");
                    reminder.setUserId(getUserId());
                    reminder.addReminderAction(action);
                    reminder.setReminderSchedule(rs);
                    reminder.save();
                    
                }
                
            }
        } catch (Exception e) {
            // Failures are only printed; the method returns normally and gives the caller no sign
            // of them.
            e.printStackTrace();
        }
        
    }

}
