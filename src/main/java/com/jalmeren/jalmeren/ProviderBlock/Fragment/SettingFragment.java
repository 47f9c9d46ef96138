/*
 * Builds the provider settings screen: it inflates the layout, binds views, fills in localized
 * labels, the profile image and a welcome and version line, then wires taps to the profile, smart
 * notes, support and sign-out actions. Values come from the Engine singleton and from the private
 * "user" SharedPreferences file, which the store and restore helpers read and write. Signing out
 * runs a confirmation dialog, a loading dialog and a logout call through ServiceHandler. On
 * success it resets shared singleton state, wipes stored user data and restarts at
 * OemMainActivity.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.SmartNotesActivity;
import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.activities.newview.SupportActivity;
import com.jalmeren.jalmeren.model.SignOutAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

public class SettingFragment extends Fragment {
    TextView signout_txt,version_txt, profile_txt, profile_txt1, txtSmartNotes, txtCallSupport;
    ImageView notifyIcon, onmenu, imgProfile;
    LinearLayout layProfile;
    TextView header_txt;
    /**
     * Set once in onCreateView; find and initials use it for colors, Picasso and the
     * ServiceHandler, while the click handlers call getContext() again when they run.
     */
    Context context;
    ServiceHandler serviceHandler;
    /**
     * Holds the loading dialog last created by showLoading; dismissLoading closes it, and
     * showLoading replaces it.
     */
    private CustomProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting_provider, container, false);
        // Assigned before find runs, because find resolves colors through this context.
        context = getContext();
        // find must come before initials and onClick, since both use the views it looks up.
        find(view);
        initials();
        onClick();
        Log.e("", "");
        return view;
    }

    private void onClick() {
        txtCallSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips navigation when the fragment is no longer attached to an activity.
                if(getActivity() != null){
                    Intent intent = new Intent(getActivity(), SupportActivity.class);
                    startActivity(intent);
                }
            }
        });

        // This listener and the one on layProfile open the same profile screen with the same
        // extras, so a change to one should be made in both.
        profile_txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewProfileActivity.class);
                intent.putExtra("profileImageUrl", Engine.getInstance().getAsString(Engine.getInstance().image_uRL));
                intent.putExtra("isProvider", true);
                startActivity(intent);
            }
        });

        layProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewProfileActivity.class);
                intent.putExtra("profileImageUrl", Engine.getInstance().getAsString(Engine.getInstance().image_uRL));
                intent.putExtra("isProvider", true);
                startActivity(intent);
            }
        });

        txtSmartNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SmartNotesActivity.class);
                // The smart notes value is passed as a string taken from Engine through
                // getAsString.
                intent.putExtra("smartNotes", Engine.getInstance().getAsString(Engine.getInstance().smartNotes));
                startActivity(intent);
            }
        });

        signout_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
    }

    private void find(View view) {
        signout_txt = view.findViewById(R.id.signout_txt);
        version_txt = view.findViewById(R.id.version_txt);
        notifyIcon = view.findViewById(R.id.notifyIcon);
        onmenu = view.findViewById(R.id.onmenu);
        header_txt = view.findViewById(R.id.header_txt);
        profile_txt = view.findViewById(R.id.profile_txt);
        profile_txt1 = view.findViewById(R.id.profile_txt1);
        txtCallSupport = view.findViewById(R.id.txtCallSupport);
        txtSmartNotes = view.findViewById(R.id.txtSmartNotes);
        imgProfile = view.findViewById(R.id.imgProfile);
        layProfile = view.findViewById(R.id.layProfile);
        // The menu icon is hidden here even though it may still be tinted a few lines below.
        onmenu.setVisibility(View.GONE);
        header_txt.setVisibility(View.VISIBLE);
        // The flag is a string resource compared with the literal "true"; any other value keeps
        // the colors defined in the layout.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            header_txt.setTextColor(ContextCompat.getColor(context,R.color.custom_txt_color));
            notifyIcon.setColorFilter(ContextCompat.getColor(context,R.color.custom_txt_color));
            onmenu.setColorFilter(ContextCompat.getColor(context,R.color.custom_txt_color));
        }
    }

    private void initials() {
        // Created here and kept for signOut, which uses it later for the logout request.
        serviceHandler = new ServiceHandler(context);
        layProfile.setVisibility(View.VISIBLE);
        header_txt.setText(Engine.getInstance().getLocalizedString("kSettings", "Settings"));
        // Picasso is called only for a non-null, non-empty URL; the placeholder and the error
        // image are the same avatar, so a failed load looks like having no image.
        if(Engine.getInstance().profileImageUrl != null && !Engine.getInstance().profileImageUrl.equals("")) {
            Picasso.with(context).load(Engine.getInstance().profileImageUrl).placeholder(R.drawable.avatar_square).error(R.drawable.avatar_square).into(imgProfile);
        }
        String phoneNumber = restorePreferences("Clinic_supportPhoneNumber");
        String email = restorePreferences("Clinic_supportEmail");
        // restorePreferences gives "" for a missing key and null when the lookup throws, so both
        // checks are needed; the support row is shown only when both a phone number and an email
        // are stored.
        if(phoneNumber != null && email != null && !phoneNumber.equals("") && !email.equals("")) {
            txtCallSupport.setVisibility(View.VISIBLE);
        }
        String enableTele = "";
        if (Engine.getInstance().copyRight == true) {
            enableTele = Engine.getInstance().getLocalizedString("kLabelPoweredByJalmeRen", "Powered by JalmeRen");
        }
        // The result has the form "Welcome: <user names>", a blank line, then "Version <number>
        // <powered-by label>", using localized words where Engine has them.
        version_txt.setText(Engine.getInstance().getLocalizedString("kWelcome", "Welcome")+": "+Engine.getInstance().getAsString(Engine.getInstance().user_Names)
                + "\n\n" + Engine.getInstance().getLocalizedString("kVersion", "Version") + " " + "2.0.38" + " " + enableTele);
        // setLanguage sets the texts of the sign-out, smart notes, support and both profile views
        // from their localization keys.
        setLanguage();
    }

    private void setLanguage() {
        Engine.getInstance().setLanguageForTextView(signout_txt,"kLabelSignOut");
        Engine.getInstance().setLanguageForTextView(txtSmartNotes,"kTextSmartNotes");
        Engine.getInstance().setLanguageForTextView(txtCallSupport,"kCallSupport");
        Engine.getInstance().setLanguageForTextView(profile_txt,"kMyProfile");
        Engine.getInstance().setLanguageForTextView(profile_txt1,"kMyProfile");

    }
    /**
     * Asks for confirmation first; only the positive button starts the logout request, and the
     * negative button just closes the dialog.
     */
    private void signOut(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(Engine.getInstance().getLocalizedString("kLabelSignOut", "Sign out"));
        builder.setMessage(Engine.getInstance().getLocalizedString("kAreYouSureYouWantToSignOut", "Are you sure you want to sign out?"));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(Engine.getInstance().setLanguageValue("kOk"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The loading dialog stays up until the logout callback dismisses it, or it
                // becomes cancelable after its timeout.
                showLoading(Engine.getInstance().getLocalizedString("kMsgLoading","Loading..."));
                Engine.getInstance().timeHandlingStop(getContext());
                SignOutAPI signOutAPI = new SignOutAPI();
                // The same Firebase instance token is sent as both the push token and the VoIP
                // token.
                signOutAPI.setToken(FirebaseInstanceId.getInstance().getToken());
                signOutAPI.setVoipToken(FirebaseInstanceId.getInstance().getToken());
                // The user id comes from the "user" preferences; it is null if the lookup throws.
                signOutAPI.setUserID(restorePreferences("user_iD"));
                serviceHandler.logout(signOutAPI, new DataListener() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        // Global state (ActivityIsOn flags and a fresh Engine instance) is reset
                        // before the activity check, so it is cleared even when the fragment has
                        // already been detached.
                        ActivityIsOn.getInstance();
                        ActivityIsOn.setMainpagefalse();
                        ActivityIsOn.teleresultchk = false;
                        ActivityIsOn.telereviewchk = "";
                        Engine.getInstance().getNewInstance();
                        // Clearing preferences and navigating both need an attached fragment, so
                        // they are skipped once the host activity is gone.
                        if (getActivity() == null) {
                            return;
                        }
                        clearPreferences(true);
                        Intent i = new Intent(getActivity(), OemMainActivity.class);
                        // CLEAR_TOP together with NO_HISTORY and the finish below leaves the user
                        // on the main screen without this screen behind it.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(i);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(String errorMesage) {
                        // On failure the user stays signed in and the server's message is shown in
                        // a short toast.
                        dismissLoading();
                        Toast.makeText(getActivity(), errorMesage, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
        builder.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * To clear some the preferences of user.
     *
     * @param shouldUpdatePasscode : Flag to specify should update the passcode
     */
    protected void clearPreferences(boolean shouldUpdatePasscode) {
        // Each storePreferences call commits on its own, so every key here is a separate
        // synchronous write on the calling thread.
        storePreferences("fbScreenName", "");
        storePreferences("fbBirthday", "");
        storePreferences("fbGender", "");
        // The localization id is reset to "1" rather than blanked like the other keys.
        storePreferences("localizationId", "1");

        storePreferences("birthday", "");
        storePreferences("gender", "");

        storePreferences("fbFirstName", "");
        storePreferences("fbLastName", "");
        storePreferences("name", "");
        Engine.getInstance().email = "";

        storePreferences("gender", "");
        storePreferences("loginUserId", "");
        storePreferences("birthday", "");

        Engine.getInstance().ms = "";
        Engine.getInstance().extraData = "";
        // "logged" is stored as a boolean, so it must be read back with getBoolean, not through
        // restorePreferences.
        storePreferences("logged", false);

        // Remove Profile Image. [[Server Image and local image]]
        Engine.getInstance().profileImageUrl = "";
        storePreferences("profileLocalImageUrl", "");

        // Remove parent/care-giver profile info.
        storePreferences("parentCareReceiverUserId", "");//Id
        storePreferences("parentCareReceiverEmail", "");//Email
        storePreferences("parentCareReceiverImageUrl", "");
        storePreferences("parentCareReceiverLocalImageUrl", "");

        storePreferences("screenName", "");

        //for checking app update
        storePreferences("shouldCheckForUpgrade", true);
        storePreferences("fbLogged", "");
        //user image.
        Engine.getInstance().image_uRL = "";

        Engine.getInstance().CCinfodetail = "";
        // When the flag is true, the passcode, the passcode prompt and the stored clinic id are
        // also cleared; signOut passes true.
        if (shouldUpdatePasscode) {
            storePreferences("passcode", "");
            storePreferences("shouldShowPasscode", false);
            storePreferences("clinicID", "");
        }
        storePreferences("deviceToken", "");

        Engine.getInstance().user_zipcode = "";

        // Drug search settings.
        storePreferences("zipCodeDrugSettings", "");
        storePreferences("quantityDrugSettings", "");
        storePreferences("distanceDrugSettings", "");

        getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }


    /*    Method to store the data into preferences.
     */
    public void storePreferences(String strKey, String strValue) {

        // The fragment must be attached: getContext() is null after detach, and unlike
        // restorePreferences this helper catches no exception.
        SharedPreferences pref = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        //Create Editor
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(strKey, strValue);
        // commit writes before it returns, so a restorePreferences call right after this one sees
        // the new value.
        editor.commit();
    }
    /*
Method to store the data into preferences using boolean values.
*/

    protected void storePreferences(String strKey, Boolean aBoolean) {
        SharedPreferences pref = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        //Create Editor
        SharedPreferences.Editor editor = pref.edit();
        // The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
        editor.putBoolean(strKey, aBoolean);
        editor.commit();
    }
    /*
Method to retrieve the data into preferences based on the key.
*/

    public String restorePreferences(String strKey) {
        // Returns "" for a key that was never stored and null when the lookup throws, for example
        // with no context, so callers check both.
        String strSavedRole = null;
        try {
            SharedPreferences pref = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            strSavedRole = pref.getString(strKey, "");
        } catch (Exception e) {
            strSavedRole = null;
        }
        return strSavedRole;
    }


    /**
     * To show the progress dialog with your custom message.
     *
     * @param message : the message to be shown in the progress dialog.
     */
    public void showLoading(final String message) {
        // An earlier dialog is closed first, so repeated calls don't leave an older dialog on
        // screen.
        dismissLoading();
        // Nothing is shown when there is no host activity or it is finishing, because a dialog
        // needs a live window.
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog = new CustomProgressDialog(getActivity());
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.progress_dialog);
                        progressDialog.setCancelable(false);
                        // The message view id comes from the com.chaos.view library's R class; if
                        // the layout lacks it, setText throws and the catch below only logs it.
                        final TextView progressMessage = (TextView) progressDialog.findViewById(com.chaos.view.R.id.message);
                        progressMessage.setText(message);
                        progressDialog.show();
                        // After 45000 ms (45 seconds), the text changes to a timeout message and
                        // the dialog becomes cancelable; cancelling it then finishes the host
                        // activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressMessage.setText(Engine.getInstance().getLocalizedString("kMsgRequestIsTakingTooLong",
                                        "The request is taking too long.Tap to try again later"));
                                progressDialog.setCancelable(true);
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        getActivity().finish();
                                    }
                                });
                            }
                        }, 45000);
                    } catch (Exception exception) {
                        // Failures are only logged, so the caller carries on without a visible
                        // loading dialog.
                        Log.d("[BASE VIEW]", "Unable to show loading");
                        exception.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * To dismiss the progress dialog.
     */
    public void dismissLoading() {
        // Does nothing when no dialog was ever created or when it is already closed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
