package com.so.shenou.ui.base;

import com.so.shenou.AppTestBase;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.guide.GuideActivity;
import com.so.shenou.ui.activity.login.LoginChoiceActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SplashActivityTest extends AppTestBase {

	// J1: the first start shows the guide, whose start button records the first use and goes to login.
	@Test
	public void firstStartShowsGuideThenLoginChoice() throws Exception {
		final SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> splash.isFinishing());
		GuideActivity guide = next(splash, GuideActivity.class);
		guide.findViewById(com.so.shenou.R.id.btn_guide_start).performClick();
		next(guide, LoginChoiceActivity.class);
		assertEquals(false, ShareManager.getFirstUse(guide).equals(""));
	}

	// J1: once logged in, the next start goes straight to the main screen on its first tab.
	@Test
	public void startWithTokenOpensMainHome() throws Exception {
		loginAs("86", "13800000004", 0);
		ShareManager.setFirstUse(RuntimeEnvironment.getApplication(), false);
		final SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> splash.isFinishing());
		MainHomeActivity home = next(splash, MainHomeActivity.class);
		assertEquals(0, home.getIntent().getIntExtra("mainindex", -1));
	}
}
