/*
 * Wraps an Android Dialog that places a caller-supplied view inside a fixed picker layout, with an
 * optional title and OK and Cancel buttons. Each call to build creates and shows a new dialog and
 * stores it in a field. dismissDialog closes whichever dialog was built last. Button taps only
 * forward to the DialogCallback and do not close the dialog, so closing it goes through
 * dismissDialog.
 */
package com.jalmeren.jalmeren.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class MaterialDialog {

	private Dialog materialDialog;
	Context context;
	public MaterialDialog(Context context){
		this.context = context;
	}
	
	public void build(final View view,String title, final DialogCallback dialogCallback) {

		int style = R.style.borderless_dialog;
		materialDialog = new Dialog(context, style);
		// With this off, the back key and outside taps cannot close the dialog.
		materialDialog.setCancelable(false);
		materialDialog.setContentView(R.layout.wheel_picker_dialog);
		TextView tvAlertHead = materialDialog.findViewById(R.id.tvalerthead);
		LinearLayout wheellayout = materialDialog.findViewById(R.id.wheel_layout);
		// addView throws IllegalStateException if the view already has a parent. A view can
		// therefore sit in only one dialog at a time.
		wheellayout.addView(view);

		// A null or empty title hides the header instead of leaving a blank bar.
		if(TextUtils.isEmpty(title))
			tvAlertHead.setVisibility(View.GONE);
		else
			tvAlertHead.setText(title);
		TextView tvOk = materialDialog.findViewById(R.id.btnok);
		TextView tvCancel = materialDialog.findViewById(R.id.btncancel);

		Engine.getInstance().setLanguageForTextView(tvOk, "kOk");
		Engine.getInstance().setLanguageForTextView(tvCancel, "kCancel");

		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCallback.onDialogOkCalled();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogCallback.onDialogCancelCalled();
			}
		});
		materialDialog.show();
	}

	/**
	 * Does nothing if build has not run yet.
	 */
	public void dismissDialog() {
		if (materialDialog != null)
			materialDialog.dismiss();
	}

	public interface DialogCallback{
		void  onDialogOkCalled();
		void  onDialogCancelCalled();
	}
}
