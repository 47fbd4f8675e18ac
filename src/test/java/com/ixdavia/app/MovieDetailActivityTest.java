/*
 * Drives MovieDetailActivity under Robolectric with intents from Host.detailIntent and checks what
 * each part of the screen shows for a movie and a series from the catalogue. Lists are read
 * through rows(), which lays a RecyclerView out at a fixed size and turns each shown row into one
 * string of its non-button texts. Tab pages are reached through page(), which selects the tab and
 * takes that page's fragment view from the pager's adapter. The cast tab loads its JSON on a task,
 * so that test waits on the fragment's jsonTask before it reads the cards.
 */
package com.ixdavia.app;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {
    @Test
    public void movieShowsNamePosterDownloadRowsDescriptionAndReviews() throws Exception {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, Host.detailIntent(0)).setup().get();
        assertEquals("Steel Harbor", ((TextView) detail.findViewById(R.id.tv_movie_name)).getText().toString());
        // Glide keeps its request target under this tag on the view, and the target's model field
        // holds what was asked to load, so it shows the poster URL the activity requested.
        Object poster = detail.findViewById(R.id.movie_detail_bg).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertEquals("https://img.stub.example/poster/steel-harbor.jpg", ReflectionHelpers.getField(poster, "model"));
        // Movie 0 has two files and no season heading, so the list has exactly two rows.
        assertEquals(Arrays.asList("HD 1.2 GB", "FHD 2.4 GB"), rows(detail.findViewById(R.id.download_recyclerview)));

        // Tab 0 shows each label pair as one row, with the label and its value joined by a space.
        assertEquals(Arrays.asList("Genre Action", "Year 2023", "Runtime 118 min"), rows(page(detail, 0)));
        assertEquals(Arrays.asList("Review : 1", "Loud, fast and surprisingly warm at heart.",
                "Review : 2", "The crane chase alone is worth the ticket."), rows(page(detail, 1)));

        // the next movie has no reviews: none of this one's stay
        detail = Robolectric.buildActivity(MovieDetailActivity.class, Host.detailIntent(2)).setup().get();
        // Both review headings still show, and only their texts are empty.
        assertEquals(Arrays.asList("Review : 1", "", "Review : 2", ""), rows(page(detail, 1)));
    }

    @Test
    public void seriesListsEachSeasonWithTheEpisodesOfThatSeason() throws Exception {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, Host.detailIntent(1)).setup().get();
        assertEquals(Arrays.asList("Season1", "episode 1 HD 350 MB", "episode 2 HD 360 MB", "Season2", "episode 1 FHD 700 MB"),
                rows(detail.findViewById(R.id.download_recyclerview)));
    }

    @Test
    public void castTabShowsCardsOnceItsJsonHasLoaded() throws Exception {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, Host.detailIntent(0)).setup().get();
        View cast = page(detail, 2);
        ViewPager pager = detail.findViewById(R.id.movie_details_viewpager);
        // Without this wait the cast list would still be empty; position 2 is the page that was
        // just selected.
        Host.await(((CastFragment) pager.getAdapter().instantiateItem(pager, 2)).jsonTask);
        assertEquals(Collections.nCopies(5, "Kim Tae Hee"), rows(cast.findViewById(R.id.cast_recyclerView)));
    }

    /** Selects tab i and returns the view of the pager's page i. */
    private static View page(MovieDetailActivity detail, int i) {
        ((TabLayout) detail.findViewById(R.id.movie_details_tablayout)).getTabAt(i).select();
        ViewPager pager = detail.findViewById(R.id.movie_details_viewpager);
        // Checks that selecting the tab moved the pager, so the view returned is the page now on
        // screen.
        assertEquals(i, pager.getCurrentItem());
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /** The texts of each shown row (buttons left out), joined by spaces. */
    private static List<String> rows(View view) {
        RecyclerView list = (RecyclerView) view;
        // A RecyclerView has no child views until it is measured and laid out; at 1080 by 4000 px,
        // rows that would fall below 4000 px are never created and so are not counted.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void collect(View v, List<String> texts) {
        // Button is a subclass of TextView, so it has to be excluded by name; any other ViewGroup
        // is walked depth first, which keeps the texts in child order.
        if (v instanceof TextView && !(v instanceof Button)) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
