/*
 * Checks how ReminderExtraData writes its action type and optional medication and vital ids as
 * JSON, and that loading flat JSON fills the same ids.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.models.ReminderExtraData;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Exact JSON strings: TypeData is left out when neither a medication id nor a vital id is set.
 */
public class ReminderExtraDataTest {
    
    @Test
    public void testReminderExtraDataWithNoTypeData() {
        ReminderExtraData reminderExtraData = new ReminderExtraData();
        reminderExtraData.setActionTypeId(7);
        
        // The match is on the exact string, so key order and spacing matter, including the space
        // after the TypeData colon in the other cases.
        assertEquals("{\"ActionTypeID\":7}", reminderExtraData.toJson());        
    }
    
    @Test
    public void testReminderExtraDataWithMedication() {
        ReminderExtraData reminderExtraData = new ReminderExtraData();
        // An action type of 0 is still written, so zero is not treated as unset.
        reminderExtraData.setActionTypeId(0);        
        // The medication id alone produces a TypeData object holding only medicationID.
        reminderExtraData.setMedicationId(12345);
        
        assertEquals("{\"ActionTypeID\":0,\"TypeData\": {\"medicationID\":12345}}", reminderExtraData.toJson());
    }
    
    @Test
    public void testReminderExtraDataWithVital() {
        ReminderExtraData reminderExtraData = new ReminderExtraData();
        reminderExtraData.setActionTypeId(8);
        // A vital id alone gives a TypeData object holding only vitalID.
        reminderExtraData.setVitalId(12345);

        assertEquals("{\"ActionTypeID\":8,\"TypeData\": {\"vitalID\":12345}}", reminderExtraData.toJson());
    }    
    
    @Test
    public void testFullReminderExtraData() {
        ReminderExtraData reminderExtraData = new ReminderExtraData();
        reminderExtraData.setActionTypeId(0);
        reminderExtraData.setMedicationId(12345);
        // With both ids set, medicationID is written before vitalID.
        reminderExtraData.setVitalId(12345);
        
        assertEquals("{\"ActionTypeID\":0,\"TypeData\": {\"medicationID\":12345,\"vitalID\":12345}}", reminderExtraData.toJson());
    }
    
    @Test
    public void loadFromJsonFillsTheIds() {
        ReminderExtraData reminderExtraData = new ReminderExtraData();
        // The input is flat, with medicationID and vitalID beside ActionTypeID rather than inside
        // a TypeData object.
        reminderExtraData.loadFromJson(com.google.gson.JsonParser.parseString("{\"ActionTypeID\":1,\"medicationID\":12345,\"vitalID\":2}").getAsJsonObject());

        // The ids 12345 and 2 come back nested under TypeData, medicationID before vitalID, as in
        // the full case above.
        assertEquals("{\"ActionTypeID\":1,\"TypeData\": {\"medicationID\":12345,\"vitalID\":2}}", reminderExtraData.toJson());
    }
}
