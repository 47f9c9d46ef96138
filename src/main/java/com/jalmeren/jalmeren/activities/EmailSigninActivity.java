package com.jalmeren.jalmeren.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.activities.myprofile.ChangePasswordActivity;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.SendUserNameRequest;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.EmailSigninView;
import com.google.gson.JsonElement;

/**
 * Email sign-in, opened from the welcome screen. It posts Email/SignIn through the REST
 * library's UserController and stores the login the way sign-up does (loginUserId, user_iD,
 * loginUserName, user_passWord, logged), then hands over to OemMain, which routes through the
 * splash. A temporary password first goes to ChangePasswordActivity as a first login. Forgot
 * username asks for the e-mail, to which the server mails the username.
 */
public class EmailSigninActivity extends EmailSigninView {

	User user;
	UserController userController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = new User();
		user.addResourceListener(this);
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user.setEmail(username.getText().toString().trim());
				user.setPassword(password.getText().toString());
				if (user.getEmail().equals(""))
					Utility.showToastMessage(EmailSigninActivity.this, Engine.getInstance().getLocalizedString("kEnterUserName", "Please enter your username"));
				else if (user.getPassword().equals(""))
					Utility.showToastMessage(EmailSigninActivity.this, Engine.getInstance().getLocalizedString("kEnterPassword", "Please enter your password"));
				else {
					showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
					userController = new UserController();
					userController.setUser(user);
					userController.setAction(UserController.SIGN_IN);
					userController.start();
					storePreferences("sendDeviceToken", true);
				}
			}
		});
		iDontHave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		forgotPassword.setOnClickListener(v -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
		forgotUserName.setOnClickListener(v -> {
			EditText email = new EditText(this);
			email.setHint(Engine.getInstance().getLocalizedString("kEmail", "Email"));
			new AlertDialog.Builder(this).setTitle(forgotUserName.getText()).setView(email)
					.setPositiveButton(Engine.getInstance().getLocalizedString("kSend", "Send"), (d, w) -> sendUserName(email.getText().toString().trim()))
					.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show();
		});
	}

	/** User/SendUsername: the server mails the username to the account's e-mail. */
	private void sendUserName(String email) {
		SendUserNameRequest request = new SendUserNameRequest();
		request.setProfileEmail(email);
		request.setClinicID(restorePreferences("clinicID"));
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		new ServiceHandler(this).sendUserName(request, new DataListener() {
			@Override
			public void onSuccess(Object response) {
				dismissLoading();
				Utility.showToastMessage(EmailSigninActivity.this, Engine.getInstance().getLocalizedString("kUsernameSent",
						"Your username was sent to your email address."));
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Utility.showToastMessage(EmailSigninActivity.this, message);
			}
		});
	}

	@Override
	public void error(final RestfulResource resource) {
		final String error = resource.getRemoteError();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoading();
				Utility.showToastMessage(EmailSigninActivity.this,
						error != null && !error.isEmpty() ? error : getResources().getString(R.string.signin_failed));
			}
		});
	}

	@Override
	public void signedIn(final User signedUser) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoading();
				storeLogin(signedUser);
			}
		});
	}

	/**
	 * Stores the keys that the splash, Engine and the screens read after a sign-in.
	 */
	private void storeLogin(User signedUser) {
		// The reply's tempPassword marks a password the server issued; it must be changed first.
		JsonElement temp = signedUser.getJson() == null ? null : signedUser.getJson().get("tempPassword");
		boolean tempPassword = temp != null && temp.isJsonPrimitive() && "true".equalsIgnoreCase(temp.getAsString());
		Engine.getInstance().email = signedUser.getEmail();
		Engine.getInstance().loginUserId = signedUser.getEmail();
		storePreferences("fbScreenName", "");
		storePreferences("loginUserId", signedUser.getUserId());
		storePreferences("user_iD", signedUser.getUserId());
		storePreferences("loginUserName", signedUser.getEmail());
		storePreferences("user_passWord", signedUser.getPassword());
		storePreferences("userUsageTimestamp", String.valueOf(System.currentTimeMillis() - 300000));
		if (restorePreferences("clinicID").isEmpty())
			storePreferences("clinicID", "100567");
		if (touchid.getVisibility() == View.VISIBLE) {
			storePreferences("touchidcheck", touchid.isChecked());
			if (touchid.isChecked()) {
				storePreferences("touch_email", signedUser.getEmail());
				storePreferences("touch_pass", signedUser.getPassword());
			}
		}
		Intent next;
		if (tempPassword) {
			// ChangePasswordActivity marks the login as complete once the password is changed.
			storePreferences("logged", false);
			next = new Intent(this, ChangePasswordActivity.class);
			next.putExtra("isFirstTimeIn", true);
		} else {
			storePreferences("logged", true);
			next = new Intent(this, OemMain.class);
		}
		next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(next);
		finish();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, OemMainActivity.class));
		finish();
	}
}
