/*
 * Runs the registration screen: on creation it binds the form, wires its listeners and header,
 * then decides whether to show the fingerprint opt-in checkbox, through the vendor SDK when the
 * manufacturer string contains "samsung" and through the platform fingerprint service otherwise.
 * Submitting, by the button or by the confirm field's editor action, runs signupprocess, which
 * validates the fields in a fixed order and, if all pass, saves the fingerprint choice to
 * preferences and calls createuser. createuser sends the email and password through ServiceHandler
 * and, on success, opens the profile page with the returned user id. The users field carries the
 * entered values from signupprocess to createuser.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import br.com.rentevia.jalmeren.api.models.User;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.EmailSignUp;
import com.jalmeren.jalmeren.model.ParkwayMSWLogin;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.views.BaseView;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

public class Parkwayregister extends BaseView{

    Context context;

    EditText username_edt,confirmPassword_edt,password_edt;
    TextView linkPrivacyPolicy, linkTermsOfUse;
    CheckBox touchid_chk;
    ServiceHandler serviceHandler;
    ApiEndpointInterface apiService;

    Button signup_btn;
    SpassFingerprint mSpassFingerprint;

    /**
     * Rebuilt on every submit attempt; createuser and its success callback read email and password
     * from it, so createuser must only run after signupprocess has filled it.
     */
    User users;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkwayregister);
        // viewfinder must run before the touch-ID checks below, because those change the
        // visibility of touchid_chk, which it looks up.
        viewfinder();
        customActionbar();

        // Both branches can only make touchid_chk visible; when hardware, enrolment or lock-screen
        // checks fail they leave it as laid out.
        if(Build.MANUFACTURER.toLowerCase().contains("samsung")){
            touchIDforsamsung();
        } else {
            touchid();
        }
    }


    @Override
    public void onBackPressed() {
        // Back picks the next screen by API level: the login screen on API 23 and up, the test
        // screen below it, the same split touchid uses to decide whether the platform fingerprint
        // service can be queried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(this, ParkwayLogin.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ParkwayTest.class);
            startActivity(intent);
        }
    }

    void customActionbar(){

        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.commonheader);
        TextView title =(TextView)getActionBar().getCustomView().findViewById(R.id.headertitle_txt);
        // The header text is set from HTML, so its white color comes from the font tag.
        title.setText(Html.fromHtml("<center><font color=\"#ffffff\">Registration</font></center>"));
    }

    void viewfinder(){

        // context is assigned first because buildService and the ServiceHandler constructor below
        // receive it.
        context=this;
        username_edt=(EditText)findViewById(R.id.username_edt);
        password_edt=(EditText)findViewById(R.id.password_edt);
        confirmPassword_edt=(EditText)findViewById(R.id.confirmPassword_edt);
        linkPrivacyPolicy=(TextView)findViewById(R.id.linkPrivacyPolicy);
        linkTermsOfUse=(TextView)findViewById(R.id.linkTermsOfUse);
        touchid_chk=(CheckBox)findViewById(R.id.touchid_chk);
        signup_btn=(Button)findViewById(R.id.signup_btn);

        apiService = ApiClient.buildService(context);
        serviceHandler = new ServiceHandler(context);

        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signupprocess();
            }
        });

        username_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_FLAG_NAVIGATE_NEXT){
                    password_edt.setFocusable(true);
                }
                return false;
            }
        });
        password_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_FLAG_NAVIGATE_NEXT){
                    confirmPassword_edt.setFocusable(true);
                }
                return false;
            }
        });
        confirmPassword_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A next or done action on the last field submits the form just like the button;
                // returning false lets the keyboard's default handling still run.
                if(actionId == EditorInfo.IME_FLAG_NAVIGATE_NEXT || actionId ==  EditorInfo.IME_ACTION_DONE){
                    signupprocess();
                }
                return false;
            }
        });
        linkTermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A terms link saved in preferences under Clinic_terms takes priority; a null or
                // empty value falls back to the fixed default page.
                if (restorePreferences("Clinic_terms") != null && !restorePreferences("Clinic_terms").equals("")) {
                    openWebView(restorePreferences("Clinic_terms"), "Terms of Use", R.drawable.empty_image);
                } else {
                    openWebView("https://www.healthgroup.example/terms-conditions", "Terms of Use", R.drawable.empty_image);

                }
            }
        });
        linkPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the terms link, using the Clinic_privacy preference.
                if (restorePreferences("Clinic_privacy") != null && !restorePreferences("Clinic_privacy").equals("")) {
                    openWebView(restorePreferences("Clinic_privacy"), "Privacy Policy", R.drawable.empty_image);
                } else {
                    openWebView("https://www.healthgroup.example/pdpa", "Privacy Policy", R.drawable.empty_image);

                }
            }
        });


    }

    void signupprocess() {
        // Checks run in order and stop at the first failure: empty email, password complexity via
        // Utility.isPasswordComplex, empty or unequal confirmation, then email format; for example
        // an empty email shows the format toast without the password ever being checked.
        users=new User();
        users.setEmail(username_edt.getText().toString());
        users.setPassword(password_edt.getText().toString());
        users.setPasswordConfirmation(confirmPassword_edt.getText().toString());
        if(users.getEmail().equals("")){
            Utility.showToastMessage(this,getResources().getString(R.string.incorrect_email_address_format));
        }
        else if(!Utility.isPasswordComplex(users.getPassword())){
            Utility.showDialog(this,"Please provide a valid password that meets the following criteria:\n1. At least 8 characters long\n2. Contains at least 1 uppercase character and 1 lowercase character\n3. Contains at least 1 number or 1 special character");
        }
        else if(users.getPasswordConfirmation().equals("") || !users.getPasswordConfirmation().equals(users.getPassword())){
            Utility.showToastMessage(this, getResources().getString(R.string.password_and_confirm_password_do_not_match));
        }
        else {
            // Format is checked last, so an empty email and a malformed one give the same message
            // but at different stages of validation.
            if(!Utility.checkEmail(users.getEmail())){
                Utility.showToastMessage(this,getResources().getString(R.string.incorrect_email_address_format));
            }
            else{
                // The choice is saved only when a detection method made the checkbox visible; when
                // unchecked, touchidcheck is stored as false and any earlier touch_email and
                // touch_pass entries are not removed.
                if(touchid_chk.getVisibility()==View.VISIBLE) {
                    storePreferences("touchidcheck", touchid_chk.isChecked());
                    if (touchid_chk.isChecked()) {
                        storePreferences("touch_email", users.getEmail());
                        storePreferences("touch_pass", users.getPassword());
                    }
                }
                createuser();
            }
        }
    }
    void touchIDforsamsung(){
        try {
            // Any SDK failure leaves the checkbox as it was: initialize errors return at once, and
            // any other exception is printed and ignored.
            Spass mSpass = new Spass();
            try {
                mSpass.initialize(this);
            } catch (SsdkUnsupportedException e) {
                return;
            } catch (UnsupportedOperationException e) {
                return;
            }
            // feature 0: fingerprint device, feature 1: existing sensor mode
            boolean isFeatureEnabled = mSpass.isFeatureEnabled(0);
            // Both features must be reported before SpassFingerprint is created; with no
            // registered finger the user gets a toast instead of the checkbox.
            if (isFeatureEnabled == true && mSpass.isFeatureEnabled(1) == true) {
                mSpassFingerprint = new SpassFingerprint(this);
                boolean isHdid = mSpassFingerprint.hasRegisteredFinger();
                if (isHdid) {
                    touchid_chk.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "For accesing Touch ID, Register at least one fingerprint in Settings", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void touchid(){

        String []perms={Manifest.permission.USE_FINGERPRINT};
        FingerprintManager fingerprintManager=null;
        KeyguardManager keyguardManager = null;

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Below API 23 nothing is checked and the checkbox stays as laid out, since the
        // fingerprint service only exists from API 23.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            fingerprintManager=(FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                return;
            }
            else {
                // The permission request is asynchronous, so the keyguard and enrolment checks
                // below run straight away rather than after the user answers request 123.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    EasyPermissions.requestPermissions(this, "This app needs access to your fingerprint",123, perms);
                }
                // Lock-screen security is checked before enrolled fingerprints, so a device
                // lacking both shows only the lock-screen toast.
                if (!keyguardManager.isKeyguardSecure()) {
                    Toast.makeText(this, "For accesing Touch ID, enable Lock screen security in Settings", Toast.LENGTH_LONG).show();
                } else {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        Toast.makeText(this, "For accesing Touch ID, Register at least one fingerprint in Settings", Toast.LENGTH_LONG).show();
                    } else {
                        touchid_chk.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    /**
     * Overrides of BaseView hooks that this screen leaves empty.
     */
    @Override
    protected void permission(String password) {

    }

    @Override
    protected void handleDateEntry(Calendar cal) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void clinicreaded(String s) {

    }
    protected void createuser() {
        // Only email and password are sent; the confirmation was already compared locally in
        // signupprocess.
        final EmailSignUp authenticate = new EmailSignUp();
        authenticate.setEmail(users.getEmail());
        authenticate.setPassword(users.getPassword());
        // The indicator is dismissed in both callbacks, so it stays up until the service answers.
        showLoading("Loading...");
        serviceHandler.createuserid(authenticate, new DataListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                // The result is cast to ParkwayMSWLogin for its user id, and the email extra is
                // read from users at callback time.
                String userid = ((ParkwayMSWLogin) result).getUserID();
                startActivity(new Intent(Parkwayregister.this, ParkwayProfilePage.class).putExtra("userid", userid).putExtra("email",users.getEmail()));
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                // The service's failure message is shown as given, and the user stays on the form
                // to try again.
                new AlertDialog.Builder(Parkwayregister.this).setMessage(message).setPositiveButton("OK", null).show();
            }
        });
    }


}
