package com.jalmeren.jalmeren.activities.newview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.jalmeren.jalmeren.CountryState;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * This is the multi-step registration screen. The click and text handlers are wired in onClicks,
 * and Next runs the validation for the step in BLOCK_CASE.
 */
public class HiDocRegistrationActivity extends BaseView {
    EditText edtConfirmPassword, edtPassword, edtUserName, edtAddress, edtFirstName, edtReferralPro,
            edtLastName, edtZipCode, edtEmail, edtCell, edtDiscountCodes, edtReferral;
    TextView txtFirstName, txtLastName, txtTimeZone, txtAddress, txtZibCode, txtEmail, txtCell;
    LinearLayout layCompany, layReferral, layUserName, layPassword, layConfirmPassword;
    TextView edtCompanyPro;
    TextView edtTimeZone, txtBirthDate, txtEthnicity, txtRace, edtPosition, txtNext, spnNationality, nationalityValue;
    RadioGroup rgGender;
    Button pharmacyCheck;
    View includeYou;
    ImageView imgCamera, imgGallery, imgGovernmentIdTaken, imgAbout, imgBack, imgSearchAddress;
    LinearLayout layGovernmentIdGallery, layGovernmentIdCamera;
    EditText edtState;
    TextView txtState, edtCountry, txtCountry;
    JSONArray arr;
    Activity activity;
    Context context;
    View includePartnersDiscountCodes;
    EditText edtCity;
    TextView txtCity;

    /**
     * This is the current step index of the registration flow. It is read by the Next handler.
     */
    int BLOCK_CASE;
    private File capturedImageDestination;

    boolean isCameraPermission = false;
    boolean isGalleryPermission = false;
    /**
     * Every camera and gallery action requires all three of these together. Holding only CAMERA
     * still triggers a request.
     */
    final String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    List<String> listGovIds;



    private void onClicks() {
        txtNext.setOnClickListener((View v) -> {
            // BLOCK_CASE selects which registration step Next validates. Values without a case
            // here (4, 8, 10, 11, 13 and anything above 14) make Next do nothing, so a new step
            // needs its own case.
            switch (BLOCK_CASE) {
                case 0:
                    youBlockValidation();
                    break;
                case 1:
                    yourAddressBlockValidation();
                    break;
                case 2:
                    emailBlockValidation();
                    break;
                case 3:
                    profilePictureBlockValidation();
                    break;
                case 5:
                    accountSecurityBlockValidation();
                    break;
                case 6:
                    codesBlockValidation();
                    break;
                case 7:
                    governmentIdBlockValidation();
                    break;

                case 9://Passport image block
                    passportBlockValidation();
                    break;

                case 12://pharmacy block
                    pharmacyBlockValidation();
                    break;

                case 14:
                    discountCodesBlockValidation();
                    break;

            }
        });

        spnNationality.setOnClickListener((View view) -> {
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isNationalities", "");
            // Both nationality views open the same picker with request code 271, so its result is
            // handled in one place.
            startActivityForResult(in, 271);
        });

        nationalityValue.setOnClickListener((View view) -> {
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isNationalities", "");
            startActivityForResult(in, 271);
        });

        imgBack.setOnClickListener((View v) -> {
            onBack();
        });

        txtBirthDate.setOnClickListener(v -> {
            // The keyboard is hidden only while the view is attached to a window. Without a window
            // token there is nothing to hide from.
            if (includeYou.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includeYou.getWindowToken(), 0);
            }
            Calendar instance = Calendar.getInstance();
            try {
                // An empty field opens the picker at 1980-01-01. A non-empty field must be in
                // yyyy-MM-dd form. If parsing fails, the picker opens at today instead.
                if (txtBirthDate.getText().toString().isEmpty()) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("1980-01-01");
                    // SimpleDateFormat.parse does not return null on success, but the check makes
                    // a null turn into an exception, which the catch below turns into today's
                    // date.
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                } else {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(txtBirthDate.getText().toString());
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
                instance.setTime(new Date());
            }
            birthDateEntry(true, instance, Engine.getInstance().getLocalizedString("kMsgDob", "Date of Birth"));
        });


        // Android keeps only one click listener per view, so this registration replaces the
        // identical one above and is the one that runs.
        txtBirthDate.setOnClickListener(v -> {
            if (includeYou.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includeYou.getWindowToken(), 0);
            }
            Calendar instance = Calendar.getInstance();
            try {
                if (txtBirthDate.getText().toString().isEmpty()) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("1980-01-01");
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                } else {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(txtBirthDate.getText().toString());
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
                instance.setTime(new Date());
            }
            birthDateEntry(true, instance, Engine.getInstance().getLocalizedString("kMsgDob", "Date of Birth"));
        });

        rgGender.setOnCheckedChangeListener((RadioGroup group, int i) -> handleGender());

        imgGallery.setOnClickListener((View view) -> {
            // On API 23 and above, all three permissions in perms must be held before the picker
            // opens. Otherwise they are requested with code 370 and isGalleryPermission records
            // which action asked.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (EasyPermissions.hasPermissions(context, perms))
                {
                    openImageFile(true, 256, 256);
                    // The pending userPasscodeRunnable is removed before the gallery opens, so it
                    // does not run while the user is in the picker.
                    userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                }
                else
                {
                    isGalleryPermission = true;
                    requestPermissions(perms, 370);
                }

            } else {
                openImageFile(true, 256, 256);
                userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
            }

        });

        imgCamera.setOnClickListener((View view) -> {

            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (EasyPermissions.hasPermissions(context, perms)) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The flag tells the permission result handler that the camera path made the
                    // request. Request code 369 belongs to this profile photo camera, and 371 and
                    // 372 belong to the government ID camera and gallery.
                    isCameraPermission = true;
                    requestPermissions(perms, 369);
                }
            } else {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        layGovernmentIdCamera.setOnClickListener(v -> {

            // This cap is checked before any permission request or picker launch. Once listGovIds
            // holds maxGovIds entries, only the alert is shown. The "%d" in the text is replaced
            // with that limit.
            if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (EasyPermissions.hasPermissions(context, perms)) {
                        try {
                            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera is launched only when some app can handle
                            // ACTION_IMAGE_CAPTURE. Otherwise the tap does nothing visible.
                            if (intentCamera.resolveActivity(getPackageManager()) != null) {
                                {
                                    // The field is cleared first so a failed path leaves no
                                    // destination from an earlier capture, and nothing is started.
                                    capturedImageDestination = null;

                                    // The current epoch millis are used as a prefix so each
                                    // capture gets a new file name, for example
                                    // "1700000000000governmentId.jpg". An earlier capture is never
                                    // overwritten.
                                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + "governmentId.jpg";
                                    if (path != null) {
                                        capturedImageDestination = new File(path);
                                    }

                                    if (capturedImageDestination != null) {
                                        // The authority must equal the package name plus
                                        // ".fileProvider" as declared for the FileProvider.
                                        // Otherwise getUriForFile throws, the catch below logs it,
                                        // and the camera never opens.
                                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileProvider.getUriForFile(context,
                                                        getApplicationContext().getPackageName() + ".fileProvider",
                                                        capturedImageDestination));


                                        startActivityForResult(intentCamera, 371);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        isCameraPermission = true;
                        // Here the permission request reuses 371, the same number used for the
                        // government ID camera activity result.
                        requestPermissions(perms, 371);
                    }
                } else {
                    // Below API 23 no EXTRA_OUTPUT is given, so the camera app returns its result
                    // in the intent instead of writing to capturedImageDestination.
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 371);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        layGovernmentIdGallery.setOnClickListener(v -> {
            // The same maxGovIds cap as the camera path applies to gallery picks.
            if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (EasyPermissions.hasPermissions(context, perms))
                    {
                        openImageFileForGovernmentId(true, 256, 256);
                        userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                    }
                    else
                    {
                        isGalleryPermission = true;
                        requestPermissions(perms, 372);
                    }

                } else {
                    openImageFileForGovernmentId(true, 256, 256);
                    userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                }
            }
        });

        imgGovernmentIdTaken.setOnClickListener((View view) -> governmentIdImageClickAlert());

        // Tapping the field or its label first focuses the EditText and enables touch focus. Then
        // the keyboard is forced open with SHOW_FORCED.
        edtFirstName.setOnClickListener(view -> {
            edtFirstName.requestFocus();
            edtFirstName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtFirstName, InputMethodManager.SHOW_FORCED);
        });

        txtFirstName.setOnClickListener(v -> {
            edtFirstName.requestFocus();
            edtFirstName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtFirstName, InputMethodManager.SHOW_FORCED);
        });

        edtLastName.setOnClickListener(view -> {
            edtLastName.requestFocus();
            edtLastName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtLastName, InputMethodManager.SHOW_FORCED);
        });

        txtLastName.setOnClickListener(v -> {
            edtLastName.requestFocus();
            edtLastName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtLastName, InputMethodManager.SHOW_FORCED);
        });

        edtAddress.setOnClickListener(view -> {
            edtAddress.requestFocus();
            edtAddress.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtAddress, InputMethodManager.SHOW_FORCED);
        });

        txtAddress.setOnClickListener(v -> {
            edtAddress.requestFocus();
            edtAddress.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtAddress, InputMethodManager.SHOW_FORCED);
        });

        edtCity.setOnClickListener(view -> {
            edtCity.requestFocus();
            edtCity.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtCity, InputMethodManager.SHOW_FORCED);
        });

        txtCity.setOnClickListener(v -> {
            edtCity.requestFocus();
            edtCity.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtCity, InputMethodManager.SHOW_FORCED);
        });

        txtState.setOnClickListener(v -> {
            // The state picker opens only when the country text is exactly "United States". For
            // any other country, tapping the state does nothing here.
            if (edtCountry.getText().toString().equals("United States")) {
                if (edtLastName.getWindowToken() != null) {
                    ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
                }
                Intent in = new Intent(context, CountryState.class);
                in.putExtra("isState", true);
                // Code 594 returns a state and 595 returns a country. The extra "isState" tells
                // CountryState which list to show.
                startActivityForResult(in, 594);
            }
        });
        edtState.setOnClickListener(v -> {
            if (edtCountry.getText().toString().equals("United States")) {
                if (edtLastName.getWindowToken() != null) {
                    ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
                }
                Intent in = new Intent(context, CountryState.class);
                in.putExtra("isState", true);
                startActivityForResult(in, 594);
            }
        });

        txtCountry.setOnClickListener(v -> {
            if (edtLastName.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
            }
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isState", false);
            startActivityForResult(in, 595);
        });

        edtCountry.setOnClickListener(v -> {
            if (edtLastName.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
            }
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isState", false);
            startActivityForResult(in, 595);
        });

        edtZipCode.setOnClickListener(view -> {
            edtZipCode.requestFocus();
            edtZipCode.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtZipCode, InputMethodManager.SHOW_FORCED);
        });

        txtZibCode.setOnClickListener(v -> {
            edtZipCode.requestFocus();
            edtZipCode.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtZipCode, InputMethodManager.SHOW_FORCED);
        });

        edtEmail.setOnClickListener(view -> {
            edtEmail.requestFocus();
            edtEmail.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtEmail, InputMethodManager.SHOW_FORCED);
        });

        txtEmail.setOnClickListener(v -> {
            edtEmail.requestFocus();
            edtEmail.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtEmail, InputMethodManager.SHOW_FORCED);
        });

        edtCell.setOnClickListener(view -> {
            edtCell.requestFocus();
            edtCell.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtCell, InputMethodManager.SHOW_FORCED);
        });

        txtCell.setOnClickListener(v -> {
            edtCell.requestFocus();
            edtCell.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtCell, InputMethodManager.SHOW_FORCED);
        });


        edtReferralPro.setOnClickListener(view -> {
            edtReferralPro.requestFocus();
            edtReferralPro.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtReferralPro, InputMethodManager.SHOW_FORCED);
        });

        // Company is picked from a list by selectCompany rather than typed, so no keyboard is
        // shown.
        edtCompanyPro.setOnClickListener(view -> {
            selectCompany();
        });

        layReferral.setOnClickListener(view -> {
            edtReferral.requestFocus();
            edtReferral.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtReferral, InputMethodManager.SHOW_FORCED);
        });

        layCompany.setOnClickListener(view -> {
            selectCompany();
        });

        layUserName.setOnClickListener(view -> {
            edtUserName.requestFocus();
            edtUserName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtUserName, InputMethodManager.SHOW_FORCED);
        });

        layPassword.setOnClickListener(view -> {
            edtPassword.requestFocus();
            edtPassword.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtPassword, InputMethodManager.SHOW_FORCED);
        });

        layConfirmPassword.setOnClickListener(view -> {
            edtConfirmPassword.requestFocus();
            edtConfirmPassword.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtConfirmPassword, InputMethodManager.SHOW_FORCED);
        });

        imgAbout.setOnClickListener(view -> Engine.getInstance().showAgreementAlert(activity));

        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtCountry.getText().toString().equals("United States")) {
                    // The toast fires only when the length is exactly 35, and only for "United
                    // States". It does not stop longer input, and pasting past 35 characters skips
                    // it.
                    if (edtAddress.getText().toString().length() == 35) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kAddressLimit", "Please limit address field to 35 characters"));
                    }
                }
            }
        });

        pharmacyCheck.setOnClickListener(v -> {
            getPharmacyId();
        });

        imgSearchAddress.setOnClickListener(v -> {
            List<Place.Field> fields = Arrays.asList(
                    Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.ADDRESS,
                    Place.Field.LAT_LNG,
                    Place.Field.ADDRESS_COMPONENTS);

            // The Places autocomplete is limited to addresses and returns ID, name, address,
            // coordinates and components under request code 201.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields).setTypeFilter(TypeFilter.ADDRESS).build(context);
            startActivityForResult(intent, 201);
        });


        txtEthnicity.setOnClickListener(view -> {

            // The array is sized from ethnicityList and filled in iteration order, so dialog index
            // i maps to listEint[i].
            String[] listEint = new String[Engine.getInstance().ethnicityList.size()];
            Engine.getInstance().ethnicityList.toArray();
            int ii = 0;
            for (ProfileOptionModel ethnicityModelList : Engine.getInstance().ethnicityList) {
                listEint[ii] = ethnicityModelList.getValue();
                ii++;
            }
            new android.app.AlertDialog.Builder(context)
                    .setTitle(Engine.getInstance().setLanguageValue("kChooseYourEthnicity"))
                    .setItems(listEint, (di, i) -> txtEthnicity.setText(listEint[i]))
                    .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null)
                    .show();
        });

        txtRace.setOnClickListener(view -> {
            Object[] raceList;
            int ii;
            raceList = new String[Engine.getInstance().raceList.size()];
            ii = 0;
            for (ProfileOptionModel raceModelList : Engine.getInstance().raceList) {
                ((String[]) raceList)[ii] = raceModelList.getValue();
                ii++;
            }
            new android.app.AlertDialog.Builder(context)
                    .setTitle(Engine.getInstance().setLanguageValue("kChooseYourRace"))
                    .setItems(((String[]) raceList), (di, i) -> txtRace.setText(((String[]) raceList)[i]))
                    .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null)
                    .show();
        });


        edtPosition.setOnClickListener(view -> {
            Object[] positionList;
            int ii;
            positionList = new String[Engine.getInstance().positionList.size()];
            ii = 0;
            // Each element of positionList is cast to String. Any non-String element throws
            // ClassCastException when the dialog is built.
            Object[] objects = Engine.getInstance().positionList.toArray();
            for (Object i : objects) {
                ((String[]) positionList)[ii] = (String) i;
                ii++;
            }
            new android.app.AlertDialog.Builder(context)
                    .setTitle(Engine.getInstance().setLanguageValue("kChooseYourRace"))
                    .setItems(((String[]) positionList), (di, i) -> edtPosition.setText(((String[]) positionList)[i]))
                    .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null)
                    .show();
        });

        edtTimeZone.setOnClickListener(view -> showDialogForTimeZone());

        txtTimeZone.setOnClickListener(view -> showDialogForTimeZone());
    }

    /**
     * Discount code step has three outcomes. A non-empty code that matches no "partner" entry
     * shows an error and stays on the step. A matching code goes to nextToPartnersDiscount(true).
     * An empty code, or an arr that is null, goes to alertDiscountPartner().
     */
    private void discountCodesBlockValidation() {
        if (includePartnersDiscountCodes.getWindowToken() != null) {
            ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includePartnersDiscountCodes.getWindowToken(), 0);
        }

        boolean isPartner = false;
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    if (arr.getJSONObject(i).has("partner")) {
                        // The match ignores case, so "ABC" and "abc" both match a partner "abc".
                        // Entries without a "partner" key are skipped.
                        if (arr.getJSONObject(i).getString("partner").equalsIgnoreCase(edtDiscountCodes.getText().toString())) {
                            isPartner = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(edtDiscountCodes.getText().toString()) && !isPartner) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kMgsInvalidDiscountCode", "Invalid code, Please try again."));
        } else {
            if (isPartner) {
                nextToPartnersDiscount(true);
            } else {
                alertDiscountPartner();
            }
        }
    }
}
