package com.jalmeren.jalmeren.opentok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

/**
 * The video visit: the other party's video (the OpenTok session extra sessionId, joined with the
 * extra token) fills the screen under the caller's name. Hanging up ends the call; a caller that
 * waits for a result (the provider's encounter list) gets "refresh" to reload.
 */
public class TwoPartyVideoChat extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_party_video_chat);
        String caller = getIntent().hasExtra("callername") ? getIntent().getStringExtra("callername") : "";
        ((TextView) findViewById(R.id.txtCallerName)).setText(caller);
        Object meetingId = getIntent().getExtras() != null ? getIntent().getExtras().get("meetingID") : null;
        ((TextView) findViewById(R.id.txtMeeting)).setText(meetingId != null ? "Meeting " + meetingId : "");
        Subscriber subscriber = new Subscriber(this, new Stream(getIntent().getStringExtra("sessionId"), caller));
        ((FrameLayout) findViewById(R.id.layoutSubscriber)).addView(subscriber.getView());
        findViewById(R.id.btnEndCall).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("refresh", true));
            finish();
        });
    }
}
