/*
 * Serves as the app's home screen. On creation it may send certain devices to a Condition screen,
 * starts loading AdMob and Facebook interstitials, and resets the shared static feed collections.
 * When a connection is found, a background JSON feed download then fills those collections. Tile
 * clicks open feature screens and then try to show an interstitial, falling back from the AdMob ad
 * to the Facebook ad or to a FullScreenAd activity. The static lists are filled on the worker
 * thread in DownloadJSON and read on the main thread in its onPostExecute and in click handlers.
 * On API 23 and later it asks for overlay permission and stores the outcome in default preferences
 * under "isAcceptedMNL".
 */
package com.fenralia.callerlocationtracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.fenralia.callerlocationtracker.json.AppModelRetroFit;
import com.fenralia.callerlocationtracker.json.Item;
import com.fenralia.callerlocationtracker.json.JSONfunctions;
import com.fenralia.callerlocationtracker.json.MainActivity;
import com.fenralia.callerlocationtracker.json.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself listens for the Facebook interstitials built in loadInterstitialAdFB, so the
 * Ad callbacks near the end of the class belong to those interstitials and not to the Facebook
 * banner, which has its own anonymous listener.
 */
public class MainPage extends AppCompatActivity implements InterstitialAdListener {

    ImageView contacts, calllogs, callblock, settings, moreapps, shareapp, more,stdcodes,isdcodes;
    RelativeLayout search;
    /**
     * Keyed by feed section name, and each put for the same name replaces the earlier one. A
     * section "X" with three items therefore ends up mapped to its third item.
     */
    public static HashMap<String, Item> allValues;
    /**
     * Receives one model per feed section whose name is not "TOP3", "FULL SCREEN ADS" or "FULL".
     */
    public static ArrayList<AppModelRetroFit> appModel;
    /**
     * Sorted with Utils.sort once filled. The App1, App2 and App3 tiles read indexes 0, 1 and 2
     * from it.
     */
    public static ArrayList<Item> top3;
    public static ArrayList<Item> full_screen;
    public static ArrayList<Item> ads;
    /**
     * Replaced by a new list for each feed section in DownloadJSON, so after parsing it refers to
     * the list of the last section processed.
     */
    public static ArrayList<Item> item;
    /**
     * Together with full_pack, holds the category and package of the first full-screen entry whose
     * package is not installed. Both keep their earlier values when every entry is installed.
     */
    static String fullAd;
    static String full_pack;
    /**
     * Chooses between feed packages and fixed packages on the three app tiles, and between the two
     * branches of onBackPressed.
     */
    public static boolean isInternetPresent;
    private InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    AdView adView;
    static int app_position = 6;
    static boolean isSkipped = false;
    /**
     * Static, so showAd starts FullScreenAd at most once for as long as this class stays loaded.
     */
    static boolean isAdShown = false;
    String jsonString;
    JSONArray jsonarray, jsonarray1;
    JSONObject jsonobject;
    ImageView App1, App2, App3;
    static String APP_NAME = "appname";
    static String APP_IMAGE = "appimage";
    static String APP_PACKAGE = "apppackage";
    static String FLAG = "appimage";
    SharedPreferences getValue;
    public boolean isCondition = false;
     public static boolean isFromBack = false;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    SharedPreferences sp_window;
    SharedPreferences.Editor editor1;
    boolean isAccepted;
    SharedPreferences app_Preferences1;
    com.facebook.ads.AdView fb_adview;

    boolean isBtnClick = false;
    boolean isFbAdLoaded = false;
    boolean checkError = false;
    /**
     * Compared case-insensitively with Build.MANUFACTURER in onCreate.
     */
    String manufacturer = "xiaomi";

    // Asks the user to allow drawing over other apps
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            // The result comes back to onActivityResult under Splash.OVERLAY_PERMISSION_REQ_CODE,
            // which records whether the permission is now granted.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), Splash.OVERLAY_PERMISSION_REQ_CODE);
        }
    }

    /**
     * Builds a new Facebook interstitial on each call and replaces the field. Because this
     * activity is its listener, a finished load sets isFbAdLoaded through onAdLoaded.
     */
    private void loadInterstitialAdFB() {

        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);

        getValue = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // This key is read but not written here, so while it stays false the Condition screen
        // opens on every creation on a matching device.
        isCondition = getValue.getBoolean("isFirstcon", false);

        // All three branches behave the same. The empty background task only defers startActivity
        // to onPostExecute, which runs on the main thread after onCreate has returned.
        if (manufacturer.equalsIgnoreCase(android.os.Build.MANUFACTURER) && isCondition == false) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    startActivity(new Intent(MainPage.this, Condition.class));
                }
            }.execute(null, null);

        } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER) && isCondition == false) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    startActivity(new Intent(MainPage.this, Condition.class));
                }
            }.execute(null, null);

        } else if ("vivo".equalsIgnoreCase(Build.MANUFACTURER) && isCondition == false) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    startActivity(new Intent(MainPage.this, Condition.class));
                }
            }.execute(null, null);

        }

        try {
            interstitial = new InterstitialAd(MainPage.this);
            interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

        } catch (Exception e) {

        }
        // Requesting a new ad on close lets a later isLoaded check succeed again. Until that load
        // completes, isLoaded is false and callers use their fallbacks.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
        });

        loadInterstitialAdFB();

        // These static collections are created again on every onCreate, before the feed task
        // that fills them starts, so data left by an earlier instance is dropped.
        allValues = new HashMap<String, Item>();

        appModel = new ArrayList<AppModelRetroFit>();
        top3 = new ArrayList<Item>();
        full_screen=new ArrayList<Item>();
        ads=new ArrayList<Item>();

        // With a connection, DownloadJSON fills the static collections. Without one,
        // BackgroundSplashTask only sleeps for a second, and the collections stay empty.
        if (Utils.isConnectingToInternet(getApplicationContext())) {
            try {
                new DownloadJSON().execute();
            } catch (Exception e) {

            }
        } else {
            try {
                new BackgroundSplashTask().execute();
            } catch (Exception e) {

            }
        }

        sp_window = PreferenceManager.getDefaultSharedPreferences(MainPage.this);
        editor1 = sp_window.edit();
        isAccepted = sp_window.getBoolean("isAcceptedMNL", false);

        // Settings.canDrawOverlays exists only from API 23. This check also protects
        // requestOverlayPermission, which is reached only through the dialog shown here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MainPage.this)) {
                showPermissions();
            }
        }

        try {
            // Checked again here after the download has started. The tiles use this value even if
            // the download itself later fails.
            isInternetPresent = Utils.isConnectingToInternet(getApplicationContext());

            try {
                search = (RelativeLayout) findViewById(R.id.search);
                contacts = (ImageView) findViewById(R.id.contacts);
                calllogs = (ImageView) findViewById(R.id.calllogs);
                try {
                    callblock = (ImageView) findViewById(R.id.callblock);
                } catch (Exception e){}
                stdcodes = (ImageView) findViewById(R.id.stdcodes);
                isdcodes = (ImageView) findViewById(R.id.isdcodes);
                settings = (ImageView) findViewById(R.id.settings);
                moreapps = (ImageView) findViewById(R.id.apphub);
                shareapp = (ImageView) findViewById(R.id.shareappp);
                more = (ImageView) findViewById(R.id.more_apps);

                try {
                    // The Facebook banner is tried first. If it reports an error, or if building
                    // it throws, an AdMob banner is loaded into R.id.adView instead.
                    fb_adview = new com.facebook.ads.AdView(MainPage.this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

                    // Find the Ad Container
                    RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.fb_adds);

                    // Add the ad view to your activity layout
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // Pins the banner to the bottom of the ad container.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    adContainer.addView(fb_adview, params);

                    // Set an ad listener
                    fb_adview.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                adView = (AdView) findViewById(R.id.adView);
                                AdRequest request = new AdRequest.Builder().build();
                                adView.loadAd(request);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });

                    // Request an ad
                    fb_adview.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        adView = (AdView) findViewById(R.id.adView);
                        AdRequest request = new AdRequest.Builder().build();
                        adView.loadAd(request);
                    } catch (Exception ex) {
                        e.printStackTrace();
                    }
                }

                // The target screen is started first, then the AdMob interstitial is shown if
                // loaded. Otherwise showAd opens FullScreenAd, but only the first time.
                calllogs.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    startActivity(new Intent(getApplicationContext(), CallLogs.class));
                                                    isBtnClick = true;
                                                    if (interstitial.isLoaded()) {
                                                        interstitial.show();
                                                    } else {
                                                        showAd();
                                                    }
                                                }
                                            }

                );


                search.setOnClickListener(new View.OnClickListener() {
                                              public void onClick(View v) {
                                                  startActivity(new Intent(getApplicationContext(), Search.class));
                                                  isBtnClick = true;
                                                  if (interstitial.isLoaded()) {
                                                      interstitial.show();
                                                  } else {
                                                      showAd();
                                                  }
                                              }
                                          }

                );

                // This tile uses displayInterstitial, so its fallback is the Facebook interstitial
                // rather than FullScreenAd.
                contacts.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    startActivity(new Intent(getApplicationContext(), Contacts.class));
                                                    isBtnClick = true;
                                                    displayInterstitial();
                                                }
                                            }

                );
                // If callblock is null, the NullPointerException is caught here and the listeners
                // below are still attached.
                try{
                    callblock.setOnClickListener(new View.OnClickListener() {
                                                     public void onClick(View v) {

                                                         try{
                                                         startActivity(new Intent(MainPage.this, CallBlock.class));
                                                         }catch (Exception e){
                                                         }

                                                         isBtnClick = true;
                                                         displayInterstitial();
                                                     }
                                                 }
                    );
                }catch (Exception e){

                }

                stdcodes.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    startActivity(new Intent(getApplicationContext(), STDcodes.class));
                                                    isBtnClick = true;
                                                    displayInterstitial();
                                                }
                                            }

                );

                isdcodes.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    startActivity(new Intent(getApplicationContext(), ISDcodes.class));
                                                    isBtnClick = true;
                                                    if (interstitial.isLoaded()) {
                                                        interstitial.show();
                                                    } else {
                                                        showAd();
                                                    }
                                                }
                                            }

                );

                settings.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    try {
                                                        Intent intent = new Intent(getApplicationContext(),
                                                                PreferenceClass.class);
                                                        startActivity(intent);

                                                        isBtnClick = true;
                                                        displayInterstitial();
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }

                );
                moreapps.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    try {
                                                        // Marks MainActivity as opened from this tile.
                                                        // onBackPressed sets the flag to true on its offline
                                                        // path.
                                                        isFromBack = false;
                                                        Intent intent = new Intent(MainPage.this,
                                                                MainActivity.class);
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }

                );
                more.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                try {
                                                    // Opens a Play Store publisher search. If no app
                                                    // handles the intent, the exception is swallowed and
                                                    // nothing happens.
                                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                                                            "market://search?q=pub:Pixel+Info+Media")));
                                                    startActivity(i);
                                                } catch (Exception e) {

                                                }
                                            }
                }

                );
                shareapp.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    // The share intent is started directly, without a
                                                    // chooser.
                                                    final Intent shareIntent = getDefaultIntent();
                                                    startActivity(shareIntent);
                                                }
                }

                );
            } catch (Exception e) {

            }

            App1 = (ImageView) findViewById(R.id.app1);
            App2 = (ImageView) findViewById(R.id.app2);
            App3 = (ImageView) findViewById(R.id.app3);

            // One Animation instance is shared by all three tiles.
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);

            App1.setAnimation(myFadeInAnimation);
            App2.setAnimation(myFadeInAnimation);
            App3.setAnimation(myFadeInAnimation);

            // Online, this opens the first TOP3 package. If top3 is empty, for example because the
            // download failed while a connection existed, get(0) throws, the stack trace is
            // printed, and nothing opens. Offline, a fixed package is used.
            App1.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                if (isInternetPresent) {

                                                    move_to_int(top3.get(0).getPackageName());

                                                } else {

                                                    move_to_int("com.onexsoftech.callernameannouncer");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

            );

            // Same as App1, but uses index 1, so fewer than two TOP3 entries leaves the click with
            // no effect.
            App2.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                if (isInternetPresent) {
                                                    move_to_int(top3.get(1).getPackageName());
                                                } else {

                                                    move_to_int("com.onexsoftech.gpsroutefinder");

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
            );

            // Same as App1, but uses index 2, so at least three TOP3 entries are needed.
            App3.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {

                                                if (isInternetPresent) {
                                                    move_to_int(top3.get(2).getPackageName());
                                                } else {

                                                    move_to_int("com.onexsoftech.flowerphotoframes");

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
            );



            try {
                pref = PreferenceManager.getDefaultSharedPreferences(this);
                editor = pref.edit();
            } catch (Exception e) {

            }

            app_Preferences1 = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());

            if (Splash.posi >= 1) {
                int posi = Splash.posi;
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Reads the permission state directly instead of relying on resultCode, and stores true or
        // false so the preference follows the actual grant.
        if (requestCode == Splash.OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(MainPage.this)) {
                editor1=sp_window.edit();
                editor1.putBoolean("isAcceptedMNL",false);

                editor1.commit();
            } else {
                editor1=sp_window.edit();
                editor1.putBoolean("isAcceptedMNL", true);
                editor1.commit();
            }
        }
    }

    /**
     * Builds a plain-text share with a fixed subject and a store link for this app's package.
     */
    private Intent getDefaultIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Caller Location Tracker App");
        intent.putExtra(Intent.EXTRA_TEXT, "Download Mobile Caller Location Tracker : https://play.google.com/store/apps/details?id=com.fenralia.callerlocationtracker");
        return intent;
    }

    /**
     * super.onBackPressed is never called, so back does not close this screen. Online, it opens
     * NativeFullScreen and then tries an interstitial. Offline, it sets isFromBack and opens
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (isInternetPresent) {
            startActivity(new Intent(this, NativeFullScreen.class));

                try {
                    if (interstitial.isLoaded()) {
                        displayInterstitial();
                    } else {
                        // The Facebook ad is shown only when one has loaded. The flag is then
                        // cleared and a replacement is requested, so the same ad is not shown
                        // twice.
                        if (isFbAdLoaded) {
                            interstitialAd_fb.show();
                            isFbAdLoaded = false;
                            loadInterstitialAdFB();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        else {
            isFromBack = true;
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * isAdShown is set only after startActivity returns normally, so a failed start lets a later
     * call try again.
     */
    public void showAd() {
        if (isAdShown == false) {
            try {
                startActivity(new Intent(MainPage.this, FullScreenAd.class));
                isAdShown = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dismissal does not request a new Facebook ad here; displayInterstitial and onBackPressed
     * request one instead.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Set by the ads created in loadInterstitialAdFB, which have this activity as their listener.
     * It goes back to false whenever a new ad is requested in its place.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        isFbAdLoaded = true;
    }


    /**
     * Downloads a JSON array of sections, each with a "name" and an "items" array, and routes the
     * items by section name. It fills the static lists on the worker thread, and onPostExecute
     * then uses them on the main thread.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                jsonString = JSONfunctions
                        .getJSONfromURL("SSS");

            } catch (Exception e) {
            }

            // Only JSONException is caught. A missing key in any item stops the parse of all
            // remaining sections, and the lists keep whatever was added before the failure.
            try {
                jsonarray = new JSONArray(jsonString);
                // Example: [{"name":"TOP3","items":[a,b,c]},{"name":"Tools","items":[d,e]}] gives
                // top3 as sorted [a,b,c], one appModel entry "Tools" with [d,e], and allValues
                // {"Tools": e}.
                for (int i = 0; i < jsonarray.length(); i++) {
                    AppModelRetroFit model = new AppModelRetroFit();
                     item = new ArrayList<Item>();

                    jsonobject = jsonarray.getJSONObject(i);

                    jsonarray1 = jsonobject.getJSONArray("items");
                    model.setName(jsonobject.getString("name"));
                    // The three names are compared exactly, so a different case or spacing sends
                    // the section to the generic branch.
                    if (jsonobject.getString("name").equals("TOP3")) {

                        for (int i1 = 0; i1 < jsonarray1.length(); i1++) {
                            Item items = assignValues(i1, jsonarray1);
                            top3.add(items);
                        }

                        // The sorted list returned by Utils.sort is assigned back to the static
                        // field.
                        top3 = new Utils().sort(top3);
                    } else if (jsonobject.getString("name").equals("FULL SCREEN ADS")) {
                        for (int i1 = 0; i1 < jsonarray1.length(); i1++) {
                            Item items = assignValues(i1, jsonarray1);
                            full_screen.add(items);
                        }



                    } else if (jsonobject.getString("name").equals("FULL")) {
                        for (int i1 = 0; i1 < jsonarray1.length(); i1++) {
                            Item items = assignValues(i1, jsonarray1);
                            ads.add(items);
                        }

                    } else {

                        for (int i1 = 0; i1 < jsonarray1.length(); i1++) {
                            Item items = assignValues(i1, jsonarray1);
                            item.add(items);
                            allValues.put(jsonobject.getString("name"), items);

                        }

                        // setName runs for every section at the top of the loop, but only sections
                        // in this branch are added to appModel.
                        model.setItems(item);

                        appModel.add(model);
                    }
                }

            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
          // Any exception from Picasso or the list reads is swallowed, so a failed image load does
          // not stop the full-screen selection below.
          try {
              if (isInternetPresent) {

                  // The three tile images load when TOP3 holds at least the three entries that
                  // the clicks use. With fewer entries the tiles keep their layout images.
                  if (top3.size() >= 3) {
                      Picasso.with(getApplicationContext()).load(top3.get(0).getDesc())
                              .into(App1);
                      Picasso.with(getApplicationContext()).load(top3.get(1).getDesc())
                              .into(App2);
                      Picasso.with(getApplicationContext()).load(top3.get(2).getDesc())
                              .into(App3);
                  }

              }
          }catch (Exception e)
          {

          }



            Utils utils = new Utils();
            utils.sort(full_screen);

                // Selects the first entry whose package is not installed. Example: with [p1
                // installed, p2 not installed, p3 not installed], fullAd and full_pack come from
                // p2, and the loop stops.
                for (int i=0;i<full_screen.size();i++) {



                    if (Utils.isPackageInstalled(full_screen.get(i).getPackageName(), getApplicationContext())) {

                        //do nothing
                    }else {
                        fullAd=full_screen.get(i).getCategory();
                        full_pack=full_screen.get(i).getPackageName();
                        break;
                    }
                }

            if (ads.size()>0)
            {



            }

        }
    }

    /**
     * Reads the object at index i and fills all 14 Item fields from keys of the same meaning. The
     * parameter jsonarray and the local item hide the fields of the same names. getString,
     * getBoolean and getInt throw JSONException when a key is missing or cannot be converted,
     * which ends DownloadJSON's parse loop.
     */
    public Item assignValues(int i, JSONArray jsonarray) throws JSONException {
        JSONObject jsonobject = jsonarray.getJSONObject(i);

        Item item = new Item();

        item.setName(jsonobject.getString("name"));
        item.setBanner(jsonobject.getString("banner"));
        item.setCategory(jsonobject.getString("category"));
        item.setApp(jsonobject.getString("app"));
        item.setDesc(jsonobject.getString("desc"));
        item.setDownloads(jsonobject.getString("downloads"));
        item.setId(jsonobject.getString("id"));
        item.setImage(jsonobject.getString("image"));
        item.setIsWeb(jsonobject.getBoolean("is_web"));
        item.setOrder(jsonobject.getInt("order"));
        item.setPackageName(jsonobject.getString("package_name"));
        item.setRating(jsonobject.getString("rating"));
        item.setTrackingUrl(jsonobject.getString("tracking_url"));
        item.setUrl(jsonobject.getString("url"));

        return item;
    }



    /**
     * Used only when there is no connection. It sleeps for one second on a worker thread, and its
     * onPostExecute does nothing beyond calling super.
     */
    private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only its buttons close it.
     * Cancel stores nothing, so the dialog returns on the next onCreate while the permission is
     * still missing.
     */
    public void showPermissions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.this);
        builder.setTitle("Permission Needed.");
        builder.setMessage("To show Caller location Popup on Call Screen We need permissions from your device.\nPlease enable the permission.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                requestOverlayPermission();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The AdMob interstitial is preferred. On the fallback path the Facebook flag is cleared and a
     * fresh Facebook ad is requested even when none was shown, replacing any load still in
     * progress.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (isFbAdLoaded) {
                interstitialAd_fb.show();
            }
            isFbAdLoaded = false;
            loadInterstitialAdFB();

        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    public void move_to_int(String  app_name)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_name));
            // NEW_TASK launches the store page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
