/*
 * Supplies the two pages of a tabbed pager. Page 0 is a BlockNumbersFrgmt titled "Blocked
 * Contacts" and page 1 is a BlockCallLogFrgmt titled "Blocked Call logs". getCount fixes the page
 * count at two, so the pager only asks for positions 0 and 1.
 */
package com.fenralia.callerlocationtracker.json;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenralia.callerlocationtracker.BlockCallLogFrgmt;
import com.fenralia.callerlocationtracker.BlockNumbersFrgmt;

import java.util.Locale;

public class CBtabsPagerAdapter extends FragmentPagerAdapter {

	final int PAGE_COUNT = 2;

	// Constructor to the class
	public CBtabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		// Any position other than 0 or 1 leaves this null; getCount keeps the pager from asking
		// for one.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new BlockNumbersFrgmt();
			break;
		case 1:
			fragment = new BlockCallLogFrgmt();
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
			title = "Blocked Contacts";
			break;
		case 1:
			title = "Blocked Call logs";
			break;
		}
		return title;
	}
}
