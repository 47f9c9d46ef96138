package com.jalmeren.jalmeren;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows an HTML page the app was given as text (extra Jsoncontent), e.g. an appointment's previsit
 * answers, under the extra title.
 */
public class SampleWebview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        if (getActionBar() != null && getIntent().hasExtra("title")) getActionBar().setTitle(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("Jsoncontent");
        webView.loadDataWithBaseURL(null, content != null ? content : "", "text/html", "UTF-8", null);
    }
}
