/*
 * Lets the user collect up to Engine's maxGovIds government ID images from the camera or a picker,
 * shows them in a list, then uploads the local ones one at a time and hands the joined URL list
 * back. The launching intent's "url" extra seeds listGovIds, split on ";". Camera and gallery taps
 * check the limit and runtime permissions, start an external activity, and onActivityResult
 * appends the returned file path. Done runs uploadImage, which with uploadpictureAPI's success
 * callback walks the list in order. When no local file is left, the entries are joined with ";"
 * and returned as the "url" result extra.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.GovIdsAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.UploadImageAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

public class GovernmentIdActivity extends AppCompatActivity {

    TextView txtHeader;
    TextView txtGovernmentIdPrompt;
    TextView txtTapImageToViewDetail;
    TextView txtDone;
    LinearLayout layGovernmentIdCamera;
    LinearLayout layGovernmentIdGallery;
    LinearLayout layGovernmentIdImgTaken;
    ImageView imgGovernmentIdTaken;
    ImageView imgBack;
    /**
     * Shared across steps: the "url" extra, then the last picked or captured path, and finally the
     * ";"-joined result string built for setResult.
     */
    String imgGovenmentIdFilePath;
    /**
     * Where the camera is asked to write its photo; saved in onSaveInstanceState so it survives
     * the activity being recreated while the camera app is in front.
     */
    private File capturedImageDestination;
    /**
     * Both codes serve twice, as the startActivityForResult request code and as the permission
     * request code, so each result handler can resume the matching action.
     */
    protected static final int GOVERNMENT_CAMERA = 371;
    protected static final int GOVERNMENT_GALLERY = 372;

    /**
     * EasyPermissions.hasPermissions is true only when all three are granted, so a single refused
     * permission blocks both camera and gallery.
     */
    final String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Context context;
    Activity activity;

    ServiceHandler serviceHandler;

    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    RecyclerView rvGovIds;
    /**
     * Each entry is either a local file path awaiting upload or an "https:" URL that is already
     * uploaded; uploadImage tells them apart by that prefix.
     */
    List<String> listGovIds;
    GovIdsAdapter govIdsAdapter;
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government_id);

        // Order matters: initials and onClicks use the views that findings binds.
        findings();
        initials();
        onClicks();

        // Restores the camera target path after recreation, so the later camera result can still
        // find the photo file.
        if (savedInstanceState != null && savedInstanceState.getString("capturedImageDestination") != null) {
            capturedImageDestination = new File(savedInstanceState.getString("capturedImageDestination"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capturedImageDestination != null) {
            outState.putString("capturedImageDestination", capturedImageDestination.getAbsolutePath());
        }
    }

    private void initials() {
        activity = this;
        context = this;

        serviceHandler = new ServiceHandler(this);

        // A stored prompt overrides the layout's default text; without one the layout text stays.
        if (Engine.getInstance().restorePreferences(activity, "governmentIdPrompt") != null) {
            txtGovernmentIdPrompt.setText(Engine.getInstance().restorePreferences(activity, "governmentIdPrompt"));
        }

        listGovIds = new ArrayList<>();
        // A row tap opens the view/delete dialog for that row's position.
        govIdsAdapter = new GovIdsAdapter(context, listGovIds, new RecyclerClick() {
            @Override
            public void onClicked(int flag, int pos, Object obj) {
                governmentIdImageClickAlert(pos);
            }
        });

        rvGovIds.setLayoutManager(new LinearLayoutManager(context));
        rvGovIds.setAdapter(govIdsAdapter);

        if (getIntent().hasExtra("url")) {

            imgGovenmentIdFilePath = getIntent().getStringExtra("url");
            url = getIntent().getStringExtra("url");

            // An empty "url" leaves the list empty and the image section is not made visible;
            // "a;b" gives two entries and shows the section.
            if (!url.isEmpty()) {
                String[] strArr_listGovIds = url.split(";");

                if (strArr_listGovIds != null && strArr_listGovIds.length != 0) {
                    listGovIds.addAll(Arrays.asList(strArr_listGovIds));
                    govIdsAdapter.notifyDataSetChanged();
                    txtTapImageToViewDetail.setVisibility(View.VISIBLE);
                    layGovernmentIdImgTaken.setVisibility(View.VISIBLE);
                }

            }

        }
    }


    private void onClicks() {

        layGovernmentIdCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The limit is checked before permissions, so at the maximum, e.g. 3 of 3 images,
                // only the alert appears and no permission prompt.
                if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                    Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (EasyPermissions.hasPermissions(context, perms)) {
                        try {
                            openCameraForAboveM();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {

                        // The answer arrives in onRequestPermissionsResult under
                        // GOVERNMENT_CAMERA, which opens the camera if every permission is then
                        // held.
                        requestPermissions(perms, GOVERNMENT_CAMERA);
                    }


                } else {
                    try {

                        if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                            Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
                        } else {
                            // This path passes no EXTRA_OUTPUT, so the camera branch of
                            // onActivityResult finds a photo only through
                            // capturedImageDestination.
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(i, GOVERNMENT_CAMERA);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });


        layGovernmentIdGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                    Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (EasyPermissions.hasPermissions(context, perms)) {

                        // Requests a square 256 by 256 crop from apps that honour the crop extras.
                        openImageFileForGovernmentId(true, 256, 256);

                    } else {

                        requestPermissions(perms, GOVERNMENT_GALLERY);
                    }

                } else {

                    if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                        Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
                    } else {

                        openImageFileForGovernmentId(true, 256, 256);
                    }

                }


            }
        });



        imgGovernmentIdTaken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This dialog works on imgGovenmentIdFilePath, not on a list position.
                governmentIdImageClickAlert();

            }
        });


        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the upload chain at index 0; it finishes the activity itself once all
                // entries are remote.
                uploadImage(0);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void openCameraForAboveM() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            capturedImageDestination = null;
            // The name is the current epoch milliseconds followed by "governmentId.jpg", in the
            // root of external storage, so each capture gets its own file.
            capturedImageDestination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + "governmentId.jpg");


            if (capturedImageDestination != null) {
                // Continue only if the File was successfully created
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, this.getApplicationContext().getPackageName() + ".fileProvider", capturedImageDestination));
                // The result comes back in onActivityResult as GOVERNMENT_CAMERA.
                startActivityForResult(intent, GOVERNMENT_CAMERA);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOVERNMENT_GALLERY) {

            try {

                if (resultCode == Activity.RESULT_OK) {

                    if (data.getData() != null) {

                        // Turns the picked content URI into a file path; a null data intent throws
                        // and is caught below.
                        imgGovenmentIdFilePath = FileUtils.getPath(context, data.getData());
                    }

                }

            } catch (Exception e) {
                    e.printStackTrace();
            }
        }

        else if (requestCode == GOVERNMENT_CAMERA) {

            // The photo counts only if the camera actually wrote the file.
            if (capturedImageDestination != null) {
                if (capturedImageDestination.exists()) {
                    imgGovenmentIdFilePath = capturedImageDestination.getAbsolutePath();
                }
            }
        }

        // Shared by both branches: a path is appended only on RESULT_OK and only if the file
        // exists on disk.
        if (resultCode == Activity.RESULT_OK && imgGovenmentIdFilePath != null) {
            if (new File(imgGovenmentIdFilePath).exists()) {

                listGovIds.add(imgGovenmentIdFilePath);
                govIdsAdapter.notifyDataSetChanged();
                txtTapImageToViewDetail.setVisibility(View.VISIBLE);
                layGovernmentIdImgTaken.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refused camera or gallery request just does nothing.
        if (requestCode == GOVERNMENT_CAMERA) {

            if (EasyPermissions.hasPermissions(context, perms)) {

                try {

                    openCameraForAboveM();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == GOVERNMENT_GALLERY) {

            if (EasyPermissions.hasPermissions(context, perms)) {

                openImageFileForGovernmentId(true, 256, 256);

            }
        }
    }


    public void uploadImage(int pos) {

        if (listGovIds != null) {

            if (listGovIds.size() > pos) {

                for (int i = pos; i < listGovIds.size(); i++) {

                    // Entries that already hold an uploaded URL are left as they are.
                    if (!listGovIds.get(i).startsWith("https:")) {

                        File fileGovernmentId = new File(listGovIds.get(i));
                        if (fileGovernmentId.exists()) {

                            MultipartBody.Part fileToUpload = prepareFilePart("file", fileGovernmentId);
                            uploadpictureAPI(fileToUpload, i);
                            // Cleared so the join in uploadpictureAPI's success callback starts
                            // from an empty string.
                            imgGovenmentIdFilePath = "";
                            // Only one upload runs at a time; the loop continues from the
                            // callback, not here.
                            return;

                        } else {

                            // A missing local file is reported and skipped, and it stays in the
                            // list in the joined result.
                            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kErrorGovrtImage", "Error occurred in government image"));

                        }
                    }
                }

                imgGovenmentIdFilePath = "";

                // Joins entries with ";" without a trailing separator, e.g. ["u1", "u2"] becomes
                // "u1;u2", matching the split in initials.
                for (int i = 0; i < listGovIds.size(); i++) {
                    if (imgGovenmentIdFilePath.isEmpty()) {
                        imgGovenmentIdFilePath = listGovIds.get(i);
                    } else {
                        imgGovenmentIdFilePath = imgGovenmentIdFilePath + ";" + listGovIds.get(i);
                    }
                }

                Intent v_intent = getIntent();
                // The result reuses the launching intent, so any other extras it carried go back
                // to the caller too.
                v_intent.putExtra("url", imgGovenmentIdFilePath);
                setResult(Activity.RESULT_OK, v_intent);

                finish();


            } else {
                finish();
            }

        } else {
            finish();
        }


    }

    /**
     * Posts one file under the stored "user_iD" and, on success, swaps the local path at pos for
     * the returned URL.
     */
    void uploadpictureAPI(MultipartBody.Part fileGovernment, int pos) {

        Engine.getInstance().showLoading(activity, "uploading...");


        serviceHandler.getUploadAPI(Engine.getInstance().restorePreferences(activity, "user_iD"), fileGovernment, new DataListener() {
            @Override
            public void onSuccess(Object results) {

                Engine.getInstance().dismissLoading();
                UploadImageAPI uploadImageAPI = (UploadImageAPI) results;
                // Remove then add at the same index keeps the list order and size unchanged.
                listGovIds.remove(pos);
                listGovIds.add(pos, uploadImageAPI.getUrl());

                // pos being the last index means no later entries remain to check, so the result
                // is built here; otherwise uploadImage goes on from pos + 1.
                if (listGovIds.size() == pos + 1) {

                    for (int i = 0; i < listGovIds.size(); i++) {
                        if (imgGovenmentIdFilePath.isEmpty()) {
                            imgGovenmentIdFilePath = listGovIds.get(i);
                        } else {
                            imgGovenmentIdFilePath = imgGovenmentIdFilePath + ";" + listGovIds.get(i);
                        }
                    }

                    Intent v_intent = getIntent();
                    v_intent.putExtra("url", imgGovenmentIdFilePath);
                    setResult(Activity.RESULT_OK, v_intent);

                    finish();
                } else {
                    uploadImage(pos + 1);
                }


            }

            @Override
            public void onFailure(String error) {

                Engine.getInstance().dismissLoading();
                // On failure the chain stops with the activity still open; entries already
                // replaced keep their URLs, so a second Done skips them.
                Utility.showToastMessage(activity, "Some thing went wrong, try again");

            }
        });
    }

    //    uploading file /////////////////////////////////////////////////////////////
    private MultipartBody.Part prepareFilePart(String partName, File filePath) {

        // The whole file becomes the request body, sent under the given part name with the file's
        // own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), filePath);
        return MultipartBody.Part.createFormData(partName, filePath.getName(), requestFile);
    }

    /**
     * Opened from the single taken-image view; Delete clears only imgGovenmentIdFilePath and hides
     * the section, and does not touch listGovIds.
     */
    public void governmentIdImageClickAlert() {
        try {

            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_img_click_alert);

            TextView txtImgDetail = (TextView) notifyMsgDialog.findViewById(R.id.txtImgDetail);
            TextView txtDelete = (TextView) notifyMsgDialog.findViewById(R.id.txtDelete);


            txtImgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();

                    if (imgGovenmentIdFilePath != null) {

                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("imagePath", imgGovenmentIdFilePath);
                        startActivity(intent);

                    }
                }
            });

            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    imgGovenmentIdFilePath = "";
                    txtTapImageToViewDetail.setVisibility(View.GONE);
                    layGovernmentIdImgTaken.setVisibility(View.GONE);
                }
            });

            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opened from a list row; Delete removes that position and hides the section once the list is
     * empty.
     */
    public void governmentIdImageClickAlert(final int filePathPosition) {
        try {

            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_img_click_alert);

            TextView txtImgDetail = (TextView) notifyMsgDialog.findViewById(R.id.txtImgDetail);
            TextView txtDelete = (TextView) notifyMsgDialog.findViewById(R.id.txtDelete);


            txtImgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();

                    // Guards against a position that a removal has put past the end of the list.
                    if (listGovIds.size() > filePathPosition) {


                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("imagePath", listGovIds.get(filePathPosition));
                        startActivity(intent);

                    }
                }
            });

            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    // Removes by index, so the adapter must be refreshed for later rows' positions
                    // to match again.
                    listGovIds.remove(filePathPosition);
                    govIdsAdapter.notifyDataSetChanged();
                    if (listGovIds.size() == 0) {
                        txtTapImageToViewDetail.setVisibility(View.GONE);
                        layGovernmentIdImgTaken.setVisibility(View.GONE);
                    }
                }
            });

            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*get Image */
    public void openImageFileForGovernmentId(Boolean imageCrop, int imageHeight, int imageWidth) {

        // to give your choice of apps for browsing files
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        if (imageCrop) {
            intent.putExtra("crop", "true");
            //set image size
            intent.putExtra("outputX", imageHeight);
            intent.putExtra("outputY", imageWidth);
        }

        // set aspect ratio
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);

        // The path is read from the returned data URI in onActivityResult, not from inline bitmap
        // data.
        intent.putExtra("return-data", true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);


        Intent pickSamsungFile = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        pickSamsungFile.putExtra("CONTENT_TYPE", "image/*");
        pickSamsungFile.addCategory(Intent.CATEGORY_DEFAULT);

        // this will open samsung file manager
        Intent chooserIntent;
        // When the vendor-specific PICK_DATA action resolves, it leads the chooser and the generic
        // picker is offered as an extra initial option.
        if (getPackageManager().resolveActivity(pickSamsungFile, 0) != null) {
            // it is device with Samsung file manager
            chooserIntent = Intent.createChooser(pickSamsungFile, "Open file");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
        } else {
            chooserIntent = Intent.createChooser(intent, "Open file");
        }

        try {

            startActivityForResult(chooserIntent, GOVERNMENT_GALLERY);

        } catch (ActivityNotFoundException ex) {
            // Shown when no activity can handle the chooser at all.
            Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }

    }



    private void findings() {
        txtHeader = findViewById(R.id.txtHeader);
        txtGovernmentIdPrompt = findViewById(R.id.txtGovernmentIdPrompt);
        txtTapImageToViewDetail = findViewById(R.id.txtTapImageToViewDetail);
        txtDone = findViewById(R.id.txtDone);
        layGovernmentIdCamera = findViewById(R.id.layGovernmentIdCamera);
        layGovernmentIdGallery = findViewById(R.id.layGovernmentIdGallery);
        layGovernmentIdImgTaken = findViewById(R.id.layGovernmentIdImgTaken);
        imgGovernmentIdTaken = findViewById(R.id.imgGovernmentIdTaken);
        imgBack = findViewById(R.id.imgBack);
        rvGovIds = findViewById(R.id.rvGovIds);

        // The flag is the string resource compared to "true"; any other value keeps the layout
        // colors.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {

            txtHeader.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
            txtDone.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(this, R.color.custom_txt_color));

        }


    }


}
