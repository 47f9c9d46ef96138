/*
 * Holds request codes as static constants and one eagerly created instance reached through
 * getInstance. That instance carries provider workflow codes plus card info, password and email
 * strings. Every caller shares this one object, so a value set anywhere is seen everywhere until
 * it is overwritten.
 */
package com.jalmeren.jalmeren.utils;

public class ConstantEngine {

    public static final int SELECT_PHYSICIAN_CODE=33;
    public static final int STORE_CREDIT_CARD_CALLBACK_CODE = 658;
    public static final int STORE_CREDIT_CARD_FOR_DELIVERY_SERVICE = 659;
    public static final int FROM_SUBSCRIPTION_CALLBACK_CODE = 104;
    private static final ConstantEngine ourInstance = new ConstantEngine();


    public static ConstantEngine getInstance() {
        return ourInstance;
    }

    private ConstantEngine() {
    }
    /**
     * These are instance fields, read through getInstance(); the codes run 25 to 32, and
     * SELECT_PHYSICIAN_CODE continues at 33.
     */
    public final int PROVIDER_GUIDELINES_CODE=25;
    public final int PROVIDER_GOVERNMENT_ID_CODE=26;
    public final int PROVIDER_AUDIO_VIDEO_SCREEN_CODE=27;
    public final int PROVIDER_EPRESCRIPTION_CODE=28;
    public final int PROVIDER_EDUCATIONAL_MATERIAL_CODE=29;
    public final int PROVIDER_DISCHARGE_INSTRUCTION_CODE=30;
    public final int PROVIDER_COMPLETE_CASE_CODE=31;
    public final int PROVIDER_CHARGE_CODE=32;
    /**
     * Step codes in the same order as the codes 25 to 31; the charge code 32 has no entry here.
     */
    public final String PROVIDER_WORKFLOW = "PG,GI,AV,EP,EM,DI,CC"; // Guidelines,Government Issue,AudioVideo,ePrescription,Educational Material, Discharge,Complete Case.
    private String Cardinfo;
    private String password;
    private String email;

    public String getCardinfo() {
        return Cardinfo;
    }

    public void setCardinfo(String cardinfo) {
        Cardinfo = cardinfo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
