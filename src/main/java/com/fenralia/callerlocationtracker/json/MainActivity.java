/*
 * Shows a tabbed "more apps" screen in a ViewPager, filled from the category data already held in
 * MainPage.appModel when online, or else from a bundled banners.json asset. On the online path it
 * takes out the BANNERS category, orders the other categories by Utils.tablist() and hands both
 * lists to MoreAppsAdapter2. The offline path builds AppModel entries for Moreappsadapter instead.
 * A background task waits two seconds and then opens FullScreenAd unless the static isAdshown flag
 * is already set. Back presses either leave normally or, when MainPage.isFromBack is set, open a
 * dialog of nine app tiles that lead to market pages or exit the app.
 */
package com.fenralia.callerlocationtracker.json;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenralia.callerlocationtracker.FullScreenAd;
import com.fenralia.callerlocationtracker.MainPage;
import com.fenralia.callerlocationtracker.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {



    /**
     * Public and static, so other code can read or replace them; getFacebookPageURL builds both
     * its app link and its web fallback from these two fields.
     */
    public  static  String FACEBOOK_URL = "https://www.facebook.com/SampleStudio";
    public static  String FACEBOOK_PAGE_ID= "";
    /**
     * Static, so it lives as long as the process and not just this activity. The delayed ad is
     * opened only while it is false, and showAd sets it once FullScreenAd has been started.
     */
    public static boolean isAdshown=false;
    android.support.v4.view.ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * appModel1 is a copy of MainPage.appModel with the BANNERS category removed. appmodel2 holds
     * the same categories reordered by the tab list, and formList holds the asset entries used on
     * the offline path.
     */
    ArrayList<AppModelRetroFit> appModel1;
    ArrayList<AppModel> formList;
    ArrayList<AppModelRetroFit> appmodel2;
    ArrayList<Item> banners;
    String jsonvalue;
    android.support.v7.widget.Toolbar mActionBarToolbar;

    ImageView App1,App2,App3,App4,App5,App6,App7,App8,App9;
    Button cancel;
    Button exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_moreapps);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        appModel1= new ArrayList<>();
        appmodel2= new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);

        formList = new ArrayList<>();
        mActionBarToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Starts the two-second delay that ends in showAd; any exception from starting the task is
        // ignored and the screen carries on.
        try {
            BackgroundSplashTask backgroundSplashTask = new BackgroundSplashTask();
            backgroundSplashTask.execute();
        }catch (Exception e){

        }

        // Taps on this icon arrive as android.R.id.home in onOptionsItemSelected, which goes back.
        mActionBarToolbar.setNavigationIcon(R.drawable.home);



        if(Utils.isConnectingToInternet(getApplicationContext())) {
            // appModel is null when the phone restarted the app's process on this screen, so
            // MainPage has not run; the bundled tabs are shown then.
            if(MainPage.appModel != null && MainPage.appModel.size()>0) {
                appModel1.addAll(MainPage.appModel);
                // Finds the BANNERS category and keeps its items for the per-tab banners, then
                // removes it so it does not get a tab of its own; banners stays null if no
                // category has that name.
                for (int i = 0; i < appModel1.size(); i++) {
                    if (appModel1.get(i).getName().equals("BANNERS")) {

                        banners = MainPage.appModel.get(i).getItems();
                        appModel1.remove(i);
                    }
                }

                // Order the tabs as listed by Utils.tablist()
                ArrayList<String> tablist = new Utils().tablist();
                // Each pass takes the first name in tablist and appends the first category with
                // that name, if any. Example: tablist [HOME, TOOLS] with server order [TOOLS, HOME]
                // yields appmodel2 [HOME, TOOLS].
                while (tablist.size() != 0) {
                    // Categories whose names are not in tablist are dropped, and a name in tablist
                    // with no matching category adds nothing.
                    for (int i = 0; i < appModel1.size(); i++) {
                        if (appModel1.get(i).getName().equals(tablist.get(0))) {
                            appmodel2.add(appModel1.get(i));
                            break;
                        }
                    }
                    tablist.remove(0);
                }

                // The keys "Appmodel" and "banners" must match the ones MoreAppsAdapter2 reads in
                // its constructor.
                Bundle bundle = new Bundle();

                bundle.putSerializable("Appmodel", appmodel2);
                bundle.putSerializable("banners", banners);

                MoreAppsAdapter2 pagerAdapter = new MoreAppsAdapter2(getSupportFragmentManager(), bundle);
                viewPager.setAdapter(pagerAdapter);

                // Posting runs setupWithViewPager on a later pass of the UI thread, after the
                // adapter above is in place; the tabs then take their titles from the adapter's
                // getPageTitle.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setupWithViewPager(viewPager);
                    }
                });


            }else {
                loadBanner();
            }

        }else {
            loadBanner();
        }


    }

    /**
     * Offline and empty-data path: reads the "tools" array of banners.json into formList.
     * Moreappsadapter shows six pages and reads entries 0 to 5, one per page, so the asset must
     * hold at least six entries. A JSONException stops parsing but keeps the entries already read.
     */
    private void loadBanner() {


        jsonvalue= LoadAssests.loadJSONFromAsset(getApplicationContext(),"banners.json");



        try {
            JSONObject obj = new JSONObject(jsonvalue);

            JSONArray m_jArry = obj.getJSONArray("tools");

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

        Bundle bundle= new Bundle();
        // The key here is "appModel", unlike the "Appmodel" key used for MoreAppsAdapter2;
        // Moreappsadapter reads this spelling.
        bundle.putSerializable("appModel",formList);
        Moreappsadapter pagerAdapter = new Moreappsadapter(getSupportFragmentManager(),bundle);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_activity_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two items handled here and leaves every other item to the
        // superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calling super directly skips this class's onBackPressed, so the home icon always
                // leaves without showing the apps dialog.
                super.onBackPressed();
                break;
            case R.id.menu_settings:
                // The result is not used as an intent; the method starts the activity itself.
                getOpenFacebookIntent(getApplicationContext());
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Asks PackageManager about the Facebook app package. If the app is missing,
     * NameNotFoundException returns the plain web URL. If it is installed, the version code picks
     * either a facewebmodal link that wraps FACEBOOK_URL or a page link built from
     * FACEBOOK_PAGE_ID.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String facebookUrl = "";
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                facebookUrl = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                facebookUrl = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            facebookUrl = FACEBOOK_URL; //normal web url
        }
        return facebookUrl;
    }
    public void getOpenFacebookIntent(Context context) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        // Wraps the chosen URL in an ACTION_VIEW intent and starts it from this activity; the
        // context passed in is used only for the package lookup.
        facebookIntent.setData(Uri.parse(getFacebookPageURL(context)));
        startActivity(facebookIntent);
    }


    @Override
    public void onBackPressed() {
        // When MainPage.isFromBack is set, back opens the apps dialog instead of leaving, and the
        // dialog's Exit button becomes the way out.
        if (MainPage.isFromBack) {
            showAppsDialog();
        }else {
            super.onBackPressed();
        }
    }


    public void showAd() {
        try {
            Intent intent = new Intent(MainActivity.this, FullScreenAd.class);
            startActivity(intent);
            // Set only after startActivity returns, so an exception leaves the flag false and a
            // later task would try again.
            isAdshown = true;

        } catch (Exception e) {
        }
    }


    /**
     * doInBackground sleeps 2000 ms off the UI thread, and onPostExecute then runs on the UI
     * thread to open the ad. An interrupted sleep is only logged and still leads to the ad.
     */
    private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isAdshown) {
                showAd();
            }
        }
    }




    /**
     * Builds a non-cancelable dialog, so only Cancel or Exit close it. The nine tiles load images
     * from MainPage.top3 only when internet is present and top3 holds at least nine entries;
     * otherwise the layout's own images stay. Each tile opens a market page.
     */
    public void showAppsDialog() {

        final Dialog dialog = new Dialog(MainActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.moreapps);

        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);


        App1 = (ImageView) dialog.findViewById(R.id.app1);
        App2 = (ImageView) dialog.findViewById(R.id.app2);
        App3 = (ImageView) dialog.findViewById(R.id.app3);
        App4 = (ImageView) dialog.findViewById(R.id.app4);
        App5 = (ImageView) dialog.findViewById(R.id.app5);
        App6 = (ImageView) dialog.findViewById(R.id.app6);
        App7 = (ImageView) dialog.findViewById(R.id.app7);
        App8 = (ImageView) dialog.findViewById(R.id.app8);
        App9 = (ImageView) dialog.findViewById(R.id.app9);
        cancel= (Button) dialog.findViewById(R.id.cancel);
        exit = (Button) dialog.findViewById(R.id.exit);

        if(MainPage.isInternetPresent) {
            if(MainPage.top3.size()>=9) {
                // Each tile's image URL comes from getDesc() of the top3 entry at the same index,
                // from 0 to 8.
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(0).getDesc()).into(App1);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(1).getDesc()).into(App2);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(2).getDesc()).into(App3);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(3).getDesc()).into(App4);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(4).getDesc()).into(App5);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(5).getDesc()).into(App6);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(6).getDesc()).into(App7);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(7).getDesc()).into(App8);
                Picasso.with(getApplicationContext()).load(MainPage.top3.get(8).getDesc()).into(App9);

            }

        }


        // A single Animation object is shared by all nine tiles, so they play it together.
        Animation animSlideUp = AnimationUtils.loadAnimation(this,R.anim.zoomin);

        App1.setAnimation(animSlideUp);
        App2.setAnimation(animSlideUp);
        App3.setAnimation(animSlideUp);
        App4.setAnimation(animSlideUp);
        App5.setAnimation(animSlideUp);
        App6.setAnimation(animSlideUp);
        App7.setAnimation(animSlideUp);
        App8.setAnimation(animSlideUp);
        App9.setAnimation(animSlideUp);


        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Brings up the home screen first, then kills this process; finish() only runs if
                // the kill call returns.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }catch (Exception e){

                }
                finish();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();


            }
        });

        App1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeats the check used for the images, so a tile opens the package of the entry
                // it shows. For example, with internet and ten entries tile 1 opens top3.get(0);
                // with eight entries it falls back to the fixed package below.
                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(0).getPackageName());
                }else{
                    move_to_int("com.samplestudio.callernameannouncer");

                }


            }
        });

        App2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(1).getPackageName());
                }else{
                    move_to_int("com.samplestudio.gpsroutefinder");

                }


            }
        });

        App3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(2).getPackageName());
                }else{
                    move_to_int("com.samplestudio.flowerphotoframes");

                }


            }
        });

        App4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(3).getPackageName());
                }else{
                    move_to_int("com.samplestudio.fingerprintbloodpressureprank");

                }


            }
        });
        App5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(4).getPackageName());
                }else{
                    move_to_int("com.samplestudio.callerlocation");

                }


            }
        });
        App6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(5).getPackageName());
                }else{
                    move_to_int("com.samplestudio.fakemoneyscannerprank");

                }


            }
        });
        App7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(6).getPackageName());
                }else{
                    move_to_int("com.samplestudio.flashlight");

                }


            }
        });
        App8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(7).getPackageName());
                }else{
                    move_to_int("com.samplestudio.fingerbodytemperatureprank");

                }


            }
        });
        App9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainPage.isInternetPresent && MainPage.top3.size()>=9){
                    move_to_int(MainPage.top3.get(8).getPackageName());
                }else{
                    move_to_int("com.samplestudio.mobile.caller.number.locator");

                }
            }
        });

        dialog.show();


    }
    public void move_to_int(String app){

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("market://details?id=%1$s", app)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app for market URIs, the tap does nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }



    }
}
