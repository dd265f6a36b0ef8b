/*
 * Draws a list of AppModel entries as one banner row followed by titled rows of three apps.
 * Position 0 uses the banner layout. From position 1 on, every third position (1, 4, 7, ...) shows
 * itself and the next two entries through threeApps, and the two positions between are inflated
 * hidden, so each entry keeps its own list position. The view fields are shared scratch state,
 * reassigned for each row drawn. Banner taps go through nextpage, group taps through move_to_int.
 */
package com.fenralia.callerlocationtracker.json;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.callerlocationtracker.R;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
	RelativeLayout rel_app1;
	ImageView app1;
	/**
	 * One title per group of three, indexed by (position - 1) / 3. After six groups the titles
	 * start again from the first.
	 */
	String[] appsTittles = { "Must have Apps", "Daily 3 Apps",
			"New Apps", "Top Apps", "Popular Apps", "Apps for Fun" };
	LayoutInflater inflater;

	RelativeLayout rel_app2;

	RelativeLayout rel_app3;

	ImageView app_icon;
	ImageView app2;

	ImageView app3;

	TextView app_name1;

	TextView app_name2;

	TextView app_name3;

	TextView apps_tittle;

	Context context;
	Button dnld_icon;

	Button dnld_icon1;

	Button dnld_icon2;

	Button btn_dwl;

	ArrayList<AppModel> tools;

	public HomeAdapter(Context context, ArrayList<AppModel> tools) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.tools = tools;
	}

	/**
	 * For 8 entries, (8 - 1) % 3 is 1, so the count is 7: rows 1 and 4 show entries 1 to 6 and
	 * entry 7 is left out. For 7 entries the count is 7 and all entries show. Position 0 always
	 * reads the banner entry, so the list needs at least one entry.
	 */
	@Override
	public int getCount() {
		// Ends at the last full group of three: a group row reads position + 1 and position + 2.
		return tools.size() - (tools.size() - 1) % 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Every call inflates a fresh layout and ignores the recycled view, so no label or
		// listener from an earlier row carries over and the "Open" text never needs a reset.
		if (position == 0) {
			view = inflater.inflate(R.layout.app_list_item2, parent, false);
			rel_app1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
			app1 = (ImageView) view.findViewById(R.id.app1);
			btn_dwl = (Button) view.findViewById(R.id.btn_download);
			checkInstalledApps(tools.get(position).getAppPackage().trim(), btn_dwl);
			app1.setBackgroundResource(coverttoInt(position));
			rel_app1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nextpage(tools.get(position).getAppPackage().trim());
				}
			});
			// Keeps the button from taking focus, so the list row still gets its taps.
			btn_dwl.setFocusable(false);
			btn_dwl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextpage(tools.get(position).getAppPackage().trim());
				}
			});
		} else {
			view = inflater.inflate(R.layout.homepage_list_item1, parent, false);
			// Each visible row shows three apps; the other two rows of the group are hidden
			if (((position - 1) % 3) == 0) {
				// threeApps must run before the title is set, since it assigns apps_tittle from
				// this row. Position 4 gives (4 - 1) / 3 = 1, which is "Daily 3 Apps"; position 19
				// gives 6 % 6 = 0 and wraps to the first title.
				threeApps(view, position);
				apps_tittle.setText(appsTittles[(position - 1) / 3 % appsTittles.length]);

			} else {
				view.setVisibility(View.INVISIBLE);
				// The layout params come from inflating against parent, and a height of one pixel
				// collapses the hidden row.
				view.getLayoutParams().height = 1;
			}

		}
		return view;
	}

	/**
	 * Fills one group row with entries position to position + 2. Its taps always open the store
	 * page through move_to_int, even for an installed app whose button reads "Open".
	 */
	private void threeApps(View convert, final int position) {
		rel_app1 = (RelativeLayout) convert.findViewById(R.id.rel_app1);
		rel_app2 = (RelativeLayout) convert.findViewById(R.id.rel_app2);
		rel_app3 = (RelativeLayout) convert.findViewById(R.id.rel_app3);
		app_icon = (ImageView) convert.findViewById(R.id.app_icon);
		app2 = (ImageView) convert.findViewById(R.id.app2);
		app3 = (ImageView) convert.findViewById(R.id.app3);
		dnld_icon = (Button) convert.findViewById(R.id.dnld_icon);
		dnld_icon1 = (Button) convert.findViewById(R.id.dnld_icon1);
		dnld_icon2 = (Button) convert.findViewById(R.id.dnld_icon2);
		apps_tittle = (TextView) convert.findViewById(R.id.apps_tittle);
		app_name1 = (TextView) convert.findViewById(R.id.app_name);
		app_name2 = (TextView) convert.findViewById(R.id.app_name2);
		app_name3 = (TextView) convert.findViewById(R.id.app_name3);
		app_name1.setText(tools.get(position).getAppName());
		app_name2.setText(tools.get(position + 1).getAppName());
		app_name3.setText(tools.get(position + 2).getAppName());
		app_icon.setBackgroundResource(coverttoInt(position));
		checkInstalledApps(tools.get(position).getAppPackage(), dnld_icon);
		checkInstalledApps(tools.get(position + 1).getAppPackage(),
				dnld_icon1);
		checkInstalledApps(tools.get(position + 2).getAppPackage(),
				dnld_icon2);
		rel_app1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vi) {
				move_to_int(tools.get(position).getAppPackage().trim());
				
			}
		});
		dnld_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_to_int(tools.get(position).getAppPackage().trim());
			}
		});
		app2.setBackgroundResource(coverttoInt(position + 1));
		rel_app2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_to_int(tools.get(position + 1).getAppPackage().trim());
			}
		});
		dnld_icon1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_to_int(tools.get(position + 1).getAppPackage().trim());
			}
		});
		app3.setBackgroundResource(coverttoInt(position + 2));
		rel_app3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_to_int(tools.get(position + 2).getAppPackage().trim());
			}
		});
		dnld_icon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_to_int(tools.get(position + 2).getAppPackage().trim());
			}
		});

	}

	// Resolves the app's icon name to a drawable resource id
	public int coverttoInt(int number) {
		String imagename = tools.get(number).getAppIcon();
		imagename = imagename.trim();
		// getIdentifier returns 0 for an unknown name, and setBackgroundResource(0) then just
		// clears the background.
		int id = context.getResources().getIdentifier(imagename, "drawable",
				context.getPackageName());
		return id;
	}

	public void checkInstalledApps(String packagename, Button btn_down) {
		// Only sets "Open"; otherwise the layout's own label stays.
		if ((Utils.isPackageInstalled(packagename, context))) {
			btn_down.setText("Open");
		}
	}

	public void move_to_int(String pckgname) {
		Intent int_market = new Intent(Intent.ACTION_VIEW, Uri.parse(String
				.format("market://details?id=%1$s", pckgname)));
		// The context may not be an Activity, and starting an activity from any other context
		// needs FLAG_ACTIVITY_NEW_TASK.
		int_market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for market URIs, the tap does nothing.
		try {
			context.startActivity(int_market);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void launchapp(String pckgname) {
		Intent launchInt = context.getPackageManager()
				.getLaunchIntentForPackage(pckgname);
		// getLaunchIntentForPackage gives null for a package with no launcher entry, and the tap
		// then does nothing.
		if (launchInt != null) {

			context.startActivity(launchInt);
		}
	}

	public void nextpage(String packageanme) {
		if ((Utils.isPackageInstalled(packageanme, context))) {
			launchapp(packageanme);
		} else {
			move_to_int(packageanme);
		}
	}
}
