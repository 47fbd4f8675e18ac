/*
 * Tests the Categories tab and CategoryActivity end to end on Robolectric. Host.splash starts the
 * content server and runs the splash first. The tests load the category feed, open a category
 * through its card, then page, retry, refresh and open a detail screen. The second test repeats
 * the first test's setup because each test builds its own activities.
 */
package com.ixdavia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    @Test
    public void categoriesTabListsCategoriesAndOpensOne() throws Exception {
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 3 is the Categories page in TabLayoutAdapter's order.
        CategoriesFragment tab = (CategoriesFragment) Host.tab(main, 3);
        Host.await(tab.jsonTask);
        // Host.url drops the ts query parameter, so the check is independent of the time of the
        // request.
        assertEquals("https://json.media-group.example/ixdavia/vgt/categories.json", Host.url(tab.jsonTask));
        assertEquals(asList("Action", "Drama", "Sci-Fi"), Host.texts(tab.category_recyclerView, R.id.tv_category_name));

        // Card 1 is the second category, Drama, because the feed lists Action, Drama, Sci-Fi in
        // that order.
        Host.card(tab.category_recyclerView, 1).performClick();
        // The whole CategoriesList travels in the intent as a Serializable extra under the key
        // categoriesList.
        CategoriesList drama = (CategoriesList) Host.started(main, CategoryActivity.class).getSerializableExtra("categoriesList");
        assertEquals("Drama", drama.getCategory_name());
        assertEquals("https://json.stub.example/category/drama/0.json", drama.getCategory_url());
    }

    @Test
    public void categoryShowsNamePagesRefreshesAndOpensDetail() throws Exception {
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoriesFragment tab = (CategoriesFragment) Host.tab(main, 3);
        Host.await(tab.jsonTask);
        Host.card(tab.category_recyclerView, 1).performClick();
        // The intent that MainActivity started is handed to the new activity, so it sees the same
        // extra.
        CategoryActivity drama = Robolectric.buildActivity(CategoryActivity.class,
                Host.started(main, CategoryActivity.class)).setup().get();
        RecyclerView grid = drama.latest_recyclerView;

        // This is checked before the feed task finishes, so the heading comes from the intent's
        // CategoriesList and not from the network.
        assertEquals("Drama", ((TextView) drama.findViewById(R.id.tv_category_name)).getText().toString());
        Host.await(drama.jsonTask);
        assertEquals("https://json.stub.example/category/drama/0.json", Host.url(drama.jsonTask));
        assertEquals(asList("Harbor Lights", "The Quiet Orchard", "Midnight Courier"), Host.texts(grid, R.id.tv_movie_name));
        // a rating followed by another category counts
        assertEquals(asList("⭐ 8.4", "⭐ 6.8", "⭐ 7.1"), Host.texts(grid, R.id.tv_rating));

        // Reaching the bottom asks for the next page file, 1.json, and the fourth post is appended
        // after the first three.
        Host.scrollToEnd(grid);
        Host.await(drama.jsonTask);
        assertEquals("https://json.stub.example/category/drama/1.json", Host.url(drama.jsonTask));
        assertEquals(asList("Harbor Lights", "The Quiet Orchard", "Midnight Courier", "Paper Kingdoms"),
                Host.texts(grid, R.id.tv_movie_name));
        // The host has no 2.json, so the shared helper checks the failure toast and that the next
        // gesture asks for page 2 again rather than skipping it.
        Host.assertFailedPageIsAskedAgain(grid, drama.latest_swip, () -> drama.jsonTask,
                "https://json.stub.example/category/drama/2.json");

        // A refresh starts again at page 0 and replaces the list, bringing four posts back down to
        // three.
        drama.onRefresh();
        Host.await(drama.jsonTask);
        assertEquals("https://json.stub.example/category/drama/0.json", Host.url(drama.jsonTask));
        assertEquals(asList("Harbor Lights", "The Quiet Orchard", "Midnight Courier"), Host.texts(grid, R.id.tv_movie_name));

        // Card 1 of the refreshed grid is The Quiet Orchard, and its MoviesList is what the detail
        // intent carries.
        Host.card(grid, 1).performClick();
        assertEquals("The Quiet Orchard", Host.detail(drama));
    }
}
