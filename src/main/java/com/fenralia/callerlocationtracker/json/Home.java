/*
 * Shows a list of apps: one entry passed in through the fragment arguments, followed by the
 * entries of a JSON asset whose file name is also an argument. onCreateView reads the asset
 * through LoadAssests and turns each element of its "tools" array into an AppModel. It then puts
 * the argument entry at index 0 and hands the combined list to HomeAdapter.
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

public class Home extends Fragment {
	View rootView;
	ListView apps_list;
	HomeAdapter adapter;
	String jsonvalue;
	ArrayList<AppModel> formList;
	RelativeLayout rel_app1;
	ImageView app1;
	Button btn_dwl;
	public static boolean isAdShown = false;
	AppModel list_item;
	String filename;
	ArrayList<AppModel> formlist1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
		// The fragment must be created with arguments holding "appModel" and "filename"; without
		// them getArguments returns null and the next line fails.
		Bundle bundle = this.getArguments();
		list_item = (AppModel) bundle.getSerializable("appModel");
		filename = bundle.getString("filename");
		apps_list = (ListView) rootView.findViewById(R.id.app_list);
		
		
		formlist1 = new ArrayList<AppModel>();
		rel_app1 = (RelativeLayout) rootView.findViewById(R.id.rel_app1);
		app1 = (ImageView) rootView.findViewById(R.id.app1);
		btn_dwl = (Button) rootView.findViewById(R.id.btn_download);
		apps_list.setFocusable(false);
		jsonvalue = LoadAssests.loadJSONFromAsset(getActivity(),
				filename);
		formList = new ArrayList<AppModel>();
		try {
			// Read the "tools" array from the asset JSON
			JSONObject jsonobject = new JSONObject(jsonvalue);
			JSONArray jsonarray = jsonobject.getJSONArray("tools");
			// Every element must carry all six string keys. A missing key throws JSONException,
			// which ends the loop and leaves formList with only the elements read before it.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject json = jsonarray.getJSONObject(i);

				AppModel model = new AppModel();
				model.setAppName(json.getString("app_name"));
				model.setCategory(json.getString("category"));
				model.setAppDownloads(json.getString("app_downloads"));
				model.setAppPackage(json.getString("app_package"));
				model.setAppRating(json.getString("app_rating"));
				model.setAppIcon(json.getString("app_icon"));
				formList.add(model);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// HomeAdapter always draws position 0 as the banner, so the argument entry must go first.
		formlist1.add(0, list_item);
		formlist1.addAll(formList);
		// Pass the results into HomeAdapter
		adapter = new HomeAdapter(getActivity(), formlist1);
		// Set the adapter to the ListView
		apps_list.setAdapter(adapter);

		return rootView;
	}

}
