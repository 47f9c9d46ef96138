package com.jalmeren.jalmeren.oem;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalmeren.jalmeren.oem.medAtWork";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "medAtWork";
  public static final int VERSION_CODE = 938;
  public static final String VERSION_NAME = "2.0.38";
  // Fields from build type: release
  public static final String Is_LIVE = "true";
  public static final String current_clinic_oem_id = "398";
  public static final String private_clinic_id = "100567";
  public static final String ws_dev_baseurl = "https://dev.telehealth-service.example/";
  public static final String ws_live_baseurl = "https://www.telehealth-service.example/";
  public static final String oem_base_ws_url = "https://www.telehealth-service.example/ivisit.ComV5.00/resources/";
  public static final String oem_base_dev_url = "https://dev.telehealth-service.example/ivisit.ComV5.00/resources/";
}
