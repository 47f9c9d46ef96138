package com.jalmeren.jalmeren.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Patterns;
import android.widget.Toast;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Static helpers shared by the screens: messages, input checks, device facts, images and files.
 */
public class Utility {

    /**
     * Toast.LENGTH_LONG is used so longer messages stay on screen long enough to read.
     */
    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A null listener on the OK button still closes the dialog when it is tapped, so no handler is
     * needed.
     */
    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * A phone number: digits with the usual separators ( ) - . space and a leading +.
     */
    public static boolean checkmobile(String mobile) {
        // Null gives false, and surrounding spaces are ignored, as in checkEmail.
        return mobile != null && Patterns.PHONE.matcher(mobile.trim()).matches();
    }

    /**
     * A United States zip code is 5 digits, optionally followed by -4 digits; elsewhere a postal
     * code of 2 to 10 letters, digits, spaces or hyphens.
     */
    public static boolean checkZipcode(String country, String zipCode) {
        if (zipCode == null) {
            return false;
        }
        // Only these three spellings, in any case, get the US rule. Any other country value,
        // including null, gets the general rule.
        if ("United States".equalsIgnoreCase(country) || "US".equalsIgnoreCase(country) || "USA".equalsIgnoreCase(country)) {
            // "12345" and "12345-6789" pass, but "1234" and "12345-67" fail.
            return zipCode.trim().matches("\\d{5}(-\\d{4})?");
        }
        // Between 2 and 10 characters whose first and last are a letter or digit. "SW1A 1AA"
        // passes, but "A" and "-123" fail.
        return zipCode.trim().matches("[A-Za-z0-9][A-Za-z0-9 -]{0,8}[A-Za-z0-9]");
    }

    /**
     * The rule that messagePasswordError states: at least 8 characters, an uppercase and a
     * lowercase letter, and a number or a special character.
     */
    public static boolean isPasswordComplex(String password) {
        // The upper- and lowercase checks cover ASCII letters only. Any other character satisfies
        // the third rule, and (?s) lets it be found even after a line break.
        return password != null
                && password.length() >= 8
                && password.matches(".*[A-Z].*")
                && password.matches(".*[a-z].*")
                && password.matches("(?s).*[^A-Za-z].*");
    }

    /**
     * This text must change together with isPasswordComplex, or the message will no longer match
     * the check.
     */
    public static String messagePasswordError() {
        return "Please provide a valid password that meets the following criteria:"
                + "\n1. At least 8 characters long"
                + "\n2. Contains at least 1 uppercase character and 1 lowercase character"
                + "\n3. Contains at least 1 number or 1 special character";
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout, so both LARGE and XLARGE screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The caller must handle NameNotFoundException.
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static float getXdpi(Context context) {
        // Physical pixels per inch along the X axis, not the density bucket.
        return context.getResources().getDisplayMetrics().xdpi;
    }

    /**
     * Decodes the image scaled down by powers of two until its sides are close to requiredSize
     * pixels; null when the file is not an image.
     */
    public static Bitmap decodeFile(File file, int requiredSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels. For a non-image,
        // outWidth and outHeight stay at -1, so the loop never runs.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        int scale = 1;
        // Halves only while both halves stay at or above requiredSize. For 3000x2000 with 200:
        // 1500x1000, 750x500, then 375x250, so scale is 8; 187 is below 200, so it stops.
        while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Since scale is always a power of two, the decoder applies it exactly.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The image turned upright by the rotation its EXIF data records.
     */
    public static Bitmap corretImageOrientation(File file, boolean scaleDown) {
        int degrees = 0;
        try {
            // If there is no orientation tag, the default is NORMAL, so 0 degrees. Flipped or
            // transposed values also fall to default and are not rotated.
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, degrees stays 0 and the image is still returned,
            // unrotated.
            e.printStackTrace();
        }
        // The angle is settled before decoding, so the image is decoded once and rotated once.
        return rotate(load(file, scaleDown), degrees);
    }

    /**
     * The image turned by the orientation (in degrees) that the media store gave for it; an
     * orientation that is not a number leaves it as it is.
     */
    public static Bitmap corretImageOrientationSamsung(File file, boolean scaleDown, String orientation) {
        int degrees = 0;
        try {
            // A value such as "90" or " 270 " turns the image. A null orientation throws
            // NullPointerException here, which is caught below.
            degrees = Integer.parseInt(orientation.trim());
        } catch (NumberFormatException | NullPointerException e) {
            degrees = 0;
        }
        return rotate(load(file, scaleDown), degrees);
    }

    private static Bitmap load(File file, boolean scaleDown) {
        // When scaling down, the target is 200 pixels per side. Otherwise the image is decoded at
        // full size.
        return scaleDown ? decodeFile(file, 200) : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Null passes through. Any multiple of 360, including 0 and -360, skips the copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter=true smooths the rotated pixels. The width and height swap for 90 and 270
        // degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG file in the app's cache and returns that file's Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // The name comes from the current time, so two calls within the same millisecond write to
        // the same file.
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail, at the cost of the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when the file cannot be written, so callers must check.
            return null;
        }
        return Uri.fromFile(file);
    }

    public static String getRealPathFromURI(Uri uri, Context context) {
        // Same result as getPath; only the argument order differs.
        return FileUtils.getPath(context, uri);
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }

    /**
     * A local file holding the Uri's content: the file itself for a file Uri, else a copy in the
     * app's cache.
     */
    public static File getFileFromContentUri(Context context, Uri uri) {
        String path = FileUtils.getPath(context, uri);
        // If FileUtils gives no path, the result is a File named "missing" in the cache rather
        // than null, so callers get a File that may not exist.
        return path == null ? new File(context.getCacheDir(), "missing") : new File(path);
    }

    public static String getCacheDir(Context context) {
        // The trailing slash lets callers append a file name directly.
        return context.getCacheDir().getAbsolutePath() + "/";
    }

    public static String getSdCardDir() {
        // The root of external storage, with a trailing slash as in getCacheDir.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 75000 as "1:15".
     */
    public static String formatAudioLength(long millis) {
        // Integer division drops spare milliseconds, so 75999 is still "1:15". Minutes are not
        // capped at 60: 3661000 gives "61:01".
        long seconds = millis / 1000;
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A United States state's name as its two-letter code ("California" as "CA"); a name that is
     * no state (or already a code) comes back unchanged.
     */
    public static String toStateCode(String state) {
        if (state == null) {
            return null;
        }
        try {
            // Parses Engine's jsonstate on every call. Each entry needs "name" and "abbreviation"
            // keys.
            JSONArray states = new JSONArray(Engine.getInstance().jsonstate);
            for (int i = 0; i < states.length(); i++) {
                JSONObject item = states.getJSONObject(i);
                // Matching ignores case and surrounding spaces, so "  california" gives "CA".
                if (item.getString("name").equalsIgnoreCase(state.trim())) {
                    return item.getString("abbreviation");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key ends the search, and the input comes back unchanged.
            e.printStackTrace();
        }
        // The input is returned as given, untrimmed.
        return state;
    }

    public static String restorePreferences(String key, Context context) {
        // Reads the "user" preference file. A missing key gives "" rather than null.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "");
    }
}
