/*
 * Drives the settings screens reached from the profile tab: a password change and a new-number
 * bind through an SMS check, logout, a role switch, feedback, and the About update dialog. Every
 * test enters through openSettings, which logs in, opens UserInfoActivity and waits for the
 * profile before tapping Settings; settingsEntry adds one more row tap on top of that. Results are
 * checked on screen and also against the test server, either by logging in again or by calling it
 * over HTTP.
 */
package com.so.shenou.ui.activity.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.login.ForgetPwActivity;
import com.so.shenou.ui.activity.login.LoginActivity;
import com.so.shenou.ui.activity.login.SetPasswordActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

	// A logged-in translator changes the password through the SMS check of the own number and
	// must log in again, with the new password.
	@Test
	public void changePasswordThenLoginAgain() throws Exception {
		// Role 1 logs this number in as a translator.
		SettingActivity setting = openSettings("81", "9011110001", 1);
		setting.findViewById(R.id.rly_detaill_password).performClick();
		// The password row first opens the SMS check screen for the user's own number.
		ForgetPwActivity check = next(setting, ForgetPwActivity.class);
		// The number is shown masked, keeping the first three and last four digits with four
		// asterisks between them: 9011110001 becomes 901****0001.
		assertEquals("901****0001", ((TextView) check.findViewById(R.id.phone)).getText().toString());
		// The code is requested for the number the screen already holds, with its "81" country
		// code.
		typeSmsCode(check, "81", "9011110001");
		check.findViewById(R.id.btn_commit).performClick();
		final SetPasswordActivity set = next(check, SetPasswordActivity.class);
		((TextView) set.findViewById(R.id.password)).setText("changed9");
		((TextView) set.findViewById(R.id.verify_password)).setText("changed9");
		set.findViewById(R.id.btn_commit).performClick();
		// Saving is asynchronous; when it ends the set screen finishes, and the check screen
		// behind it must have finished too.
		waitFor(() -> set.isFinishing());
		assertTrue(check.isFinishing());

		final LoginActivity login = next(set, LoginActivity.class);
		// The login screen opened here hides its left title button.
		assertEquals(View.GONE, login.findViewById(R.id.lly_title_left).getVisibility());
		login.doCodeSelected("81");
		((TextView) login.findViewById(R.id.phone)).setText("9011110001");
		((TextView) login.findViewById(R.id.password)).setText("changed9");
		// Logging in with the new password succeeds only if the server stored the change.
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
	}

	// A traveller checks the current number by SMS, binds a new Japanese number and sees it masked
	// in the settings; the new number then logs in.
	@Test
	public void bindNewPhoneShowsItInSettings() throws Exception {
		SettingActivity setting = openSettings("86", "13800000004", 0);
		// The phone row opens the same check screen that the password row uses.
		setting.findViewById(R.id.rly_detaill_phone).performClick();
		ForgetPwActivity check = next(setting, ForgetPwActivity.class);
		typeSmsCode(check, "86", "13800000004");
		check.findViewById(R.id.btn_commit).performClick();

		final BindNewPhoneActivity bind = next(check, BindNewPhoneActivity.class);
		bind.findViewById(R.id.btn_get_countrycode).performClick();
		ListView codes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.select_view_list);
		// Row 4 of the country list is "81", as LoginActivityTest asserts; the SMS code below is
		// requested with that code.
		codes.performItemClick(codes.getAdapter().getView(4, null, codes), 4, 0);
		((TextView) bind.findViewById(R.id.phone)).setText("9022223333");
		typeSmsCode(bind, "81", "9022223333");
		bind.findViewById(R.id.btn_commit).performClick();
		// Binding finishes the bind screen, and the check screen with it.
		waitFor(() -> bind.isFinishing());
		assertTrue(check.isFinishing());

		// Back on settings, the new number shows masked: 9022223333 appears as 902****3333.
		back(setting);
		assertEquals("902****3333", ((TextView) setting.findViewById(R.id.txt_detail_phone)).getText().toString());
		setting.findViewById(R.id.rly_detaill_password).performClick();
		ForgetPwActivity change = next(setting, ForgetPwActivity.class);
		// A check screen opened afterwards carries the new number's country code.
		assertEquals("81", ((TextView) change.findViewById(R.id.btn_get_countrycode)).getText().toString());
		// The new number can log in, which shows the server bound it.
		loginAs("81", "9022223333", 0);
	}

	// The server refuses a new number's code that was sent to another number, and then a wrong code
	// for the current number; the current number still logs in.
	@Test
	public void bindNewPhoneRefusesCodesNotSentToTheNumbers() throws Exception {
		SettingActivity setting = openSettings("86", "13800000004", 0);
		setting.findViewById(R.id.rly_detaill_phone).performClick();
		ForgetPwActivity check = next(setting, ForgetPwActivity.class);
		// The code sent to the current number is kept so that a different, wrong code can be
		// chosen later.
		String code = typeSmsCode(check, "86", "13800000004");
		check.findViewById(R.id.btn_commit).performClick();
		final BindNewPhoneActivity bind = next(check, BindNewPhoneActivity.class);
		TextView phone = (TextView) bind.findViewById(R.id.phone);
		phone.setText("13911115555");
		typeSmsCode(bind, "86", "13911115555");
		// The field now holds a number the code was not sent to.
		phone.setText("13911116666");
		bind.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "Wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());

		// The left title button leaves the bind screen and returns to the check screen.
		bind.findViewById(R.id.lly_title_left).performClick();
		back(check);
		((TextView) check.findViewById(R.id.captcha)).setText(code.equals("000000") ? "111111" : "000000");
		// The captcha now holds a code other than the one sent: "000000", or "111111" if "000000"
		// was the one sent. The client still moves on to binding.
		check.findViewById(R.id.btn_commit).performClick();
		final BindNewPhoneActivity again = next(check, BindNewPhoneActivity.class);
		((TextView) again.findViewById(R.id.phone)).setText("13911115555");
		typeSmsCode(again, "86", "13911115555");
		// The toast count is recorded so the wait sees a new toast, because the latest one already
		// reads "Wrong SMS code".
		final int toasts = ShadowToast.shownToastCount();
		again.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The bind is refused even though the new number's code is right, because the current
		// number's check used a wrong code.
		assertEquals("Wrong SMS code", ShadowToast.getTextOfLatestToast());
		// The old number still logs in, so no bind took place.
		loginAs("86", "13800000004", 0);
	}

	// Logging out after confirming the dialog ends the session, here and on the server, and opens the login screen.
	@Test
	public void logoutOpensLogin() throws Exception {
		SettingActivity setting = openSettings("86", "13800000004", 0);
		// The token is read before logging out, because logging out clears it on the device.
		final String token = ShareManager.getToken(setting);
		setting.findViewById(R.id.btn_setting_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Logout happens only after the dialog's confirm button is pressed.
		dialog.findViewById(R.id.alert_btn_confirm).performClick();
		next(setting, LoginActivity.class);
		assertTrue(setting.isFinishing());
		assertEquals("", ShareManager.getToken(setting));
		// The server may end the session later than the device does, so the test polls GetUser
		// with the old token until the response carries code 10300.
		waitFor(() -> {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "GetUser").openConnection();
			// setDoOutput turns the request into a POST with the token as its form body.
			c.setDoOutput(true);
			c.getOutputStream().write(("Token=" + token).getBytes());
			return new String(c.getInputStream().readAllBytes()).contains("\"Code\":10300");
		});
	}

	// A traveller switches to translator; the main screen is rebuilt with the translator's
	// centre button.
	@Test
	public void switchRoleRebuildsMainHome() throws Exception {
		final SettingActivity setting = openSettings("86", "13800000004", 0);
		setting.findViewById(R.id.rly_detaill_usertype).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog names the target role, which is the translator string for a traveller.
		assertEquals(setting.getString(R.string.userinfo_edit_info_usertype_t),
				((TextView) dialog.findViewById(R.id.txt_user_to)).getText().toString());
		dialog.findViewById(R.id.alert_btn_confirm_usertype).performClick();
		// The switch is asynchronous; settings finishes once it is done.
		waitFor(() -> setting.isFinishing());
		MainHomeActivity home = next(setting, MainHomeActivity.class);
		// Role 1 is now stored, and the rebuilt home screen shows the _t button in place of _n.
		assertEquals(1, ShareManager.getUserType(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_find_translator_t).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_btn_find_translator_n).getVisibility());
	}

	/** Logs in, opens the "My" tab as its tab would, waits for the profile and taps Settings. */
	private static SettingActivity openSettings(String countryCode, String mobile, int userType) throws Exception {
		loginAs(countryCode, mobile, userType);
		final UserInfoActivity info = start(UserInfoActivity.class);
		// Profile data loads after start; an empty phone field means it has not arrived yet, so
		// Settings is tapped only after it fills.
		waitFor(() -> ((TextView) info.findViewById(R.id.my_txt_phonenumber)).length() > 0);
		info.findViewById(R.id.rly_my_setting).performClick();
		return next(info, SettingActivity.class);
	}

	// Feedback typed in the settings' feedback screen is sent and the screen closes.
	@Test
	public void sendFeedback() throws Exception {
		final FeedBackActivity feedback = settingsEntry(R.id.rly_detaill_feedback, FeedBackActivity.class);
		View submit = feedback.findViewById(R.id.txt_topbar_right);
		// Submit stays invisible while the text is empty and becomes visible once there is text.
		assertEquals(View.INVISIBLE, submit.getVisibility());
		((TextView) feedback.findViewById(R.id.edt_len_limit)).setText("The map could show the meeting point.");
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		waitFor(() -> feedback.isFinishing());
	}

	// The text stops at 300 characters with a toast; blanks alone are refused by the server.
	@Test
	public void feedbackLimits() throws Exception {
		final FeedBackActivity feedback = settingsEntry(R.id.rly_detaill_feedback, FeedBackActivity.class);
		TextView text = (TextView) feedback.findViewById(R.id.edt_len_limit);
		// Builds 301 copies of 'a' by replacing each null char of a new 301-char array.
		text.setText(new String(new char[301]).replace('\0', 'a'));
		// The field keeps only 300 characters and shows the length-limit toast.
		assertEquals(300, text.getText().length());
		assertEquals(feedback.getString(R.string.txt_len_limited), ShadowToast.getTextOfLatestToast());
		text.setText("   ");
		feedback.findViewById(R.id.txt_topbar_right).performClick();
		// Waits for any toast other than the limit one; that toast is the server's refusal of
		// blank-only text.
		waitFor(() -> !feedback.getString(R.string.txt_len_limited).equals(ShadowToast.getTextOfLatestToast()));
		// Refused feedback leaves the screen open.
		assertFalse(feedback.isFinishing());
	}

	// About shows the version; the logo asks for updates and the dialog opens the download.
	@Test
	public void aboutFindsUpdate() throws Exception {
		final SettingAboutActivity about = settingsEntry(R.id.rly_detaill_us, SettingAboutActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.txt_setting_about_version)).getText().toString().contains("1.0"));
		about.findViewById(R.id.about_img_logo).performClick();
		// The update check depends on the server's answer, so the test waits until a dialog with a
		// confirm button is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.alert_btn_confirm) != null);
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.alert_btn_confirm).performClick();
		// Confirming starts an ACTION_VIEW intent on the server's apk path, which is what opens
		// the download.
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.getBaseUrl() + "download/shenou.apk", download.getDataString());
	}

	/** Opens settings as the traveller and taps the given row. */
	private static <T extends android.app.Activity> T settingsEntry(int row, Class<T> type) throws Exception {
		// Every entry opened this way uses the traveller account.
		SettingActivity setting = openSettings("86", "13800000004", 0);
		setting.findViewById(row).performClick();
		return next(setting, type);
	}
}
