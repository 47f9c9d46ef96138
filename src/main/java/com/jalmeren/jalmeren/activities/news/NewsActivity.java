/*
 * Wires three tables from NewsView to links: social pages and videos, health news sites, and
 * public health agencies. Every web link opens in WebViewActivity through openWebView. Social
 * links prefer clinic-specific addresses saved in preferences. Touches and resuming the screen
 * feed Engine's inactivity timer, which can ask for the security PIN again.
 */
package com.jalmeren.jalmeren.activities.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.videos.VideoCategoriesActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.news.NewsView;

public class NewsActivity extends NewsView {
    Context context;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The table views are set up by NewsView before this code runs, since super.onCreate comes
        // first. Any position without a case does nothing.
        jalmeRenTableView.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        // A saved clinic link is used when it is neither null nor empty, or else
                        // the app's default link. Social pages open with showTitle false.
                        if(restorePreferences("Clinic_facebook")!=null&&!restorePreferences("Clinic_facebook").equals(""))
                            openWebView(restorePreferences("Clinic_facebook"), Engine.getInstance().getLocalizedString("kFacebook", "Facebook"),false);
                        else
                            openWebView(getResources().getString(R.string.oem_facebook_link), Engine.getInstance().getLocalizedString("kFacebook", "Facebook"),false);
                        break;

                    case 1:
                        // Same rule as the Facebook row, using the "Clinic_twitter" preference and
                        // the default Twitter link.
                        if(restorePreferences("Clinic_twitter")!=null&&!restorePreferences("Clinic_twitter").equals(""))
                            openWebView(restorePreferences("Clinic_twitter"), Engine.getInstance().getLocalizedString("kTweets", "Tweets"),false);
                        else
                            openWebView(getResources().getString(R.string.oem_twitter), Engine.getInstance().getLocalizedString("kTweets", "Tweets"),false);
                        break;

                    case 2:
                        startActivity(new Intent(NewsActivity.this, VideoCategoriesActivity.class));
                        break;
                }
            }
        });

        newsTableView.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        // News and agency pages open with showTitle true, unlike the social pages.
                        openWebView("http://edition.cnn.com/HEALTH", Engine.getInstance().getLocalizedString("kCNNHealth", "CNN Health"), true);
                        break;
                    case 1:
                        openWebView("http://www.nytimes.com/pages/health/index.html", Engine.getInstance().getLocalizedString("kNewYorkTimeHealth", "New York Times Health"), true);
                        break;
                }
            }
        });
        federalTableView.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        //PubMed
                        openWebView("http://www.ncbi.nlm.nih.gov/pubmed", Engine.getInstance().getLocalizedString("kPubMed", "PubMed"), true);
                        break;
                    case 1:
                        openWebView("http://cdc.gov/", Engine.getInstance().getLocalizedString("kCenterDiseaseControl","Center for Disease Control"), true);
                        break;
                    case 2:
                        openWebView("http://www.fda.gov/", Engine.getInstance().getLocalizedString("kFoodDrugAdministration","Food & Drug Administration"), true);
                        break;
                    case 3:
                        openWebView("http://www.nih.gov/", Engine.getInstance().getLocalizedString("kNationalInstituteHealth","National Institute of Health"), true);
                        break;
                }
            }
        });
    }

    private void openBrowser(String url) {
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Every link goes through here with the same header image; showTitle becomes the "showtitle" extra.
     */
    private void openWebView(String uri, String title, boolean showTitle) {

        Intent openBrowser = new Intent(this, WebViewActivity.class);
        openBrowser.putExtra("title", title);
        // Passed as a drawable resource ID, an int, not as an image.
        openBrowser.putExtra("image", R.drawable.satellite);
        openBrowser.putExtra("url", uri);
        openBrowser.putExtra("showtitle", showTitle);
        startActivity(openBrowser);
    }

    @Override
    protected void clinicreaded(String result) {

    }


    @Override
    protected void permission(String string) {

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts Engine's inactivity timer before the event goes on to the normal
        // dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the timer on each resume.
        Engine.getInstance().setTimercontext(context);
        // TextUtils.isEmpty treats both null and "" as no PIN, and the timeout check is then
        // skipped.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                // The timer has already run out while a PIN is set, so the PIN dialog is shown at
                // once.
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

}
