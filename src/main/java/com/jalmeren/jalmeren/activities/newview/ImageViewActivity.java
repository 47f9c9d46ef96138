package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalmeren.jalmeren.oem.R;

/**
 * Shows one picture full screen: extra "imagePath" is a local file path or an image URL.
 */
public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView imgView = findViewById(R.id.imgView);
        String imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath != null && !imagePath.isEmpty()) {
            Glide.with(this).load(imagePath).into(imgView);
        }
        findViewById(R.id.imgClose).setOnClickListener(v -> finish());
    }
}
