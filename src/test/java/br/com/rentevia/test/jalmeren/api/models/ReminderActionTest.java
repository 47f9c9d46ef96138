/*
 * Checks the exact JSON that ReminderAction.toJson writes for three action types, using a fresh
 * action from setUp for each test.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.models.ReminderAction;
import br.com.rentevia.jalmeren.api.models.ReminderExtraData;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class ReminderActionTest {
    
    public ReminderAction reminderAction;
    
    @Before
    public void setUp() {
        reminderAction = new ReminderAction();
    }
    
    @Test
    public void testReminderActionWithoutExtras() {
        reminderAction.setActionType(7);
        reminderAction.setNotes("Some notes...");
        
        // With no extra data set, the output still holds an extraData object whose ActionTypeID
        // copies actionType 7, and medicationID reads 0.
        assertEquals("{\"actionType\":7,\"medicationID\":0,\"extraData\":{\"ActionTypeID\":7},\"notes\":\"Some notes...\"}", reminderAction.toJson());
    }
    
    @Test
    public void testReminderActionWithMedicationsExtras() {
        reminderAction.setNotes("Some notes...");
        ReminderExtraData extraData = new ReminderExtraData();
        reminderAction.setExtraData(extraData);
        reminderAction.setActionType(0);
        // The medication id is set after the extra data is attached, yet the expected output
        // carries 12345 both at top level and inside TypeData; the space after "TypeData": is part
        // of the exact match.
        reminderAction.setMedicationId(12345);
        
        assertEquals("{\"actionType\":0,\"medicationID\":12345,\"extraData\":{\"ActionTypeID\":0,\"TypeData\": {\"medicationID\":12345}},\"notes\":\"Some notes...\"}", reminderAction.toJson());
    }
    
    @Test
    public void testReminderActionWithVitalExtras() {
        reminderAction.setNotes("Some notes...");
        ReminderExtraData extraData = new ReminderExtraData();
        // The vital id goes on the extra data itself and appears as vitalID inside TypeData, while
        // the top-level medicationID stays 0.
        extraData.setVitalId(12345);
        reminderAction.setExtraData(extraData);
        reminderAction.setActionType(8);
                
        assertEquals("{\"actionType\":8,\"medicationID\":0,\"extraData\":{\"ActionTypeID\":8,\"TypeData\": {\"vitalID\":12345}},\"notes\":\"Some notes...\"}", reminderAction.toJson());
    }
    
}
