/*
 * Shows an incoming call screen for one encounter and, once the encounter loads, lets the user
 * join the video session. onCreate wakes the screen, reads the intent extras, prepares a looping
 * ringtone and hides the buttons, then asks the service handler for the encounter. The success
 * callback starts a clinic-details fetch whose config lands in the shared "user" preferences,
 * starts the ringtone and halo pulse, shows the other participant's name and picture or initials,
 * and wires accept to launch TwoPartyVideoChat with the meeting data. With the isFromRemote extra
 * the ringtone is skipped and the chat opens as soon as the encounter arrives. Reject opens
 * HomePage with missed-call text.
 */
package com.jalmeren.jalmeren.activities.VideoCall;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.EncounterMeetingList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCalling extends Activity
{
    Context context;
    LinearLayout button_lay;
    RelativeLayout layHide;
    ImageView userImg, imgAccept, imgReject, haloRing_b;
    TextView txtName, callingTxt, profile_txt;

    MediaPlayer mediaPlayer;

    ServiceHandler serviceHandler;

    /**
     * Filled from the intent and the encounter response; name and image are then read again when
     * the accept click builds its intent.
     */
    String encounterID = "", name="", image="";

    Activity activity;

    /**
     * Set by the presence of the isFromRemote extra, whatever its value; it selects the path with
     * no ringtone, a loading overlay and an automatic jump into the chat.
     */
    boolean isFromRemote;

    /**
     * Static handle to the newest call screen, set in initials and overwritten each time another
     * instance is created.
     */
    public static Activity act;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videocalllayout);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification shown under id 144 now that the call screen itself is visible.
        notificationManager.cancel(144);

        // These flags turn the screen on, keep it on and show the activity over the keyguard, so
        // an incoming call is visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Must run before getHtml, which uses serviceHandler and activity.
        initials();
        if(getIntent().hasExtra("isFromRemote"))
        {
            isFromRemote = true;
        }
        // Without this extra encounterID stays "" and that empty id is still sent to the encounter
        // request.
        if(getIntent().hasExtra("encounterID"))
        {
            encounterID = getIntent().getStringExtra("encounterID");
        }

        userImg = findViewById(R.id.userimg);
        imgAccept = findViewById(R.id.imgAccept);
        imgReject = findViewById(R.id.imgReject);
        haloRing_b = findViewById(R.id.haloring_b);
        txtName = findViewById(R.id.txtname);
        callingTxt = findViewById(R.id.callingtxt);
        button_lay = findViewById(R.id.button_lay);
        profile_txt = findViewById(R.id.profile_txt);
        layHide = findViewById(R.id.layHide);

        if(isFromRemote)
        {
            layHide.setVisibility(View.VISIBLE);
        }

        // Looks up the raw resource by its name at runtime rather than through a generated
        // constant.
        int mySound = getResources().getIdentifier("cellring", "raw", getPackageName());
        // Only the ringing path creates a player; it stays null on the remote path, which is why
        // reject and onDestroy check for null. It starts only once the encounter has loaded.
        if(!isFromRemote)
        {
            mediaPlayer = MediaPlayer.create(VideoCalling.this, mySound);
            mediaPlayer.setLooping(true);
        }

        // The buttons stay hidden until the encounter callback sets the accept listener and shows
        // them, so accept cannot be tapped before it has anything to launch.
        button_lay.setVisibility(View.GONE);

        getHtml(encounterID);

        Animation enter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.call_animate);
        imgAccept.startAnimation(enter);

        // Reject works before the encounter loads. It stops the ringtone and passes "Missed " plus
        // the current caller text, e.g. "Call from Ann Lee MD Video..." becomes "Missed Call from
        // Ann Lee MD Video...".
        imgReject.setOnClickListener(view -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            startActivity(new Intent(VideoCalling.this, HomePage.class).putExtra("missedCall", "Missed "+callingTxt.getText().toString()));
            finish();
        });
    }

    // Back navigation is disabled on the incoming call screen.
    @Override
    public void onBackPressed()
    {
    }

    /**
     * Points context, activity and the static act at this instance and builds the service handler
     * that both network calls use.
     */
    private void initials()
    {
        context = VideoCalling.this;

        activity = VideoCalling.this;

        act = activity;

        serviceHandler = new ServiceHandler(this);
    }

    /**
     * Reads a string from the "user" preferences file that storePreferences writes: an absent key
     * gives "", and an exception gives null.
     */
    public String restorePreferences(String key)
    {
        try
        {
            SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
            return settings.getString(key, "");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Fetches the encounter for the logged-in user id; success drives everything shown on the
     * screen, and failure simply closes the activity.
     */
    void getHtml(final String encounterId)
    {
        if(isFromRemote)
        {
            // The loading overlay is shown only on the remote path and is dismissed just before
            // the chat is launched.
            Engine.getInstance().showLoading(activity, Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        }
        serviceHandler.getencounter(restorePreferences("user_iD"), encounterId, new DataListener() {
            @Override
            public void onSuccess(Object response) {
                try
                {

                    // Runs alongside the rest of this callback and is not awaited; its results
                    // only reach preferences and Engine fields.
                    saveclinicdetails(restorePreferences("clinicID"));

                    if(!isFromRemote)
                    {
                        mediaPlayer.start();
                    }
                    // Alpha runs from 1 to 0 over 1000 ms and then reverses forever, so the halo
                    // fades out and back every 2 seconds.
                    AlphaAnimation fadeIn = new AlphaAnimation(1.0f , 0.0f );
                    fadeIn.setDuration(1000);
                    fadeIn.setInterpolator(new LinearInterpolator());
                    fadeIn.setRepeatCount(Animation.INFINITE);
                    fadeIn.setRepeatMode(Animation.REVERSE);
                    haloRing_b.startAnimation(fadeIn);

                    // If the response is not an EncounterList the cast throws before the buttons
                    // are shown, and the catch below leaves the screen without an accept action.
                    final EncounterMeetingList.EncounterList encounterList = (EncounterMeetingList.EncounterList) response;

                    String callType = "";

                    callingTxt.setVisibility(View.VISIBLE);
                    button_lay.setVisibility(View.VISIBLE);

                    // Show the other participant: if the first user is the logged-in one, use the second.
                    if(encounterList.getMeeting().getUsers().get(0).getUserName().equals(Engine.getInstance().getAsString(Engine.getInstance().user_email))) {
                        // The display name is first, last and degrees joined by spaces, e.g.
                        // "Ann", "Lee", "MD" gives "Ann Lee MD".
                        name = encounterList.getMeeting().getUsers().get(1).getFirstName() + " " + encounterList.getMeeting().getUsers().get(1).getLastName() + " " + encounterList.getMeeting().getUsers().get(1).getDegrees();
                        image = encounterList.getMeeting().getUsers().get(1).getImageUrl();
                    }
                    else {
                        name = encounterList.getMeeting().getUsers().get(0).getFirstName() + " " + encounterList.getMeeting().getUsers().get(0).getLastName() + " " + encounterList.getMeeting().getUsers().get(0).getDegrees();
                        image = encounterList.getMeeting().getUsers().get(0).getImageUrl();
                    }
                    // The callType extra true gives "Video...", false gives "Audio...", and a
                    // missing extra leaves "", so the text ends in "Ann Lee MD " with a trailing
                    // space.
                    if (getIntent().hasExtra("callType")) {
                        callType = getIntent().getBooleanExtra("callType", true) ? "Video..." : "Audio...";
                    }
                    callingTxt.setText("Call from " + name + " " + callType);
                    // A non-empty URL loads the photo, falling back to the anonymous image on load
                    // errors; an empty URL shows initials instead.
                    if (!image.equals("")) {
                        profile_txt.setVisibility(View.GONE);
                        userImg.setVisibility(View.VISIBLE);
                        Picasso.with(VideoCalling.this)
                                .load(image)
                                .placeholder(R.drawable.anonymous_big)
                                .error(R.drawable.anonymous_big)
                                .into(userImg);
                    } else {
                        // The initials come from the same user as the name above. An empty first
                        // name makes substring throw; the catch then leaves the initials unset.
                        try {
                            int other = encounterList.getMeeting().getUsers().get(0).getUserName().equals(Engine.getInstance().getAsString(Engine.getInstance().user_email)) ? 1 : 0;
                            String a = encounterList.getMeeting().getUsers().get(other).getFirstName().substring(0, 1);
                            if(encounterList.getMeeting().getUsers().get(other).getLastName() != null) {
                                // The last initial is added only when the last name is longer than
                                // one character: "Ann" "Lee" gives "AL", but "Ann" "L" gives just
                                // "A"; setAllCaps shows them in upper case.
                                if(encounterList.getMeeting().getUsers().get(other).getLastName().length() > 1) {
                                    a = a + "" + encounterList.getMeeting().getUsers().get(other).getLastName().charAt(0);
                                }
                            }

                            profile_txt.setText(a);
                            profile_txt.setAllCaps(true);
                            profile_txt.setVisibility(View.VISIBLE);
                            userImg.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Set inside the callback so the click can use this encounterList; the extras
                    // here match the automatic launch below.
                    imgAccept.setOnClickListener(view -> {
                        if (mediaPlayer.isPlaying())
                        {
                            mediaPlayer.stop();
                        }
                        Intent intent = new Intent(VideoCalling.this, TwoPartyVideoChat.class);
                        intent.putExtra("token", encounterList.getMeeting().getToken());
                        intent.putExtra("sessionId", encounterList.getMeeting().getSessionID());
                        intent.putExtra("meet_clinicID", restorePreferences("clinicID"));
                        intent.putExtra("meetingID", encounterList.getMeeting().getMeetingId());
                        // The encounter id is sent as a string, whatever its type in the model.
                        intent.putExtra("encounterID", String.valueOf(encounterList.getEncounterID()));
                        intent.putExtra("fromvideocalling", true);
                        intent.putExtra("isVoip", true);
                        intent.putExtra("imageurl", image);
                        intent.putExtra("type", encounterList.getType());
                        // The video flag comes from the callType extra when present, else from the
                        // meeting type (1 gives true, any other non-null value false); with
                        // neither, no videoTrack extra is sent.
                        if (getIntent().hasExtra("callType")) {
                            intent.putExtra("videoTrack", getIntent().getBooleanExtra("callType", true));
                        } else {
                            if (encounterList.getMeeting().getType() != null) {
                                intent.putExtra("videoTrack", encounterList.getMeeting().getType() == 1);
                            }
                        }
                        // Prefers the callerName extra from the intent and otherwise uses the name
                        // built above from the meeting users.
                        if (getIntent().hasExtra("callerName")) {
                            intent.putExtra("callername", getIntent().getStringExtra("callerName"));
                        } else {
                            if (name != null) {
                                intent.putExtra("callername", name);
                            }
                        }
                        startActivity(intent);
                        // Finishing removes the ringing screen, so leaving the chat does not
                        // return to it.
                        finish();
                    });
                    // The remote path launches the chat straight away with the same extras as
                    // accept, so the user never taps a button.
                    if(isFromRemote)
                    {
                        Engine.getInstance().dismissLoading();
                        Intent intent = new Intent(VideoCalling.this, TwoPartyVideoChat.class);
                        intent.putExtra("token", encounterList.getMeeting().getToken());
                        intent.putExtra("sessionId", encounterList.getMeeting().getSessionID());
                        intent.putExtra("meet_clinicID", restorePreferences("clinicID"));
                        intent.putExtra("meetingID", encounterList.getMeeting().getMeetingId());
                        intent.putExtra("encounterID", String.valueOf(encounterList.getEncounterID()));
                        intent.putExtra("fromvideocalling", true);
                        intent.putExtra("isVoip", true);
                        intent.putExtra("imageurl", image);
                        intent.putExtra("type", encounterList.getType());
                        if (getIntent().hasExtra("callType")) {
                            intent.putExtra("videoTrack", getIntent().getBooleanExtra("callType", true));
                        } else {
                            if (encounterList.getMeeting().getType() != null) {
                                intent.putExtra("videoTrack", encounterList.getMeeting().getType() == 1);
                            }
                        }
                        if (getIntent().hasExtra("callerName")) {
                            intent.putExtra("callername", getIntent().getStringExtra("callerName"));
                        } else {
                            if (name != null) {
                                intent.putExtra("callername", name);
                            }
                        }
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure while filling the screen is only printed; whatever was already
                    // set stays visible.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String serviceName) {
                // Closes the call screen with no message, leaving only the onDestroy cleanup.
                finish();
            }
        });
    }

    /**
     * Fetches the clinic and copies its config JSON into "Clinic_" preference keys. Each key is
     * written only when present, so values saved earlier stay for keys that are absent.
     */
    protected void saveclinicdetails(final String ClinicId) {


        serviceHandler.getClinicDetails(ClinicId, restorePreferences("loginUserId"), new DataListener() {
            @Override
            public void onSuccess(Object response) {

                ClinicDetails details = (ClinicDetails) response;

                Log.w("clinicDetails", details.toString());
                try {
                    JSONObject rootJson = new JSONObject(details.getClinicConfig());
                    // A config with no "config" object throws here and the catch leaves every
                    // stored value unchanged.
                    JSONObject jsonObject = rootJson.getJSONObject("config");

                    if (jsonObject.has("terms")) {
                        storePreferences("Clinic_terms", jsonObject.getString("terms"));
                    }
                    if (jsonObject.has("faq")) {
                        storePreferences("Clinic_faq", jsonObject.getString("faq"));
                    }
                    if (jsonObject.has("privacy")) {
                        storePreferences("Clinic_privacy", jsonObject.getString("privacy"));
                    }
                    if (jsonObject.has("minAge")) {
                        storePreferences("Clinic_minAge", jsonObject.getString("minAge"));
                    }
                    if (jsonObject.has("email")) {
                        storePreferences("Clinic_email", jsonObject.getString("email"));
                    }
                    if (jsonObject.has("twitter")) {
                        storePreferences("Clinic_twitter", jsonObject.getString("twitter"));
                    }
                    if (jsonObject.has("facebook")) {
                        storePreferences("Clinic_facebook", jsonObject.getString("facebook"));
                    }
                    if (jsonObject.has("website")) {
                        storePreferences("Clinic_website", jsonObject.getString("website"));
                    }
                    if (jsonObject.has("address")) {
                        storePreferences("Clinic_address", jsonObject.getString("address"));
                    }
                    if (jsonObject.has("city")) {
                        storePreferences("Clinic_city", jsonObject.getString("city"));
                    }
                    if (jsonObject.has("state")) {
                        storePreferences("Clinic_state", jsonObject.getString("state"));
                    }
                    if (jsonObject.has("profileIcon")) {
                        storePreferences("Clinic_profileIcon", jsonObject.getString("profileIcon"));
                    }
                    if (jsonObject.has("zip")) {
                        storePreferences("Clinic_zip", jsonObject.getString("zip"));
                    }
                    if (jsonObject.has("phone")) {
                        storePreferences("Clinic_phone", jsonObject.getString("phone"));
                    }
                    if (jsonObject.has("consent")) {
                        storePreferences("Clinic_consent", jsonObject.getString("consent"));
                    }
                    if (jsonObject.has("triage")) {
                        // Triage is saved as JSON text, so readers must parse it back into an
                        // object.
                        storePreferences("Clinic_triage", jsonObject.getJSONObject("triage").toString());
                    }
                    // Unlike the keys above, supports and centers are read from the root object,
                    // not from "config".
                    if (rootJson.has("supports")) {
                        storePreferences("Clinic_supports", rootJson.getJSONArray("supports").toString());
                    }
                    if (rootJson.has("centers")) {
                        storePreferences("Clinic_centers", rootJson.getJSONArray("centers").toString());
                    }
                    if (jsonObject.has("patientMinAge")) {
                        storePreferences("Clinic_patientminAge", jsonObject.getString("patientMinAge"));
                    }
                    if (jsonObject.has("stripePublicKey")) {
                        // These three values go into fields on the Engine singleton instead of
                        // preferences, so they last only for the life of the process.
                        Engine.getInstance().Clinic_stripePublicKey = jsonObject.getString("stripePublicKey");
                    }
                    if (jsonObject.has("tokBoxKey")) {
                        Engine.getInstance().Clinic_tokBoxKey = jsonObject.getString("tokBoxKey");
                    }
                    if (jsonObject.has("tokBoxSecret")) {
                        Engine.getInstance().Clinic_tokBoxSecret = jsonObject.getString("tokBoxSecret");
                    }
                    // Keep the TokBox secret out of the log.
                    JSONObject loggedConfig = new JSONObject(jsonObject.toString());
                    // The key is removed from a re-parsed copy, so jsonObject itself keeps the
                    // secret.
                    loggedConfig.remove("tokBoxSecret");
                    Log.w("enableEvisit", loggedConfig.toString());

                    // Read last and required: if "name" is missing, getString throws after the
                    // earlier keys are stored and only Clinic_Name is skipped.
                    String clinicName = jsonObject.getString("name");
                    storePreferences("Clinic_Name", clinicName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String serviceName) {
                // Shows the service name passed to the failure callback; nothing is stored.
                Toast.makeText(VideoCalling.this, serviceName, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes one string into the same "user" file that restorePreferences reads, with a new editor
     * for each call.
     */
    public void storePreferences(String key, String value)
    {
        // apply() writes asynchronously, so a read straight afterwards
        // sees the in-memory value.
        SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ringtone if the screen goes away while it is still ringing, e.g. after the
        // encounter request fails.
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
    }
}
