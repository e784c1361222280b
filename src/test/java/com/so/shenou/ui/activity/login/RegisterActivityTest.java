package com.so.shenou.ui.activity.login;

import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.base.WebActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

	// J3: from the choice screen, register a new mobile with the SMS code and a password; the fill-in
	// screen follows and the session is stored.
	@Test
	public void registerWithSmsCodeOpensFillInfo() throws Exception {
		LoginChoiceActivity choice = start(LoginChoiceActivity.class);
		choice.findViewById(R.id.btn_go_registers).performClick();
		final RegisterActivity register = next(choice, RegisterActivity.class);
		((TextView) register.findViewById(R.id.phone)).setText("13911112222");
		register.findViewById(R.id.btn_get_captcha).performClick();
		final TextView captcha = (TextView) register.findViewById(R.id.captcha);
		waitFor(() -> captcha.length() > 0);
		assertEquals(server.lastSmsCode("13911112222"), captcha.getText().toString());
		((TextView) register.findViewById(R.id.password)).setText("secret88");
		register.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> register.isFinishing());

		next(register, FillInfoActivity.class);
		assertFalse(ShareManager.getToken(register).equals(""));
	}

	// J4: the agreement link opens the terms page with its title.
	@Test
	public void agreementOpensTermsPage() throws Exception {
		RegisterActivity register = start(RegisterActivity.class);
		register.findViewById(R.id.btn_agreement).performClick();
		WebActivity web = next(register, WebActivity.class);
		assertEquals(web.getString(R.string.agrement_title),
				((TextView) web.findViewById(R.id.topbar_title)).getText().toString());
		String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.protocol_view)).getLastLoadedUrl();
		assertEquals(server.getBaseUrl() + "h5/terms", url);
		assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("<h1>User agreement</h1>"));
	}

	// J3: a malformed phone gets no code, a code other than the one sent is refused, and an unticked
	// agreement disables Register.
	@Test
	public void registerRejectsBadPhoneWrongCodeAndUntickedAgreement() throws Exception {
		final RegisterActivity register = start(RegisterActivity.class);
		TextView phone = (TextView) register.findViewById(R.id.phone);
		phone.setText("12ab");
		register.findViewById(R.id.btn_get_captcha).performClick();
		assertEquals(register.getString(R.string.toast_error_format_phone), ShadowToast.getTextOfLatestToast());

		phone.setText("13911113333");
		register.findViewById(R.id.btn_get_captcha).performClick();
		final TextView captcha = (TextView) register.findViewById(R.id.captcha);
		waitFor(() -> captcha.length() > 0);
		captcha.setText(captcha.getText().toString().equals("000000") ? "111111" : "000000");
		((TextView) register.findViewById(R.id.password)).setText("secret88");
		register.findViewById(R.id.btn_commit).performClick();
		assertEquals(register.getString(R.string.toast_pure_sms_wrong), ShadowToast.getTextOfLatestToast());

		register.findViewById(R.id.check_protocol).performClick();
		assertFalse(register.findViewById(R.id.btn_commit).isEnabled());
		register.findViewById(R.id.check_protocol).performClick();
		assertTrue(register.findViewById(R.id.btn_commit).isEnabled());
	}
}
