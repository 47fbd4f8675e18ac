/*
 * Maps a movie detail pager position to a new page fragment: position 0 gives the description
 * page, 1 the reviews page and every other position the cast page. The page count is whatever the
 * caller passes in.
 */
package com.ixdavia.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The detail pages, in the order of activity_movie_detail's tabs.
 */
public class MovieDetailAdapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public MovieDetailAdapter(FragmentManager fm, int tabCount) {
        // With this behaviour only the page on screen reaches the resumed state, and the pages
        // beside it stay merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MoviesDescriptionFragment();
            case 1:
                return new MoviesReviewFragment();
            default:
                // Any position from 2 upward lands here, so a third tab or any later one shows the
                // cast page.
                return new CastFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
