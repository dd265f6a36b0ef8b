/*
 * Builds list rows for a list of Item entries fetched as data, loading banners and icons by
 * address through Picasso rather than from bundled drawables. getView chooses a banner row for
 * position 0, three-app rows, single-app rows or collapsed placeholders from the position and the
 * list size, then delegates binding to threeApps or main1 through shared widget fields. A button
 * reads Open for installed packages, and each tap goes through nextpage, which starts the app or
 * opens its store listing.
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

import com.squareup.picasso.Picasso;
import com.fenralia.callerlocationtracker.R;

import java.util.ArrayList;

public class ToolsAdapter1 extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Item> tools;

    /**
     * Widget references for the row being bound right now; each getView call overwrites them, and
     * the listeners capture the position instead of reading these fields later.
     */
    ImageView app_icon,app1,app2,app3;
    TextView app_name;
    TextView app_downloads;
    RatingBar ratingBar;
    RelativeLayout rel_app1,rel_app2,rel_app3;
    Button dnld_icon,dnld_icon1,dnld_icon2,btn_dwl;

    public ToolsAdapter1(Context context,ArrayList<Item> tools) {
        this.context=context;
        this.inflater=LayoutInflater.from(this.context);
        this.tools=tools;
    }

    @Override
    public int getCount() {
        // Collapsed rows still count, so the row count is the item count.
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
        // Position 0 shows item 0 as a banner, loading its getBanner image into app1 while the
        // other rows use getImage.
        if(i ==0){
            returnView = inflater.inflate(R.layout.app_list_item2, parent, false);
            rel_app1 = (RelativeLayout) returnView.findViewById(R.id.rel_app1);
            app1 = (ImageView) returnView.findViewById(R.id.app1);
            btn_dwl = (Button) returnView.findViewById(R.id.btn_download);
            checkInstalledApps(tools.get(i).getPackageName().trim(),btn_dwl);
            Picasso.with(context).load(tools.get(i).getBanner()).into(app1);

            rel_app1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextpage(tools.get(i).getPackageName().trim());
                }
            });
            // Keeping the button unfocusable stops it from claiming focus within the list row.
            btn_dwl.setFocusable(false);
            btn_dwl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextpage(tools.get(i).getPackageName().trim());

                }
            });

        }else if(i ==1){
            // At position 1 the modulo test is always true, so size alone decides: 6 items give 4
            // < 6 and a row of items 1 to 3, while 3 items give a single-app row.
            if((i%10 == 1) && (i+3<tools.size()) ){
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                threeApps(returnView,i);
            }else{
                returnView = inflater.inflate(R.layout.apps_list_item, parent, false);
                main1(returnView,i);
            }

        }else if(i ==2 || i==3 ){

            // Rows 2 and 3 collapse exactly when row 1 shows three apps (1+3 < size).
            if((i%10 == 2) && (i+2<tools.size()) ){
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                // An INVISIBLE view keeps its space, so the row's height is also cut to one pixel;
                // the layout params exist because inflate received the parent.
                returnView.setVisibility(View.INVISIBLE);
                returnView.getLayoutParams().height=1;
            }else if((i%10 == 3) && (i+1<tools.size()) ){
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                returnView.setVisibility(View.INVISIBLE);
                returnView.getLayoutParams().height=1;
            }else{
                returnView = inflater.inflate(R.layout.apps_list_item, parent, false);
                main1(returnView,i);
            }

        }else{
            // Past position 3, groups start at 10, 20 and so on. Example: row 20 shows items 20 to
            // 22 when size exceeds 23; rows 21 and 22 collapse only then.
            if( (i%10 == 0) && (i+3<tools.size())){
                // The three slots read items i to i+2, and i+3 < size leaves one item beyond them,
                // so row 30 groups only with 34 or more items.
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                threeApps(returnView,i);
            }else if(!(i%10 == 1 && i+2<tools.size()) && !(i%10 == 2 && i+1<tools.size())){
                returnView = inflater.inflate(R.layout.apps_list_item, parent, false);
                main1(returnView,i);
            }else{
                returnView = inflater.inflate(R.layout.app_list_item1,parent,false);
                returnView.setVisibility(View.INVISIBLE);
                returnView.getLayoutParams().height=1;
            }
        }

        return returnView ;
    }





    /**
     * Sets the shared fields from a single-app row; threeApps sets the three-slot widgets itself
     * instead.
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
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. With no handler for
     * market URIs, the tap does nothing.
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
     * Binds items i, i+1 and i+2, which the caller keeps in range; for each slot the image, button
     * label and both listeners refer to the same item.
     */
    public void threeApps(View returnView,final int i) {
        rel_app1 = (RelativeLayout) returnView.findViewById(R.id.rel_app1);
        rel_app2 = (RelativeLayout) returnView.findViewById(R.id.rel_app2);
        rel_app3 = (RelativeLayout) returnView.findViewById(R.id.rel_app3);

        app_icon = (ImageView) returnView.findViewById(R.id.app_icon);
        app2 = (ImageView) returnView.findViewById(R.id.app2);
        app3 = (ImageView) returnView.findViewById(R.id.app3);
        dnld_icon = (Button) returnView.findViewById(R.id.dnld_icon);
        dnld_icon1 = (Button) returnView.findViewById(R.id.dnld_icon1);
        dnld_icon2 = (Button) returnView.findViewById(R.id.dnld_icon2);

        checkInstalledApps(tools.get((i)).getPackageName().trim(),dnld_icon);
        // Picasso loads the image in the background and sets it on the view once ready, so the row
        // is returned before icons appear.
        Picasso.with(context).load(tools.get(i).getImage()).into(app_icon);
        rel_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i)).getPackageName().trim());
            }
        });
        dnld_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i)).getPackageName().trim());
            }
        });
        Picasso.with(context).load(tools.get((i+1)).getImage()).into(app2);
        checkInstalledApps(tools.get((i+1)).getPackageName().trim(),dnld_icon1);
        rel_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+1)).getPackageName().trim());
            }
        });
        dnld_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+1)).getPackageName().trim());
            }
        });
        Picasso.with(context).load(tools.get((i+2)).getImage()).into(app3);
        checkInstalledApps(tools.get((i+2)).getPackageName().trim(),dnld_icon2);
        rel_app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+2)).getPackageName().trim());
            }
        });
        dnld_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get((i+2)).getPackageName().trim());
            }
        });

    }

    /**
     * intial runs first so the shared fields refer to this row's widgets before any value or
     * listener is set.
     */
    public void main1(View returnView,final int i) {
        intial(returnView);
        app_name.setText(tools.get(i).getName());
        app_downloads.setText(tools.get(i).getDownloads());
        // The rating string is parsed as a float; text that is not a number throws
        // NumberFormatException and the row is not built.
        ratingBar.setRating(Float.parseFloat(tools.get(i).getRating()));
        checkInstalledApps(tools.get(i).getPackageName().trim(),dnld_icon);
        Picasso.with(context).load(tools.get(i).getImage()).into(app_icon);
        rel_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get(i).getPackageName().trim());
            }
        });
        dnld_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextpage(tools.get(i).getPackageName().trim());
            }
        });

    }

    /**
     * Only the installed case changes the label; the layout's own text stays otherwise, which is
     * correct since rows are never reused.
     */
    public void checkInstalledApps(String packagename,Button bt){

        if(Utils.isPackageInstalled(packagename, context)){
            bt.setText("Open");
        }
    }


    /**
     * A package without a launcher activity yields a null intent and the tap is ignored.
     */
    public void launchapp(String packagename){
        Intent intent = context.getPackageManager().getLaunchIntentForPackage
                (packagename);
        // Launch the app specified by packagename
        if (intent != null) {
            context.startActivity(intent);

        }
    }

    /**
     * Checked when tapped, so a package installed after the row appeared is launched rather than
     * sent to the store.
     */
    public void nextpage(String packagename){
        if(Utils.isPackageInstalled((packagename),context)){
            launchapp(packagename);
        }else{
            move_to_int(packagename);
        }
    }
}
