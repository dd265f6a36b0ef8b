/*
 * Receives phone state broadcasts and loads the stored rows from DBclass on each one. When a
 * ringing number matches a row, cutCall calls a() on the object fetched from TelephonyManager and
 * logs that row with the time. The matching loop leaves the cursor on the matched row, which
 * cutCall then reads, so the two must run in that order on the same cursor.
 */
package com.fenralia.callerlocationtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.a.a.a.a;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts only when the "state" extra is RINGING. A call matches when its number ends with column 2
 * of any stored row, read without its separators.
 */
public class BlockCall  extends BroadcastReceiver{

    Context context;
    DBclass CBdb;
    private String incomingnumber;
    String datetime;
    Boolean isBlockedno = false;
    Cursor cr;
    TelephonyManager tm;
    a telephonyService;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // If opening the database fails, the error is shown and cr keeps its previous value; when
        // that is null, the match loop's exception is swallowed and nothing is blocked.
        try {
            CBdb = new DBclass(context);
            CBdb.openDatabase();
            cr = CBdb.getAllValues();
        } catch (Exception e) {
            Toast.makeText(context,
                    "exception at db" + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String time = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
            // Day-month-year with dashes, a space, then the default locale's time format; this
            // string is stored with the blocked call.
            datetime = sdf.format(cal.getTime()) + " " + time;
        } catch (Exception e1) {

        }

        Bundle bd = intent.getExtras();
        isBlockedno = false;
        // Any other state skips matching and only closes the cursor below.
        if (bd.getString("state").equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {


            incomingnumber = bd.getString("incoming_number");

            try {
                for (int i = 0; i < cr.getCount(); i++) {
                    cr.moveToPosition(i);
                    tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    Class<?> c = Class.forName(tm.getClass().getName());
                    // getITelephony is not public, so it is looked up on the runtime class and
                    // made accessible before invoking; this is redone on every row.
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    telephonyService = (a) m.invoke(tm);

                    // A suffix match, so a stored "5550100" also matches "+15550100"; a number
                    // picked from contacts as "98100 12345" is matched as "9810012345".
                    if (incomingnumber.endsWith(PhoneNumberUtils.stripSeparators(cr.getString(2)))) {
                        isBlockedno = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }

            if (isBlockedno) {
                cutCall();
            }
        }
        // Each broadcast opens its own connection and cursor, so both are closed here.
        if (cr != null) {
            cr.close();
            CBdb.dbHelper.close();
        }
    }

    /**
     * Relies on onReceive having set telephonyService and left cr on the matching row: columns 1
     * and 2 of that row and datetime go to insertconValues. A failure in either step skips the
     * insert and shows a toast.
     */
    public void cutCall() {
        try {

            telephonyService.a();
            CBdb.insertconValues(cr.getString(1), cr.getString(2),
                    datetime);
        } catch (Exception e) {

            Toast.makeText(context, "exception at insert.",
                    Toast.LENGTH_SHORT).show();
        }

    }

}
