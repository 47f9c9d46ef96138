/*
 * Shows a web page in a WebView and returns the user's choice to the launching screen. The page
 * URL, a pharmacy list and a distance all come from one JSON string held by Engine. onCreate binds
 * the views, then init parses the JSON and starts the page load, then onClick wires three buttons
 * to finishingActivity with codes 1 (cancel), 2 (accept) and 3 (no thanks). A loading dialog is
 * shown when the load begins and dismissed by whichever page or progress callback comes first.
 */
package com.jalmeren.jalmeren.activities.webView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.controllers.HelveticaBoldTextview;
import com.jalmeren.jalmeren.controllers.HelveticaRegularTextview;
import com.jalmeren.jalmeren.newModel.pharmacySearch.DoordashRequest;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorDashViewActivity extends AppCompatActivity {

    Activity activity;
    Context context;
    WebView webView;
    HelveticaBoldTextview txtAccept,txtNoThanks;
    HelveticaRegularTextview txtCancel,txtTitle;
    /**
     * Starts empty and is filled only when the JSON has a "pharmacies" key, so without it Accept
     * shows a toast instead of finishing.
     */
    List<DoordashRequest.Pharmacy> pharmacyList =new ArrayList<>();
    /**
     * Stays 0 unless the JSON has a "pharmacies" key, and is returned only on Accept.
     */
    int distance =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_dash_view);
        // find must run before init because loadWebView uses webView; init sets activity, which
        // the Accept toast and showLoading use.
        find();
        init();
        onClick();
    }

    private void onClick() {
        txtCancel.setOnClickListener(v -> {
            finishingActivity(1);
        });
        txtAccept.setOnClickListener(v -> {
            // Accept is refused while the list is empty, so code 2 always returns at least one
            // pharmacy.
            if(pharmacyList.size()>0){
                finishingActivity(2);
            }else{
                Toast.makeText(activity, "Pharmacy list is empty", Toast.LENGTH_SHORT).show();
            }
        });
        txtNoThanks.setOnClickListener(v -> {
            finishingActivity(3);
        });
    }

    private void find() {
        txtAccept = findViewById(R.id.txtAccept);
        txtCancel = findViewById(R.id.txtCancel);
        txtNoThanks = findViewById(R.id.txtNoThanks);
        txtTitle = findViewById(R.id.txtTitle);
        webView = findViewById(R.id.webView);
        // The flag is a string resource compared with the literal "true", not a boolean resource.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
            txtCancel.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
        }
    }

    private void init() {
        activity = DoorDashViewActivity.this;
        context = DoorDashViewActivity.this;
        try {
            // The string is parsed twice: org.json tests which keys exist, then Gson maps the same
            // text onto DoordashData. Malformed JSON throws before either branch runs, so nothing
            // loads and the list stays empty.
            JSONObject json = new JSONObject(Engine.getInstance().doorDashForPharmacy);
            if(json.has("pharmacies")){
               DoordashRequest.DoordashData doordashData =
                       new Gson().fromJson(Engine.getInstance().doorDashForPharmacy, DoordashRequest.DoordashData.class);
                pharmacyList = doordashData.getPharmacies();
                distance = doordashData.getDistanceInMiles();
            }
            // The URL is loaded whether or not pharmacies were present.
            if(json.has("doorDashUrl")){
                loadWebView(json.getString("doorDashUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadWebView(final String doorDashUrl) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // Each loadWebView call installs a new client, so this flag starts false again for
            // every attempt.
            boolean checkOnPageStartedCalled = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every navigation inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("webviewURL Start", url + "");
                checkOnPageStartedCalled = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("webviewURL", url + "");
                // If the page finishes before onPageStarted has fired on this client, loadWebView
                // runs again. That installs a fresh client, reloads the first URL and shows the
                // loading dialog again.
                if (checkOnPageStartedCalled) {
                    Engine.getInstance().dismissLoading();
                } else {
                    // the page finished without a start callback, so load the original URL again
                    loadWebView(doorDashUrl);
                }

            }

        });
        // The load is asynchronous, so the callbacks that dismiss the dialog run after showLoading
        // below has shown it.
        webView.loadUrl(doorDashUrl);
        Engine.getInstance().showLoading(activity, Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Either this check or onPageFinished can close the dialog, so dismissLoading may
                // be called twice for one page.
                if (progress == 100) {
                    Engine.getInstance().dismissLoading();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The launching intent is reused as the result data, with one flag added per code. Every code,
     * including one other than 1 to 3, returns RESULT_OK, so the caller must tell outcomes apart
     * by the extras.
     */
    void finishingActivity(int i){
        Intent intent = getIntent();
        if (i==1){
            intent.putExtra("Cancel",true);
        }else if (i==2){
            intent.putExtra("isSuccess",true);
            intent.putExtra("distance",distance);
            intent.putExtra("pharmacyIds", (Serializable) pharmacyList);
        }else if(i==3){
            intent.putExtra("noThanks",true);
        }
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
