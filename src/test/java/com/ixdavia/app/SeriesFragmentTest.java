/*
 * Follows the same steps as MoviesFragmentTest for the series tab at index 2. That tab reads the
 * series feed, which ContentServer builds from the posts whose categories include SERIES exactly.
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
public class SeriesFragmentTest {
    @Test
    public void listsSeriesPagesRefreshesAndOpensDetail() throws Exception {
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeriesFragment series = (SeriesFragment) Host.tab(main, 2);
        RecyclerView grid = series.series_recyclerView;

        Host.await(series.jsonTask);
        assertEquals("https://data.example/catalog/reload/series/0.json", Host.url(series.jsonTask));
        assertEquals(asList("Harbor Lights", "Starfall Station", "Dust Runners"), Host.texts(grid, R.id.tv_movie_name));
        // Each rating shows a star and a space before the value.
        assertEquals(asList("⭐ 8.4", "⭐ 7.9", "⭐ 7.0"), Host.texts(grid, R.id.tv_rating));

        Host.scrollToEnd(grid);
        Host.await(series.jsonTask);
        assertEquals("https://data.example/catalog/reload/series/1.json", Host.url(series.jsonTask));
        assertEquals(asList("Harbor Lights", "Starfall Station", "Dust Runners", "Paper Kingdoms"),
                Host.texts(grid, R.id.tv_movie_name));
        // Page 0 held three series and page 1 the fourth; page 2 starts past the end, so
        // ContentServer answers 404 and the helper checks that the page is asked for again.
        Host.assertFailedPageIsAskedAgain(grid, series.series_swip, () -> series.jsonTask,
                "https://data.example/catalog/reload/series/2.json");

        series.onRefresh();
        Host.await(series.jsonTask);
        assertEquals("https://data.example/catalog/reload/series/0.json", Host.url(series.jsonTask));
        // After the refresh, only page 0's three series remain.
        assertEquals(asList("Harbor Lights", "Starfall Station", "Dust Runners"), Host.texts(grid, R.id.tv_movie_name));

        Host.card(grid, 0).performClick();
        // Card 0 opens the detail for the first title.
        assertEquals("Harbor Lights", Host.detail(main));
    }
}
