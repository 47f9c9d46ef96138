package com.jalmeren.jalmeren.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.ForgotPasswordView;

/**
 * Forgot password, opened from the sign-in's link: Send posts Email/ResetPassword through the REST
 * library's UserController; the server mails a temporary password, which the next sign-in asks to
 * change. Then it returns to the sign-in.
 */
public class ForgotPasswordActivity extends ForgotPasswordView {

	static final int MENU_SEND = 1;
	User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = new User();
		user.addResourceListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SEND, 0, Engine.getInstance().getLocalizedString("kSend", "Send"))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != MENU_SEND)
			return super.onOptionsItemSelected(item);
		user.setEmail(email.getText().toString().trim());
		if (user.getEmail().isEmpty()) {
			Utility.showToastMessage(this, Engine.getInstance().getLocalizedString("kEnterUserName", "Please enter your username"));
		} else {
			showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
			UserController controller = new UserController();
			controller.setUser(user);
			controller.setAction(UserController.RESET_PASSWORD);
			controller.start();
		}
		return true;
	}

	@Override
	public void resetedPassword(User resetUser) {
		runOnUiThread(() -> {
			dismissLoading();
			Utility.showToastMessage(this, Engine.getInstance().getLocalizedString("kTemporaryPasswordSent",
					"A temporary password was sent to your email address."));
			finish();
		});
	}

	@Override
	public void error(RestfulResource resource) {
		final String error = resource.getRemoteError();
		runOnUiThread(() -> {
			dismissLoading();
			Utility.showToastMessage(this, error != null && !error.isEmpty() ? error : getResources().getString(R.string.signin_failed));
		});
	}
}
