/*
 * Plays the URI passed as the "VideoURi" intent extra with standard playback controls, and leaves
 * the BaseView entry hooks empty. On each resume it hands itself to Engine's timer, so Engine's
 * dialog can appear over it.
 */
package com.jalmeren.jalmeren.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class VideoViewactivity extends BaseView {

    Context context;
    VideoView video_view_vv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);
        context = this;

        video_view_vv = findViewById(R.id.video_view_vv);
        Intent intent_uri = getIntent();
        // Without the extra nothing is loaded and the view stays empty. With it, the string is
        // parsed as a URI and playback starts at once.
        if (intent_uri.hasExtra("VideoURi")) {
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(video_view_vv);

            video_view_vv.setMediaController(mediacontroller);
            Uri uri = Uri.parse(getIntent().getStringExtra("VideoURi"));
            video_view_vv.setVideoURI(uri);
            video_view_vv.start();
        }

        Intent intent = getIntent();
        if (intent.hasExtra("VideoURi")) {

        }
    }

    @Override
    protected void clinicreaded(String readall_qr_code) {

    }

    @Override
    protected void permission(String permission_request) {
        
    }

    @Override
    protected void handleDateEntry(Calendar calendar) {

    }

    @Override
    protected void handleHeightEntry(String mHeight) {

    }

    @Override
    protected void handleWeightEntry(String mWeight) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this screen with Engine's timer each time it comes to the front.
        Engine.getInstance().setTimercontext(context);
        // Applies only when a security PIN is set: if Engine reports timeOver, its dialog is shown
        // over this screen.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {

            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
