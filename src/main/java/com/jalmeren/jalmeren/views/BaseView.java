/*
 * Abstract Activity base that rebuilds the signed-in user from the private "user"
 * SharedPreferences file in onCreate and prepares a delayed passcode-lock runnable. The
 * loading-dialog helpers share progressDialog: each show first calls dismissLoading, and every
 * dismissal of a showing dialog restarts the two-minute countdown to the lock screen. The picker
 * methods build wheel dialogs whose Done buttons write into the caller's Calendar or format a
 * string, then call the abstract handleDateEntry, handleHeightEntry or handleWeightEntry.
 * checkPermission records each request code in a map that onRequestPermissionsResult resolves into
 * a call to the abstract permission(type). The REST and user listener callbacks have empty bodies
 * for subclasses to override.
 */
package com.jalmeren.jalmeren.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.PhotoPreviewActivity;
import com.jalmeren.jalmeren.activities.SecurityLockActivity;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.managers.DateArrayAdapter;
import com.jalmeren.jalmeren.managers.DateNumericAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.Tweet;
import br.com.rentevia.jalmeren.api.models.User;
import br.com.rentevia.jalmeren.api.resourcelisteners.UserListener;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Base of the app's screens: the signed-in user, the "user" preferences, the loading dialog, the
 * wheel pickers whose results come back through handleDateEntry / handleHeightEntry /
 * handleWeightEntry, and empty REST listener callbacks that screens override.
 */
public abstract class BaseView extends Activity implements UserListener {

    /**
     * Delay in milliseconds (120000 ms, two minutes) that dismissLoading waits before running
     * userPasscodeRunnable.
     */
    protected final int PASSCODE_SHOW_DELAY = 120000;
    /** Request codes of the image pickers; screens match them in onActivityResult. */
    protected static final int REQUEST_CODE_PICK_IMAGE = 200;
    protected static final int GOVERNMENT_GALLERY = 372;

    /** The signed-in user; its id is the stored "loginUserId", its email the stored "loginUserName". */
    protected User user;
    /**
     * Set by showLoading (null when newLoadingDialog fails) and by showCustomLoading;
     * dismissLoading only acts when it is non-null and showing.
     */
    protected CustomProgressDialog progressDialog;
    /** Message view of the dialog shown by showCustomLoading, for upload progress text. */
    protected TextView textProgressDialog;

    protected int oemId;
    /**
     * Created in onCreate, posted by dismissLoading and cleared in onDestroy; the handler is bound
     * to the main looper because onCreate runs on the UI thread.
     */
    protected Handler userPasscodeHandler;
    protected Runnable userPasscodeRunnable;

    protected abstract void clinicreaded(String response);

    /**
     * Called with the same type string given to checkPermission, once all permissions for that
     * type are granted, either at once or after the system dialog.
     */
    protected abstract void permission(String response);

    /**
     * Receives the same Calendar object the picker was given, already changed in place by
     * dateWheels, monthandyear or hourEntry.
     */
    protected abstract void handleDateEntry(Calendar date);

    /**
     * Receives "170 cm" in metric mode, or a feet-and-inches string such as 5' 8" otherwise.
     */
    protected abstract void handleHeightEntry(String height);

    /**
     * Receives the whole number, one decimal and the unit, for example "65.5 kg".
     */
    protected abstract void handleWeightEntry(String weight);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restorePreferences returns "" for keys never stored, so before sign-in the user id and
        // email are empty strings rather than null.
        user = new User();
        user.setUserId(restorePreferences("loginUserId"));
        user.setEmail(restorePreferences("loginUserName"));

        // The passcode prompt: armed again after each loading dialog closes (see dismissLoading).
        userPasscodeHandler = new Handler();
        // Only created here; nothing in onCreate posts it, so no prompt runs until a loading
        // dialog has been dismissed.
        userPasscodeRunnable = new Runnable() {
            @Override
            public void run() {
                // The conditions are read when the runnable fires, not when it is posted, so
                // clearPreferences(true) in the meantime (empty passcode, flag false) stops the
                // lock screen from opening.
                if (!isFinishing() && restorePreferencesBoolean("shouldShowPasscode")
                        && !TextUtils.isEmpty(restorePreferences("passcode"))) {
                    startActivity(new Intent(BaseView.this, SecurityLockActivity.class));
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Removes a pending prompt so a runnable posted up to two minutes earlier does not fire
        // after the activity is gone.
        if (userPasscodeHandler != null && userPasscodeRunnable != null) {
            userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- preferences ("user" file)

    public void storePreferences(String key, String value) {
        // commit() writes synchronously, so a restorePreferences call right after sees the new
        // value; its boolean result is ignored.
        SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * value is auto-unboxed for putBoolean, so a null Boolean throws NullPointerException.
     */
    public void storePreferences(String key, Boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /** "" for a missing key, null if the read fails (for example the key holds a boolean). */
    public String restorePreferences(String key) {
        // Callers that test the result with isEmpty must allow for null, which comes back when the
        // stored value is not a String.
        try {
            return getSharedPreferences("user", MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            return null;
        }
    }

    /** false for a missing key or when the read fails. */
    public Boolean restorePreferencesBoolean(String key) {
        try {
            // The false default comes from getBoolean for a missing key; a key holding a string
            // makes getBoolean throw and the catch also returns false.
            return getSharedPreferences("user", MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears the signed-in user's preferences on sign-out.
     *
     * @param shouldUpdatePasscode also clears the passcode, its display flag and the clinic ID
     */
    protected void clearPreferences(boolean shouldUpdatePasscode) {
        // Keys are overwritten with "" rather than removed, so restorePreferences returns "" for
        // them either way.
        storePreferences("fbScreenName", "");
        storePreferences("fbBirthday", "");
        storePreferences("fbGender", "");
        // Unlike the other keys, the localization id is reset to "1" instead of being emptied.
        storePreferences("localizationId", "1");

        storePreferences("birthday", "");
        storePreferences("gender", "");

        storePreferences("fbFirstName", "");
        storePreferences("fbLastName", "");
        storePreferences("name", "");
        // Engine is a singleton whose fields outlive this activity, so its cached user data is
        // cleared alongside the stored keys.
        Engine.getInstance().email = "";

        storePreferences("loginUserId", "");

        // With ms emptied, isMetric returns false until ms is set to "1" again.
        Engine.getInstance().ms = "";
        Engine.getInstance().extraData = "";
        // Makes isLoggedIn return false from here on.
        storePreferences("logged", false);

        Engine.getInstance().profileImageUrl = "";
        storePreferences("profileLocalImageUrl", "");

        storePreferences("parentCareReceiverUserId", "");
        storePreferences("parentCareReceiverEmail", "");
        storePreferences("parentCareReceiverImageUrl", "");
        storePreferences("parentCareReceiverLocalImageUrl", "");

        storePreferences("screenName", "");

        storePreferences("shouldCheckForUpgrade", true);
        storePreferences("fbLogged", "");
        Engine.getInstance().image_uRL = "";

        Engine.getInstance().CCinfodetail = "";
        // When false, the passcode stays stored and the lock prompt can still appear for the next
        // user session; when true, the runnable's check fails on the empty passcode.
        if (shouldUpdatePasscode) {
            storePreferences("passcode", "");
            storePreferences("shouldShowPasscode", false);
            storePreferences("clinicID", "");
        }
        // The device token is emptied whatever shouldUpdatePasscode is.
        storePreferences("deviceToken", "");

        Engine.getInstance().user_zipcode = "";

        storePreferences("zipCodeDrugSettings", "");
        storePreferences("quantityDrugSettings", "");
        storePreferences("distanceDrugSettings", "");
        // Keeps the in-memory user in step with the emptied "loginUserId" key.
        user.setUserId("");
    }

    protected boolean isLoggedIn() {
        // Reads the flag that clearPreferences sets to false; a key never stored also gives false.
        return restorePreferencesBoolean("logged");
    }

    /** Metric only when Engine.ms is exactly "1". */
    public boolean isMetric() {
        // "1" gives true; "0", "" or a null ms give false.
        return Engine.getInstance().ms != null ? Engine.getInstance().ms.equals("1") : false;
    }

    // ---------------------------------------------------------------- loading dialog

    /**
     * Any dialog already showing is dismissed first. After 45 s the dialog becomes cancelable and
     * cancelling it closes the screen.
     */
    public void showLoading(final String message) {
        // Called on the caller's thread, so replacing a showing dialog also restarts the passcode
        // countdown.
        dismissLoading();
        if (!isFinishing()) {
            // When called on the UI thread the runnable runs at once; from another thread,
            // progressDialog is only assigned once the UI thread runs it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null result leaves progressDialog null, and dismissLoading then does
                    // nothing.
                    progressDialog = newLoadingDialog(BaseView.this, message);
                }
            });
        }
    }

    /**
     * Shows a loading dialog on activity. After 45 s it becomes cancelable, and cancelling it
     * closes the activity. Null if it can't be shown.
     */
    public static CustomProgressDialog newLoadingDialog(final Activity activity, String message) {
        try {
            // Static so other activities can show the same dialog; the caller owns the returned
            // dialog and must dismiss it.
            final CustomProgressDialog dialog = new CustomProgressDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progress_dialog);
            // Not cancelable at first, so the back key cannot close it during the first 45
            // seconds.
            dialog.setCancelable(false);
            // The message view id comes from the com.chaos.view R class, not the app's own R.
            final TextView text = (TextView) dialog.findViewById(com.chaos.view.R.id.message);
            text.setText(message);
            dialog.show();
            // The no-argument Handler uses the calling thread's Looper, so this must run on a
            // thread with one, normally the UI thread; otherwise the constructor throws and the
            // catch returns null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runnable is never removed when the dialog closes, so it still runs
                    // 45000 ms after show() on the same dialog object.
                    text.setText(Engine.getInstance().getLocalizedString("kMsgRequestIsTakingTooLong",
                            "The request is taking too long.Tap to try again later"));
                    dialog.setCancelable(true);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            // Cancelling after the timeout finishes the activity that opened the
                            // dialog; there is no retry here.
                            activity.finish();
                        }
                    });
                }
            }, 45000);
            return dialog;
        } catch (Exception e) {
            // Any failure while building or showing, for example when the activity window is no
            // longer valid, is logged and turns into a null dialog.
            Log.d("[BASE VIEW]", "Unable to show loading");
            e.printStackTrace();
            return null;
        }
    }

    /** A loading dialog whose message view stays in textProgressDialog (upload progress). */
    public void showCustomLoading(final String message, final boolean cancelable) {
        dismissLoading();
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog = new CustomProgressDialog(BaseView.this);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.progress_dialog);
                        // Unlike newLoadingDialog there is no 45-second timeout, so a
                        // non-cancelable dialog stays until dismissLoading.
                        progressDialog.setCancelable(cancelable);
                        // The field keeps pointing at this dialog's view after dismissal until the
                        // next showCustomLoading replaces it.
                        textProgressDialog = (TextView) progressDialog.findViewById(com.chaos.view.R.id.message);
                        textProgressDialog.setText(message);
                        progressDialog.show();
                    } catch (Exception e) {
                        Log.d("[BASE VIEW]", "Unable to show loading");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void dismissLoading() {
        // A dialog that was never shown or is already dismissed is ignored, and the passcode
        // countdown is then not touched.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // removeCallbacks before postDelayed keeps at most one pending prompt: a dismissal at
            // 0 s and another at 90 s make the prompt fire at 210 s, not at 120 s.
            if (userPasscodeHandler != null && userPasscodeRunnable != null) {
                userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                userPasscodeHandler.postDelayed(userPasscodeRunnable, PASSCODE_SHOW_DELAY);
            }
        }
    }

    public void timerDelayRemoveDialog(long time, final AlertDialog dialog) {
        // time is in milliseconds; the handler uses the calling thread's looper. The dialog is
        // only dismissed if still showing, so one the user already closed is left as it is.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, time);
    }

    // ---------------------------------------------------------------- lists and keyboard

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token; a null view or a missing input service does
        // nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void clearList(ListView list) {
        // clearChoices resets the checked state; getChildCount covers only rows currently
        // attached, so only those get their background reset.
        list.clearChoices();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Tells the user when a list came back empty. */
    protected void showNoResultsList(ListView list) {
        // A list with no adapter counts as empty.
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
            Toast.makeText(this, getLocalizedString("kNoResultAvailable", "No results found"), Toast.LENGTH_SHORT).show();
        }
    }

    protected void showNoResultsBatch(ArrayList<RestfulResource> batch) {
        if (batch == null || batch.isEmpty()) {
            Toast.makeText(this, getLocalizedString("kNoResultAvailable", "No results found"), Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- other screens

    public void openWebView(String url, String title, int image) {
        // Opens the page with no boolean options.
        openWebView(url, title, image, new ArrayList<String>());
    }

    /**
     * Opens the page in WebViewActivity; each option (for example "pageZoom") is passed as a true
     * boolean extra. A PDF is shown through the Google Docs viewer.
     */
    public void openWebView(String url, String title, int image, ArrayList<String> options) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Matches ".pdf" anywhere in the URL, query string included.
        if (url != null && url.contains(".pdf")) {
            try {
                // The unencoded URL is kept as "originalUrl" before url is rewritten.
                intent.putExtra("originalUrl", url);
                // Encoding keeps the document's own '?' and '&' (sent as %3F and %26) from merging
                // with the viewer's query parameters.
                url = "http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // A null url is sent as "" so WebViewActivity always finds the extra.
        intent.putExtra("url", url == null ? "" : url);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        intent.putExtra("showtitle", true);
        // options must be non-null; an empty list adds no extras.
        for (String option : options) {
            intent.putExtra(option, true);
        }
        startActivity(intent);
    }

    public void showPhotoPreview(String path) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        // The path is passed as the "photo_preview" string extra.
        intent.putExtra("photo_preview", path);
        startActivity(intent);
    }

    /** Lets the user pick an image; the result comes back with REQUEST_CODE_PICK_IMAGE. */
    public void openImageFile(Boolean imageCrop, int imageHeight, int imageWidth) {
        startImageChooser(imageCrop, imageHeight, imageWidth, REQUEST_CODE_PICK_IMAGE);
    }

    /** Same picker for government ID photos; the result comes back with GOVERNMENT_GALLERY. */
    public void openImageFileForGovernmentId(Boolean imageCrop, int imageHeight, int imageWidth) {
        startImageChooser(imageCrop, imageHeight, imageWidth, GOVERNMENT_GALLERY);
    }

    private void startImageChooser(Boolean imageCrop, int imageHeight, int imageWidth, int requestCode) {
        // ActivityNotFoundException means no app handles the chooser intent; the user then sees a
        // fixed English toast.
        try {
            startActivityForResult(imageChooser(this, imageCrop, imageHeight, imageWidth), requestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }

    /** The chooser of an image file; a device file manager that answers is offered first. */
    public static Intent imageChooser(Context context, Boolean imageCrop, int imageHeight, int imageWidth) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // imageCrop is unboxed, so a null Boolean throws NullPointerException; the crop size
        // extras are only added when it is true.
        if (imageCrop) {
            intent.putExtra("crop", "true");
            intent.putExtra("outputX", imageHeight);
            intent.putExtra("outputY", imageWidth);
        }
        // The square aspect, scale and return-data extras are set whether or not cropping was
        // asked for; the receiving app decides whether to honour them.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // A vendor file-manager pick action that only some devices provide.
        Intent pickSamsungFile = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        pickSamsungFile.putExtra("CONTENT_TYPE", "image/*");
        pickSamsungFile.addCategory(Intent.CATEGORY_DEFAULT);
        // resolveActivity returns null when no installed app handles the action, and the plain
        // GET_CONTENT chooser is used instead.
        if (context.getPackageManager().resolveActivity(pickSamsungFile, 0) != null) {
            Intent chooserIntent = Intent.createChooser(pickSamsungFile, "Open file");
            // EXTRA_INITIAL_INTENTS adds the GET_CONTENT intent as an extra entry, so both the
            // file manager and the regular pickers appear in one chooser.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
            return chooserIntent;
        }
        return Intent.createChooser(intent, "Open file");
    }

    /** Sets the screen title from the intent extra named key. */
    protected void fillActivityTitle(String key) {
        String text = getIntent().getStringExtra(key);
        // A missing extra leaves the current title unchanged.
        if (text != null) {
            setTitle(text);
        }
    }

    /** Starts this screen again with the same intent. */
    protected void reload() {
        // The same Intent, with its extras, is reused, so the new instance starts with the same
        // inputs; startActivity still works after finish() because the activity is not yet
        // destroyed.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    // ---------------------------------------------------------------- permissions

    /**
     * Asks for the permissions of type ("camera", "store", "location"); once they are granted
     * (now or in onRequestPermissionsResult) permission(type) is called.
     */
    protected void checkPermission(int requestCode, String type) {
        // Unknown type strings are used as a permission name themselves (see permissionsFor).
        String[] perms = permissionsFor(type);
        // checkSelfPermission and requestPermissions are the API 23 runtime permission calls.
        if (hasPermissions(this, perms)) {
            permission(type);
        } else {
            // A second request with the same code before the answer arrives overwrites the stored
            // type.
            pendingPermissions.put(requestCode, type);
            requestPermissions(perms, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // remove makes each request resolve at most once; codes not in the map give null and are
        // ignored.
        String type = pendingPermissions.remove(requestCode);
        // Grants are checked again instead of reading grantResults, so a type with any permission
        // still denied does not call permission(type).
        if (type != null && hasPermissions(this, permissionsFor(type))) {
            permission(type);
        }
    }

    /**
     * Maps each request code to the type string waiting for the answer; it is initialised at
     * construction, before checkPermission can run.
     */
    private final java.util.HashMap<Integer, String> pendingPermissions = new java.util.HashMap<>();

    public static String[] permissionsFor(String type) {
        // A switch on a null String throws NullPointerException, so type must be non-null.
        switch (type) {
            case "camera":
                return new String[]{Manifest.permission.CAMERA};
            case "store":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case "location":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            default:
                return new String[]{type};
        }
    }

    /**
     * An empty array returns true; the loop stops at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- helpers

    public String getLocalizedString(String key, String defaultString) {
        // Delegates to the Engine singleton; defaultString is the text shown when no translation
        // is found.
        return Engine.getInstance().getLocalizedString(key, defaultString);
    }

    public String getOnlyDigits(String s) {
        return Engine.getInstance().getOnlyDigits(s);
    }

    /** Whole years between the date and now, by the same rule as Engine. */
    public int getExactAge(Date birthDate) {
        return Engine.getInstance().getExactAge(birthDate);
    }

    protected Calendar getCurrentCalendar() {
        // The US locale fixes week rules such as the first day of the week whatever the device
        // locale; the time zone stays the device default.
        return Calendar.getInstance(Locale.US);
    }

    // ---------------------------------------------------------------- pickers

    /**
     * Date wheels for a (back-dated) entry; the time of day of calendar is kept. With
     * checkBackdate a date in the future is refused.
     */
    protected void dateEntry(Boolean checkBackdate, final Calendar calendar, String title) {
        // Behaves exactly like birthDateEntry; both go through dateWheels.
        dateWheels(checkBackdate, calendar, title);
    }

    /** Date wheels; with checkBackdate a date in the future is refused. */
    protected void birthDateEntry(Boolean checkBackdate, final Calendar calendar, String title) {
        dateWheels(checkBackdate, calendar, title);
    }

    private void dateWheels(final Boolean checkBackdate, final Calendar calendar, String title) {
        // calendar is changed in place before handleDateEntry runs, so the handler gets the
        // caller's own object.
        showDateWheels(this, checkBackdate, calendar, title, new Runnable() {
            @Override
            public void run() {
                handleDateEntry(calendar);
            }
        });
    }

    /**
     * Month, day and year wheels in a dialog. Done sets the date into calendar (its time of day
     * stays) and runs onChosen; with checkBackdate a date in the future is refused instead.
     */
    public static void showDateWheels(final Context context, final Boolean checkBackdate, final Calendar calendar,
                                      String title, final Runnable onChosen) {
        final Engine engine = Engine.getInstance();
        String[] months = monthNames();
        LinearLayout ll = new LinearLayout(context);
        final WheelView month = new WheelView(context);
        final WheelView year = new WheelView(context);
        final WheelView day = new WheelView(context);

        // Any change of month or year rebuilds the day wheel so it never offers a day past the end
        // of the month.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(context, year, month, day, false);
            }
        };

        // The third argument is the device's current month, not the calendar's.
        DateArrayAdapter monthAdapter = new DateArrayAdapter(context, months, Calendar.getInstance().get(Calendar.MONTH));
        monthAdapter.setItemResource(R.layout.wheel_text_item);
        monthAdapter.setItemTextResource(R.id.text);
        month.setViewAdapter(monthAdapter);
        month.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // Calendar months are 0-based, so the wheel index equals the month: January is item 0.
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        month.addChangingListener(listener);
        ll.addView(month);

        // Years 1900 to 2100, with index = year - 1900, so item 85 is 1900 + 85.
        DateNumericAdapter yearAdapter = new DateNumericAdapter(context, 1900, 2100, 200);
        yearAdapter.setItemResource(R.layout.wheel_text_item);
        yearAdapter.setItemTextResource(R.id.text);
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(calendar.get(Calendar.YEAR) - 1900);
        year.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        year.addChangingListener(listener);

        // The day wheel is sized after month and year are placed, then set to the calendar's day.
        updateDays(context, year, month, day, false);
        // The day index is day - 1, so the 15th selects item 14.
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // The year wheel is built before the day wheel but added after it, so the dialog reads
        // month, day, year.
        ll.addView(day);
        ll.addView(year);

        new AlertDialog.Builder(context).setView(ll).setTitle(title)
                .setPositiveButton(engine.getLocalizedString("kTextDone", "Done"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Working on a clone leaves the caller's calendar untouched when a future
                        // date is refused.
                        Calendar chosen = (Calendar) calendar.clone();
                        // set(year, month, day) keeps the hour, minute and second of the clone.
                        chosen.set(year.getCurrentItem() + 1900, month.getCurrentItem(), day.getCurrentItem() + 1);
                        // The comparison includes the kept time of day, so today's date is refused
                        // when that time is later than now; a null checkBackdate throws on
                        // unboxing.
                        if (checkBackdate && chosen.getTimeInMillis() > System.currentTimeMillis()) {
                            Toast.makeText(context, context.getResources().getString(R.string.specify_birthdate_in_the_future), Toast.LENGTH_SHORT).show();
                        } else {
                            // Copies the result into the caller's object rather than replacing it,
                            // so every reference the caller holds sees the new date.
                            calendar.setTimeInMillis(chosen.getTimeInMillis());
                            onChosen.run();
                        }
                    }
                }).setNegativeButton(engine.getLocalizedString("kCancel", "Cancel"), null).show();
    }

    /** Localized month names, January first. */
    private static String[] monthNames() {
        // The English names double as translation-key suffixes ("kMonthJanuary" and so on) and as
        // fallbacks.
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
                "October", "November", "December"};
        for (int i = 0; i < 12; i++) {
            months[i] = Engine.getInstance().getLocalizedString("kMonth" + months[i], months[i]);
        }
        return months;
    }

    /** Month and year wheels (card expiry); the day is the 1st. */
    protected void monthandyear(Boolean checkBackdate, final Calendar calendar, String title) {
        // Month and year only, with no listener, since there is no day wheel to keep in range.
        LinearLayout ll = new LinearLayout(this);
        final WheelView month = new WheelView(this);
        final WheelView year = new WheelView(this);

        DateArrayAdapter monthAdapter = new DateArrayAdapter(this, monthNames(), Calendar.getInstance().get(Calendar.MONTH));
        monthAdapter.setItemResource(R.layout.wheel_text_item);
        monthAdapter.setItemTextResource(R.id.text);
        month.setViewAdapter(monthAdapter);
        month.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        ll.addView(month);

        DateNumericAdapter yearAdapter = new DateNumericAdapter(this, 1900, 2100, 200);
        yearAdapter.setItemResource(R.layout.wheel_text_item);
        yearAdapter.setItemTextResource(R.id.text);
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(calendar.get(Calendar.YEAR) - 1900);
        year.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        ll.addView(year);

        new AlertDialog.Builder(this).setView(ll).setTitle(title)
                .setPositiveButton(getLocalizedString("kTextDone", "Done"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes into the caller's calendar directly with day 1 and keeps the time
                        // of day; there is no future-date check here.
                        calendar.set(year.getCurrentItem() + 1900, month.getCurrentItem(), 1);
                        handleDateEntry(calendar);
                    }
                }).setNegativeButton(getLocalizedString("kCancel", "Cancel"), null).show();
    }

    /** Hour, minute and AM/PM wheels; the chosen time comes back through handleDateEntry. */
    protected void hourEntry(String title, Boolean checkBackdate, final Calendar calendar) {
        // The hour layout must contain WheelViews with the ids hour, mins and ampm.
        View view = LayoutInflater.from(this).inflate(R.layout.hour, null);

        final WheelView hour = (WheelView) view.findViewById(R.id.hour);
        // Items 1 to 12, so the index is one less than the shown hour.
        NumericWheelAdapter hAdapter = new NumericWheelAdapter(this, 1, 12);
        hAdapter.setItemResource(R.layout.wheel_text_item);
        hAdapter.setItemTextResource(R.id.text);
        hour.setViewAdapter(hAdapter);
        hour.setCyclic(false);

        final WheelView mins = (WheelView) view.findViewById(R.id.mins);
        // Minutes 0 to 59 shown with two digits; the index equals the minute.
        NumericWheelAdapter mAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        mAdapter.setItemResource(R.layout.wheel_text_item);
        mAdapter.setItemTextResource(R.id.text);
        mins.setViewAdapter(mAdapter);
        mins.setCyclic(false);

        final WheelView ampm = (WheelView) view.findViewById(R.id.ampm);
        // Index 0 is AM and 1 is PM, matching Calendar.AM_PM.
        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(this, new String[]{"AM", "PM"});
        ampmAdapter.setItemResource(R.layout.wheel_text_item);
        ampmAdapter.setItemTextResource(R.id.text);
        ampm.setViewAdapter(ampmAdapter);

        // Calendar.HOUR is 0 for 12 o'clock; wheel item 11 shows 12.
        int curHour = calendar.get(Calendar.HOUR) - 1;
        // 3 PM gives HOUR 3 and item 2, which shows 3; noon gives HOUR 0, which becomes -1 and is
        // mapped to item 11, which shows 12.
        hour.setCurrentItem(curHour < 0 ? 11 : curHour);
        mins.setCurrentItem(calendar.get(Calendar.MINUTE));
        ampm.setCurrentItem(calendar.get(Calendar.AM_PM));

        new AlertDialog.Builder(this).setView(view).setTitle(title)
                .setPositiveButton(getLocalizedString("kTextDone", "Done"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Converts back to 0–23: item 11 becomes 12 % 12 = 0, so 12 AM is hour 0
                        // and 12 PM is hour 12; item 2 with PM becomes 3 + 12 = 15.
                        int h = (hour.getCurrentItem() + 1) % 12;
                        calendar.set(Calendar.HOUR_OF_DAY, h + 12 * ampm.getCurrentItem());
                        calendar.set(Calendar.MINUTE, mins.getCurrentItem());
                        // Seconds are zeroed while the date part of calendar is kept; milliseconds
                        // are not touched.
                        calendar.set(Calendar.SECOND, 0);
                        handleDateEntry(calendar);
                    }
                }).setNegativeButton(getLocalizedString("kCancel", "Cancel"), null).show();
    }

    /**
     * Height wheels: centimetres ("170 cm") when metric, else feet and inches (5' 8"). The current
     * text preselects the wheels.
     */
    protected void heightEntry(final Boolean metric, String current) {
        LinearLayout ll = new LinearLayout(this);
        final WheelView first = new WheelView(this);
        final WheelView second = new WheelView(this);
        // Each run of non-digits becomes one space: 5' 8" gives "5 8" and "170 cm" gives "170".
        String digits = current == null ? "" : current.replaceAll("[^0-9]+", " ").trim();
        String[] parts = digits.isEmpty() ? new String[0] : digits.split(" ");
        if (metric) {
            first.setViewAdapter(new NumericWheelAdapter(this, 0, 250));
            // The first number is used whatever its unit, so 5' 8" in metric mode preselects 5;
            // with no digits the default is 170.
            first.setCurrentItem(parts.length > 0 ? Integer.parseInt(parts[0]) : 170);
            second.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[]{"cm"}));
        } else {
            // Feet 0 to 9, shown with a trailing apostrophe; index equals value, default 5.
            first.setViewAdapter(new NumericWheelAdapter(this, 0, 9, "%d'"));
            first.setCurrentItem(parts.length > 0 ? Integer.parseInt(parts[0]) : 5);
            second.setViewAdapter(new NumericWheelAdapter(this, 0, 11, "%d\""));
            // Inches 0 to 11, default 8 when the text has fewer than two numbers.
            second.setCurrentItem(parts.length > 1 ? Integer.parseInt(parts[1]) : 8);
        }
        first.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        second.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        ll.addView(first);
        ll.addView(second);

        new AlertDialog.Builder(this).setView(ll).setTitle(getLocalizedString("kHeight", "Height"))
                .setPositiveButton(getLocalizedString("kTextDone", "Done"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // In metric mode the second wheel only shows "cm" and its value is
                        // ignored.
                        if (metric) {
                            handleHeightEntry(first.getCurrentItem() + " cm");
                        } else {
                            handleHeightEntry(first.getCurrentItem() + "' " + second.getCurrentItem() + "\"");
                        }
                    }
                }).setNegativeButton(getLocalizedString("kCancel", "Cancel"), null).show();
    }

    /** Weight wheels: whole number, tenth and unit, e.g. "65.5 kg" or "150.0 lbs". */
    protected void weightEntry(final Boolean metric, String current) {
        LinearLayout ll = new LinearLayout(this);
        final WheelView whole = new WheelView(this);
        final WheelView tenth = new WheelView(this);
        final WheelView unit = new WheelView(this);
        // Defaults used when current is null, empty or not a number: 70 kg or 150 lbs, with tenth
        // 0.
        int wholeValue = metric ? 70 : 150;
        int tenthValue = 0;
        try {
            // Only the first space-separated token is parsed, so "65.5 kg" gives "65.5".
            String number = current == null ? "" : current.trim().split(" ")[0];
            if (!number.isEmpty()) {
                double value = Double.parseDouble(number);
                wholeValue = (int) value;
                // 65.5 gives whole 65 and tenth round(5.0) = 5; the % 10 keeps the index in 0..9
                // when rounding reaches 10, so 72.96 gives 72 and .0.
                tenthValue = (int) Math.round((value - wholeValue) * 10) % 10;
            }
        } catch (NumberFormatException e) {
            Log.d("[BASE VIEW]", "weight not a number: " + current);
        }
        whole.setViewAdapter(new NumericWheelAdapter(this, 0, 399));
        // Values above 399 are capped to the last item.
        whole.setCurrentItem(Math.min(wholeValue, 399));
        // The index equals the digit after the point, so the Done handler can use the index
        // directly.
        String[] fraction = new String[]{".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};
        tenth.setViewAdapter(new ArrayWheelAdapter<String>(this, fraction));
        tenth.setCurrentItem(tenthValue);
        final String unitText = metric ? "kg" : "lbs";
        unit.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[]{unitText}));
        for (WheelView wheel : new WheelView[]{whole, tenth, unit}) {
            wheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            ll.addView(wheel);
        }

        new AlertDialog.Builder(this).setView(ll).setTitle(getLocalizedString("kWeight", "Weight"))
                .setPositiveButton(getLocalizedString("kTextDone", "Done"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 65, ".", 5 and " kg" concatenate to "65.5 kg".
                        handleWeightEntry(whole.getCurrentItem() + "." + tenth.getCurrentItem() + " " + unitText);
                    }
                }).setNegativeButton(getLocalizedString("kCancel", "Cancel"), null).show();
    }

    public void updateDays(WheelView year, WheelView month, WheelView day, boolean small) {
        // Same as the static version, using this activity as the context.
        updateDays(this, year, month, day, small);
    }

    /**
     * Rebuilds the day wheel for the month and year chosen, keeping the chosen day within the
     * month (31 January becomes 28 or 29 February).
     */
    public static void updateDays(Context context, WheelView year, WheelView month, WheelView day, boolean small) {
        Calendar calendar = Calendar.getInstance();
        // Today's day is read before the calendar is moved to another month.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Setting the day to 1 before year and month stops a day such as the 31st from rolling
        // over into the next month, which would give the wrong length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // For example 28 for February in a common year, 29 in a leap year, 31 for January.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateNumericAdapter dayAdapter = new DateNumericAdapter(context, 1, maxDays, today - 1);
        // small selects the smaller item layout.
        dayAdapter.setItemResource(small ? R.layout.wheel_text_item_small : R.layout.wheel_text_item);
        dayAdapter.setItemTextResource(R.id.text);
        day.setViewAdapter(dayAdapter);
        // Keeps the chosen day within range: item 30 (the 31st) in a 28-day month becomes day 28,
        // item 27.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    // ---------------------------------------------------------------- callbacks screens override

    public void downloaded(String fileName) {
    }

    /**
     * Empty default bodies: a subclass overrides only the callbacks it needs, and the others do
     * nothing when called.
     */
    public void gotMapsAddresses(JsonObject addresses) {
    }

    public void audioFinished() {
    }

    public void loaded(RestfulResource resource) {
    }

    public void created(RestfulResource resource) {
    }

    public void updated(RestfulResource resource) {
    }

    public void destroyed(RestfulResource resource) {
    }

    public void synced(RestfulResource resource) {
    }

    public void authorized(RestfulResource resource) {
    }

    public void authorizedUserService(RestfulResource resource) {
    }

    public void error(RestfulResource resource) {
    }

    public void searched(RestfulResource resource, ArrayList<RestfulResource> models) {
    }

    public void batchLoaded(RestfulResource resource, ArrayList<RestfulResource> models) {
    }

    public void batchCreated(RestfulResource resource, ArrayList<RestfulResource> models) {
    }

    public void batchUpdated(RestfulResource resource, ArrayList<RestfulResource> models) {
    }

    public void batchDestroyed(RestfulResource resource, ArrayList<RestfulResource> models) {
    }

    public void upgraded() {
    }

    /**
     * Empty here; a subclass overrides it to show caption during an upload.
     */
    public void updateFileUploadProgressDialog(String caption) {
    }

    /**
     * User listener results are ignored unless a subclass overrides these methods.
     */
    public void signedIn(User user) {
    }

    public void signedUp(User user) {
    }

    public void signedOut(User user) {
    }

    public void resetedPassword(User user) {
    }

    public void sentDeviceToken(User user) {
    }

    public void updatedUserUsage(User user) {
    }

    public void removedDeviceToken(User user) {
    }

    /**
     * The tweet list is ignored unless overridden.
     */
    public void loadedTweets(ArrayList<Tweet> tweets) {
    }

    public void facebookSignedOut(User user) {
    }

    public void changedPassword(User user) {
    }
}
