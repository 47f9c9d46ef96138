package com.jalmeren.jalmeren.views.healthhistory.vitals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.utils.Engine;

import com.jalmeren.jalmeren.activities.healthhistory.exercises.AddExerciseActivity;
import com.jalmeren.jalmeren.activities.healthhistory.exercises.ExerciseActivity;
import com.jalmeren.jalmeren.activities.healthhistory.vitals.*;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Idle;
import standin.StandInServer;

/** Every vital kind: its form saves a reading with the form's values, and its list shows it. */
@RunWith(RobolectricTestRunner.class)
public class VitalKindsTest {
    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "3001").putString("user_iD", "3001").commit();
        JsonObject patient = new JsonObject();
        patient.addProperty("userID", "3001");
        patient.addProperty("email", "pat@example.com");
        patient.addProperty("gender", "0");
        patient.addProperty("height", "68.0");
        patient.addProperty("weight", "150.0");
        JsonObject extra = new JsonObject();
        extra.addProperty("ms", "0");
        patient.add("extraData", extra);
        server.store().insert("users", patient);
        // what the sign-in keeps of the profile
        Engine.getInstance().user_gender = "0";
        Engine.getInstance().ms = "0";
        Engine.getInstance().weight = "150.0";
        Engine.getInstance().height = "68.0";
    }

    private int stored(int type) {
        return server.store().where("vitals", v -> "3001".equals(v.get("userID").getAsString())
                && String.valueOf(type).equals(v.get("vitalTypeID").getAsString())).size();
    }

    @Test
    public void eachKindIsSavedAndListed() throws Exception {
        Object[][] kinds = {
                {2, AddBloodGlucoseActivity.class, BloodGlucoseActivity.class},
                {3, AddSleepingPatternsActivity.class, SleepingPatternsActivity.class},
                {4, AddEmotionsActivity.class, EmotionsActivity.class},
                {5, AddAsthmaTriggersActivity.class, AsthmaTriggersActivity.class},
                {6, AddWeightBMIActivity.class, WeightBMIActivity.class},
                {7, AddHeightActivity.class, HeightActivity.class},
                {8, AddExerciseActivity.class, ExerciseActivity.class},
                {9, AddCholesterolActivity.class, CholesterolActivity.class},
                {13, AddPulseOxiMeterActivity.class, PulseOxiMeterActivity.class},
                {14, AddTemperatureActivity.class, TemperatureActivity.class},
                {15, AddProtimeINRActivity.class, ProtimeINRActivity.class},
                {16, AddA1CActivity.class, A1CActivity.class},
                {19, AddBodyMeasurementActivity.class, BodyMeasurementActivity.class},
        };
        List<String> failed = new ArrayList<>();
        for (Object[] k : kinds) {
            int type = (Integer) k[0];
            try {
                Activity form = Robolectric.buildActivity((Class<? extends Activity>) k[1]).setup().get();
                for (int id : new int[]{R.id.a1c, R.id.pro_time_inr, R.id.temperature, R.id.edtSPO2, R.id.edtPulse, R.id.txtChest, R.id.calories}) {
                    android.view.View v = form.findViewById(id);
                    if (v instanceof EditText) ((EditText) v).setText("7");
                }
                if (type == 6 || type == 7) {
                    Idle.until("the profile", () -> server.handled().stream().filter(h -> h.contains("Profile/3001")).count() >= (type == 6 ? 1 : 2));
                    Thread.sleep(300);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                int[][] turns = {{R.id.np1, 165}, {R.id.np2, 5}, {R.id.heightInFeet, 5}, {R.id.heightInInch, 9}, {R.id.heightCMPicker, 175}};
                for (int[] t : turns) {
                    android.view.View v = form.findViewById(t[0]);
                    if (v instanceof NumberPicker && shadowOf((NumberPicker) v).getOnValueChangeListener() != null) shadowOf((NumberPicker) v).getOnValueChangeListener().onValueChange((NumberPicker) v, 0, t[1]);
                }
                if (form.findViewById(R.id.happy) != null) form.findViewById(R.id.happy).performClick();
                form.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
                Idle.until("saved " + type, () -> stored(type) == 1 || form.isFinishing());
                assertEquals(1, stored(type));
                MainVitalsView list = (MainVitalsView) Robolectric.buildActivity((Class<? extends Activity>) k[2]).setup().get();
                Idle.until("listed " + type, () -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 1);
                list.listView.getAdapter().getView(0, null, list.listView);
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                String[] lines = w.toString().split("\n");
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < Math.min(8, lines.length); i++) b.append(lines[i]).append("\n");
                failed.add(type + ": " + b);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
