/*
 * Tests the Latest tab. The first page of posts is present as soon as the tab shows, and each
 * rating and quality badge is checked. Every scroll gesture to the end appends one page file, a
 * missing page is retried, a refresh returns to page 0, and a card tap opens the detail screen.
 */
package com.ixdavia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatestMoviesFragmentTest {
    @Test
    public void showsSplashPostsPagesRefreshesAndOpensDetail() throws Exception {
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0 is the Latest page in TabLayoutAdapter's order.
        LatestMoviesFragment latest = (LatestMoviesFragment) Host.tab(main, 0);
        RecyclerView grid = latest.latest_recyclerView;
        // The empty ad banner above the grid leaves it the room to show its first card.
        assertTrue(grid.getHeight() > 0);
        // The first card must be at least partly visible on screen, not just laid out.
        assertTrue(Host.card(grid, 0).getGlobalVisibleRect(new Rect()));
        // Glide hands the first card's poster its drawable on its own threads.
        ImageView poster = Host.card(grid, 0).findViewById(R.id.iv_poster);
        // The poster is polled for up to 10 s, idling the main looper every 50 ms, until a
        // drawable is set.
        Host.poll(() -> poster.getDrawable() != null, 10);
        assertNotNull(poster.getDrawable());

        // These three posts are checked before any await on the tab's own task, so the first page
        // is already there when the tab appears.
        assertEquals(asList("Steel Harbor", "Harbor Lights", "Orbit of Glass"), Host.texts(grid, R.id.tv_movie_name));
        assertEquals(asList("⭐ 7.5", "⭐ 8.4", "⭐ 8.2"), Host.texts(grid, R.id.tv_rating));
        assertEquals(asList("720p", "720p", "4K"), Host.texts(grid, R.id.tv_quality));
        // The 720p badge on card 0 is green and the 4K badge on card 2 is red.
        assertEquals(Color.parseColor("#00aa00"), badge(grid, 0));
        assertEquals(Color.parseColor("#ff0000"), badge(grid, 2));

        // one gesture, one page; a rating followed by another category counts
        Host.scrollToEnd(grid);
        Host.await(latest.jsonTask);
        // The first gesture asks for page file 1.json and adds three posts, making six.
        assertEquals("https://json.movies.example/ixdavia/reload/latest/1.json", Host.url(latest.jsonTask));
        assertEquals(asList("Steel Harbor", "Harbor Lights", "Orbit of Glass", "Starfall Station", "The Quiet Orchard",
                "Dust Runners"), Host.texts(grid, R.id.tv_movie_name));
        // Index 4 is The Quiet Orchard; its rating shows even though another category follows it
        // in the feed.
        assertEquals("⭐ 6.8", Host.texts(grid, R.id.tv_rating).get(4));
        Host.scrollToEnd(grid);
        Host.await(latest.jsonTask);
        // The second gesture brings two more posts: 3 + 3 + 2 = 8.
        assertEquals(8, grid.getAdapter().getItemCount());

        // page 3 is past the last one: the host has no such file
        Host.assertFailedPageIsAskedAgain(grid, latest.latest_swip, () -> latest.jsonTask,
                "https://json.movies.example/ixdavia/reload/latest/3.json");

        // A refresh reloads 0.json and replaces the eight posts with its three.
        latest.onRefresh();
        Host.await(latest.jsonTask);
        assertEquals("https://json.movies.example/ixdavia/reload/latest/0.json", Host.url(latest.jsonTask));
        assertEquals(asList("Steel Harbor", "Harbor Lights", "Orbit of Glass"), Host.texts(grid, R.id.tv_movie_name));

        // Card 2 of the refreshed grid is Orbit of Glass, so the detail intent must carry that
        // post.
        Host.card(grid, 2).performClick();
        assertEquals("Orbit of Glass", Host.detail(main));
    }

    private static int badge(RecyclerView grid, int position) {
        // The badge colour is read from the quality view's background, which must be a plain
        // ColorDrawable.
        return ((ColorDrawable) Host.card(grid, position).findViewById(R.id.tv_quality).getBackground()).getColor();
    }
}
