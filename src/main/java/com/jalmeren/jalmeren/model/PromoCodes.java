/*
 * Maps a promo code record through Gson. It holds the code, its clinic ID and record ID, an amount
 * with an amountType, a count, usage and maximum usage counts, and an expiration date. No rule
 * here ties the fields together: usageCount is never compared with maxUsageCount, and
 * expirationDate is never parsed.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodes {

    @SerializedName("clinicId")
    @Expose
    private String clinicId;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Both amount and amountType are Integer, so a fractional JSON amount fails to parse instead
     * of rounding.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("amountType")
    @Expose
    private Integer amountType;

    /**
     * Boxed like every number here. If usageCount or maxUsageCount is missing, a comparison such
     * as getUsageCount() < getMaxUsageCount() unboxes null and throws NullPointerException.
     */
    @SerializedName("usageCount")
    @Expose
    private Integer usageCount;

    /**
     * Kept as the raw string sent, so any expiry check must parse it first.
     */
    @SerializedName("expirationDate")
    @Expose
    private String expirationDate;

    @SerializedName("maxUsageCount")
    @Expose
    private Integer maxUsageCount;

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getAmountType() {
        return amountType;
    }

    public void setAmountType(Integer amountType) {
        this.amountType = amountType;
    }

    public Integer getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Integer getMaxUsageCount() {
        return maxUsageCount;
    }

    public void setMaxUsageCount(Integer maxUsageCount) {
        this.maxUsageCount = maxUsageCount;
    }
}
