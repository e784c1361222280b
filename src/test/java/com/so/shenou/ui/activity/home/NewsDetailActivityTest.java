/*
 * Opens an article as the translator, then shares it through each of four share buttons, checking
 * the board's visibility and one success toast per share.
 */
package com.so.shenou.ui.activity.home;

import android.view.View;
import android.widget.ListView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailActivityTest extends AppTestBase {

	// The share icon opens the share board; each platform shares the article and says so.
	@Test
	public void shareArticleToEachPlatform() throws Exception {
		loginAs("81", "9011110001", 1);
		HomeNewsListActivity news = start(HomeNewsListActivity.class);
		final ListView list = ((PullToRefreshListView) news.findViewById(R.id.home_news_list)).getRefreshableView();
		// Any loaded row will do; the first is opened.
		waitFor(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		NewsDetailActivity detail = next(news, NewsDetailActivity.class);
		View board = detail.findViewById(R.id.rly_share_view);
		// Counts the toasts already shown, so login and loading don't affect the total below.
		int toasts = ShadowToast.shownToastCount();
		for (int platform : new int[] {R.id.btn_pengyouquan, R.id.btn_weibo, R.id.btn_twitter, R.id.btn_facebook}) {
			// Picking a platform hides the board, so it is reopened from the top-bar button each
			// round.
			detail.findViewById(R.id.btn_topbar_right).performClick();
			assertEquals(View.VISIBLE, board.getVisibility());
			detail.findViewById(platform).performClick();
			assertEquals(detail.getString(R.string.share_succ), ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, board.getVisibility());
		}
		// Four rounds, one success toast each.
		assertEquals(toasts + 4, ShadowToast.shownToastCount());
	}
}
