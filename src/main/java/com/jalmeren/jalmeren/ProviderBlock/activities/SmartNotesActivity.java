/*
 * Shows a provider's own smart notes and a list of system notes in one RecyclerView, with a toggle
 * between them when the screen is opened from provider notes. Own notes are parsed from Engine's
 * smartNotes string. System notes come from the "smartNotes" intent extra, or else the
 * "Clinic_notes" preference. Adding, editing or deleting changes notesArray, writes it as a string
 * into the profile's extra data under "smartNotes", and sends the profile through ServiceHandler.
 * Changes are sent only after getProfileDetails has filled profile, and choosing a note returns it
 * to the caller with result code 2.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.AddUpdateSmartNotesAdapter;
import com.jalmeren.jalmeren.adapters.SmartNotesAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartNotesActivity extends BaseView {
    RecyclerView notesList;
    /**
     * The list currently on screen; setMyNotes and setSystemNotes replace it, and the positions
     * passed to the add, edit and delete handlers index into it.
     */
    JSONArray notesArray = new JSONArray();
    /**
     * Working note for the add/edit dialog, reassigned on each prefill or save.
     */
    JSONObject notesObject = new JSONObject();
    AddUpdateSmartNotesAdapter addUpdateSmartNotesAdapter;
    Activity activity;
    Context context;
    ServiceHandler serviceHandler;
    /**
     * Stays null until the profile request succeeds; every save path checks it and sends nothing
     * while it is null.
     */
    private UserProfileAPI profile;
    private ImageView imgAdd;
    TextView txtEdit, txtCancel, txtHeading, txtNoSmartNotesAvailable, txtMyNotes, txtSystemNotes;
    LinearLayout layToggle;
    private boolean isSystemNotes;
    /**
     * Static, so one value is shared by every instance of this screen and keeps its value after
     * the screen closes; initials resets it on each launch.
     */
    public static boolean isEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: findings must bind notesList and the text views before initials uses
        // them, and initials sets the layout manager before setMyNotes attaches an adapter; the
        // profile request is asynchronous, so the list shows before profile is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_notes);
        findings();
        initials();
        getProfileDetails();
        setMyNotes();
        onClicks();
    }

    private void onClicks() {
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current label stores the mode: if it reads the localized "Edit", it
                // switches to "Done" and turns editing on, otherwise it switches back and turns
                // editing off.
                if (txtEdit.getText().toString().equals(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {
                    txtEdit.setText(Engine.getInstance().getLocalizedString("kTextDone", "Done"));
                    isEdit = true;
                    if (addUpdateSmartNotesAdapter != null) {
                        // Rebinds every row so rows built by the adapter can reflect the new mode.
                        addUpdateSmartNotesAdapter.notifyDataSetChanged();
                    }
                } else {
                    txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
                    isEdit = false;
                    if (addUpdateSmartNotesAdapter != null) {
                        addUpdateSmartNotesAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isAdd is true the position is never read, so 0 is only a placeholder.
                addUpdateAdapterClick(0, true);
            }
        });
        txtMyNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles the toggle so "My" is filled blue and "System" is transparent, then
                // reloads the own notes and shows the edit and add controls again.
                isSystemNotes = false;
                layToggle.setBackground(getResources().getDrawable(R.drawable.border_stroke_blue));
                txtMyNotes.setBackground(getResources().getDrawable(R.drawable.border_stroke_left_blue));
                txtMyNotes.setTextColor(getResources().getColor(R.color.white));
                txtSystemNotes.setBackgroundColor(getResources().getColor(R.color.transparent));
                txtSystemNotes.setTextColor(getResources().getColor(R.color.blue));
                setMyNotes();
                txtEdit.setVisibility(View.VISIBLE);
                imgAdd.setVisibility(View.VISIBLE);
            }
        });
        txtSystemNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the "My" handler in green; system notes get no Edit button or add
                // icon, so they cannot be changed from this tab.
                isSystemNotes = true;
                layToggle.setBackground(getResources().getDrawable(R.drawable.border_stroke_green));
                txtSystemNotes.setBackground(getResources().getDrawable(R.drawable.border_stroke_right_green));
                txtSystemNotes.setTextColor(getResources().getColor(R.color.white));
                txtMyNotes.setBackgroundColor(getResources().getColor(R.color.transparent));
                txtMyNotes.setTextColor(getResources().getColor(R.color.green));
                setSystemNotes();
                txtEdit.setVisibility(View.GONE);
                imgAdd.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty cached string shows the "no notes" message. Any non-empty string shows the list,
     * even if it parses to an empty array or fails to parse, in which case the list is empty.
     */
    private void setMyNotes() {
        notesArray = new JSONArray();
        if (!Engine.getInstance().getAsString(Engine.getInstance().smartNotes).isEmpty()) {
            try {
                notesArray = new JSONArray(Engine.getInstance().getAsString(Engine.getInstance().smartNotes));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new editable adapter is built on each call, and the field keeps it so the Edit
            // toggle can refresh it.
            addUpdateSmartNotesAdapter = new AddUpdateSmartNotesAdapter(this, notesArray);
            notesList.setAdapter(addUpdateSmartNotesAdapter);
            notesList.setVisibility(View.VISIBLE);
            txtNoSmartNotesAvailable.setVisibility(View.GONE);

        } else {
            notesList.setVisibility(View.GONE);
            txtNoSmartNotesAvailable.setVisibility(View.VISIBLE);
        }
    }

    private void setSystemNotes() {
        notesArray = new JSONArray();
        // The intent extra, when present, takes precedence over the stored "Clinic_notes"
        // preference.
        String smartNotesStr = restorePreferences("Clinic_notes");
        if (getIntent().hasExtra("smartNotes")) {
            smartNotesStr = getIntent().getStringExtra("smartNotes");
        }
        try {
            // If parsing throws, notesArray stays the fresh empty array, and the "no notes"
            // message is shown below.
            notesArray = new JSONArray(smartNotesStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (notesArray.length() != 0) {
            // Passes 0 as the count of own notes, the same argument setNotes uses to mark where
            // system notes begin, so every row here is treated as a system note.
            SmartNotesAdapter smartNotesAdapter = new SmartNotesAdapter(this, 0, notesArray);
            notesList.setAdapter(smartNotesAdapter);
            notesList.setVisibility(View.VISIBLE);
            txtNoSmartNotesAvailable.setVisibility(View.GONE);

        } else {
            notesList.setVisibility(View.GONE);
            txtNoSmartNotesAvailable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a combined list. When the "smartNotes" extra is present, its notes go to the editable
     * adapter alone. Otherwise the cached own notes are placed before the system notes.
     */
    private void setNotes() {
        String smartNotesStr = restorePreferences("Clinic_notes");
        if (getIntent().hasExtra("smartNotes")) {
            smartNotesStr = getIntent().getStringExtra("smartNotes");
        }
        try {
            notesArray = new JSONArray(smartNotesStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (notesArray.length() != 0) {
            notesList.setLayoutManager(new LinearLayoutManager(SmartNotesActivity.this));
            if (getIntent().hasExtra("smartNotes")) {
                AddUpdateSmartNotesAdapter smartNotesAdapter = new AddUpdateSmartNotesAdapter(this, notesArray);
                notesList.setAdapter(smartNotesAdapter);
            } else {
                // The user's own notes come first; notesCount marks where the system notes begin
                int notesCount = 0;
                if (!Engine.getInstance().getAsString(Engine.getInstance().smartNotes).isEmpty()) {
                    JSONArray myNotes = null;
                    try {
                        myNotes = new JSONArray(Engine.getInstance().getAsString(Engine.getInstance().smartNotes));
                        notesCount = myNotes.length();
                        // Appends each system note after the own notes. For example, 2 own notes
                        // and 3 system notes give 5 rows with notesCount 2, so rows 0–1 are own
                        // notes and rows 2–4 are system notes.
                        for (int i = 0; i < notesArray.length(); i++) {
                            myNotes.put(notesArray.getJSONObject(i));
                        }
                        notesArray = myNotes;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                SmartNotesAdapter smartNotesAdapter = new SmartNotesAdapter(this, notesCount, notesArray);
                notesList.setAdapter(smartNotesAdapter);
            }

        } else {
            notesList.setVisibility(View.GONE);
            txtNoSmartNotesAvailable.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the chosen note text to the calling activity under "MESSAGE" with result code 2 and
     * closes this screen.
     */
    public void adapterClick(String note_text) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", note_text);
        setResult(2, resultIntent);
        finish();
    }

    public void addUpdateAdapterClick(int position, boolean isAdd) {
        // Adding is always allowed, but opening an existing note for editing only happens while
        // edit mode is on.
        if (isEdit || isAdd) {
            addUpdateAlert(position, isAdd);
        }
    }

    public void deleteSmartNotesAdapterClick(int position) {
        // Removes the item locally first. If profile is still null, nothing is sent and the list
        // is not rebuilt, so the removal exists only in memory.
        notesArray.remove(position);
        if (profile != null && profile.getExtraData() != null) {
            try {
                JSONObject extrDatObj = new JSONObject(profile.getExtraData());
                // The whole array is stored as one JSON string inside the extra data object, not
                // as a nested array.
                extrDatObj.put("smartNotes", notesArray.toString());
                profile.setExtraData(extrDatObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateprofile(profile);
        }
    }


    private void addUpdateAlert(int position, boolean isAdd) {
        try {
            Dialog selectionAlertsDialog = new Dialog(this, R.style.borderless_dialog);
            // Not cancelable, so the dialog closes only through its Cancel button or a successful
            // save.
            selectionAlertsDialog.setCancelable(false);
            selectionAlertsDialog.setContentView(R.layout.add_update_smart_note_alert);

            TextView txtHeader = selectionAlertsDialog.findViewById(R.id.txtHeader);
            final EditText edtTitle = selectionAlertsDialog.findViewById(R.id.edtTitle);
            final EditText edtDescription = selectionAlertsDialog.findViewById(R.id.edtDescription);
            TextView btnOk = selectionAlertsDialog.findViewById(R.id.btnOk);
            TextView btnCancel = selectionAlertsDialog.findViewById(R.id.btnCancel);

            if (!isAdd) {
                notesObject = notesArray.getJSONObject(position);
                if (notesObject != null) {
                    // Accepts either "name" or "title" for the heading and either "note" or
                    // "description" for the body when prefilling. Saving always writes "title" and
                    // "note".
                    if (notesObject.has("name")) {
                        edtTitle.setText(notesObject.getString("name"));
                    } else if (notesObject.has("title")) {
                        edtTitle.setText(notesObject.getString("title"));
                    }
                    if (notesObject.has("note")) {
                        edtDescription.setText(notesObject.getString("note"));
                    } else if (notesObject.has("description")) {
                        edtDescription.setText(notesObject.getString("description"));
                    }
                }
            }
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title is checked before description, so only the first missing field is
                    // reported and nothing is saved.
                    if (edtTitle.getText().toString().isEmpty()) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kPleaseProvideTitle", "Please provide title"));
                    } else if (edtDescription.getText().toString().isEmpty()) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kMsgProvideDescription", "Please provide description"));
                    } else {
                        if (isAdd) {
                            notesObject = new JSONObject();
                            try {
                                notesObject.put("title", edtTitle.getText().toString());
                                notesObject.put("note", edtDescription.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Falls back to a new array if notesArray is null.
                            if (notesArray != null) {
                                notesArray.put(notesObject);
                            } else {
                                notesArray = new JSONArray();
                                notesArray.put(notesObject);
                            }
                        } else {
                            // Editing removes the old entry and appends the new one, so the edited
                            // note moves to the end: editing index 0 of [A, B, C] gives [B, C,
                            // A'].
                            notesArray.remove(position);

                            notesObject = new JSONObject();
                            try {
                                notesObject.put("title", edtTitle.getText().toString());
                                notesObject.put("note", edtDescription.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            notesArray.put(notesObject);
                        }
                        // The dialog is dismissed and the update sent only when profile is loaded.
                        // Otherwise the dialog stays open while the change is already in
                        // notesArray.
                        if (profile != null && profile.getExtraData() != null) {
                            try {
                                JSONObject extrDatObj = new JSONObject(profile.getExtraData());
                                extrDatObj.put("smartNotes", notesArray.toString());
                                profile.setExtraData(extrDatObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            selectionAlertsDialog.dismiss();
                            updateprofile(profile);
                        }

                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionAlertsDialog.dismiss();
                }
            });
            selectionAlertsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void findings() {
        // Binds the content views that initials and the list loaders use, so it must run first.
        notesList = findViewById(R.id.notesList);
        txtNoSmartNotesAvailable = findViewById(R.id.txtNoSmartNotesAvailable);
        txtMyNotes = findViewById(R.id.txtMyNotes);
        txtSystemNotes = findViewById(R.id.txtSystemNotes);
        layToggle = findViewById(R.id.layToggle);
    }

    private void initials() {
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(this);
        // Replaces the action bar with a custom header; cancel, title, edit and add controls are
        // looked up inside that custom view, not the activity layout.
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.current_oem_menu_color)));
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.smart_notes_header);
        txtCancel = getActionBar().getCustomView().findViewById(R.id.cancel_txt);
        txtHeading = getActionBar().getCustomView().findViewById(R.id.headertitle_txt);
        txtEdit = getActionBar().getCustomView().findViewById(R.id.save_txt);
        imgAdd = getActionBar().getCustomView().findViewById(R.id.imgAdd);
        notesList.setLayoutManager(new LinearLayoutManager(this));
        txtCancel.setVisibility(View.VISIBLE);
        txtHeading.setText(Engine.getInstance().getLocalizedString("kTextSmartNotes", "Smart Notes"));
        txtMyNotes.setText(Engine.getInstance().getLocalizedString("kMySmartNotes", "My Smart Notes"));
        txtSystemNotes.setText(Engine.getInstance().getLocalizedString("kSystemSmartNotes", "System Smart Notes"));
        txtNoSmartNotesAvailable.setText(Engine.getInstance().getLocalizedString("kNoSmartNotes", "No Smart Notes Available"));
        // Custom header colours apply only when the setCustomColor string resource is exactly
        // "true".
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtHeading.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            txtEdit.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            txtCancel.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgAdd.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }
        // Opened from provider notes, the screen starts read-only with an Edit button and the
        // My/System toggle. From anywhere else, editing is on from the start and both controls are
        // hidden.
        if (getIntent().hasExtra("isFromProviderNotes")) {
            isEdit = false;
            txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
            txtEdit.setVisibility(View.VISIBLE);
            layToggle.setVisibility(View.VISIBLE);
        } else {
            isEdit = true;
            txtEdit.setVisibility(View.GONE);
            layToggle.setVisibility(View.GONE);
        }

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }

    @Override
    protected void handleDateEntry(Calendar cal) {

    }

    @Override
    protected void clinicreaded(String response) {

    }

    @Override
    protected void permission(String access) {

    }


    void getProfileDetails() {
        // A loading indicator covers the request. On failure, profile stays null and the message
        // is shown as a long toast, so later changes are not saved.
        showLoading(Engine.getInstance().getLocalizedString("kLoading", "Loading..."));
        serviceHandler.getProfileDetails(restorePreferences("user_iD"), new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The listener result is cast directly, so the handler must deliver a
                // UserProfileAPI here.
                profile = (UserProfileAPI) data;
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    void updateprofile(UserProfileAPI updateProfileData) {
        // Sends the whole profile, with extra data already rewritten by the caller.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.updateuserprofile(updateProfileData, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // Success and failure both copy notesArray into Engine's cache and rebuild the
                // list, so the local change is kept even when the server update fails.
                Engine.getInstance().smartNotes = notesArray.toString();
                if (notesArray.length() != 0) {
                    notesList.setVisibility(View.VISIBLE);
                    txtNoSmartNotesAvailable.setVisibility(View.GONE);

                    // The field is updated here so the Edit toggle keeps refreshing the adapter
                    // now on screen.
                    addUpdateSmartNotesAdapter = new AddUpdateSmartNotesAdapter(SmartNotesActivity.this, notesArray);
                    notesList.setAdapter(addUpdateSmartNotesAdapter);
                } else {
                    notesList.setVisibility(View.GONE);
                    txtNoSmartNotesAvailable.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Engine.getInstance().smartNotes = notesArray.toString();
                if (notesArray.length() != 0) {
                    notesList.setVisibility(View.VISIBLE);
                    txtNoSmartNotesAvailable.setVisibility(View.GONE);
                    // Here the new adapter is kept in a local variable only, so
                    // addUpdateSmartNotesAdapter still points to the previous adapter after a
                    // failed update.
                    AddUpdateSmartNotesAdapter smartNotesAdapter = new AddUpdateSmartNotesAdapter(SmartNotesActivity.this, notesArray);
                    notesList.setAdapter(smartNotesAdapter);
                } else {
                    notesList.setVisibility(View.GONE);
                    txtNoSmartNotesAvailable.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on this screen calls Engine's timeHandlingStart with this context before
        // normal dispatch continues.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
