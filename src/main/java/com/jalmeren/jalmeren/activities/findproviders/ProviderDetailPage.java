/*
 * Shows one message read from the launching intent: the "content" extra is turned from HTML into
 * plain text for the message view, and the "title" extra, if present, becomes a white action bar
 * title.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class ProviderDetailPage extends BaseView {
    TextView message_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detailproviderpage);

        message_detail=(TextView)findViewById(R.id.message_detail);

        if(getIntent().hasExtra("content")){
            // Html.fromHtml strips the markup, and trim removes any leading and trailing
            // whitespace from the plain text.
            String content=Html.fromHtml(getIntent().getStringExtra("content")).toString();
            message_detail.setText(content.trim());
        }

        if(getIntent().hasExtra("title")){
            ActionBar mActionBar = getActionBar();
            String mTitle = getIntent().getStringExtra("title");
            String mFont = "<font color=\"#ffffff\">";
            // The title is wrapped in white font markup and parsed as HTML, so tags inside the
            // title text are parsed too.
            mActionBar.setTitle(Html.fromHtml("<center>" + mFont + mTitle + "</font></center>"));

        }
    }

    @Override
    protected void handleDateEntry(Calendar calendar) {

    }

    @Override
    protected void handleHeightEntry(String feet) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void permission(String str) {

    }

    @Override
    protected void clinicreaded(String str) {

    }
}
