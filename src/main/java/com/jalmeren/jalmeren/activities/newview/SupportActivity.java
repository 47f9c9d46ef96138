/*
 * Shows clinic support contacts and lets the user call or email support, with labels localized
 * through Engine. The phone number, its display prefix and the email come from saved preferences,
 * and each button acts only when its value is non-empty. A call first shows a confirmation dialog,
 * then hands the number to the system dialer; email opens a chooser for a mailto intent. Every
 * touch restarts the app's inactivity timer. On resume, a PIN dialog is raised if a PIN is set and
 * the timer has run out.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class SupportActivity extends AppCompatActivity {
    TextView txtSupport, txtHeader;
    FrameLayout fabCallLayout, fabMailLayout;
    ImageView imgBack, imgBg;
    String supportPhoneNumber, phoneNumberPrefix, supportEmail;
    Activity activity;
    Context context;
    /**
     * Button texts for the call dialog; the English defaults apply until setLocalization replaces
     * them.
     */
    String call = "Call", cancel = "Cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        findings();
        // initials must run before setLocalization, which needs the context it assigns to resolve
        // the custom colors.
        initials();
        setLocalization();
        listeners();
    }

    private void setLocalization() {
        call = Engine.getInstance().getLocalizedString("kMsgCall", "Call");
        cancel = Engine.getInstance().getLocalizedString("kCancel", "Cancel");
        Engine.getInstance().setLanguageForTextView(txtHeader, "kSupport");

        // Custom tinting is switched by a string resource and is applied only when that resource
        // reads exactly true.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            txtHeader.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

    }


    private void listeners() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fabCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (supportPhoneNumber != null && !supportPhoneNumber.isEmpty()) {
                    callBoxAlert(supportPhoneNumber, phoneNumberPrefix);
                }
            }
        });

        fabMailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (supportEmail != null && !supportEmail.isEmpty()) {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the
                    // subject is prefilled with Support.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("message/rfc822");
                    intent.setData(Uri.parse("mailto:" + supportEmail));
                    intent.putExtra(Intent.EXTRA_EMAIL, supportEmail);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Support");
                    startActivity(Intent.createChooser(intent, "Send Email"));
                }
            }
        });

    }

    private void initials() {

        context = this;
        activity = this;
        Engine.getInstance().restorePreferences(activity, "Clinic_supportPhoneDesc");
        supportPhoneNumber = Engine.getInstance().restorePreferences(activity, "Clinic_supportPhoneNumber");
        phoneNumberPrefix = Engine.getInstance().restorePreferences(activity, "Clinic_phoneNumberPrefix");
        supportEmail = Engine.getInstance().restorePreferences(activity, "Clinic_supportEmail");

        String oemName = getResources().getString(R.string.oem_name);
        if (oemName.equals("HiDoc")) {
        }

        txtSupport.setText(Engine.getInstance().setLanguageValue("kSupportMessage"));
    }

    private void findings() {
        txtSupport = (TextView) findViewById(R.id.txtSupport);
        fabCallLayout = (FrameLayout) findViewById(R.id.fabCallLayout);
        fabMailLayout = (FrameLayout) findViewById(R.id.fabMailLayout);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBg = (ImageView) findViewById(R.id.imgSupport);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only Call or Cancel closes it.
     * Any exception while building it is printed and no dialog is shown.
     */
    private void callBoxAlert(String phoneNumber, String phoneNumberPrefix) {
        try {
            final Dialog notificationMessage = new Dialog(this, R.style.borderless_dialog);
            notificationMessage.setCancelable(false);
            notificationMessage.setContentView(R.layout.call_box_alert);
            TextView show = (TextView) notificationMessage.findViewById(R.id.txtPhoneNumber);
            TextView txtCall = (TextView) notificationMessage.findViewById(R.id.txtCall);
            TextView txtCancel = (TextView) notificationMessage.findViewById(R.id.txtCancel);

            txtCall.setText(call);
            txtCancel.setText(cancel);

            // The prefix is only displayed; a null prefix shows the number alone.
            if (phoneNumberPrefix != null) {
                show.setText(phoneNumberPrefix + " " + phoneNumber);
            } else {
                show.setText(phoneNumber);
            }
            txtCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notificationMessage.dismiss();
                    String uri = "tel:" + phoneNumber.trim();
                    // ACTION_DIAL opens the dialer with the trimmed number, without the prefix,
                    // filled in; the user still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);

                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notificationMessage.dismiss();
                }
            });
            notificationMessage.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs for every touch before normal dispatch, restarting the inactivity timer.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // The timeout check applies only when a security PIN has been set; a timed-out session
        // then gets the PIN dialog.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
