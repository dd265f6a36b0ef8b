/*
 * Shared helpers: static checks for network connectivity and whether a package is installed, plus
 * instance methods that sort Item lists by order and supply the fixed tab titles.
 */
package com.fenralia.callerlocationtracker.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Utils {
    public static String API="https://apps-api.example/";

    /**
     * Returns true once any network reports CONNECTED, and false when none does or the service or
     * list is missing.
     */
    public static boolean isConnectingToInternet(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    /**
     * Sorts the given list in place and returns that same list.
     */
    public  ArrayList<Item> sort(ArrayList<Item> items){
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item item1, Item item2) {
                // Ascending by order: an item with order 2 sorts before one with order 5, since 2
                // minus 5 is negative.
                return item1.getOrder()-item2.getOrder();
            }
        });
        return items;
    }

    /**
     * A new list of the eight tab titles, in display order, on every call.
     */
    public ArrayList<String> tablist(){
        ArrayList<String> tabs=new ArrayList<>();
        tabs.add("HOME");
        tabs.add("TOP APPS");
        tabs.add("NEW APPS");
        tabs.add("ENTERTAINMENT");
        tabs.add("TOOLS");
        tabs.add("PHOTOGRAPHY");
        tabs.add("COMMUNICATION");
        tabs.add("GAMES");
        return tabs;
    }


}
