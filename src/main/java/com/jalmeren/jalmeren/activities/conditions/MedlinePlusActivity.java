/*
 * Shows an HTML summary passed in the intent inside a WebView, titled from the "title" extra, with
 * a "More..." action that opens the "url" extra in a separate web view offering page zoom.
 */
package com.jalmeren.jalmeren.activities.conditions;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.conditions.MedlinePlusView;

import java.util.ArrayList;

public class MedlinePlusActivity extends MedlinePlusView {
    String summary;
    String url;
    WebView webView;
    Bundle extras;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        webView = findViewById(R.id.webView);
        if (getIntent().hasExtra("summary")) {
            summary = getIntent().getStringExtra("summary");

        }
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            getWindow().setTitle(title);
            setTitle(title);
        }
        // The summary is loaded as HTML text with no base URL; the "url" extra is kept only for
        // the More action.
        webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading indicator once the page has finished loading.
                dismissLoading();
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem log = menu.add(Engine.getInstance().getLocalizedString("kMoreDot", "More..."));
        log.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its localized title, ignoring case; without a "title" extra the
        // opened page is titled "Condition Search".
        if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kMoreDot", "More..."))) {
            ArrayList<String> options = new ArrayList<>();
            options.add("pageZoom");
            String title = "";
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            } else {
                title = Engine.getInstance().getLocalizedString("kConditionSearch", "Condition Search");
            }
            openWebView(url, title, R.drawable.conditions, options);
        }
        return false;
    }

    /**
     * Both hooks from the base view are implemented with empty bodies here.
     */
    @Override
    protected void clinicreaded(String title) {
    }

    @Override
    protected void permission(String title) {
    }
}
