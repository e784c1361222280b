/*
 * Signs up a new number through the register screen with a real SMS code from the backend, then
 * completes the profile screen that follows, checking that the chosen role reaches the main
 * screen.
 */
package com.so.shenou.ui.activity.login;

import android.view.View;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FillInfoActivityTest extends AppTestBase {

	// After signing up, the new user gives a real name and the translator role; the main screen
	// opens for a translator. A name of spaces is refused first.
	@Test
	public void fillInNameAndRoleOpensMainHomeForThatRole() throws Exception {
		final RegisterActivity register = start(RegisterActivity.class);
		((TextView) register.findViewById(R.id.phone)).setText("13922223333");
		// The code is looked up under country 86, which the register screen must send when no
		// country is picked.
		typeSmsCode(register, "86", "13922223333");
		((TextView) register.findViewById(R.id.password)).setText("secret88");
		register.findViewById(R.id.btn_commit).performClick();
		// The register screen closes once the account is created, then the profile form is its
		// next started screen.
		waitFor(() -> register.isFinishing());
		final FillInfoActivity fill = next(register, FillInfoActivity.class);

		TextView name = (TextView) fill.findViewById(R.id.realname);
		name.setText("   ");
		fill.findViewById(R.id.btn_confirm).performClick();
		// Spaces alone count as an empty name.
		assertEquals(fill.getString(R.string.toast_empty_username), ShadowToast.getTextOfLatestToast());

		name.setText("Li Hua");
		fill.findViewById(R.id.lly_login_usertype_translator).performClick();
		fill.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> fill.isFinishing());
		MainHomeActivity home = next(fill, MainHomeActivity.class);
		// 1 is the translator type, as in loginAs.
		assertEquals(1, ShareManager.getUserType(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_find_translator_t).getVisibility());
	}
}
