/*
 * Checks the traveller's home screen against the seeded backend: destinations, banner pages and
 * dots, reload, and the screens a destination or banner opens; its first load arrives
 * asynchronously.
 */
package com.so.shenou.ui.activity.home;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.data.entity.home.DestinationEntity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

	private HomeActivity openHome() throws Exception {
		// Logging in first leaves a token saved before the home screen starts.
		loginAs("86", "13800000004", 0);
		final HomeActivity home = start(HomeActivity.class);
		final GridView grid = home.findViewById(R.id.grid_home_destination);
		// The grid fills only after the reply is handled on the main looper, so the test waits
		// instead of checking at once.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		return home;
	}

	// The traveller's home shows the destinations and a dot per banner, the banners slide; pulling
	// up reloads the same grid, and a destination opens its articles.
	@Test
	public void browseDestinationsAndBanners() throws Exception {
		HomeActivity home = openHome();
		GridView grid = home.findViewById(R.id.grid_home_destination);
		// The seed holds four destinations, Kyoto second.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Kyoto", ((DestinationEntity) grid.getAdapter().getItem(1)).getDestName());
		// One dot per banner; the seed has two.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.advertisement_slider)).getChildCount());
		final ViewPager pager = home.findViewById(R.id.advertisement_pager);
		// Nothing touches the pager, so reaching page 1 shows it slides by itself.
		waitFor(() -> pager.getCurrentItem() == 1);

		final PullToRefreshScrollView scroll = home.findViewById(R.id.scrollview);
		scroll.setRefreshing();
		waitFor(() -> !scroll.isRefreshing());
		// Still four after the reload: the grid is replaced, not appended to.
		assertEquals(4, grid.getAdapter().getCount());

		// Clicking item 0 opens that destination's articles, titled with its name; the seed gives
		// it two.
		shadowOf(grid).performItemClick(0);
		final HomeNewsListActivity news = next(home, HomeNewsListActivity.class);
		assertEquals("Tokyo", ((TextView) news.findViewById(R.id.topbar_title)).getText().toString());
		final ListView list = ((PullToRefreshListView) news.findViewById(R.id.home_news_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	// When the server has fewer banners, a reload shows a page and a dot for each banner left.
	@Test
	public void reloadWithFewerBanners() throws Exception {
		HomeActivity home = openHome();
		// The screen already shows two banners; restarting the backend with one removed and
		// pointing the app at it makes the next reload see the change.
		reseed(seed -> seed.getAsJsonArray("banners").remove(1));
		final PullToRefreshScrollView scroll = home.findViewById(R.id.scrollview);
		scroll.setRefreshing();
		waitFor(() -> !scroll.isRefreshing());
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.advertisement_slider)).getChildCount());
		assertEquals(1, ((ViewPager) home.findViewById(R.id.advertisement_pager)).getAdapter().getCount());
	}

	// A banner opens its page in the article screen, titled after the banner.
	@Test
	public void bannerOpensItsPage() throws Exception {
		HomeActivity home = openHome();
		ViewPager pager = home.findViewById(R.id.advertisement_pager);
		pager.getChildAt(0).performClick();
		NewsDetailActivity detail = next(home, NewsDetailActivity.class);
		assertEquals("Spring in Kyoto", ((TextView) detail.findViewById(R.id.topbar_title)).getText().toString());
		WebView web = detail.findViewById(R.id.protocol_view);
		// The web view loads from the current backend base, so the expected address follows the
		// server's port.
		assertEquals(server.getBaseUrl() + "h5/b1", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
