/*
 * Tests the profile of a translator who took the traveller's request, reached through
 * openFirstTranslator after publishTakenBy. The first test checks the fields shown for a
 * translator with no appraisals. The second toggles the favourite and checks the toast, the label
 * and the server's list. The third opens a profile id the backend does not know. Each test is
 * logged in as the traveller when the screen opens, because publishTakenBy ends there or loginAs
 * is called directly.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Intent;
import android.view.View;

import com.so.shenou.R;
import com.so.shenou.data.entity.trans.RecvdTransList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TranslatorDetailActivityTest extends PublishTestBase {

	// The profile of a translator who took my request shows name, level, languages, education and introduction.
	@Test
	public void showTranslatorProfile() throws Exception {
		// Only Kenji Sato takes the request, so the first row opens his profile.
		publishTakenBy("9011110002");
		final TranslatorDetailActivity detail = openFirstTranslator().get();
		waitFor(() -> text(detail, R.id.trans_detail_name).equals("Kenji Sato"));
		// Level and language are compared against string resources rather than literals, so they
		// match whatever the resources hold.
		assertEquals(detail.getString(R.string.text_trans_level_high), text(detail, R.id.txt_detail_level));
		assertEquals(true, text(detail, R.id.txt_detail_language).contains(detail.getString(R.string.text_language_japanese)));
		assertEquals("Master", text(detail, R.id.txt_detail_education));
		assertEquals("Conference interpreter, Japanese, English and Chinese.", text(detail, R.id.txt_detail_introduce));
		// He has no appraisals, so the no-appraise view shows. The pay entry is expected to be
		// visible for a translator who took the request.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rly_detaill_no_appraise).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lly_trans_go_pay).getVisibility());
	}

	// Favouriting a translator and taking it back, each confirmed by a toast and the label.
	@Test
	public void favouriteAndUnfavourite() throws Exception {
		// The publish id is kept so the backend's favourite list can be queried for this request
		// afterwards.
		final int id = publishTakenBy("9011110001");
		final TranslatorDetailActivity detail = openFirstTranslator().get();
		waitFor(() -> text(detail, R.id.trans_detail_name).equals("Aiko Tanaka"));
		detail.findViewById(R.id.lly_trans_add_fav).performClick();
		// After the add, the label switches to the cancel text. The test waits for that label
		// before it reads the success toast.
		waitFor(() -> text(detail, R.id.txt_add_favorite).equals(detail.getString(R.string.txt_trans_detail_cancel_fav_succ)));
		assertEquals(detail.getString(R.string.txt_trans_detail_add_fav_succ), ShadowToast.getTextOfLatestToast());
		// The same call that lists all takers with 0 is made here with 1 as its second argument,
		// and it must return exactly one translator. This shows the add reached the backend and
		// not only the label.
		RecvdTransList favourites = (RecvdTransList) call("GetRecvOrderTranslators", () -> translators().getRecvOrderTranslators(0, 1, id));
		assertEquals(1, favourites.getRecvdTransList().size());
		// A second click undoes the favourite, and the label goes back to the add text.
		detail.findViewById(R.id.lly_trans_add_fav).performClick();
		waitFor(() -> text(detail, R.id.txt_add_favorite).equals(detail.getString(R.string.txt_trans_detail_add_fav)));
	}

	// A translator the backend does not find shows its error; favourite, pay and more reviews then do nothing.
	@Test
	public void actionsWaitForTheProfile() throws Exception {
		loginAs("86", TRAVELLER, 0);
		// Id 999 is one the backend does not know, so the screen gets an error reply instead of a
		// profile.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslatorDetailActivity.class)
				.putExtra("recvorder_trans_list_item_id", 999).putExtra("recvorder_trans_list_from", 1);
		TranslatorDetailActivity detail = Robolectric.buildActivity(TranslatorDetailActivity.class, intent).setup().get();
		waitFor(() -> "Translator not found".equals(ShadowToast.getTextOfLatestToast()));
		// Draining the started intents leaves the final assertNull to see only screens started by
		// the clicks below.
		while (shadowOf(detail).getNextStartedActivity() != null) {
			// the screens started before are not followed
		}
		// None of the three clicks may start a screen while no profile has loaded.
		for (int action : new int[] { R.id.lly_trans_add_fav, R.id.lly_trans_go_pay, R.id.btn_trans_detail_more }) {
			detail.findViewById(action).performClick();
		}
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
