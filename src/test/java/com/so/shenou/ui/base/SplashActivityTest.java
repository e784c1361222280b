package com.so.shenou.ui.base;

import android.content.Intent;

import com.so.shenou.AppTestBase;
import com.so.shenou.ui.activity.guide.GuideActivity;
import com.so.shenou.ui.activity.login.LoginChoiceActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.Shadows;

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
}
