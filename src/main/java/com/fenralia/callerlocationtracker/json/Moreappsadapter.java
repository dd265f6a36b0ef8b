/*
 * Pager adapter for the offline path, with six fixed pages and fixed titles. Page 0 is a Home
 * fragment reading home.json. Pages 1 to 5 are Tools fragments, each given an asset name from
 * filename. Every page also gets the entry at its own index in the "appModel" list as its banner
 * item.
 */
package com.fenralia.callerlocationtracker.json;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class Moreappsadapter extends FragmentPagerAdapter {


    private Bundle fragmentBundle;
    /**
     * Indexed by position minus one: page 1 reads tools.json and page 5 reads Games.json.
     */
    String[] filename={"tools.json","Entertainment.json","photography.json","Communication.json","Games.json"};

    ArrayList<AppModel> list;
    public Moreappsadapter(FragmentManager fm, Bundle bundle) {
        super(fm);

         this.fragmentBundle= bundle;

        list = (ArrayList<AppModel>) fragmentBundle.getSerializable("appModel");



    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment= null;


        switch (position){

            case 0:

                fragment= new Home();
                Bundle bundle = new Bundle();
                bundle.putSerializable("appModel",list.get(0));
                bundle.putString("filename","home.json");
                fragment.setArguments(bundle);

                break;

            default:

                fragment= new Tools();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("appModel",list.get(position));
                bundle1.putString("filename",filename[position-1]);
                fragment.setArguments(bundle1);
                break;

        }


        return fragment;

    }

    @Override
    public int getCount() {
        // Fixed at six whatever the list size, so the list passed in must hold at least six
        // entries.
        return 6;
    }

    public CharSequence getPageTitle(int position) {
        CharSequence tabName = null;
        switch (position)
        {
            case 0:
                tabName = "Home";
                break;
            case 1:
                tabName = "Tools";
                break;
            case 2:
                tabName = "Entertainment";
                break;
            case 3:
                tabName = "Photography";
                break;
            case  4:
                tabName = "Communication";
                break;
            case 5:
                tabName = "Games";
                break;
        }
        return tabName;
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged and
     * rebuild them all.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
