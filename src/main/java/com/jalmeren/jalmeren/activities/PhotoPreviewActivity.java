package com.jalmeren.jalmeren.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one picture full screen: the "photo_preview" extra (a file path or a URL) or the
 * "photo_url" extra; with "disclaimer" a note under it says the picture is for reference only.
 */
public class PhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ImageView photo = (ImageView) findViewById(R.id.photoPreview);

        String path = getIntent().hasExtra("photo_preview")
                ? getIntent().getStringExtra("photo_preview") : getIntent().getStringExtra("photo_url");
        if (path != null && !path.isEmpty()) {
            if (path.startsWith("http")) {
                Picasso.with(this).load(path).into(photo);
            } else {
                Picasso.with(this).load(new File(path)).into(photo);
            }
        }
        if (getIntent().getBooleanExtra("disclaimer", false)) {
            findViewById(R.id.photoDisclaimer).setVisibility(View.VISIBLE);
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
