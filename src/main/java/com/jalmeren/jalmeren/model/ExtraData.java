/*
 * Groups account-level values such as tier, clinic, company, member, contact numbers, birth date,
 * card details, subscription, consent, dashboard switches, passcode, password, plan data and a
 * Notifications object into one plain container. It carries no JSON annotations, so a
 * field-name-based mapper matches each property by its exact field name. Wrapper types (Integer,
 * Boolean) read null when unset, while the primitive int and boolean fields read 0 or false, so
 * callers cannot tell an unset primitive from a real zero or false.
 */
package com.jalmeren.jalmeren.model;

public class ExtraData {

    /**
     * Integer, so an unset tier is null; getTier passes it through and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer tier;

    private String clinicName;

    /**
     * Boolean wrapper with three states: true, false, or null when never set.
     */
    private Boolean activated;

    private String compCode;

    private String clinicID;

    private String companyName;

    /**
     * Stored as a number, not text, so a code entered as 0123 reads back as 123.
     */
    private Integer passCode;

    private String memberID;

    /**
     * phoneNumber and cellNumber are separate fields with separate accessors; setting one does not
     * touch the other.
     */
    private String phoneNumber;
    private String cellNumber;

    private String dateofbirth;

    private String creditCardInfo;

    /**
     * Primitive int, so it is 0 until set.
     */
    private int ms;

    private String subscriptionDate;

    /**
     * corpUser and marketingConsent are Boolean wrappers, null until set.
     */
    private Boolean corpUser;

    private Boolean marketingConsent;

    private String options;

    private String allergies;

    /**
     * Primitive boolean; defaults to false, so this dashboard switch is off until something sets
     * it.
     */
    private boolean dashboardHeartDiseaseEnabled;

    private Notifications notifications;
    private String cardEnding;

    /**
     * These accessors appear before the password field declared further down; Java resolves the
     * field regardless of order.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The field and its accessors use the spelling Disabetes, so any mapper binding by name
     * expects that exact spelling.
     */
    private boolean dashboardDisabetesEnabled;

    private boolean passCodeEnabled;

    private String password;

    private String planName;

    /**
     * planID and planMemberCount are primitive ints, so both read 0 when never set.
     */
    private int planID;

    private int planMemberCount;

    public Integer getPassCode() {
        return passCode;
    }

    public void setPassCode(Integer passCode) {
        this.passCode = passCode;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }


    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompCode() {
        return compCode;
    }


    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }


    public String getCompanyName() {
        return companyName;
    }


    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public String getMemberID() {
        return memberID;
    }


    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }


    public Boolean getMarketingConsent() {
        return marketingConsent;
    }

    public void setMarketingConsent(Boolean marketingConsent) {
        this.marketingConsent = marketingConsent;
    }

    public String getClinicName() {
        return clinicName;
    }


    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }


    public String getDateofbirth() {
        return dateofbirth;
    }


    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }


    public String getSubscriptionDate() {
        return subscriptionDate;
    }

    public void setSubscriptionDate(String subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }


    public Integer getTier() {
        return tier;
    }


    public void setTier(Integer tier) {
        this.tier = tier;
    }

    public int getMs() {
        return ms;
    }


    public void setMs(int ms) {
        this.ms = ms;
    }


    public Boolean getActivated() {
        return activated;
    }


    public void setActivated(Boolean activated) {
        this.activated = activated;
    }


    public String getCellNumber() {
        return cellNumber;
    }


    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }


    public String getCreditCardInfo() {
        return creditCardInfo;
    }


    public void setCreditCardInfo(String creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }


    public String getOptions() {
        return options;
    }


    public void setOptions(String options) {
        this.options = options;
    }


    public String getAllergies() {
        return allergies;
    }


    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }


    public String getCardEnding() {
        return cardEnding;
    }


    public void setCardEnding(String cardEnding) {
        this.cardEnding = cardEnding;
    }


    public Boolean getCorpUser() {
        return corpUser;
    }

    public void setCorpUser(Boolean corpUser) {
        this.corpUser = corpUser;
    }

    public boolean isDashboardHeartDiseaseEnabled() {
        return dashboardHeartDiseaseEnabled;
    }

    public void setDashboardHeartDiseaseEnabled(boolean dashboardHeartDiseaseEnabled) {
        this.dashboardHeartDiseaseEnabled = dashboardHeartDiseaseEnabled;
    }

    public boolean isDashboardDisabetesEnabled() {
        return dashboardDisabetesEnabled;
    }

    public void setDashboardDisabetesEnabled(boolean dashboardDisabetesEnabled) {
        this.dashboardDisabetesEnabled = dashboardDisabetesEnabled;
    }

    public boolean isPassCodeEnabled() {
        return passCodeEnabled;
    }

    public void setPassCodeEnabled(boolean passCodeEnabled) {
        this.passCodeEnabled = passCodeEnabled;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public int getPlanMemberCount() {
        return planMemberCount;
    }

    public void setPlanMemberCount(int planMemberCount) {
        this.planMemberCount = planMemberCount;
    }

    /**
     * Returns the stored Notifications reference itself, so changes made through it affect this
     * object's state.
     */
    public Notifications getNotifications() {
        return notifications;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }
}
