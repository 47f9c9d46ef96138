/*
 * Gson target for a response holding a message, a numeric id, a nested DoseSpotAddProviderResult
 * and a nested DosespotToken; any key absent from the JSON leaves its field null.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoseSpotAddProviderResponse {

    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Boxed Integer, so a missing Id stays null, and unboxing it to int then throws.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Result")
    @Expose
    private DoseSpotAddProviderResult result;
    /**
     * Key is lower-camel dosespotToken, unlike the capitalized keys above, so the annotation must
     * stay as is when the field is renamed.
     */
    @SerializedName("dosespotToken")
    @Expose
    private DosespotToken dosespotToken;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public DoseSpotAddProviderResult getResult() {
        return result;
    }

    public void setResult(DoseSpotAddProviderResult result) {
        this.result = result;
    }

    public DosespotToken getDosespotToken() {
        return dosespotToken;
    }

    public void setDosespotToken(DosespotToken dosespotToken) {
        this.dosespotToken = dosespotToken;
    }

}
