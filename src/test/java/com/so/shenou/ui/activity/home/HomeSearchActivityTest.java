/*
 * Checks the destination search reached from the traveller's home: matching results, opening a
 * destination from them, and the empty and no-match cases.
 */
package com.so.shenou.ui.activity.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeSearchActivityTest extends AppTestBase {

	private HomeSearchActivity openSearch() throws Exception {
		loginAs("86", "13800000004", 0);
		final HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.lly_search_area).performClick();
		// The search screen is the one the home screen started when its search area was tapped.
		return next(home, HomeSearchActivity.class);
	}

	private static void search(HomeSearchActivity search, String text) {
		((TextView) search.findViewById(R.id.search_content)).setText(text);
		search.findViewById(R.id.btn_search).performClick();
	}

	// A search lists the matching destinations; picking one opens its articles and closes the search.
	@Test
	public void searchOpensDestination() throws Exception {
		final HomeSearchActivity search = openSearch();
		search(search, "japan");
		final ListView list = search.findViewById(R.id.home_search_list);
		// Two seeded destinations match "japan"; results load asynchronously.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1's view is built through the adapter to read its name label.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Kyoto", ((TextView) row.findViewById(R.id.name)).getText().toString());
		shadowOf(list).performItemClick(1);
		HomeNewsListActivity news = next(search, HomeNewsListActivity.class);
		assertEquals("Kyoto", ((TextView) news.findViewById(R.id.topbar_title)).getText().toString());
		// The destination's id reaches the list as the home_dest_id extra; Kyoto's is 2.
		assertEquals(2, news.getIntent().getIntExtra("home_dest_id", 0));
		assertTrue(search.isFinishing());
	}

	// An empty box is refused with a warning; no match (110501) shows the empty view without a toast.
	@Test
	public void emptyAndUnmatchedSearch() throws Exception {
		final HomeSearchActivity search = openSearch();
		search(search, "");
		// An empty box is caught on the screen itself, so the warning shows at once, before any
		// request.
		assertEquals(search.getString(R.string.txt_home_search_warn), ShadowToast.getTextOfLatestToast());
		search(search, "paris");
		waitFor(() -> search.findViewById(R.id.lly_list_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.home_search_list).getVisibility());
		// The warning is the only toast in the whole test, so the unmatched search added none.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
