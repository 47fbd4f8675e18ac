/*
 * Checks search started from MainActivity's menu. The menu item's intent starts SearchActivity,
 * and a query submitted in its SearchView loads matching posts from ContentServer. Paging,
 * refresh, opening a card and a query with no match are each checked. ContentServer matches titles
 * regardless of case and pages the results the same way as the feeds.
 */
package com.ixdavia.app;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void searchFromMainMenuListsMatchesPagesRefreshesAndOpensDetail() throws Exception {
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, Host.started(main, SearchActivity.class))
                .setup().get();
        SearchView box = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.search).getActionView();
        RecyclerView grid = search.latest_recyclerView;

        // a new query while the last one is still on its way: only the new one's matches
        box.setQuery("orbit", true);
        // This second query is submitted before the first one's answer arrives, and only the
        // second query's results may remain.
        box.setQuery("harbor", true);
        Host.await(search.jsonTask);
        assertEquals("https://search.stub.example/search/0.json?q=harbor", Host.url(search.jsonTask));
        assertEquals(asList("Steel Harbor", "Harbor Lights"), Host.texts(grid, R.id.tv_movie_name));

        // one gesture, one page; page 1 is past the last one
        Host.assertFailedPageIsAskedAgain(grid, search.latest_swip, () -> search.jsonTask,
                "https://search.stub.example/search/1.json?q=harbor");
        // The failed page leaves the list as it was.
        assertEquals(asList("Steel Harbor", "Harbor Lights"), Host.texts(grid, R.id.tv_movie_name));

        search.onRefresh();
        Host.await(search.jsonTask);
        assertEquals("https://search.stub.example/search/0.json?q=harbor", Host.url(search.jsonTask));
        assertEquals(asList("Steel Harbor", "Harbor Lights"), Host.texts(grid, R.id.tv_movie_name));

        Host.card(grid, 1).performClick();
        assertEquals("Harbor Lights", Host.detail(search));

        box.setQuery("zzz", true);
        Host.await(search.jsonTask);
        assertEquals("https://search.stub.example/search/0.json?q=zzz", Host.url(search.jsonTask));
        // ContentServer always has a page 0, even with no posts, so this is a successful empty
        // answer and the grid clears.
        assertEquals(emptyList(), Host.texts(grid, R.id.tv_movie_name));
    }
}
