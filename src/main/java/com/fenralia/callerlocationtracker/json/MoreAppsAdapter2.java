/*
 * Pager adapter for the online path, with one page per category in the "Appmodel" list. Each page
 * is a Tools1 fragment given that category's items, the banner at the same index and the category
 * name. The banner at index n goes with the tab at position n.
 */
package com.fenralia.callerlocationtracker.json;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class MoreAppsAdapter2 extends FragmentPagerAdapter {


    private Bundle fragmentBundle;
    ArrayList<Item> banners;


    ArrayList<AppModelRetroFit> list;
    public MoreAppsAdapter2(FragmentManager fm, Bundle bundle) {
        super(fm);

        this.fragmentBundle= bundle;
        banners = (ArrayList<Item>) fragmentBundle.getSerializable("banners");
        list = (ArrayList<AppModelRetroFit>) fragmentBundle.getSerializable("Appmodel");

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment= null;


        // Both lists are sorted in place through Utils.sort each time a page is built, so the
        // banner paired with a position is taken after the banner list has been sorted.
        new Utils().sort(banners);
        new Utils().sort(list.get(position).getItems());

        fragment= new Tools1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Appmodel",list.get(position).getItems());
        bundle.putSerializable("banners",banners.get(position));
        bundle.putString("name",list.get(position).getName());
        fragment.setArguments(bundle);



        return fragment;

    }

    @Override
    public int getCount() {
        // Tab count follows the category list; the banners list is indexed by the same positions.
        return list.size();
    }

    public CharSequence getPageTitle(int position) {
        CharSequence tabName = null;

        tabName= list.get(position).getName();


        return tabName;
    }
}
