/*
 * A borderless, dimmed Dialog created through static show overloads that each delegate to the
 * six-argument version. The missing arguments default to not indeterminate, not cancelable and no
 * cancel listener. The full version sets the title, cancel behaviour and listener, stretches the
 * window to fill the screen, shows the dialog and returns it so the caller can dismiss it.
 */
package com.jalmeren.jalmeren.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.jalmeren.jalmeren.oem.R;

public class CustomProgressDialog extends Dialog {

	public static CustomProgressDialog show(Context context, CharSequence title,
            CharSequence message) {
        return show(context, title, message, false);
    }

	public static CustomProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}
	
	public static CustomProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate,
            boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}
	
	public static CustomProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// The window is sized before show() so that the dialog fills the screen when it appears.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
		
		return dialog;
	}
	
	
	public CustomProgressDialog(Context context) {
		// The style resource sets the dialog's look; each show overload goes through this
		// constructor.
		super(context,R.style.borderless_background_dim_dialog);
	}
}
