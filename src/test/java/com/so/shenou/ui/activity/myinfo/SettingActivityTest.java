package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.AMBaseController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

	@Before
	public void dropStaleListeners() throws Exception {
		// Robolectric pauses no finished screen, so listeners of earlier tests would stay registered
		Field sinks = AMBaseController.class.getDeclaredField("uiSinks");
		sinks.setAccessible(true);
		((Map<?, ?>) sinks.get(null)).clear();
	}

	// J46: feedback typed in the settings' feedback screen is sent and the screen closes.
	@Test
	public void sendFeedback() throws Exception {
		final FeedBackActivity feedback = settingsEntry(R.id.rly_detaill_feedback, FeedBackActivity.class);
		View submit = feedback.findViewById(R.id.txt_topbar_right);
		assertEquals(View.INVISIBLE, submit.getVisibility());
		((TextView) feedback.findViewById(R.id.edt_len_limit)).setText("The map could show the meeting point.");
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		waitFor(() -> feedback.isFinishing());
	}

	// J46: the text stops at 300 characters with a toast; blanks alone are refused by the server.
	@Test
	public void feedbackLimits() throws Exception {
		final FeedBackActivity feedback = settingsEntry(R.id.rly_detaill_feedback, FeedBackActivity.class);
		TextView text = (TextView) feedback.findViewById(R.id.edt_len_limit);
		text.setText(new String(new char[301]).replace('\0', 'a'));
		assertEquals(300, text.getText().length());
		assertEquals(feedback.getString(R.string.txt_len_limited), ShadowToast.getTextOfLatestToast());
		text.setText("   ");
		feedback.findViewById(R.id.txt_topbar_right).performClick();
		waitFor(() -> !feedback.getString(R.string.txt_len_limited).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.isFinishing());
	}

	// J47: about shows the version; the logo asks for updates and the dialog opens the download.
	@Test
	public void aboutFindsUpdate() throws Exception {
		final SettingAboutActivity about = settingsEntry(R.id.rly_detaill_us, SettingAboutActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.txt_setting_about_version)).getText().toString().contains("1.0"));
		about.findViewById(R.id.about_img_logo).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.alert_btn_confirm) != null);
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.alert_btn_confirm).performClick();
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.getBaseUrl() + "download/shenou.apk", download.getDataString());
	}

	/** Logs in as the traveller, opens settings from my page and taps the given row. */
	private <T extends android.app.Activity> T settingsEntry(int row, Class<T> type) throws Exception {
		loginAs("86", "13800000004", 0);
		AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_LOGIN").removeListener("Login");
		ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class).setup();
		page.get().findViewById(R.id.rly_my_setting).performClick();
		page.pause();
		SettingActivity setting = next(page.get(), SettingActivity.class);
		setting.findViewById(row).performClick();
		return next(setting, type);
	}
}
