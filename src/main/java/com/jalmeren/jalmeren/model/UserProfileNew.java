/*
 * Holds the profile values a client sends to update a user: identity, contact, address, medical
 * and device fields at the top level, plus a nested ExtraData for clinic, plan, payment and
 * consent values. ExtraData in turn points to a Notifications set of channel flags and an
 * ExtendedProfileInfo. Values go in through setters, and only some of them can be read back
 * through getters. ExtraData and Notifications are inner (non-static) classes, so each instance
 * belongs to an enclosing UserProfileNew, while ExtendedProfileInfo is static and stands alone. No
 * method checks, trims or converts a value; each field keeps exactly what its setter was given.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Profile/Update.
 */
public class UserProfileNew {
    /**
     * The address parts are separate strings with no combined form. zipCode is text, so leading
     * zeros and any extension stay as the caller wrote them.
     */
    private String address;
    private String city;
    private String state;
    private String zipCode;
    /**
     * ExtendedProfileInfo has its own npi field. The two are not linked, so setting this one
     * leaves that one unchanged.
     */
    private String npi;
    /**
     * This is a String here, while DrugDetailsRequest and DrugSearchRequest hold oemID as an
     * Integer. A caller moving the value between them has to convert it.
     */
    private String oemID;
    private String providerId;
    private String providerStatus;
    private String cellNumber;
    private String firstName;
    private String lastName;
    private String middleName;
    private String country;
    private String timeZone;
    /**
     * Like npi, oemID and several fields further down, it has a setter but no getter in this
     * class.
     */
    private String secretCode;
    private String position;
    /**
     * directEmail and updateDirectEmail are stored independently. updateDirectEmail is a primitive
     * boolean, so it stays false unless setUpdateDirectEmail(true) is called.
     */
    private String directEmail;
    private boolean updateDirectEmail;
    /**
     * This is a boxed Integer, so it is null rather than 0 when never set. The language and
     * languageName strings below are separate values and are not derived from it.
     */
    private Integer languageId;
    private String nationality;
    private String ethnicity;
    private String screenName;
    private String imageURL;
    /**
     * birthdate and dob are two separate strings with no conversion between them. ExtraData also
     * has its own dateofbirth, and none of the three is copied into another.
     */
    private String birthdate;
    private String dob;
    /**
     * profileEmail, directEmail and email are three independent strings; setting one does not fill
     * the others.
     */
    private String profileEmail;
    private String bloodType;
    /**
     * This is a primitive int, so a profile that never had setPregnant called reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private int pregnant;
    private String gender;
    /**
     * measurementSystem, weight and height are plain strings, and nothing here converts units. A
     * weight of "70" stays "70" whichever system is named.
     */
    private String measurementSystem;
    private String weight;
    private String height;
    /**
     * ExtraData carries a second passport field, and the two are kept separately.
     */
    private String passport;
    /**
     * This is null until setExtraData is called. Because ExtraData is an inner class, a new one
     * has to be created from an existing profile, as profile.new ExtraData().
     */
    private ExtraData extraData;
    private String email;
    private String userID;
    private String race;
    /**
     * latitude, locationTime and longitude are stored as text rather than numbers and have setters
     * only, so a coordinate such as "40.5" keeps its exact string form.
     */
    private String latitude;
    private String locationTime;
    private String longitude;
    private String language;
    private String languageName;
    private String loopSocialId;
    private String premium;
    private String privateKey;
    private String publicKey;
    /**
     * This is a string here, while Notifications keeps its push flag as a boolean; the two are
     * separate values.
     */
    private String sendPushNotification;
    private String userName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setOemID(String oemID) {
        this.oemID = oemID;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderStatus() {
        return providerStatus;
    }

    public void setProviderStatus(String providerStatus) {
        this.providerStatus = providerStatus;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setDirectEmail(String directEmail) {
        this.directEmail = directEmail;
    }

    public void setUpdateDirectEmail(boolean updateDirectEmail) {
        this.updateDirectEmail = updateDirectEmail;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getProfileEmail() {
        return profileEmail;
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmail = profileEmail;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public int getPregnant() {
        return pregnant;
    }

    public void setPregnant(int pregnant) {
        this.pregnant = pregnant;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMeasurementSystem() {
        return measurementSystem;
    }

    public void setMeasurementSystem(String measurementSystem) {
        this.measurementSystem = measurementSystem;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLoopSocialId(String loopSocialId) {
        this.loopSocialId = loopSocialId;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSendPushNotification(String sendPushNotification) {
        this.sendPushNotification = sendPushNotification;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * This class is static, so it can be created without a profile. ExtraData reads it through
     * getExtendedProfileInfo but has no setter for it.
     */
    public static class ExtendedProfileInfo {
        /**
         * fax and userFax are two separate strings; neither is derived from the other.
         */
        private String fax;
        private String userFax;
        private String npi;

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setUserFax(String userFax) {
            this.userFax = userFax;
        }

        public void setNpi(String npi) {
            this.npi = npi;
        }
    }

    /**
     * Holds clinic, plan, payment, identity and consent values. Its int and boolean fields default
     * to 0 or false, and its String and object fields stay null until set.
     */
    public class ExtraData {
        private String clinicID;
        private String clinicName;
        private String subscriptionDate;
        /**
         * tier, ms and planID are primitive ints, so each reads as 0 when its setter was never
         * called.
         */
        private int tier;
        private int ms;
        private String insurance;
        private EmergencyContacts.EmergencyContactsProfile emergencyContact;
        private String planName;
        /**
         * creditCardInfo and cardEnding are independent strings, and both have getters. cardEnding
         * is not computed from creditCardInfo.
         */
        private String creditCardInfo;
        private int planID;
        private String subscriptionMaxEncounterNo;
        /**
         * Notifications is an inner class of UserProfileNew, not of ExtraData, so a value for this
         * field is created from the enclosing profile as profile.new Notifications().
         */
        private Notifications notifications;
        private String cardEnding;
        private String compCode;
        private String employeeCode;
        private ExtendedProfileInfo extendedProfileInfo;
        private String licenseNumber;
        private String governmentID;
        private String providerWorkFlow;
        private String lastPharmacy;
        /**
         * marketingConsent and authenticated are primitive booleans, so each is false unless set
         * to true.
         */
        private boolean marketingConsent;
        /**
         * This is a third date-of-birth string, separate from the profile's birthdate and dob.
         */
        private String dateofbirth;
        private String passport;
        private String securityCode;
        private String dosespotPatientID;
        private String iHealthDevices;
        private boolean authenticated;
        private String referralCode;
        private String planMemberCount;
        private String partnersDiscount;
        /**
         * This is stored as text, and nothing in this class parses it into a number.
         */
        private String subscriptionStartMillisecond;
        private String androidAdID;

        public String getClinicID() {
            return clinicID;
        }

        public void setClinicID(String clinicID) {
            this.clinicID = clinicID;
        }

        public void setClinicName(String clinicName) {
            this.clinicName = clinicName;
        }

        public void setSubscriptionDate(String subscriptionDate) {
            this.subscriptionDate = subscriptionDate;
        }

        public void setTier(int tier) {
            this.tier = tier;
        }

        public void setMs(int ms) {
            this.ms = ms;
        }

        public void setInsurance(String insurance) {
            this.insurance = insurance;
        }

        public void setEmergencyContact(EmergencyContacts.EmergencyContactsProfile emergencyContact) {
            this.emergencyContact = emergencyContact;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getCreditCardInfo() {
            return creditCardInfo;
        }

        public void setCreditCardInfo(String creditCardInfo) {
            this.creditCardInfo = creditCardInfo;
        }

        public void setPlanID(int planID) {
            this.planID = planID;
        }

        public void setSubscriptionMaxEncounterNo(String subscriptionMaxEncounterNo) {
            this.subscriptionMaxEncounterNo = subscriptionMaxEncounterNo;
        }

        public void setNotifications(Notifications notifications) {
            this.notifications = notifications;
        }

        public String getCardEnding() {
            return cardEnding;
        }

        public void setCardEnding(String cardEnding) {
            this.cardEnding = cardEnding;
        }

        public void setCompCode(String compCode) {
            this.compCode = compCode;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public ExtendedProfileInfo getExtendedProfileInfo() {
            return extendedProfileInfo;
        }

        public void setLicenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public void setGovernmentID(String governmentID) {
            this.governmentID = governmentID;
        }

        public void setProviderWorkFlow(String providerWorkFlow) {
            this.providerWorkFlow = providerWorkFlow;
        }

        public void setLastPharmacy(String lastPharmacy) {
            this.lastPharmacy = lastPharmacy;
        }

        public void setMarketingConsent(boolean marketingConsent) {
            this.marketingConsent = marketingConsent;
        }

        public void setDateofbirth(String dateofbirth) {
            this.dateofbirth = dateofbirth;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setDosespotPatientID(String dosespotPatientID) {
            this.dosespotPatientID = dosespotPatientID;
        }

        public void setiHealthDevices(String iHealthDevices) {
            this.iHealthDevices = iHealthDevices;
        }

        public void setAuthenticated(boolean authenticated) {
            this.authenticated = authenticated;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public void setPlanMemberCount(String planMemberCount) {
            this.planMemberCount = planMemberCount;
        }

        public void setPartnersDiscount(String partnersDiscount) {
            this.partnersDiscount = partnersDiscount;
        }

        public void setSubscriptionStartMillisecond(String subscriptionStartMillisecond) {
            this.subscriptionStartMillisecond = subscriptionStartMillisecond;
        }

        public void setAndroidAdID(String androidAdID) {
            this.androidAdID = androidAdID;
        }
    }

    /**
     * Three independent channel flags, each false until its setter is called. None has a getter
     * here.
     */
    public class Notifications {
        private boolean email;
        private boolean push;
        private boolean sms;

        public void setEmail(boolean email) {
            this.email = email;
        }

        public void setPush(boolean push) {
            this.push = push;
        }

        public void setSms(boolean sms) {
            this.sms = sms;
        }
    }
}
