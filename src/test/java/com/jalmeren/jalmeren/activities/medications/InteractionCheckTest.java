/*
 * Checks what happens when the user picks a medicine that interacts with one already on their
 * list: the add screen must start the interaction screen instead of saving. Setup stores one
 * medication for user 3101 on the server. It puts the same id in shared preferences and in the
 * Engine singleton, so the screen and the server check the same list. The test then drives the
 * pick dialog, returns a chosen package as the picker's result and taps Next. Last, it inspects
 * the started activity and the server's medication table.
 */
package com.jalmeren.jalmeren.activities.medications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.interactions.UserInteractionsActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.Idle;
import standin.StandInServer;

/** Adding a medicine that interacts with one the user takes shows the interactions before saving. */
@RunWith(RobolectricTestRunner.class)
public class InteractionCheckTest {

    private StandInServer server;

    @Before
    public void takesLisinopril() throws Exception {
        server = StandInServer.start();
        JsonObject lisinopril = new JsonObject();
        lisinopril.addProperty("userID", "3101");
        lisinopril.addProperty("medicationID", 1001);
        lisinopril.addProperty("drugID", "1");
        lisinopril.addProperty("drugName", "Lisinopril 10 mg");
        server.store().insert("restMedications", lisinopril);
        // Both preference keys and Engine.user_iD carry 3101, the stored row's userID, so the
        // later count of 1 refers to this row.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_iD", "3101").putString("loginUserId", "3101").commit();
        Engine.getInstance().user_iD = "3101";
        // The dependent and prescription type are set here explicitly rather than left to whatever
        // the Engine singleton already holds.
        Engine.getInstance().currentDependentData = null;
        Engine.getInstance().ePrescriptionType = 1;
    }

    @Test
    public void ibuprofenOpensTheInteractionsAndIsNotSavedYet() throws Exception {
        AddMedicationActivity add = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
        Intent chosen = new Intent()
                .putExtra("package", "{\"GenericProductName\":\"Ibuprofen 200 mg\",\"LexiGenProductId\":401,\"LexiGenDrugId\":\"4\"}")
                .putExtra("ndc", "00904-5853").putExtra("strength", "200 mg").putExtra("name", "Ibuprofen");
        add.findViewById(R.id.select_medication_uibutton).performClick();
        // Item 0 of the dialog starts the medicine picker. Its started intent is then answered
        // with RESULT_OK and the chosen package, as though the user had picked it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        add.findViewById(R.id.txtNext).performClick();

        // The request code is private, so it is read by reflection. Waiting on that code picks out
        // the interaction check from any other start.
        Intent interactions = Idle.startedForResult("the interaction check", add,
                ReflectionHelpers.<Integer>getStaticField(AddMedicationActivity.class, "REQUEST_CODE_CHECK_INTERACTIONS")).intent;
        assertEquals(UserInteractionsActivity.class.getName(), interactions.getComponent().getClassName());
        // Still one row: the ibuprofen was not saved, and the screen stays open waiting for the
        // interaction result.
        assertEquals(1, server.store().findAll("restMedications", "userID", "3101").size());
        assertTrue(!add.isFinishing());
    }
}
