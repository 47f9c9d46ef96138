/*
 * Shows one image full-screen, with a row of three help links under it. onCreate picks the image
 * source from the launching Intent in a fixed order: a drawable resource id, then encoded image
 * bytes, then a path or URL in ImageUrl. That last source is loaded through Picasso or through the
 * inner ImageDownloaderTask, depending on a string resource flag. finding wires the views and sets
 * the link labels, and onClicK attaches handlers that branch on the same Engine card flag.
 * onResume and onPause report the screen's state to ActivityIsOn, and onResume also re-checks the
 * PIN timeout.
 */
package com.jalmeren.jalmeren.activities.messaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * Image viewer built on BaseNewView; the empty overrides below leave those base-class hooks doing
 * nothing on this screen.
 */
public class ChatImage extends BaseNewView {
    ImageView chat_image;
    /**
     * Set only by ImageDownloaderTask after it fills the view, so pinch-zoom is attached only on
     * the download path.
     */
    PhotoViewAttacher mAttacher;
    TextView txtAboutCard, txtLowestPrice, txtTermsOfUse;
    String photoUrl;
    LinearLayout layoutBelowText;
    /**
     * Holds the activity itself; assigned in finding() and read by the click handlers and
     * onResume.
     */
    Context context;

    @Override
    protected void clinicreaded(String clinicName) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        // Default title, replaced below when the Intent carries "Title".
        title.setText("Photo");
        finding();
        onClicK();
        if (getIntent().hasExtra("ImageUrl")) {
            // Stays null when the extra is absent; both loading paths below accept null, since the
            // file check uses an empty path and the download returns no bitmap.
            photoUrl = getIntent().getStringExtra("ImageUrl");
        }
        if (getIntent().hasExtra("Title")) {
            title.setText(getIntent().getStringExtra("Title"));
        }

        // The sources are exclusive and checked in priority order: a drawable id wins over
        // ImageByteArray, which wins over ImageUrl.
        if (getIntent().hasExtra("drawable")) {
            try {
                // Any exception from the lookup is only printed, and the view keeps whatever it
                // already had.
                chat_image.setImageResource(getIntent().getIntExtra("drawable", 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getIntent().hasExtra("ImageByteArray")) {
            try {
                byte[] byteArray = getIntent().getByteArrayExtra("ImageByteArray");
                // A null array ends in the catch, and data BitmapFactory cannot decode gives a
                // null bitmap that leaves the view empty.
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                chat_image.setImageBitmap(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Compares a string resource against the literal "true"; any other value selects the
            // manual AsyncTask download.
            if (getResources().getString(R.string.newlook).equals("true")) {
                // A local file is preferred; otherwise the value is treated as a remote URL
                File localPhoto = new File(photoUrl == null ? "" : photoUrl);
                // For example, an absolute path to an existing image file loads from disk, while a
                // web address fails exists() and goes to the remote branch; a null or empty value
                // loads nothing.
                if (localPhoto.exists()) {
                    Picasso.with(this)
                            .load(localPhoto)
                            .placeholder(R.drawable.img_placeholder_loading)
                            .error(R.drawable.img_placeholder_loading)
                            .into(chat_image);
                } else if (!TextUtils.isEmpty(photoUrl)) {
                    Picasso.with(this)
                            .load(photoUrl)
                            .placeholder(R.drawable.img_placeholder_loading)
                            .error(R.drawable.img_placeholder_loading)
                            .into(chat_image);
                }

            } else {
                Drawable loadingPlaceholder = ChatImage.this.getResources().getDrawable(R.drawable.img_placeholder_loading);
                // The task holds the view weakly and falls back to this placeholder when no bitmap
                // arrives.
                ImageDownloaderTask imgeDownloadTask = new ImageDownloaderTask(chat_image, loadingPlaceholder);
                imgeDownloadTask.execute(photoUrl);
            }
        }
    }

    private void onClicK() {
        txtAboutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Engine's card flag "s" (any case) picks one set of destinations for all three
                // links; finding() relabels the texts with the same test, so each label matches
                // its target.
                if (Engine.getInstance().prescriptionSavingsCard.equalsIgnoreCase("s")) {
                    Engine.getInstance().openURL(context, "Rx Compare Tool", "http://www1.singlecare.com/bonumhealth");
                } else {
                    Engine.getInstance().openURL(context, "About Card", "https://familywize.org/resources/help-faqs");
                }
            }
        });
        txtLowestPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Engine.getInstance().prescriptionSavingsCard.equalsIgnoreCase("s")) {
                    Engine.getInstance().openURL(context, "Terms and Conditions", "https://www1.singlecare.com/terms-and-conditions");
                } else {
                    // Unlike the other branches, this one shows an in-app alert instead of opening
                    // a page.
                    Engine.getInstance().iosLikeAlert(context, "You will always receive the lowest price between FamilyWize and the pharmacy retail price.");
                }
            }
        });
        txtTermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Engine.getInstance().prescriptionSavingsCard.equalsIgnoreCase("s")) {
                    Engine.getInstance().openURL(context, "FAQ’s", "https://www1.singlecare.com/help");
                } else {
                    Engine.getInstance().openURL(context, "Terms of use", "https://familywize.org/terms-of-use");
                }
            }
        });

    }

    private void finding() {
        // Must be set before any click or onResume, because both pass it to Engine; onCreate calls
        // this method first.
        context = this;
        chat_image = findViewById(R.id.chat_image);
        txtAboutCard = findViewById(R.id.txtAboutCard);
        txtLowestPrice = findViewById(R.id.txtLowestPrice);
        txtTermsOfUse = findViewById(R.id.txtTermsOfUse);
        layoutBelowText = findViewById(R.id.layoutBelowText);
        if (getIntent().hasExtra("fromChat")) {
            // Screens opened from chat hide the whole links row.
            layoutBelowText.setVisibility(View.GONE);
        }
        if (Engine.getInstance().prescriptionSavingsCard.equalsIgnoreCase("s")) {
            txtTermsOfUse.setText("FAQ’s");
            txtLowestPrice.setText("Terms and Conditions");
            txtAboutCard.setText("Rx Compare Tool");
        }
    }

    @Override
    protected void permission(String message) {

    }

    @Override
    protected void handleHeightEntry(String cm) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void handleDateEntry(Calendar date) {

    }

    /**
     * Runs downloadBitmap off the main thread and applies the result on it, holding the view
     * through a WeakReference so the view can be collected before the download ends.
     */
    class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        Drawable placeholder;
        private final WeakReference<ImageView> imageViewReference;

        public ImageDownloaderTask(ImageView imageView, Drawable placeholder) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.placeholder = placeholder;
        }


        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first argument is used; onCreate passes exactly one value, photoUrl.
            return downloadBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task's result is discarded, so the placeholder is shown instead.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();

                // Null once the view has been garbage-collected, in which case nothing is applied.
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(placeholder);
                    }
                    // Attached after the drawable is set, so zoom and pan act on either the image
                    // or the placeholder.
                    mAttacher = new PhotoViewAttacher(imageView);
                }
            }
        }

        /**
         * Returns null for a null or empty URL, a status other than 200, or any exception;
         * decodeStream itself also returns null for data it cannot decode.
         */
        private Bitmap downloadBitmap(String url) {
            if (url != null && !url.equals("")) {
                HttpURLConnection urlConnection = null;
                try {
                    URL uri = new URL(url);
                    urlConnection = (HttpURLConnection) uri.openConnection();
                    // getResponseCode performs the request, so connection errors land in the catch
                    // below.
                    int statusCode = urlConnection.getResponseCode();
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        return null;
                    }

                    InputStream inputStream = urlConnection.getInputStream();
                    if (inputStream != null) {
                        return BitmapFactory.decodeStream(inputStream);
                    }
                } catch (Exception e) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    Log.w("ImageDownloader", "Error downloading image from " + url);
                } finally {
                    // Runs after decodeStream finishes, because the return value is computed
                    // before finally executes.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks a messaging screen as in front; paired with messageactivityPaused in onPause.
        ActivityIsOn.getInstance().messageactivityResumed();
        Engine.getInstance().setTimercontext(context);
        // The timeout matters only when a security PIN is stored; if Engine's timeOver is already
        // set, immediateStartDialog is called right away.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityIsOn.getInstance().messageactivityPaused();
    }

}
