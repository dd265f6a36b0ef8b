/*
 * Shows the STD code pages in a swipeable pager with a tab strip; the layout and wiring match
 * CallBlock, and only the adapter differs.
 */
package com.fenralia.callerlocationtracker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.fenralia.callerlocationtracker.json.STDtabsPagerAdapter;

/**
 * Shows the STD code tabs (by city, by code) in a pager.
 */
public class STDcodes extends FragmentActivity {
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcodes);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Set before setupWithViewPager, which creates one tab for each adapter page.
        viewPager.setAdapter(new STDtabsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }
}
