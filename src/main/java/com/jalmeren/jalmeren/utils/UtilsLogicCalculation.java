/*
 * Converts heights between inches and centimetres and weights between kilograms and pounds. Height
 * results are reformatted into metres or a feet.inches string.
 */
package com.jalmeren.jalmeren.utils;

import br.com.rentevia.jalmeren.api.models.UserProfile;

public class UtilsLogicCalculation {

    /**
     * Converts inches to centimetres, then to metres by string length. For example, "70" gives
     * 177.8 cm, and "177.8" has more than two characters, so the result is 1.778.
     */
    public static float convertHeightFromUsToMetric(String data) {
        float convertedHeight = (float) (Float.parseFloat(data) * 2.54);
        UserProfile userProfile = new UserProfile();
        userProfile.setMeasurementSystem("1");
        userProfile.setHeight("" + convertedHeight);
        return getHeightAsMeterAndCm("" + convertedHeight);
    }

    public static String convertHeightFromMetricToUS(String data) {
        float convertedHeight = (float) (Float.parseFloat(data) / 2.54);
        UserProfile userProfile = new UserProfile();
        userProfile.setMeasurementSystem("0");
        userProfile.setHeight("" + convertedHeight);
        return getHeightAsFeetAndInches("" + convertedHeight, "0");
    }

    /**
     * Chooses the conversion by character count. Longer than two characters divides by 100;
     * exactly two becomes a fraction after stripping apostrophes, e.g. "85" gives 0.85; one
     * character is parsed as is.
     */
    public static float getHeightAsMeterAndCm(String cm) {
        float h = 0;
        if (cm.length() > 2) {
            h = Float.parseFloat(cm) / 100;
        } else if (cm.length() == 2) {
            h = Float.parseFloat(("0." + cm).replace("'", ""));
        } else {
            h = Float.parseFloat(cm);
        }
        return h;
    }

    /**
     * Returns feet and whole inches joined by a dot, not decimal feet. For example, "70" inches
     * gives 5.8333335 feet, so 5 feet and 0.8333335 × 12 ≈ 10 inches, giving "5.10". An isUS other
     * than "0", or a parse failure, returns null.
     */
    public static String getHeightAsFeetAndInches(String cm, String isUS) {
        String f = null;

        if (isUS.equals("0")) {
            // US Height
            try {
                float feet = Float.parseFloat(cm) / 12;
                String feetStr = "" + feet;
                int wholeFeet = Integer.parseInt(feetStr.split("\\.")[0]);
                float decimal = Float.parseFloat("0." + feetStr.split("\\.")[1]) * 12;
                // Rounds leftover inches to whole numbers; 11.6 becomes 12, which rolls over to
                // the next foot.
                decimal = Math.round(Math.round(decimal));
                if (decimal >= 12) {
                    wholeFeet++;
                    decimal -= 12;
                }

                f = ("" + wholeFeet).split("\\.")[0] + "." + ("" + decimal).split("\\.")[0];

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return f;
    }


    /**
     * Rounds to whole pounds: 70 kg times 2.2046 is 154.322, returned as 154.0.
     */
    public static float convertWeightFromMetricToUs(String data) {//Metric to US
        double convertedWeight = (Float.parseFloat(data) * 2.2046);
        return (float) Math.round(convertedWeight);
    }

    public static float convertWeightFromUsToMetric(String data) {// US to metric
        double convertedWeight = (Float.parseFloat(data) / 2.2046);
        return (float) Math.round(convertedWeight);
    }

}
