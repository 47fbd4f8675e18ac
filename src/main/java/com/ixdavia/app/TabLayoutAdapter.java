/*
 * Maps a home pager position to a new page fragment: positions 0 to 4 give Latest, Movies, Series,
 * Categories and Live, and every other position gives Funny. MainActivity passes the layout's tab
 * count as the page count.
 */
package com.ixdavia.app;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The home pages, in the order of activity_home's tabs.
 */
public class TabLayoutAdapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public TabLayoutAdapter(FragmentManager fm, int tabCount, Context context) {
        // Only the visible page is resumed; pages held beside it stay started, so page work that
        // waits for onResume runs for one page at a time.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LatestMoviesFragment();
            case 1:
                return new MoviesFragment();
            case 2:
                return new SeriesFragment();
            case 3:
                return new CategoriesFragment();
            case 4:
                return new LiveFragment();
            default:
                // Position 5, the sixth tab, falls through to here, as does any higher position.
                return new FunnyFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
