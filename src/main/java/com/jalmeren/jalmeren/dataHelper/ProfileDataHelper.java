/*
 * Validates a patient's birth date and state against clinic settings held in StoreDataPreferences:
 * a minimum age, a maximum age and a list of accepted states. Each check reads its preference keys
 * on every call, so a changed setting takes effect at the next check. checkStates also shows an
 * alert when it rejects a state.
 */
package com.jalmeren.jalmeren.dataHelper;

import android.content.Context;

import com.jalmeren.jalmeren.utils.ConversionUtil;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.StoreDataPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileDataHelper {

    Context context;

    StoreDataPreferences storePref;

    public ProfileDataHelper(Context c) {
        this.context = c;
        storePref = new StoreDataPreferences(context);

    }

    /**
     * Returns true when the patient is younger than the clinic minimum. The minimum is the stored
     * value, or 0 when none is stored, which makes the result false for any past birth date. If
     * the date fails to parse, d stays the current time and the limit stays at 18. Example: if
     * getAge yields 16 and the stored minimum is "18", the result is true.
     */
    public boolean checkage(String value) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        int age = 18;

        try {
            d = f.parse(value);
            // minimum registration age configured for the clinic
            age = Integer.parseInt(!storePref.restorePreferences("Clinic_RegisterMinAge").isEmpty() ? storePref.restorePreferences("Clinic_RegisterMinAge") : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }


        ConversionUtil utilObject = new ConversionUtil();
        return utilObject.getAge(d) < age;
    }

    /**
     * When location checks are off, returns true without looking at state. Otherwise the match is
     * substring containment on the stored string, so "TX" is accepted by "TX,CA", and an empty
     * state is always accepted.
     */
    public boolean checkStates(String state) {
        boolean isacceptNewPatients = storePref.restorePreferencesBoolean("Clinic_enablePatientLocation");

        if (isacceptNewPatients) {


            boolean isValid = true;


            if (storePref.restorePreferences("acceptPatientsFromStates").contains(state)) {

                isValid = true;

                return isValid;
            } else
                isValid = false;

            if (!isValid) {
                // On rejection the stored out-of-state message is shown, or a fixed fallback text
                // when that message is empty.
                String messaged = storePref.restorePreferences("outofStateMessage");

                if (messaged.isEmpty())
                    Engine.getInstance().iosLikeAlert(context, "Clinic state is not set correctly.");

                else
                    Engine.getInstance().iosLikeAlert(context, messaged + "");
                isValid = false;


            }

            return isValid;
        }

        return true;
    }


    /**
     * The maximum is the stored value, defaulting to 1000 when unset, and a zero or negative value
     * turns the check off. The age must be strictly below the maximum, so with 65 a 65-year-old
     * fails. An unparsable date returns false. A non-numeric stored value throws before the try.
     */
    public boolean isValidMaxAge(String givenDob) {



        int maxAllOWEDAge = 1000;

        if(!storePref.restorePreferences("Clinic_maxPatientAge").isEmpty())
            maxAllOWEDAge =Integer.parseInt(storePref.restorePreferences("Clinic_maxPatientAge"));
        else
            maxAllOWEDAge=1000;


        if (maxAllOWEDAge > 0) {

            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date dateObject;
                Date d = formatter.parse(givenDob);
                dateObject = d;

                int calculatedAge = getExactAge(dateObject);

                if (calculatedAge < maxAllOWEDAge) {

                    return true;
                } else
                    return false;
            } catch (Exception e) {
                return false;
            }
        } else
            return true;


    }

    /**
     * Example: a birth date 30 years and a few days back gives a difference that falls early in
     * 2000, so getYear returns 100 and the result is 30. A future date gives a negative age.
     */
    protected int getExactAge(Date dob) {
        long ageInMillis = new Date().getTime() - dob.getTime();

        // elapsed time as a date since 1970, so the year minus 70 is the age in years
        Date age = new Date(ageInMillis);
        return age.getYear() - 70;
    }
}
