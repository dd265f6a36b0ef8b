/*
 * Shows a caller-information popup for the number held in CallStateReceiver.phNumber.
 * getUserProfile runs the operator lookup in getDetails, the contact-book and call-log queries,
 * then fills the name, last-call time, operator, state and operator-icon views. getDetails cuts a
 * prefix from the number and looks it up in DatabaseHandler; for Pakistani numbers it maps the
 * first two digits to an operator itself, leaving its results in shared fields that getUserProfile
 * and the track button read. onPause clears those fields and onResume reloads the number and
 * repeats the lookup, so a reused popup never keeps a previous caller's data. Buttons place a
 * call, open a text, open search, add the number to the DBclass block list or show the caller's
 * location, and a native ad falls back to an AdMob banner on error.
 */
package com.fenralia.callerlocationtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;

public class PopupAct extends Activity {
    TextView popname, popnetworkname, popstate, popcallduratio;
    Button popcall, popsms, popsearch, popblock, poptrack, close;
    ImageView popimage, popnetwork;
    String result;
    /**
     * Filled by getDetails and cleared in onPause. lattitude and langitude come only from a
     * DatabaseHandler entry, so the track button finds them null for Pakistani numbers and for
     * unknown prefixes.
     */
    String operatorName, stateName, langitude, lattitude;
    /**
     * Drawable resource id taken from icons or pakicons. 0 means none was found, and
     * getUserProfile then shows R.drawable.icon.
     */
    int iconId;
    BufferedInputStream buf;
    Bitmap my_btmp;
    /**
     * Phoneno is copied from the static CallStateReceiver.phNumber, not from the launching intent,
     * in both onCreate and onResume. contactId and contactName are filled by the contact-book
     * lookups, and getContactNameFromNumber also overwrites contactId.
     */
    String contactId, Phoneno, contactName;
    AdView adView1;
    NativeExpressAdView adView_nat;
    LinearLayout native_ad_container;
    RelativeLayout ban_lay, adlay;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private AdChoicesView adChoicesView;
    public Context ctx;
    Intent intent;
    /**
     * Lookup key cut from the number by getDetails: four digits for +91, 91 and 0-prefixed
     * numbers, three for +1, +001 and Pakistani numbers. For Pakistani numbers it is later cut to
     * two digits for the operator table.
     */
    String mobile;
    DatabaseHandler db;
    /**
     * Block-list store, opened once in onCreate and written only by the block dialog's yes action.
     */
    DBclass CBdb;
    List<Contact> contacts;
    /**
     * Indexed by the icon value of a DatabaseHandler entry. The 25 entries allow 0 to 24; a larger
     * value throws inside getDetails, and its outer catch turns that into an early return.
     */
    Integer[] icons = {R.drawable.invalid1, R.drawable.aircel, R.drawable.airtel,
            R.drawable.bsnlcdma, R.drawable.bsnlgsm, R.drawable.datacom,
            R.drawable.mtnldolphin, R.drawable.etisalatindia, R.drawable.idea,
            R.drawable.loopmobile, R.drawable.mtsindia, R.drawable.pingcdma,
            R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm, R.drawable.spicecommunications,
            R.drawable.stel, R.drawable.ttewntyfour, R.drawable.tatadocomo,
            R.drawable.tataindicom, R.drawable.uninor, R.drawable.virginmobilecdma,
            R.drawable.virginmobilegsm, R.drawable.vodafone, R.drawable.videoconmobile, R.drawable.reliancejio,};
    /**
     * Indexed by the fixed two-digit Pakistani operator mapping at the end of getDetails, never by
     * database values.
     */
    Integer[] pakicons = {R.drawable.invalid1,R.drawable.moblink,R.drawable.telenor,
            R.drawable.ufone, R.drawable.warid, R.drawable.zong};
    int pos = 0;
    /**
     * Set for a Pakistani number, so its lookup skips DatabaseHandler; onPause clears it for the
     * next number.
     */
    Boolean ispak = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_popup);
        ctx = getApplicationContext();
        intent = getIntent();
        MobileAds.initialize(ctx, "YOUR_ADMOB_APP_ID");
        Phoneno = CallStateReceiver.phNumber;
        popimage = (ImageView) findViewById(R.id.logoimage);
        popnetwork = (ImageView) findViewById(R.id.networkimage);
        popcall = (Button) findViewById(R.id.popimg1);
        popsms = (Button) findViewById(R.id.popimg2);
        popblock = (Button) findViewById(R.id.popimg3);
        poptrack = (Button) findViewById(R.id.popimg4);
        popsearch = (Button) findViewById(R.id.popimg5);
        close = (Button) findViewById(R.id.button);
        popname = (TextView) findViewById(R.id.Callername);
        popnetworkname = (TextView) findViewById(R.id.Networkid);
        popstate = (TextView) findViewById(R.id.Stateid);
        popcallduratio = (TextView) findViewById(R.id.callspan);
        // Opened before any button can be pressed, because the block dialog writes through CBdb.
        CBdb = new DBclass(getApplicationContext());
        CBdb.openDatabase();
        adView_nat = (NativeExpressAdView) findViewById(R.id.adView_nat);
        native_ad_container = (LinearLayout) findViewById(R.id.native_ad_container);
        ban_lay = (RelativeLayout) findViewById(R.id.baner);
        adlay = (RelativeLayout) findViewById(R.id.nat);
        // Called only after native_ad_container, ban_lay and adlay are found, since the ad
        // callbacks change the visibility of those layouts.
        showNativeAd();
        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        popcall.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {

                // ACTION_CALL dials directly and needs the CALL_PHONE permission. If it is
                // refused, startActivity throws and the catch shows a toast, but it still closes
                // the popup.
                try {
                    Intent in = new Intent(Intent.ACTION_CALL);
                    in.setData(Uri.parse("tel:" + Phoneno));
                    startActivity(in);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(PopupAct.this, "Sorry, Exception Occured", Toast.LENGTH_SHORT).show();
                    Log.e("call exception", e.getMessage());
                    finish();
                }
            }
        });

        //making search button clickables..
        popsearch.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                Intent searchIntent = new Intent(getApplicationContext(), Search.class);
                startActivity(searchIntent);
                finish();
            }
        });
        //making sms button clickable..
        popsms.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {

                try {
                    // The mms-sms type with an address extra opens the messaging app on an empty
                    // draft to this number; both the success and failure paths close the popup.
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.putExtra("sms_body", "");
                    in.putExtra("address", Phoneno);
                    in.setType("vnd.android-dir/mms-sms");
                    startActivity(in);
                    getIntent().removeExtra("Phoneno");
                    finish();
                } catch (Exception e) {
                    Toast.makeText(PopupAct.this, "Exception Occured", Toast.LENGTH_SHORT).show();
                    getIntent().removeExtra("Phoneno");
                    finish();
                }
            }
        });

        // Called here and again by onResume, which always follows onCreate, so the first display
        // runs every lookup twice with the same number.
        getUserProfile();
        //showing the caller's location...
        poptrack.setOnClickListener(new View.OnClickListener()

        {

            public void onClick(final View v) {

                // lattitude is non-null only when getDetails matched a DatabaseHandler entry. The
                // two values reach Location under the keys latv and latn.
                if (lattitude != null) {
                    Intent locationIntent = new Intent(getApplicationContext(), Location.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("latv", lattitude);
                    bundle.putString("latn", langitude);
                    locationIntent.putExtras(bundle);
                    startActivity(locationIntent);
                } else
                    Toast.makeText(getApplicationContext(), "Location Not Found", Toast.LENGTH_LONG).show();

            }
        });
        popblock.setOnClickListener(new View.OnClickListener()

        {

            public void onClick(final View v) {


                // Yes stores the number in the block list and leaves the popup open, while No
                // closes the popup.
                final AlertDialog.Builder builder = new AlertDialog.Builder(PopupAct.this);

                builder.setMessage("Are you sure want to block the contact");


                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {
                        // contactName is null when the number is not in the contact book, so an
                        // empty name is stored, which the block list shows as "Unknown".
                        CBdb.insertValues(contactName == null ? "" : contactName, Phoneno);
                        Toast.makeText(getApplicationContext(), "Contact has been blocked successfully", Toast.LENGTH_LONG).show();

                    }

                });


                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        });
                final AlertDialog alert = builder.create();

                alert.show();


            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so onResume recomputes everything. Numbers with *, # or spaces skip getDetails,
        // so without this they would show the previous caller's operator.
        mobile = null;
        // getDetails only ever sets ispak to true, so the reset has to happen here.
        ispak = false;
        contactName = null;
        result = null;
        operatorName = null;
        stateName = null;
        lattitude = null;
        langitude = null;
        // 0 makes getUserProfile fall back to the default network icon.
        iconId = 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
     }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the popup shows whatever number CallStateReceiver.phNumber
        // holds now, after onPause emptied the previous results.
        Phoneno = CallStateReceiver.phNumber;
        getUserProfile();
    }

    /**
     * Derives a prefix from the number into mobile, then sets operatorName, stateName, iconId and
     * possibly the coordinates. It returns nothing and signals failure only by leaving those
     * fields null. Example: "+919876543210" matches "+91", so mobile is "9876" and DatabaseHandler
     * is asked for that prefix.
     */
    public void getDetails(String PhoneNumber) {
        try {
            // Numbers of four characters or fewer, or a substring that throws, leave mobile null,
            // as onPause leaves it.
            if (PhoneNumber.length() > 0) {
                if (PhoneNumber.length() > 4) {
                    try {
                        // The tests run in order and the first match wins. The "+" checks use
                        // contains, so they match anywhere in the number, not only at the start.
                        // A leading 91 or 92 is a country code only before ten more digits; a
                        // ten-digit number is local.
                        if (PhoneNumber.contains("+91")) {
                            mobile = PhoneNumber.substring(3, 7);
                        } else if (PhoneNumber.contains("+1")) {
                            mobile = PhoneNumber.substring(2, 5);
                        } else if (PhoneNumber.contains("+001")) {
                            mobile = PhoneNumber.substring(4, 7);
                        } else if (PhoneNumber.contains("+92")) {
                            mobile = PhoneNumber.substring(3, 6);
                            ispak = true;
                        } else if (PhoneNumber.length() > 10 && PhoneNumber.substring(0,2).contains("91")) {
                            mobile = PhoneNumber.substring(2, 6);
                        } else if (PhoneNumber.length() > 10 && PhoneNumber.substring(0,2).contains("92")) {
                            ispak = true;
                            mobile = PhoneNumber.substring(2, 5);
                        } else if (PhoneNumber.substring(0,1).contains("1")) {
                            mobile = PhoneNumber.substring(1, 4);
                        } else if (PhoneNumber.substring(0,3).contains("001")) {
                            mobile = PhoneNumber.substring(3, 6);
                        }else if (PhoneNumber.substring(0,1).contains("0")) {
                            mobile = PhoneNumber.substring(1, 5);
                        }else if(PhoneNumber.substring(0,1).contains("+")) {
                            mobile = PhoneNumber.substring(1, 5);
                        }else {
                            mobile = PhoneNumber.substring(0, 4);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Pakistani numbers never reach DatabaseHandler; contacts = null sends them to the
            // two-digit table below. A lookup that throws also gives null, which for a
            // non-Pakistani number ends the method with nothing set.
            try {

                db = new DatabaseHandler(ctx);
                if(!ispak) {
                    contacts = db.getContactVal(mobile);
                }else {
                    contacts = null;
                }
            } catch (Exception ex) {
                contacts = null;
            }
            if (contacts != null && contacts.size() > 0) {
                // Only the first matching entry is used
                for (Contact cn : contacts) {
                    String log = "OperatorName: " + cn.getOperatorname() + " ,State Name: " + cn.getStatename() + " ,Icon Val: " + cn.getIconVal();
                    // Writing Contacts to log
                    Log.d("Name: ", log);
                    operatorName = cn.getOperatorname();
                    stateName = cn.getStatename();
                    iconId = icons[cn.getIconVal()];

                    // Only DatabaseHandler entries supply coordinates, so this is the one path on
                    // which the track button can open Location.
                    lattitude = cn.getLat();
                    langitude = cn.getLang();
                    break;
                }
                return;
            }else {
                if (!ispak) {
                    return;
                }
                // Example: "+923001234567" gave "300" above, so this keeps "30", which passes the
                // check and maps to Mobilink. Any two digits outside 30 to 35 return with
                // operatorName still null.
                mobile = mobile.substring(0,2);
                if(mobile.equals("31") || mobile.equals("32") || mobile.equals("33") ||
                        mobile.equals("34")|| mobile.equals("35") || mobile.equals("30") ) {

                }else {
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception above, such as an icon value outside icons, returns with whatever
            // fields were already set.
            return;
        }
        try {
             // Each recognised prefix picks an operator name and a pakicons entry, and stateName
             // becomes Pakistan in every branch.
             if(mobile.equals("30")) {
                operatorName = "Mobilink";
                iconId = pakicons[1];
            }else if(mobile.equals("31")) {
                operatorName = "ZONG";
                iconId = pakicons[5];
            }else if(mobile.equals("32")) {
                operatorName = "Warid";
                iconId = pakicons[4];
            }else if(mobile.equals("33")) {
                operatorName = "Ufone";
                iconId = pakicons[3];
            }else if(mobile.equals("34")) {

                operatorName = "Telenor";
                iconId = pakicons[2];
            }else if(mobile.equals("35")) {
                operatorName = "SCOM";
                iconId = pakicons[0];
            }else {
                 operatorName = "Operator not found";
            }
             stateName = "Pakistan";
        }catch (Exception ex) {
            try{
                operatorName = "Operator not found";
                stateName = "Pakistan";
            }catch (Exception e) {

            }
        }

    }

 /* Get the contact id for the given phone number*/


    private String getContactIdFromNumber(String contactNumber) {

        // Reset first, so a number with no match, or a query that throws, returns null.
        // getUserProfile then leaves the contact photo unchanged.
        contactId = null;
        try {

            Cursor cursor = ctx.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNumber)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);


            if (cursor != null) {
                // PhoneLookup can return several contacts for one number; the loop keeps the id of
                // the last row.
                while (cursor.moveToNext()) {
                    String phoneName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactId;
    }
/*get contact name by using phonenumber in contact book*/

    private String getContactNameFromNumber(String contactNumber) {
        // This local shadows the field of the same name. getUserProfile assigns the returned value
        // to the field.
        String contactName = null;

        try {
            Cursor cursor = ctx.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNumber)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);


            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    // Also writes the contactId field from the last row, as getContactIdFromNumber
                    // does.
                    contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                }

                cursor.close();
            }
        } catch (Exception e) {
        }

        return contactName;
    }

    /*to get how long ago the last call with this number was made,
    * as found in the call log*/
    private String getCallDetails(String[] selectionArgs) {

        String stringtime;
        Cursor managedCursor = null;
        try {
            StringBuffer sb = new StringBuffer();
            // The selection matches the stored number exactly. A call logged as "+919876543210" is
            // therefore not found for "9876543210", and the popup shows New Incoming Call.
            managedCursor = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number = ? ", selectionArgs, "");
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
            // sortOrder is empty, so the provider's default order decides which row is last. An
            // empty cursor makes getString throw, and the method closes it and returns null.
            managedCursor.moveToLast();
            String phoneNmuber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            Long callDayTime = managedCursor.getLong(date);
            Long current = System.currentTimeMillis();

            String datetime = current.toString();
            // minResolution 0 lets the span use the largest fitting unit; for example, a call
            // 300000 ms before now gives "5 minutes ago".
            CharSequence time = DateUtils.getRelativeTimeSpanString(callDayTime, current, 0);
            stringtime = time.toString();
            managedCursor.close();
        } catch (Exception e) {
            if (managedCursor != null) managedCursor.close();
            return null;
        }
        return stringtime;

    }

    /**
     * Runs the operator lookup, the two contact-book queries and the call-log query, then writes
     * every popup view. Each value left null gets a fixed fallback text or icon.
     */
    public void getUserProfile() {

        try {
            // Service codes and numbers with spaces skip the prefix lookup. A null Phoneno throws
            // here, and the catch skips the lookup as well, so the operator and state views show
            // their not-found texts.
            if (!Phoneno.contains("*") && !Phoneno.contains("#") && !Phoneno.contains(" ")) {

                    getDetails(Phoneno);

            }
        } catch (Exception e) {
        }
        contactId = getContactIdFromNumber(Phoneno);
        contactName = getContactNameFromNumber(Phoneno);
        result = getCallDetails(new String[]{Phoneno});

        /*Setting the user contact image */
        try {


            // With no matching contact, contactId is null and parseLong throws, so the catch
            // leaves the photo view unchanged.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(), uri);
            if (input != null) {// If the contact image is set
                try {
                    buf = new BufferedInputStream(input);
                    my_btmp = BitmapFactory.decodeStream(buf);
                    popimage.setImageBitmap(my_btmp);
                } catch (Exception e) {

                }
            }
            input.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

        //set caller name
        try {
            // A number not in the contact book shows the raw number as the caller name.
            if (contactName == null) {
                popname.setText(Phoneno);
            } else
                popname.setText(contactName);
        } catch (Exception e) {

        }
        // A null result means the call log had no row for this number, or the query failed.
        if (result == null) {
            popcallduratio.setText("New Incoming Call");
        } else
            popcallduratio.setText(result);


        try {
            if (operatorName == null)
                popnetworkname.setText("Operator not found");
            else
                popnetworkname.setText(operatorName);
        } catch (Exception e) {

        }


        try {
            if (stateName == null) {
                popstate.setText("State not found");
            } else
                popstate.setText(stateName);
        } catch (Exception e1) {

        }

        try {
            // 0 is both the value onPause resets to and what an unmatched number leaves.
            if (iconId == 0) {
                popnetwork.setImageResource(R.drawable.icon);
            } else
                popnetwork.setImageResource(iconId);
        } catch (Exception e) {

        }
    }
    //Native Ad Facebook loader and initiator
    private void showNativeAd() {

           // The ad layout is inflated and attached before any ad arrives, so inflateAd later
           // fills views that are already in the container.
           adView = (LinearLayout) LayoutInflater.from(ctx).inflate(
                R.layout.ad_unit_popcontent, native_ad_container, false);
        native_ad_container.addView(adView);
        // Create a native ad with its placement ID.
        nativeAd = new NativeAd(ctx, "YOUR_FB_PLACEMENT_ID");

        // Set a listener to get notified when the ad was loaded.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                //If FB fails show google adMob banner ad
                try {
                    // ban_lay becomes visible only on this error path, so the AdMob banner appears
                    // only when the native ad fails.
                    ban_lay.setVisibility(View.VISIBLE);
                    adView1 = (com.google.android.gms.ads.AdView) findViewById(R.id.adView_top);
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    adView1.loadAd(adRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                try {
                    // The native ad area is made visible only once an ad has loaded.
                    adlay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unregister last ad
                nativeAd.unregisterView();
                // Add the Ad view into the ad container.
                inflateAd(nativeAd, adView, ctx);

                // Returning false lets each touch continue to the ad's own click handling.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent me) {
                        int action = me.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }
    /**
     * Fills the inflated layout from the loaded ad and sizes the media view. Its height is width /
     * cover width × cover height, capped at a third of the display height. With a 1200×628 cover
     * and a 1080-pixel width, 1080/1200×628 ≈ 565, which is below 1920/3 = 640, so 565 is used.
     */
    public void inflateAd(NativeAd nativeAd, View adView, Context context) {

        // Create native UI using the ad metadata.
        LinearLayout adUnit = (LinearLayout) adView.findViewById(R.id.ad_unit);
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaLayout = (RelativeLayout)adView.findViewById(R.id.media);

        // Setting the Text
        adUnit.setVisibility(View.VISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Size the media view from the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        int screenWidth;
        // getWidth is 0 before the first layout pass, so the display width is used instead.
        if (adView.getWidth() > 0) {
            screenWidth = adView.getWidth();
        } else {
            screenWidth = metrics.widthPixels;
        }
        // A cover width of 0 with a nonzero height makes the ratio infinite. The int cast then
        // gives Integer.MAX_VALUE, and the cap of a third of the display height applies.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, Math.min((int) (((double) screenWidth / (double) width) * height), metrics.heightPixels / 3)));
        nativeAdMedia.setNativeAd(nativeAd);

        // Add adChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(ctx, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }

        // Register the ad view to respond to clicks.
        nativeAd.registerViewForInteraction(adView);
    }

}
