/*
 * Shows a floating caller-information window over the incoming-call screen and removes it when the
 * call ends. Each broadcast stores its context and intent in fields, reads the position and enable
 * flags from the default shared preferences, and registers one call-state listener per process.
 * When the phone rings, the listener fills the operator and region fields through getDetails and
 * reads the contact name, contact photo and last call time from the contacts and call-log
 * providers. It then inflates a layout and adds it as a window. The field hiddeninfo is shared by
 * the listener's ringing, idle, close and drag paths: non-null means an overlay is built or shown.
 */
package com.fenralia.callerlocationtracker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;

public class IncomingCallContactsDetails extends BroadcastReceiver {

    BufferedInputStream buf;
    LayoutInflater layoutInflater;
    TextView numberView;
    Uri UriCalls;
    List<Contact> contacts;
    /**
     * Context of the latest broadcast; used for the preference reads and the overlay-permission
     * check in the listener.
     */
    public Context ctx;
    RelativeLayout root;
    SharedPreferences sp_window;
    /**
     * Same context as ctx; the listener uses it for display metrics, system services and
     * content-provider queries.
     */
    Context mcontext;
    /**
     * Drawable resource id for the operator icon; 0 means no operator was found, and the listener
     * then shows the default app icon.
     */
    int iconId;
    String phNumber;
    /**
     * Static, so the single registered listener sees the values loaded by the latest broadcast;
     * only incomingcall gates the overlay in this class.
     */
    public static boolean incomingcall, outgoingcall;
    String operatorName;
    String stateName;
    /**
     * Overlay placement read from preferences: 1 centres it, 2 pins it to the bottom, and any
     * other value pins it to the top.
     */
    static int pos = 0;
    DatabaseHandler db;
    /**
     * Latest broadcast intent; the listener checks its action so that an outgoing-call broadcast
     * never shows the overlay.
     */
    Intent mintent;
    /**
     * Operator prefix that getDetails cuts from the number and uses as the database key; it stays
     * null for numbers of four characters or fewer.
     */
    String mobile;
    Boolean isSupportedCountry = true;
    /**
     * Set by getDetails when the number takes a +92 or leading-92 branch; it selects the built-in
     * prefix table instead of the database lookup.
     */
    Boolean ispak = false;
    private WindowManager wm;
    /**
     * Relative time of the last call-log entry for the ringing number, or null when there is none
     * or the query fails.
     */
    String result;
    String contactId, contactName;
    Bitmap my_btmp;
    SharedPreferences app_Preferences;
    String[] strFields = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER};
    /**
     * The inflated overlay. While it is non-null, further ringing events build nothing new, which
     * keeps a second window from stacking. The close button and the idle state reset it to null.
     */
    RelativeLayout hiddeninfo = null;
    /**
     * Drag state: the current target offset, computed as the offset at touch-down plus the
     * finger's movement since then.
     */
    int x_cord_Destination, y_cord_Destination;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN.
     */
    int x_init_cord, y_init_cord;
    /**
     * Window x/y offsets at ACTION_DOWN, which each move adds to.
     */
    int x_init_margin, y_init_margin;

    /**
     * Static, so the listener is registered only once per process. It is an inner class, so it
     * keeps reading the fields of the receiver instance that registered it; pos and the call flags
     * are static, so it reads them as the latest broadcast set them.
     */
    static MyPhoneStateLister phoneStateLister;
    /**
     * Indexed by the icon value of a database row, so stored values must lie in 0..24 for these 25
     * entries. Index 0 is the invalid-number icon.
     */
    Integer[] icons =
            {
                    R.drawable.invalid1,
                    R.drawable.aircel,
                    R.drawable.airtel,
                    R.drawable.bsnlcdma,
                    R.drawable.bsnlgsm,
                    R.drawable.datacom,
                    R.drawable.mtnldolphin,
                    R.drawable.etisalatindia,
                    R.drawable.idea,
                    R.drawable.loopmobile,
                    R.drawable.mtsindia,
                    R.drawable.pingcdma,
                    R.drawable.reliancemobilecdma,
                    R.drawable.reliancemobilegsm,
                    R.drawable.spicecommunications,
                    R.drawable.stel,
                    R.drawable.ttewntyfour,
                    R.drawable.tatadocomo,
                    R.drawable.tataindicom,
                    R.drawable.uninor,
                    R.drawable.virginmobilecdma,
                    R.drawable.virginmobilegsm,
                    R.drawable.vodafone,
                    R.drawable.videoconmobile,
                    R.drawable.reliancejio,
            };

    /**
     * Indexed directly by the fixed two-digit prefix table in getDetails; index 0 is the
     * invalid-number icon.
     */
    Integer[] pakicons =
            {
                    R.drawable.invalid1,
                    R.drawable.moblink,
                    R.drawable.telenor,
                    R.drawable.ufone,
                    R.drawable.warid,
                    R.drawable.zong,
            };

    /**
     * Only refreshes shared state and makes sure the listener exists; the overlay itself is shown
     * later, when the listener's call-state callback runs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ctx = context;
            mintent = intent;

            if (mintent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            }

            // Kept in a field because the listener inflates the overlay layout with it later.
            layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                app_Preferences  =   PreferenceManager.getDefaultSharedPreferences(context);
                // "pos" is stored as a string. If it does not parse, the catch also skips reading
                // both call flags, so they keep their earlier values (false before any broadcast).
                pos = Integer.parseInt(app_Preferences.getString("pos", "0"));

                // Both flags default to true when the keys have never been saved.
                incomingcall = app_Preferences.getBoolean("inChecked", true);
                outgoingcall = app_Preferences.getBoolean("outChecked", true);
            } catch (Exception e) {

            }

            UriCalls = Uri.parse("content://call_log/calls");
            mcontext = context;
            // The static field makes the first broadcast register the listener; later broadcasts
            // only update the fields it reads.
            if (phoneStateLister == null) {
                phoneStateLister = new MyPhoneStateLister();
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateLister, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            // Any failure here, such as an intent without an action, is logged and the broadcast
            // is otherwise ignored.
            Log.e("Phone receive error", " " + e);
        }
    }


    @SuppressLint("SetTextI18n")
    private class MyPhoneStateLister extends PhoneStateListener implements View.OnTouchListener {


        /**
         * Runs on each call-state change. When the phone rings it builds and attaches the overlay;
         * when the call goes idle it removes it.
         */
        public void onCallStateChanged(int state, String incomingNumber) {

            DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // All three conditions are needed: the latest broadcast was not an outgoing-call one,
            // the phone is ringing, and incoming display is enabled.
            if (!mintent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")
                    && state == TelephonyManager.CALL_STATE_RINGING && incomingcall) {
                phNumber = null;
                if (hiddeninfo == null) {
                    // The lookup fields are reset before each lookup because getDetails only
                    // assigns them on a match, so values from a previous call would otherwise
                    // show.
                    phNumber = incomingNumber;
                    operatorName = null;
                    stateName = null;
                    iconId = 0;
                    contactName = null;
                    try {
                        // Service codes and formatted strings containing *, # or a space skip the
                        // operator lookup; a null number throws here and is also skipped.
                        if (!phNumber.contains("*") && !phNumber.contains("#")
                                && !phNumber.contains(" ")) {
                            getDetails(phNumber);
                        }
                    } catch (Exception e1) {

                    }

                    // Both lookups write contactId; the name lookup runs second, so its last
                    // matching row decides the id used for the photo.
                    contactId = getContactIdFromNumber(phNumber);
                    contactName = getContactNameFromNumber(phNumber);
                    String[] strNumberList = {phNumber};
                    result = getCallDetails(strNumberList);
                    // Full-width, content-height phone window. It is not focusable, so the call
                    // screen keeps input focus; it may extend past the screen edges; and it
                    // receives outside-touch events.
                    final WindowManager.LayoutParams localLayoutParams =
                            new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    WindowManager.LayoutParams.TYPE_PHONE,
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                    PixelFormat.TRANSLUCENT);

                    if (pos == 1) {
                        localLayoutParams.gravity = Gravity.CENTER;
                    } else if (pos == 2) {
                        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    } else {
                        localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);

                    // Inflated without a parent; its window layout params come from the later
                    // addView call.
                    hiddeninfo = (RelativeLayout) layoutInflater.inflate(R.layout.call_tracker, null);
                    // The listener's onTouch makes the whole overlay draggable.
                    hiddeninfo.setOnTouchListener(this);
                    // Keeps the screen on for as long as the overlay is attached.
                    hiddeninfo.setKeepScreenOn(true);

                    numberView = (TextView) hiddeninfo.findViewById(R.id.number);
                    numberView.setText(phNumber);

                    Button closeButton = (Button) hiddeninfo.findViewById(R.id.button);
                    ImageView photo = (ImageView) hiddeninfo.findViewById(R.id.logoimage);
                    ImageView icon = (ImageView) hiddeninfo.findViewById(R.id.imgv2);
                    TextView name = (TextView) hiddeninfo.findViewById(R.id.username);
                    TextView call = (TextView) hiddeninfo.findViewById(R.id.timestamp);
                    TextView network = (TextView) hiddeninfo.findViewById(R.id.network);
                    TextView stateView = (TextView) hiddeninfo.findViewById(R.id.state);
                    root = (RelativeLayout) hiddeninfo.findViewById(R.id.root);

                    try {
                        if (contactName == null) {
                            name.setText("Unknown Number");
                        } else {
                            name.setText(contactName);
                        }

                    } catch (Exception e) {

                    }


                    // A null result means the number has no call-log entry, so the call is
                    // labelled as new.
                    if (result == null) {
                        call.setText("New Incoming Call");
                    } else {
                        call.setText("Last Call " + result);
                    }

                    // The photo is read through the contact id. A null id makes parseLong throw,
                    // the exception is printed, and the layout's default image stays in place.
                    try {
                        Uri my_contact_Uri = ContentUris
                                .withAppendedId(
                                        ContactsContract.Contacts.CONTENT_URI,
                                        Long.parseLong(contactId));
                        InputStream photo_stream = ContactsContract.Contacts
                                .openContactPhotoInputStream(
                                        mcontext.getContentResolver(),
                                        my_contact_Uri);
                        if (photo_stream != null) {
                            try {
                                buf = new BufferedInputStream(photo_stream);
                                my_btmp = BitmapFactory.decodeStream(buf);
                                photo.setImageBitmap(my_btmp);
                            } catch (Exception e) {

                            }
                        }

                        photo_stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (operatorName == null) {
                            network.setText("Operator not found");
                        } else {
                            network.setText(operatorName);
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (stateName == null) {
                            stateView.setText("State not found");
                        } else {
                            stateView.setText(stateName);
                        }
                    } catch (Exception e) {

                    }

                    try {
                        // Zero means getDetails found no operator, so the default app icon is
                        // shown.
                        if (iconId == 0) {
                            icon.setImageResource(R.drawable.icon);
                        } else {
                            icon.setImageResource(iconId);
                        }
                    } catch (Exception e) {

                    }

                    // Removing the view and clearing hiddeninfo lets the next ringing event build
                    // a fresh overlay.
                    closeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                wm.removeViewImmediate(hiddeninfo);
                                hiddeninfo = null;
                            } catch (Exception e) {

                            }

                        }
                    });


                    // The same character filter as the lookup. A filtered number leaves hiddeninfo
                    // built but never attached until the idle state clears it.
                    if (!phNumber.contains("*") && !phNumber.contains("#") && !phNumber.contains(" ")) {
                        app_Preferences  =   PreferenceManager.getDefaultSharedPreferences(ctx);
                        // Re-reads the incoming flag from preferences at display time instead of
                        // using the static copy.
                        Boolean incall = app_Preferences.getBoolean("inChecked", true);

                        sp_window  =   PreferenceManager.getDefaultSharedPreferences(ctx);

                        if (incall) {

                            // From API 23, a window of this type needs the user-granted
                            // draw-over-apps permission; without it the overlay is silently not
                            // added.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                                if (Settings.canDrawOverlays(ctx)) {
                                    wm.addView(hiddeninfo, localLayoutParams);
                                }
                            } else {
                                wm.addView(hiddeninfo, localLayoutParams);
                            }
                        }
                    }
                }
            } else if (state > TelephonyManager.CALL_STATE_OFFHOOK
                    || state == TelephonyManager.CALL_STATE_IDLE) {
                // Reached for idle or any state above off-hook. If no overlay is attached, the
                // removal throws; the overlay is cleared either way, so the next call builds a
                // fresh one.
                try {
                    wm.removeViewImmediate(hiddeninfo);
                    hiddeninfo = null;
                } catch (Exception e) {
                    hiddeninfo = null;
                }

            }
        }

        /**
         * Queries the phone-lookup filter URI for the number. It walks every row and keeps the
         * last row's _ID, returning null when nothing matches or the query throws. It also stores
         * the result in the contactId field.
         */
        private String getContactIdFromNumber(String contactNumber) {
            contactId = null;

            try {
                Uri uri =
                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
                                .encode(contactNumber));
                String[] PROJECTION = new String[]{
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID};

                Cursor cursor =
                        mcontext.getContentResolver().query(uri, PROJECTION, null, null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        cursor.getString(
                                cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        contactId =
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                    }
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return contactId;
        }

        /**
         * Same lookup as getContactIdFromNumber, but it returns the last matching row's display
         * name and also overwrites contactId with that row's id; null on no match or error.
         */
        private String getContactNameFromNumber(String contactNumber) {
            String name = null;
            try {
                Uri uri =
                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
                                .encode(contactNumber));
                String[] PROJECTION = new String[]{
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID};

                Cursor cursor =
                        mcontext.getContentResolver().query(uri, PROJECTION, null, null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        name =
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        contactId =
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                    }
                    cursor.close();
                } else {
                    name = null;
                }
            } catch (Exception e) {
                name = null;
            }

            return name;
        }

        /**
         * Selects call-log rows whose number equals the string exactly, so the same number saved
         * with a different prefix or format does not match. It formats the last row's date
         * relative to now.
         */
        private String getCallDetails(String[] strNumberList) {
            String dateString = null;
            Cursor managedCursor = null;
            try {
                StringBuffer sb = new StringBuffer();
                managedCursor =
                        mcontext.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                                null, CallLog.Calls.NUMBER + " = ? ", strNumberList, "");
                int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
                int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
                int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
                // On an empty result moveToLast fails and getString throws, so the catch closes
                // the cursor and returns null.
                managedCursor.moveToLast();

                String phNumber = managedCursor.getString(number);
                String callType = managedCursor.getString(type);
                String callDate = managedCursor.getString(date);
                Long callDayTime = managedCursor.getLong(date);
                Long now = System.currentTimeMillis();
                String temp = now.toString();
                // Minimum resolution 0 lets the smallest unit through; a call made five minutes
                // ago yields text such as "5 minutes ago".
                dateString =
                        (String) DateUtils.getRelativeTimeSpanString(callDayTime, now, 0);

                managedCursor.close();
            } catch (Exception e) {
                if (managedCursor != null) managedCursor.close();
                dateString = null;
            }
            return dateString;
        }


        /**
         * Drags the overlay by moving its window offsets. Raw coordinates are relative to the
         * screen, so they do not shift as the window moves under the finger.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {

                int x_cord = (int) event.getRawX();
                int y_cord = (int) event.getRawY();
                WindowManager.LayoutParams params = null;
                try {
                    // For an attached view these are the WindowManager params from addView; if
                    // reading them fails, the overlay is removed and cleared.
                    params = (WindowManager.LayoutParams) hiddeninfo.getLayoutParams();
                } catch (Exception e) {
                    try {
                        wm.removeView(hiddeninfo);
                        hiddeninfo = null;
                    } catch (Exception r) {

                    }
                }


                switch (event.getActionMasked()) {
                    // Records the start point of the drag; each following move is measured from
                    // these values.
                    case MotionEvent.ACTION_DOWN:
                        try {
                            x_init_cord = x_cord;
                            y_init_cord = y_cord;
                            x_init_margin = params.x;
                            y_init_margin = params.y;
                        } catch (Exception e) {

                        }
                        break;

                    // Example: touch-down at (100,300) with offsets (0,0), then a move to
                    // (140,250), gives a delta of (40,-50), and the window is updated to offsets
                    // (40,-50).
                    case MotionEvent.ACTION_MOVE:
                        try {
                            int x_cord_Move = x_cord - x_init_cord;
                            int y_cord_Move = y_cord - y_init_cord;

                            x_cord_Destination = x_init_margin + x_cord_Move;
                            y_cord_Destination = y_init_margin + y_cord_Move;
                            params.x = x_cord_Destination;
                            params.y = y_cord_Destination;
                            wm.updateViewLayout(hiddeninfo, params);
                        } catch (Exception e) {

                        }
                    // A move falls through to here and leaves the switch by the same break.
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        break;

                    // Other actions, such as cancel or outside touches, are reported as not
                    // consumed and skip the redraw.
                    default:
                        return false;
                }
                hiddeninfo.invalidate();
            } catch (Exception e) {

            }
            // Returning true for ACTION_DOWN is what makes the view receive the following move
            // events of the gesture.
            return true;
        }

    }

    /**
     * Returns its results through the operatorName, stateName and iconId fields, and resets ispak
     * and mobile on each call. Non-Pakistan numbers look up the prefix in DatabaseHandler;
     * Pakistan numbers use a fixed two-digit table. Any exception ends the method, leaving
     * whatever fields were already set.
     */
    public void getDetails(String strNo) {
        try {
            ispak = false;
            mobile = null;
            if (strNo.length() > 0) {
                // Numbers of 4 characters or fewer skip extraction, so mobile stays null and
                // nothing is found for them.
                if (strNo.length() > 4) {
                    // Take the operator prefix that follows the country code
                    try {
                        // contains() matches anywhere in the string, and the order decides which
                        // rule wins. "+919876543210" gives "9876"; "+923001234567" gives "300" and
                        // marks the Pakistan path. A leading 91 or 92 is a country code only
                        // before ten more digits; a ten-digit number is local.
                        if (strNo.contains("+91")) {
                            mobile = strNo.substring(3, 7);
                        } else if (strNo.contains("+1")) {
                            mobile = strNo.substring(2, 5);
                        } else if (strNo.contains("+001")) {
                            mobile = strNo.substring(4, 7);
                        } else if (strNo.contains("+92")) {
                            mobile = strNo.substring(3, 6);
                            ispak = true;
                        } else if (strNo.length() > 10 && strNo.substring(0, 2).contains("91")) {
                            mobile = strNo.substring(2, 6);
                        } else if (strNo.length() > 10 && strNo.substring(0, 2).contains("92")) {
                            ispak = true;
                            mobile = strNo.substring(2, 5);
                        } else if (strNo.substring(0, 1).contains("1")) {
                            mobile = strNo.substring(1, 4);
                        } else if (strNo.substring(0, 3).contains("001")) {
                            mobile = strNo.substring(3, 6);
                        } else if (strNo.substring(0, 1).contains("0")) {
                            mobile = strNo.substring(1, 5);
                        } else if (strNo.substring(0, 1).contains("+")) {
                            mobile = strNo.substring(1, 5);
                        } else {
                            mobile = strNo.substring(0, 4);
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // A new handler is built on every lookup. A null mobile from a short number is passed
            // to getContactValue unchanged.
            try {
                db = new DatabaseHandler(mcontext);
                if (ispak == false) {
                    contacts = db.getContactVal(mobile);
                } else {
                    contacts = null;
                }
            } catch (Exception e) {
                contacts = null;
            }

            // Only the first matching row is used when the database returns several.
            if (contacts != null && contacts.size() > 0) {
                Contact cn = contacts.get(0);
                String log =
                        "OperatorName: " + cn.getOperatorname() + " ,State Name: "
                                + cn.getStatename() + " ,Icon Val: " + cn.getIconVal();
                Log.d("Name: ", log);
                operatorName = cn.getOperatorname();
                stateName = cn.getStatename();
                // The operator and state are assigned before this index; an out-of-range icon
                // value throws, which keeps those two fields and leaves iconId at 0.
                iconId = icons[cn.getIconVal()];
            } else {
                // For the Pakistan path the prefix is cut to two digits, so "300" becomes "30".
                // For other numbers with no database match, the method returns and leaves the
                // fields as the listener reset them.
                if (ispak == true) {
                    mobile = mobile.substring(0, 2);
                } else {
                    return;
                }
                // Only these six two-digit prefixes are recognised; any other leaves operatorName
                // and stateName null, so the overlay shows its not-found texts.
                if (mobile.equals("31") || mobile.equals("32") || mobile.equals("33")
                        || mobile.equals("34") || mobile.equals("35") || mobile.equals("30")) {
                    try {

                        // Example: "+923001234567" gives "300", which is cut to "30", so this
                        // branch picks pakicons[1].
                        if (mobile.equals("30")) {
                            operatorName = "Mobilink";
                            iconId = pakicons[1];
                        } else if (mobile.equals("31")) {
                            operatorName = "ZONG";
                            iconId = pakicons[5];
                        } else if (mobile.equals("32")) {
                            operatorName = "Warid";
                            iconId = pakicons[4];
                        } else if (mobile.equals("33")) {
                            operatorName = "Ufone";
                            iconId = pakicons[3];
                        } else if (mobile.equals("34")) {
                            operatorName = "Telenor";
                            iconId = pakicons[2];
                        } else if (mobile.equals("35")) {
                            // This prefix uses pakicons[0], the same invalid-number icon as
                            // icons[0].
                            operatorName = "SCOM";
                            iconId = pakicons[0];
                        } else {
                            operatorName = "Operator not found";
                        }
                        // Every recognised prefix shows the country name in the state field.
                        stateName = "Pakistan";
                    } catch (Exception e) {
                        try {
                            operatorName = "Operator not found";
                            stateName = "Pakistan";
                        } catch (Exception r) {

                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
