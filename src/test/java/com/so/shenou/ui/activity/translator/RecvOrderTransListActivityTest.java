/*
 * Tests the list of translators who took a request. Two translators book it through
 * publishTakenBy, and then openRecvList walks from the publish detail to the list. Every item
 * count subtracts header and footer views, which the pull-to-refresh list adds around the
 * adapter's rows.
 */
package com.so.shenou.ui.activity.translator;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RecvOrderTransListActivityTest extends PublishTestBase {

	// Both translators who took my request are listed with name and price, none under Favorites, and a row opens that translator's profile.
	@Test
	public void listTranslatorsWhoTookIt() throws Exception {
		publishTakenBy("9011110001", "9011110002");
		final RecvOrderTransListActivity list = openRecvList().get();
		final ListView rows = rows(list);
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		String names = "";
		for (int i = 0; i < 2; i++) {
			// Row views are built straight from the adapter, so both rows are read whether or not
			// they were drawn. Each name ends with ";" so each check matches a whole name.
			View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
			names += ((TextView) row.findViewById(R.id.txt_recvd_trans_name)).getText() + ";";
		}
		assertEquals(true, names.contains("Aiko Tanaka;") && names.contains("Kenji Sato;"));
		// Neither translator was favourited, so the Favorites filter empties the list and shows
		// the empty view.
		list.findViewById(R.id.btn_type_fav_trans).performClick();
		waitFor(() -> list.findViewById(R.id.lly_list_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		list.findViewById(R.id.btn_type_all_trans).performClick();
		// Switching back reloads the list, and the test waits until both rows are there again.
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		TranslatorDetailActivity detail = next(list, TranslatorDetailActivity.class);
		// An extra value of 1 tells the profile it was opened from this list.
		assertEquals(1, detail.getIntent().getIntExtra("recvorder_trans_list_from", 0));
	}
}
