/*
 * Lets the user attach front and back photos of an insurance card, taken with the camera or picked
 * from the gallery, then uploads them and hands the updated insurance model back to the host
 * activity. The model arrives as a serialized argument in onAttach, and any card URLs it already
 * holds are previewed when the view is built. Tapping a card image sets insuranceF to mark which
 * side the next photo fills, and onActivityResult stores the resulting local path in imgFileFront
 * or imgFileBack. Saving uploads the front file, then the back file from the front's success
 * callback, writing each returned URL into the model before finishing the activity with the model
 * as JSON.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.newview.InsuranceActivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.UploadImageAPI;
import com.jalmeren.jalmeren.newModel.InsuranceDetailsModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

public class InsuranceImageFragment extends BaseFragment {

    View view;
    ImageView imgBack;
    TextView txtSave,title;
    Context context;

    ServiceHandler serviceHandler;

    /**
     * Path of the most recently chosen photo; it is copied into the front or back slot at the end
     * of onActivityResult.
     */
    String imageFilePath;
    int REQUEST_CODE_TAKE_IMAGE = 110;
    int REQUEST_CODE_PICK_IMAGE = 200;

    /**
     * Local file paths chosen in this screen, kept apart from the remote URLs in model; an empty
     * value means that side has no new photo.
     */
    String imgFileFront, imgFileBack;
    InsuranceDetailsModel model;
    /**
     * True while the front card is being picked and false for the back, set by the card image
     * click listeners before the pick dialog opens.
     */
    boolean insuranceF = false;
    ImageView imgInsuranceFront, imgInsuranceBack;
    TextView txtInsuranceBack, txtInsuranceFront;

    NavController navController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller comes from the parent fragment, so this fragment has to sit inside a
        // NavHostFragment's child hierarchy or requireParentFragment throws.
        navController = NavHostFragment.findNavController(requireParentFragment());
    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_insurance_image, parent, false);
        find();
        initial();
        onclick();
        return view;
    }

    private void find() {
        imgBack = view.findViewById(R.id.imgBack);
        txtSave = view.findViewById(R.id.txtNext);
        title = view.findViewById(androidx.media.R.id.title);
        imgInsuranceFront = view.findViewById(R.id.img_insurance_front);
        imgInsuranceBack = view.findViewById(R.id.img_insurance_back);
        txtInsuranceBack = view.findViewById(R.id.txt_insurance_back);
        txtInsuranceFront = view.findViewById(R.id.text_insurance_front);
    }

    private void initial() {
        context = getContext();
        serviceHandler = new ServiceHandler(context);
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            title.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            txtSave.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

        // The cast requires the host activity to be InsuranceActivity; any other host throws
        // ClassCastException here.
        if (((InsuranceActivity) requireActivity()).fromHome) {
            txtSave.setText(Engine.getInstance().setLanguageValue("kDone"));
        }

        // Existing card URLs are shown in place of the hint text; model is already set because
        // onAttach runs before any view is created.
        if (model != null && model.getFrontImage() != null) {
            loadProfileImage(model.getFrontImage(), imgInsuranceFront);
            txtInsuranceFront.setVisibility(View.GONE);
        }

        if (model != null && model.getBackImage() != null) {
            loadProfileImage(model.getBackImage(), imgInsuranceBack);
            txtInsuranceBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // getArguments() must be non-null and carry the "data" entry; a missing bundle throws
        // here, and a missing entry leaves model null, which the checks in initial tolerate but
        // validateImage does not.
        model = (InsuranceDetailsModel) getArguments().getSerializable("data");
    }

    private void onclick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateImage();
            }
        });

        imgInsuranceFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuranceF = true;
                showPickDialog();
            }
        });

        imgInsuranceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuranceF = false;
                showPickDialog();
            }
        });
    }

    /**
     * Once the model already holds both card URLs and no new photos were picked here, saving
     * returns them as they are and never uploads. Otherwise both local paths must be set before
     * any upload starts.
     */
    private void validateImage() {
        if (model.getFrontImage() != null && model.getBackImage() != null
                && TextUtils.isEmpty(imgFileFront) && TextUtils.isEmpty(imgFileBack)) {
            finishTheSession();
        } else if (TextUtils.isEmpty(imgFileFront)) {
            Toast.makeText(context, "Please add the insurance card front view", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(imgFileBack)) {
            Toast.makeText(context, "Please add the insurance card back view", Toast.LENGTH_SHORT).show();
        } else {

            // If the front file no longer exists on disk, nothing is uploaded and no message is
            // shown.
            File file = new File(imgFileFront);
            if (file.exists()) {
                MultipartBody.Part part = Engine.getInstance().prepareFilePart("file", file);
                uploadAPI(part, true);
            }
        }
    }

    /**
     * Calls itself once to chain the two uploads: with true it uploads the front and then starts
     * the back upload, with false it uploads the back and finishes the session.
     */
    void uploadAPI(MultipartBody.Part part, boolean isInsuranceImageF) {
        showLoading(Engine.getInstance().setLanguageValue("kTextUploading"));

        serviceHandler.getUploadAPI(Engine.getInstance().user_iD, part, new DataListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                UploadImageAPI uploadImageAPI = (UploadImageAPI) response;
                String url = uploadImageAPI.getUrl();
                // The front URL is written into the model before the back upload starts, so a back
                // failure leaves the model with the new front URL and the old back one; pressing
                // save again uploads both files again because the local paths are kept.
                if (isInsuranceImageF) {
                    model.setFrontImage(url);
                    File file = new File(imgFileBack);
                    if (file.exists()) {
                        MultipartBody.Part part = Engine.getInstance().prepareFilePart("file", file);
                        uploadAPI(part, false);
                    }
                } else {
                    model.setBackImage(url);
                    finishTheSession();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void finishTheSession() {
        Intent intent = new Intent();
        intent.putExtra("success", "");
        // The whole model travels back as a JSON string, alongside the carrier name as a separate
        // extra.
        intent.putExtra("insuranceData", new Gson().toJson(model));
        intent.putExtra("insurancePlanName", model.getCarrier());
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    private void showPickDialog() {
        String[] items = new String[]{
                Engine.getInstance().getLocalizedString("kTextPhotoGallery", "Photo Gallery"),
                Engine.getInstance().getLocalizedString("kTextCamera", "Camera"),
        };

        // Item index 0 is the gallery and 1 is the camera, matching the order of the items array.
        new AlertDialog.Builder(requireContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
                            openImageFile(true, 256, 256);
                        } else {
                            // Without the permission no picker opens on this tap; the request is
                            // handed to checkPermission.
                            checkPermission(8, "store");
                        }
                        break;

                    case 1:
                        String[] cameraPerms = {Manifest.permission.CAMERA};
                        if (EasyPermissions.hasPermissions(requireContext(), cameraPerms)) {
                            // A capture intent with no output location returns only a small bitmap
                            // in the "data" extra, which onActivityResult reads.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, REQUEST_CODE_TAKE_IMAGE);
                        } else {
                            checkPermission(1, "camera");
                        }
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_TAKE_IMAGE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    boolean isCustom = true;
                    Bitmap imageBitmap = null;
                    // A null data intent throws here and is caught at the end of the method,
                    // leaving both stored paths unchanged.
                    if (null != data.getData()) { // checking empty selection
                        imageFilePath = data.getData().getPath();
                        File imgFile = new File(imageFilePath);
                        // When the URI's path is a real file it is used directly and isCustom
                        // turns false, so the "data" bitmap extra is ignored; otherwise the image
                        // is decoded through the content resolver.
                        if (imgFile.exists()) {
                            isCustom = false;
                        } else {
                            Uri selectedImageUri = data.getData();
                            imageBitmap = MediaStore.Images.Media.getBitmap(context.getApplicationContext().getContentResolver(), selectedImageUri);
                        }

                        if (Utility.isSamsung()) {
                            String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
                            Cursor c = requireActivity().managedQuery(data.getData(), projection, null, null, null);
                            int orientation = -1;
                            if (c != null && c.moveToFirst()) {
                                orientation = c.getInt(c.getColumnIndex(projection[0]));
                            }
                        }
                    }
                    if (isCustom && data.hasExtra("data")) {
                        imageBitmap = (Bitmap) data.getExtras().get("data");
                    }
                    // For the pick request code the path is resolved again through
                    // Utility.getPath, replacing whatever the branches above set.
                    if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                        Uri selectedImage = data.getData();
                        try {
                            imageFilePath = Utility.getPath(context, selectedImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("Picture Path", imageFilePath);
                    }
                    // A bitmap from the camera is turned into a file path through the Utility
                    // helpers; the bitmap is then recycled since only the path is kept.
                    if (imageBitmap != null && requestCode == REQUEST_CODE_TAKE_IMAGE) {
                        imageFilePath = Utility.getRealPathFromURI(Utility.getImageUri(context, imageBitmap), requireActivity());
                        imageBitmap.recycle();
                        System.gc();
                    }

                    // insuranceF, set when the card image was tapped, decides which side receives
                    // the new path.
                    if (insuranceF) {
                        imgFileFront = imageFilePath;
                    } else {
                        imgFileBack = imageFilePath;
                    }
                }
                if (!TextUtils.isEmpty(imageFilePath)) {
                    if (insuranceF) {
                        loadProfileImage(imageFilePath, imgInsuranceFront);
                        txtInsuranceFront.setVisibility(View.GONE);
                    } else {
                        loadProfileImage(imageFilePath, imgInsuranceBack);
                        txtInsuranceBack.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Glide accepts both the remote URLs from the model and the local file paths picked here,
     * showing the placeholder until the image loads.
     */
    void loadProfileImage(String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading))
                .into(imageView);
    }

    /**
     * Nothing happens here when a permission result arrives.
     */
    @Override
    protected void permission(String permissionName) {

    }

    /**
     * This screen has no date field, so date selections are ignored.
     */
    @Override
    protected void handleDateEntry(Calendar selectedCal) {

    }
}
