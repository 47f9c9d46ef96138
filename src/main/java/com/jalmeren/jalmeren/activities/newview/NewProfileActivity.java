/*
 * Shows a user's profile form and saves it back to the server. onCreate picks which rows to show
 * from intent extras, stored preferences and Engine flags. For a new account it fills the fields
 * from intent extras; otherwise it downloads the profile through ServiceHandler and hands it to
 * fetchUserProfileByRetrofit. Save goes to newFetchUserProfileData, after a picture upload when a
 * new picture was picked; that method validates the form in a fixed order, builds a UserProfileNew
 * with its ExtraData and sends it, sometimes after an NRIC check. afterSaveProfile then copies the
 * result into Engine or the selected dependent and moves on to clinic enrolment, a main screen, a
 * check-login chain or finish. Child pickers report back through onActivityResult by request code,
 * filling the fields that the save later reads.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeren.jalmeren.CountryState;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.activities.SmartNotesActivity;
import com.jalmeren.jalmeren.activities.myprofile.ChangePasswordActivity;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.dataCreator.ProfileDataCreator;
import com.jalmeren.jalmeren.dataHelper.ProfileDataHelper;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.EmergencyContacts;
import com.jalmeren.jalmeren.model.InsuranceModel;
import com.jalmeren.jalmeren.model.LocalizationModel;
import com.jalmeren.jalmeren.model.UploadImageAPI;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.newModel.NricValidationModel;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.EShopCheckLogin;
import com.jalmeren.jalmeren.retrofit.EShopCheckLoginResponse;
import com.jalmeren.jalmeren.retrofit.LanguageList;
import com.jalmeren.jalmeren.utils.ConversionUtil;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.FileUtils;
import com.jalmeren.jalmeren.utils.LanguageUtils;
import com.jalmeren.jalmeren.views.dialog.MaterialDialog;
import com.jalmeren.jalmeren.views.myprofile.MyProfileView;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class NewProfileActivity extends MyProfileView {

    /**
     * Request codes for the insurance-card picture. The two permission codes go to
     * requestPermissions in selectImage, and the two activity codes are matched in
     * onActivityResult. They must stay distinct from the literal codes used there: 1, 2, 85, 86,
     * 100, 200, 236, 271, 298, 299, 300 and 594.
     */
    public static final int REQUEST_CAMERA_PERMISSION_FOR_INUSRANCE = 369;
    public static final int REQUEST_GALLERY_PERMISSION_FOR_INUSRANCE = 370;
    /**
     * Media type given to every RequestBody that prepareFilePart builds.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    public static final int REQUEST_CAMERA_FOR_INSURANCE = 371;
    public static final int REQUEST_GALLERY_FOR_INSURANCE = 372;
    /**
     * Passed to EasyPermissions.hasPermissions before the insurance camera or gallery intent
     * starts. All three must be granted; if any one is missing, a runtime request is made instead
     * and no intent starts.
     */
    final String[] perms = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Id that uploadPictureAPI uploads the profile picture under. onCreate sets it from the
     * loginUserId preference on the first-time path; otherwise it comes from the user, Engine, or
     * the selected dependent's token.
     */
    String userId;
    /**
     * True when the screen opens for a new account, through either the intent extra or the stored
     * preference. It hides the measurement, blood type, language, pregnancy and password rows,
     * turns Back into a jump to the launcher home screen, and makes the save send
     * updateDirectEmail as false.
     */
    Boolean firstTime = false;
    Context context;
    ProfileDataHelper profileDataHelper;
    /**
     * Set by getProfileDetails. When the stored system is "1", height is converted to inches and
     * rounded, and weight is converted too; otherwise both are taken as they are, with height
     * rounded to a whole number.
     */
    int currentHeight = 0;
    String currentWeight = "";
    /**
     * imageFilePath holds the local path of a newly picked profile picture. Empty means no new
     * picture, so Save skips the upload. patientGovenmentIdFilePath holds the government-id image
     * reference, read from Engine or returned by GovernmentIdActivity, and is written into
     * ExtraData on every save.
     */
    private String imageFilePath = "", patientGovenmentIdFilePath;
    /**
     * Profile downloaded by getProfileDetails. It stays null on the first-time path, so
     * onActivityResult and afterSaveProfile check it for null before they use it.
     */
    private UserProfileAPI profile;
    /**
     * Server URL of the current picture. When it is non-empty, newFetchUserProfileData sends it in
     * place of the imageUrl argument. setProfileImageFronIntent clears it so that the next save
     * sends the freshly uploaded URL.
     */
    public String _profileImageUrl = "";
    /**
     * Insurance card details. They are taken from Engine in onCreate, edited by the insurance
     * dialog, given the uploaded image link by uploadAPI, and written back to Engine in
     * navigateToHomePage.
     */
    private InsuranceModel insuranceModel;
    ServiceHandler serviceHandler;
    /**
     * "0" means no language was chosen in the dialog. The save then sends strLanguageID, and the
     * main-screen intent gets no "lang" extra.
     */
    private String languageId = "0";
    /**
     * Read from the codesCompanyIsEnabled preference. It shows or hides the company-code row,
     * turns on the check that the entered code occurs in companyCodes, and makes the save copy
     * that code into ExtraData.
     */
    private boolean companyIsEnabled;
    /**
     * Preview inside the insurance dialog. It is kept as a field so onActivityResult can show the
     * captured or picked picture after the child activity returns. It is null until the dialog has
     * been opened once, which is why onActivityResult checks it first.
     */
    private ImageView imgInsuranceFileChosen;
    /**
     * Insurance picture file: the camera writes into it, or it is resolved from a gallery pick.
     * The dialog's OK uploads it only when it is non-null and exists on disk.
     */
    private File insuranceImageFile;
    /**
     * Filled from PharmacyActivity's result (request 86). pharmacyDetail is saved as the last
     * pharmacy in ExtraData, and pharmacyName is shown in the pharmacy row's label.
     */
    private String pharmacyDetail, pharmacyName, pharmacyCode;
    /**
     * Becomes true once the downloaded profile has a non-empty direct email. getProfileDetails
     * then disables the direct-email field.
     */
    private Boolean directEmailAddressSpecified = false;
    /**
     * Set by the "registration" extra. The minimum-age check in the save runs only when this and
     * firstTime are both true; onCreate also uses it to label the practice and notification rows.
     */
    private boolean registration = false;
    /**
     * Never changed in this class, so the address, city, state, country, practice and phone checks
     * in the save always run.
     */
    private boolean needaddress = true;
    /**
     * Set by the "isFromAssessment" extra. After a save it stops the main profile being copied
     * into Engine, and it makes navigation finish this screen instead of opening a main screen.
     */
    private boolean isFromAssessment = false;

    /**
     * Practice name chosen in CountryState (request 236). The save copies it into ExtraData as the
     * clinic name when it is non-empty.
     */
    public String clinicname = "";
    /**
     * English defaults, which setLocalizationValue replaces in onCreate. The save shows
     * kValidEmail for a bad profile email and kProvidePhoneNoWithoutCode for a United States
     * number without "+1".
     */
    String kValidZipcode = "Please provide valid zip code.";
    String kValidEmail = "Please provide a valid email address.";
    String kProvidePhoneNoWithoutCode = "Please provide a valid mobile number including the country code. For Singapore, use +65.";

    /**
     * kValidZipcode takes setLanguageValue's result directly. The other two use getLocalizedString
     * with a string resource as the fallback argument, so a missing key still yields resource
     * text.
     */
    private void setLocalizationValue() {
        kValidZipcode = Engine.getInstance().setLanguageValue("kValidZipcode");
        kValidEmail = Engine.getInstance().getLocalizedString("kValidEmail", getResources().getString(R.string.incorrect_email_address_format));
        kProvidePhoneNoWithoutCode = Engine.getInstance().getLocalizedString("kProvidePhoneNoWithoutCode", getResources().getString(R.string.leave_mobile_number_field_blank));
    }

    /**
     * Builds the helpers, then sets row visibility in stages, and later stages override earlier
     * ones. The firstTime block near the end shows the unit, height, weight, blood type and
     * language rows again for an existing profile, even after the isProvider extra hid them. The
     * changeui resource is checked last and hides height, weight and blood type once more.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        insuranceModel = Engine.getInstance().insuranceModel;
        serviceHandler = new ServiceHandler(context);
        profileDataHelper = new ProfileDataHelper(context);
        setupActionbar();
        setLocalizationValue();

        if (getIntent().hasExtra("isFromAssessment")) {
            isFromAssessment = true;
        }

        if (Engine.getInstance().isProvider) {
            rowProviderWorkFlow.setVisibility(View.VISIBLE);
        }

        // The loading indicator is shown before the branch below. The first-time path dismisses it
        // at once, while the download path leaves it to getProfileDetails' callbacks, which
        // dismiss it on both success and failure.
        showLoading(Engine.getInstance().setLanguageValue("kDownloadingProfile"));
        if (getIntent().hasExtra("registration")) {
            registration = true;
            if (getResources().getString(R.string.newlook).equals("true")) {
                practises.setText(getResources().getString(R.string.oem_name));
            }
            notification_txt.setText(Engine.getInstance().getLocalizedString("kNotification", "Notification: ") + " Email Push SMS");
        }
        companyIsEnabled = restorePreferencesBoolean("codesCompanyIsEnabled");
        if (companyIsEnabled) {
            tableRowCompanyCode.setVisibility(View.VISIBLE);
        } else {
            tableRowCompanyCode.setVisibility(View.GONE);
        }

        if (Engine.getInstance().employerFreeService) {
            tableRowEmployeeCode.setVisibility(View.VISIBLE);
            viewAboveEmployeeCode.setVisibility(View.VISIBLE);
        } else {
            tableRowEmployeeCode.setVisibility(View.GONE);
            viewAboveEmployeeCode.setVisibility(View.GONE);
        }

        if (Engine.getInstance().enableTimeZone) {
            trTimeZone.setVisibility(View.VISIBLE);
        }
        companyCodes = restorePreferences("codesCompanyCodes");
        // First-time mode comes from either the intent extra or a stored "firstTime" preference.
        // In that mode nothing is downloaded: checkCurrentScreenNameForPhotoUpload fills the
        // fields from the "current…" intent extras, and its result is discarded here.
        if ((getIntent().hasExtra("firstTime") && getIntent().getBooleanExtra("firstTime", false)) || restorePreferencesBoolean("firstTime")) {
            dismissLoading();
            firstTime = true;
            // The new account's id, for the picture upload.
            userId = restorePreferences("loginUserId");
            state.setVisibility(View.GONE);
            state_txt.setVisibility(View.VISIBLE);
            checkCurrentScreenNameForPhotoUpload();
        } else {
            // For an existing profile, the user's id is used, or Engine.user_iD when that is
            // empty. A selected dependent's token overrides both, so the dependent's profile is
            // loaded instead.
            userId = TextUtils.isEmpty(user.getUserId()) ? Engine.getInstance().user_iD : user.getUserId();
            if (Engine.getInstance().currentDependentData != null) {
                userId = Engine.getInstance().currentDependentData.getToken();
            }
            getProfileDetails(userId);
        }

        // Provider layout: shows the fax and NPI rows, which the save then requires, and hides
        // patient-only rows. Several of these rows are shown again a few lines below when
        // firstTime is false, because that block runs later.
        if (getIntent().hasExtra("isProvider")) {
            rowFax.setVisibility(View.VISIBLE);
            rowNPI.setVisibility(View.VISIBLE);
            tableRowCard.setVisibility(View.GONE);
            tableRowSubscription.setVisibility(View.GONE);
            tableRowUnit.setVisibility(View.GONE);
            tableRowLanguage.setVisibility(View.GONE);
            tableRowHeight.setVisibility(View.GONE);
            tableRowWidth.setVisibility(View.GONE);
            tableRowBloodType.setVisibility(View.GONE);
        }

        // The smart-notes row is for providers only. Patients may instead see the government-id
        // row when the isGovernmentIdEnabled preference is set, and its current reference is read
        // from Engine here.
        if (!Engine.getInstance().isProvider) {
            rowSmartNotes.setVisibility(View.GONE);
            if (restorePreferencesBoolean("isGovernmentIdEnabled")) {
                rowGovernmentId.setVisibility(View.VISIBLE);
                patientGovenmentIdFilePath = Engine.getInstance().getAsString(Engine.getInstance().governmentIdImageUrl);
            } else
                rowGovernmentId.setVisibility(View.GONE);
        } else {
            rowSmartNotes.setVisibility(View.VISIBLE);
            rowGovernmentId.setVisibility(View.GONE);
        }

        tableRowMarketingConsent.setVisibility(View.GONE);

        // Shown only for an existing profile. This overrides the provider block above, since both
        // write the same rows.
        tableRowUnit.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        tableRowHeight.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        tableRowWidth.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        tableRowBloodType.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        tableRowLanguage.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        tableRowPregnant.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        graySep2.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        layoutDirectEmailLabel.setVisibility(firstTime ? View.GONE : View.VISIBLE);
        layoutBottomItems.setVisibility(firstTime ? View.GONE : View.VISIBLE);

        // Blood type is picked from a wheel dialog built by handleClick and inflate. The field is
        // made non-focusable below, so the keyboard never opens for it.
        bloodType.setOnClickListener(handleClick(R.layout.bloodtype_wheel));

        // Every gender change restyles the three gender buttons and shows or hides the pregnancy
        // row through handlePregnancy.
        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                handlePregnancy();

            }
        });

        // With multi-clinic registration and a clinic already known, the practice row is hidden.
        // The next check runs afterwards and can show the row again.
        if (getResources().getString(R.string.multiClinicRegistration).equals("true") && !TextUtils.isEmpty(Engine.getInstance().clinicId_user)) {
            practise_lay.setVisibility(View.GONE);
        }

        // The practice picker returns under request 236. onActivityResult then stores the id and
        // name that the save and the clinic enrolment use.
        if (getResources().getString(R.string.profilepractise).equals("true") || TextUtils.isEmpty(Engine.getInstance().clinicId_user)) {
            practise_lay.setVisibility(View.VISIBLE);
            practises.setFocusable(false);
            practises.setOnClickListener(v -> startActivityForResult(new Intent(context, CountryState.class).putExtra("ispractise", true).putExtra("selected", country.getText().toString()), 236));
        }

        // Country can only be chosen through CountryState (request 298). It starts as United
        // States with a 35-character address limit; onActivityResult changes the limit to 100 for
        // any other country.
        country.setFocusable(false);
        country.setText("United States");
        Engine.getInstance().setFilterForLength(address, 35);

        if (firstTime)
            changePasswordTable.setVisibility(View.GONE);
        birthDate.setFocusable(false);
        height.setFocusable(false);
        weight.setFocusable(false);
        bloodType.setFocusable(false);

        // The concatenation turns a null preference into "null". Only a stored screen name that is
        // neither empty nor null hides the password row.
        if (!("" + restorePreferences("fbScreenName")).equals("") && !("" + restorePreferences("fbScreenName")).equals("" + "null"))
            changePasswordTable.setVisibility(View.GONE);

        // Email field is prefilled from Engine only when Engine holds a non-empty email; otherwise
        // the layout's own text stays.
        if (!Engine.getInstance().getAsString(Engine.getInstance().email).isEmpty()) {
            email.setText(Engine.getInstance().getAsString(Engine.getInstance().email));
        }

        if (getResources().getString(R.string.changeui).equals("true")) {
            tableRowHeight.setVisibility(View.GONE);
            tableRowWidth.setVisibility(View.GONE);
            tableRowBloodType.setVisibility(View.GONE);
        }
        onclicks();
    }

    /**
     * Wires every row's handler. Pickers that start another activity pass the request code that
     * onActivityResult matches: 236, 271, 298, 299, 300, 594, 85, 86 or 1.
     */
    private void onclicks() {
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning fires only at a length of exactly 35, the cap the input filter sets
                // for United States. It therefore appears as the user reaches the cap and not on
                // every later keystroke.
                if (country.getText().toString().equals("United States")) {
                    if (address.getText().toString().length() == 35) {
                        Utility.showToastMessage(context, Engine.getInstance().setLanguageValue("kAddressLimit"));
                    }
                }

            }
        });
        rowInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInsuranceAlert();
            }
        });
        rowSmartNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smart notes are passed as text taken from Engine. No result is requested, so
                // nothing edited there comes back into this form.
                Intent smartNotesIntent = new Intent(context, SmartNotesActivity.class);
                smartNotesIntent.putExtra("smartNotes", Engine.getInstance().getAsString(Engine.getInstance().smartNotes));
                startActivity(smartNotesIntent);
            }
        });
        tableRowPharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pharmacy picker with empty details. Its result comes back as request
                // 86 and fills the pharmacy fields.
                Intent pharmacyActivity = new Intent(context, PharmacyActivity.class);
                pharmacyActivity.putExtra("pharmacyDetails", "");
                startActivityForResult(pharmacyActivity, 86);
            }
        });
        userImage.setOnClickListener(v -> showPickDialog());
        circleProfileTxt.setOnClickListener(v -> showPickDialog());

        unitSystem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching units passes the current weight and height texts to handleUnitSystem
                // so it can redisplay them in the other system.
                handleUnitSystem(weight.getText().toString(), height.getText().toString());
            }
        });

        rowGovernmentId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current id reference is passed only when it is non-empty. The "url" extra
                // returned under request 85 replaces patientGovenmentIdFilePath.
                Intent governmentIdActivity = new Intent(context, GovernmentIdActivity.class);
                if (patientGovenmentIdFilePath != null && !patientGovenmentIdFilePath.isEmpty())
                    governmentIdActivity.putExtra("url", patientGovenmentIdFilePath);
                startActivityForResult(governmentIdActivity, 85);
            }
        });

        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The metric flag comes from whichever unit button is checked. If neither button
                // is checked, no picker opens.
                if (unitUs.isChecked()) {
                    heightEntry(false, height.getText().toString());

                } else if (unitMetric.isChecked()) {
                    heightEntry(true, height.getText().toString());

                }
            }
        });

        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                if (unitUs.isChecked()) {
                    weightEntry(false, weight.getText().toString());

                } else if (unitMetric.isChecked()) {
                    weightEntry(true, weight.getText().toString());

                }
            }
        });

        spnNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, CountryState.class).putExtra("isNationalities", ""), 271);
            }
        });

        // Seeds the date picker with the current birth date, or with 1980-01-01 when the field is
        // empty. Text that doesn't parse as yyyy-MM-dd leaves the calendar at the current date.
        birthDate.setOnClickListener(v -> {

            hideKeyboard(v);
            Calendar currentCalendarDate = Calendar.getInstance();
            try {
                if (birthDate.getText().toString().isEmpty()) {
                    currentCalendarDate.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("1980-01-01"));
                } else
                    currentCalendarDate.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthDate.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            birthDateEntry(true, currentCalendarDate, "Date Entry");
        });

        country.setOnClickListener(v -> startActivityForResult(new Intent(context, CountryState.class).putExtra("isState", false).putExtra("selected", country.getText().toString()), 298));

        changePasswordTable.setOnClickListener(v -> startActivityForResult(new Intent(context, ChangePasswordActivity.class), 1));

        // For United States the state is chosen from a list (request 594). For any other country
        // the free-text state field takes the list label's place.
        state_txt.setOnClickListener(v -> {
            if (country.getText().toString().equals("United States")) {
                startActivityForResult(new Intent(context, CountryState.class).putExtra("isState", true), 594);
            } else {
                state_txt.setVisibility(View.GONE);
                state.setVisibility(View.VISIBLE);
            }
        });

        tableRowLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen entry's id goes into languageId, which the save prefers over
                // strLanguageID.
                new AlertDialog.Builder(context).setTitle("Select Language").setItems(languageNameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog index matches languagesList only because languageNameArray is
                        // built from that list in getListed order by getLanguageList.
                        if (Engine.getInstance().languagesList != null && Engine.getInstance().languagesList.get(i) != null) {
                            languageId = Engine.getInstance().languagesList.get(i).getId().toString();
                            language.setText(Engine.getInstance().languagesList.get(i).getName());
                        }
                    }
                }).setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show();
            }
        });

        // Dialog items are built from ethnicityList values in list order, so index i1 maps back to
        // the same entry. The save later turns the chosen text back into its code by a
        // case-insensitive match.
        rowEthnicity.setOnClickListener(view -> {
            String ethnicArray[] = new String[Engine.getInstance().ethnicityList.size()];
            int i = 0;
            for (ProfileOptionModel profileOptionModel : Engine.getInstance().ethnicityList) {
                ethnicArray[i] = profileOptionModel.getValue();
                i++;
            }
            new AlertDialog.Builder(context).setTitle(Engine.getInstance().setLanguageValue("kChooseYourEthnicity")).setItems(ethnicArray, (dialogInterface, i1) -> {
                txtEthnicity.setText(ethnicArray[i1]);
            }).setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show();

        });

        // Same pattern as ethnicity, applied to raceList; the save maps the chosen value back to
        // its code the same way.
        rowRace.setOnClickListener(view -> {
            String raceArray[] = new String[Engine.getInstance().raceList.size()];
            int j = 0;
            for (ProfileOptionModel profileOptionModel : Engine.getInstance().raceList) {
                raceArray[j] = profileOptionModel.getValue();
                j++;
            }
            new AlertDialog.Builder(context).setTitle(Engine.getInstance().setLanguageValue("kChooseYourRace")).setItems(raceArray, (dialogInterface, i12) -> {
                txtRace.setText(raceArray[i12]);
            }).setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show();

        });

        // positionList entries are cast to String. The chosen one becomes edtPosition's text and
        // is sent unchanged as the position.
        rowPosition.setOnClickListener(view -> {
            int k = 0;
            String[] positionArray = new String[Engine.getInstance().positionList.size()];
            for (Object obj : Engine.getInstance().positionList.toArray()) {
                positionArray[k] = (String) obj;
                k++;
            }
            new AlertDialog.Builder(context).setTitle(Engine.getInstance().setLanguageValue("kChooseYourRace")).setItems(positionArray, (dialogInterface, i13) -> {
                edtPosition.setText(positionArray[i13]);
            }).setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show();

        });

        // Opens the time-zone choice dialog; its list option returns under request 299.
        trTimeZone.setOnClickListener(view -> showDialogForTimeZone());

        // Company codes are chosen from a list (request 300), seeded with the current text so the
        // picker can mark it.
        edtCompanyCode.setOnClickListener(view -> startActivityForResult(new Intent(context, CountryState.class).putExtra("isCompanyCode", true).putExtra("selected", edtCompanyCode.getText().toString()), 300));
    }

    /**
     * Sets the title and the Cancel and Save labels, and loads the language list.
     * languageNameArray must exist before the language dialog can open, and this runs from
     * onCreate before any click.
     */
    void setupActionbar() {
        title.setText(Engine.getInstance().getLocalizedString("KProfileSetup", "Profile Setup"));
        if (getResources().getString(R.string.oem_name).equals("SampleOem")) {
            this.title.setText("View Profile");

        }
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
        txtNext.setVisibility(View.VISIBLE);
        txtNext.setText(Engine.getInstance().getLocalizedString("kSave", "Save"));
        // Save: with no new picture, the save runs at once with the empty path as imageUrl.
        // Otherwise fetchUserProfileImage uploads the picture first, and uploadPictureAPI
        // continues the save with the returned URL.
        txtNext.setOnClickListener(v -> {
            if (imageFilePath.isEmpty()) {
                newFetchUserProfileData(imageFilePath);
            } else {
                fetchUserProfileImage();
            }

        });

        txtCancel.setOnClickListener(v -> finish());
        getLanguageList();

    }

    /**
     * Reuses the profile-card alert layout with new labels. The first item takes the device's
     * default zone id; the second opens the zone list under request 299. The dialog can't be
     * cancelled, so one of the three items has to be tapped.
     */
    private void showDialogForTimeZone() {
        try {
            Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);

            notifyMsgDialog.setCancelable(false);

            notifyMsgDialog.setContentView(R.layout.show_profile_card_alert);

            TextView tvTimeZone = (TextView) notifyMsgDialog.findViewById(R.id.txtAddCard);

            TextView tvAnotherTimeZone = (TextView) notifyMsgDialog.findViewById(R.id.txtRemoveCard);

            TextView tvCancel = (TextView) notifyMsgDialog.findViewById(R.id.txtCancel);

            TextView txtTitle = (TextView) notifyMsgDialog.findViewById(R.id.txtTitle);

            txtTitle.setText(Engine.getInstance().setLanguageValue("kTimeZone"));

            tvTimeZone.setText(Engine.getInstance().setLanguageValue("kMyTimeZone"));

            tvAnotherTimeZone.setText(Engine.getInstance().setLanguageValue("kSelectAnotherTimeZone"));

            tvCancel.setText(Engine.getInstance().setLanguageValue("kCancel"));

            tvTimeZone.setOnClickListener(v -> {
                notifyMsgDialog.dismiss();
                timeZone.setText(TimeZone.getDefault().getID());

            });

            tvAnotherTimeZone.setOnClickListener(v -> {
                notifyMsgDialog.dismiss();
                startActivityForResult(new Intent(context, CountryState.class).putExtra("isTimeZone", true).putExtra("selected", timeZone.getText().toString()), 299);

            });

            tvCancel.setOnClickListener(v -> notifyMsgDialog.dismiss());

            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefills the dialog from insuranceModel. When the model already has an image link, that
     * picture is shown and the two photo options replace the choose-file button. The dialog is
     * cancelable, and any exception while building it is logged and the dialog is skipped.
     */
    public void showInsuranceAlert() {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);

            notifyMsgDialog.setCancelable(true);

            notifyMsgDialog.setContentView(R.layout.insurance_alert);

            final EditText edtCardHolderId = (EditText) notifyMsgDialog.findViewById((R.id.edtCardHolderId));

            final EditText edtRxBin = (EditText) notifyMsgDialog.findViewById((R.id.edtRxBin));

            final EditText edtRxGroup = (EditText) notifyMsgDialog.findViewById((R.id.edtRxGroup));

            imgInsuranceFileChosen = (ImageView) notifyMsgDialog.findViewById((R.id.imgFileChosen));

            final TextView btnChooseFile = (TextView) notifyMsgDialog.findViewById((R.id.btnChooseFile));

            final TextView txtTakeNewPhoto = (TextView) notifyMsgDialog.findViewById((R.id.txtTakeNewPhoto));

            final TextView txtSelectFromPhotoLibrary = (TextView) notifyMsgDialog.findViewById((R.id.txtSelectFromPhotoLibrary));

            TextView btnCancel = (TextView) notifyMsgDialog.findViewById((R.id.btnCancel));

            TextView btnOk = (TextView) notifyMsgDialog.findViewById((R.id.btnOk));

            if (insuranceModel != null) {
                if (insuranceModel.getCardholderId() != null)
                    edtCardHolderId.setText(insuranceModel.getCardholderId());

                if (insuranceModel.getRxBin() != null)
                    edtRxBin.setText(insuranceModel.getRxBin());

                if (insuranceModel.getRxGroup() != null)
                    edtRxGroup.setText(insuranceModel.getRxGroup());

                if (insuranceModel.getLink() != null && !insuranceModel.getLink().isEmpty()) {
                    imgInsuranceFileChosen.setVisibility(View.VISIBLE);
                    btnChooseFile.setVisibility(View.GONE);
                    txtTakeNewPhoto.setVisibility(View.VISIBLE);
                    txtSelectFromPhotoLibrary.setVisibility(View.VISIBLE);
                    Glide.with(context).load(insuranceModel.getLink()).apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading)).into(imgInsuranceFileChosen);
                }

            }

            btnChooseFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnChooseFile.setVisibility(View.GONE);
                    txtTakeNewPhoto.setVisibility(View.VISIBLE);
                    txtSelectFromPhotoLibrary.setVisibility(View.VISIBLE);
                }
            });

            txtTakeNewPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage(true);
                }
            });
            txtSelectFromPhotoLibrary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage(false);
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card holder id, Rx bin and Rx group are all required, checked in that order
                    // with one toast each. The dialog stays open until all three are filled.
                    if (edtCardHolderId.getText().toString().isEmpty()) {
                        Utility.showToastMessage(context, "Please provide card holder id");
                    } else if (edtRxBin.getText().toString().isEmpty()) {
                        Utility.showToastMessage(context, "Please provide Rx bin");
                    } else if (edtRxGroup.getText().toString().isEmpty()) {
                        Utility.showToastMessage(context, "Please provide Rx group");
                    } else {
                        notifyMsgDialog.dismiss();
                        // A model is created when none came from Engine, so the upload's URL has
                        // somewhere to go.
                        if (insuranceModel == null) {
                            insuranceModel = new InsuranceModel();
                        }
                        insuranceModel.setCardholderId(edtCardHolderId.getText().toString());
                        insuranceModel.setRxBin(edtRxBin.getText().toString());
                        insuranceModel.setRxGroup(edtRxGroup.getText().toString());

                        // Only a newly captured or picked file is uploaded. uploadAPI stores the
                        // returned URL as the model's link; without a new file the earlier link
                        // stays.
                        if (insuranceImageFile != null && insuranceImageFile.exists()) {
                            MultipartBody.Part imageParts = Engine.getInstance().prepareFilePart("file", insuranceImageFile);
                            uploadAPI(imageParts, true);
                        }
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                }
            });

            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isClick picks the camera when true and the gallery when false. On API 23 and later all three
     * perms are required; if any is missing, the matching permission code is requested and nothing
     * starts now. Earlier versions rely on install-time permissions and start the intent at once.
     */
    private void selectImage(boolean isClick) {
        if (isClick) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (EasyPermissions.hasPermissions(context, perms)) {
                    try {
                        cameraIntent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    requestPermissions(perms, REQUEST_CAMERA_PERMISSION_FOR_INUSRANCE);
                }
            } else {
                try {
                    cameraIntent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (EasyPermissions.hasPermissions(context, perms)) {
                    try {
                        galleryIntent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    requestPermissions(perms, REQUEST_GALLERY_PERMISSION_FOR_INUSRANCE);
                }
            } else {
                try {
                    galleryIntent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Create an intent to open camera.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Continues only when some app can handle image capture; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            //  Create the File where the photo should go
            insuranceImageFile = null;
            try {
                // Naming the file after the current milliseconds gives each capture its own file
                // in external storage. The camera writes to it through a FileProvider URI whose
                // authority is the package name plus ".fileProvider", which has to match the
                // provider declared for the app.
                insuranceImageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + "insuranceImageFile.jpg");

                if (insuranceImageFile != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", insuranceImageFile));
                    startActivityForResult(intent, REQUEST_CAMERA_FOR_INSURANCE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Create an Intent to open Gallery
     */
    private void galleryIntent() {
        // Picks any image type through a chooser. The result returns as
        // REQUEST_GALLERY_FOR_INSURANCE, and a device with no picker gets a toast instead.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY_FOR_INSURANCE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opened from an assessment, the screen clears the selected dependent when it is destroyed, so
     * later screens act for the main user again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getIntent().hasExtra("isFromAssessment")) {
            Engine.getInstance().currentDependentData = null;
        }
    }

    /**
     * Downloads the profile for userId. The form work is posted with runOnUiThread so it runs on
     * the UI thread whatever thread the callback uses. On failure, the loading indicator is
     * dismissed and the server's message is shown as a toast.
     */
    void getProfileDetails(String userId) {


        serviceHandler.getProfileDetails(userId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                profile = (UserProfileAPI) data;
                Engine.getInstance().ms = profile.getMeasurementSystem();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // extraData is parsed as JSON. Its dateofbirth is copied to Engine.dob
                            // only for the main user, not while a dependent is selected. Any parse
                            // error is logged and the rest of the setup continues.
                            JSONObject jsonObject = new JSONObject(profile.getExtraData());
                            if (jsonObject.has("dateofbirth")) {
                                if (Engine.getInstance().currentDependentData == null) {
                                    Engine.getInstance().dob = jsonObject.getString("dateofbirth");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Engine.getInstance().user_zipcode = profile.getZipCode();
                        user.setEmail(Engine.getInstance().getAsString(Engine.getInstance().email));
                        user.setUserId(restorePreferences("loginUserId"));
                        user.clearResourceListeners();

                        // "1" means the stored values are metric, the same code the save writes
                        // when the metric button is checked, so they are converted to inches and
                        // US weight. Any other value keeps them as they are; for example, with "0"
                        // and height "70.6", currentHeight becomes 71.
                        if (profile.getMeasurementSystem() != null) {
                            if (profile.getMeasurementSystem().equals("1")) {
                                currentHeight = Math.round(user.convertHeightFromMetricToUSInches(profile.getHeight()));
                                currentWeight = "" + user.convertWeightFromMetricToUs(profile.getWeight());
                            } else {
                                currentHeight = Math.round(Float.parseFloat(profile.getHeight()));
                                currentWeight = profile.getWeight();
                            }
                        }
                        loadProfileImage(profile.getImageURL());
                        _profileImageUrl = profile.getImageURL();

                        // checkCurrentScreenNameForPhotoUpload runs first and fills fields from
                        // intent extras if they are present. Its true or false result is passed as
                        // the second argument.
                        fetchUserProfileByRetrofit(profile, checkCurrentScreenNameForPhotoUpload());
                        handlePregnancy();

                        // A non-empty direct email locks the field. A null value leaves the flag
                        // false, so the field stays editable.
                        if (profile.getDirectEmail() != null) {
                            directEmailAddressSpecified = !profile.getDirectEmail().toString().isEmpty();
                        }
                        directEmail.setEnabled(!directEmailAddressSpecified);
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A non-empty URL or path is loaded by Glide into userImage. With none, the initials circle
     * replaces the image view. The non-empty branch doesn't change visibility, so
     * setProfileImageFronIntent shows userImage before calling this.
     */
    void loadProfileImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.avatar_square_with_plus)).into(userImage);
        } else {
            circleProfileTxt.setVisibility(View.VISIBLE);
            userImage.setVisibility(View.GONE);
            circleProfileTxt.setText(Engine.getInstance().getInitialsName());
        }
    }

    /**
     * Fills the form from the "current…" intent extras, but only when currentScreename is present
     * and the screen-name field is still empty. It returns true only when it filled. The gender,
     * measurement-system and language extras are read with no null check, so a caller that passes
     * currentScreename must pass those as well. For United States the state list label replaces
     * the free-text field either way.
     */
    private Boolean checkCurrentScreenNameForPhotoUpload() {
        Boolean currentScreenNameIsSuccess = false;

        if (country.getText().toString().equalsIgnoreCase("United States")) {
            state.setVisibility(View.GONE);
            state_txt.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("currentScreename") && screenName.getText().toString().equals("")) {
            screenName.setText(getIntent().getExtras().getString("currentScreename"));
            currentScreenNameIsSuccess = true;
            firstName.setText(getIntent().getExtras().getString("currentFirstName"));
            lastName.setText(getIntent().getExtras().getString("currentLastName"));
            birthDate.setText(getIntent().getExtras().getString("currentBirthDate"));

            // Gender codes "0", "1" and "2" match what the save writes for male, female and other.
            // handlePregnancy then restyles the buttons to match.
            genderMale.setChecked(getIntent().getExtras().getString("currentGender").equalsIgnoreCase("0"));
            genderFemale.setChecked(getIntent().getExtras().getString("currentGender").equalsIgnoreCase("1"));
            genderOther.setChecked(getIntent().getExtras().getString("currentGender").equalsIgnoreCase("2"));
            handlePregnancy();
            address.setText(getIntent().getExtras().getString("currentAddress"));
            city.setText(getIntent().getExtras().getString("currentCity"));
            state.setText(getIntent().getExtras().getString("currentState"));
            zipCode.setText(getIntent().getExtras().getString("currentZipcode"));
            country.setText(getIntent().getExtras().getString("currentCountry"));

            cellPhone.setText(getIntent().getExtras().getString("currentCellNumber"));
            profileEmail.setText(getIntent().getExtras().getString("currentProfileEmail"));

            // Measurement-system "1" checks the metric button and "0" the US button, the same
            // codes the save sends.
            unitMetric.setChecked(getIntent().getExtras().getString("currentMeasurementSystem").equalsIgnoreCase("1"));
            unitUs.setChecked(getIntent().getExtras().getString("currentMeasurementSystem").equalsIgnoreCase("0"));

            // Maps the language id extra to a display name. An id not listed here leaves the
            // language field unchanged.
            switch (getIntent().getExtras().getString("currentLanguage")) {
                case "1":
                    language.setText("English");
                    break;
                case "2":
                    language.setText("Spanish");
                    break;
                case "3":
                    language.setText("Chinese");
                    break;
                case "4":
                    language.setText("Japanese");
                    break;
                case "5":
                    language.setText("Russian");
                    break;
                case "67":
                    language.setText("Portuguese");
                    break;
                case "7":
                    language.setText("French");
                    break;
                case "8":
                    language.setText("Italian");
                    break;
                case "9":
                    language.setText("Arabic");
                    break;
                case "10":
                    language.setText("German");
                    break;
                case "11":
                    language.setText("Korean");
                    break;
                case "93":
                    language.setText("Vietnamese");
                    break;
            }
            height.setText(getIntent().getExtras().getString("currentHeight"));
            weight.setText(getIntent().getExtras().getString("currentWeight"));
            bloodType.setText(getIntent().getExtras().getString("currentBloodType"));
            directEmail.setText(getIntent().getExtras().getString("currentDirectEmail"));
            secretCode.setText(getIntent().getExtras().getString("currentSecretCode"));
        }

        return currentScreenNameIsSuccess;
    }

    /**
     * Index 0 is the gallery and index 1 the camera, in mPickOptions order. The gallery goes
     * through openImageFile with 256 by 256; the camera uses ACTION_IMAGE_CAPTURE under request
     * 100 with no output file, so its picture comes back in the "data" extra. Starting either
     * removes userPasscodeRunnable from userPasscodeHandler, and without permission
     * checkPermission is called with 8 or 1 instead.
     */
    private void showPickDialog() {
        String mPickOptions[];

        mPickOptions = new String[]{Engine.getInstance().getLocalizedString("kTextPhotoGallery", "Photo Gallery"), Engine.getInstance().getLocalizedString("kTextCamera", "Camera")};

        new AlertDialog.Builder(NewProfileActivity.this).setItems(mPickOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case 0:
                        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
                        if (EasyPermissions.hasPermissions(context, perms)) {
                            openImageFile(true, 256, 256);
                            userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                        } else
                            checkPermission(8, "store");
                        break;

                    case 1:
                        String[] cameraPerms = {"android.permission.CAMERA"};

                        if (EasyPermissions.hasPermissions(context, cameraPerms)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 100);
                            userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                        } else
                            checkPermission(1, "camera");
                        break;
                }

            }

        }).show();

    }

    /**
     * Dispatches on request code. Most picker branches ignore resultCode and act only when the
     * returned "state" extra is non-empty, which keeps the current field value when a picker
     * returns nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful password change, the profile is saved again with its downloaded image
        // URL, but only when a profile was downloaded.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Utility.showToastMessage(context, "Password successfully changed");
                if (profile != null && profile.getImageURL() != null) {
                    newFetchUserProfileData(profile.getImageURL());
                }
            }
        } else if (requestCode == 594 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                state_txt.setText(data.getStringExtra("state"));
                state.setText("");
            }
        } else if (requestCode == 236 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                clinicIdFromPractise = data.getStringExtra("id");
                practises.setText(data.getStringExtra("state"));
                clinicname = data.getStringExtra("state");
                Engine.getInstance().clinicId_user = data.getStringExtra("id");
            }
        } else if (requestCode == 271 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                spnNationality.setText(data.getStringExtra("state"));
            }
        } else if (requestCode == 298) {
            if (!data.getStringExtra("state").equals("")) {
                country.setText(data.getStringExtra("state"));
                if (data.hasExtra("state") && data.getStringExtra("state").equals("United States")) {
                    state_txt.setVisibility(View.VISIBLE);
                    state_txt.setText("");
                    state.setText("");
                    state.setVisibility(View.GONE);
                    tableRowUnit.setVisibility(View.GONE);
                    Engine.getInstance().setFilterForLength(address, 35);
                } else {
                    state_txt.setVisibility(View.GONE);
                    state.setVisibility(View.VISIBLE);
                    tableRowUnit.setVisibility(View.VISIBLE);
                    Engine.getInstance().setFilterForLength(address, 100);
                }
            }
        } else if (requestCode == 299) {
            if (!data.getStringExtra("state").equals("")) {
                timeZone.setText(data.getStringExtra("state"));
            }
        } else if (requestCode == 300) {
            if (!data.getStringExtra("state").equals("")) {
                edtCompanyCode.setText(data.getStringExtra("state"));
            }

        } else if (requestCode == 200 || requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    Boolean isfileExists = false;
                    Bitmap photo = null;
                    if (data.getData() != null) {
                        imageFilePath = data.getData().getPath();

                        File file = new File(imageFilePath);
                        if (file.exists()) {
                            isfileExists = true;
                        } else {
                            photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                        }
                        if (Utility.isSamsung()) {
                            String[] projection = {MediaStore.Images.Media.ORIENTATION};
                            managedQuery(data.getData(), projection, null, null, null);
                        }
                    }
                    if (!isfileExists) {
                        if (data.hasExtra("data")) {
                            photo = (Bitmap) data.getExtras().get("data");
                        }
                    }
                    // For gallery results the path is resolved again through Utility.getPath,
                    // replacing the raw URI path. If that throws, the earlier value is kept.
                    if (requestCode == 200) {
                        Uri selectedImage = data.getData();
                        try {
                            imageFilePath = Utility.getPath(context, selectedImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("Picture Path", imageFilePath);
                    }

                    if (photo != null) {
                        if (requestCode == 100) {
                            // A camera bitmap is stored through Utility.getImageUri, and its real
                            // path becomes imageFilePath, so Save will upload that file. The
                            // bitmap is then recycled because only the path is needed.
                            final Uri tempUri = Utility.getImageUri(context, photo);
                            imageFilePath = Utility.getRealPathFromURI(tempUri, this);
                            photo.recycle();
                            System.gc();
                        }
                    }

                    boolean isFromCamera = false;
                    if (requestCode == 100) {
                        isFromCamera = true;
                    }
                    setProfileImageFronIntent(isFromCamera);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (getIntent().hasExtra("imageFilePath")) {
                boolean isFromCamera = false;
                if (requestCode == 100) {
                    isFromCamera = true;
                }
                setProfileImageFronIntent(isFromCamera);
            }

        } else if (requestCode == 85) {
            // The government-id screen returns its image reference in "url"; the save writes it to
            // ExtraData, and navigateToHomePage copies it to Engine.
            if (data != null && data.hasExtra("url")) {
                patientGovenmentIdFilePath = data.getStringExtra("url");
            }
        } else if (requestCode == 86) {
            // pharmacyCode is taken only together with non-empty details. The name updates the row
            // label on its own, prefixed by the localized kPharmacy text.
            if (data != null && data.hasExtra("pharmacyDetails")) {
                if (!TextUtils.isEmpty(data.getStringExtra("pharmacyDetails"))) {
                    pharmacyDetail = data.getStringExtra("pharmacyDetails");

                    if (!TextUtils.isEmpty(data.getStringExtra("pharmacyCode"))) {
                        pharmacyCode = data.getStringExtra("pharmacyCode");
                    }
                }

                if (!TextUtils.isEmpty(data.getStringExtra("pharmacyName"))) {
                    pharmacyName = data.getStringExtra("pharmacyName");
                    txtPharmacy.setText(Engine.getInstance().setLanguageValue("kPharmacy") + ": " + pharmacyName);
                }
            }
        } else if (requestCode == REQUEST_CAMERA_FOR_INSURANCE) {
            // The camera wrote into insuranceImageFile, and the preview is shown only if that file
            // now exists and the dialog's preview view was created.
            if (insuranceImageFile.exists()) {
                if (imgInsuranceFileChosen != null) {
                    imgInsuranceFileChosen.setVisibility(View.VISIBLE);
                    Glide.with(context).load(insuranceImageFile).apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading)).into(imgInsuranceFileChosen);
                }
            }
        } else if (requestCode == REQUEST_GALLERY_FOR_INSURANCE) {
            // FileUtils turns the gallery URI into a path. A null path or a missing file leaves
            // insuranceImageFile as it was, so OK won't upload a different picture.
            Uri selectedImageUri = data.getData();
            String imagePath = FileUtils.getPath(context, selectedImageUri);
            if (imagePath != null) {
                File imgFile = new File(imagePath);
                if (imgFile.exists()) {
                    insuranceImageFile = new File(imagePath);

                    if (insuranceImageFile.exists()) {
                        if (imgInsuranceFileChosen != null) {
                            imgInsuranceFileChosen.setVisibility(View.VISIBLE);
                            Glide.with(context).load(insuranceImageFile).apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading)).into(imgInsuranceFileChosen);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads under the user_iD preference, not the userId field. In the insurance case the
     * returned URL becomes insuranceModel's link, which navigateToHomePage later publishes to
     * Engine. Failure shows the server's message as a toast.
     */
    void uploadAPI(MultipartBody.Part parts, boolean isFromInsurance) {
        showLoading(Engine.getInstance().setLanguageValue("kTextUploading"));
        serviceHandler.getUploadAPI(restorePreferences("user_iD"), parts, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                String imageURL = ((UploadImageAPI) data).getUrl();
                if (isFromInsurance) {
                    if (insuranceModel != null) {
                        insuranceModel.setLink(imageURL);
                    } else {
                        Utility.showToastMessage(context, Engine.getInstance().setLanguageValue("kMsgErronInInsuranceImage"));
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the saving indicator and, when the file at imageFilePath exists, uploads it. The save
     * then continues in uploadPictureAPI's success callback.
     */
    private void fetchUserProfileImage() {
        showLoading(Engine.getInstance().setLanguageValue("kSavingImage"));
        File imgFile = new File(imageFilePath);
        if (imgFile.exists()) {
            MultipartBody.Part imageParts = prepareFilePart("file", imgFile);
            uploadPictureAPI(imageParts);
        }
    }

    /**
     * Wraps the file as a multipart part under partName, using the file's own name as the upload
     * filename.
     */
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Uploads under userId. On success the save runs with the returned URL as imageUrl; on failure
     * only a toast shows and nothing is saved.
     */
    void uploadPictureAPI(MultipartBody.Part parts) {
        showLoading(Engine.getInstance().getLocalizedString("kTextUploading", "uploading..."));
        serviceHandler.getUploadAPI(userId, parts, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                UploadImageAPI imageAPI = (UploadImageAPI) data;
                newFetchUserProfileData(imageAPI.getUrl());
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Utility.showToastMessage(context, error);
            }
        });
    }

    /**
     * Validates the form and builds the UserProfileNew to send. Checks run in a fixed order, and
     * each failure shows one dialog and stops the save: company code, then zip code, phone format,
     * state, names, time zone, birth date, age limits, address block, demographic lists, clinic,
     * email, card info, and fax and NPI. Only after all of them pass does it show loading and call
     * callSaveProfile, either directly or after validateNRIC.
     */
    private void newFetchUserProfileData(String imageUrl) {
        // Clinic id order of preference: the practice picked on this screen, then the clinicID
        // preference, then a fixed default id.
        String clinicId = clinicIdFromPractise.isEmpty() ? (restorePreferences("clinicID").isEmpty() ? "100567" : restorePreferences("clinicID")) : clinicIdFromPractise;
        UserProfileNew userProfileNew = new UserProfileNew();

        if (Engine.getInstance().currentDependentData != null) {
            userProfileNew.setUserID(Engine.getInstance().currentDependentData.getToken());
        } else {
            userProfileNew.setUserID(Engine.getInstance().user_iD);
        }
        String ggh_providerId = getResources().getString(R.string.ggh_providerId);
        // The fallback wraps ggh_providerId, or nothing when the oldversion resource is "true",
        // between a fixed prefix and suffix. Because clinicId gets a value on the line above, the
        // clinic form is the one normally sent: clinicId "42" gives "acgh-42-3391".
        String providerId = "acgh-" + (getResources().getString(R.string.oldversion).equals("true") ? "" : ggh_providerId) + "-3391";
        userProfileNew.setProviderId(clinicId == null || clinicId.equals("") ? providerId : "acgh-" + clinicId + "-3391");
        String providerStatus = Engine.getInstance().providerStatus;
        // An empty or null providerStatus is sent as "P".
        userProfileNew.setProviderStatus("".equals(providerStatus) || providerStatus == null ? "P" : providerStatus);
        String extraJson = "";

        if (Engine.getInstance().extraData != null)
            extraJson = Engine.getInstance().extraData;

        // Providers keep fields this form doesn't edit, such as location, keys and user name, by
        // copying them from checkProfile.
        if (Engine.getInstance().isProvider) {
            userProfileNew.setLatitude(checkProfile.getLatitude());
            userProfileNew.setLocationTime(checkProfile.getLocationTime());
            userProfileNew.setLongitude(checkProfile.getLongitude());
            userProfileNew.setLanguage(checkProfile.getLanguage());
            userProfileNew.setLanguageName(checkProfile.getLanguageName());
            userProfileNew.setLoopSocialId(checkProfile.getLoopSocialId());
            userProfileNew.setPremium(checkProfile.getPremium());
            userProfileNew.setPassport(checkProfile.getPassport());
            userProfileNew.setPrivateKey(checkProfile.getPrivateKey());
            userProfileNew.setPublicKey(checkProfile.getPublicKey());
            userProfileNew.setSendPushNotification(checkProfile.getSendPushNotification());
            userProfileNew.setUserName(checkProfile.getUserName());
            userProfileNew.setDob(checkProfile.getDob());
        }
        if (companyIsEnabled) {
            // "none" in any case is accepted. Otherwise the entered code must occur inside
            // companyCodes when both are lower-cased; for example, companyCodes "abc,xyz" accepts
            // "XYZ" and also "bc".
            if (!edtCompanyCode.getText().toString().toLowerCase().equals("none") && !companyCodes.toLowerCase().contains(edtCompanyCode.getText().toString().toLowerCase())) {
                showDialogError(getResources().getString(R.string.incorrect_company_code_format));
                return;
            }
        }

        // Taken from the Clinic_RegisterMinAge preference; an empty value means 0, which skips the
        // check below. A non-numeric value makes parseInt throw.
        int minAge = restorePreferences("Clinic_RegisterMinAge").isEmpty() ? 0 : Integer.parseInt(restorePreferences("Clinic_RegisterMinAge"));

        if (firstTime && minAge > 0 && registration) {
            try {
                // Runs only when first-time, registering and with a minimum above 0. With a
                // minimum of 18, a birth date that gives age 16 shows the must-be message and
                // stops the save. A date that fails to parse shows the same message.
                Date minValidAge = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthDate.getText().toString());
                int age = new ConversionUtil().getAge(minValidAge);

                if (age < minAge) {
                    showDialogError(Engine.getInstance().setLanguageValue("KYouMustBe") + " " + restorePreferences("Clinic_RegisterMinAge") + " " + Engine.getInstance().setLanguageValue("kYearsOrOlderToRegister"));
                    dismissLoading();
                    return;
                }
            } catch (Exception e) {
                showDialogError(Engine.getInstance().setLanguageValue("KYouMustBe") + " " + restorePreferences("Clinic_RegisterMinAge") + " " + Engine.getInstance().setLanguageValue("kYearsOrOlderToRegister"));
            }
        }
        // Utility.checkZipcode checks the zip code against the selected country. A failure falls
        // to the valid_zipcode dialog at the end of the method.
        boolean zipCodeValid = Utility.checkZipcode(country.getText().toString(), zipCode.getText().toString());

        if (zipCodeValid) {
            userProfileNew.setZipCode(zipCode.getText().toString());

            // phoneNumberValidation returns "Ok" on success, or else the message to show, which
            // goes straight into the dialog at the end.
            String phoneValidation = Engine.getInstance().phoneNumberValidation(context, country.getText().toString(), cellPhone.getText().toString());
            if (phoneValidation.equals("Ok")) {
                userProfileNew.setCellNumber(cellPhone.getText().toString());
                // Apostrophes in names and the address are replaced with spaces before sending;
                // for example, "O'Neil" becomes "O Neil".
                userProfileNew.setFirstName(firstName.getText().toString().trim().replace("'", " "));

                // With fullNameEnabled, the first-name field holds the whole name, so the last
                // name is sent empty and its check below is skipped.
                if (!Engine.getInstance().fullNameEnabled) {
                    userProfileNew.setLastName(lastName.getText().toString().trim().replace("'", " "));
                } else {
                    userProfileNew.setLastName("");
                }
                userProfileNew.setMiddleName(middleName.getText().toString().trim().replace("'", " "));

                userProfileNew.setAddress(address.getText().toString().replace("'", " "));

                userProfileNew.setCity(city.getText().toString());

                // The state comes from the list-picked state_txt when it is set, and from the
                // free-text field otherwise.
                String mState = state_txt.getText().toString().equals("") ? state.getText().toString() : state_txt.getText().toString();

                userProfileNew.setState(mState.trim());

                userProfileNew.setCountry(country.getText().toString());

                userProfileNew.setTimeZone(timeZone.getText().toString());

                userProfileNew.setSecretCode(secretCode.getText().toString());

                // The login id is sent as the account email; the editable profile email is sent
                // separately as profileEmail.
                userProfileNew.setEmail(Engine.getInstance().loginUserId);

                userProfileNew.setPosition(edtPosition.getText().toString());

                // The direct-email field may be typed with or without the fixed domain suffix. The
                // suffix is stripped and added back so it appears exactly once, and an empty field
                // stays empty.
                String directMail = directEmail.getText().toString().replace("@direct.example", "");

                if (directMail.isEmpty()) {
                    userProfileNew.setDirectEmail(directMail);
                } else {
                    userProfileNew.setDirectEmail(directMail + "@direct.example");
                }
                // The server is asked to update the direct email only for an existing profile with
                // a non-empty value.
                userProfileNew.setUpdateDirectEmail(firstTime ? false : (!directMail.isEmpty()));

                if (!languageId.equalsIgnoreCase("0")) {
                    userProfileNew.setLanguageId(Integer.parseInt(languageId));
                } else {
                    userProfileNew.setLanguageId(strLanguageID);
                }

                // If checkStates returns false, the save stops here with no dialog from this
                // method.
                if (!profileDataHelper.checkStates(userProfileNew.getState()))
                    return;
                if (userProfileNew.getFirstName().isEmpty()) {
                    if (Engine.getInstance().fullNameEnabled) {
                        showDialogError(Engine.getInstance().setLanguageValue("kPleaseProvideYourName"));
                    } else {
                        showDialogError(Engine.getInstance().setLanguageValue("KValiationFirstName"));
                    }
                } else if (userProfileNew.getLastName().isEmpty() && !Engine.getInstance().fullNameEnabled) {
                    showDialogError(Engine.getInstance().setLanguageValue("KValidationLastName"));
                } else if (Engine.getInstance().enableTimeZone && timeZone.getText().toString().isEmpty()) {
                    showDialogError(Engine.getInstance().setLanguageValue("kSpecifyTimeZone"));
                } else if (birthDate.getText().toString().isEmpty()) {
                    showDialogError(Engine.getInstance().setLanguageValue("KValidationBirthDate"));
                } else if (restorePreferencesBoolean("switch_User") && profileDataHelper.checkage(birthDate.getText().toString())) {
                    showDialogError(Engine.getInstance().setLanguageValue("KYouMustBe") + " " + restorePreferences("Clinic_RegisterMinAge") + " " + Engine.getInstance().setLanguageValue("kYearsOrOlderToRegister"));
                } else {
                    // The maximum-age failure appends the Clinic_maxPatientAge preference to the
                    // localized message.
                    if (!profileDataHelper.isValidMaxAge(birthDate.getText().toString())) {
                        showDialogError(Engine.getInstance().getLocalizedString("kMessageMaxUsage", Engine.getInstance().setLanguageValue("kMessageMaxUsage")) + " " + restorePreferences("Clinic_maxPatientAge"));
                        return;
                    }

                    // Built up front for the check that the emergency number differs from the cell
                    // number, using the cell row's own label text.
                    String emergencyNumberMsg = cellPhoneLabel.getText().toString() + " and " + Engine.getInstance().setLanguageValue("kEmergencyNumber") + " " + Engine.getInstance().setLanguageValue("kShouldNotBeSame") + "!";

                    if (needaddress) {
                        //Basic Info
                        if (userProfileNew.getAddress().isEmpty()) {
                            showDialogError(Engine.getInstance().setLanguageValue("kValidationAddress"));
                            return;
                        } else if (userProfileNew.getCity().isEmpty()) {
                            showDialogError(Engine.getInstance().setLanguageValue("kValidationCity"));
                            return;
                        } else if (userProfileNew.getState().isEmpty()) {
                            showDialogError(Engine.getInstance().setLanguageValue("kValidationState"));
                            return;
                        } else if (userProfileNew.getCountry().isEmpty()) {
                            showDialogError(Engine.getInstance().setLanguageValue("kValidCountry"));
                            return;
                        } else if (getResources().getString(R.string.profilepractise).equals("true") && ((practises.getText().toString().isEmpty() || practises.getText().toString().trim().equals(""))) && restorePreferencesBoolean("Clinic_userSelectablePractice")) {
                            showDialogError(Engine.getInstance().setLanguageValue("kPleaseSpecifyPractice"));
                            return;
                        } else if (userProfileNew.getCountry().equals("United States") && userProfileNew.getCellNumber().isEmpty()) {
                            showDialogError(Engine.getInstance().setLanguageValue("kInvalidPhoneNumber"));
                            return;
                        } else if (edtEmergencyNumber.getText().toString().equals(userProfileNew.getCellNumber())) {
                            showDialogError(emergencyNumberMsg);
                            return;
                        } else if (userProfileNew.getCountry().equals("United States")) {
                            if (!userProfileNew.getCellNumber().contains("+1") && getResources().getString(R.string.newlook).equals("false")) {
                                showDialogError(kProvidePhoneNoWithoutCode);
                                return;
                            }
                        }
                    }

                    // For patients, ethnicity, race and position are required only when their
                    // lists are non-empty, and nationality only when enableNationality is set.
                    // Providers skip all four.
                    if(!Engine.getInstance().isProvider && Engine.getInstance().ethnicityList != null && Engine.getInstance().ethnicityList.size() > 0 && TextUtils.isEmpty(txtEthnicity.getText().toString())) {
                        showDialogError(Engine.getInstance().setLanguageValue("kPleaseSpecifyEthnicity"));
                        return;
                    }
                    else if(!Engine.getInstance().isProvider && Engine.getInstance().raceList != null && Engine.getInstance().raceList.size() > 0 && TextUtils.isEmpty(txtRace.getText().toString())) {
                        showDialogError(Engine.getInstance().setLanguageValue("kPleaseSpecifyRace"));
                        return;
                    }
                    else if(!Engine.getInstance().isProvider && Engine.getInstance().enableNationality && TextUtils.isEmpty(spnNationality.getText().toString()) && !Engine.getInstance().isProvider) {
                        showDialogError(Engine.getInstance().setLanguageValue("kSpecifyNationality"));
                        return;
                    }
                    else if(!Engine.getInstance().isProvider && Engine.getInstance().positionList != null && Engine.getInstance().positionList.size() > 0 && TextUtils.isEmpty(edtPosition.getText().toString())) {
                        showDialogError(Engine.getInstance().setLanguageValue("kPositionIsRequired"));
                        return;
                    }

                    // A clinic must be known, either from login or from the practice picker, which
                    // also writes Engine.clinicId_user.
                    if (TextUtils.isEmpty(Engine.getInstance().clinicId_user)) {
                        showDialogError("Specify the Clinic");
                        return;
                    }

                    String profileEmailPopupMsg, profileEmail_value = null;
                    profileEmail_value = profileEmail.getText().toString().trim();
                    profileEmailPopupMsg = profileEmail_value;
                    // Profile email is required and must pass Utility.checkEmail. The trimmed
                    // value is what gets sent as profileEmail.
                    boolean isValidProfile = Utility.checkEmail(profileEmail_value);
                    if (!isValidProfile) {
                        showDialogError(kValidEmail);
                        return;
                    }

                    // The displayed values are mapped back to codes. If several entries share a
                    // value ignoring case, the last match wins; with no match, the field stays
                    // unset.
                    if (!TextUtils.isEmpty(txtEthnicity.getText().toString())) {
                        for (ProfileOptionModel ethnicityModel : Engine.getInstance().ethnicityList) {
                            if (ethnicityModel.getValue().equalsIgnoreCase(txtEthnicity.getText().toString())) {
                                userProfileNew.setEthnicity(ethnicityModel.getCode());
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(txtRace.getText().toString())) {
                        for (ProfileOptionModel raceModel : Engine.getInstance().raceList) {
                            if (raceModel.getValue().equalsIgnoreCase(txtRace.getText().toString())) {
                                userProfileNew.setRace(raceModel.getCode());
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(spnNationality.getText().toString())) {
                        userProfileNew.setNationality(spnNationality.getText().toString());
                    }

                    // ExtraData is an inner class, so an outer UserProfileNew instance is needed
                    // to create one. Stored Engine.extraData JSON is parsed into it so fields this
                    // form doesn't edit keep their stored values. A parse failure falls back to
                    // the new empty instance.
                    UserProfileNew profileForExtraData = new UserProfileNew();
                    Gson gs = new Gson();
                    UserProfileNew.ExtraData extraDatas = profileForExtraData.new ExtraData();

                    if (!extraJson.isEmpty()) {
                        try {
                            extraDatas = gs.fromJson(extraJson, UserProfileNew.ExtraData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // With profilepractise "true", the clinic id and name from this screen replace
                    // the stored ones whenever they are non-empty.
                    if (getResources().getString(R.string.profilepractise).equals("true")) {
                        if (!(clinicId == null || clinicId.equals(""))) {
                            extraDatas.setClinicID(clinicId);
                        }
                        if (!(clinicname == null || clinicname.equals(""))) {
                            extraDatas.setClinicName(clinicname);
                        }
                    }
                    // With no stored extra data, subscription date and tier start at fixed
                    // defaults. The clinic id and name are set only when multipractiseenable is
                    // "false".
                    if ("".equals(extraJson)) {
                        extraDatas.setSubscriptionDate("1412898149000");
                        extraDatas.setTier(1);
                        extraDatas.setMs(0);
                        if ((!(clinicId == null || clinicId.equals(""))) && getResources().getString(R.string.multipractiseenable).equals("false")) {
                            extraDatas.setSubscriptionDate("1412898149000");
                            extraDatas.setTier(1);
                            extraDatas.setClinicID(clinicId);
                        }
                        if ((!(clinicname == null || clinicname.equals(""))) && getResources().getString(R.string.multipractiseenable).equals("false")) {
                            extraDatas.setSubscriptionDate("1412898149000");
                            extraDatas.setTier(1);
                            extraDatas.setClinicID(clinicId);
                            extraDatas.setClinicName(clinicname);
                        }
                    }
                    // Guarantees a clinic id in ExtraData: a null or empty stored one is replaced
                    // by clinicId. The null check must come first, since isEmpty on null would
                    // throw.
                    if (extraDatas.getClinicID() == null) {
                        extraDatas.setClinicID(clinicId);
                    }
                    if (extraDatas.getClinicID().isEmpty()) {
                        extraDatas.setClinicID(clinicId);
                    }
                    // An empty strInsurance clears the insurance entry to null instead of keeping
                    // a stored value.
                    if (!TextUtils.isEmpty(strInsurance)) {
                        extraDatas.setInsurance(strInsurance);
                    } else {
                        extraDatas.setInsurance(null);
                    }

                    if (Engine.getInstance().enableEmergencyContact != null && Engine.getInstance().enableEmergencyContact.equals("true")) {
                        EmergencyContacts.EmergencyContactsProfile emergencyProfile = new EmergencyContacts.EmergencyContactsProfile();
                        emergencyProfile.setName(edtEmergencyName.getText().toString());

                        emergencyProfile.setPhone(edtEmergencyNumber.getText().toString());
                        extraDatas.setEmergencyContact(emergencyProfile);
                    }

                    try {
                        // A subscription plan needs card info, either new on this screen or
                        // already in ExtraData; otherwise the save stops with the card-info
                        // dialog.
                        if (subscriptionName != null) {
                            extraDatas.setPlanName(subscriptionName);
                            if (creditCardInfo == null && extraDatas.getCreditCardInfo() == null) {
                                showDialogError(Engine.getInstance().setLanguageValue("kProviderCardInfo"));
                                return;
                            }
                        }
                        if (subscriptionId != 0)
                            extraDatas.setPlanID(subscriptionId);

                        if (!TextUtils.isEmpty(Engine.getInstance().securityCodeFromProfile)) {
                            extraDatas.setSecurityCode(Engine.getInstance().securityCodeFromProfile);
                        }
                        // The max-encounter value is copied only when it equals "0".
                        if (subMaxEncount != null)
                            if (subMaxEncount.equalsIgnoreCase("0"))
                                extraDatas.setSubscriptionMaxEncounterNo(subMaxEncount);
                        if (!TextUtils.isEmpty(restorePreferences("SubscriptionPlanStartDate"))) {
                            extraDatas.setSubscriptionStartMillisecond(restorePreferences("SubscriptionPlanStartDate"));


                        }

                        try {
                            // The notification flags come from the words Email, Push and SMS in
                            // notification_txt. On registration, onCreate sets that text to
                            // include all three.
                            String notificationTypes = notification_txt.getText().toString();
                            UserProfileNew nUserProfileNew = new UserProfileNew();
                            UserProfileNew.Notifications extraNotifications = nUserProfileNew.new Notifications();
                            extraNotifications.setEmail(true);
                            extraNotifications.setEmail(notificationTypes.contains("Email"));
                            extraNotifications.setPush(notificationTypes.contains("Push"));
                            extraNotifications.setSms(notificationTypes.contains("SMS"));
                            extraDatas.setNotifications(extraNotifications);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (creditCardInfo != null) {
                            extraDatas.setCreditCardInfo(creditCardInfo);
                        }
                        if (cardEnding != null)
                            extraDatas.setCardEnding(cardEnding);

                    } catch (Exception E) {
                        E.printStackTrace();
                    }

                    // The company code is sent only when the company feature is on, so the check
                    // near the top and this copy go together.
                    if (companyIsEnabled) {
                        extraDatas.setCompCode(edtCompanyCode.getText().toString());
                    }
                    if (!TextUtils.isEmpty(edtEmployeeCode.getText().toString())) {
                        extraDatas.setEmployeeCode(edtEmployeeCode.getText().toString());
                    }
                    extraDatas.setMs(unitMetric.isChecked() ? 1 : 0);

                    // For the provider extra, fax and NPI are required. The fax is stored under
                    // both fax fields of the extended info, and the NPI is also set on the
                    // top-level profile.
                    if (getIntent().hasExtra("isProvider")) {
                        if (edtFax.getText().toString().isEmpty()) {
                            showDialogError(Engine.getInstance().setLanguageValue("kPleaseProvideUserFax"));
                            return;
                        } else if (edtNPI.getText().toString().isEmpty()) {
                            showDialogError(Engine.getInstance().setLanguageValue("kPleaseProvideNPI"));
                            return;
                        } else {
                            extraDatas.getExtendedProfileInfo().setFax(edtFax.getText().toString());
                            extraDatas.getExtendedProfileInfo().setUserFax(edtFax.getText().toString());
                            extraDatas.getExtendedProfileInfo().setNpi(edtNPI.getText().toString());
                            extraDatas.setLicenseNumber(edtLicenseNumber.getText().toString());
                            userProfileNew.setNpi(edtNPI.getText().toString());
                        }
                    }
                    // The government-id reference is written on every save, even when it is null.
                    extraDatas.setGovernmentID(patientGovenmentIdFilePath);

                    // With Clinic_nationalityEnabled, the nationality text is sent in the
                    // ethnicity field, replacing the code set from txtEthnicity above.
                    if (restorePreferencesBoolean("Clinic_nationalityEnabled")) {
                        userProfileNew.setEthnicity(spnNationality.getText().toString());
                    }
                    if (getResources().getString(R.string.oem_name).equals("SampleOem")) {
                        extraDatas.setCreditCardInfo(eShopCreditCardInfo);
                    }

                    // A provider's workflow text goes into ExtraData and is also kept in Engine
                    // for use elsewhere.
                    if (Engine.getInstance().isProvider) {
                        extraDatas.setProviderWorkFlow(edtProviderWorkFlow.getText().toString());
                        Engine.getInstance().providerWorkFlow = edtProviderWorkFlow.getText().toString();
                    }

                    if (!TextUtils.isEmpty(pharmacyDetail)) {
                        extraDatas.setLastPharmacy(pharmacyDetail);
                    }

                    extraDatas.setMarketingConsent(chbMarketingConsent.isChecked());

                    // The screen name is the first name alone under fullNameEnabled; otherwise it
                    // is the first and last names joined by a space.
                    if (Engine.getInstance().fullNameEnabled) {
                        userProfileNew.setScreenName(firstName.getText().toString().replace("'", " "));
                    } else {
                        userProfileNew.setScreenName(firstName.getText().toString().replace("'", " ") + " " + lastName.getText().toString().replace("'", " "));
                    }
                    // The birth date is sent as epoch milliseconds at hour 12 of that day, so any
                    // time-zone shift under twelve hours still lands on the same date. If parsing
                    // fails, the current moment is sent.
                    Calendar tempCalendar = Calendar.getInstance();
                    try {
                        tempCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthDate.getText().toString()));
                        tempCalendar.set(Calendar.HOUR_OF_DAY, 12);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A server URL already held wins over the imageUrl argument; after a new
                    // picture, _profileImageUrl is empty and the uploaded URL is used.
                    if (_profileImageUrl.equalsIgnoreCase("")) {
                        userProfileNew.setImageURL(imageUrl);

                    } else {
                        userProfileNew.setImageURL(_profileImageUrl);
                    }
                    userProfileNew.setBirthdate("" + tempCalendar.getTimeInMillis());
                    userProfileNew.setDob(birthDate.getText().toString());
                    extraDatas.setDateofbirth(birthDate.getText().toString());
                    userProfileNew.setExtraData(extraDatas);
                    userProfileNew.setProfileEmail(profileEmailPopupMsg);
                    userProfileNew.setProviderId(userProfileNew.getProviderId());
                    userProfileNew.setBloodType(bloodType.getText().toString());

                    // Pregnant is 1 when yes is checked, 0 when the no button's background is the
                    // male_on drawable, and -1 otherwise. Male or other gender then forces -1.
                    if (pregnantYes.isChecked()) {
                        userProfileNew.setPregnant(1);
                    } else if (pregnantNo.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.male_on).getConstantState())) {
                        userProfileNew.setPregnant(0);
                    } else {
                        userProfileNew.setPregnant(-1);
                    }

                    // Gender codes are "0" for male, "2" for other, and "1" otherwise, including
                    // when no button is checked.
                    if (genderMale.isChecked()) {
                        userProfileNew.setGender("0");
                        userProfileNew.setPregnant(-1);
                    } else if (genderOther.isChecked()) {
                        userProfileNew.setGender("2");
                        userProfileNew.setPregnant(-1);
                    } else {
                        userProfileNew.setGender("1");
                    }
                    userProfileNew.setMeasurementSystem(unitMetric.isChecked() ? "1" : "0");
                    String measureWeight = weight.getText().toString();
                    String measureHeight = height.getText().toString();
                    // Runs when either text is non-empty. Weight keeps the part before the first
                    // space, so "70 kg" sends "70"; metric height does the same. A US height like
                    // 5' 8" is stored in Engine as "5.8", while the profile gets feetToInches of
                    // the raw text.
                    if (!measureWeight.isEmpty() || !height.getText().toString().isEmpty()) {
                        measureWeight = measureWeight.split(" ")[0];
                        userProfileNew.setWeight(measureWeight);
                        Engine.getInstance().weight = measureWeight;

                        if (unitMetric.isChecked()) {
                            String split = measureHeight.split(" ")[0];
                            userProfileNew.setHeight(split);
                            Engine.getInstance().height = split;
                        } else {
                            String finalConvertHeight = measureHeight.replace("\"", "").trim();
                            finalConvertHeight = finalConvertHeight.replace("' ", ".");
                            Engine.getInstance().height = finalConvertHeight;
                            userProfileNew.setHeight(feetToInches(height.getText().toString()));
                        }
                    }
                    // A fixed OEM id, the same one eShopCheckLogin sends.
                    userProfileNew.setOemID("398");

                    showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));

                    // With passport enabled and nationality "Singaporean", the passport text goes
                    // to NRIC validation first, and the save continues only if it is valid.
                    // Otherwise the passport is stored in both the profile and ExtraData, and the
                    // save proceeds.
                    if (restorePreferencesBoolean("Clinic_passportEnabled") && spnNationality.getText().toString().equals("Singaporean")) {
                        validateNRIC(edtPassport.getText().toString(), userProfileNew, extraDatas);
                    } else {
                        extraDatas.setPassport(edtPassport.getText().toString());
                        userProfileNew.setPassport(edtPassport.getText().toString());
                        userProfileNew.setExtraData(extraDatas);
                        callSaveProfile(userProfileNew);
                    }
                }
            } else {
                showDialogError(phoneValidation);
            }
        } else {
            showDialogError(getResources().getString(R.string.valid_zipcode));
        }
    }

    /**
     * Success and failure both go to afterSaveProfile: success passes an empty error and failure
     * the server's message. afterSaveProfile chooses its route from that string.
     */
    void callSaveProfile(UserProfileNew userProfileNew) {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        serviceHandler.getNewlyUpdateUserProfile(userProfileNew, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                afterSaveProfile(userProfileNew, "");
            }

            @Override
            public void onFailure(String error) {
                afterSaveProfile(userProfileNew, error);
            }
        });
    }

    /**
     * Runs after both success and failure. A selected dependent gets the saved values, with
     * ExtraData as JSON; otherwise, unless opened from an assessment, the main profile goes into
     * Engine. Then "isSuccessful" finishes only for providers, a matching oem_name runs the
     * check-login chain when a profile exists, and any other string, including success's empty
     * one, goes to navigateToHomePage.
     */
    private void afterSaveProfile(UserProfileNew userProfileNew, String error) {
        dismissLoading();
        if (Engine.getInstance().currentDependentData != null) {
            Engine.getInstance().currentDependentData.setFirstName(firstName.getText().toString().replace("'", " "));
            Engine.getInstance().currentDependentData.setLastName(lastName.getText().toString().replace("'", " "));
            Engine.getInstance().currentDependentData.setDob(userProfileNew.getDob());
            Engine.getInstance().currentDependentData.setGender(userProfileNew.getGender());
            Engine.getInstance().currentDependentData.setCell(userProfileNew.getCellNumber());
            Engine.getInstance().currentDependentData.setEmail(userProfileNew.getProfileEmail());
            Engine.getInstance().currentDependentData.setImageUrl(userProfileNew.getImageURL());
            Engine.getInstance().currentDependentData.setExtraData("" + new Gson().toJson(userProfileNew.getExtraData()));
        }
        if (!isFromAssessment && Engine.getInstance().currentDependentData == null) {
            saveToEngine(userProfileNew);
        }
        if (error.equalsIgnoreCase("isSuccessful")) {
            if (Engine.getInstance().isProvider) {
                finish();
            }
        } else if (getResources().getString(R.string.oem_name).equals("SampleOem")) {
            if (profile != null)
                eShopCheckLogin();
        } else {
            navigateToHomePage();
        }

    }

    /**
     * The loading indicator shown by the caller is dismissed on both paths. A failure stops there
     * without saving and without a message.
     */
    void validateNRIC(String nric, UserProfileNew userProfileNew, UserProfileNew.ExtraData extraDatas) {

        serviceHandler.validateNRIC(nric, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                NricValidationModel nricValidationModel = (NricValidationModel) data;
                dismissLoading();
                validateFinish(nricValidationModel.getNricValid(), userProfileNew, extraDatas);
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }
        });
    }

    /**
     * Only the string "true", in any case, counts as valid. Any other value shows the
     * valid-passport dialog, and the form stays open for correction.
     */
    private void validateFinish(String isValid, UserProfileNew userProfileNew, UserProfileNew.ExtraData extraDatas) {
        if (isValid.equalsIgnoreCase("true")) {
            extraDatas.setPassport(edtPassport.getText().toString());
            userProfileNew.setPassport(edtPassport.getText().toString());
            userProfileNew.setExtraData(extraDatas);
            callSaveProfile(userProfileNew);
        } else {
            showDialogError(Engine.getInstance().getLocalizedString("kProvideValidPassport", getResources().getString(R.string.valid_nric)));
        }
    }

    /**
     * Loads translation key/value pairs into LanguageUtils' languageMap. A call with firsttime
     * false runs again with oem id "398" and firsttime true, and that second pass goes to the main
     * screen. The map is cleared only for language "1", oem "0" and firsttime true, and later keys
     * overwrite earlier ones.
     */
    private void getLocalization(String language, String oemId, boolean firsttime) {
        serviceHandler.getLocalizationData(oemId, "0", language, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                if (language.equals("1") && oemId.equals("0") && firsttime) {
                    LanguageUtils.getInstance().languageMap.clear();
                }
                LocalizationModel localizationModel = (LocalizationModel) data;
                if (localizationModel.getList() != null && !localizationModel.getList().isEmpty()) {
                    HashMap map = new HashMap();
                    try {
                        JSONArray jsonArray = new JSONArray(((LocalizationModel) data).getList());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if (jsonObject != null) {
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String value = jsonObject.getString(key);
                                    LanguageUtils.getInstance().languageMap.put(key, value);
                                }
                            }
                        }
                        System.out.println("json : " + jsonArray);
                        System.out.println("map : " + map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (firsttime && !oemId.equals("0")) {
                    navigateToHomePage();
                } else if (!firsttime) {
                    getLocalization(language, "398", true);
                }
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
            }
        });
    }

    /**
     * Engine keeps the saved main-user profile for other screens; afterSaveProfile skips this for
     * dependents and assessments.
     */
    public void saveToEngine(UserProfileNew upNew) {
        Engine.getInstance().saveProfileAfterUpdate(upNew, NewProfileActivity.this);
    }

    /**
     * Publishes the insurance and government-id state to Engine, then routes. First-time
     * registration enrols the patient through newAddPatientToClinic; providers and assessments
     * finish. Everyone else opens HomePage on a cleared task, or first enrols in the picked
     * practice when one was chosen. Only the intent's firstTime extra counts here, not the stored
     * preference.
     */
    private void navigateToHomePage() {
        Engine.getInstance().insuranceModel = insuranceModel;
        Engine.getInstance().governmentIdImageUrl = patientGovenmentIdFilePath;

        if (subscriptionPercentage != null)
            storePreferences("SubscriptionPercentage", subscriptionPercentage);
        if (getIntent().getBooleanExtra("firstTime", false)) {
            newAddPatientToClinic();
        } else if ((Engine.getInstance().isProvider) || (isFromAssessment)) {
            finish();
        } else {
            if (clinicIdFromPractise.isEmpty()) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, HomePage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                // A chosen language adds an empty "lang" extra; its presence, not its value, is
                // what is passed on.
                if (!languageId.equalsIgnoreCase("0")) {
                    intent.putExtra("lang", "");
                }
                startActivity(intent);
            } else {
                addPatientToClinicFromPractise();
            }
        }
    }

    /**
     * Needs profile to be non-null, which afterSaveProfile checks before calling. It sends a
     * check-login request with an empty token and payload and the current time. The token in the
     * response feeds eShopProfileUpdate.
     */
    private void eShopCheckLogin() {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        EShopCheckLogin eShopCheckLogin = new EShopCheckLogin();
        eShopCheckLogin.setUserID(profile.getUserID());
        eShopCheckLogin.setUid(profile.getEmail());
        eShopCheckLogin.setUsername(profile.getEmail());
        eShopCheckLogin.setGmd(profile.getUserID());
        eShopCheckLogin.setClinicID(Engine.getInstance().clinicId);
        eShopCheckLogin.setTk("");
        eShopCheckLogin.setRt(new Date().getTime());
        eShopCheckLogin.setOemID(Integer.valueOf("398"));
        eShopCheckLogin.setPayload("");
        eShopCheckLogin.setEShopToken("");
        eShopCheckLogin.setUrl("oms/apiV2/checklogin");

        serviceHandler.geteShopCheckLogin(eShopCheckLogin, new DataListener() {
            @Override
            public void onSuccess(Object data) {

                dismissLoading();
                EShopCheckLoginResponse checkLoginResponse = (EShopCheckLoginResponse) data;
                eShopProfileUpdate(checkLoginResponse);

            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second call of the chain: the same ServiceHandler method, now with the update path and the
     * token from the first response as the token. A response whose sta is 1 continues to
     * navigateToHomePage; anything else shows a failure toast.
     */
    private void eShopProfileUpdate(EShopCheckLoginResponse response) {
        EShopCheckLogin eShopCheckLogin = new EShopCheckLogin();

        eShopCheckLogin.setUserID(profile.getUserID());
        eShopCheckLogin.setUsername(profile.getEmail());
        eShopCheckLogin.setProfile_id(profile.getEmail());
        eShopCheckLogin.setClinicID(Engine.getInstance().clinicId);

        eShopCheckLogin.setUrl("oms/apiV2/updateProfile");
        eShopCheckLogin.setEShopToken(response.getTk());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", profile.getEmail());
            jsonObject.put("gmd", profile.getUserID());
            jsonObject.put("tk", response.getTk());
            jsonObject.put("rt", new Date().getTime());
            jsonObject.put("profile_id", profile.getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        eShopCheckLogin.setPayload("profile_id="+profile.getEmail());

        serviceHandler.geteShopCheckLogin(eShopCheckLogin, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();

                EShopCheckLoginResponse checkLoginResponse = (EShopCheckLoginResponse) data;

                if (checkLoginResponse.getSta() == 1) {
                    navigateToHomePage();
                } else {
                    Toast.makeText(context, "eShop service failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Enrols the login user in the picked practice. On success the practice is stored as clinicID
     * and HomePage opens on a cleared task. On failure the loading indicator is dismissed and the
     * screen stays open.
     */
    protected void addPatientToClinicFromPractise() {
        ProfileDataCreator c = new ProfileDataCreator(context);
        AddpatientToClinic addpatient = c.createAddPatientToClinic(clinicIdFromPractise, restorePreferences("loginUserId"), Engine.getInstance().getAsString(Engine.getInstance().email));

        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));

        serviceHandler.addPatienttoClinic(addpatient, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                storePreferences("clinicID", clinicIdFromPractise);

                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, HomePage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                if (!languageId.equalsIgnoreCase("0")) {
                    intent.putExtra("lang", "");
                }
                startActivity(intent);

            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }
        });
    }

    /**
     * Posted to the UI thread so the network callbacks and validation can call it from any thread.
     */
    private void showDialogError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog("", msg);
            }
        });
    }

    /**
     * Clearing the selection and hiding the keyboard before the wheel dialog opens keeps the field
     * from looking focused.
     */
    private View.OnClickListener handleClick(final int layout) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                v.setSelected(false);
                inflate(layout);

            }

        };

    }

    /**
     * OK reads the wheel selection through getBlodTypesWheel and then closes the dialog; Cancel
     * only closes it.
     */
    private void inflate(int layout) {
        final View view = initView(layout);
        final MaterialDialog mDialog = new MaterialDialog(context);
        mDialog.build(view, Engine.getInstance().setLanguageValue("kBloodType"), new MaterialDialog.DialogCallback() {

            @Override
            public void onDialogOkCalled() {
                getBlodTypesWheel();
                mDialog.dismissDialog();

            }

            @Override
            public void onDialogCancelCalled() {
                mDialog.dismissDialog();
            }

        });

    }

    /**
     * Shows the new picture at once from imageFilePath. Samsung gallery images are rotated using
     * the imageOrientation intent extra; camera and other images are decoded directly. Clearing
     * _profileImageUrl makes the next save send the newly uploaded URL.
     */
    protected void setProfileImageFronIntent(boolean isFromCamera) {
        userImage.setVisibility(View.VISIBLE);
        circleProfileTxt.setVisibility(View.GONE);
        Uri uri = Uri.parse(imageFilePath);
        if (Utility.isSamsung() && !isFromCamera) {
            File imgFile = new File(imageFilePath);
            userImage.setImageBitmap(Utility.corretImageOrientationSamsung(imgFile, true, getIntent().getExtras().get("imageOrientation") + ""));
        } else {
            userImage.setImageBitmap(Utility.decodeFile(new File(uri.getPath()), 100));
        }
        _profileImageUrl = "";
        loadProfileImage(imageFilePath);
    }

    @Override
    public void onBackPressed() {
        // During first-time setup, Back sends the launcher home intent instead of closing this
        // screen.
        if (firstTime) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void clinicreaded(String readed) {
    }

    @Override
    protected void permission(String permission) {
    }

    /**
     * Called with a downloaded file's name; it shows the file in userImage on the UI thread and
     * dismisses loading.
     */
    @Override
    public void downloaded(final String filename) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                userImage.setImageBitmap(Utility.decodeFile(new File(filename), 100));
            }
        });

    }

    /**
     * Female shows the pregnancy row; male and other hide it. The checked button gets white text
     * and its _on drawable, and the others get blue text and _off. With no button checked, the
     * male style is used.
     */
    protected void handlePregnancy() {
        if (genderFemale.isChecked()) {
            tableRowPregnant.setVisibility(View.VISIBLE);
            genderMale.setBackgroundResource(R.drawable.male_off);
            genderMale.setTextColor(getResources().getColor(R.color.blue_selector));
            genderFemale.setTextColor(Color.WHITE);
            genderFemale.setBackgroundResource(R.drawable.female_on);
            genderOther.setTextColor(getResources().getColor(R.color.blue_selector));
            genderOther.setBackgroundResource(R.drawable.other_off);
        } else if (genderOther.isChecked()) {
            tableRowPregnant.setVisibility(View.GONE);
            genderMale.setBackgroundResource(R.drawable.male_off);
            genderMale.setTextColor(getResources().getColor(R.color.blue_selector));
            genderFemale.setTextColor(getResources().getColor(R.color.blue_selector));
            genderFemale.setBackgroundResource(R.drawable.female_off);
            genderOther.setTextColor(Color.WHITE);
            genderOther.setBackgroundResource(R.drawable.other_on);
        } else {
            tableRowPregnant.setVisibility(View.GONE);
            genderMale.setBackgroundResource(R.drawable.male_on);
            genderMale.setTextColor(Color.WHITE);
            genderFemale.setTextColor(getResources().getColor(R.color.blue_selector));
            genderFemale.setBackgroundResource(R.drawable.female_off);
            genderOther.setTextColor(getResources().getColor(R.color.blue_selector));
            genderOther.setBackgroundResource(R.drawable.other_off);
        }

    }

    /**
     * Enrols Engine.user_iD in the stored clinicID with the email field's text, then opens OemMain
     * on a cleared task. A failure finishes this screen.
     */
    protected void addpatienttoclinic() {

        ProfileDataCreator c = new ProfileDataCreator(context);
        AddpatientToClinic addpatient = c.createAddPatientToClinic(restorePreferences("clinicID"), Engine.getInstance().user_iD, email.getText().toString());
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));

        serviceHandler.addPatienttoClinic(addpatient, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, OemMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);

                startActivity(intent);
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                finish();
            }
        });
    }

    /**
     * Called after a first-time save. The clinic is the picked practice, or else the stored
     * clinicID; the user is the dependent's token, or else loginUserId. On success the practice is
     * stored as clinicID and, unless opened from an assessment, Registered is set to "true" and
     * OemMain opens. On failure the screen finishes.
     */
    protected void newAddPatientToClinic() {
        String tempClinicId = clinicIdFromPractise.isEmpty() ? restorePreferences("clinicID") : clinicIdFromPractise;
        String tempUserId = Engine.getInstance().currentDependentData != null ? Engine.getInstance().currentDependentData.getToken() : restorePreferences("loginUserId");

        ProfileDataCreator c = new ProfileDataCreator(context);
        AddpatientToClinic addpatient = c.createAddPatientToClinic(tempClinicId, tempUserId, email.getText().toString());
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));

        serviceHandler.addPatienttoClinic(addpatient, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();

                if (!clinicIdFromPractise.isEmpty()) {
                    storePreferences("clinicID", clinicIdFromPractise);
                }
                if (isFromAssessment) {
                    finish();
                } else {
                    storePreferences("Registered", "true");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, OemMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                finish();
            }
        });
    }

    /**
     * Can't be cancelled, so only OK closes it. An empty title hides the header row.
     */
    private void showMessageDialog(String title, final String message) {
        try {
            final Dialog notifyMsgDialog = new Dialog(NewProfileActivity.this, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.alert_new);
            TextView tvAlertHead = (TextView) notifyMsgDialog.findViewById(R.id.tvalerthead);
            if (!TextUtils.isEmpty(title)) {
                tvAlertHead.setText(title);
            } else {
                tvAlertHead.setVisibility(View.GONE);
            }
            TextView tvAlertContent = (TextView) notifyMsgDialog.findViewById(R.id.tvalertcontent);
            tvAlertContent.setText(message);
            TextView tvOk = (TextView) notifyMsgDialog.findViewById(R.id.btnok);
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                }
            });
            notifyMsgDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds languageNameArray from languagesList's native names, in list order. With no list, it
     * puts a single English entry into Engine and languageName, so the dialog's index 0 still maps
     * to entry 0.
     */
    private void getLanguageList() {
        if (Engine.getInstance().languagesList != null && Engine.getInstance().languagesList.size() > 0) {
            for (int i = 0; i < Engine.getInstance().languagesList.size(); i++) {
                languageName.add(Engine.getInstance().languagesList.get(i).getNativeName());
            }
            languageNameArray = new String[languageName.size()];
            int i = 0;
            // languageNameArray mirrors languageName as an array for the selection dialog, and its
            // index i maps to languagesList.get(i).
            for (Object obj : languageName.toArray()) {
                languageNameArray[i] = (String) obj;
                i++;
            }
        } else {
            LanguageList languageList = new LanguageList();
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("name", "English");
                obj.put("id", "1");
                obj.put("code", "en");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gson builds the LanguageList from the JSON object with name, id and code.
            languageList = new Gson().fromJson(obj.toString(), LanguageList.class);
            Engine.getInstance().languagesList = new ArrayList<>();
            Engine.getInstance().languagesList.add(languageList);
            languageName.add(0, "English");
            languageNameArray = new String[languageName.size()];
            int i = 0;
            for (Object obj1 : languageName.toArray()) {
                languageNameArray[i] = (String) obj1;
                i++;
            }
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts Engine's inactivity timer before normal dispatch.
        Engine.getInstance().timeHandlingStart(this.context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(this.context);
        // When a security PIN is set and the timer has run out, the PIN dialog opens at once on
        // resume.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(this.context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }


}
