package com.jalmeren.jalmeren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.SecurityLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Idle;
import standin.StandInServer;

/** Engine's clinic settings, localization and inactivity lock, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private StandInServer server;
    private Activity activity;
    private Engine engine;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // engine is read only after getNewInstance(), so the field refers to the instance that
        // call leaves in place.
        Engine.getInstance().getNewInstance();
        engine = Engine.getInstance();
        // Clearing the map makes the first localization assertion see the fallback "OK".
        LanguageUtils.getInstance().languageMap.clear();
    }

    @Test
    public void clinicDetailsStoresTheSettingsUnderTheKeysTheScreensRead() throws Exception {
        JsonObject config = server.store().find("clinics", "clinicID", "100567").getAsJsonObject("clinicConfig");
        // The store's clinic config is edited in place before clinicDetails fetches it. Two
        // settings are strings ("true", "16"), to check they arrive as a boolean and as a number.
        config.addProperty("publicClinic", false);
        config.addProperty("requireCreditCard", true);
        config.addProperty("ignoreProviderState", "true");
        config.addProperty("patientMinAge", "16");

        engine.user_iD = "2001";
        engine.clinicDetails(activity, "100567");
        // Waits until the minimum-age key is stored before reading any setting.
        Idle.until("the clinic's settings", () -> !engine.restorePreferences(activity, "Clinic_patientminAge").isEmpty());

        assertEquals("MedAtWork Clinic", engine.restorePreferences(activity, "Clinic_Name"));
        assertTrue(engine.restorePreferencesBoolean(activity, "Clinic_requireCreditCard"));
        assertFalse(engine.restorePreferencesBoolean(activity, "Clinic_publicClinic"));
        assertTrue(engine.restorePreferencesBoolean(activity, "Clinic_ignoreProviderState"));
        assertEquals(16, Integer.parseInt(engine.restorePreferences(activity, "Clinic_patientminAge")));
    }

    @Test
    public void localizationFillsTheStringsOfTheChosenLanguage() throws Exception {
        assertEquals("OK", engine.getLocalizedString("kOk", "OK"));
        boolean[] loaded = {false};
        LanguageUtils.getInstance().setLocalization(activity, "398", "93", result -> loaded[0] = result);
        Idle.until("the localized strings", () -> loaded[0]);

        assertEquals("Đồng ý", engine.getLocalizedString("kOk", "OK"));
        // An unknown key returns the given default.
        assertEquals("Untranslated", engine.getLocalizedString("kNoSuchKey", "Untranslated"));
    }

    @Test
    public void inactivityTimeOutTakesMinutesWithDecimals() {
        // 1.5 minutes is 90 s: no lock at 89 s, SecurityLockActivity at 90 s.
        engine.activityTimeOutmin = "1.5";
        engine.securityPinCode = "1234";
        engine.timeHandlingStart(activity);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SecurityLockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneNumbersOfTheUnitedStatesNeedTenDigits() {
        // Ten digits pass for the United States; seven do not. A valid number returns "Ok",
        // anything else another text.
        assertEquals("Ok", engine.phoneNumberValidation(activity, "United States", "(555) 123-4567"));
        assertNotEquals("Ok", engine.phoneNumberValidation(activity, "United States", "555-1234"));
        // A United Kingdom number with + and spaces passes; letters do not.
        assertEquals("Ok", engine.phoneNumberValidation(activity, "United Kingdom", "+44 20 7946 0958"));
        assertNotEquals("Ok", engine.phoneNumberValidation(activity, "United Kingdom", "call me"));
    }
}
