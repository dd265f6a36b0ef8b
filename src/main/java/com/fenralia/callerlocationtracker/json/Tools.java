/*
 * Fragment for pages 1 to 5 of Moreappsadapter. It shows a list whose first row is the banner
 * AppModel passed in the arguments, followed by the apps parsed from the "tools" array of the
 * asset file named in the arguments, all through ToolsAdapter. The list is rebuilt from the asset
 * each time the view is created.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools extends Fragment {



    View v;
    ListView apps_list;
    RelativeLayout rel_app1;
    ImageView app1;
    Button btn_dwl;

    String jsonvalue;

    ArrayList<AppModel> formList;

    AppModel list_item;

    ToolsAdapter adapter;

    ArrayList<AppModel> formlist1;

    String filename;






    public  Tools(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_tab1, container, false);

        Bundle bundle= getArguments();
        // Both arguments come from Moreappsadapter: "appModel" is the banner entry for this page
        // and "filename" is the asset to read.
        list_item = (AppModel) bundle.getSerializable("appModel");
        filename= bundle.getString("filename");





        apps_list = (ListView) v.findViewById(R.id.app_list);
        formlist1 = new ArrayList<>();
        rel_app1 = (RelativeLayout) v.findViewById(R.id.rel_app1);
        app1 = (ImageView) v.findViewById(R.id.app1);
        btn_dwl = (Button) v.findViewById(R.id.btn_download);


        apps_list.setFocusable(false);

        // The named asset must contain a top-level "tools" array, whatever category the page
        // shows.
        jsonvalue= LoadAssests.loadJSONFromAsset(getActivity(),filename);


        formList = new ArrayList<>();


        try {
            JSONObject obj = new JSONObject(jsonvalue);

            JSONArray m_jArry = obj.getJSONArray("tools");

            // Each entry needs all six string fields. A missing one throws JSONException, which
            // ends the loop and keeps the entries already added.
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);


                AppModel formItemsModel = new AppModel();

                formItemsModel.setAppName(jo_inside.getString("app_name"));
                formItemsModel.setCategory(jo_inside.getString("category"));
                formItemsModel.setAppDownloads(jo_inside.getString("app_downloads"));
                formItemsModel.setAppPackage(jo_inside.getString("app_package"));
                formItemsModel.setAppRating(jo_inside.getString("app_rating"));
                formItemsModel.setAppIcon(jo_inside.getString("app_icon"));


                formList.add(formItemsModel);
            }




        } catch (JSONException e) {
            e.printStackTrace();

        }





        // The banner item goes first, followed by the apps from the asset file
        formlist1.add(0,list_item);

        // The banner is always at index 0, so the apps from the asset start at index 1.
        formlist1.addAll(formList);


        adapter= new ToolsAdapter(getActivity(),formlist1);

        apps_list.setAdapter(adapter);


        return v;
    }




}
