package com.so.shenou.ui.activity.translator;

import android.view.View;

import com.so.shenou.R;
import com.so.shenou.data.entity.trans.RecvdTransList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class TranslatorDetailActivityTest extends PublishTestBase {

	// J22: the profile of a translator who took my request shows name, level, languages, education and introduction.
	@Test
	public void showTranslatorProfile() throws Exception {
		publishTakenBy("9011110002");
		final TranslatorDetailActivity detail = openFirstTranslator().get();
		waitFor(() -> text(detail, R.id.trans_detail_name).equals("Kenji Sato"));
		assertEquals(detail.getString(R.string.text_trans_level_high), text(detail, R.id.txt_detail_level));
		assertEquals(true, text(detail, R.id.txt_detail_language).contains(detail.getString(R.string.text_language_japanese)));
		assertEquals("Master", text(detail, R.id.txt_detail_education));
		assertEquals("Conference interpreter, Japanese, English and Chinese.", text(detail, R.id.txt_detail_introduce));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rly_detaill_no_appraise).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lly_trans_go_pay).getVisibility());
	}

	// J23: favouriting a translator and taking it back, each confirmed by a toast and the label.
	@Test
	public void favouriteAndUnfavourite() throws Exception {
		final int id = publishTakenBy("9011110001");
		final TranslatorDetailActivity detail = openFirstTranslator().get();
		waitFor(() -> text(detail, R.id.trans_detail_name).equals("Aiko Tanaka"));
		detail.findViewById(R.id.lly_trans_add_fav).performClick();
		waitFor(() -> text(detail, R.id.txt_add_favorite).equals(detail.getString(R.string.txt_trans_detail_cancel_fav_succ)));
		assertEquals(detail.getString(R.string.txt_trans_detail_add_fav_succ), ShadowToast.getTextOfLatestToast());
		RecvdTransList favourites = (RecvdTransList) call("GetRecvOrderTranslators", () -> translators().getRecvOrderTranslators(0, 1, id));
		assertEquals(1, favourites.getRecvdTransList().size());
		detail.findViewById(R.id.lly_trans_add_fav).performClick();
		waitFor(() -> text(detail, R.id.txt_add_favorite).equals(detail.getString(R.string.txt_trans_detail_add_fav)));
	}
}
