/*
 * Covers password reset by SMS: a full reset followed by logging in with the new password, and the
 * refusals for mismatched, short and wrongly verified input.
 */
package com.so.shenou.ui.activity.login;

import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPwActivityTest extends AppTestBase {

	// From the login screen, verify the mobile by SMS and set a new password; both screens close
	// and the new password logs in.
	@Test
	public void resetForgottenPasswordThenLoginWithIt() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_forget_pwd).performClick();
		final ForgetPwActivity forget = next(login, ForgetPwActivity.class);
		((TextView) forget.findViewById(R.id.phone)).setText("13800000004");
		typeSmsCode(forget, "86", "13800000004");
		forget.findViewById(R.id.btn_commit).performClick();
		// The next screen starts at once, before any request, so the code is only checked when the
		// reset is sent.
		final SetPasswordActivity set = next(forget, SetPasswordActivity.class);
		((TextView) set.findViewById(R.id.password)).setText("newpass1");
		((TextView) set.findViewById(R.id.verify_password)).setText("newpass1");
		set.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> set.isFinishing());
		assertEquals(set.getString(R.string.toast_password_reset_succ), ShadowToast.getTextOfLatestToast());
		// A successful reset closes the verification screen too.
		assertTrue(forget.isFinishing());

		// The login screen was paused when the reset screens came up; this resumes it as their
		// closing would.
		back(login);
		// The country is picked again for this login; no user type is tapped, so the screen's
		// default is used.
		login.doCodeSelected("86");
		((TextView) login.findViewById(R.id.phone)).setText("13800000004");
		((TextView) login.findViewById(R.id.password)).setText("newpass1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
	}

	// Two different passwords and a short one are refused and both fields cleared; the server
	// refuses the reset with a code that was sent to another number.
	@Test
	public void resetRejectsWrongCodeAndBadPasswords() throws Exception {
		ForgetPwActivity forget = start(ForgetPwActivity.class);
		TextView phone = (TextView) forget.findViewById(R.id.phone);
		// Requests a code for 13800000003, then switches the number, so the code no longer matches
		// it.
		phone.setText("13800000003");
		typeSmsCode(forget, "86", "13800000003");
		phone.setText("13800000004");
		forget.findViewById(R.id.btn_commit).performClick();
		final SetPasswordActivity set = next(forget, SetPasswordActivity.class);
		TextView password = (TextView) set.findViewById(R.id.password);
		TextView verify = (TextView) set.findViewById(R.id.verify_password);
		String[][] tries = { { "newpass1", "newpass2" }, { "12345", "12345" } };
		// Each toast pairs by index with a try: mismatch, then too short.
		int[] toasts = { R.string.toast_password_verify, R.string.toast_password_fromat };
		for (int i = 0; i < tries.length; i++) {
			password.setText(tries[i][0]);
			verify.setText(tries[i][1]);
			set.findViewById(R.id.btn_commit).performClick();
			assertEquals(set.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			// Both fields are emptied after either refusal.
			assertEquals("", password.getText().toString() + verify.getText());
		}
		password.setText("newpass1");
		verify.setText("newpass1");
		set.findViewById(R.id.btn_commit).performClick();
		// The toast shows the backend's own message, and the screen stays open for another try.
		waitFor(() -> "Wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(set.isFinishing());
	}
}
