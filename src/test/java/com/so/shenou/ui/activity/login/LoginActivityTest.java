/*
 * Drives LoginActivity under Robolectric through AppTestBase's start, next and waitFor helpers.
 * One test logs in as a translator through the country-code popup and follows on into the
 * translator's home and order list. The other checks the Login button's state and the toasts shown
 * for repeated wrong passwords.
 */
package com.so.shenou.ui.activity.login;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.translator.PublishOrderListActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

	// A translator picks the country code in the popup, types mobile and password, chooses the
	// translator role and lands on the translator's main screen.
	@Test
	public void loginAsTranslatorOpensTranslatorMainHome() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		// Clicking the code button opens a popup window. Its list is found through Robolectric's
		// record of the latest popup, so this lookup must come after the click.
		login.findViewById(R.id.btn_get_countrycode).performClick();
		ListView codes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.select_view_list);
		// performItemClick needs a row view, so the adapter builds one for position 4; the next
		// assertion shows that row is the "81" entry.
		codes.performItemClick(codes.getAdapter().getView(4, null, codes), 4, 0);
		assertEquals("81", ((TextView) login.findViewById(R.id.btn_get_countrycode)).getText().toString());
		((TextView) login.findViewById(R.id.phone)).setText("9011110002");
		((TextView) login.findViewById(R.id.password)).setText("123456");
		// Picking the translator role before submitting is what the user-type check on the home
		// screen below depends on.
		login.findViewById(R.id.lly_login_usertype_translator).performClick();
		login.findViewById(R.id.btn_login).performClick();
		// Login completes asynchronously; the activity finishing shows that the response came back
		// and the next screen was started.
		waitFor(() -> login.isFinishing());

		MainHomeActivity home = next(login, MainHomeActivity.class);
		// Role 1 is the translator value stored in ShareManager, matching the role picked above.
		assertEquals(1, ShareManager.getUserType(home));
		// For this role the _n find-translator button is hidden; the _t button is the one tapped
		// next.
		assertEquals(View.GONE, home.findViewById(R.id.home_btn_find_translator_n).getVisibility());
		home.findViewById(R.id.home_btn_find_translator_t).performClick();
		// Passes only if tapping the _t button starts PublishOrderListActivity.
		next(home, PublishOrderListActivity.class);
	}

	// A short password keeps Login disabled; a wrong password shows the server's message, and
	// after five failures code 10000 shows the app's own lock-out message.
	@Test
	public void loginRejectsShortAndWrongPasswords() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		// Sets the code directly instead of going through the popup as the other test does.
		login.doCodeSelected("86");
		((TextView) login.findViewById(R.id.phone)).setText("13800000004");
		((TextView) login.findViewById(R.id.password)).setText("12345");
		// A five-character password leaves Login disabled.
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());

		((TextView) login.findViewById(R.id.password)).setText("654321");
		// Five attempts: the first four expect the server's own message, and the fifth expects the
		// lock-out string from resources.
		for (int i = 0; i < 5; i++) {
			// Clearing the toast record lets the wait below see only this attempt's toast, not the
			// one left from the attempt before.
			ShadowToast.reset();
			login.findViewById(R.id.btn_login).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(i < 4 ? "Wrong password" : login.getString(R.string.login_error_over_time),
					ShadowToast.getTextOfLatestToast());
		}
		// Still open after the lock-out, so no attempt moved on to another screen.
		assertFalse(login.isFinishing());
	}
}
