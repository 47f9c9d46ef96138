/*
 * Reads an image location from the launching intent and loads it with Glide into the layout's
 * single image view, choosing a local file whenever one exists at that path.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeren.jalmeren.oem.R;

import java.io.File;

/**
 * Shows one image full screen: the extra "imagePath" is a file on this device or an image URL.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView imgView = findViewById(R.id.imgView);
        String imagePath = getIntent().getStringExtra("imagePath");
        // A missing or empty extra skips loading, so the view keeps whatever the layout gives it.
        if (imagePath != null && !imagePath.isEmpty()) {
            File imgFile = new File(imagePath);
            // When no file exists at the path, the same text goes to Glide unchanged, as a URL;
            // the placeholder drawable shows until the load ends.
            Glide.with(this)
                    .load(imgFile.exists() ? imgFile : imagePath)
                    .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading))
                    .into(imgView);
        }
    }
}
