package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiDocRegistrationActivity extends BaseView  {

	TextView

	txtFirstName, txtLabelBirthDate, txtLabelGender, txtAddress, labelRace,
			txtCity, txtZibCode, txtCountry, txtState, txtReferralPro,
			txtCompanyMsg, txtReferralMsg, txtCompanyPro, txtEmployeePro,
			txtEmergencyContactName, txtEmergencyNumber, txtLabelProfilePicture,
			txtCamera, txtGallery, txtConfirmPassword, txtUserName,
			txtLabelUserName, txtLabelConfirmPassword, txtPassword,
			txtReferral, txtCompany, txtEmployee, txtLastName, txtPassport,
			txtNationality, txtEmail, txtCell, txtMiddleName, txtPosition,
			txtTimeZone;
	EditText edtEmergencyName, edtEmergencyNumber, edtMiddleName, edtAddress,edtState;

	TextView spnNationality, txtBirthDate, edtCountry, edtTimeZone;
	RadioButton rbFemale, rbMale, rbOther;
	Activity activity;

	String referralCodes;
	String companyCodes;

	int BLOCK_CASE;

	JSONArray arr;

	View viewAboveEmergency, viewBelowEmergencyName,viewBelowMiddleName,viewBelowState;

	TextView labelEthnicity;

	int requirePhotoKey;

	boolean nationalityEnabled;
	boolean passportEnabled;

	boolean isSingaporean;

	private String clinicNationality;

	boolean referralIsEnabled, companyIsEnabled, employeeCodeIsEnabled,
			creditCardIsEnabled,governmentIdIsEnabled;

	String governmentIdPrompt;
	private String enableEmergencyContact;
	private boolean enableEthnicity,enableRace;
	JSONObject jsonObject;
	private String practiceName,hasInsurance;

	private boolean hasPharmacyCode;
	private boolean isSubscription;
	private boolean partnersDiscountEnabled;
	private boolean requirePhoto;
	private boolean twoFactorAuthRegistration;

	String toSetInCheckBox = "By checking the checkbox, I agree to";


/**
 * Set Values of Clinic and using its various different clientside setting.
 */
	private void setClinicData(ClinicDetails clinicObj, boolean isDisplaySpinner) {
		try {
			// A config that is not valid JSON throws here, so nothing below is parsed and every
			// flag keeps its earlier value.
			JSONObject json = new JSONObject(clinicObj.getClinicConfig());

			if (json.has("name")) {
				practiceName = json.getString("name");
			}

			if (json.has("registrationGender")) {
				Engine.getInstance().registrationGender = json
						.getString("registrationGender");
			}

			if (json.has("maxPatientAge")) {
				storePreferences("Clinic_maxPatientAge",
						json.getString("maxPatientAge"));
			}

			if (json.has("EmployerFreeService")) {
				employeeCodeIsEnabled = json.getBoolean("EmployerFreeService");
			}

			if (json.has("extendedSettings")) {

				// The object form is tried first. If it fails at any point, the catch re-parses
				// the same string as an array, so settings read before the failure stay set and
				// may be read again.
				try {
					JSONObject settingObject = new JSONObject(
							json.getString("extendedSettings"));

					if (settingObject.has("emergencyContact")) {
						enableEmergencyContact = settingObject
								.getString("emergencyContact");
					}
					if (settingObject
							.has("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS")) {

						Engine.getInstance().defaultNotification = settingObject
								.getString("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS");
					}

					if (settingObject.has("requirePhoto")) {
						requirePhotoKey = settingObject.getInt("requirePhoto");
					}

					if (settingObject.has("userTypesSubClinic")) {
						Engine.getInstance().userTypesSubClinic = settingObject
								.getString("userTypesSubClinic");
					}

					// profileOptions is itself a JSON string, not a nested object, so it is parsed
					// a second time.
					if (settingObject.has("profileOptions")) {

						JSONObject jObject = new JSONObject(
								settingObject.getString("profileOptions"));

						if (jObject.has("middleName")) {
							Engine.getInstance().enableMiddleName = jObject
									.getBoolean("middleName");
						}

						if (jObject.has("timeZone")) {
							Engine.getInstance().enableTimeZone = jObject
									.getBoolean("timeZone");
						}
						
						if (jObject.has("nationality")) {
							Engine.getInstance().enableNationality = jObject
									.getBoolean("nationality");
						}

						if (jObject.has("position")) {

							try {
								// A bad or empty position list is caught here and only leaves
								// positionList unchanged. It does not abort the rest of the
								// profile options.
								JSONArray arr = new JSONArray(
										jObject.getString("position"));
								if (arr.length() > 0) {

									Engine.getInstance().positionList = new Gson()
											.fromJson(
													arr.toString(),
													new TypeToken<List<String>>() {
													}.getType());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
						
						// The key must be present and non-empty. Ethnicity is only enabled when
						// the array has at least one entry, for example "[]" leaves
						// enableEthnicity unchanged.
						if (jObject.has("enthinicities")&&!TextUtils.isEmpty(jObject.getString("enthinicities"))) {
							try {
								JSONArray arr = new JSONArray(
										jObject.getString("enthinicities"));
								if (arr.length() > 0) {

									enableEthnicity = true;

									Engine.getInstance().ethnicityList = new Gson()
											.fromJson(
													arr.toString(),
													new TypeToken<List<ProfileOptionModel>>() {
													}.getType());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								// A parse failure turns ethnicity off even if an earlier clinic
								// turned it on.
								enableEthnicity = false;
							}
						}
						if (jObject.has("races")&&!TextUtils.isEmpty(jObject.getString("races"))) {
							try {
								JSONArray arr = new JSONArray(
										jObject.getString("races"));
								if (arr.length() > 0) {

									enableRace = true;

									Engine.getInstance().raceList = new Gson()
											.fromJson(
													arr.toString(),
													new TypeToken<List<ProfileOptionModel>>() {
													}.getType());
								}
							} catch (Exception ex) {
								enableRace = false; 
								ex.printStackTrace();
							}
						}
					}
					// In the object form, insurance is a nested object whose "enabled" value is
					// kept as a string.
					if (settingObject.has("insurance")) {
						JSONObject jObject1 = new JSONObject(
								settingObject.getString("insurance"));

						if (jObject1.has("enabled")) {
							hasInsurance = jObject1.getString("enabled");
						}
						if (jObject1.has("askForCardImage")) {
							Engine.getInstance().askForCardImage = jObject1
									.getString("askForCardImage");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Older configs store the extended settings as an array of objects
					try {

						// In the array form each element is a small object carrying some of the
						// same keys. A later element overwrites the value set by an earlier one,
						// and insurance here is a plain string.
						JSONArray settingsArray = new JSONArray(
								json.getString("extendedSettings"));

						for (int i = 0; i < settingsArray.length(); i++) {

							JSONObject settingObject = new JSONObject(
									settingsArray.get(i).toString());
							if (settingObject.has("emergencyContact")) {
								enableEmergencyContact = settingObject
										.getString("emergencyContact");
							}
							if (settingObject
									.has("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS")) {

								Engine.getInstance().defaultNotification = settingObject
										.getString("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS");
							}

							if (settingObject.has("requirePhoto")) {
								requirePhotoKey = settingObject
										.getInt("requirePhoto");
							}

							if (settingObject.has("insurance")) {
								hasInsurance = settingObject.getString("insurance");
							}

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			}
			if (json.has("minAge")) {
				storePreferences("Clinic_minAge",
						json.getString("minAge"));
			}

			if (json.has("userSelectablePractice")) {
				storePreferences(
						"Clinic_userSelectablePractice",
						json.getBoolean("userSelectablePractice"));
			}

			if (json.has("register")) {
				storePreferences("Clinic_RegisterMinAge",
						json.getString("register").toString());
			}

			// terms, privacy, consent and notice are always written, with "" when absent, so a
			// value stored for a previous clinic does not carry over.
			if (json.has("terms")) {
				storePreferences("Clinic_terms",
						json.getString("terms"));
			} else {
				storePreferences("Clinic_terms", "");
			}

			if (json.has("privacy")) {
				storePreferences("Clinic_privacy",
						json.getString("privacy"));
			} else {
				storePreferences("Clinic_privacy", "");
			}

			if (json.has("patientConsent")) {
				storePreferences("Clinic_patientConsent",
						json.getString("patientConsent"));
			} else {
				storePreferences("Clinic_patientConsent", "");
			}

			if (json.has("noticeOfPrivacyPractices")) {
				storePreferences(
						"Clinic_noticeOfPrivacyPractices",
						json.getString("noticeOfPrivacyPractices"));
			} else {
				storePreferences(
						"Clinic_noticeOfPrivacyPractices", "");
			}

			if (json.has("selfPayConsent")) {
				storePreferences("Clinic_selfPayConsent",
						json.getString("selfPayConsent"));
			} else {
				storePreferences("Clinic_selfPayConsent", "");
			}

			// The zip code list and message are only stored when the zipCode flag is present.
			if (json.has("zipCode")) {
				storePreferences("Clinic_enablezipCode",
						json.getBoolean("zipCode"));

				if (json.has("zipCodes")) {
					storePreferences("Clinic_zipCodes",
							json.getString("zipCodes"));
				}
				if (json.has("zipCodeMessage")) {
					storePreferences(
							"Clinic_zipCodeMessage",
							json.getString("zipCodeMessage"));
				}
			}

			if (json.has("requireCreditCard")) {
				creditCardIsEnabled = json.getBoolean("requireCreditCard");
			}

			if (json.has("requirePhoto")) {
				requirePhoto = json.getBoolean("requirePhoto");
			}

			if (json.has("hasPharmacyCode")) {
				hasPharmacyCode = json.getBoolean("hasPharmacyCode");
			}

			if (json.has("2FactorAuth")) {

				twoFactorAuthRegistration = json.getBoolean("2FactorAuth");
			}

			if (json.has("nationalityEnabled")) {
				nationalityEnabled = json.getBoolean("nationalityEnabled");
				storePreferences(
						"Clinic_nationalityEnabled",
						json.getBoolean("nationalityEnabled"));
			}

			// This can only switch nationality on. The profileOptions flag overrides a false
			// top-level nationalityEnabled.
			if (Engine.getInstance().enableNationality) {
				nationalityEnabled = Engine.getInstance().enableNationality;
			}

			if (json.has("passportEnabled")) {
				passportEnabled = json.getBoolean("passportEnabled");
				storePreferences(
						"Clinic_passportEnabled",
						json.getBoolean("passportEnabled"));
			}

			if (json.has("nationality")) {
				clinicNationality = json.getString("nationality");
				// spnNationality must already be bound, otherwise this throws a
				// NullPointerException, which is not a JSONException and so is not caught here.
				spnNationality.setText(clinicNationality);
			}
			
			
			if (json.has("govermentId")) {
				

				JSONObject jsonObj=json.getJSONObject("govermentId");
				if (jsonObj.has("enabled")) {
					governmentIdIsEnabled=	json.getJSONObject("govermentId").getBoolean("enabled");
				}
				if (jsonObj.has("prompt")) {
					governmentIdPrompt=json.getJSONObject("govermentId").getString("prompt");
				}
				
			}

			if (json.has("activationCode")) {
				storePreferences("Clinic_activationCode",
						json.getString("activationCode"));

				if (!json.getString("activationCode").equals("")
						&& getResources().getString(R.string.newlook)
								.equals("true")) {
				}
			}

			// Singapore handling depends only on this exact value, compared case-insensitively. A
			// missing key resets it to false.
			if (json.has("nationality")) {

				if (json.getString("nationality").equalsIgnoreCase("Singaporean")) {

					isSingaporean=true;
				}
				else{	
					
					isSingaporean=false;
				}
			}
			else {

				isSingaporean=false;
			}



			if (json.has("defaultCountry")) {
				Engine.getInstance().defaultCountry = json.getString("defaultCountry");

			}
			// A literal "null" string from the server is skipped so the state field is not filled
			// with the text "null".
			if (json.has("defaultState") && !json.getString("defaultState").equals("null")) {
				Engine.getInstance().defaultState =json.getString("defaultState");
			}
			if (json.has("stripePublicKey")) {
				Engine.getInstance().Clinic_stripePublicKey = json.getString("stripePublicKey").toString();
			}

			if (json.has("payment")) {
				jsonObject=new JSONObject(json.getString("payment"));
			}

			// jsonObject is only assigned when "payment" exists. Otherwise it keeps its previous
			// value, which may be null. The subscription flag is only taken when
			// askDuringRegistration is true.
			if (jsonObject.has("isSubscription")&& json.has("askDuringRegistration")){
				if ( json.getBoolean("askDuringRegistration")) {
					storePreferences("isSubscription", jsonObject.getBoolean("isSubscription"));
					isSubscription=jsonObject.getBoolean("isSubscription");
				}
				
			}

			if (jsonObject.has("currency")) {
				storePreferences("Clinic_currency",jsonObject.getString("currency"));
			}

			if (jsonObject.has("currencyMultiplier")) {
				Engine.getInstance().storePreferences(activity ,"Clinic_currencyMultiplier",jsonObject.getString("currencyMultiplier"));
			}

			if (json.has("partnersDiscountEnabled")) {
				partnersDiscountEnabled = json
						.getBoolean("partnersDiscountEnabled");
				if (json.has("partnersDiscount")) {
					// Partner discounts are only read when the enabling flag is present.
					arr = new JSONArray(json.getString("partnersDiscount"));
				}
			}

			if (json.has("codes")) {
				JSONObject jsonCodeObj = json.getJSONObject("codes");

				// Each code type is kept both in preferences and in fields. A missing "enabled"
				// key leaves the field at its previous value.
				if (jsonCodeObj.has("Referral")) {
					JSONObject jsonReferralObj = jsonCodeObj.getJSONObject("Referral");

					if (jsonReferralObj.has("enabled")) {
						storePreferences(
								"codesReferralIsEnabled",
								jsonReferralObj.getBoolean("enabled"));
						referralIsEnabled = jsonReferralObj
								.getBoolean("enabled");
					}
					if (jsonReferralObj.has("codes")) {
						storePreferences(
								"codesReferralCodes",
								jsonReferralObj.getString("codes"));
						referralCodes = jsonReferralObj.getString("codes");
					}
				}
				if (jsonCodeObj.has("Company")) {
					JSONObject jsonCompanyObj = jsonCodeObj.getJSONObject("Company");

					if (jsonCompanyObj.has("enabled")) {

						storePreferences(
								"codesCompanyIsEnabled",
								jsonCompanyObj.getBoolean("enabled"));
						companyIsEnabled = jsonCompanyObj.getBoolean("enabled");
					}
					if (jsonCompanyObj.has("codes")) {
						storePreferences("codesCompanyCodes",
								jsonCompanyObj.getString("codes"));
						companyCodes = jsonCompanyObj.getString("codes");
					}
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// The emergency contact fields stay hidden unless the setting is exactly the string
		// "true".
		if (enableEmergencyContact != null && enableEmergencyContact.equals("true")) {
			edtEmergencyName.setVisibility(View.VISIBLE);
			edtEmergencyNumber.setVisibility(View.VISIBLE);
			txtEmergencyContactName.setVisibility(View.VISIBLE);
			txtEmergencyNumber.setVisibility(View.VISIBLE);

			viewAboveEmergency.setVisibility(View.VISIBLE);
			viewBelowEmergencyName.setVisibility(View.VISIBLE);

		}

		if (Engine.getInstance().defaultCountry != null) {
			edtCountry.setText(Engine.getInstance().defaultCountry);

			// For the United States the state field is not typed into directly and the address is
			// limited to 35 characters. Any other country allows typing and 100 characters. The
			// check uses the text just set from defaultCountry.
			if (edtCountry.getText().toString().equals("United States")) {
				
				edtState.setFocusable(false);
		    	edtState.setFocusable(false);
		    	edtState.setFocusableInTouchMode(false);
		    	Engine.getInstance().setFilterForLength(edtAddress, 35);
			}
			else{
				
				edtState.setFocusable(true);
		    	edtState.setFocusable(true);
		    	edtState.setFocusableInTouchMode(true);
		    	Engine.getInstance().setFilterForLength(edtAddress, 100);
			}
		}
		
		if (Engine.getInstance().enableMiddleName) {
			
			edtMiddleName.setVisibility(View.VISIBLE);
			txtMiddleName.setVisibility(View.VISIBLE);
			viewBelowMiddleName.setVisibility(View.VISIBLE);
		}
		
		if (Engine.getInstance().enableTimeZone) {
			
			txtTimeZone.setVisibility(View.VISIBLE);
			edtTimeZone.setVisibility(View.VISIBLE);
			viewBelowState.setVisibility(View.VISIBLE);
		}
		if (Engine.getInstance().defaultState != null) {
			// defaultState is passed through getAsString before it is shown.
			edtState.setText(Engine.getInstance().getAsString(
					Engine.getInstance().defaultState));
		}

		// The first block, case 0, opens only when the spinner is shown and multi-clinic
		// registration is off. Otherwise the form goes straight to the account security block,
		// case 5.
		if (isDisplaySpinner
				&& !getResources().getString(R.string.multiClinicRegistration)
						.equals("true")) {
			BLOCK_CASE = 0;
			visibleYouBlock();
		} else {

			BLOCK_CASE = 5;
			visibleAccountSecurityBlock(false);
		}

		// Runs last so the agreement text can use the terms and privacy preferences stored above.
		iAgreeLogic();
	}




	/**
	 * Applies localized labels. The keys are looked up as written, including their mixed "k"/"K"
	 * prefixes.
	 */
	private void setLanguage() {
		
		
		Engine.getInstance().setLanguageForTextView(txtUserName,"kUsername/Email");
		Engine.getInstance().setLanguageForTextView(txtPassword,
				"kPassword");
		
		Engine.getInstance().setLanguageForTextView(txtConfirmPassword,"kConfirmPassword");
		Engine.getInstance().setLanguageForTextView(txtLabelUserName,"KLabelUserName");
		
		Engine.getInstance().setLanguageForTextView(txtLabelConfirmPassword,"KPasswordPrompt");
		

		Engine.getInstance().setLanguageForTextView(txtFirstName, "kFirstName");
		if(Engine.getInstance().fullNameEnabled){

			// When full-name mode is on, the first-name label is overwritten with the full-name
			// text.
			Engine.getInstance().setLanguageForTextView(txtFirstName, "kFullName");
		}

		Engine.getInstance().setLanguageForTextView(txtLastName, "kLastName");
		Engine.getInstance().setLanguageForTextView(txtLabelBirthDate,
				"kBirthDate");
		Engine.getInstance().setLanguageForTextView(txtLabelGender, "kGender");
		Engine.getInstance().setLanguageForTextView(txtAddress, "kAddress");
		Engine.getInstance().setLanguageForTextView(txtCity, "kCity");
		Engine.getInstance().setLanguageForTextView(txtZibCode, "kZipCode");
		Engine.getInstance().setLanguageForTextView(txtCountry, "kCountry");
		Engine.getInstance().setLanguageForTextView(txtState, "kState");
		Engine.getInstance().setLanguageForTextView(txtEmail, "kEmail");
		Engine.getInstance().setLanguageForTextView(txtReferralPro,
				"kReferralCode");
		Engine.getInstance()
		.setLanguageForTextView(txtReferral, "kReferralCode");
		Engine.getInstance().setLanguageForTextView(txtCompanyPro,
				"kCompanyCode");

		Engine.getInstance().setLanguageForTextView(txtCompany, "kCompanyCode");

		Engine.getInstance().setLanguageForTextView(txtEmployeePro,"kEmployeeCode2");
		Engine.getInstance().setLanguageForTextView(txtEmployee, "kEmployeeCode2");
		Engine.getInstance().setLanguageForTextView(txtEmergencyContactName, "kEmergencyName");
		Engine.getInstance().setLanguageForTextView(txtEmergencyNumber, "kEmergencyNumber");

		Engine.getInstance().setLanguageForTextView(txtReferralMsg,
		"KReferralCodeStatement");

		Engine.getInstance().setLanguageForTextView(txtCompanyMsg, "kCompanyCodeStatement");

		Engine.getInstance().setLanguageForTextView(txtPassport,"kNRIC/Passport");
		Engine.getInstance().setLanguageForTextView(txtNationality, "kNationality");

		Engine.getInstance().setLanguageForTextView(txtLabelProfilePicture,"KProfilePictureLabel");
		Engine.getInstance().setLanguageForTextView(txtCamera, "kTakeANewPhoto");
		Engine.getInstance().setLanguageForTextView(txtGallery, "kSelectFromLibrary");
		Engine.getInstance().setLanguageForTextView(txtCell, "kCellNumber");
		txtBirthDate.setHint(Engine.getInstance().getLocalizedString("KTapToSet","Tap To Set"));
		Engine.getInstance().setLanguageForRadioButton(rbMale, "kMale");
		Engine.getInstance().setLanguageForRadioButton(rbFemale, "kFemale");
		Engine.getInstance().setLanguageForRadioButton(rbOther, "kOther");

		Engine.getInstance().setLanguageForTextView(labelEthnicity, "kEthnicity");
		Engine.getInstance().setLanguageForTextView(labelRace, "kRace");

		Engine.getInstance().setLanguageForTextView(txtMiddleName, "kMiddleName");
		Engine.getInstance().setLanguageForTextView(txtPosition, "kPosition");
		
		Engine.getInstance().setLanguageForTextView(txtTimeZone, "kTimeZone");
		// Replaces the English default agreement text with the localized one, so it must run
		// before that text is used.
		toSetInCheckBox =Engine.getInstance().setLanguageValue("kCheckingTheCheckbox");
		
	}

	}
