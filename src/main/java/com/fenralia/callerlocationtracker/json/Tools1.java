/*
 * Fragment for each MoreAppsAdapter2 page. It puts the banner Item first and then the category's
 * items in one list. The category named exactly "HOME" is shown through HomeAdapter1 and every
 * other category through ToolsAdapter1.
 */
package com.fenralia.callerlocationtracker.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenralia.callerlocationtracker.R;

import java.util.ArrayList;

public class Tools1 extends Fragment {



    View v;
    ListView apps_list;
    RelativeLayout rel_app1;
    ImageView app1;
    Button btn_dwl;



    ArrayList<Item> formList;

    Item banners;

    ToolsAdapter1 adapter;
    HomeAdapter1 adapter1;

    ArrayList<Item> formlist1;

    String name;

    public static boolean isAdShown= false;



    public Tools1(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_tab1, container, false);

        Bundle bundle= getArguments();
        // "banners" holds a single Item chosen for this page by MoreAppsAdapter2, not a list.
        banners = (Item) bundle.getSerializable("banners");
        formList = (ArrayList<Item>) bundle.getSerializable("Appmodel");
        name= bundle.getString("name");




        apps_list = (ListView) v.findViewById(R.id.app_list);
        formlist1 = new ArrayList<>();
        rel_app1 = (RelativeLayout) v.findViewById(R.id.rel_app1);
        app1 = (ImageView) v.findViewById(R.id.app1);
        btn_dwl = (Button) v.findViewById(R.id.btn_download);


        apps_list.setFocusable(false);




        formlist1.clear();

        formlist1.add(0,banners);

        // The banner stays at index 0, ahead of the category items in their sorted order.
        formlist1.addAll(formList);

        // name is the category name set by MoreAppsAdapter2, and the match is exact and
        // case-sensitive.
        if(name.equals("HOME")){
            adapter1= new HomeAdapter1(getActivity(),formlist1);
            apps_list.setAdapter(adapter1);
        }else {
            adapter = new ToolsAdapter1(getActivity(), formlist1);
            apps_list.setAdapter(adapter);
        }








        return v;
    }




}
