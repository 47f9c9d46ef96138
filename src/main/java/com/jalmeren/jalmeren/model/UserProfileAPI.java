/*
 * Holds a full user profile that is read from replies and also sent back as an update body. Most
 * fields are read-only Strings, and only nationality, extraData and passport have setters, so
 * those are the only values code can change here before resending. The class is Serializable, and
 * that holds because every field is a String or an Integer.
 */
package com.jalmeren.jalmeren.model;

import java.io.Serializable;

/**
 * Request body of POST Profile/Update. Reply of GET Profile/{USERID}, GET
 * Profile/UserProfile/{clinicId}/{userId}/{userName}, POST Parkway/Login.
 */
public class UserProfileAPI implements Serializable {
    private String screenName;
    private String firstName;
    private String lastName;
    private String middleName;
    private String address;
    private String city;
    private String state;
    private String country;
    private String timeZone;
    private String secretCode;
    private String directEmail;
    private String race;
    private String ethnicity;
    private String nationality;
    private String position;
    /**
     * extraData is kept as a String here, while Profile carries a field of the same name as a Gson
     * JsonObject. Moving between the two means converting the text.
     */
    private String extraData;
    private String passport;
    /**
     * languageId is a boxed Integer that may be null, and unboxing it without a check throws.
     * language and languageName are separate Strings.
     */
    private Integer languageId;
    private String zipCode;
    private String cellNumber;
    /**
     * email, profileEmail and directEmail are three separate fields with their own getters, and
     * none is derived from another.
     */
    private String profileEmail;
    private String bloodType;
    private String gender;
    private String pregnant;
    private String email;
    /**
     * height and weight are Strings stored beside measurementSystem; this class does not parse or
     * convert between them.
     */
    private String height;
    private String weight;
    private String privateKey;
    private String publicKey;
    /**
     * dob and birthdate are two separate fields, so code must pick the one the reply actually
     * fills.
     */
    private String dob;
    private String providerStatus;
    private String measurementSystem;
    private String imageURL;
    /**
     * latitude, longitude and locationTime are Strings and must be parsed before any numeric use.
     */
    private String latitude;
    private String locationTime;
    private String longitude;
    private String language;
    private String languageName;
    private String loopSocialId;
    /**
     * premium, sendPushNotification, pregnant and providerStatus are Strings rather than booleans,
     * so callers compare them as text.
     */
    private String premium;
    private String sendPushNotification;
    /**
     * userName, screenName and userID are independent fields, each returned as received.
     */
    private String userName;
    private String userID;
    private String birthdate;
    private String providerId;

    public String getScreenName() {
        return screenName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public String getDirectEmail() {
        return directEmail;
    }

    public String getRace() {
        return race;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPosition() {
        return position;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public String getProfileEmail() {
        return profileEmail;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getGender() {
        return gender;
    }

    public String getPregnant() {
        return pregnant;
    }

    public String getEmail() {
        return email;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getDob() {
        return dob;
    }

    public String getProviderStatus() {
        return providerStatus;
    }

    public String getMeasurementSystem() {
        return measurementSystem;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLoopSocialId() {
        return loopSocialId;
    }

    public String getPremium() {
        return premium;
    }

    public String getSendPushNotification() {
        return sendPushNotification;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getProviderId() {
        return providerId;
    }
}
