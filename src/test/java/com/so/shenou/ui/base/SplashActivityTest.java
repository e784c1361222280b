package com.so.shenou.ui.base;

import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.guide.GuideActivity;
import com.so.shenou.ui.activity.login.LoginActivity;
import com.so.shenou.ui.activity.login.LoginChoiceActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SplashActivityTest extends AppTestBase {

	// The first start shows the guide, whose start button records the first use and goes to login.
	@Test
	public void firstStartShowsGuideThenLoginChoice() throws Exception {
		final SplashActivity splash = start(SplashActivity.class);
		// The splash finishes itself once it has chosen the next screen.
		waitFor(() -> splash.isFinishing());
		GuideActivity guide = next(splash, GuideActivity.class);
		guide.findViewById(com.so.shenou.R.id.btn_guide_start).performClick();
		next(guide, LoginChoiceActivity.class);
		// The guide's start button stores a first-use value.
		assertEquals(false, ShareManager.getFirstUse(guide).equals(""));
	}

	// Once logged in, the next start goes straight to the main screen on its first tab.
	@Test
	public void startWithTokenOpensMainHome() throws Exception {
		loginAs("86", "13800000004", 0);
		// Clears first use so the splash skips the guide.
		ShareManager.setFirstUse(RuntimeEnvironment.getApplication(), false);
		final SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> splash.isFinishing());
		MainHomeActivity home = next(splash, MainHomeActivity.class);
		// Default -1 tells a missing extra apart from the first tab, 0.
		assertEquals(0, home.getIntent().getIntExtra("mainindex", -1));
	}

	// Without a token the start offers log in or register; the login form shows the device's
	// default country code (English: 1).
	@Test
	public void startWithoutTokenOpensLoginChoice() throws Exception {
		// Without this the guide would come before the login choice.
		ShareManager.setFirstUse(RuntimeEnvironment.getApplication(), false);
		final SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> splash.isFinishing());
		LoginChoiceActivity choice = next(splash, LoginChoiceActivity.class);
		choice.findViewById(com.so.shenou.R.id.btn_go_login).performClick();
		LoginActivity login = next(choice, LoginActivity.class);
		assertEquals("1", ((TextView) login.findViewById(com.so.shenou.R.id.btn_get_countrycode)).getText().toString());
	}
}
