package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.newassessment.NewAssessment;
import com.jalmeren.jalmeren.activities.newassessment.NewSymptoms;
import com.jalmeren.jalmeren.dataCreator.ProfileDataCreator;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.EmergencyContacts;
import com.jalmeren.jalmeren.model.Profile;
import com.jalmeren.jalmeren.model.UploadImageAPI;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import okhttp3.MultipartBody;
import org.json.JSONException;
import org.json.JSONObject;

public class HiDocRegistrationActivity extends BaseView {
	EditText edtFirstName, edtLastName, edtMiddleName, edtAddress;
	EditText edtCity, edtState, edtZipCode, edtEmail, edtCell, edtEmergencyName, edtEmergencyNumber, edtPassport;
	EditText edtDiscountCodes, edtReferral, edtUserName, edtEmployee, edtPassportValue;
	EditText edtReferralPro;
	EditText edtEmployeePro;
	TextView nationalityValue;
	RadioButton rbMale, rbOther;
	TextView edtTimeZone;
	TextView edtPosition;
	TextView edtCompany, edtCompanyPro, edtCountry, txtBirthDate, txtRace, txtEthnicity, spnNationality;
	Activity activity;
	Context context;
	ServiceHandler serviceHandler;
	private String imageurl;
	String intLanguageId;
	private boolean beforeSubscriptionSaveProfile;
	private boolean needToHitSubscriptionCall;
	private String imageFilePath;
	String subscriptionId;
	private String clinicId;
	String subscriptionName;
	private String clinicName;
	private String strInsurance;
	private boolean pharmacy;
	boolean auth;
	String pharmacyDetails;
	private String cardEnding;
	private String creditCardInfo;

	boolean companyIsEnabled;
	boolean employeeCodeIsEnabled;
	boolean referralIsEnabled;
	private boolean partnersDiscountEnabled;

	boolean governmentIdIsEnabled;
	boolean passportEnabled;
	boolean nationalityEnabled;
	int requirePhotoKey;

	List<String> listGovIds;
	private String governmentImgUrl;
	private String userId;

	boolean isPassportNotGiven;

	/**
	 * Uploads one image and, on success, chains the next step from the callback, so a chain of
	 * uploads runs one at a time in index order. index is the position in listGovIds of the file
	 * being sent; the chain stops after listGovIds.size() - 1.
	 */
	void uploadpictureAPI(MultipartBody.Part fileMultiPart, final boolean isGovernmentImageUpload, final int index, final boolean isAuth){
		showLoading(Engine.getInstance().getLocalizedString("kTextUploading", "uploading..."));
		serviceHandler.getUploadAPI(userId, fileMultiPart, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				// On the post-registration path the government ID URLs are joined with ";" and the
				// chain ends in getProfileDetails. On the other path they are joined with "," and
				// it ends in doProfileCall. Both paths append to governmentImgUrl, so it must be
				// non-null before the first upload.
				if (getIntent().hasExtra("postRegistrationProcess")) {
					UploadImageAPI url = (UploadImageAPI) data;

					if (governmentImgUrl.isEmpty())
						governmentImgUrl = url.getUrl();
					else{
						governmentImgUrl = governmentImgUrl + ";" + url.getUrl();
					}

					// Last government ID sent. For example, with 3 IDs the chain stops after index
					// 2, because 3 == 2 + 1.
					if ((listGovIds.size() == index + 1)) {
						getProfileDetails();

					} else {
						File image1 = new File(listGovIds.get(index + 1));
						if (image1.exists()) {
							MultipartBody.Part filePart = prepareFilePart("file", image1);
							uploadpictureAPI(filePart, true, index + 1, isAuth );
						} else {
							Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kErrorProfileImage", "Error occurred in profile image"));
						}
					}

				} else {

					// The profile photo is uploaded only after every government ID, and it is
					// always sent with isGovernmentImageUpload false and index 0. That makes it
					// the final upload, which calls doProfileCall with its URL.
					if (isGovernmentImageUpload) {
						UploadImageAPI url = (UploadImageAPI) data;

						if (governmentImgUrl.isEmpty())
							governmentImgUrl = url.getUrl();
						else
							governmentImgUrl = governmentImgUrl + "," + url.getUrl();

						if ((listGovIds.size() == index + 1)) {
							// When requirePhotoKey is -1, or no photo path is set, the profile is
							// saved with an empty image URL instead of uploading a photo.
							if (requirePhotoKey != -1) {
								if (imageFilePath != null) {

									File image = new File(imageFilePath);
									if (image.exists()) {
										MultipartBody.Part filepart = prepareFilePart("file", image);
										uploadpictureAPI(filepart, false, 0, isAuth);
									} else {
										Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kErrorProfileImage", "Error occurred in profile image"));
									}

								} else {
									imageurl = "";
									doProfileCall(isAuth);
								}
							} else {
								imageurl = "";
								doProfileCall(isAuth);

							}
						} else {

							File image1 = new File(listGovIds.get(index + 1));
							if (image1.exists()) {
								MultipartBody.Part filepart = prepareFilePart("file", image1);
								uploadpictureAPI(filepart, true, index + 1, isAuth);
							} else {
								Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kErrorProfileImage", "Error occurred in profile image"));
							}

						}
					} else {
						UploadImageAPI url = (UploadImageAPI) data;
						imageurl = url.getUrl();
						doProfileCall(isAuth);
					}

				}
			}

			@Override
			public void onFailure(String error) {
				dismissLoading();
				Utility.showToastMessage(activity,  error);
			}
		});
	}


	/**
	 * Reads the stored profile, overlays the government ID URLs, passport and nationality, then
	 * passes the result to updateprofile. The loading indicator stays up until updateprofile's
	 * callback.
	 */
	void getProfileDetails()
	{
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		String userID = restorePreferences("user_iD");
		// A profileData extra, when present, replaces the logged-in user ID, so the profile of the
		// person in that extra is edited.
		if (getIntent().hasExtra("profileData")) {
			UserProfileAPI profileData = (UserProfileAPI) getIntent().getSerializableExtra("profileData");
			if(profileData!=null){
				userID = profileData.getUserID();
			}
		}
		serviceHandler.getProfileDetails(userID, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				UserProfileAPI profileData = (UserProfileAPI) data;
				if(profileData!=null){
					if(profileData.getExtraData()!=null){
						try {
							JSONObject extraJsonObject = new JSONObject(profileData.getExtraData());
							if(governmentIdIsEnabled){
								extraJsonObject.put("governmentID", governmentImgUrl);
								// Engine's cached values are updated only when the edited profile
								// belongs to the logged-in user.
								if(profileData.getUserID().equals(restorePreferences("user_iD"))){
									Engine.getInstance().governmentIdImageUrl = governmentImgUrl;
								}
							}
							profileData.setExtraData(extraJsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(passportEnabled && isPassportNotGiven){
						profileData.setPassport(edtPassportValue.getText().toString());
						if(profileData.getUserID().equals(restorePreferences("user_iD"))) {
							Engine.getInstance().user_passport = edtPassportValue.getText().toString();
						}
					}
					if(nationalityEnabled){
						profileData.setNationality(nationalityValue.getText().toString());
						if(profileData.getUserID().equals(restorePreferences("user_iD"))) {
							Engine.getInstance().user_nationality = nationalityValue.getText().toString();
						}
					}
				}
				// This runs even when profileData is null, so updateprofile must cope with a null
				// argument.
				updateprofile(profileData);
			}
			@Override
			public void onFailure(String message) {
				dismissLoading();
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Converts the API model to Profile through a Gson round trip, because both classes share
	 * field names. The extra data string is then parsed into a JsonObject so it is sent as nested
	 * JSON rather than a quoted string.
	 */
	void updateprofile(UserProfileAPI userData)
	{
			Profile updateProfileData = null;
			try {
			String userDataJson = new Gson().toJson(userData);
			updateProfileData = new Gson().fromJson(userDataJson, Profile.class);
			if(userData.getExtraData()!=null){
				JsonObject job = new JsonParser().parse(userData.getExtraData()).getAsJsonObject();
				updateProfileData.setExtraData(job);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final UserProfileAPI finalUserData = userData;
		serviceHandler.profileUpdate(updateProfileData, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				moveToAssessment(finalUserData);
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Forwards the booking-related extras to the next screen unchanged. Note that EncType and
	 * encType are separate keys, and both are copied as ints.
	 */
	private void moveToAssessment(UserProfileAPI profileData){
		Intent it = null;
		if(getIntent().hasExtra("moveToSymptoms")){
			it = new Intent(getBaseContext(), NewSymptoms.class);
		}else{
			it = new Intent(getBaseContext(), NewAssessment.class);
		}
		if (getIntent().hasExtra("clinicId")){
			it.putExtra("clinicId", getIntent().getStringExtra("clinicId"));
		}
		if(getIntent().hasExtra("visitFee")){
			it.putExtra("visitFee", getIntent().getStringExtra("visitFee"));
		}
		if(getIntent().hasExtra("videoMode")){
			it.putExtra("videoMode", getIntent().getStringExtra("videoMode"));
		}
		if(getIntent().hasExtra("callbackMode")){
			it.putExtra("callbackMode", getIntent().getStringExtra("callbackMode"));
		}
		if(getIntent().hasExtra("asyncMode")){
			it.putExtra("asyncMode", getIntent().getStringExtra("asyncMode"));
		}
		if(getIntent().hasExtra("isFormReportYourSymptoms")){
			it.putExtra("isFormReportYourSymptoms", getIntent().getStringExtra("isFormReportYourSymptoms"));
		}
		if(getIntent().hasExtra("EncType")){
			it.putExtra("EncType", getIntent().getIntExtra("EncType", 0));
		}
		if(getIntent().hasExtra("encType")){
			it.putExtra("encType", getIntent().getIntExtra("encType", 0));
		}
		if(getIntent().hasExtra("callername")){
			it.putExtra("callername", getIntent().getStringExtra("callername"));
		}
		if(getIntent().hasExtra("isFromAvailableNow")){
			it.putExtra("isFromAvailableNow", getIntent().getStringExtra("isFromAvailableNow"));
		}if(getIntent().hasExtra("npinumber")){
			it.putExtra("npinumber", getIntent().getStringExtra("npinumber"));
		}if(getIntent().hasExtra("isSlot")){
			it.putExtra("isSlot", getIntent().getStringExtra("isSlot"));
		}
		if(getIntent().hasExtra("profileData")){
			it.putExtra("profileData", profileData);
		}
		// finish() comes before startActivity, so this screen is removed and the back button does
		// not return to it.
		finish();
		startActivity(it);
	}
	/**
	 * Builds the full UserProfileNew from the form fields and saves it. Both success and failure
	 * continue to afterProfileSave.
	 */
	private void doProfileCall(final boolean authenticated) {
		// When no clinic is chosen, this fixed clinic ID and the OEM name are used.
		if(clinicId == null){
			clinicId = "100567";
		}
		if(clinicName == null){
			clinicName = getResources().getString(R.string.oem_name);
		}
		showLoading("Updating...");
		final UserProfileNew profileData = new UserProfileNew();
		profileData.setUserID(userId);
		profileData.setProviderStatus("P");
		UserProfileNew.ExtraData extraDataObject = new UserProfileNew().new ExtraData();
		Gson gson = new Gson();
		extraDataObject.setAuthenticated(authenticated);

		if(referralIsEnabled){
			extraDataObject.setReferralCode(edtReferralPro.getText().toString());
			// A non-empty partner field takes priority over the profile field for the referral
			// code. The same override applies to the company and employee codes below.
			if(partnersDiscountEnabled && !TextUtils.isEmpty(edtReferral.getText().toString())){
				extraDataObject.setReferralCode(edtReferral.getText().toString());
			}
		}
		if(companyIsEnabled){
			if(TextUtils.isEmpty(edtCompanyPro.getText().toString())){
				extraDataObject.setCompCode("None");
			}else{
				extraDataObject.setCompCode(edtCompanyPro.getText().toString());
			}
			if(partnersDiscountEnabled){
				if(TextUtils.isEmpty(edtCompany.getText().toString())){
					extraDataObject.setCompCode("None");
				}else{
					extraDataObject.setCompCode(edtCompany.getText().toString());
				}
			}
		}

		if(employeeCodeIsEnabled){
			if(!TextUtils.isEmpty(edtEmployeePro.getText().toString())){
				extraDataObject.setEmployeeCode(edtEmployeePro.getText().toString());
			}
			if(partnersDiscountEnabled && !TextUtils.isEmpty(edtEmployee.getText().toString())){
				extraDataObject.setEmployeeCode(edtEmployee.getText().toString());
			}
		}
		extraDataObject.setSubscriptionDate("1412898149000");
		extraDataObject.setTier(1);
		if(!getResources().getString(R.string.oem_name).equals("HiDoc")){
			extraDataObject.setMs(0);
		}else {
			extraDataObject.setMs(1);
		}
		extraDataObject.setSubscriptionDate("1412898149000");
		extraDataObject.setTier(1);
		extraDataObject.setClinicID(clinicId);
		extraDataObject.setClinicName(clinicName);
		if(!TextUtils.isEmpty(restorePreferences("SubscriptionPlanStartDate"))) {
			extraDataObject.setSubscriptionStartMillisecond(restorePreferences("SubscriptionPlanStartDate"));
			extraDataObject.setSubscriptionMaxEncounterNo("0");
		}
		// Integer.valueOf throws if subscriptionId is null or not a number, which would abort the
		// save.
		extraDataObject.setPlanID(Integer.valueOf(subscriptionId));
		extraDataObject.setPlanName(subscriptionName);
		extraDataObject.setPlanMemberCount("-1");
		if (!TextUtils.isEmpty(strInsurance))
			extraDataObject.setInsurance(strInsurance);

		if(!TextUtils.isEmpty(edtEmergencyName.getText().toString()) || !
				TextUtils.isEmpty(edtEmergencyNumber.getText().toString())){
			EmergencyContacts.EmergencyContactsProfile contactsProfile = new EmergencyContacts.EmergencyContactsProfile();
			contactsProfile.setName(edtEmergencyName.getText().toString());
			contactsProfile.setPhone(edtEmergencyNumber.getText().toString());
			extraDataObject.setEmergencyContact(contactsProfile);
		}

		if(governmentImgUrl!= null && !governmentImgUrl.isEmpty()){
			extraDataObject.setGovernmentID(governmentImgUrl);
		}

		UserProfileNew.Notifications notificationsObject = new UserProfileNew().new Notifications();
		if(!TextUtils.isEmpty(Engine.getInstance().defaultNotification)) {
			try {
				String notifications = Engine.getInstance().defaultNotification;
				// Curly quotation marks are replaced with plain double quotes so the stored
				// default settings can be parsed as JSON.
				notifications = notifications.replace("\u201C","\"");
				notifications = notifications.replace("\u201D","\"");
				JSONObject notificationsJson = new JSONObject(notifications);
				if(notificationsJson.has("push")){
					notificationsObject.setPush(notificationsJson.getBoolean("push"));
				}
				if(notificationsJson.has("email")){
					notificationsObject.setEmail(notificationsJson.getBoolean("email"));
				}
				if(notificationsJson.has("sms")){
					notificationsObject.setSms(notificationsJson.getBoolean("sms"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				notificationsObject.setEmail(true);
				notificationsObject.setSms(true);
				notificationsObject.setPush(true);
			}
		}else{
			notificationsObject.setEmail(true);
			notificationsObject.setEmail(true);
			notificationsObject.setSms(true);
			notificationsObject.setPush(true);
		}
		extraDataObject.setNotifications(notificationsObject);
		extraDataObject.setCreditCardInfo(creditCardInfo);
		extraDataObject.setCardEnding(cardEnding);

		if(!TextUtils.isEmpty(edtDiscountCodes.getText().toString())){
			extraDataObject.setPartnersDiscount(edtDiscountCodes.getText().toString());
		}

		if(!TextUtils.isEmpty(pharmacyDetails)){
			extraDataObject.setLastPharmacy(pharmacyDetails);
		}


		profileData.setExtraData(extraDataObject);
		// Apostrophes become spaces in the names and address. The screen name is first, middle and
		// last joined by single spaces, so an empty middle name leaves two spaces.
		profileData.setScreenName(edtFirstName.getText().toString().replace("'", " ") + " " + edtMiddleName.getText().toString().replace("'", " ") + " " + edtLastName.getText().toString().replace("'", " "));
		// If the birth date does not parse, c keeps the current time and that value is sent as the
		// birthdate.
		Calendar c = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(txtBirthDate.getText().toString());
			c.setTime(date);
			// The time is set to noon, so a later time-zone shift of a few hours does not move the
			// date onto a neighbouring day. For example, 1990-05-01 is sent as the milliseconds
			// for 12:00 that day in the device zone.
			c.set(Calendar.HOUR_OF_DAY, 12);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(txtEthnicity.getText().toString())) {
			for (ProfileOptionModel model :
					Engine.getInstance().ethnicityList) {
				// The matching is case-insensitive on the display value, and the code is what gets
				// stored. If several entries match, the last one wins. If none match, ethnicity
				// stays unset; race is handled the same way below.
				if (model.getValue().equalsIgnoreCase(txtEthnicity.getText().toString())){
					profileData.setEthnicity(model.getCode());
				}
			}
		}
		if (!TextUtils.isEmpty(txtRace.getText().toString())) {
			for (ProfileOptionModel model :
					Engine.getInstance().raceList) {
				if (model.getValue().equalsIgnoreCase(txtRace.getText().toString())){
					profileData.setRace(model.getCode());
				}
			}
		}
		if(!TextUtils.isEmpty(edtTimeZone.getText().toString())){
			profileData.setTimeZone(edtTimeZone.getText().toString());
		}
		if(!TextUtils.isEmpty(spnNationality.getText().toString())){
			profileData.setNationality(spnNationality.getText().toString());
		}
		if(!TextUtils.isEmpty(edtPosition.getText().toString())){
			profileData.setPosition(edtPosition.getText().toString());
		}
		profileData.setImageURL(imageurl);
		profileData.setBirthdate("" + c.getTimeInMillis());
		profileData.setDob(txtBirthDate.getText().toString());
		extraDataObject.setDateofbirth(txtBirthDate.getText().toString());
		profileData.setZipCode(edtZipCode.getText().toString());
		profileData.setCellNumber(Engine.getInstance().getOnlyDigits(edtCell.getText().toString()));
		profileData.setFirstName(edtFirstName.getText().toString().trim().replace("'", " "));

		profileData.setLastName(edtLastName.getText().toString().trim().replace("'", " "));
		profileData.setMiddleName(edtMiddleName.getText().toString().trim().replace("'", " "));
		profileData.setAddress(edtAddress.getText().toString().replace("'", " "));
		profileData.setCity(edtCity.getText().toString().trim());
		profileData.setState(edtState.getText().toString().trim());
		profileData.setCountry(edtCountry.getText().toString());
		profileData.setPassport(edtPassport.getText().toString());
		profileData.setProfileEmail(edtEmail.getText().toString());

		// Gender codes: male is "0", other is "2", and anything else is "1".
		if (rbMale.isChecked()) {
			profileData.setGender("0");
		} else if (rbOther.isChecked()){
			profileData.setGender("2");
		} else {
			profileData.setGender("1");
		}
		profileData.setPregnant(-1);
		profileData.setOemID("398");
		if(!TextUtils.isEmpty(intLanguageId)){
			profileData.setLanguageId(Integer.parseInt(intLanguageId));
		}
		boolean isZip = TextUtils.isEmpty(edtZipCode.getText().toString());


		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.getNewlyUpdateUserProfile(profileData, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				afterProfileSave();
			}
			@Override
			public void onFailure(String message) {
				dismissLoading();
				afterProfileSave();
			}
		});

	}

	/**
	 * Only the first pending flag is acted on, and it is cleared. The clinic enrollment step runs
	 * only when no flag is set.
	 */
	void afterProfileSave()
	{
		storePreferences("loginUserName", edtUserName.getText().toString());
		if (auth == true){
			auth = false;
		}
		else if (pharmacy == true){
			pharmacy = false;
		}
		else  if(beforeSubscriptionSaveProfile){
			beforeSubscriptionSaveProfile = false;
			visibleSubscriptionBlock();
		}
		else if(needToHitSubscriptionCall){
			subscriptionCall();
		}
		else {
			newAddpatienttoclinic();
		}
	}

	/**
	 * The result of adding the patient to the clinic is ignored, and moveToOem runs either way.
	 */
	protected void newAddpatienttoclinic() {

		AddpatientToClinic addPatient = new ProfileDataCreator(context).createAddPatientToClinic(clinicId, userId, edtUserName.getText().toString().trim());
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.addPatienttoClinic(addPatient, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				moveToOem();
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				moveToOem();
			}
		});
	}

}
