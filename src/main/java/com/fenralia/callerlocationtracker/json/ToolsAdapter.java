/*
 * Builds list rows for a list of AppModel entries, choosing by position among a banner row, a
 * single-app row with name, downloads and rating, a three-app row, and a collapsed placeholder.
 * getView picks the layout from the position and the list size, then hands the inflated row to
 * threeApps, main1 or invisible, which bind widgets through the shared view fields. Icons are
 * looked up as drawables by name through coverttoInt, and a button reads Open when its package is
 * installed. Every tap goes through nextpage, which launches an installed app or opens its store
 * page.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.callerlocationtracker.R;

import java.util.ArrayList;

public class ToolsAdapter extends BaseAdapter{
    Context context;
    LayoutInflater inflater;
    ArrayList<AppModel> tools;

    /**
     * Scratch references to the widgets of whichever row is being bound; each getView call
     * overwrites them, so they only mean something during that call, and the click listeners
     * capture the position rather than these fields.
     */
    ImageView app_icon,app1,app2,app3;
    TextView app_name;
    TextView app_downloads;
    RatingBar ratingBar;
    RelativeLayout rel_app1,rel_app2,rel_app3;
    Button dnld_icon,dnld_icon1,dnld_icon2,btn_dwl;

    public ToolsAdapter(Context context,ArrayList<AppModel> tools) {
        this.context=context;
        this.inflater=LayoutInflater.from(this.context);
        this.tools=tools;
    }

    @Override
    public int getCount() {
        // Every item gets a row of its own, including rows later collapsed, so the row count
        // equals the list size.
        return tools.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View returnView;
        // Position 0 is a banner row for item 0 built from app_list_item2, with the icon drawn in
        // app1 and its own download button.
        if(i ==0){
            returnView = inflater.inflate(R.layout.app_list_item2, parent, false);
            rel_app1 = (RelativeLayout) returnView.findViewById(R.id.rel_app1);
            app1 = (ImageView) returnView.findViewById(R.id.app1);
            btn_dwl = (Button) returnView.findViewById(R.id.btn_download);
            checkInstalledApps(tools.get(i).getAppPackage().trim(),btn_dwl);
            app1.setBackgroundResource(coverttoInt(i));

            rel_app1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextpage(tools.get(i).getAppPackage().trim());
                }
            });
            // Taking focus away from the button keeps it from claiming focus inside the list row.
            btn_dwl.setFocusable(false);
            btn_dwl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextpage(tools.get(i).getAppPackage().trim());

                }
            });

        }else if(i ==1){
            // For position 1 the first test always holds, so only the size decides: with 5 items,
            // 4 < 5 and the row shows items 1, 2 and 3; with 4 items it becomes a single-app row
            // for item 1.
            if((i%10 == 1) && (i+3<tools.size()) ){
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                threeApps(returnView,i);
            }else{
                returnView = inflater.inflate(R.layout.apps_list_item, parent, false);
                main1(returnView,i);
            }

        }else if(i ==2 || i==3 ){

            // Rows 2 and 3 collapse exactly when row 1 shows three apps (1+3 < size). Example:
            // with 5 items, 2+2 and 3+1 are both below 5, so rows 2 and 3 both collapse.
            if((i%10 == 2) && (i+2<tools.size()) ){
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                invisible(returnView);
            }else if((i%10 == 3) && (i+1<tools.size()) ){
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                invisible(returnView);
            }else{
                returnView = inflater.inflate(R.layout.apps_list_item, parent, false);
                main1(returnView,i);
            }

        }else{
            // From position 4 on, groups start at multiples of ten. Example: with 20 items, row 10
            // shows items 10, 11 and 12, and row 13 gets its own single-app row. Rows 11 and 12
            // collapse only when row 10 shows three apps.
            if( (i%10 == 0) && (i+3<tools.size())){
                // threeApps reads items i, i+1 and i+2, and the i+3 < size test keeps at least one
                // more item after them, so row 10 groups only when the list has 14 or more items.
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                threeApps(returnView,i);
            }else if(!(i%10 == 1 && i+2<tools.size()) && !(i%10 == 2 && i+1<tools.size())){
                returnView = inflater.inflate(R.layout.apps_list_item, parent, false);
                main1(returnView,i);
            }else{
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                invisible(returnView);
            }
        }

        return returnView ;
    }

    // Collapses a row whose item is already shown in a three-app row
    void invisible(View returnView){
        // INVISIBLE alone still reserves the row's space, so the height is also forced to one
        // pixel; getLayoutParams is set here because inflate was given the parent.
        returnView.setVisibility(View.INVISIBLE);
        returnView.getLayoutParams().height=1;
    }

    /**
     * Binds a single-app row; intial must run first so the shared fields point into returnView
     * before the text, rating, icon and listeners are set.
     */
    private void main1(View returnView,final int i) {
        intial(returnView);
        app_name.setText(tools.get(i).getAppName());
        app_downloads.setText(tools.get(i).getAppDownloads());
        // The rating string is parsed as a float, so a value that is not a number throws
        // NumberFormatException and the row is not built.
        ratingBar.setRating(Float.parseFloat(tools.get(i).getAppRating()));
        checkInstalledApps(tools.get(i).getAppPackage().trim(),dnld_icon);
        app_icon.setBackgroundResource(coverttoInt(i));

        rel_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get(i).getAppPackage().trim());
            }
        });
        dnld_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get(i).getAppPackage().trim());
            }
        });

    }

    /**
     * Binds items i, i+1 and i+2 into the three slots; the caller keeps i+2 in range through its
     * i+3 < size check, and each slot gets its own icon, button label and pair of listeners that
     * open the same item.
     */
    private void threeApps(View returnView,final int i) {
        rel_app1 = (RelativeLayout) returnView.findViewById(R.id.rel_app1);
        rel_app2 = (RelativeLayout) returnView.findViewById(R.id.rel_app2);
        rel_app3 = (RelativeLayout) returnView.findViewById(R.id.rel_app3);

        app_icon = (ImageView) returnView.findViewById(R.id.app_icon);
        app2 = (ImageView) returnView.findViewById(R.id.app2);
        app3 = (ImageView) returnView.findViewById(R.id.app3);
        dnld_icon = (Button) returnView.findViewById(R.id.dnld_icon);
        dnld_icon1 = (Button) returnView.findViewById(R.id.dnld_icon1);
        dnld_icon2 = (Button) returnView.findViewById(R.id.dnld_icon2);

        app_icon.setBackgroundResource(coverttoInt(i));
        checkInstalledApps(tools.get((i)).getAppPackage().trim(),dnld_icon);
       rel_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i)).getAppPackage().trim());
            }
        });
        dnld_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i)).getAppPackage().trim());
            }
        });

        checkInstalledApps(tools.get((i+1)).getAppPackage().trim(),dnld_icon1);
        app2.setBackgroundResource(coverttoInt((i+1)));
        rel_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+1)).getAppPackage().trim());
            }
        });
        dnld_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+1)).getAppPackage().trim());
            }
        });


        checkInstalledApps(tools.get((i+2)).getAppPackage().trim(),dnld_icon2);
        app3.setBackgroundResource(coverttoInt((i+2)));
        rel_app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+2)).getAppPackage().trim());
            }
        });
        dnld_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+2)).getAppPackage().trim());
            }
        });

    }

    /**
     * Points the shared fields at a single-app row's widgets; app2, app3 and the extra buttons are
     * left alone, since only threeApps sets them.
     */
    public void intial(View view){
        rel_app1 = (RelativeLayout)view.findViewById(R.id.rel_app1);
        app_icon =(ImageView)view.findViewById(R.id.app_icon);
        app_downloads = (TextView)view.findViewById(R.id.app_downloads);
        app_name = (TextView)view.findViewById(R.id.app_name);
        ratingBar =(RatingBar)view.findViewById(R.id.app_rating);
        dnld_icon =(Button)view.findViewById(R.id.dnld_icon);
    }

    /**
     * Looks up the item's trimmed icon name as a drawable in this app's package; getIdentifier
     * returns 0 for an unknown name, and setBackgroundResource(0) then clears the background
     * instead of failing.
     */
    public int coverttoInt(int i){
        String iconName=(tools.get(i).getAppIcon()).trim();
        int resourseId=context.getResources().getIdentifier(iconName,"drawable",context.getPackageName());
        return resourseId;
    }

    /**
     * Opens the store listing through a market URI. FLAG_ACTIVITY_NEW_TASK lets this start from a
     * non-Activity context. If no app handles market URIs, the tap does nothing.
     */
    public void move_to_int(String packagename){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("market://details?id=%1$s", packagename)));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The button is relabelled only when the package is installed; otherwise it keeps the label
     * from its layout, which is current because every row is freshly inflated.
     */
    public void checkInstalledApps(String packagename,Button bt){

      if(Utils.isPackageInstalled(packagename, context)){
            bt.setText("Open");
        }
    }


    /**
     * getLaunchIntentForPackage returns null for a package with no launcher activity, and then the
     * tap does nothing.
     */
    public void launchapp(String packagename){
        Intent intent = context.getPackageManager().getLaunchIntentForPackage
                (packagename);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The install check runs at tap time rather than when the row was drawn, so an app installed
     * since then launches instead of opening its store page.
     */
    public void nextpage(String packagename){
        if(Utils.isPackageInstalled((packagename),context)){
            launchapp(packagename);
        }else{
            move_to_int(packagename);
        }
    }
}
