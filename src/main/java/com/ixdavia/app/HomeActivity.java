package com.ixdavia.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class HomeActivity extends AppCompatActivity {

    private ViewPager TabLayoutViewpager;
    private TabLayout TabLayoutTablayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        TabLayoutViewpager = (ViewPager) findViewById(R.id.tablayout_viewpager);
        TabLayoutTablayout = (TabLayout) findViewById(R.id.tablayout_tab_layout);

        // The page count comes from the tabs declared in the layout, so adding a tab there adds a
        // page the adapter must handle.
        TabLayoutViewpager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), TabLayoutTablayout.getTabCount(), this));

        //connect the ViewPager to our Tablayout
        TabLayoutViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(TabLayoutTablayout));

        // Tapping a tab moves the pager to the same index; with the page listener above, tabs and
        // pages stay in step either way.
        TabLayoutTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayoutViewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
