package com.jalmeren.jalmeren.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.videos.VideoRatingActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

/**
 * Shows the page of the "url" extra. Extras: "title", "image" (header icon) and "showtitle" (shows
 * the header), "pageZoom" (zoom controls), "textZoom" / "textZoomSmallest" (smaller text),
 * "dontShowLoading", "bottomButton" (its text; opens the rating of the "video" extra) and
 * "deviceAuthorization" with "redirectUrlTokenKey": once the page goes to a URL holding that key,
 * the screen ends and returns the URL as "redirectUrl".
 */
public class WebViewActivity extends BaseView {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        View header = findViewById(R.id.webHeader);
        if (intent.getBooleanExtra("showtitle", false)) {
            header.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.webHeaderTitle)).setText(title);
            if (intent.hasExtra("image")) {
                ((ImageView) findViewById(R.id.webHeaderImage)).setImageResource(intent.getIntExtra("image", 0));
            }
        }

        if (intent.hasExtra("bottomButton")) {
            Button bottomButton = (Button) findViewById(R.id.webBottomButton);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(intent.getStringExtra("bottomButton"));
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent rating = new Intent(WebViewActivity.this, VideoRatingActivity.class);
                    rating.putExtra("video", intent.getStringExtra("video"));
                    startActivity(rating);
                }
            });
        }

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (intent.getBooleanExtra("pageZoom", false)) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        if (intent.getBooleanExtra("textZoom", false)) {
            settings.setTextZoom(intent.getBooleanExtra("textZoomSmallest", false) ? 50 : 75);
        }

        final boolean showLoading = !intent.getBooleanExtra("dontShowLoading", false);
        final String tokenKey = intent.getBooleanExtra("deviceAuthorization", false)
                ? intent.getStringExtra("redirectUrlTokenKey") : null;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (tokenKey != null && !tokenKey.isEmpty() && url.contains(tokenKey)) {
                    Intent result = new Intent();
                    result.putExtra("redirectUrl", url);
                    setResult(RESULT_OK, result);
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (showLoading) {
                    showLoading(getLocalizedString("kMsgLoading", "Loading..."));
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }
        });

        String url = intent.getStringExtra("url");
        webView.loadUrl(url == null ? "" : url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void clinicreaded(String response) {
    }

    @Override
    protected void permission(String response) {
    }

    @Override
    protected void handleDateEntry(Calendar date) {
    }

    @Override
    protected void handleHeightEntry(String height) {
    }

    @Override
    protected void handleWeightEntry(String weight) {
    }
}
