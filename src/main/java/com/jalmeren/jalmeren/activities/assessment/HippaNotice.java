/*
 * Shows a privacy notice in a WebView with JavaScript on, file-URL cross access off and zoom
 * controls on. It loads the URL saved under the "Clinic_privacy" preference, or a fixed Google
 * Docs viewer link to a PDF when none is saved. A progress dialog stays up until the first page
 * finishes loading. Each touch calls Engine.timeHandlingStart.
 */
package com.jalmeren.jalmeren.activities.assessment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class HippaNotice extends Activity {
    WebView webView;
    Context context;
	ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hippanotice);
        context=this;
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.current_oem_menu_color)));
        webView = (WebView) findViewById(R.id.hippowebview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings settings = webView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        // restorePreferences gives "" for a missing key and null if reading fails, and both cases
        // fall through to the default notice.
        if (restorePreferences("Clinic_privacy") != null && !restorePreferences("Clinic_privacy").equals("")) {
            webView.loadUrl(restorePreferences("Clinic_privacy"));
        } else {
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.clinic-docs.example/notice/PrivacyRights_eng.pdf");
        }
        // loadUrl is asynchronous, so the client set below, still inside onCreate, still receives
        // onPageFinished for that load and dismisses the dialog.
        progressDialog=new ProgressDialog(HippaNotice.this);
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient(){
             @Override
             public void onPageFinished(WebView view, String url) {
                 super.onPageFinished(view, url);
                 progressDialog.dismiss();
             }
         });
    }

    public String restorePreferences(String Key) {
        try{
            // The "user" file is read in private mode.
            SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
            return settings.getString(Key, "");
        }catch (Exception e){
            return null;
        }   }
    @Override
    public boolean dispatchTouchEvent(MotionEvent touchevent) {
        // Each touch calls Engine's timeHandlingStart before the WebView handles it.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(touchevent);
    }
}
