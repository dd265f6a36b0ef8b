/*
 * Looks up the carrier and region for the start of a phone number and shows them in a result panel
 * that can open a map screen. The Find button checks the entry, cuts a 3- or 4-digit prefix into
 * the shared field mobile based on the spinner position, and starts getCallDetails. That task
 * queries DatabaseHandler off the UI thread and fills the views in onPostExecute; Pakistan numbers
 * are instead decided by their first two digits. The chosen coordinates go into the static fields
 * lat and lng, which the panel's click handler passes to the Location activity before it tries to
 * show an interstitial. Alongside this, onCreate starts AdMob and Facebook interstitial and native
 * ads, and each native ad path falls back to the next one when it fails.
 */
package com.fenralia.callerlocationtracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

/**
 * The activity is itself the Facebook InterstitialAdListener, so the callbacks further down serve
 * the interstitial that loadInterstitialAdFB creates.
 */
public class Search extends ActionBarActivity    implements InterstitialAdListener {

    protected static final String TAG = Location.class.getSimpleName();
    EditText mobilenum;
    TextView operatorname,contactname,statename, countryname;
    Button find;
    RelativeLayout resultPanel;
    String callerName;
    ProgressDialog Dialog;
    String mobileno;
    Context context;
    Spinner countryType;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    List<Contact> contacts;
    /**
     * Static and public, so the last state name, or "Pakistan", outlives this activity instance;
     * onPostExecute overwrites it on each successful lookup.
     */
    public static String areaAddress;
    String mobile;
    Boolean invalidmobile=false;
    /**
     * Static coordinates set by onPostExecute and read by the result panel's click handler; while
     * they are still null, a click only shows a toast.
     */
    static String lat, lng;
    int mobilestrts;
    ImageView operatoricon;
    private ShareActionProvider mShareActionProvider;

    /**
     * Indexed by Contact.getIconVal() in onPostExecute, so the order must match the icon values
     * the database returns; index 0 is the invalid drawable.
     */
    Integer[] icons = {R.drawable.invalid1,R.drawable.aircel, R.drawable.airtel,R.drawable.bsnlcdma, R.drawable.bsnlgsm, R.drawable.datacom, R.drawable.mtnldolphin, R.drawable.etisalatindia,
            R.drawable.idea, R.drawable.loopmobile, R.drawable.mtsindia, R.drawable.pingcdma, R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm, R.drawable.spicecommunications, R.drawable.stel,
            R.drawable.ttewntyfour, R.drawable.tatadocomo, R.drawable.tataindicom, R.drawable.uninor,R.drawable.virginmobilecdma,R.drawable.virginmobilegsm,
            R.drawable.vodafone, R.drawable.videoconmobile,R.drawable.reliancejio};



    /**
     * Indexed by hand in the Pakistan branch of onPostExecute, where each two-digit prefix picks a
     * fixed slot; prefix "35" reuses slot 0.
     */
    Integer[] pakicons = {R.drawable.invalid1, R.drawable.moblink, R.drawable.telenor, R.drawable.ufone, R.drawable.warid, R.drawable.zong};
    int subpress = 2;
    private LinearLayout nativeAdContainer;
    /**
     * Order matters: spinner positions 0 to 3 are compared as item ids, so 0 means a 4-digit
     * prefix, 1 and above a 3-digit prefix, and 3 the Pakistan branch.
     */
    String[] select = {"INDIA", "USA", "CANADA", "PAKISTAN"};
    AdView ban_adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        try {
            MobileAds.initialize(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
            showAdMobAdvancedNative();
            // The application context is used for the Play Services check.
            context = Search.this.getApplicationContext();
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            editor = pref.edit();
            try {
                operatorname = (TextView) findViewById(R.id.operator);
                operatoricon = (ImageView) findViewById(R.id.operatorImage);
                statename = (TextView) findViewById(R.id.state);
                contactname = (TextView) findViewById(R.id.name);
                countryname = (TextView) findViewById(R.id.country);
                resultPanel = (RelativeLayout) findViewById(R.id.mainviewlay);
                mobilenum = (EditText) findViewById(R.id.et1);
                find = (Button) findViewById(R.id.submit);
                countryType = (Spinner) findViewById(R.id.spincountry);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33b5e5")));
            }
            catch (Exception e)
            {

            }
            // If this block throws before the assignment, interstitial stays null and the
            // setAdListener call below throws into the outer catch.
            try {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                AdRequest adRequest2 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest2);
            }
            catch (Exception e)
            {

            }

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                // Each time the AdMob interstitial is closed, a fresh request is started, so
                // displayInterstitial can find a loaded ad next time.
                @Override
                public void onAdClosed() {
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });
            try {
                loadInterstitialAdFB();
            }
            catch (Exception e)
            {

            }
            // This only warns; the search still works without Play Services.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                Toast.makeText(getApplicationContext(), "Sorry, 3D Maps are not Supported your Device", Toast.LENGTH_LONG).show();
            }

            // The panel stays hidden until a lookup succeeds.
            resultPanel.setVisibility(View.GONE);
            ArrayAdapter<String> adapter = new Utilmethods().createSpinAdapter(select, getApplicationContext());
            countryType.setAdapter(adapter);
            countryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the hint changes here; the actual digit rules are checked again in the
                    // Find handler from getSelectedItemId().
                    String value = parent.getItemAtPosition(position).toString();
                    if (value == "USA" || value == "CANADA" || value == "PAKISTAN") {
                        mobilenum.setError(null);
                        mobilenum.setHint("First 3 or 10 digits.");
                    } else {
                        mobilenum.setError(null);
                        mobilenum.setHint("First 4 or 10 digits.");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            resultPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lat is static, so after one successful search, later clicks reuse those
                    // coordinates until a new result replaces them.
                    if (lat != null) {
                        Intent i = new Intent(getApplicationContext(), Location.class);
                        Bundle extras = new Bundle();
                        // Location reads the coordinates under the keys "latv" and "latn".
                        extras.putString("latv", lat);
                        extras.putString("latn", lng);
                        i.putExtras(extras);
                        startActivity(i);
                        // The interstitial is requested after the map activity starts, so the ad
                        // shows on top of it when one is ready.
                        displayInterstitial();
                    } else {
                        Toast.makeText(getApplicationContext(), "Location Not Found", Toast.LENGTH_LONG).show();
                    }
                }


            });
            /*Set On Click*/
            find.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Hides the previous result and clears the old error before each new
                        // search.
                        resultPanel.setVisibility(View.GONE);
                        mobilenum.setError(null);
                        mobileno = mobilenum.getText().toString().trim();
                        // After trim(), the text is never null, so only an empty string reaches
                        // this error.
                        if (!(mobileno != null && mobileno.length() > 0)) {
                            ErrorMessege("Please enter any number.");
                            return;
                        }
                        else
                        {
                            // For ArrayAdapter, the item id equals the position, so id 0 (INDIA)
                            // needs 4 digits and ids 1 to 3 need 3; "987" with INDIA stops here
                            // with the 4-digit message.
                            if (countryType.getSelectedItemId() >= 1 && (mobileno.length() > 0 && mobileno.length() < 3)) {
                                ErrorMessege("Please enter atlest 3 numbers.");
                            }else if (countryType.getSelectedItemId() < 1 && (mobileno.length() > 0 && mobileno.length() < 4)) {
                                ErrorMessege("Please enter atlest 4 numbers.");
                            }else
                            {
                                // Example: "9876543210" with USA gives mobile "987", while with
                                // INDIA it gives "9876"; mobilestrts is 9 in both cases.
                                if ((countryType.getSelectedItemId() >= 1) && (mobileno.length() >= 3)) {
                                    mobile = mobileno.substring(0, 3);
                                    // A non-digit first character makes parseInt throw; the outer
                                    // catch then shows that the number is not found.
                                    mobilestrts = Integer.parseInt(mobileno.substring(0, 1));
                                } else if (countryType.getSelectedItemId() < 1 && (mobileno.length() >= 4)) {
                                    mobile = mobileno.substring(0, 4);
                                    mobilestrts = Integer.parseInt(mobileno.substring(0, 1));
                                }
                                // Pads a bare prefix to ten characters, "123" to "123XXXXXXX" and
                                // "9876" to "9876XXXXXX"; getContactname later re-reads the field,
                                // so this padding never reaches the contacts query.
                                if (mobileno.length() == 3) {
                                    mobileno = mobileno + "XXXXXXX";
                                }
                                if (mobileno.length() == 4) {
                                    mobileno = mobileno + "XXXXXX";
                                }
                                try {
                                    // The task reads mobile, mobileno and the spinner through the
                                    // activity fields, not through execute arguments.
                                    new getCallDetails().execute();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Also reached when parseInt meets a non-digit in the first place.
                        ErrorMessege("Phone number not found.");
                    }
                }
            });
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Colors the whole message red with a span covering index 0 to its length and shows it as the
     * EditText's error; callers clear it again with setError(null).
     */
    protected void ErrorMessege(String message) {
        try {
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
            ssbuilder.setSpan(fgcspan, 0, message.length(), 0);
            mobilenum.setError(ssbuilder);
        } catch (Exception ex) {

        }

    }


    //Share Menu Code
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

         /*Setting Share Button*/
        getMenuInflater().inflate(R.menu.menushare, menu);
        // The share provider needs its intent set up front, before the user taps the item.
        MenuItem menuItem = menu.findItem(R.id.menu_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        mShareActionProvider.setShareIntent(getDefaultIntent());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the two link items are consumed here; every other id is left to the superclass,
        // which handles things like home navigation.
        boolean res = true;

        switch (item.getItemId()) {
            case R.id.likeus:
                // If no app can open the link, startActivity throws and the catch ignores it, so
                // the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/ExampleDeveloper"))));
                } catch (Exception e) {

                }
                break;
            case R.id.aboutus:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.developer.example"))));
                } catch (Exception e) {

                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    /**
     * Builds the intent used by the share action.
     */
    private Intent getDefaultIntent() {
        // A plain-text ACTION_SEND with a fixed subject and a download message; the share menu
        // item offers it to any app that accepts text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        try {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Caller Location Tracker App");
            intent.putExtra(Intent.EXTRA_TEXT, "Please Download Caller Location Tracker App from Google Play: https://play.google.com/store/apps/details?id=com.example.callerlocation");
        } catch (Exception e) {

        }
        return intent;

    }

    /**
     * Runs the database lookup off the UI thread and then updates the views on it; the prefix goes
     * through the mobile field, and the result goes back through contacts.
     */
    private class getCallDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The non-cancelable spinner blocks input until onPostExecute dismisses it.
            Dialog = new ProgressDialog(Search.this);
            Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait...");
            Dialog.show();
        }

        @Override
        protected String doInBackground(String... number) {

            try {
                // A new handler is opened on every search; if the query throws, contacts keeps
                // whatever the previous search left in it.
                DatabaseHandler db = new DatabaseHandler(Search.this);
                contacts = db.getContactVal(mobile);
            } catch (Exception e) {

            }
            // The return value reaches onPostExecute as str, which does not use it.
            return mobile;
        }

        @Override
        protected void onPostExecute(String str) {

            try {
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }

                // Pakistan skips the database result and decides by the first two characters of
                // mobileno; for example, "3012345678" gives "30" and picks pakicons[1].
                if (countryType.getSelectedItemId() == 3) {
                    mobile = mobileno.substring(0, 2);
                    if (!(mobile.equals("31") || mobile.equals("32") || mobile.equals("33") || mobile.equals("34") || mobile.equals("35") || mobile.equals("30"))) {
                        ErrorMessege("Phone number not found.");
                    } else {

                        if (mobile.equals("30")) {
                            operatorname.setText("Mobilink");
                            operatoricon.setImageDrawable(getResources().getDrawable(pakicons[1]));
                        } else if (mobile.equals("31")) {
                            operatorname.setText("ZONG");
                            operatoricon.setImageDrawable(getResources().getDrawable(pakicons[5]));
                        } else if (mobile.equals("32")) {
                            operatorname.setText("Warid");
                            operatoricon.setImageDrawable(getResources().getDrawable(pakicons[4]));
                        } else if (mobile.equals("33")) {
                            operatorname.setText("Ufone");
                            operatoricon.setImageDrawable(getResources().getDrawable(pakicons[3]));
                        } else if (mobile.equals("34")) {
                            operatorname.setText("Telenor");
                            operatoricon.setImageDrawable(getResources().getDrawable(pakicons[2]));
                        } else if (mobile.equals("35")) {
                            operatorname.setText("SCOM");
                            operatoricon.setImageDrawable(getResources().getDrawable(pakicons[0]));
                        }
                        statename.setText("Pakistan");
                        contactname.setVisibility(View.GONE);
                        countryname.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.VISIBLE);
                        // Each Pakistan match gets the same fixed coordinates and region, whatever
                        // the prefix.
                        lat = "24.8600";
                        lng = "67.0100";
                        areaAddress = "Pakistan";
                    }
                } else {
                    // An empty result list shows the not-found error instead of the panel.
                    if (contacts.size() > 0) {
                        try {
                            operatoricon.setVisibility(View.VISIBLE);
                            // Each row overwrites the same views and the static fields, so when
                            // several rows match, the last one decides what is shown and which
                            // coordinates the map gets.
                            for (Contact cn : contacts) {
                                String log = cn.getOperatorname() + cn.getStatename() + cn.getIconVal();
                                statename.setText("State: ");
                                operatorname.setText(cn.getOperatorname());
                                statename.setText(cn.getStatename());
                                try {
                                    // Looks up the name in the device contacts; a match replaces
                                    // the country label with the contact name.
                                    getContactname();
                                    if (callerName != null) {
                                        contactname.setVisibility(View.VISIBLE);
                                        contactname.setText(callerName.toString());
                                        countryname.setVisibility(View.GONE);
                                    }else
                                    {
                                        callerName=null;
                                        contactname.setVisibility(View.GONE);
                                        // With no contact match, the selected spinner text, such
                                        // as "USA", is shown as the country.
                                        countryname.setText(countryType.getSelectedItem().toString());
                                        countryname.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                }
                                resultPanel.setVisibility(View.VISIBLE);
                                // If getIconVal() falls outside the icons array, the exception
                                // skips the rest of this row's updates and shows the "Exception at
                                // map" toast.
                                operatoricon.setImageDrawable(getResources().getDrawable(icons[cn.getIconVal()]));
                                Log.d("Name: ", log);
                                lat = cn.getLat();
                                lng = cn.getLang();
                                areaAddress = cn.getStatename();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Exception at map", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ErrorMessege("Phone number not found.");
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills callerName with the display name of the first contact whose number matches the raw
     * field text, or leaves it null.
     */
    public void getContactname() {
        try {
            callerName = null;
            // Re-reads the field, which overwrites any "X" padding the Find handler added to
            // mobileno.
            mobileno=mobilenum.getText().toString().trim();
            // The number goes into the lookup URI only, never into the SQL selection
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(mobileno));
            Cursor cursor = getApplicationContext().getContentResolver().
                    query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);

            // Only the first matching row is used when several contacts share the number.
            if (cursor.moveToFirst()) {
                callerName = cursor.getString(cursor.
                        getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
            cursor.close();
        }catch(Exception ex)
        {
            // A failed query, or a null cursor, leaves the name unset, so the caller shows the
            // country instead.
            callerName=null;
        }
    }

    private AdChoicesView adChoicesView;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    /**
     * Two separate flags: the Facebook listener callbacks below set isfbloaded, and
     * displayInterstitial reads isFbAdLoaded.
     */
    boolean isFbAdLoaded=false;
    boolean isfbloaded=false,isAdmobShown=false;
    /**
     * Loads a Facebook interstitial with this activity as listener, so onAdLoaded and onError
     * below report its state.
     */
    private void loadInterstitialAdFB() {
        // Instantiate an InterstitialAd object.
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd_fb.setAdListener(this);

        // Load ads into Interstitial Ads
        interstitialAd_fb.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Set when the Facebook interstitial finishes loading, and cleared again by onError.
        isfbloaded=true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        isfbloaded=false;
    }

    /**
     * Fallback used when the AdMob native ad fails: inflates the ad_unit layout into
     * native_ad_container and loads a Facebook native ad into it, and on failure switches to a
     * banner.
     */
    private void showNativeAd() {
        // Create native UI using the ad metadata.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Inflated with attachToRoot false and then added by hand, so inflateAd can keep using
        // this view as the ad root.
        adView = (LinearLayout) LayoutInflater.from(Search.this).inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adView);
        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {

            // A callback for a NativeAd this activity no longer holds is ignored, so only the
            // current ad is bound.
            public void onAdLoaded(Ad ad) {

                // Only handle the ad currently held by this activity
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                try {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Unregister last ad
                nativeAd.unregisterView();
                inflateAd(nativeAd, adView, Search.this);

                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        // The touch handler has no cases and returns false, so touches pass on to
                        // the normal click handling.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            // When the Facebook native ad fails too, its container is hidden and the nat layout
            // with an AdMob banner is shown instead.
            public void onError(Ad ad, AdError error) {

                try {
                    nativeAdContainer.setVisibility(View.GONE);
                    RelativeLayout adlay = (RelativeLayout) findViewById(R.id.nat);
                    adlay.setVisibility(View.VISIBLE);
                    try {
                        ban_adView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        ban_adView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        // load the ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Binds the Facebook native ad's text, icon and media into adView, then registers the whole
     * view for clicks.
     */
    public void inflateAd(NativeAd nativeAd, View adView, Context ct) {
        LinearLayout adUnitLayout = (LinearLayout)adView.findViewById(R.id.ad_unit);
        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaLayout=(RelativeLayout)adView.findViewById(R.id.media);

        // Set the Text.

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(adView.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        // Size the media view from the cover image's aspect ratio.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics metrics = ct.getResources().getDisplayMetrics();
        int mediaWidth;
        // Before layout, getWidth() is 0, so the screen width is used instead.
        if (adView.getWidth() > 0) {
            mediaWidth = adView.getWidth();
        } else {
            mediaWidth = metrics.widthPixels;
        }
        // Keeps the cover's aspect ratio but caps the height at one third of the screen; a
        // 1200x628 cover on a 1080-wide, 1920-tall screen gives min(565, 640) = 565. A zero cover
        // width gives infinity, which the cast turns into Integer.MAX_VALUE, so the cap wins.
        int pictureHeight = Math.min((int) ((double) mediaWidth / width * height),
                metrics.heightPixels / 3);
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(
                mediaWidth, pictureHeight);
        nativeAdMedia.setLayoutParams(mediaParams);
        nativeAdMedia.setNativeAd(nativeAd);
        // Add adChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }
        nativeAd.registerViewForInteraction(adView);
    }
    //Show full screen ad on back
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen first; the full-screen ad activity is then
        // started on top of what remains.
        super.onBackPressed();
        try {
            startActivity(new Intent(getApplicationContext(), FullScreenAd.class));
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Prefers a loaded AdMob interstitial; otherwise it shows the Facebook one if isFbAdLoaded is
     * set, and always replaces it with a fresh instance and starts loading that.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        else {
            if(isFbAdLoaded ) {
                interstitialAd_fb.show();
            }
            interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd_fb.loadAd();
        }
    }


    /**
     * The first native ad path: an AdMob app-install ad placed into fl_adplaceholder, with
     * showNativeAd as the fallback when loading fails.
     */
    private void showAdMobAdvancedNative()
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                // Clears any earlier ad view so that only one populated ad stays in the
                // placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the Facebook native ad
                showNativeAd();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Maps the app-install assets onto the views of ad_app_install and hands the ad to adView for
     * tracking.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // Called when the video is finished playing.
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Set the asset views.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        com.google.android.gms.ads.formats.MediaView mediaView=(com.google.android.gms.ads.formats.MediaView)adView.findViewById(R.id.appinstall_media);
        ImageView imageView=(ImageView)adView.findViewById(R.id.appinstall_image);

        // Show the video when the ad has one, otherwise its first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // Called after all asset views are set, so the SDK binds the ad to the views registered
        // above.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
