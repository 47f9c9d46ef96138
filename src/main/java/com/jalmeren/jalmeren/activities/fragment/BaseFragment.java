/*
 * Shared plumbing for the app's fragments; dialogs, date wheels, the image chooser and permission
 * lists come from BaseView's static helpers. Subclasses supply their view through
 * provideYourFragmentView, which onCreateView calls. They receive asynchronous results through
 * permission and handleDateEntry. checkPermission and onRequestPermissionsResult share
 * pendingPermissions, which maps each outstanding request code to its permission type so the
 * callback knows which type to report.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalmeren.jalmeren.views.BaseView;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Base of the app's fragments: the view comes from provideYourFragmentView, with the "user"
 * preferences, the loading dialog, the date picker (result through handleDateEntry), the image
 * picker and permission requests (result through permission) of BaseView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Request code for the image chooser; a subclass matches it in onActivityResult.
     */
    protected static final int REQUEST_CODE_PICK_IMAGE = 200;

    /**
     * Assigned on the UI thread by showLoading and read by dismissLoading.
     */
    protected CustomProgressDialog progressDialog;
    /**
     * One entry per outstanding request. A second request with the same code overwrites the first
     * type.
     */
    private final HashMap<Integer, String> pendingPermissions = new HashMap<>();

    public abstract View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected abstract void permission(String permission);

    protected abstract void handleDateEntry(Calendar date);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return provideYourFragmentView(inflater, container, savedInstanceState);
    }

    public String restorePreferences(String key) {
        try {
            // A missing key gives "". Any exception, such as requireContext failing while the
            // fragment is detached, gives null.
            return requireContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            return null;
        }
    }

    public void showLoading(final String message) {
        // Closes a dialog that is already showing before the field is replaced, so the old one is
        // not left open.
        dismissLoading();
        // Nothing is shown when the fragment is detached or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment can detach between posting the runnable
                    // and running it.
                    if (getActivity() != null) {
                        progressDialog = BaseView.newLoadingDialog(getActivity(), message);
                    }
                }
            });
        }
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Date wheels; with checkBackdate a date in the future is refused. */
    protected void birthDateEntry(Boolean checkBackdate, final Calendar calendar, String title) {
        BaseView.showDateWheels(requireContext(), checkBackdate, calendar, title, new Runnable() {
            @Override
            public void run() {
                // handleDateEntry receives the same Calendar instance that was handed to the
                // wheels.
                handleDateEntry(calendar);
            }
        });
    }

    /** Lets the user pick an image; the result comes back to this fragment with REQUEST_CODE_PICK_IMAGE. */
    public void openImageFile(Boolean imageCrop, int imageHeight, int imageWidth) {
        try {
            // Started from the fragment, so the result arrives in this fragment's onActivityResult
            // with REQUEST_CODE_PICK_IMAGE.
            startActivityForResult(BaseView.imageChooser(requireContext(), imageCrop, imageHeight, imageWidth), REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException ex) {
            // No installed app can handle the chooser intent.
            Toast.makeText(requireContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }

    /** As BaseView.checkPermission: permission(type) is called once the permissions are granted. */
    protected void checkPermission(int requestCode, String type) {
        String[] perms = BaseView.permissionsFor(type);
        // If the permissions are already granted, the callback runs at once, inside this call.
        if (BaseView.hasPermissions(requireContext(), perms)) {
            permission(type);
        } else {
            pendingPermissions.put(requestCode, type);
            requestPermissions(perms, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removing the entry means each request reports at most once; an unknown code gives null
        // and is ignored.
        String type = pendingPermissions.remove(requestCode);
        // Checks the current grant state instead of grantResults; if any permission is still
        // missing, permission is not called.
        if (type != null && BaseView.hasPermissions(requireContext(), BaseView.permissionsFor(type))) {
            permission(type);
        }
    }
}
