package com.jalmeren.jalmeren.activities.newview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.GovIdsAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.SubscriptionCall;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.FileUtils;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import java.io.File;
import java.util.List;
import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registration screen that walks the user through numbered blocks; BLOCK_CASE records which block
 * is showing and onActivityResult picks the next one from each sub-screen's result.
 */
public class HiDocRegistrationActivity extends BaseView{

    final String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ImageView imgDp;
    LinearLayout layParent;
    private boolean isSubscription;
    private boolean hasPharmacyCode;
    private String imageFilePath,imgGovenmentIdFilePath,userId;
    EditText edtLastName,edtCity,edtState,edtAddress,edtCell,edtZipCode;
    TextView edtCompanyPro,spnNationality,nationalityValue,edtCompany,edtTimeZone,edtCountry,txtTapImageToViewDetail;
    LinearLayout layGovernmentIdImgTaken;
    private String clinicId;
    private String clinicNationality;
    private String clinicName,strInsurance;
    private String hasInsurance;
    int BLOCK_CASE;
    String subscriptionId,subscriptionName;
    boolean isSingaporean;
    private boolean needToHitSubscriptionCall;
    private boolean twoFactorAuthRegistration;
    boolean isCameraPermission,isGalleryPermission;
    private boolean partnersDiscountEnabled;
    private String creditCardInfo;
    private String cardEnding;
    private File capturedImageDestination;
    boolean companyIsEnabled,referralIsEnabled;
    GovIdsAdapter govIdsAdapter;
    List<String> listGovIds;
    ServiceHandler serviceHandler;

    Context context;
    Activity activity;
    int requirePhotoKey;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap thePic = null, returnedBitmap = null;
        boolean imagePresence = true;
        String pathSource = "";
        // Request 100 is the camera and 200 the gallery; both end up setting imageFilePath and
        // showing it in imgDp.
        if (requestCode == 200 || requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A returned URI whose path is not a real file is read through the content
                    // resolver; a real file path skips the bitmap and leaves imagePresence false
                    // so the "data" extra is ignored.
                    if (data.getData() != null) {
                        imageFilePath = data.getData().getPath();
                        File file = new File(imageFilePath);
                        if (!file.exists()) {
                            returnedBitmap = MediaStore.Images.Media.getBitmap(
                                    getApplicationContext().getContentResolver(), data.getData());
                            imagePresence = true;
                        } else {
                            imagePresence = false;
                        }
                        if (Utility.isSamsung()) {
                            managedQuery(data.getData(),
                                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                                    null, null, null);
                        }
                    }

                    if (imagePresence) {
                        // The "data" extra is only read when no file was found at the URI path, so
                        // it can replace a bitmap already read from the resolver.
                        if (data.hasExtra("data")) {
                            returnedBitmap = (Bitmap) data.getExtras().get("data");

                        }
                    }
                    // For the gallery the resolved path from Utility.getPath overwrites the raw
                    // URI path set above.
                    if (requestCode == 200) {
                        Uri selectedImageUri = data.getData();
                        pathSource = Utility.getPath(context,selectedImageUri);
                        imageFilePath=pathSource;
                        Log.d("Picture Path", pathSource);
                    }
                    // A camera bitmap is saved through Utility.getImageUri so there is a file path
                    // to upload, then recycled to free its memory at once.
                    if (returnedBitmap != null) {
                        if (requestCode == 100) {
                            Uri tempUri = Utility.getImageUri(context, returnedBitmap);
                            imageFilePath = Utility.getRealPathFromURI(tempUri, this);
                            returnedBitmap.recycle();
                            System.gc();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            // The preview is decoded from the file path, so it shows only when the path points to
            // an existing file.
            if (imageFilePath!=null){
                File file = new File(imageFilePath);
                if (file.exists()) {
                    thePic = BitmapFactory.decodeFile(imageFilePath);
                    imgDp.setImageBitmap(thePic);
                }
            }
        }
        else if (requestCode == 372) {
            try {
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    imgGovenmentIdFilePath = FileUtils.getPath(context, data.getData());
                    if (imgGovenmentIdFilePath != null && new File(imgGovenmentIdFilePath).exists()) {
                        // Each pick appends to listGovIds, so repeated picks of the same file
                        // appear twice; the last one also stays in imgGovenmentIdFilePath.
                        listGovIds.add(imgGovenmentIdFilePath);
                        govIdsAdapter.notifyDataSetChanged();
                        txtTapImageToViewDetail.setVisibility(View.VISIBLE);
                        layGovernmentIdImgTaken.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 371) {
            if (capturedImageDestination != null && capturedImageDestination.exists()) {
                imgGovenmentIdFilePath = capturedImageDestination.getAbsolutePath();
                if (imgGovenmentIdFilePath != null && new File(imgGovenmentIdFilePath).exists()) {
                    listGovIds.add(imgGovenmentIdFilePath);
                    govIdsAdapter.notifyDataSetChanged();
                    txtTapImageToViewDetail.setVisibility(View.VISIBLE);
                    layGovernmentIdImgTaken.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (requestCode == 271 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                clinicNationality = data.getStringExtra("state");
                spnNationality.setText(clinicNationality);
                nationalityValue.setText(clinicNationality);
                // isSingaporean is true only for the exact text "Singaporean", so a change in case
                // or spelling turns it false.
                isSingaporean = clinicNationality.equals("Singaporean");
            }
        }
        else if (requestCode == 594 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                edtState.setText(data.getStringExtra("state"));
            }
        }
        else if (requestCode == 300 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                // The company goes into edtCompany when partner discounts are on and into
                // edtCompanyPro otherwise.
                if (partnersDiscountEnabled) {
                    edtCompany.setText(data.getStringExtra("state"));
                }
                else {
                    edtCompanyPro.setText(data.getStringExtra("state"));
                }
            }
        }
        else if (requestCode == 595 && data.hasExtra("state")) {
            // Changing the country always clears the state, since a state from another country no
            // longer fits.
            if (!data.getStringExtra("state").equals("")) {
                edtCountry.setText(data.getStringExtra("state"));
                edtState.setText("");
                // For "United States" the state field is not typed and can only be filled some
                // other way, the address is limited to 35 chars and the cell to 16; other
                // countries allow 100 and 50.
                if (edtCountry.getText().toString().equals("United States")) {
                    edtState.setFocusable(false);
                    edtState.setFocusable(false);
                    edtState.setFocusableInTouchMode(false);
                    Engine.getInstance().setFilterForLength(edtAddress, 35);
                    // The cell text is cut to 16 chars before the 16-char filter is applied, so a
                    // longer number from another country is shortened instead of being kept over
                    // the limit.
                    if (edtCell.getText().toString().length() >= 16) {
                        edtCell.setText(edtCell.getText().toString().substring(0, 16));
                    }
                    Engine.getInstance().setFilterForLength(edtCell, 16);
                }
                else {
                    edtState.setFocusable(true);
                    edtState.setFocusable(true);
                    edtState.setFocusableInTouchMode(true);
                    Engine.getInstance().setFilterForLength(edtAddress, 100);
                    Engine.getInstance().setFilterForLength(edtCell, 50);
                }
            }
        }
        else if (requestCode == 236 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                clinicId = data.getStringExtra("id");
                clinicName = data.getStringExtra("state");
                clinicDetails(clinicId, true);
            }
            else {
                BLOCK_CASE = 5;
                visibleAccountSecurityBlock(true);
            }
        }
        else if (requestCode == 173) {
            if (data != null && data.hasExtra("success")) {
                if (edtLastName.getWindowToken() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
                }
                doOtherRegistrationProcess(true);
            }
            else if (requirePhotoKey != -1) {
                BLOCK_CASE = 3;
                visibleProfilePictureBlock();
            }
            else {
                BLOCK_CASE = 0;
                visibleYouBlock();
            }
        }
        else if (requestCode == 658) {
            // The HiDoc build reports card success with a boolean "isSuccess"; other builds pass
            // the card ending in "state" and read the card details from Engine.CCinfodetail.
            if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
                if (data != null && data.hasExtra("isSuccess") && data.getBooleanExtra("isSuccess", false)) {
                    if (layParent.getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
                    }
                    if (twoFactorAuthRegistration) {
                        visibleTwoFactorActivation();
                    }
                    else {
                        doOtherRegistrationProcess(false);
                    }
                }
                else {
                    creditCardBackFunction();
                }
            }
            else if (data != null) {
                cardEnding = data.getStringExtra("state");
                creditCardInfo = Engine.getInstance().CCinfodetail;
                // A non-null but empty card detail string counts as failure and goes to
                // creditCardBackFunction.
                if (!creditCardInfo.isEmpty()) {
                    if (layParent.getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
                    }
                    nextToCreditCardBlock();
                }
                else {
                    creditCardBackFunction();
                }
            }
            else {
                creditCardBackFunction();
            }
        }
        else if (requestCode == 172) {
            // Both "cardEnding" and "ccInfo" must be present; missing either one counts as a
            // failed card entry.
            if (data != null && data.hasExtra("cardEnding") && data.hasExtra("ccInfo")) {
                cardEnding = data.getStringExtra("cardEnding");
                creditCardInfo = data.getStringExtra("ccInfo");
                if (!creditCardInfo.isEmpty()) {
                    if (layParent.getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
                    }
                    nextToCreditCardBlock();
                }
                else {
                    creditCardBackFunction();
                }
            }
            else {
                creditCardBackFunction();
            }
        }
        else if (requestCode == 548) {
            if (resultCode == 101) {
                if (requirePhotoKey != -1) {
                    BLOCK_CASE = 3;
                    visibleProfilePictureBlock();
                }
                else if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
                    BLOCK_CASE = 10;
                    visibleInsurance();
                }
                else if (partnersDiscountEnabled) {
                    BLOCK_CASE = 14;
                    visiblePartnerDiscountCode();
                }
                else if (companyIsEnabled) {
                    BLOCK_CASE = 6;
                    visibleCodesBlock(true);
                }
                else if (referralIsEnabled) {
                    BLOCK_CASE = 6;
                    visibleCodesBlock(true);
                }
                else {
                    BLOCK_CASE = 0;
                    visibleYouBlock();
                }
            }
            else if (data != null) {
                // Only the "state" extra moves the flow on; an "id" without a name is stored but
                // nothing else happens.
                if (data.hasExtra("id")) {
                    subscriptionId = data.getStringExtra("id");
                }
                if (data.hasExtra("state")) {
                    subscriptionName = data.getStringExtra("state");
                    nextToSubscription();
                }
                if (data.hasExtra("percentage")) {
                    data.getStringExtra("percentage");
                }
            }
            else if (partnersDiscountEnabled) {
                BLOCK_CASE = 14;
                visiblePartnerDiscountCode();
            }
            else if (companyIsEnabled) {
                BLOCK_CASE = 6;
                visibleCodesBlock(true);
            }
            else if (referralIsEnabled) {
                BLOCK_CASE = 6;
                visibleCodesBlock(true);
            }
            else {
                BLOCK_CASE = 2;
                visibleYouBlock();
            }
        }
        else if (resultCode == 101) {
            if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
                BLOCK_CASE = 10;
                visibleInsurance();
            }
            else if (requirePhotoKey != -1) {
                BLOCK_CASE = 3;
                visibleProfilePictureBlock();
            }
            else {
                BLOCK_CASE = 0;
                visibleYouBlock();
            }
        }
        // Request 413 is insurance; any RESULT_OK moves on, and "insuranceData" is read only when
        // "success" is also set.
        if (requestCode==413){
            if (resultCode==RESULT_OK){
                if (data!=null&&data.hasExtra("success")){
                    strInsurance=data.getStringExtra("insuranceData");
                }
                nextToInsurance();
            }
            else {
                if(requirePhotoKey!=-1){
                    BLOCK_CASE = 3;
                    visibleProfilePictureBlock();
                }
                else {
                    BLOCK_CASE = 0;
                    visibleYouBlock();
                }
            }
        }
        else if (requestCode==299){
            if (!data.getStringExtra("state").equals("")){
                edtTimeZone.setText(data.getStringExtra("state"));
            }
        }
        // Request 201 is the Places autocomplete; an error only logs the status and leaves the
        // address fields as they were.
        if (requestCode == 201){
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.i("Address", "Place: " + place.getName() + ", " + place.getId());
                    setAddressData(place);
                }
            } else if (resultCode ==  AutocompleteActivity.RESULT_ERROR) {
                if (data != null) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i("Address", status.getStatusMessage());
                }
            }
        }

    }

    String googleAddress,googleCity,googleState,googleCountry,googleZip;

    /**
     * Fills the address fields from a Place's components; the address is street_number then route,
     * for example "12" and "Main St" give "12 Main St".
     */
    private void setAddressData(Place place) {
        // Only city and address are reset, so state, country and zip keep values from an earlier
        // place when the new one lacks them.
        googleCity="";
        googleAddress="";
        AddressComponents components=place.getAddressComponents();
        for (AddressComponent component:components.asList()){
            if (component.getTypes().contains("street_number")){
                googleAddress=component.getName().toString();
                edtAddress.setText(googleAddress);
            }
            if (component.getTypes().contains("route")){
                // Adding the route to the current address keeps it correct whether or not a street
                // number came first; trim drops the leading space when there was none.
                googleAddress=googleAddress+" "+component.getName().toString();
                edtAddress.setText(googleAddress.trim());
            }
            if (component.getTypes().contains("locality")){
                googleCity=component.getName();
                edtCity.setText(googleCity);
            }
            else if (TextUtils.isEmpty(googleCity)){
                if (component.getTypes().contains("administrative_area_level_2")){
                    googleCity=component.getName();
                    edtCity.setText(googleCity);
                }
            }
            if (component.getTypes().contains("administrative_area_level_1")){
                // The state uses the short name, while the country uses the full name.
                googleState=component.getShortName();
                edtState.setText(googleState);
            }
            if (component.getTypes().contains("country")){
                googleCountry=component.getName();
                edtCountry.setText(googleCountry);
            }
            if (component.getTypes().contains("postal_code")){
                googleZip=component.getName();
                edtZipCode.setText(googleZip);
            }
        }
        Log.e("","");
    }

    /**
     * After insurance, the pharmacy code alert is shown when one is needed, otherwise the flow
     * goes straight on to the next step.
     */
    void nextToInsurance(){

        if (hasPharmacyCode){
            visiblePharmacyCodeAlert();
        }
        else {
            nextToPharmacyCode();
        }
    }

    /**
     * With a subscription the plan is reset to no plan, with id "-1", and an alert is shown;
     * otherwise the flow returns to the subscription block.
     */
    private void creditCardBackFunction(){
        if (isSubscription) {
            subscriptionName = "";
            subscriptionId = "-1";
            visibleValidCreditCardAlert();
        }
        else {
            backToSubscriptionBlock();
        }
    }

    /**
     * Subscribes the user to the chosen plan, then uploads the government id or profile image,
     * or goes on to the profile call when there is none.
     */
    private void subscriptionCall() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading",
                "Loading..."));
        SubscriptionCall subscriptionCall = new SubscriptionCall();
        if (creditCardInfo != null) {
            subscriptionCall.setCreditCardInfo(creditCardInfo);
        }
        subscriptionCall.setUserID(userId);
        subscriptionCall.setPlanID(subscriptionId);
        subscriptionCall.setClinicID(clinicId);
        subscriptionCall.setChange(true);
        serviceHandler.getSubscriptionCall(subscriptionCall, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                // The flag is cleared on success and on failure alike, so the subscription is sent
                // at most once per attempt from this screen.
                needToHitSubscriptionCall = false;
                dismissLoading();
                long millis = System.currentTimeMillis();
                // The plan start time is saved as epoch milliseconds in text form.
                storePreferences("SubscriptionPlanStartDate", String.valueOf(millis));
                // A government id takes priority over the profile image; only one file is
                // uploaded, and a missing file stops the flow with a toast.
                if (imgGovenmentIdFilePath != null) {
                    File f = new File(imgGovenmentIdFilePath);
                    if (f.exists()) {
                        MultipartBody.Part profileImage = prepareFilePart("file",
                                f);
                        uploadpictureAPI(profileImage, true, 0, false);
                    } else {
                        Utility.showToastMessage(activity, Engine.getInstance().
                                getLocalizedString("kErrorProfileImage",
                                        "Error occurred in profile image"));
                    }
                } else if (imageFilePath != null) {
                    File f = new File(imageFilePath);
                    if (f.exists()) {
                        MultipartBody.Part profileImage = prepareFilePart("file",
                                f);
                        uploadpictureAPI(profileImage, false, 0, false);
                    } else {
                        Utility.showToastMessage(activity, Engine.getInstance().
                                getLocalizedString("kErrorProfileImage",
                                        "Error occurred in profile image"));
                    }
                } else {
                    doProfileCall(false);
                }
            }

            @Override
            public void onFailure(String object) {
                needToHitSubscriptionCall = false;
                dismissLoading();
                failSubscriptionAddPlan();
                Utility.showToastMessage(activity, object);
            }
        });
    }

    /**
     * Fallback after a failed subscription; the order here (codes, partner, pharmacy, insurance)
     * differs from the skip paths in onActivityResult.
     */
    private void failSubscriptionAddPlan() {
        if (companyIsEnabled){
            BLOCK_CASE=6;
            visibleCodesBlock(true);
        }
        else if (referralIsEnabled){
            BLOCK_CASE=6;
            visibleCodesBlock(true);
        }
        else if (partnersDiscountEnabled){
            BLOCK_CASE=14;
            visiblePartnerDiscountCode();
        }
        else if (hasPharmacyCode){
            visiblePharmacyCodeAlert();
        }
        else if (!TextUtils.isEmpty(hasInsurance)&&hasInsurance.equalsIgnoreCase("true")) {
            BLOCK_CASE=10;
            visibleInsurance();
        }
        else {
            visibleYouBlock();
        }
    }

    /**
     * Stores the user id, then uploads the government id or profile image, or goes on to the profile call.
     * @param isTwoFatorAuth
     */
    private void doOtherRegistrationProcess(boolean isTwoFatorAuth) {

        // The user id is saved under both keys before any upload or profile call.
        storePreferences("loginUserId", userId);
        storePreferences("user_iD",userId);
        // While the subscription is still pending, uploads are skipped here and the profile call
        // happens directly.
        if(needToHitSubscriptionCall) {
            doProfileCall(isTwoFatorAuth);
        }
        else if (listGovIds != null) {
            if (listGovIds.size() != 0) {
                File file = new File(listGovIds.get(0));
                if (file.exists()) {
                    MultipartBody.Part profileImage = prepareFilePart("file",
                            file);
                    uploadpictureAPI(profileImage, true, 0, isTwoFatorAuth);
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().
                            getLocalizedString("kErrorGovrtImage",
                                    "Error occurred in government image"));
                }
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().
                        getLocalizedString("kErrorGovrtImage",
                                "Error occurred in government image"));
            }
        }
        else if (imageFilePath != null) {
            File f = new File(imageFilePath);
            if (f.exists()) {
                MultipartBody.Part profileImage = prepareFilePart("file",
                        f);
                uploadpictureAPI(profileImage, false, 0, isTwoFatorAuth);
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().
                        getLocalizedString("kErrorProfileImage",
                                "Error occurred in profile image"));
            }
        }
        else{
            doProfileCall(isTwoFatorAuth);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 369 is the camera permission request and 370 the gallery request; each busy flag is
        // cleared whether or not the permissions were granted.
        if (requestCode == 369) {
            // All three permissions in perms are needed even to use the camera alone.
            if (EasyPermissions.hasPermissions(context, perms)) {
                // Have permissions, do the thing!
                try {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(
                            takePictureIntent,
                            100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isCameraPermission=false;
        }
        else if (requestCode==370){
            if (EasyPermissions.hasPermissions(context, perms)) {
                // Have permissions, do the thing!
                openImageFile(true, 256, 256);
                userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
            }
            isGalleryPermission=false;
        }
    }


}
