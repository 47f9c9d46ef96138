/*
 * Shows the provider's main screen, a ViewPager2 of six fragment pages tied to a TabLayout.
 * onCreate shows a loader, then either fetches localization first (when the "firstTime" extra is
 * present) or goes straight to initMethods. initMethods builds the pager and tabs, registers the
 * page listener and requests the recurring-schedule settings. Session state lives in the Engine
 * singleton: timeout flags, PIN, language, and the callback and video durations that this screen
 * stores. onStart, onResume, onPause and every touch drive Engine's inactivity timer, and onResume
 * also runs a server version check.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.ViewPagerAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.DashboardFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.MessageFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.PatientFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.SettingFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.TasksFragment;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.RecurringCollectionGeneral;
import com.jalmeren.jalmeren.model.RecurringCollectionModel;
import com.jalmeren.jalmeren.model.VersionCheck;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.LanguageUtils;
import com.jalmeren.jalmeren.utils.Version;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends FragmentActivity {

    ViewPager2 viewPager;
    Context context;
    Activity activity;
    /**
     * Set to true in initMethods, so it is true only once any localization call has returned.
     */
    public boolean isLang;
    /**
     * Holds only four icons, applied to the first four tabs; the two task tabs show text alone.
     */
    int[] inactiveIcons = {R.drawable.dashboradselector, R.drawable.patientprovselector, R.drawable.message_provi_selector, R.drawable.setting_provi_selector};
    TabLayout tabLayout;
    private ActivityIsOn ison;
    ServiceHandler serviceHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_dashboard);
        context = this;
        activity = this;
        // Created before either start-up path because getRecurringCollection and versioncheck both
        // send their requests through it.
        serviceHandler = new ServiceHandler(this);
        // The loader stays up until initMethods dismisses it, which happens after localization
        // when "firstTime" (set by SplashActivity on the first sign-in) is present.
        Engine.getInstance().showLoading(activity, Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        (getIntent().hasExtra("firstTime")
                ?
                (Runnable) () -> {
                    callLocalization();
                }
                :
                (Runnable) () -> {
                    initMethods();
                }).run();
    }

    private void callLocalization() {
        // Uses the clinic code "398", the same value versioncheck sends, and Engine's language id
        // as a string. initMethods runs only if setLocalization invokes this callback, and the
        // result is ignored.
        LanguageUtils.getInstance().setLocalization(context, "398", Engine.getInstance().language_id.toString(), result -> {
            initMethods();
        });
    }

    /**
     * The order matters: listeners uses the viewPager that initials assigns, and the loader must
     * be dismissed before the pages appear.
     */
    private void initMethods() {
        isLang = true;
        Engine.getInstance().dismissLoading();
        initials();
        listeners();
        getRecurringCollection();
    }

    /**
     * ison must be set here, before listeners registers the callback that uses it. setupViewPager
     * must run before setupTabIcons, because tabs exist only once the mediator is attached.
     */
    private void initials() {
        ison = ActivityIsOn.getInstance();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab);
        setupViewPager(viewPager);
        setupTabIcons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies only when timeout is enabled and activityTimeOutmin is neither null nor "0".
        if (Engine.getInstance().isActivityTimeOut) {
            if (Engine.getInstance().activityTimeOutmin != null && !Engine.getInstance().activityTimeOutmin.equals("0")) {
                // When the PIN is empty (null or ""), "0".equals is false, so the whole test is
                // true and the security-code alert shows. A PIN such as "1234", or "0" itself, is
                // not empty and takes the timer branch.
                if (TextUtils.isEmpty(Engine.getInstance().securityPinCode) && !"0".equals(Engine.getInstance().securityPinCode)) {
                    Engine.getInstance().securityCodeAlert(context);
                } else {
                    Engine.getInstance().setTimercontext(context);
                    // The timer is restarted only if time has not already run out; an expired
                    // session is left for onResume to handle.
                    if (!Engine.getInstance().timeOver) {
                        Engine.getInstance().timeHandlingStart(context);
                    }
                }
            }
        }
    }

    private void listeners() {
        // Page 0, the dashboard, is shown first, so the flag starts true before any page change is
        // reported.
        ActivityIsOn.setDashboardFragmentVisible(true);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 0 is DashboardFragment; selecting any of the other five pages clears
                // the flag.
                if (position == 0)
                    ison.setDashboardFragmentVisible(true);
                else
                    ison.setDashboardFragmentVisible(false);
            }
        });
    }

    /**
     * The two TasksFragment instances ("Task" and "Completed") follow the four main tabs.
     */
    private void setupViewPager(ViewPager2 viewPager) {
        // Each TasksFragment gets its own Bundle. The "title" argument is the only difference
        // between the two instances.
        final Bundle taskArgs = new Bundle();
        taskArgs.putString("title", "Task");
        Bundle completedArgs = new Bundle();
        completedArgs.putString("title", "Completed");
        TasksFragment taskFragment = new TasksFragment();
        taskFragment.setArguments(taskArgs);
        TasksFragment completedFragment = new TasksFragment();
        completedFragment.setArguments(completedArgs);
        ViewPagerAdapter adapter = new ViewPagerAdapter(this);

        // The order of addFrag calls fixes page positions 0 to 5: dashboard, patients, messages,
        // settings, task, completed. The dashboard label is the user's name, a space, then the
        // degree, both read through Engine.getAsString.
        adapter.addFrag(new DashboardFragment(), (Engine.getInstance().getAsString(Engine.getInstance().user_Names)) + " " +
                Engine.getInstance().getAsString(Engine.getInstance().user_Degrees));

        adapter.addFrag(new PatientFragment(), Engine.getInstance().getLocalizedString("kMyPatients", "My Patients"));
        adapter.addFrag(new MessageFragment(), Engine.getInstance().getLocalizedString("KMessages", "Messages"));
        adapter.addFrag(new SettingFragment(), Engine.getInstance().getLocalizedString("kSettings", "Settings"));
        // The tab labels are read back from the bundles, so each tab's text always equals its
        // fragment's "title" argument.
        adapter.addFrag(taskFragment, taskArgs.getString("title"));
        adapter.addFrag(completedFragment, completedArgs.getString("title"));
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive, so switching to a neighbouring
        // tab does not recreate it.
        viewPager.setOffscreenPageLimit(1);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // mFragmentTitleList is filled in addFrag order, so index position gives the label
                // of the page at that position.
                tab.setText(adapter.mFragmentTitleList.get(position));
            }
        }).attach();
    }

    /**
     * getTabAt only works after the mediator has attached in setupViewPager; before that the tabs
     * do not exist. MODE_FIXED with GRAVITY_FILL spreads all six tabs evenly across the width.
     */
    private void setupTabIcons() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.getTabAt(0).setIcon(inactiveIcons[0]);
        tabLayout.getTabAt(1).setIcon(inactiveIcons[1]);
        tabLayout.getTabAt(2).setIcon(inactiveIcons[2]);
        tabLayout.getTabAt(3).setIcon(inactiveIcons[3]);
    }

    /**
     * Reads a string from the private "user" preferences. It returns "" when the key is absent and
     * null if any exception is thrown.
     */
    public String restorePreferences(String key) {
        SharedPreferences appSharedPrefs;
        try {
            appSharedPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            return appSharedPrefs.getString(key, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The empty body never calls super, so the Back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    void getRecurringCollection() {
        // The request carries the current time in milliseconds and a one-element NPI list holding
        // this provider's NPI.
        List<String> list = new ArrayList<>();
        list.add(Engine.getInstance().getAsString(Engine.getInstance().npi));
        RecurringCollectionModel recurringCollectionModel = new RecurringCollectionModel();
        recurringCollectionModel.setDate(new Date().getTime());
        recurringCollectionModel.setNpiList(list);
        serviceHandler.getRecurringCollection(recurringCollectionModel, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Casts the result to ResponseBody and reads it with string(), which consumes
                    // the body, so it can be read only once.
                    String b = ((ResponseBody) object).string();
                    JSONObject jsonData = new JSONObject(b);
                    JSONArray recurringScheduleListCollection = jsonData.getJSONArray("recurringScheduleListCollection");
                    String responsestring = "";
                    // With an empty array, responsestring stays "". new JSONObject("") then
                    // throws, the catch prints it, and the Engine durations keep their earlier
                    // values. A missing "recurringScheduleListCollection" key ends the same way at
                    // getJSONArray.
                    if (recurringScheduleListCollection.length() > 0)
                        responsestring = recurringScheduleListCollection.get(0).toString();
                    RecurringCollectionGeneral recurringCollectionGeneral = new RecurringCollectionGeneral();
                    JSONObject firstSchedule = new JSONObject(responsestring);
                    // Only the first schedule's "general" object is used. Gson maps it and its
                    // callback and video durations are copied onto Engine for later use.
                    if (firstSchedule.has("general")) {
                        String resp = firstSchedule.get("general").toString();
                        recurringCollectionGeneral = new Gson().fromJson(resp, RecurringCollectionGeneral.class);
                        if (recurringCollectionGeneral != null) {
                            Engine.getInstance().callBackDuration_Provider = recurringCollectionGeneral.getCallBackDuration();
                            Engine.getInstance().videoDuration_Provider = recurringCollectionGeneral.getVideoDuration();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // Shows the failure text as a long toast; the durations stay unchanged.
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    //<-----------------------------------------------    VERSION CHECK   ------------------------------------------>
    protected void versioncheck() {
        // Sends the fixed clinic code "398" and device type "1" to the version endpoint.
        final String cliniccode = "398";
        final String devicetype = "1";
        serviceHandler.getVersioncheck(cliniccode, devicetype, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    VersionCheck versionCheck = (VersionCheck) object;
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String currentVersion = pInfo.versionName;
                    // Stops without comparing when the installed versionName is empty or the
                    // server's major version is null or empty.
                    if (currentVersion.isEmpty() || versionCheck.getMajorVersion() == null || versionCheck.getMajorVersion().isEmpty()) {
                        return;
                    }
                    Version installedVersion = new Version(currentVersion);
                    Version serverVersion = new Version(versionCheck.getMajorVersion());
                    // Compares the installed version with the server version through
                    // Version.compareTo; only the result -1 (installed is older) opens a dialog,
                    // while 0 and 1 are just logged.
                    int i = installedVersion.compareTo(serverVersion);
                    switch (i) {
                        case -1: {
                            // setCancelable(false) stops Back or an outside tap from closing the
                            // dialog, so the user must press Upgrade or Exit App.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(getResources().getString(R.string.version_check_msg))
                                    .setCancelable(false)
                                    .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                                                Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(goToPlayStore);
                                            } catch (ActivityNotFoundException anfe) {
                                                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kCouldnotLaunch", "Couldn't launch the market"));
                                            }
                                            dialog.dismiss();
                                            finish();

                                        }
                                    })
                                    .setNegativeButton("Exit App", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Exit App only brings up the home screen. This
                                            // activity is not finished, so the next onResume runs
                                            // the check and can show the dialog again.
                                            Intent i = new Intent(Intent.ACTION_MAIN);
                                            i.addCategory(Intent.CATEGORY_HOME);
                                            startActivity(i);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                            Log.e("versionCheck", "islesserthan");
                            break;
                        }
                        case 0: {
                            Log.e("versionCheck", "equals");
                            break;
                        }
                        case 1: {
                            Log.e("versionCheck", "isgreaterthan");
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch that reaches this activity calls timeHandlingStart before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the version check for one OEM build, identified by the oem_name string resource.
        // Otherwise it runs on every resume, not only on creation.
        if (!getResources().getString(R.string.oem_name).equals("Carris eVisit")) {
            versioncheck();
        }

        // backRunning stays true only between onResume and onPause, and the timer context points
        // at this activity while it is in front.
        Engine.getInstance().backRunning = true;
        Engine.getInstance().setTimercontext(context);
        // A set PIN together with timeOver opens the PIN dialog at once. With no PIN, an expired
        // timer raises nothing here.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode) && Engine.getInstance().timeOver) {
            Engine.getInstance().immediateStartDialog(context);

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches onResume: clears backRunning and stops the inactivity timer while the screen is
        // in the background.
        Engine.getInstance().backRunning = false;
        Engine.getInstance().timeHandlingStop(context);
    }
}
