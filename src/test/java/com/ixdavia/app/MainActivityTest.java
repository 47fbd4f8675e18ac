/*
 * Checks that the home screen has six tabs in a fixed order, that selecting each tab moves the
 * pager to the same index, and that the matching page type is shown.
 */
package com.ixdavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tabsAndPagesStayInStep() throws Exception {
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_tab_layout);
        ViewPager pager = main.findViewById(R.id.tablayout_viewpager);
        // Titles and page classes share an index with TabLayoutAdapter's positions.
        String[] titles = {"Latest", "Movies", "Series", "Categories", "Live", "Funny"};
        Class<?>[] pages = {LatestMoviesFragment.class, MoviesFragment.class, SeriesFragment.class,
                CategoriesFragment.class, LiveFragment.class, FunnyFragment.class};
        assertEquals(6, tabs.getTabCount());
        // The loop counts down because tab 0 starts selected. Selecting it first would count as a
        // reselect, which MainActivity ignores, so the test would not exercise its listener.
        for (int i = 5; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem returns the fragment the pager already holds at that position rather
            // than a new one.
            Object page = pager.getAdapter().instantiateItem(pager, i);
            assertTrue(pages[i].isInstance(page));
            // isShown requires the page's view to be attached and visible, not merely created.
            assertTrue(((androidx.fragment.app.Fragment) page).getView().isShown());
        }
    }
}
