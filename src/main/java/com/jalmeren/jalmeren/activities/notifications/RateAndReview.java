/*
 * Collects a star rating and an optional text review for an encounter, posts them through
 * ServiceHandler.updateRating, and then routes the user onward. After a successful post, ratings
 * above three stars bring up an app-store review prompt, while lower ratings go straight home.
 * Accepting the prompt sets afterPlayStore, so that onResume finishes this screen when the user
 * comes back from the review flow or the store page. The cancel button and moveToFinish choose the
 * home screen the same way: when the newlook resource is "true", DashboardActivity for provider
 * status "C" and HomePage otherwise; when it is not, OemMain. Touches and resumes feed Engine's
 * inactivity timer and its PIN dialog.
 */
package com.jalmeren.jalmeren.activities.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.activities.DashboardActivity;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.RatingModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class RateAndReview extends BaseNewView {

    ServiceHandler serviceHandler;
    RatingBar rating_bar;
    EditText review_txt;
    TextView txtTapToStartRate;
    Context context;
    Activity activity;
    /**
     * Set only when the user accepts the store prompt. onResume reads it to leave this screen once
     * the user returns from the review flow.
     */
    boolean afterPlayStore;
    /**
     * English defaults for the UI text. In onCreate, setLocalization replaces each one with
     * Engine's localized string before any is displayed, passing the same English text as the
     * fallback.
     */
    String kTextTapAStarRate = "Tap a Star to Rate", kTextWriteAReview = "Write a Review",kTextRateCallQuality = "Rate Call Quality",kMsgPlsRateTheStars = "Please Rate the stars", kTextRate = "Rate",kMsgRatingThankYou = "Thank you! We appreciate your feedback.", kMsgLoading = "Loading...";
    ReviewManager manager;
    private ReviewInfo reviewInfo;
    /**
     * Stays empty unless the launching intent carries an "encounterID" extra, and is sent
     * unchanged to the server in rate().
     */
    String EncounterID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_review);
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(this);

        rating_bar = (RatingBar) findViewById(R.id.rating_bar);
        review_txt = (EditText) findViewById(R.id.review_txt);
        txtTapToStartRate =  findViewById(R.id.txtTapToStartRate);
        afterPlayStore = false;
        // Must run before the setText calls below, because they read the fields it fills.
        setLocalization();
        if (getIntent().hasExtra("encounterID")) {
            EncounterID = getIntent().getStringExtra("encounterID");
        }
        title.setText(kTextWriteAReview);
        // Title override, used when the oem_name resource equals the parkwaytitle resource.
        if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle))) {
            title.setText(kTextRateCallQuality);
        }
        txtNext.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.VISIBLE);
        txtNext.setText(kTextRate);
        txtTapToStartRate.setText(kTextTapAStarRate);
        txtCancel.setText("May be later");
        txtNext.setOnClickListener(view -> {
            // RatingBar reports 0 when no star has been tapped, so a zero-star rating is never
            // posted and the user gets a prompt instead.
            if (rating_bar.getRating() > 0) {
               rate();
            } else {
                Toast.makeText(RateAndReview.this, kMsgPlsRateTheStars, Toast.LENGTH_LONG).show();
            }
        });
        txtCancel.setOnClickListener(view -> {
            // Same routing as moveToFinish. finish() then removes this screen, so back from home
            // does not return to it.
            if (getResources().getString(R.string.newlook).equals("true")) {
                if (Engine.getInstance().getAsString(Engine.getInstance().providerStatus).equalsIgnoreCase("C"))
                    startActivity(new Intent(RateAndReview.this, DashboardActivity.class));
                else {
                    startActivity(new Intent(RateAndReview.this, HomePage.class));
                }
            } else {
                startActivity(new Intent(RateAndReview.this, OemMain.class));
            }
            finish();
        });
    }

    private void setLocalization() {
        kTextTapAStarRate = Engine.getInstance().getLocalizedString("kTextTapAStarRate", "Tap a Star to Rate");
        kTextWriteAReview = Engine.getInstance().getLocalizedString("kTextWriteAReview", "Write a Review");
        kTextRateCallQuality = Engine.getInstance().getLocalizedString("kTextRateCallQuality", "Rate Call Quality");
        kMsgPlsRateTheStars = Engine.getInstance().getLocalizedString("kMsgPlsRateTheStars", "Please Rate the stars");
        kTextRate = Engine.getInstance().getLocalizedString("kTextRate", "Rate");
        kMsgRatingThankYou = Engine.getInstance().getLocalizedString("kMsgRatingThankYou", "Thank you! We appreciate your feedback.");
        kMsgLoading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");
    }

    /**
     * Builds the rating as JSON of the form {"stars": n, "feedback": text}. The float rating is
     * cast to int, so a rating of 3.5 is sent as 3. Any JSONException is only printed, and
     * whatever fields were already added are still sent.
     */
    void rate() {
        JSONObject ratingJSON = new JSONObject();
        try {
            ratingJSON.put("stars", (int) rating_bar.getRating());
            ratingJSON.put("feedback", review_txt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RatingModel ratingModel = new RatingModel();
        ratingModel.setEncounterID(EncounterID);
        ratingModel.setUserID(restorePreferences("user_iD"));
        // The rating travels as a JSON string inside RatingModel, not as a number.
        ratingModel.setRating(ratingJSON.toString());
        showLoading(kMsgLoading);
        serviceHandler.updateRating(ratingModel, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Toast.makeText(RateAndReview.this, kMsgRatingThankYou, Toast.LENGTH_LONG).show();

                // Reads the bar again when the callback runs. Any value above 3 (for example 3.5,
                // 4 or 5) leads to the store prompt, while exactly 3 or less goes home.
                if (rating_bar.getRating() > 3) {
                    moveToPlayStore();
                } else {
                    moveToFinish();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the user stays on this screen with the rating still set, so tapping
                // Rate again retries the request.
                Utility.showToastMessage(activity, message);
                dismissLoading();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick one of its two buttons. OK starts
     * inAppReview, and "May be later" goes home through moveToFinish.
     */
    protected void moveToPlayStore() {
        final Dialog ratedlg = new Dialog(activity, R.style.borderless_dialog);
        ratedlg.setCancelable(false);
        ratedlg.setContentView(R.layout.ios_like_alert);

        ((TextView) ratedlg.findViewById(R.id.tvalerthead)).setVisibility(View.VISIBLE);

        ((TextView) ratedlg.findViewById(R.id.tvalertcontent)).setText("If you enjoy using this app, could you take a moment to rate it? Your feedback is very important for us.");

        TextView dialogReportButton = (TextView) ratedlg.findViewById(R.id.btnOk);
        TextView dialogMayLaterButton = (TextView) ratedlg.findViewById(R.id.btnCancel);
        dialogMayLaterButton.setText(Engine.getInstance().getLocalizedString("kMayBeLater", "May be later"));

        dialogReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratedlg.dismiss();
                // Set before the review flow takes over the screen, so the next onResume sends the
                // user home.
                afterPlayStore = true;
                inAppReview();
            }

        });

        dialogMayLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratedlg.dismiss();
                moveToFinish();
            }

        });
        ratedlg.show();
    }

    private void moveToFinish() {
        if (getResources().getString(R.string.newlook).equals("true")) {
            if (Engine.getInstance().getAsString(Engine.getInstance().providerStatus).equalsIgnoreCase("C"))
                startActivity(new Intent(RateAndReview.this,
                        DashboardActivity.class));
            else {

                startActivity(new Intent(RateAndReview.this,
                        HomePage.class));
            }
        } else {
            startActivity(new Intent(RateAndReview.this,
                    OemMain.class));
        }
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts Engine's inactivity timer for this context.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

  @Override
  public void onBackPressed() {
    // Disable back button action
  }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the user has been sent to review, any return to this activity routes home and
        // finishes it.
        if (afterPlayStore) {
            moveToFinish();
        }
        Engine.getInstance().setTimercontext(context);
        // The lock only applies when a security PIN has been set. If the timer ran out while the
        // user was away, the PIN dialog opens right away.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    /**
     * Opens the store listing for this package through the market URI scheme. If no app handles
     * that scheme, it opens the web listing for the same package in a browser.
     */
    void directToPlayStore() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());

            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        }
    }

    /**
     * Asks the Play Core review manager for a ReviewInfo, which arrives asynchronously. On success
     * it launches the review flow over this activity; on failure it falls back to
     * directToPlayStore. In both cases the screen is closed later, in onResume through
     * afterPlayStore.
     */
    void inAppReview(){
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // In-app review unavailable: open the store page instead.
                directToPlayStore();
            }
        });
    }
}
