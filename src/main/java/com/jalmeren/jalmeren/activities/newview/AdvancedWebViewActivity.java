package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

/**
 * The payment page in a web view, for the card step of registration (request 658, extras title,
 * userId, userName, clinicID, user_name, user_email, user_address, user_zipcode, user_contact,
 * protocol) and for Nexio (request 172, extra payType holding the page URL). The page ends by
 * opening a URL whose query (also after a '#' route) carries cardEnding and ccInfo, or
 * isSuccess; those are returned to the caller.
 */
public class AdvancedWebViewActivity extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_web_view);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return finishWithResult(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                finishWithResult(url);
            }
        });
        webView.loadUrl(pageUrl());
    }

    private String pageUrl() {
        if (getIntent().hasExtra("payType")) {
            return getIntent().getStringExtra("payType");
        }
        Uri.Builder builder = Uri.parse(getResources().getString(R.string.payment_options_url)).buildUpon();
        String[] keys = {"userId", "userName", "clinicID", "user_name", "user_email", "user_address", "user_zipcode", "user_contact"};
        for (String key : keys) {
            if (getIntent().hasExtra(key))
                builder.appendQueryParameter(key, getIntent().getStringExtra(key));
        }
        builder.appendQueryParameter("protocol", String.valueOf(getIntent().getIntExtra("protocol", 0)));
        return builder.build().toString();
    }

    private boolean finishWithResult(String url) {
        Uri uri = Uri.parse(url);
        String fragment = uri.getFragment();
        if (fragment != null && fragment.contains("?")) {
            uri = Uri.parse("result://page" + fragment.substring(fragment.indexOf('?')));
        }
        if (uri.isOpaque()) {
            return false;
        }
        String cardEnding = uri.getQueryParameter("cardEnding");
        String ccInfo = uri.getQueryParameter("ccInfo");
        String isSuccess = uri.getQueryParameter("isSuccess");
        if (cardEnding == null && isSuccess == null) {
            return false;
        }
        Intent data = new Intent();
        if (cardEnding != null) {
            data.putExtra("cardEnding", cardEnding);
            data.putExtra("ccInfo", ccInfo == null ? "" : ccInfo);
        }
        data.putExtra("isSuccess", isSuccess != null ? Boolean.parseBoolean(isSuccess) : cardEnding != null);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("isSuccess", false));
            super.onBackPressed();
        }
    }
}
