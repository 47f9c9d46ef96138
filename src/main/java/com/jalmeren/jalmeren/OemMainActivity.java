/*
 * Serves as the landing screen: it fetches the details of a fixed clinic, resets resources to the
 * system language, binds the views and wires the buttons, and skips straight to OemMain when a
 * saved login user id exists. The clinic reply flows into setWelcomeScreenText, which parses the
 * clinic's config JSON into welcome prompts and a language list held on the Engine singleton, and
 * then getLanguageList builds the name lists used by the language panel. Button taps go through
 * checkPermission and loginOrSignUp either to email sign-in or to validateUser. validateUser picks
 * a registration-code dialog, the activation-code alert, the language panel or a direct
 * localization fetch, and moveToNextRegScreen and moveEnd then open a registration screen. The
 * fields clinicDetails, languageName and activationcode carry state between these asynchronous
 * steps, so what validateUser does depends on whether the clinic reply has already arrived.
 */
package com.jalmeren.jalmeren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.EmailSigninActivity;
import com.jalmeren.jalmeren.activities.EmailSignupActivity;
import com.jalmeren.jalmeren.activities.newview.HiDocRegistrationActivity;
import com.jalmeren.jalmeren.activities.newview.NewRegistrationActivity;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.LocalizationModel;
import com.jalmeren.jalmeren.newModel.WelcomeScreenTextModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.LanguageList;
import com.jalmeren.jalmeren.retrofit.LanguageModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.LanguageUtils;
import com.jalmeren.jalmeren.views.BarCodeScannerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OemMainActivity extends Activity {
    private static final String TAG = "[OemMainActivity]";
    final String[] perms = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Milliseconds each welcome title and detail pair stays on screen before the next pair
     * replaces it in setWelcomeValue.
     */
    static final int ANIMATION_TIME = 4000;
    /**
     * Request codes carried through checkPermission, onRequestPermissionsResult and loginOrSignUp;
     * only REGISTRATION_CODE leads to sign-up, and any other value, LOGIN_CODE included, leads to
     * login.
     */
    private static final int REGISTRATION_CODE = 0x540, LOGIN_CODE = 0x541;
    Context context;
    Activity activity;
    ImageView img1, img2, img3, img4, onmenu;
    ServiceHandler serviceHandler;
    ApiEndpointInterface apiService;
    String[] languageNameArray, languageTitleArray;
    String loading, permissionForAll, cancel, setting;
    ListView listLanguage;
    RelativeLayout relayLang, relayLanding;
    Locale myLocale;
    TextView txtAlreadyMember, txtLogin, header_txt, txtTitleCenter, txtSubTitleCenter;
    Button btnAlreadyMember, btnGetStarted;
    LinearLayout linear_buttons, layBottomAlreadyMember, layCenterContent;
    /**
     * Starts as an empty object so validateUser and moveToNextRegScreen have something to pass
     * before the network reply arrives; clinicDetails(String) replaces it on success.
     */
    ClinicDetails clinicDetails = new ClinicDetails();
    private Button btnSignIn, btnJoin;
    /**
     * Stays null until moveToNextRegScreen finds a non-empty activationCode in the clinic config;
     * once set, validateUser goes straight to the activation alert instead of the language flow.
     */
    private String activationcode;
    /**
     * Drives the language header cycle in languageDialog; it is bound to the looper of the thread
     * that constructs the activity.
     */
    final Handler handler = new Handler(Looper.myLooper());
    /**
     * Filled by getLanguageList in the same order as Engine's languagesList, so a list position
     * maps to the same language entry; both stay null until the clinic reply has been processed.
     */
    List<String> languageName, languageTitleList;
    /**
     * Drives the welcome text cycle in setWelcomeValue, kept apart from handler so the two cycles
     * are posted on separate handlers.
     */
    final Handler han = new Handler(Looper.myLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harvard_main);
        // Must run first: finding reads context, and the clinic request below needs serviceHandler
        // and activity.
        initials();
        // Asynchronous: the reply, and so the language lists and welcome prompts, arrive after
        // onCreate has returned.
        clinicDetails("100567");
        // Resets the resource configuration before the views are bound, so the layout's resources
        // resolve in the device language.
        setLocalLanguage();
        finding();
        onClick();
        // The parse below is of a constant, so clinicId ends up as 100567; the catch only guards
        // that parse and would leave clinicId at 0.
        int clinicId = 0;

        try {
            clinicId = Integer.parseInt(String.valueOf(100567));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The welcome sound plays only when the oem_name resource equals ibm_oem_name. The
            // flag in the "firstRun" preferences defaults to true and is committed as false before
            // playback starts, so it plays once until app data is cleared.
            if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.ibm_oem_name))) {
                SharedPreferences prefs = getSharedPreferences("firstRun", MODE_PRIVATE);
                boolean firstRun = prefs.getBoolean("firstRun", true);


                if (firstRun) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("firstRun", false);
                    editor.commit();

                    mPlayer = MediaPlayer.create(OemMainActivity.this, R.raw.welcome_play);
                    mPlayer.start();
                }
            }
            // OEM_ID is rewritten on every launch, whichever branch ran above.
            SharedPreferences.Editor prefs = getSharedPreferences("OEM_SETTINGS", MODE_PRIVATE).edit();
            prefs.putInt("OEM_ID", clinicId);
            prefs.commit();

            SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
            String loginUserId = pref.getString("loginUserId", "");
            // A non-empty saved loginUserId counts as a live session. finish() does not return, so
            // the rotating image setup below still runs before the activity closes.
            if (!"".equals(loginUserId)) {
                Intent intent = new Intent(OemMainActivity.this, OemMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The resource string is parsed with Boolean.parseBoolean, so only "true", in any letter
        // case, shows the flipper; any other value hides it.
        if (Boolean.parseBoolean(getResources().getString(R.string.show_rotating_image))) {
            backgroundViewFlipper.setVisibility(View.VISIBLE);
            try {
                final Handler h = new Handler();
                final int delay = 4000; //milliseconds

                // The runnable re-posts itself before flipping, so the 4000 ms cycle repeats for
                // as long as the handler keeps running, and a throw during the flip would not stop
                // it.
                h.postDelayed(new Runnable() {
                    public void run() {
                        h.postDelayed(this, delay);
                        if (backgroundViewFlipper.getCurrentView() == backgroundViewFlipper.getRootView()) {
                            backgroundViewFlipper.showNext();
                        } else {
                            backgroundViewFlipper.showPrevious();
                        }
                    }
                }, delay);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            backgroundViewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from the clinic success callback. clinicConfig is a JSON string whose
     * "extendedSettings" value is itself a JSON string, so each level is parsed again from
     * getString. The prompts and the languages sit in separate try blocks: bad prompt data still
     * lets the languages be read, while bad extendedSettings skips both. getLanguageList runs
     * after every catch, so the name lists are always rebuilt even when parsing failed.
     */
    private void setWelcomeScreenText() {

        // Set Extended Settings Clinic Detail
        try {
            JSONObject clinicConfig = new JSONObject(clinicDetails.getClinicConfig());
            if (clinicConfig.has("extendedSettings")) {

                try {

                    JSONObject extendedSettings = new JSONObject(clinicConfig.getString("extendedSettings"));

                    if (extendedSettings.has("WelcomeScreenPrompts")) {
                        try {

                            Gson gson = new Gson();
                            // Stored on the Engine singleton rather than in this activity, so
                            // other screens can read the same prompts.
                            Engine.getInstance().welcomeScreenTextModel = gson.fromJson(extendedSettings.getString("WelcomeScreenPrompts"), WelcomeScreenTextModel.class);


                            if (Engine.getInstance().welcomeScreenTextModel != null) {
                                setWelcomeValue();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("", "");
                    }

                    if (extendedSettings.has("languages")) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // LanguageList objects instead of untyped maps.
                        Engine.getInstance().languagesList = gson.fromJson(extendedSettings.getString("languages"), new TypeToken<List<LanguageList>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getLanguageList();
    }

    /**
     * Titles and details are '|' separated and colours are comma separated. For example, titles
     * "Welcome|Book visits" with details "Hi|Fast" give two pairs that alternate every
     * ANIMATION_TIME ms. Nothing is shown unless both counts match, and a colour is applied only
     * when it has at least three components.
     */
    private void setWelcomeValue() {

        final String[] title = Engine.getInstance().welcomeScreenTextModel.getRegistrationTitles().split("\\|");
        final String[] details = Engine.getInstance().welcomeScreenTextModel.getRegistrationDetails().split("\\|");

        String[] titleColor = Engine.getInstance().welcomeScreenTextModel.getRegistrationTitleColor().split(",");
        String[] detailsColor = Engine.getInstance().welcomeScreenTextModel.getRegistrationDetailsColor().split(",");

        if (title != null && details != null && (title.length == details.length)) {
            layCenterContent.setVisibility(View.VISIBLE);

            txtTitleCenter.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_semibold1));
            txtSubTitleCenter.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_semibold1));

            txtTitleCenter.setText(title[0]);
            txtSubTitleCenter.setText(details[0]);

            if (titleColor.length > 2) {
                setRgbColour(txtTitleCenter, titleColor);
            }
            if (detailsColor.length > 2) {
                setRgbColour(txtSubTitleCenter, detailsColor);
            }


            // Dims the four images to half opacity so the centred welcome text stands out against
            // them.
            img1.setAlpha((float) 0.5);
            img2.setAlpha((float) 0.5);
            img3.setAlpha((float) 0.5);
            img4.setAlpha((float) 0.5);

            // Cycle through the welcome titles and details
            han.post(new Runnable() {
                int i = 0;

                @Override
                public void run() {
                    txtTitleCenter.setText(title[i]);
                    txtSubTitleCenter.setText(details[i]);

                    i++;

                    if (i == title.length) {
                        han.postDelayed(this, ANIMATION_TIME);
                        i = 0;
                    } else {
                        han.postDelayed(this, ANIMATION_TIME);
                    }
                }
            });
        }
    }

    /**
     * Components are r, g, b and then an optional alpha. Dots are removed before parsing, so "0.5" is read as
     * 5.
     */
    private void setRgbColour(TextView txtTitleCenter, String[] titleColor) {
        // A component that is not an integer once dots are removed throws NumberFormatException,
        // which setWelcomeScreenText's catch absorbs, leaving the text set but the cycle
        // unstarted.
        int r = Integer.parseInt(titleColor[0].replace(".", "").trim());
        int g = Integer.parseInt(titleColor[1].replace(".", "").trim());
        int b = Integer.parseInt(titleColor[2].replace(".", "").trim());
        // With only r, g and b given, the view's current alpha is kept.
        float a = titleColor.length > 3 ? Float.parseFloat(titleColor[3].replace(".", "").trim()) : txtTitleCenter.getAlpha();
        txtTitleCenter.setTextColor(Color.rgb(r, g, b));
        txtTitleCenter.setAlpha(a);
    }

    private void setLocalLanguage() {
        // Reads the system-wide configuration rather than the app's own, so any in-app locale set
        // earlier is replaced by the device language on each create.
        String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Two button pairs exist because finding hides linear_buttons and shows layBottomAlreadyMember
     * when newlook is "true". The sign-in buttons of both pairs send LOGIN_CODE, and the join
     * buttons send REGISTRATION_CODE.
     */
    private void onClick() {
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkPermission(LOGIN_CODE);
            }
        });
        btnAlreadyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                han.removeCallbacks(OemMainActivity.this::validateUser);
                checkPermission(LOGIN_CODE);
            }
        });
        btnJoin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkPermission(REGISTRATION_CODE);
            }
        });
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(REGISTRATION_CODE);
                han.removeCallbacks(OemMainActivity.this::validateUser);
            }
        });
        // Returns from the language panel to the landing panel shown before languageDialog.
        onmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relayLang.setVisibility(View.GONE);
                relayLanding.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Swaps the landing panel for the language list panel. When prompts exist, the header cycles
     * through them every 3000 ms starting at once, and each call posts another cycle. The clicked
     * position indexes Engine's languagesList directly, which works because getLanguageList built
     * languageName from that list in the same order.
     */
    void languageDialog(ClinicDetails clinicDetails) {
        relayLanding.setVisibility(View.GONE);
        relayLang.setVisibility(View.VISIBLE);

        if (languageTitleArray != null) {
            handler.post(new Runnable() {
                int i = 0;

                @Override
                public void run() {
                    header_txt.setText(languageTitleArray[i]);
                    i++;

                    if (i == languageTitleArray.length) {
                        handler.postDelayed(this, 3000);
                        i = 0;
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                }
            });
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, languageName);
        listLanguage.setAdapter(adapter);
        listLanguage.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Log.e("Languages", String.valueOf(position));
                if (Engine.getInstance().languagesList != null && Engine.getInstance().languagesList.get(position) != null) {
                    handler.removeCallbacks(OemMainActivity.this::validateUser);
                    // The chosen entry's id decides which localization is loaded before moving on.
                    getLangList(clinicDetails, Engine.getInstance().languagesList.get(position).getId());
                }
            }
        });
    }

    /**
     * Shows the loading indicator, asks LanguageUtils for the localization of the given language
     * id and then calls moveToNextRegScreen, which dismisses the indicator. The callback's result
     * is not checked, so the flow moves on however the fetch turned out.
     */
    private void getLangList(ClinicDetails clinicDetails, Integer ID) {
        Engine.getInstance().showLoading(activity, loading);
        LanguageUtils.getInstance().setLocalization(context, "398", String.valueOf(ID), result -> {
            moveToNextRegScreen(clinicDetails, ID);
        });
    }

    /**
     * Rebuilds both lists on every call. With languages configured, each entry's native name and
     * prompt are copied in list order and mirrored into the arrays. Otherwise a single English
     * entry is built through JSON and Gson and stored as Engine's only language. That branch
     * leaves languageTitleList empty and languageTitleArray unchanged, and its one-item
     * languageName makes validateUser skip the panel.
     */
    private void getLanguageList() {
        languageName = new ArrayList<String>();
        languageTitleList = new ArrayList<String>();

        if (Engine.getInstance().languagesList != null && Engine.getInstance().languagesList.size() > 0) {
            languageName = new ArrayList<String>();
            languageTitleList = new ArrayList<String>();

            for (int i = 0; i < Engine.getInstance().languagesList.size(); i++) {
                languageName.add((i), Engine.getInstance().languagesList.get(i).getNativeName());
                languageTitleList.add((i), Engine.getInstance().languagesList.get(i).getPrompt());
            }

            languageNameArray = new String[languageName.size()];
            languageTitleArray = new String[languageTitleList.size()];

            Object[] languageNameObject = languageName.toArray();
            Object[] titleListObject = languageTitleList.toArray();

            int counter = 0;
            for (Object ol : languageNameObject) {
                languageNameArray[counter] = (String) ol;
                counter++;
            }

            counter = 0;
            for (Object ol : titleListObject) {
                languageTitleArray[counter] = (String) ol;
                counter++;
            }
        } else {
            // The JSON object and Gson fill LanguageList's fields by their JSON names ("name",
            // "id", "code"), so no setters are needed.
            LanguageList englishLanguage = new LanguageList();
            JSONObject languageJSON = null;
            try {
                languageJSON = new JSONObject();
                languageJSON.put("name", "English");
                languageJSON.put("id", "1");
                languageJSON.put("code", "en");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            englishLanguage = gson.fromJson(languageJSON.toString(), LanguageList.class);
            Engine.getInstance().languagesList = new ArrayList<>();
            Engine.getInstance().languagesList.add(englishLanguage);
            languageName.add(0, "English");

            languageNameArray = new String[languageName.size()];
            Object[] languageNameObject = languageName.toArray();

            int counter = 0;
            for (Object ol : languageNameObject) {
                languageNameArray[counter] = (String) ol;
                counter++;
            }
        }
    }

    /**
     * Bound in finding, which onCreate calls before it touches the flipper.
     */
    protected ViewFlipper backgroundViewFlipper;

    /**
     * Needs context from initials for the colour lookup and must run before onClick, which
     * attaches listeners to the views found here.
     */
    private void finding() {
        btnSignIn = (Button) findViewById(R.id.sign_in);
        btnJoin = (Button) findViewById(R.id.join_now);
        backgroundViewFlipper = (ViewFlipper) findViewById(R.id.rotating_image_viewer);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        linear_buttons = findViewById(R.id.linear_buttons);
        layBottomAlreadyMember = findViewById(R.id.layBottomAlreadyMember);
        btnGetStarted = findViewById(R.id.btnGetStarted);
        btnAlreadyMember = findViewById(R.id.btnLogin);
        layCenterContent = findViewById(R.id.layCenterContent);
        txtTitleCenter = findViewById(R.id.txtTitleCenter);
        txtSubTitleCenter = findViewById(R.id.txtSubTitleCenter);

        listLanguage = (ListView) findViewById(R.id.listLanguage);
        relayLang = (RelativeLayout) findViewById(R.id.relayLang);
        relayLanding = (RelativeLayout) findViewById(R.id.relayLanding);

        onmenu = (ImageView) findViewById(R.id.onmenu);
        header_txt = findViewById(R.id.header_txt);
        // Placeholder shown until languageDialog starts cycling the configured prompts.
        header_txt.setText("Select Language");

        // Resource flags in this method are compared as the exact strings "true", so "True" or "
        // true" does not enable them.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            btnGetStarted.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

        onmenu.setImageDrawable(this.getResources().getDrawable(R.drawable.back_icon_w));

        final ImageView img = (ImageView) findViewById(R.id.rotating_image_viewer_logo);

        // Applies localized button labels and sets the loading message used by later showLoading
        // calls.
        setLanguage();
        if (getResources().getString(R.string.newlook).equals("true")) {
            linear_buttons.setVisibility(View.GONE);
            layBottomAlreadyMember.setVisibility(View.VISIBLE);
        }

        if (getResources().getString(R.string.newlook).equals("true")) {
            // The logo is shown for every oem_name except the one literal compared here.
            if (getResources().getString(R.string.oem_name).equals("HiDoc") == false) {
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.logologin);
            }
        }
        // Localized texts with English fallbacks, read later by showSettingsAlert.
        permissionForAll = Engine.getInstance().getLocalizedString("kPermissionForAll", "You must enable Location Services, Access to Microphone, Storage and Camera");
        cancel = Engine.getInstance().getLocalizedString("kCancel", "Cancel");
        setting = Engine.getInstance().getLocalizedString("kSettings", "Settings");
    }

    private void initials() {
        // context and activity both refer to this instance; other methods use whichever fits the
        // call.
        context = this;
        activity = OemMainActivity.this;
        serviceHandler = new ServiceHandler(activity);
        this.apiService = ApiClient.buildService(context);
    }

    /**
     * Counts only denied permissions. "allowed" counts denials where a rationale can still be
     * shown, so the user can be asked again, and "notallowed" counts denials with no rationale, so
     * only Settings can change them. One re-askable denial re-runs checkPermission even if others
     * are final; otherwise any final denial opens the settings alert; with no denials the flow
     * continues. For example, camera denied with a rationale plus audio denied for good re-runs
     * checkPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int allowed = 0, notallowed = 0;
        for (int x = 0; x < grantResults.length; x++) {
            if (grantResults[x] == PackageManager.PERMISSION_DENIED) {
                if (shouldShowRequestPermissionRationale(permissions[x])) {
                    allowed++;
                } else {
                    notallowed++;
                }
            }
        }
        if (allowed != 0) {
            checkPermission(requestCode);
        } else {
            if (notallowed != 0) {
                showSettingsAlert();
            } else {
                loginOrSignUp(requestCode);
            }
        }
    }

    /**
     * Requests nothing as shown: the code is forwarded directly to loginOrSignUp.
     */
    private void checkPermission(int code) {
        loginOrSignUp(code);
    }

    void loginOrSignUp(int requestCode) {
        if (requestCode == REGISTRATION_CODE) {
            signUp();
        } else {
            logIn();
        }
    }

    /**
     * The flags start sign-in in a new task with nothing kept in history, and finish removes this
     * screen. The welcome sound is stopped afterwards only if it was created, since mPlayer stays
     * null unless the first-run branch ran.
     */
    private void logIn() {
        Intent emailSigninIntent = new Intent(context,
                EmailSigninActivity.class);
        emailSigninIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        emailSigninIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(emailSigninIntent);
        finish();
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from stop is ignored, including the one raised when mPlayer was never created,
     * so validateUser always runs.
     */
    private void signUp() {
        try {
            mPlayer.stop();
        } catch (Exception e) {

        }

        validateUser();
    }

    /**
     * Non-cancelable, so one of the two buttons must be tapped. The btnOk view carries the Cancel
     * label and only dismisses, while btnCancel carries the Settings label and opens this app's
     * details page through a "package:" URI.
     */
    public void showSettingsAlert() {
        try {
            final Dialog notifyMsgDialog = new Dialog(this, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.ios_like_alert);
            TextView title = (TextView) notifyMsgDialog
                    .findViewById(R.id.tvalerthead);
            title.setVisibility(View.GONE);
            TextView content = (TextView) notifyMsgDialog
                    .findViewById(R.id.tvalertcontent);
            content.setText(permissionForAll);

            TextView okButton = (TextView) notifyMsgDialog
                    .findViewById(R.id.btnOk);
            TextView cancelButton = (TextView) notifyMsgDialog.findViewById(R.id.btnCancel);
            okButton.setText(cancel);
            okButton.setTextColor(getResources().getColor(R.color.red));
            cancelButton.setText(setting);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//Open setting screen called
                    notifyMsgDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                    startActivity(intent);
                }
            });
            // Set the action for the dialog buttons
            okButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                }
            });
            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLanguageSelectionAlert(boolean fromLogin) {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.ios_like_language_selection_alert);

            TextView englishText = (TextView) notifyMsgDialog.findViewById(R.id.txtEnglish);
            TextView vietnamText = (TextView) notifyMsgDialog.findViewById(R.id.txtVietnam);

            TextView txtCancel = notifyMsgDialog.findViewById(R.id.txtCancel);
            txtCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                }
            });

            englishText.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Engine.getInstance().storePreferences(activity, "localizationId", "1");
                    getLocalizationData("1", fromLogin);
                    notifyMsgDialog.dismiss();
                }
            });
            vietnamText.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Engine.getInstance().storePreferences(activity, "localizationId", "93");
                    getLanguageId(fromLogin);

                    notifyMsgDialog.dismiss();
                }
            });
            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLanguageId(boolean fromLogin) {
        Engine.getInstance().showLoading(activity, loading);
        serviceHandler.getLanguages(new DataListener() {
            @Override
            public void onSuccess(Object object) {
                LanguageModel languageModel = (LanguageModel) object;
                String languageId = "1";
                if (languageModel != null && languageModel.getLanguageList() != null) {
                    for (int i = 0; i < languageModel.getLanguageList().size(); i++) {
                        if (languageModel.getLanguageList().get(i).equals("Vietnamese")) {
                            languageId = String.valueOf(languageModel.getLanguageList().get(i).getLanguageCode());
                        }
                    }
                }
                getLocalizationData(languageId, fromLogin);
            }

            @Override
            public void onFailure(String response) {
                Engine.getInstance().dismissLoading();
            }
        });
    }

    private void getLocalizationData(String languageId, boolean fromLogin) {
        Engine.getInstance().showLoading(activity, loading);
        serviceHandler.getLocalizationData("398","0", languageId, new DataListener() {
                @Override
                public void onSuccess(Object object) {

                    LocalizationModel localizationModel = (LocalizationModel) object;
                    if (localizationModel.getList() != null && !localizationModel.getList().isEmpty()) {
                        HashMap<String, String> map = new HashMap<>();

                        try {
                            JSONArray jsonar = new JSONArray(((LocalizationModel) object).getList());
                            for (int i = 0; i < jsonar.length(); i++) {
                                JSONObject obj = (JSONObject) jsonar.get(i);
                                if(obj != null){
                                    Iterator<String> iterator = obj.keys();
                                    while(iterator.hasNext()){
                                        String key = iterator.next();
                                        String keyValue = obj.getString(key);
                                        map.put(key, keyValue);
                                    }
                                }
                            }
                            System.out.println("json : " + jsonar);
                            System.out.println("map : " + map);

                            Engine.getInstance().localizationMap = map;
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Engine.getInstance().setLanguageForButton(btnJoin, "kJoinNow");
                    Engine.getInstance().setLanguageForButton(btnSignIn, "kSignIn");
                }

                @Override
                public void onFailure(String response) {
                    Engine.getInstance().dismissLoading();
                }
            });
    }

    private void setLanguage() {
         Engine.getInstance().setLanguageForButton(btnJoin, "kJoinNow");
         Engine.getInstance().setLanguageForButton(btnSignIn, "kSignIn");
                // do not move loading
         loading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");

    }

    /**
     * Three outcomes. When oem_name matches either named resource, a masked registration-code
     * dialog is shown. When newlook is "true", the language and activation flow runs. Otherwise
     * sign-up opens directly.
     */
    private void validateUser(){
          if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.ibm_oem_name)) || getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.harvard_oem_name))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.oem_name));
                builder.setMessage("Please enter Registration Code");

                final EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                builder.setView(input);

                builder.setPositiveButton(Engine.getInstance().setLanguageValue("kOk"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(OemMainActivity.this, EmailSignupActivity.class);
                        String code = input.getText().toString();
                        // The code must match a whole entry of the ids resource, checked by
                        // isRegistrationId. A wrong code shows a toast, and the dialog still
                        // closes because AlertDialog buttons dismiss after their click handler.
                        if (isRegistrationId(getResources().getString(R.string.ibm_oem_registration_ids), code)) {
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(OemMainActivity.this, Engine.getInstance().getLocalizedString("kEnterValidRegistration", "Please enter a valid Registration code"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            } else {
                if (getResources().getString(R.string.newlook).equals("true")) {
                    if (activationcode != null) {
                        activationCodeAlert(activationcode);
                    } else {
                        // Once getLanguageList has run, languageName holds at least one entry,
                        // since its fallback adds English, so the last branch is reached only when
                        // the clinic reply has not been processed. One language skips the panel,
                        // and more than one opens it.
                        if (languageName != null && languageName.size() == 1) {
                            getLangList(clinicDetails, Engine.getInstance().languagesList.get(0).getId());
                        } else if (languageName != null && languageName.size() > 0) {
                            languageDialog(clinicDetails);
                        } else {
                            if (!TextUtils.isEmpty(clinicDetails.getLanguageID())) {
                                // A non-numeric LanguageID makes parseInt throw; with no
                                // LanguageID, id 1 is used.
                                getLangList(clinicDetails, Integer.parseInt(clinicDetails.getLanguageID()));
                            } else {
                                getLangList(clinicDetails, 1);
                            }
                        }
                    }
                } else {
                    startActivity(new Intent(this, EmailSignupActivity.class));
                    finish();
                }
        }
    }

    /**
     * Case-insensitive search for the code as a whole entry: the match must be bounded by the
     * string's ends or by characters that are neither letters nor digits. With ids "AB12, cd34",
     * code "CD34" matches at index 6 after a space, while "b12" is rejected because 'a' precedes
     * it. The search resumes at index + 1, so later and overlapping occurrences are also tried.
     */
    private boolean isRegistrationId(String ids, String code) {
        // Needed because indexOf of an empty string succeeds at every position, and one next to a
        // separator would pass both boundary checks.
        if (code.isEmpty()) {
            return false;
        }
        String list = ids.toLowerCase();
        String value = code.toLowerCase();
        int index = list.indexOf(value);
        while (index >= 0) {
            int end = index + value.length();
            boolean startsEntry = index == 0 || !Character.isLetterOrDigit(list.charAt(index - 1));
            boolean endsEntry = end == list.length() || !Character.isLetterOrDigit(list.charAt(end));
            if (startsEntry && endsEntry) {
                return true;
            }
            index = list.indexOf(value, index + 1);
        }
        return false;
    }

    /**
     * Loading is dismissed on both outcomes. Success replaces the clinicDetails field before
     * parsing it, so later flows see the fetched clinic; failure shows the server's error text in
     * a toast and leaves the empty default in place.
     */
    protected void clinicDetails(String clinicID) {

        Engine.getInstance().showLoading(activity, loading);
        serviceHandler.getClinicShort(clinicID, new DataListener() {
            public void onSuccess(Object object) {
                //data loaded
                Engine.getInstance().dismissLoading();
                clinicDetails = (ClinicDetails) object;
                setWelcomeScreenText();

            }


            public void onFailure(String error) {
                //show fail message
                Engine.getInstance().dismissLoading();
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dismisses the indicator that getLangList showed. A non-empty activationCode in the config is
     * remembered and must be entered before registration; an empty or missing one goes straight to
     * moveEnd. Without any config moveEnd gets a null clinic. A malformed config string is logged
     * and the user stays on this screen.
     */
    private void moveToNextRegScreen(ClinicDetails clinicDetails, Integer languageId) {
        Engine.getInstance().dismissLoading();
        if (clinicDetails != null && clinicDetails.getClinicConfig() != null) {
            try {
                JSONObject clinicConfig = new JSONObject(clinicDetails.getClinicConfig());
                if (clinicConfig.has("activationCode")) {
                    if (!clinicConfig.getString("activationCode").equals("")) {
                        activationcode = clinicConfig.getString("activationCode");
                        activationCodeAlert(activationcode);
                    } else {
                        moveEnd(languageId, clinicDetails);
                    }
                } else {
                    moveEnd(languageId, clinicDetails);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            moveEnd(languageId, null);
        }
    }

    /**
     * With newlook and barCode both "true", the scanner opens and this screen stays in the back
     * stack. With newlook alone, the registration screen gets the language id as a string plus the
     * clinic as an extra, which compiles only because ClinicDetails is Serializable or Parcelable.
     * Without newlook, the older registration screen opens with no extras.
     */
    void moveEnd(Integer ID, ClinicDetails clinic) {
        if (getResources().getString(R.string.newlook).equals("true")) {

            if (getResources().getString(R.string.barCode).equals("true")) {
                startActivity(new Intent(this, BarCodeScannerActivity.class));
            } else {
                startActivity(new Intent(this, HiDocRegistrationActivity.class).putExtra("languageId", ID.toString()).putExtra("clinicDetails", clinic));
                finish();
            }
        } else {
            startActivity(new Intent(this, NewRegistrationActivity.class));
            finish();
        }
    }

    /**
     * Non-cancelable dialog whose entry must equal the configured code exactly, letter case
     * included. A match dismisses it and follows the same screen choice as moveEnd but passes no
     * extras. A mismatch keeps it open with a message that differs for empty and wrong input, and
     * the cancel button only dismisses it.
     */
    private void activationCodeAlert(String activationcode) {

        try {
            final Dialog notifyMsgDialog = new Dialog(this, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.activation_code_alert);
            TextView title = (TextView) notifyMsgDialog
                    .findViewById(R.id.tvalerthead);

            title.setText(getResources().getString(R.string.oem_name));

            EditText edtActivationCode = (EditText) notifyMsgDialog.findViewById(R.id.edtActivationCode);

            TextView okButton = (TextView) notifyMsgDialog
                    .findViewById(R.id.btnOk);
            TextView cancelButton = (TextView) notifyMsgDialog.findViewById(R.id.btnCancel);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (edtActivationCode.getText().toString().equals(activationcode)) {
                        notifyMsgDialog.dismiss();

                        if (getResources().getString(R.string.newlook).equals("true")) {
                            if (getResources().getString(R.string.barCode).equals("true")) {
                                startActivity(new Intent(OemMainActivity.this, BarCodeScannerActivity.class));
                            } else {
                                startActivity(new Intent(OemMainActivity.this, HiDocRegistrationActivity.class));
                                finish();
                            }
                        } else {

                            Intent intent = new Intent(OemMainActivity.this, NewRegistrationActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (edtActivationCode.getText().toString().isEmpty()) {
                            Utility.showToastMessage(activity, "Please enter the activation code");
                        } else {
                            Utility.showToastMessage(activity, "Invalid Activation code");
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                }
            });
            notifyMsgDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity, so Back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls dismissLoading whenever this screen is destroyed; onPause below makes the same
        // call when it leaves the foreground.
        Engine.getInstance().dismissLoading();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Engine.getInstance().dismissLoading();
    }
    /**
     * Created only in the first-run branch of onCreate; logIn and signUp stop it when they leave
     * this screen.
     */
    protected MediaPlayer mPlayer;

}
