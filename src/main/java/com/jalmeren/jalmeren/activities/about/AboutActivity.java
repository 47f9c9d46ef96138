/*
 * Builds the About screen's click handling on three table views supplied by AboutView: general
 * links, a recommend-the-app row and legal documents. A row's index decides the action, whether
 * opening news, the website, the FAQ, a support or problem email, the app-store page, the
 * agreement, or the privacy policy. Clinic values saved in preferences take priority when they are
 * non-empty; otherwise OEM string resources supply the URL or address. Every touch and every
 * resume is reported to Engine, and on resume a set PIN together with Engine's timeOver flag
 * triggers its immediate dialog.
 */
package com.jalmeren.jalmeren.activities.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.news.NewsActivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.about.AboutView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AboutActivity extends AboutView {

    /**
     * Both activity and context are set to this activity in onCreate and are handed to Engine
     * helpers that take an Activity or Context.
     */
    Activity activity;
    Context context;
    Bundle extras;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        activity = this;

        context = this;

        // The home icon in the custom action bar replaces the notification icon. Tapping it saves
        // "Home" as curentAct and finishes, so the caller decides where to land.
        ImageView btnRight = (ImageView) getActionBar().getCustomView()
                .findViewById(R.id.notifyIcon);
        btnRight.setImageDrawable(getResources().getDrawable(
                R.drawable.home_ico));

        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                storePreferences("curentAct", "Home");
                AboutActivity.this.finish();

            }
        });

        genieTableView.setClickListener(new UITableView.ClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(int index) {
                // The index mapping is: 0 news, 1 website, 2 FAQ, 3 suggestions email, 4
                // problem-report email, 5 store page. Any other index does nothing.
                switch (index) {
                    case 0:
                        startActivity(new Intent(AboutActivity.this,
                                NewsActivity.class));
                        break;
                    case 1:
                        // A null or empty clinic website falls back to the OEM link and name from
                        // resources.
                        if (restorePreferences("Clinic_website") == null
                                || restorePreferences("Clinic_website").equals("")) {

                            openWebView(getResources().getString(
                                    R.string.oem_website_link),
                                    getResources().getString(R.string.oem_name),
                                    R.drawable.earth);
                        } else {
                            openWebView(restorePreferences("Clinic_website"),
                                    restorePreferences("Clinic_Name"),
                                    R.drawable.earth);

                        }
                        break;
                    case 2:
                        if (restorePreferences("Clinic_faq") == null
                                || restorePreferences("Clinic_faq").equals("")) {

                            // With no clinic FAQ, the web view is opened with an empty URL and the
                            // title "FAQ".
                            openWebView("", "FAQ", R.drawable.earth);

                        } else {
                            // A configured FAQ goes through Engine.openURL rather than
                            // openWebView.
                            Engine.getInstance().openURL(activity,
                                    restorePreferences("Clinic_Name"),
                                    restorePreferences("Clinic_faq"));
                        }
                        break;
                    case 3:
                        // The OEM support address is used when Clinic_email is empty; otherwise
                        // the address comes from the Clinic_supportEmail preference.
                        if (restorePreferences("Clinic_email") == null
                                || restorePreferences("Clinic_email").equals("")) {

                            openEmail(
                                    "Suggestions",
                                    "",
                                    getResources().getString(
                                            R.string.oem_support_email));

                        } else {
                            openEmail("Suggestions", "",
                                    restorePreferences("Clinic_supportEmail"));
                        }

                        break;

                    case 4:
                        // Clinic_email decides both the branch and the recipient here, and the
                        // subject is localized.
                        if (restorePreferences("Clinic_email") == null
                                || restorePreferences("Clinic_email").equals("")) {

                            openEmail(
                                    Engine.getInstance().getLocalizedString(
                                            "kProblemReport",
                                            "Problem Report"),
                                    "",
                                    getResources().getString(
                                            R.string.oem_support_email));

                        } else {
                            openEmail(Engine.getInstance().getLocalizedString(
                                    "kProblemReport", "Problem Report"), "",
                                    restorePreferences("Clinic_email"));
                        }
                        break;
                    case 5:
                        Uri uri = Uri.parse("market://details?id="
                                + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,
                                uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Utility.showToastMessage(
                                    AboutActivity.this,
                                    Engine.getInstance().getLocalizedString(
                                            "kCouldnotLaunch",
                                            "Couldn't launch the market"));
                        }
                        break;

                }
            }
        });
        reccomendationTableView
                .setClickListener(new UITableView.ClickListener() {

                    public void onClick(int index) {
                        // The HTML body is turned into styled text by Html.fromHtml in openEmail.
                        // It is sent with an empty recipient so the user picks one.
                        String setBody = "<font color='#158B15'>Hi,<br><br>I downloaded this new Medical App and I am pretty impressed. You can download it from Google Play by Searching for "
                                + getResources().getString(R.string.oem_name)
                                + ".</font>";
                        openEmail(getResources().getString(R.string.oem_name)
                                + " Android App", setBody, "");
                    }
                });
        legalTableView.setClickListener(new UITableView.ClickListener() {

            @SuppressWarnings("deprecation")
            public void onClick(int index) {
                // Index 0 shows the agreement and index 1 the privacy policy. Any other index does
                // nothing.
                switch (index) {
                    case 0:
                        Engine.getInstance().showAgreementAlert(activity);
                        break;
                    case 1:
                        // Both values start as null on each click, so a viewer URL from an earlier
                        // click is never reused.
                        String privacyUrl=null;
                        String privacyUrlViewer=null;
                        if (restorePreferences("Clinic_privacy") == null
                                || restorePreferences("Clinic_privacy").equals("")) {

                            openWebView(getResources().getString(
                                    R.string.oem_privacy_policy),
                                    Engine.getInstance().getLocalizedString(
                                            "kPrivacyPolicy",
                                            "Privacy Policy"), R.drawable.key1);

                        } else {
                            privacyUrl = restorePreferences("Clinic_privacy");
                            // PDF policies are shown through an embedded document viewer
                            if(privacyUrl.contains(".pdf")){
                                try {
                                    // Encoding keeps the policy URL's own characters inside the
                                    // viewer's url parameter. For example, "a/b.pdf?x=1" becomes
                                    // "a%2Fb.pdf%3Fx%3D1".
                                    privacyUrlViewer = URLEncoder.encode(privacyUrl,"UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // If encoding threw, privacyUrlViewer stays null and the raw URL
                                // is opened directly below.
                                if(privacyUrlViewer!=null){
                                    privacyUrlViewer = "http://docs.google.com/gview?embedded=true&url="+ privacyUrlViewer;
                                }
                            }

                            // The viewer path uses the shield icon, while direct and default
                            // policy URLs use the key icon.
                            if(privacyUrlViewer!=null) {
                                openWebView(privacyUrlViewer, Engine.getInstance().getLocalizedString(
                                        "kPrivacyPolicy", "Privacy Policy"), R.drawable.shield_1);
                            }else {
                                openWebView(restorePreferences("Clinic_privacy"), Engine.getInstance().getLocalizedString(
                                        "kPrivacyPolicy", "Privacy Policy"), R.drawable.key1);
                            }
                        }
                        break;

                }

            }
        });
    }

    /**
     * This builds a chooser over mailto: handlers; any exception while building or starting it
     * ends in a short toast.
     */
    private void openEmail(String subject, String body, String toMail) {
        try {
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.setType("text/html");
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
            mailIntent.setData(Uri.parse("mailto:"));
            // EXTRA_EMAIL takes an array; an empty toMail gives one empty entry.
            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toMail});
            // The intent has NEW_TASK added before it is wrapped in the chooser.
            mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(mailIntent, Engine.getInstance().getLocalizedString("kLoaderSending", "Send email using...")));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    Engine.getInstance().getLocalizedString(
                            "kAccomplishedWithEmail",
                            "This action can only be accomplished with an email application installed on this device."),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These BaseView hooks have no work to do on this screen.
     */
    @Override
    protected void permission(String message) {

    }

    @Override
    protected void clinicreaded(String response) {

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to Engine before normal dispatch, and the super result is
        // returned unchanged.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume makes this activity Engine's timer context, so later Engine dialogs use this
        // screen.
        Engine.getInstance().setTimercontext(context);

        // The timeOver check only runs when a security PIN is set; if timeOver is already set,
        // Engine's immediate dialog is shown on this context.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
