/*
 * Groups four private strings: lang, userID, userType and location.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial;

public class EducationMaterialResponseModel {
    private String lang, userID, userType, location;
}
