/*
 * Uses the same row scheme as HomeAdapter: one banner row, then titled rows of three, with the two
 * positions between them hidden. Its entries are Item objects whose pictures are URLs loaded by
 * Picasso rather than drawable names. Every tap, in the banner and in the group rows, goes through
 * nextpage, so an installed app is launched and any other app's store page is opened. The view
 * fields are shared scratch state, overwritten by each row drawn.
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

import com.squareup.picasso.Picasso;
import com.fenralia.callerlocationtracker.R;

import java.util.ArrayList;

public class HomeAdapter1 extends BaseAdapter {
	RelativeLayout rel_app1;
	ImageView app1;
	/**
	 * Indexed by (position - 1) / 3, so position 1 gets "MUST HAVE APPS" and position 4 gets
	 * "DAILY 3 APPS". After six groups the titles start again from the first.
	 */
	String[] appsTittles = { "MUST HAVE APPS", "DAILY 3 APPS",
			"NEW APPS", "TOP APPS", "POPULAR APPS", "APPS FOR FUN" };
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

	ArrayList<Item> tools;

	public HomeAdapter1(Context context, ArrayList<Item> tools) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.tools = tools;
	}

	/**
	 * For 10 entries, (10 - 1) % 3 is 0, so the count is 10 and rows 1, 4 and 7 cover entries 1 to
	 * 9. For 9 entries the count is 7, so entries 7 and 8 are left out. Position 0 reads the first
	 * entry, so the list must not be empty.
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

		// A fresh layout is inflated on every call and the recycled view is ignored, so labels set
		// by checkInstalledApps never carry over to another row.
		if (position == 0) {
			view = inflater.inflate(R.layout.app_list_item2, parent, false);
			rel_app1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
			app1 = (ImageView) view.findViewById(R.id.app1);
			btn_dwl = (Button) view.findViewById(R.id.btn_download);
			checkInstalledApps(tools.get(position).getPackageName().trim(), btn_dwl);
			// Picasso loads the banner URL asynchronously and sets the image when it arrives,
			// after this row has been returned.
			Picasso.with(context).load(tools.get(position).getBanner())
					.into(app1);
			rel_app1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nextpage(tools.get(position).getPackageName().trim());
				}
			});
			// Not focusable, so the list row keeps receiving taps.
			btn_dwl.setFocusable(false);
			btn_dwl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextpage(tools.get(position).getPackageName().trim());
				}
			});
		} else {
			view = inflater.inflate(R.layout.homepage_list_item1, parent, false);
			// Each visible row shows three apps; the other two rows of the group are hidden
			if (((position - 1) % 3) == 0) {
				// threeApps assigns apps_tittle, so it must run before the title is set. Position
				// 1 reads index 0, and position 7 reads (7 - 1) / 3 = 2, which is "NEW APPS".
				threeApps(view, position);
				apps_tittle.setText(appsTittles[(position - 1) / 3 % appsTittles.length]);

			} else {
				view.setVisibility(View.INVISIBLE);
				// A one-pixel height on the params set by inflating against parent collapses the
				// hidden row.
				view.getLayoutParams().height = 1;
			}

		}
		return view;
	}

	/**
	 * Fills one group row with entries position to position + 2; getCount ensures that tools holds
	 * position + 2.
	 */
	public void threeApps(View convert, final int position) {
		rel_app1 = (RelativeLayout) convert.findViewById(R.id.rel_app1);
		rel_app2 = (RelativeLayout) convert.findViewById(R.id.rel_app2);
		rel_app3 = (RelativeLayout) convert.findViewById(R.id.rel_app3);
		app_icon = (ImageView) convert.findViewById(R.id.app_icon);
		app2 = (ImageView) convert.findViewById(R.id.app2);
		app3 = (ImageView) convert.findViewById(R.id.app3);
		dnld_icon = (Button) convert.findViewById(R.id.dnld_icon);
		dnld_icon1 = (Button) convert.findViewById(R.id.dnld_icon1);
		dnld_icon2 = (Button) convert.findViewById(R.id.dnld_icon2);
		app_name1 = (TextView) convert.findViewById(R.id.app_name);
		app_name2 = (TextView) convert.findViewById(R.id.app_name2);
		app_name3 = (TextView) convert.findViewById(R.id.app_name3);
		apps_tittle = (TextView) convert.findViewById(R.id.apps_tittle);

		// Only the image loads are deferred; names, labels and listeners are all set before
		// threeApps returns.
		Picasso.with(context).load(tools.get(position).getImage())
				.into(app_icon);
		app_name1.setText(tools.get(position).getName());
		app_name2.setText(tools.get(position + 1).getName());
		app_name3.setText(tools.get(position + 2).getName());
		checkInstalledApps(tools.get(position).getPackageName(), dnld_icon);
		checkInstalledApps(tools.get(position + 1).getPackageName(),
				dnld_icon1);
		checkInstalledApps(tools.get(position + 2).getPackageName(),
				dnld_icon2);
		rel_app1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vi) {
				nextpage(tools.get(position).getPackageName().trim());
			}
		});
		dnld_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(tools.get(position).getPackageName().trim());
			}
		});
		Picasso.with(context).load(tools.get(position + 1).getImage())
				.into(app2);
		rel_app2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(tools.get(position + 1).getPackageName().trim());
			}
		});
		dnld_icon1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(tools.get(position + 1).getPackageName().trim());
			}
		});
		Picasso.with(context).load(tools.get(position + 2).getImage())
				.into(app3);
		rel_app3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(tools.get(position + 2).getPackageName().trim());
			}
		});
		dnld_icon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(tools.get(position + 2).getPackageName().trim());
			}
		});

	}

	public void move_to_int(String pckgname) {
		Intent int_market = new Intent(Intent.ACTION_VIEW, Uri.parse(String
				.format("market://details?id=%1$s", pckgname)));
		// Needed because the context passed in may not be an Activity.
		int_market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for market URIs, the tap does nothing.
		try {
			context.startActivity(int_market);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void checkInstalledApps(String packagename, Button btn_down) {
		// Never changes the label back, which works because each row is freshly inflated.
		if ((Utils.isPackageInstalled(packagename, context))) {
			btn_down.setText("Open");
		}
	}

	public void launchapp(String pckgname) {
		Intent launchInt = context.getPackageManager()
				.getLaunchIntentForPackage(pckgname);
		// A null launch intent means the package has no launcher entry, and the tap is then
		// dropped.
		if (launchInt != null) {

			context.startActivity(launchInt);
		}
	}

	public void nextpage(String packageanme) {
		// Installed apps are launched; all others get their store page.
		if ((Utils.isPackageInstalled(packageanme, context))) {
			launchapp(packageanme);
		} else {
			move_to_int(packageanme);
		}
	}

}
