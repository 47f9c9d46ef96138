/*
 * Gson model for registration titles and details, their colors, and an image opacity, each bound
 * to a capitalized JSON key.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelcomeScreenTextModel {

    @SerializedName("RegistrationTitles")
    @Expose
    private String registrationTitles;
    @SerializedName("RegistrationDetails")
    @Expose
    private String registrationDetails;
    /**
     * Colors are kept as the strings the reply gives; nothing here parses or checks them.
     */
    @SerializedName("RegistrationTitleColor")
    @Expose
    private String registrationTitleColor;
    @SerializedName("RegistrationDetailsColor")
    @Expose
    private String registrationDetailsColor;
    /**
     * A boxed Float, so it stays null when the reply omits the key.
     */
    @SerializedName("RegistrationImageOpacity")
    @Expose
    private Float registrationImageOpacity;

    public String getRegistrationTitles() {
        return registrationTitles;
    }

    public void setRegistrationTitles(String registrationTitles) {
        this.registrationTitles = registrationTitles;
    }

    public String getRegistrationDetails() {
        return registrationDetails;
    }

    public void setRegistrationDetails(String registrationDetails) {
        this.registrationDetails = registrationDetails;
    }

    public String getRegistrationTitleColor() {
        return registrationTitleColor;
    }

    public void setRegistrationTitleColor(String registrationTitleColor) {
        this.registrationTitleColor = registrationTitleColor;
    }

    public String getRegistrationDetailsColor() {
        return registrationDetailsColor;
    }

    public void setRegistrationDetailsColor(String registrationDetailsColor) {
        this.registrationDetailsColor = registrationDetailsColor;
    }

    /**
     * Returns a primitive float by unboxing the field, so calling it while the field is null
     * throws NullPointerException. A value must be set or received before this is called.
     */
    public float getRegistrationImageOpacity() {
        return registrationImageOpacity;
    }

    public void setRegistrationImageOpacity(Float registrationImageOpacity) {
        this.registrationImageOpacity = registrationImageOpacity;
    }
}
