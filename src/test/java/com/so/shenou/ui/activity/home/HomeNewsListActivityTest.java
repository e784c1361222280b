/*
 * Checks the article list screen opened without a destination, as the translator's home: its title
 * and hidden areas, article order, opening an article, and paging from the end against a backend
 * reseeded with more articles.
 */
package com.so.shenou.ui.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.entity.home.ArticleEntity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeNewsListActivityTest extends AppTestBase {

	private static String title(ListView list, int position) {
		return ((ArticleEntity) list.getAdapter().getItem(position)).getArticleTitle();
	}

	// The translator's home tab lists the articles, newest first, and an article opens to read.
	@Test
	public void translatorHomeListsArticles() throws Exception {
		// Country 81 and userType 1 log in a seeded translator.
		loginAs("81", "9011110001", 1);
		HomeNewsListActivity news = start(HomeNewsListActivity.class);
		final ListView list = ((PullToRefreshListView) news.findViewById(R.id.home_news_list)).getRefreshableView();
		// Five is every article in the seed, all loaded at once.
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals(news.getString(R.string.home_news_trans_title), ((TextView) news.findViewById(R.id.topbar_title)).getText().toString());
		assertEquals(View.GONE, news.findViewById(R.id.lly_title_left).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.lly_list_empty).getVisibility());
		assertEquals("Tips for translators", title(list, 0));
		assertEquals("Getting around Tokyo", title(list, 4));

		shadowOf(list).performItemClick(1);
		NewsDetailActivity detail = next(news, NewsDetailActivity.class);
		assertEquals("The Bund at night", ((TextView) detail.findViewById(R.id.topbar_title)).getText().toString());
		// Row 1 opens its own page on the current backend, under the h5 path.
		assertEquals(server.getBaseUrl() + "h5/a504", shadowOf((WebView) detail.findViewById(R.id.protocol_view)).getLastLoadedUrl());
	}

	// Pulling from the end appends the next page (after the last id); an empty page keeps the rows.
	@Test
	public void pullFromEndAppendsNextPage() throws Exception {
		// Builds the larger seed inline before logging in, so the account used below lives on the
		// new backend.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray articles = seed.getAsJsonArray("articles");
		// Eight copies of the first article with ids 510 to 517 join the five seeded ones, 13 in
		// all.
		for (int id = 510; id < 518; id++) {
			JsonObject a = articles.get(0).getAsJsonObject().deepCopy();
			a.addProperty("ArticleID", id);
			a.addProperty("ArticleTitle", "Article " + id);
			articles.add(a);
		}
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
		// The old backend is stopped first and the app pointed at the new port, as reseed does.
		server.stop();
		server = new BackendServer(0, file);
		Constants.HOST_ADDRESS = server.getBaseUrl();

		loginAs("81", "9011110001", 1);
		HomeNewsListActivity news = start(HomeNewsListActivity.class);
		final PullToRefreshListView pull = news.findViewById(R.id.home_news_list);
		final ListView list = pull.getRefreshableView();
		// The first page holds 10 of the 13.
		waitFor(() -> list.getAdapter().getCount() == 10);
		pull.setRefreshing();
		waitFor(() -> !pull.isRefreshing());
		// Pulling from the end adds the remaining 3: 10 + 3 = 13.
		assertEquals(13, list.getAdapter().getCount());
		// The copy with the highest id, 517, leads, and the seeded "Getting around Tokyo" is last
		// at index 12.
		assertEquals("Article 517", title(list, 0));
		assertEquals("Getting around Tokyo", title(list, 12));
		pull.setRefreshing();
		waitFor(() -> !pull.isRefreshing());
		// Nothing is left after the last id, so the 13 rows stay as they were.
		assertEquals(13, list.getAdapter().getCount());
	}
}
