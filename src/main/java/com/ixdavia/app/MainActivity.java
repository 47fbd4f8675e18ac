/*
 * Hosts a tabbed screen in which the ViewPager and TabLayout stay in step in both directions. An
 * options menu opens the search and downloads screens. The adapter is built once in onCreate and
 * given the number of tabs the TabLayout holds at that point.
 */
package com.ixdavia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {

    private ViewPager TabLayoutViewpager;
    private TabLayout TabLayoutTablayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        TabLayoutViewpager = findViewById(R.id.tablayout_viewpager);
        TabLayoutTablayout = findViewById(R.id.tablayout_tab_layout);

        // The page count passed here is the tab count right after the layout is inflated, so pages
        // and tabs match only if the layout defines the tabs.
        TabLayoutViewpager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), TabLayoutTablayout.getTabCount(), this));

        //connect the ViewPager to our Tablayout
        TabLayoutViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(TabLayoutTablayout));

        // Selecting a tab moves the pager. The page-change listener registered above handles the
        // other direction, so a swipe highlights the matching tab.
        TabLayoutTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayoutViewpager.setCurrentItem(tab.getPosition());
            }

            // Neither unselecting nor reselecting a tab needs any action here.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // The options menu is the way to search and to the downloaded files.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised item starts its activity and returns true to mark the event as handled.
        // Any other id falls through to the superclass.
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_downloads) {
            startActivity(new Intent(this, DownloadListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
