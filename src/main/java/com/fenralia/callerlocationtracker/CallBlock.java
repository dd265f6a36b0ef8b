/*
 * Shows the call-blocking pages in a swipeable pager with a tab strip, reusing the
 * activity_stdcodes layout that STDcodes also inflates.
 */
package com.fenralia.callerlocationtracker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.fenralia.callerlocationtracker.json.CBtabsPagerAdapter;

/**
 * Shows the call-blocking tabs (blocked contacts, blocked call logs) in a pager.
 */
public class CallBlock extends FragmentActivity {
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcodes);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The adapter goes in before setupWithViewPager, which takes its tabs from the pager's
        // adapter and its page titles.
        viewPager.setAdapter(new CBtabsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }
}
