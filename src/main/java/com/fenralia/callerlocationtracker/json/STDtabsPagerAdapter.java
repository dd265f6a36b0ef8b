/*
 * Two fixed tabs: page 0 shows CityFragment under "Find by City" and page 1 shows STDtabFragment
 * under "Find by STD Code".
 */
package com.fenralia.callerlocationtracker.json;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenralia.callerlocationtracker.CityFragment;
import com.fenralia.callerlocationtracker.STDtabFragment;

import java.util.Locale;

public class STDtabsPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 2;


    public STDtabsPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 would return null, but getCount keeps the pager within
        // those two.
        Fragment fragment=null;


        switch (position) {
            case 0:
                fragment= new CityFragment();
                break;
            case 1:
                fragment = new STDtabFragment();
                break;

        }


        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        CharSequence tabName = null;
        switch (position) {
            case 0:
                tabName = "Find by City";
                break;
            case 1:
                tabName = "Find by STD Code";
                break;


        }
        return tabName;

    }
}
