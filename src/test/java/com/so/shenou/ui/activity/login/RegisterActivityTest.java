/*
 * Exercises registration under Robolectric in three tests. The first is a full sign-up from the
 * choice screen, with a country picked in the popup and an SMS code. The second follows the
 * agreement link to the terms page served by the test server. The third checks the refusals for a
 * bad phone, a code sent to another number and an unticked agreement. typeSmsCode from AppTestBase
 * fills in the code for a given country code and number.
 */
package com.so.shenou.ui.activity.login;

import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.base.WebActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

	// From the choice screen, register a new Russian mobile (+7) with the SMS code sent to it and a
	// password; the fill-in screen follows and the session is stored.
	@Test
	public void registerWithSmsCodeOpensFillInfo() throws Exception {
		LoginChoiceActivity choice = start(LoginChoiceActivity.class);
		// The register button on the choice screen is the entry point; next checks that
		// RegisterActivity was the screen started.
		choice.findViewById(R.id.btn_go_registers).performClick();
		final RegisterActivity register = next(choice, RegisterActivity.class);
		register.findViewById(R.id.btn_get_countrycode).performClick();
		ListView codes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.select_view_list);
		// Row 10 of the country list is the one labelled "7", as the next line asserts.
		codes.performItemClick(codes.getAdapter().getView(10, null, codes), 10, 0);
		assertEquals("7", ((TextView) register.findViewById(R.id.btn_get_countrycode)).getText().toString());
		((TextView) register.findViewById(R.id.phone)).setText("9161112222");
		// The code is requested for +7 and this exact number; on commit the server checks the code
		// against that pair, as the third test shows.
		typeSmsCode(register, "7", "9161112222");
		((TextView) register.findViewById(R.id.password)).setText("secret88");
		register.findViewById(R.id.btn_commit).performClick();
		// Registration is asynchronous; finishing means the server accepted it and the next screen
		// was started.
		waitFor(() -> register.isFinishing());

		next(register, FillInfoActivity.class);
		// A non-empty stored token shows that the register response left a session behind.
		assertFalse(ShareManager.getToken(register).equals(""));
	}

	// The agreement link opens the terms page with its title.
	@Test
	public void agreementOpensTermsPage() throws Exception {
		RegisterActivity register = start(RegisterActivity.class);
		register.findViewById(R.id.btn_agreement).performClick();
		WebActivity web = next(register, WebActivity.class);
		assertEquals(web.getString(R.string.agrement_title),
				((TextView) web.findViewById(R.id.topbar_title)).getText().toString());
		// The WebView's last loaded URL shows where the terms come from: the test server's
		// h5/terms path.
		String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.protocol_view)).getLastLoadedUrl();
		assertEquals(server.getBaseUrl() + "h5/terms", url);
		// Fetches the same URL over HTTP to check the served content, not just the address.
		assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("<h1>User agreement</h1>"));
	}

	// A malformed phone gets no code, the server refuses a code sent to another number, and an
	// unticked agreement disables Register.
	@Test
	public void registerRejectsBadPhoneWrongCodeAndUntickedAgreement() throws Exception {
		final RegisterActivity register = start(RegisterActivity.class);
		TextView phone = (TextView) register.findViewById(R.id.phone);
		phone.setText("12ab");
		register.findViewById(R.id.btn_get_captcha).performClick();
		// The format check is local, so the toast is there right after the click with no wait.
		assertEquals(register.getString(R.string.toast_error_format_phone), ShadowToast.getTextOfLatestToast());

		phone.setText("13911113333");
		// The code is sent to 13911113333, then the field is switched to another number so the
		// submitted pair no longer matches.
		typeSmsCode(register, "86", "13911113333");
		phone.setText("13911114444");
		((TextView) register.findViewById(R.id.password)).setText("secret88");
		register.findViewById(R.id.btn_commit).performClick();
		// The refusal text comes from the server, so the test waits for it.
		waitFor(() -> "Wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		// The first click unticks the agreement, which disables Register; the second click ticks
		// it again and enables it.
		register.findViewById(R.id.check_protocol).performClick();
		assertFalse(register.findViewById(R.id.btn_commit).isEnabled());
		register.findViewById(R.id.check_protocol).performClick();
		assertTrue(register.findViewById(R.id.btn_commit).isEnabled());
	}
}
