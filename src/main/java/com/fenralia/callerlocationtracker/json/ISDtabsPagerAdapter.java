/*
 * Supplies the two pages of a tabbed pager: a CountryFragment titled "Find by Country" at position
 * 0 and an ISDtabFragment titled "Find by ISD Code" at position 1. getCount fixes the page count
 * at two, so these are the only positions the pager requests.
 */
package com.fenralia.callerlocationtracker.json;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenralia.callerlocationtracker.CountryFragment;
import com.fenralia.callerlocationtracker.ISDtabFragment;

import java.util.Locale;

public class ISDtabsPagerAdapter extends FragmentPagerAdapter {

	final int PAGE_COUNT = 2;

	// Constructor to the class
	public ISDtabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}


	@Override
	public Fragment getItem(int position) {
		
		// Stays null for any other position.
		Fragment fragment  = null;
			switch (position) {
			case  0:
				fragment = new CountryFragment();
				break;
			case 1:
				fragment = new ISDtabFragment();
				break;
			
			}
		return fragment;
	}
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	// Overriden method getPageTitle with the position
	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		String title = null;
		switch (position) {
		case 0:
			title = "Find by Country";
			break;
		case 1:
			title = "Find by ISD Code";
			break;
		}
		return title;
	}
}
