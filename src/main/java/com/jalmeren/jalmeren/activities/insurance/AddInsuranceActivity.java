/*
 * Lets the user add, edit or view one insurance plan record, with an optional photo of the card.
 * Launch extras pick the mode: a "user_plan" JSON loads an existing plan for update, "only_show"
 * also locks the fields, and with neither a new UserPlan is started. A plan is chosen on the plan
 * search screen. Picking or capturing a photo relaunches this same screen with the image path and
 * the current plan in its extras, then finishes the old one. Saving uploads the image first when
 * one is set, then sends the plan through UserPlanController, and the screen closes when the
 * created or updated callback arrives.
 */
package com.jalmeren.jalmeren.activities.insurance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import br.com.rentevia.jalmeren.api.controllers.FileUploadController;
import br.com.rentevia.jalmeren.api.controllers.UserPlanController;
import br.com.rentevia.jalmeren.api.models.FileUpload;
import br.com.rentevia.jalmeren.api.models.InsurancePlan;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserPlan;

import com.jalmeren.jalmeren.managers.Downloader;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.insurance.AddInsuranceView;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * AddInsuranceActivity
 * Feature to allow the user add insurance information
 */
public class AddInsuranceActivity extends AddInsuranceView {
    /**
     * Request codes for the camera, the gallery and the plan search; onActivityResult switches on
     * them, so each must stay distinct.
     */
    private static final int REQUEST_CODE_TAKE_IMAGE        = 100;
    private static final int REQUEST_CODE_PICK_IMAGE        = 200;
    private static final int REQUEST_CODE_SELECT_INSURANCE_PLAN = 300;
    /**
     * True only when a "user_plan" extra was passed; it picks UPDATE over CREATE when saving and
     * the Update label over Save.
     */
    private boolean          editableMode = false;
    /**
     * View-only mode, set by the "only_show" extra; the click handlers check it before opening any
     * picker or changing a value.
     */
    private boolean          onlyShow     = false;
    /**
     * These hold the dates shown in the two date fields. A picked date replaces the object
     * outright, and a loaded date is read in from the plan.
     */
    private Calendar         planExpirationCalendar;
    private Calendar         subscriberDOBCalendar;
    /**
     * An empty string means no image. Otherwise it holds a local file path, and after an upload it
     * holds the URL that the server returned.
     */
    private String           imageFilePath           = "";
    /**
     * Tells handleDateEntry which field the next picked date belongs to; each date field's click
     * handler sets it just before opening the picker.
     */
    private boolean          isPlanExpiration        = true;
    /**
     * Save is allowed only when this is true. It is set by a plan search result or by loading an
     * existing plan.
     */
    private boolean          hasSelectedplan         = false;
    /**
     * True once the user picks a date in this instance; fetchInsuranceData sends the calendar
     * value only when the matching flag is set.
     */
    private boolean          hasSelectedPlanExpiration = false;
    private boolean          hasSelectedSubscriberDob  = false;

    /**
     * The record being built or edited. It is filled from the fields on save and passed to the
     * controller, and it is also serialized into the relaunch intent.
     */
    private UserPlan        userPlan;

    /**
     * Holds this activity for the dialogs and for the Engine timer calls made from listeners and
     * touch handling.
     */
    Context context;


    /**
     * Calendars are created before initial() because fetchPlan writes loaded dates into them.
     * Listeners come next, and the image and plan extras from a relaunch are applied last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        planExpirationCalendar = Calendar.getInstance();
        subscriberDOBCalendar  = Calendar.getInstance();
        context = this;
        initial();
        onClick();
        if(getIntent().hasExtra("imageFilePath")) {
            setImageFronIntent();
        }
        // A plan chosen for a new record before the relaunch comes back as the plan search's "plan" extra.
        if(getIntent().hasExtra("plan")) {
            onActivityResult(REQUEST_CODE_SELECT_INSURANCE_PLAN, RESULT_OK, getIntent());
        }
    }

    /**
     * On Click listeners for items in the Activity
     */
    private void onClick() {
        // The plan search result comes back as REQUEST_CODE_SELECT_INSURANCE_PLAN and is handled
        // in onActivityResult.
        insurancePlan.setOnClickListener(view -> {
            if (!onlyShow) {
                startActivityForResult(new Intent(this, SearchInsuranceProviderActivity.class), REQUEST_CODE_SELECT_INSURANCE_PLAN);
            }

        });

        // In view-only mode a tap previews the current image; otherwise it offers gallery or
        // camera.
        insuranceCardContainer.setOnClickListener(view -> {
            if (onlyShow) {
                showPhotoPreview(imageFilePath);
            } else {showPickDialog();}
        });

        previewButton.setOnClickListener(view -> {
            if (!imageFilePath.isEmpty()) {showPhotoPreview(imageFilePath);}
        });


        primaryInsurance.setOnClickListener(view -> {
            if (!onlyShow) {primaryInsuranceCkeckBox.setChecked(!primaryInsuranceCkeckBox.isChecked());}
        });

        // The flag is set before the picker opens so that handleDateEntry puts the chosen date in
        // the expiration field, not the DOB field.
        planExpiration.setOnClickListener(view -> {
            if (!onlyShow) {
                isPlanExpiration = true;
                birthDateEntry(false, planExpirationCalendar, Engine.getInstance().getLocalizedString("kPlanExpiration", "Plan Expiration"));
            }

        });

        subscriberDOB.setOnClickListener(view -> {
            if (!onlyShow) {
                isPlanExpiration = false;
                birthDateEntry(true, subscriberDOBCalendar, Engine.getInstance().getLocalizedString("kBirthDate", "Birth Date"));
            }

        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        txtNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Saving needs a plan. With no image the record is sent at once; with one,
                // fetchImage uploads it and created() sends the record afterwards with the
                // returned URL.
                if(hasSelectedplan) {
                    // Without a picked image the plan is saved directly; otherwise the image is uploaded first
                    if (imageFilePath.isEmpty()) {
                        fetchInsuranceData(imageFilePath);
                    }
                    else {
                        fetchImage();
                    }
                } else {
                    // Without a plan only a warning is shown, and it is handed to
                    // timerDelayRemoveDialog with 3000.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(Engine.getInstance().getLocalizedString("kSelectPlan", "Please select a plan.")).create();
                    alertDialog.show();
                    timerDelayRemoveDialog(3000, alertDialog);
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Initializes Activity settings
     */
    private void initial() {
        // The default title is Add Insurance. The edit and view branches below overwrite it
        // through setTitle.
        title.setText(Engine.getInstance().getLocalizedString("kAddInsurance", "Add Insurance"));
        if(getIntent().hasExtra("user_plan")) {
            setTitle(Engine.getInstance().getLocalizedString("kEditInsurance", "Edit Insurance"));
            editableMode = true;
            // The edited plan arrives as JSON and is rebuilt with Gson, so its fields match
            // whatever JSON the caller or a relaunch put in.
            String stringUserPlan = getIntent().getStringExtra("user_plan");
            userPlan = new Gson().fromJson(stringUserPlan, UserPlan.class) ;
            // showPlan runs before fetchPlan so the Not Specified placeholders it writes are
            // overwritten by any non-empty stored values.
            if(getIntent().hasExtra("only_show")){
                onlyShow = true;
                showPlan();
                setTitle(Engine.getInstance().getLocalizedString("kViewInsurance", "View Insurance"));
            }
            fetchPlan();
        } else  {
            userPlan = new UserPlan();
        }
        // Cancel and Save/Update stay hidden in view-only mode, so nothing can be submitted there.
        if(!onlyShow) {
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
            txtNext.setVisibility(View.VISIBLE);
            txtNext.setText(editableMode == false? Engine.getInstance().getLocalizedString("kSave", "Save") : Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
        }
    }

    /**
     * Show a dialog to select an image for the insurnace plan
     */
    private void showPickDialog() {
        String[] options = {
                Engine.getInstance().getLocalizedString("kTextPhotoGallery", "Photo Gallery"),
                Engine.getInstance().getLocalizedString("kTextCamera", "Camera")
        };
        // In view-only mode no dialog is shown, even though the options were built.
        if (!onlyShow) {
            new AlertDialog.Builder(this)
                    .setItems(options, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is Photo Gallery and item 1 is Camera, matching the order of
                            // the options array.
                            switch (which) {
                                case 0:
                                    openImageFile(true, 256, 256);
                                    // Pending callbacks of the inherited userPasscodeRunnable are
                                    // removed before control leaves for the gallery; the camera
                                    // branch does the same.
                                    userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                                    break;
                                case 1:
                                    String[] perms = new String[] {Manifest.permission.CAMERA};
                                    // Without camera permission, the user is asked for it with
                                    // request code 156. This method does not open the camera
                                    // afterwards, so Camera must be chosen again.
                                    if (EasyPermissions.hasPermissions(AddInsuranceActivity.this, perms)) {
                                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        startActivityForResult(intent, REQUEST_CODE_TAKE_IMAGE);
                                        userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                                    } else {
                                        EasyPermissions.requestPermissions(AddInsuranceActivity.this,
                                                Engine.getInstance().getLocalizedString("kCameraPermission", getString(R.string.rationale_camera_app)),
                                                156,
                                                perms);
                                    }
                                    break;
                            }
                        }
                    }).show();
        }
    }
    @Override
    /**
     * Activity Result Callback:
     * Handles picked or captured images and the selected insurance plan
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_TAKE_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Gallery and camera results share one path. They end in a file path, which is
                    // then passed to a fresh instance of this screen.
                    Bitmap bitmap = null;
                    try {
                        int orientation = 0;
                        Boolean success = true;
                        // When a URI is returned and its path names an existing file, that path is
                        // kept and no bitmap is decoded. Otherwise the bitmap is loaded through
                        // the content resolver.
                        if (data.getData() != null) {
                            imageFilePath = data.getData().getPath();
                            File filePath = new File(imageFilePath);
                            if (filePath.exists()) {
                                success = false;
                            } else {
                                bitmap = MediaStore.Images.Media
                                        .getBitmap(getApplicationContext()
                                                .getContentResolver(), data.getData());
                            }
                            // Only on Samsung devices is the orientation column read from the
                            // MediaStore. It is passed on so setImageFronIntent can rotate gallery
                            // images.
                            if (Utility.isSamsung()) {
                                String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                                Cursor cur = managedQuery(data.getData(), orientationColumn, null, null, null);
                                orientation = 0;
                                if (cur != null && cur.moveToFirst()) {
                                    orientation = cur.getInt(cur
                                            .getColumnIndex(orientationColumn[0]));
                                }
                            }
                        }

                        // The camera thumbnail in the "data" extra is used only when the URI
                        // branch did not already take an existing file. success starts true, so
                        // the extra is also used when there is no URI.
                        if((success && data.hasExtra("data"))) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        }

                        if(bitmap != null) {
                            // The bitmap is saved to storage through Utility and replaced by the
                            // real file path. It is recycled next because only the path is used
                            // from here on.
                            Uri uri = Utility.getImageUri(this, bitmap);
                            imageFilePath = Utility.getRealPathFromURI(uri, this);

                            bitmap.recycle();
                            System.gc();
                        }
                        // The new instance reads these extras in onCreate and setImageFronIntent.
                        // fromCamera tells setImageFronIntent to skip the Samsung rotation.
                        Intent intent = new Intent(AddInsuranceActivity.this, AddInsuranceActivity.class);
                        intent.putExtra("imageFilePath", imageFilePath);
                        intent.putExtra("imageOrientation", "" + orientation);
                        if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                            intent.putExtra("fromCamera", true);
                        } else {
                            intent.putExtra("fromCamera", false);
                        }
                        // The current plan is passed along as JSON so the relaunched screen stays
                        // in edit mode. Any plan chosen in this instance is kept, because userPlan
                        // already carries its id and name; a new record carries the chosen plan as
                        // the plan search returned it. Unsaved text typed into the fields is not
                        // carried over.
                        if(getIntent().hasExtra("user_plan")) {
                            intent.putExtra("user_plan", new Gson().toJson(userPlan));
                        } else if (hasSelectedplan) {
                            intent.putExtra("plan", getIntent().getStringExtra("plan"));
                        }
                        // The current screen finishes right after, so only the relaunched copy
                        // stays on screen.
                        startActivityForResult(intent, 2);
                        finish();
                    } catch (Exception e) {
                        // Any failure here is only logged. The screen stays as it was and
                        // imageFilePath may already hold the URI's path.
                        e.printStackTrace();
                    }
                    break;
                }

                break;
            case REQUEST_CODE_SELECT_INSURANCE_PLAN:
                // Results without a "plan" extra, or cancelled results, leave the current plan
                // unchanged.
                if (resultCode == RESULT_OK && data.hasExtra("plan")) {
                    hasSelectedplan = true;
                    String plan = data.getStringExtra("plan");
                    // The plan JSON is also stored in this activity's own intent, so a later photo
                    // relaunch can forward it under "plan".
                    getIntent().putExtra("plan", plan);
                    InsurancePlan insurancePlan = new Gson().fromJson(plan, InsurancePlan.class);
                    insurancePlanName.setText(insurancePlan.getName());
                    // Only the id and name are copied into userPlan; the other fields are read
                    // from the form when saving.
                    userPlan.setPlanId(insurancePlan.getPlanId());
                    userPlan.setPlanName(insurancePlan.getName());
                }
                break;
        }
    }

    /**
     * fetchImage
     * Attemps to upload the Insurance Plan Picture
     */
    private void fetchImage() {
        // The upload reports back to this activity as a resource listener. Its created() callback
        // then saves the plan with the uploaded URL.
        FileUpload fileUpload = new FileUpload();
        fileUpload.setUser(user);
        fileUpload.addResourceListener(this);
        fileUpload.setFileUploadPath(imageFilePath);

        FileUploadController fileUploadController = new FileUploadController();
        fileUploadController.setAction(FileUploadController.CREATE);
        fileUploadController.setFileUpload(fileUpload);
        fileUploadController.start();

        // The loader is dismissed in created() when the upload finishes.
        showLoading(Engine.getInstance().getLocalizedString("kSavingImage", "Saving image..."));
    }



    /**
     * fetchInsuranceData
     * Attemps to save the insurance plan data with the image provided
     *
     * @param imageUrl: the plan image URL
     */
    private void fetchInsuranceData(final String imageUrl) {
        // Listeners are cleared before this activity is added, so saving more than once does not
        // leave it registered twice.
        userPlan.clearResourceListeners();
        userPlan.setUserId(user.getUserId());
        userPlan.addResourceListener(this);

        // A picked date is sent as its epoch milliseconds in decimal text.
        if(hasSelectedPlanExpiration) {
            userPlan.setPlanExpiration("" + planExpirationCalendar.getTimeInMillis());
        } else {
            // An unset expiration of a new plan is sent as a fixed negative epoch value. On reload
            // it reads as "no date" because the display check only accepts values greater than
            // zero. An existing plan keeps the value it was loaded with.
            if(userPlan.isNewRecord()) {
                userPlan.setPlanExpiration("-2208988800000");
            } else {
                // This undoes the one-day shift that the load step added to the calendar for an
                // existing plan. It only touches the local calendar; the value sent is the stored
                // one.
                planExpirationCalendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        if(hasSelectedSubscriberDob) {
            userPlan.setSubscriberDOB("" + subscriberDOBCalendar.getTimeInMillis());
        } else {
            // The subscriber DOB follows the same rule as the expiration. The fixed negative value
            // marks it as unset on a new plan; an existing record keeps its stored value, and the
            // load-time shift of one day is taken back.
            if(userPlan.isNewRecord()) {
                userPlan.setSubscriberDOB("-2208988800000");
            } else {
                subscriberDOBCalendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }

        // Text fields are read as typed. In view-only mode they may hold the Not Specified
        // placeholder, but no save button is shown there.
        userPlan.setGroupNumber(groupNumber.getText().toString());

        userPlan.setImageUrl(imageUrl);
        // Coverage type and extra data are sent as the fixed values "0" and "{}" on every save.
        userPlan.setCoverageType("0");
        userPlan.setExtraData("{}");
        userPlan.setPlanCode(planCode.getText().toString());
        userPlan.setSubscriberId(subscriberId.getText().toString());
        userPlan.setPersonCode(personCode.getText().toString());
        userPlan.setSubscriberName(subscriberName.getText().toString());
        userPlan.setPrimary(primaryInsuranceCkeckBox.isChecked());

        UserPlanController userPlanController = new UserPlanController();
        userPlanController.setPlan(this.userPlan);
        // UPDATE updates an existing plan and CREATE creates a new one, chosen by whether a
        // plan was passed in.
        userPlanController.setAction(this.editableMode ? UserPlanController.UPDATE : UserPlanController.CREATE);
        userPlanController.start();
        showLoading(this.editableMode ? Engine.getInstance().getLocalizedString("kUpdatingInsurance", "Updating Insurance...") : Engine.getInstance().getLocalizedString("kAddingInsurance", "Adding Insurance..."));
    }

    @Override
    /**
     * handleDateEntry
     * Captures the callback of the date picker based on the one invoked
     * @param calendar: the selected date
     */
    protected void handleDateEntry(final Calendar calendar) {
        // The work is posted to the UI thread because it writes to the date text views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPlanExpiration) {
                    hasSelectedPlanExpiration = true;
                    // The picker's Calendar object is kept as it is, and later day shifts in
                    // fetchInsuranceData apply only to the unpicked calendars.
                    planExpirationCalendar  = calendar;
                    planExpiration.setText(formatDate(planExpirationCalendar));
                } else {
                    hasSelectedSubscriberDob = true;
                    subscriberDOBCalendar = calendar;
                    subscriberDOB.setText(formatDate(subscriberDOBCalendar));
                }
            }
        });
    }

    /**
     * formatDate
     * Formats the date
     * @param calendar: the calendar to format the date
     * @return  Formatted date
     */
    private String formatDate(final Calendar calendar) {
        // The date is formatted in the default time zone. DateFormat.format accepts the Long as
        // milliseconds since the epoch.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTimeInMillis()).toString();
    }

    @Override
    /**
     * created:
     * Handles Actions for a newly created resource: an uploaded image or the plan
     * @param restfulResource: the created resource
     */
    public void created(RestfulResource restfulResource) {

        // The loader is dismissed before branching. After an upload, fetchInsuranceData shows a
        // new one for the save.
        dismissLoading();
        if (restfulResource instanceof FileUpload) {

            FileUpload upload = (FileUpload) restfulResource;
            // The server URL of the uploaded file becomes the plan's imageUrl and replaces the
            // local path.
            String filePath = upload.getUrl();
            fetchInsuranceData(filePath);
            imageFilePath = filePath;
        } else {
            // Any other created resource is the new plan itself, so adding is done and the screen
            // closes.
            finish();
        }
    }

    /**
     * showPlan
     * Makes the plan fields read-only for viewing
     */
    private void showPlan() {
        // Placeholders go into every text field first; fetchPlan then overwrites each field whose
        // stored value is non-empty.
        groupNumber.setText(Engine.getInstance().getLocalizedString("kNotSpecified", "Not Specified"));
        planCode.setText(Engine.getInstance().getLocalizedString("kNotSpecified", "Not Specified"));
        subscriberId.setText(Engine.getInstance().getLocalizedString("kNotSpecified", "Not Specified"));
        subscriberName.setText(Engine.getInstance().getLocalizedString("kNotSpecified", "Not Specified"));
        personCode.setText(Engine.getInstance().getLocalizedString("kNotSpecified", "Not Specified"));
        primaryInsuranceCkeckBox.setChecked(userPlan.isPrimary());
        // Each field is made neither focusable nor clickable, so it cannot be edited or opened in
        // view-only mode.
        planExpiration.setFocusable(false);
        subscriberDOB.setFocusable(false);
        groupNumber.setFocusable(false);
        planCode.setFocusable(false);
        subscriberId.setFocusable(false);
        subscriberName.setFocusable(false);
        personCode.setFocusable(false);
        primaryInsuranceCkeckBox.setClickable(false);
        planExpiration.setClickable(false);
        subscriberDOB.setClickable(false);
        groupNumber.setClickable(false);
        planCode.setClickable(false);
        subscriberId.setClickable(false);
        subscriberName.setClickable(false);
        personCode.setClickable(false);
        chevron.setVisibility(View.GONE);
        tapToAdd.setVisibility(View.GONE);
    }

    /**
     * fetchPlan
     * Fills the screen with the data of the plan being edited
     */
    private void fetchPlan() {
        // A relaunch after a photo pick carries a local image, which is used in place of
        // downloading the stored one.
        if(getIntent().hasExtra("imageFilePath")) {
            setImageFronIntent();
        } else if (!userPlan.getImageUrl().isEmpty()) {
            // The download is stored as user_plan_<planId>.jpg, and downloaded() receives its path
            // when done.
            String filePath = "user_plan_" + userPlan.getPlanId() + ".jpg";
            Downloader downloader = new Downloader();
            downloader.setResource(userPlan);
            downloader.setUrl(userPlan.getImageUrl());
            downloader.setFileName(filePath);
            downloader.setContext(this);
            downloader.setDownloadedDelegate(this);
            downloader.start();

            showLoading(Engine.getInstance().getLocalizedString("kLoaderDownloadingImage", "Downloading Image..."));
        }

        // The stored dates are epoch milliseconds in decimal text. Text that is not a decimal long
        // makes Long.parseLong throw, and nothing here catches it.
        Long date = Long.parseLong(userPlan.getPlanExpiration());
        // Only positive values count as a date; zero or a negative value shows Not Specified and
        // leaves the calendar at the current time.
        if(date > 0) {
            planExpirationCalendar.setTimeInMillis(date);

            // One day is added for existing records, and fetchInsuranceData takes it back off when
            // the user leaves the field unpicked.
            if(!userPlan.isNewRecord()) {
                planExpirationCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            planExpiration.setText(formatDate(planExpirationCalendar));
        } else {
            planExpiration.setText(Engine.getInstance().getLocalizedString("kNotSpecified", "Not Specified"));
        }

        date = Long.parseLong(userPlan.getSubscriberDOB());
        if(date > 0) {
            subscriberDOBCalendar.setTimeInMillis(date);
            if(!userPlan.isNewRecord()) {
                subscriberDOBCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            subscriberDOB.setText(formatDate(subscriberDOBCalendar));
        } else {
            subscriberDOB.setText(Engine.getInstance().getLocalizedString("kNotSpecified", "Not Specified"));
        }
        // An existing record already has a plan, so Save is allowed without a new search.
        hasSelectedplan = true;
        if(!userPlan.getPlanName().isEmpty()) {
            insurancePlanName.setText(userPlan.getPlanName());
        }
        if(!userPlan.getGroupNumber().isEmpty()) {
            groupNumber.setText(userPlan.getGroupNumber());
        }
        if(!userPlan.getPlanCode().isEmpty()) {
            planCode.setText(userPlan.getPlanCode());
        }
        if(!userPlan.getSubscriberId().isEmpty()) {
            subscriberId.setText(userPlan.getSubscriberId());
        }
        if(!userPlan.getSubscriberName().isEmpty()) {
            subscriberName.setText(userPlan.getSubscriberName());
        }
        if(!userPlan.getPersonCode().isEmpty()) {
            personCode.setText(userPlan.getPersonCode());
        }
        primaryInsuranceCkeckBox.setChecked(userPlan.isPrimary());
    }

    @Override
    /**
     * downloaded
     * Handles an image download
     */
    public void downloaded(final String path) {
        // The download callback is posted to the UI thread because it updates the image view and
        // the loader.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                insuranceImage.setImageBitmap(Utility.decodeFile(new File(path), 100));
                // With the downloaded file as imageFilePath, a later Save in edit mode goes
                // through fetchImage and uploads this file again.
                imageFilePath = path;
            }
        });
    }
    @Override
    /**
     * updated
     * Handles the updated operation with UI thread running
     * @param restfulResource
     */
    public void updated(RestfulResource restfulResource) {
        // Posted to the UI thread before finishing, so the screen closes once the update is
        // confirmed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * setImageFronIntent
     * Sets a previously set file image
     */
    protected void setImageFronIntent() {

        // The path comes from the relaunch extras; string concatenation turns the stored value
        // into a String.
        imageFilePath = "" + getIntent().getExtras().get("imageFilePath");

        // Only Samsung gallery images are rotated, using the orientation string saved in
        // onActivityResult. Camera images and other devices are decoded directly.
        if (Utility.isSamsung() && !getIntent().getBooleanExtra("fromCamera", false)) {
            File file = new File(imageFilePath);
            insuranceImage.setImageBitmap(Utility.corretImageOrientationSamsung(file, true, "" + getIntent().getExtras().get("imageOrientation")));
        } else {
            insuranceImage.setImageBitmap(Utility.decodeFile(new File(imageFilePath), 100));
        }

    }

    @Override
    /**
     * clinicreader
     * Not implemented
     * @param e
     */
    protected void clinicreaded(String e) {

    }

    @Override
    /**
     * permission
     * Not implemented
     */
    protected void permission(String restfulResource) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch first calls the Engine's timeHandlingStart with this screen, then is
        // dispatched as usual.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hands this screen to the Engine again through setTimercontext.
        Engine.getInstance().setTimercontext(context);
    }
}
