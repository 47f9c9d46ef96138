package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmeren.jalmeren.oem.R;

/**
 * Shows content that Engine.openContentWithCallback hands over under "title": a web page
 * ("url"), plain text ("text") or pictures ("images", URLs separated by commas).
 */
public class WebOrTextOrImagesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_or_text_or_images);
        TextView txtTitle = findViewById(R.id.txtTitle);
        WebView webView = findViewById(R.id.webView);
        TextView txtContent = findViewById(R.id.txtContent);
        LinearLayout layImages = findViewById(R.id.layImages);
        txtTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());

        if (getIntent().hasExtra("url")) {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getIntent().getStringExtra("url"));
        } else if (getIntent().hasExtra("images")) {
            layImages.setVisibility(View.VISIBLE);
            for (String image : getIntent().getStringExtra("images").split(",")) {
                if (image.trim().isEmpty())
                    continue;
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                layImages.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Glide.with(this).load(image.trim()).into(imageView);
            }
        } else {
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(getIntent().getStringExtra("text"));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
