/*
 * Shows the medical records of the signed-in user, or of the selected dependent when that
 * dependent has a token, and lets the user add and delete records. Records load from the server
 * into a ListView, and each successful upload or delete reloads the list. Adding goes through a
 * dialog: a file picker returns in onActivityResult and sets filePath and the dialog's file label,
 * the date entry lands in handleDateEntry, and OK validates the inputs before sending a multipart
 * upload. filePath, uploadMedicalRecordDate and the two dialog TextView fields are shared by the
 * dialog, the picker results and the date callback. Touches and onResume drive the Engine's PIN
 * inactivity timer.
 */
package com.jalmeren.jalmeren.views.healthhistory.medicalrecords;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.healthhistory.MedicalRecordAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.DeleteMeetings;
import com.jalmeren.jalmeren.model.MedicalRecordList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements DeleteMedicalRecords so the list adapter can hand delete requests back to this
 * activity through Deleteitem.
 */
public class MedicalRecords extends BaseNewView implements DeleteMedicalRecords {
    ServiceHandler serviceHandler;
    Context context;
    Activity activity;
    String userId;
    protected ListView relationsList;
    protected TextView listLabel;
    String loading;
    MedicalRecordList medicalRecordList;
    MedicalRecordAdapter medicalRecordAdapter;
    /**
     * Edit mode flag, flipped by the Edit/Done label. It is static, so every instance of this
     * screen shares one value, and the adapter is told to redraw after each change.
     */
    public static boolean isEdit;
    /**
     * Localized strings, filled in by initials(). edit and done also serve as the two states of
     * txtEdit's label, so they must be loaded before any click on it.
     */
    String edit, done, selectFile, pleaseSelectaImage, recordDate,
            pleaseProvideFile,
            pleaseProvideFileName, pleaseProvideDescription,
            errorOccurInMedicalRecord, pleaseSelectAFile;
    /**
     * Points at the date label of the most recently built upload dialog. It stays null until the
     * first dialog, which is why handleDateEntry checks it.
     */
    private TextView txtRecordDate;
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * File label of the most recently built upload dialog. It is null before the first dialog, so
     * every picker branch checks it before writing.
     */
    private TextView txtSelectFile;
    /**
     * Null means no record date was picked, and uploadAlert resets it for each new dialog.
     */
    private Calendar uploadMedicalRecordDate;
    /**
     * Local path of the picked file. Picker results set it; a cancel, an empty pick or a
     * successful upload clears it. It is not cleared when a dialog opens or is cancelled, so a
     * path picked earlier stays in effect until one of those events happens.
     */
    private String filePath;
    private int PICKFILE_RESULT_CODE = 78;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.medical_record);
        context = this;
        activity = this;

        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add1_1, null));
        relationsList = (ListView) findViewById(R.id.list);
        listLabel = (TextView) findViewById(R.id.listLabel);
        listLabel.setText(Engine.getInstance().getLocalizedString("kNoRecordAvailTapAddNewRecord", "No records available.\n Tap on (+) to add a medical record."));
        // Starts with the saved user id. A current dependent with a non-null token replaces it, so
        // the list, upload and delete calls all act for that dependent.
        userId = Engine.getInstance().restorePreferences(activity, "user_iD");
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            userId = Engine.getInstance().currentDependentData.getToken();
        }
        // Order matters: initials() creates serviceHandler and loads the loading text and edit
        // labels, which callapi() and the Edit click handler then rely on.
        initials();
        callapi();
        onClicks();
    }

    private void initials() {
        serviceHandler = new ServiceHandler(context);
        selectFile = Engine.getInstance().getLocalizedString("kMsgSelectFile", "Select File");
        pleaseSelectaImage = Engine.getInstance().getLocalizedString("kMsgSelectImage", "Please select a image");
        done = Engine.getInstance().getLocalizedString("kTextDone", "Done");
        edit = Engine.getInstance().getLocalizedString("kEdit", "Edit");
        recordDate = Engine.getInstance().getLocalizedString("kMsgRecordDate", "Record Date");
        pleaseProvideFile = Engine.getInstance().getLocalizedString("kMsgProvideFile", "Please provide file");
        pleaseProvideFileName = Engine.getInstance().getLocalizedString("kMsgProvideFileNae", "Please provide file name");
        pleaseProvideDescription = Engine.getInstance().getLocalizedString("kMsgProvideDescription", "Please provide description");
        errorOccurInMedicalRecord = Engine.getInstance().getLocalizedString("kMsgErrorOccurInMedicalRecord", "Error occur in medical record");
        pleaseSelectAFile = Engine.getInstance().getLocalizedString("kPleaseSelectaFile", "Please select a file");
        loading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");
        txtEdit.setText(edit);
        isEdit = false; // the screen opens out of edit mode, as its Edit label says
        txtEdit.setVisibility(View.VISIBLE);
        title.setText(Engine.getInstance().getLocalizedString("kMedicalRecords", "Medical records"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the picker launches: 111 is the system document picker, 1024 the
        // file-pick library, and 256 reads an image list stored under "ResultPickImage".
        switch (requestCode) {
            case 111:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        // The content URI is resolved to a local File. The label prefers the
                        // provider's display name from DocumentFile and falls back to the local
                        // file's own name.
                        File getPDFFile = Utility.getFileFromContentUri(context, data.getData());
                        // If the resolved file does not exist, filePath and the label keep their
                        // earlier values.
                        if (getPDFFile.exists()) {
                            DocumentFile singleDocumentFile = DocumentFile.fromSingleUri(context, data.getData());
                            String filName = singleDocumentFile.getName();
                            filePath = getPDFFile.getPath();
                            if (getPDFFile.getName() != null) {
                                if (txtSelectFile != null) {
                                    if (filName != null){
                                        txtSelectFile.setText(filName);
                                    }else {
                                        txtSelectFile.setText(getPDFFile.getName());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 256:
                if (resultCode == Activity.RESULT_OK){
                    ArrayList<ImageFile> imgList = data.getParcelableArrayListExtra("ResultPickImage");
                    // Only the first entry is used. An empty list clears the path, restores the
                    // hint and shows a toast.
                    if(imgList.size() != 0) {
                        filePath = imgList.get(0).getPath();
                        if (imgList.get(0).getName() != null) {
                            if (txtSelectFile != null) {
                                txtSelectFile.setText(imgList.get(0).getName());
                            }
                        }
                    }else {
                        filePath = null;
                        if (txtSelectFile != null) {
                            // The text is emptied so that the hint becomes visible again.
                            txtSelectFile.setText("");
                            txtSelectFile.setHint(selectFile);
                        }
                        Utility.showToastMessage(activity, pleaseSelectaImage);
                    }
                }else {
                    // A cancelled or failed pick clears the path, so OK reports that no file was
                    // provided.
                    filePath = null;
                    if (txtSelectFile != null) {
                        txtSelectFile.setText("");
                        txtSelectFile.setHint(selectFile);
                    }
                }
                break;
            case 1024:
                if (resultCode == Activity.RESULT_OK){

                    ArrayList<NormalFile> docPaths = data.getParcelableArrayListExtra("ResultPickFILE");
                    // The launch asks for MaxNumber 1, so only the first returned file is taken.
                    if(docPaths.size() != 0) {

                        filePath = docPaths.get(0).getPath();
                        if (docPaths.get(0).getName() != null) {
                            if (txtSelectFile != null) {
                                txtSelectFile.setText(docPaths.get(0).getName());
                            }
                        }

                    }else {
                        filePath = null;
                        if (txtSelectFile != null) {
                            txtSelectFile.setText("");
                            txtSelectFile.setHint(selectFile);
                        }
                        Utility.showToastMessage(activity, pleaseSelectAFile);
                    }
                }else{
                    filePath = null;
                    if (txtSelectFile != null) {
                        txtSelectFile.setText("");
                        txtSelectFile.setHint(selectFile);
                    }
                }
                break;
        }
    }

    private void onClicks() {
        txtEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current mode is read from the label itself, compared without regard to case
                // against the localized edit/done strings. A label matching neither string does
                // nothing.
                if (txtEdit.getText().toString().equalsIgnoreCase(edit)) {
                    txtEdit.setText(done);
                    isEdit = true;
                    if (medicalRecordAdapter != null) {
                        medicalRecordAdapter.notifyDataSetChanged();
                    }
                } else if (txtEdit.getText().toString().equalsIgnoreCase(done)) {
                    txtEdit.setText(edit);
                    isEdit = false;
                    if (medicalRecordAdapter != null) {
                        medicalRecordAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadAlert();
            }
        });
    }


    /**
     * Builds a new non-cancelable dialog on every call and rebinds txtRecordDate and txtSelectFile
     * to its views. Any exception while building is printed and no dialog is shown.
     */
    private void uploadAlert() {
        try {
            final Dialog mDialog = new Dialog(this, R.style.borderless_dialog);
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.upload_alert);
            // A one-element array, so the anonymous spinner and OK listeners can share and update
            // the value while the captured local stays effectively final.
            final int[] fileId = {0};
            TextView tvalerthead = (TextView) mDialog.findViewById(R.id.tvalerthead);
            txtRecordDate = (TextView) mDialog.findViewById(R.id.txtRecordDate);
            uploadMedicalRecordDate = null;
            EditText edtFileName = (EditText) mDialog.findViewById(R.id.edtFileName);
            EditText edtDescription = (EditText) mDialog.findViewById(R.id.edtDescription);
            Spinner spnFileType = (Spinner) mDialog.findViewById(R.id.spnFileType);
            txtSelectFile = (TextView) mDialog.findViewById(R.id.txtSelectFile);
            TextView btOk = (TextView) mDialog.findViewById(R.id.btnOk);
            TextView btcancel = (TextView) mDialog.findViewById(R.id.btnCancel);
            txtSelectFile.setText(selectFile);
            tvalerthead.setText(Engine.getInstance().getLocalizedString("kUploadMedicalRecords", "Upload Medical Records"));
            edtFileName.setHint(Engine.getInstance().getLocalizedString("kTitleOfTheRecord", "Title of the record"));
            edtDescription.setHint(Engine.getInstance().getLocalizedString("kDescription", "Description"));
            btcancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
            btOk.setText(Engine.getInstance().getLocalizedString("kOk", "OK"));
            // The items come from spinnerTypes, and the selected position becomes fileId =
            // position + 1. For example, picking "PDF" at position 1 gives fileId 2.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerTypes);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnFileType.setAdapter(arrayAdapter);
            txtRecordDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar calendar = Calendar.getInstance();
                    // Each tap passes a fresh Calendar set to the current moment, along with the
                    // localized "Record Date" label.
                    birthDateEntry(false, calendar, recordDate);
                }
            });

            // The default of 1 matches the spinner's first item in case OK is pressed before any
            // selection callback runs.
            fileId[0] = 1;

            spnFileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    fileId[0] = position + 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            txtSelectFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Android 10 and below use the library picker, limited to one file from the
                    // listed suffixes, with camera and folder list enabled, and return code 1024.
                    // Newer versions use the system open-document picker restricted to PDF and
                    // return code 111.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(context, NormalFilePickActivity.class);
                        intent.putExtra("IsNeedCamera", true);
                        intent.putExtra("MaxNumber", 1);
                        intent.putExtra(NormalFilePickActivity.SUFFIX, new String[] {"pdf","xlsx","xls","doc","docx","jpg","png","jpeg"});
                        intent.putExtra("isNeedFolderList", true);
                        startActivityForResult(intent, 1024);
                    } else {
                        Intent pdfintent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        pdfintent.addCategory(Intent.CATEGORY_OPENABLE);
                        pdfintent.setType("application/pdf");
                        startActivityForResult(pdfintent, 111);
                    }

                }
            });

            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: file chosen, title, description, then whether the file
                    // still exists on disk. On any failure the dialog stays open so the user can
                    // correct the input.
                    if (filePath == null) {
                        Utility.showToastMessage(activity, pleaseProvideFile);
                    } else {
                        File file = new File(filePath);
                        if (edtFileName.getText().toString().isEmpty()) {
                            Utility.showToastMessage(activity, pleaseProvideFileName);
                            return;
                        }
                        if (edtDescription.getText().toString().isEmpty()) {
                            Utility.showToastMessage(activity, pleaseProvideDescription);
                            return;
                        }
                        if (file.exists()){
                            // The dialog closes before the upload begins. The title and
                            // description are still read from its EditText objects, which remain
                            // usable after dismissal.
                            mDialog.dismiss();
                            // The file goes in the multipart part named "file".
                            MultipartBody.Part body = prepareFilePart("file", file);
                            uploadMedcalRecord(body, edtFileName.getText().toString(), edtDescription.getText().toString(), fileId[0]);
                        } else {
                            Utility.showToastMessage(activity, errorOccurInMedicalRecord);
                        }
                    }
                }
            });

            btcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clinicreaded(String result) {
    }

    @Override
    protected void handleHeightEntry(String s) {

    }

    @Override
    protected void handleWeightEntry(String s) {

    }

    @Override
    protected void handleDateEntry(Calendar cal) {
        // The Calendar is stored so it still applies when the upload starts after the dialog
        // closes.
        uploadMedicalRecordDate = cal;
        if (txtRecordDate != null) {
            // Formats the date with two-digit month and day and a four-digit year, separated by
            // slashes, in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date date = cal.getTime();
            txtRecordDate.setText("" + sdf.format(date));
        }

    }

    /**
     * The order of these entries sets the fileId codes: images are 1, PDF is 2 and office
     * documents are 3.
     */
    String[] spinnerTypes = {"Images such as X-Ray, Cat Scan, Scanned documents", "PDF", "Office Documents"};

    /**
     * Shows a loading indicator, which is dismissed on both success and failure. On success it
     * clears filePath and reloads the list. On failure it shows the error text and keeps filePath,
     * so a new dialog can reuse the same file.
     */
    private void uploadMedcalRecord(MultipartBody.Part file, String title, String description, int fileId) {

        Engine.getInstance().showLoading(activity, "Uploading file");
        // Falls back to the current time when no date was picked. Each new dialog starts without
        // a picked date, so a later upload does not reuse an earlier one.
        Long data;
        if (uploadMedicalRecordDate != null){
            data = uploadMedicalRecordDate.getTimeInMillis();
        }
        else{
            data = System.currentTimeMillis();
        }
        // The file type chosen in the dialog goes as fileId; the record date as epoch milliseconds.
        serviceHandler.uploadMedicalRecordWithHeaders(userId, title, description, fileId, data, file, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                // Clearing filePath means the next dialog starts without a file until a new one is
                // picked.
                Engine.getInstance().dismissLoading();
                filePath = null;
                callapi();
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
                Utility.showToastMessage(activity, error);
            }
        });
    }


    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // The part's content type is multipart/form-data, and its filename is the local file's
        // name, which may differ from the display name shown in the dialog.
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
    /**
     * Reloads the list from the server. On an empty result the list is cleared and the placeholder
     * label is shown. A failure only hides the loading indicator.
     */
    protected void callapi() {
        Engine.getInstance().showLoading(activity, loading);
        serviceHandler.getmedicalrecord(userId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                // The listener's result is cast straight to MedicalRecordList.
                medicalRecordList = (MedicalRecordList) data;
                if (medicalRecordList.getCount() == 0) {
                    listLabel.setVisibility(View.VISIBLE);
                    relationsList.setAdapter(null);
                } else {
                    listLabel.setVisibility(View.GONE);
                    // This activity is passed twice: as the context and as the
                    // DeleteMedicalRecords callback that receives delete requests.
                    medicalRecordAdapter = new MedicalRecordAdapter(MedicalRecords.this, medicalRecordList.getMedicalRecordsList(), MedicalRecords.this);
                    relationsList.setAdapter(medicalRecordAdapter);
                }
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
            }
        });
    }


    /**
     * Sends the user id and the given record id in a DeleteMeetings request. Success reloads the
     * list, while failure only hides the loading indicator and shows no message.
     */
    protected void deleterecord(final String id) {
        DeleteMeetings deletemedicalrecord = new DeleteMeetings();
        deletemedicalrecord.setUserID(userId);
        deletemedicalrecord.setId(id);
        Engine.getInstance().showLoading(activity, loading);
        serviceHandler.deleteMedicalRecord(deletemedicalrecord, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                callapi();
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
            }
        });
    }
    /**
     * The int received from the adapter is converted by string concatenation and sent unchanged as
     * the record id. For example, 42 is sent as "42".
     */
    @Override
    public void Deleteitem(int pos) {
        deleterecord("" + pos);
    }

    @Override
    protected void permission(String s) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the timer's context each time it resumes, so the timer's
        // later actions run against the screen in front.
        Engine.getInstance().setTimercontext(context);
        // The lock check applies only when a security PIN is set. If the timer has already run
        // out, the PIN dialog opens as soon as the screen returns.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
