/*
 * Shows one kind of content, chosen by which extra the intent carries. The extras are checked in
 * order: "images", then "url", then "text". Only the view for the chosen kind is made visible.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeren.jalmeren.oem.R;

/**
 * Shows a piece of content under its "title": a web page ("url"), plain text ("text"), or the
 * images of "images" (image URLs separated by commas), whichever extra it was given.
 */
public class WebOrTextOrImagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_or_text_or_images);
        // Without a "title" extra the activity keeps its default title.
        if (getIntent().hasExtra("title")) {
            setTitle(getIntent().getStringExtra("title"));
        }
        WebView webView = findViewById(R.id.webView);
        TextView txtContent = findViewById(R.id.txtContent);
        LinearLayout layImages = findViewById(R.id.layImages);

        // Images take precedence over the other extras: an intent carrying both "images" and "url"
        // shows only the images.
        if (getIntent().hasExtra("images")) {
            for (String image : getIntent().getStringExtra("images").split(",")) {
                // Entries left by stray commas are skipped. For example, "a.jpg, b.jpg," splits
                // into "a.jpg", " b.jpg" and "", which gives two images, the second trimmed.
                if (image.trim().isEmpty()) {
                    continue;
                }
                ImageView imageView = new ImageView(this);
                // Adjusting view bounds, together with full width and wrap-content height, lets
                // each image keep its aspect ratio.
                imageView.setAdjustViewBounds(true);
                layImages.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Glide.with(this).load(image.trim())
                        .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading))
                        .into(imageView);
            }
            layImages.setVisibility(View.VISIBLE);
        } else if (getIntent().hasExtra("url")) {
            // The plain WebViewClient keeps link navigation inside this WebView instead of handing
            // links to another app.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getIntent().getStringExtra("url"));
            webView.setVisibility(View.VISIBLE);
        } else {
            // The fallback when neither images nor url were given. A missing "text" extra yields
            // null, and the view is shown blank.
            txtContent.setText(getIntent().getStringExtra("text"));
            txtContent.setVisibility(View.VISIBLE);
        }
    }
}
