/*
 * Lets the user record or edit an emotion by tapping one of six face buttons, adding a date and
 * notes, and sends it through ServiceHandler, finishing with RESULT_OK on success. The chosen
 * emotion is kept in emotion_id. A visible statusLabel marks that a choice was made, and both
 * pressed and getEmotionById set these two. When the intent carries a "vitalEdit" JSON extra,
 * onCreate restores the stored mood, notes and date and the button reads Update; otherwise a new
 * VitalsList is filled. Saving checks the selection and the notes length, fills the shared
 * vitalsList and then chooses add or update.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddEmotionsView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEmotionsActivity extends AddEmotionsView {

    Context context;
    ServiceHandler serviceHandler;
    VitalListModel.VitalsList vitalsList;
    Bundle extras;
    /**
     * Index 0 to 5 of the chosen emotion, in the order happy, okay, satisfied, angry, sad,
     * depressed; it stays 0 until a button is pressed or a stored value is loaded.
     */
    int emotion_id;

    static final String TAG = "[Vitals Emotions]";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loading so a stored date from loadVitalElements replaces the default date
        // text.
        handleDateEntry();
        context = this;
        serviceHandler = new ServiceHandler(this);

        // A JSONException from the stored data is dropped here, leaving only the fields filled
        // before the failure.
        try {
            JSONObject vitalJSON = loadVital();
            if (vitalJSON != null) {
                loadVitalElements(vitalJSON);
            }
        }
        catch (JSONException e) {
        }
        // Runs after loading; the Save or Update text it sets is read later by addMood to choose
        // between adding and updating.
        initial();
    }

    private void initial(){
        title.setText(Engine.getInstance().getLocalizedString("kEmotions", "Emotions"));
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
        txtNext.setVisibility(View.VISIBLE);
        if(!getIntent().hasExtra("vitalEdit"))
            txtNext.setText(Engine.getInstance().getLocalizedString("kSave", "Save"));
        else
            txtNext.setText(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
        txtNext.setOnClickListener(v -> addMood());
        txtCancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
    }

    private void addMood () {
        // A hidden label means no emotion has been picked, since only pressed and getEmotionById
        // make it visible; a toast is shown and nothing is sent.
        if (statusLabel.getVisibility() == View.GONE) {
            Utility.showToastMessage(this, "Please select an emotion.");
        } else {
            showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
            String emotion_ID = emotion_id + "";
            EditText notes = (EditText) findViewById(R.id.notes);
            // Newlines in the notes are flattened to spaces before being stored.
            String notes_String = notes.getText().toString().replace("\n", " ");
            // A selected dependent's token replaces the user id, so the entry is saved under that
            // dependent.
            if(Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null){
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
            vitalsList.setUserID(user.getUserId());
            // Type ID 4 is sent for this screen.
            vitalsList.setVitalTypeID(4);
            try {
                // The pattern must match the text written into dateEntryText; an unparseable date
                // is sent as an empty string instead of stopping the save.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(((TextView) findViewById(R.id.dateEntryText)).getText().toString()));
                vitalsList.setVitalDate(calendar.getTimeInMillis() + "");
            } catch (ParseException e) {
                e.printStackTrace();
                vitalsList.setVitalDate("");
            }
            vitalsList.setEmotionsVitalData(emotion_ID, notes_String, user.getEmail());
            // The model is filled before this check, but a note over 210 characters only shows a
            // warning, handed to timerDelayRemoveDialog with 3000 ms, and sends nothing.
            if (notes_String.length() > 210)
            {
                final AlertDialog alertDialog = new AlertDialog.Builder(AddEmotionsActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("Notes cannot exceed 210 characters you have " + notes_String.length() + ".").create();
                alertDialog.show();
                timerDelayRemoveDialog(3000, alertDialog);
                dismissLoading();
            }else{
                if(txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))){
                    addData(vitalsList);
                }else{
                    updateData(vitalsList);
                }
            }
        }
    }

    /**
     * Click handler for the six face buttons. It clears every tint first, so only the pressed
     * button shows the dark overlay of alpha 155, then records its index and label. Calling
     * v.findViewById with the view's own id returns v itself. Any other view id throws
     * RuntimeException before a tint is applied.
     */
    public void pressed (View v) {
        defaultAlphaForAll();
        statusLabel.setVisibility(View.VISIBLE);
        statusLabel.setTextColor(Color.rgb(45, 127, 244));
        ImageButton button = null;
        switch (v.getId()) {
            case R.id.happy:
                button = (ImageButton) v.findViewById(R.id.happy);
                emotion_id = 0;
                statusLabel.setText("Happy");
                break;
            case R.id.okay:
                button = (ImageButton) v.findViewById(R.id.okay);
                emotion_id = 1;
                statusLabel.setText("Okay");
                break;
            case R.id.satisfied:
                button = (ImageButton) v.findViewById(R.id.satisfied);
                emotion_id = 2;
                statusLabel.setText("Satisfied");
                break;
            case R.id.angry:
                button = (ImageButton) v.findViewById(R.id.angry);
                emotion_id = 3;
                statusLabel.setText("Angry");
                break;
            case R.id.sad:
                button = (ImageButton) v.findViewById(R.id.sad);
                emotion_id = 4;
                statusLabel.setText("Sad");
                break;
            case R.id.depressed:
                button = (ImageButton) v.findViewById(R.id.depressed);
                emotion_id = 5;
                statusLabel.setText("Depressed");
                break;
            default:
                throw new RuntimeException("Unknown button ID");
        }
        button.setColorFilter(Color.argb(155, 0, 0, 0));
    }

    /**
     * An alpha of 0 makes each button's filter fully transparent, removing a highlight left by an
     * earlier choice.
     */
    private void defaultAlphaForAll() {
        int ids[] = {R.id.happy, R.id.okay, R.id.satisfied, R.id.angry, R.id.sad, R.id.depressed};
        for (int i = 0; i < ids.length; i++) {
            ImageButton v = (ImageButton) findViewById(ids[i]);
            v.setColorFilter(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * Maps a stored index to its button's view id and shows the matching label. An index outside 0
     * to 5 returns 9, with the label made visible but its text left unchanged, so the caller
     * checks the looked-up view for null.
     */
    public int getEmotionById(int emotionId) {
        statusLabel.setVisibility(View.VISIBLE);
        statusLabel.setTextColor(Color.rgb(45, 127, 244));
        switch (emotionId) {
            case 0:
                statusLabel.setText("Happy");
                return R.id.happy;
            case 1:
                statusLabel.setText("Okay");
                return R.id.okay;
            case 2:
                statusLabel.setText("Satisfied");
                return R.id.satisfied;
            case 3:
                statusLabel.setText("Angry");
                return R.id.angry;
            case 4:
                statusLabel.setText("Sad");
                return R.id.sad;
            case 5:
                statusLabel.setText("Depressed");
                return R.id.depressed;
            default:
                return 9;
        }
    }

    /**
     * With a "vitalEdit" extra, it parses the extra with Gson into vitalsList and then parses
     * vitalData as JSON. Without the extra, it starts a new model and returns null so nothing is
     * restored.
     */
    private JSONObject loadVital() throws JSONException {
        JSONObject vitalJSON = null;
        if (getIntent().hasExtra("vitalEdit")) {
            String vital = getIntent().getStringExtra("vitalEdit");
            Gson gson = new Gson();
            vitalsList = gson.fromJson(vital, VitalListModel.VitalsList.class);
            String vitalData = vitalsList.getVitalData();
            // The literal sequence of two backslashes and an n becomes a real newline before the
            // remaining backslashes are rewritten.
            vitalData = vitalData.replace("\\\\n", "\n");
            // Backslashes that do not escape a double quote are replaced with apostrophes
            vitalData = vitalData.replaceAll("\\\\(?!\")", "'");

            vitalJSON = new JSONObject(vitalData);
        } else {
            vitalsList = new VitalListModel.VitalsList();
        }
        return vitalJSON;
    }

    private void loadVitalElements(JSONObject vitalJSON) throws JSONException {
        // A missing N or MoodID key throws JSONException up to onCreate.
        String notes = vitalJSON.getString("N");
        try {
            // URL-decoding as UTF-8 turns "+" into spaces and percent escapes into characters; on
            // failure the raw text stays.
            notes = URLDecoder.decode(notes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EditText notesField = (EditText) findViewById(R.id.notes);
        notesField.setText(notes);
        // The loaded MoodID highlights a button, sets the label and is kept in emotion_id.
        emotion_id = Integer.parseInt(vitalJSON.getString("MoodID"));
        ImageButton button = (ImageButton) findViewById(getEmotionById(emotion_id));
        if (button != null)
            button.setColorFilter(Color.argb(155, 0, 0, 0));
        TextView textView = (TextView) findViewById(R.id.dateEntryText);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
        // The stored date is epoch milliseconds. An empty or non-numeric value leaves the default
        // date in place.
        try {
            textView.setText(sdf.format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Only success finishes, with RESULT_OK; a failure just hides the loading indicator and keeps
     * the form open.
     */
    void updateData(VitalListModel.VitalsList vitalsList){
        serviceHandler.updateVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Same handling as updateData, but the model is sent as a new entry.
     */
    void addData(VitalListModel.VitalsList vitalsList){
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Each touch restarts Engine's session timer before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // Only when a security PIN is set; if time is over, Engine's dialog is shown on resume.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    /**
     * Required by the parent view class; these responses are ignored here.
     */
    @Override
    protected void clinicreaded(String responseString) {

    }

    @Override
    protected void permission(String responseString) {

    }

}
