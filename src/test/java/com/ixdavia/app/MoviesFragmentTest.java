/*
 * Checks the Movies tab of MainActivity against the local ContentServer: the first feed page,
 * paging by scrolling, a failed page being asked for again, pull-to-refresh and opening a card.
 * Each load replaces the fragment's jsonTask, so after every step the test waits on the current
 * task and reads its URL.
 */
package com.ixdavia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest {
    @Test
    public void listsNonSeriesPostsPagesRefreshesAndOpensDetail() throws Exception {
        // The splash has to run first; SplashActivityTest shows that it fills SplashActivity's
        // static config and the first feed page.
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoviesFragment movies = (MoviesFragment) Host.tab(main, 1);
        RecyclerView grid = movies.latest_recyclerView;

        Host.await(movies.jsonTask);
        assertEquals("https://json.feeds.example/ixdavia/reload/latest/0.json", Host.url(movies.jsonTask));
        assertEquals(asList("Steel Harbor", "Orbit of Glass"), Host.texts(grid, R.id.tv_movie_name));
        assertEquals(asList("720p", "4K"), Host.texts(grid, R.id.tv_quality));

        // one gesture, one page; Dust Runners is a KOREAN SERIES, and a rating followed by another category counts
        Host.scrollToEnd(grid);
        Host.await(movies.jsonTask);
        assertEquals("https://json.feeds.example/ixdavia/reload/latest/1.json", Host.url(movies.jsonTask));
        assertEquals(asList("Steel Harbor", "Orbit of Glass", "The Quiet Orchard"), Host.texts(grid, R.id.tv_movie_name));
        assertEquals("⭐ 6.8", Host.texts(grid, R.id.tv_rating).get(2));
        Host.scrollToEnd(grid);
        Host.await(movies.jsonTask);
        assertEquals(asList("Steel Harbor", "Orbit of Glass", "The Quiet Orchard", "Midnight Courier"),
                Host.texts(grid, R.id.tv_movie_name));
        // The feed holds eight posts (the totalPosts checked in SplashActivityTest), so page 2
        // still exists but page 3 starts past the end and ContentServer answers 404; the lambda
        // rereads the field so that each check sees the current task.
        Host.assertFailedPageIsAskedAgain(grid, movies.latest_swip, () -> movies.jsonTask,
                "https://json.feeds.example/ixdavia/reload/latest/3.json");

        // A refresh drops the pages loaded so far and starts again from page 0.
        movies.onRefresh();
        Host.await(movies.jsonTask);
        assertEquals("https://json.feeds.example/ixdavia/reload/latest/0.json", Host.url(movies.jsonTask));
        assertEquals(asList("Steel Harbor", "Orbit of Glass"), Host.texts(grid, R.id.tv_movie_name));

        Host.card(grid, 1).performClick();
        // Card 1 is the second card, so the detail opens for the second title.
        assertEquals("Orbit of Glass", Host.detail(main));
    }
}
