package com.jalmeren.jalmeren.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalmeren.jalmeren.activities.calculations.DailyCaloricIntakeActivity;
import com.jalmeren.jalmeren.activities.conditions.MedlinePlusActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/** The rules of BaseView that screens rely on, through a real screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewRulesTest {

    /**
     * MedlinePlusActivity stands in as a concrete BaseView. An empty summary extra is all it is
     * given.
     */
    private BaseView open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MedlinePlusActivity.class).putExtra("summary", "");
        return Robolectric.buildActivity(MedlinePlusActivity.class, start).setup().get();
    }

    /**
     * This is the "user" file that both BaseView and Engine read and write.
     */
    private SharedPreferences userFile() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Test
    public void preferencesLiveInTheUserFileSharedWithEngine() {
        // Written before the screen opens, so screen.user picks it up at creation.
        userFile().edit().putString("loginUserId", "u-17").commit();
        BaseView screen = open();
        assertEquals("u-17", screen.user.getUserId());

        screen.storePreferences("Clinic_Name", "North Clinic");
        screen.storePreferences("logged", true);
        assertEquals("North Clinic", userFile().getString("Clinic_Name", null));
        assertEquals("North Clinic", Engine.getInstance().restorePreferences(screen, "Clinic_Name"));
        assertTrue(screen.isLoggedIn());

        // A missing string reads as "". A boolean stored under the key reads as null from the
        // string getter, and a string key reads as false from the boolean getter.
        assertEquals("", screen.restorePreferences("never_written"));
        assertNull(screen.restorePreferences("logged"));
        assertFalse(screen.restorePreferencesBoolean("Clinic_Name"));

        screen.storePreferences("passcode", "1234");
        // Clearing with true drops the login, the passcode and the logged flag, but Clinic_Name
        // survives.
        screen.clearPreferences(true);
        assertFalse(screen.isLoggedIn());
        assertEquals("", screen.restorePreferences("loginUserId"));
        assertEquals("", screen.restorePreferences("passcode"));
        assertEquals("North Clinic", screen.restorePreferences("Clinic_Name"));
    }

    @Test
    public void metricOnlyWhenTheMeasurementSystemIsOne() {
        BaseView screen = open();
        // Only "1" counts as metric; "0" and null both read as not metric, and null does not
        // throw.
        Engine.getInstance().ms = "1";
        assertTrue(screen.isMetric());
        Engine.getInstance().ms = "0";
        assertFalse(screen.isMetric());
        Engine.getInstance().ms = null;
        assertFalse(screen.isMetric());
    }

    @Test
    public void weightPickerHandsTheScreenTheNumberAndUnit() {
        Engine.getInstance().ms = "0";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DailyCaloricIntakeActivity.class);
        DailyCaloricIntakeActivity screen = Robolectric.buildActivity(DailyCaloricIntakeActivity.class, start).setup().get();
        TextView calories = screen.findViewById(R.id.cals);
        TextView barTitle = screen.getActionBar().getCustomView().findViewById(R.id.txtCancel);
        assertEquals("Daily Caloric Intake", barTitle.getText().toString());
        // signed out: male, 35, 68 in, 150 lbs, little exercise
        assertEquals("1951", calories.getText().toString());

        screen.findViewById(R.id.weight).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Child 0 is the whole-number wheel. Its item index equals the pound value, so 150 lbs
        // sits at index 150.
        WheelView whole = (WheelView) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        assertEquals(150, whole.getCurrentItem());
        whole.setCurrentItem(180);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The choice is applied through posted work, so the main looper is drained before reading.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("180.0 lbs", ((TextView) screen.findViewById(R.id.weight)).getText().toString());
        // Going from 150 to 180 lbs, with everything else the same, raises 1951 to 2176, which is
        // 225 kcal for 30 lbs.
        assertEquals("2176", calories.getText().toString());
    }

    @Test
    public void exactAgeCountsOnlyBirthdaysAlreadyReached() {
        BaseView screen = open();
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.DAY_OF_MONTH, -3);
        // Thirty years and three days back, the birthday has passed, so the age is 30. Moving the
        // date six days later puts the birthday three days ahead, so the age is 29.
        assertEquals(30, screen.getExactAge(birth.getTime()));
        birth.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(29, screen.getExactAge(birth.getTime()));
    }
}
