/*
 * Robolectric tests of the popup that opens after a call ends, driven by the ring, answer and
 * hang-up helpers shared with CallOverlayTest. popups() drains every activity the application
 * started, counts the PopupAct intents and opens only the first, storing it in the popup and
 * controller fields. text(), operator() and block() read those fields, so popups() has to run
 * before them. The tests register their own content providers where a call-log lookup must find
 * nothing, and they read the block list back from the app's database to see what a button stored.
 */
package com.fenralia.callerlocationtracker;

import static com.fenralia.callerlocationtracker.CallOverlayTest.NUMBER;
import static com.fenralia.callerlocationtracker.CallOverlayTest.answer;
import static com.fenralia.callerlocationtracker.CallOverlayTest.ctx;
import static com.fenralia.callerlocationtracker.CallOverlayTest.hangUp;
import static com.fenralia.callerlocationtracker.CallOverlayTest.prefs;
import static com.fenralia.callerlocationtracker.CallOverlayTest.ring;
import static com.fenralia.callerlocationtracker.CallOverlayTest.series;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The popup that CallStateReceiver opens after a call, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    /**
     * Null until popups() opens a popup; each later popups() call that finds a popup replaces it.
     */
    PopupAct popup;
    /**
     * Keeps the lifecycle handle, so a test can pause and resume an earlier popup after a later
     * one has replaced the field.
     */
    ActivityController<PopupAct> controller;

    /** The phone's call log, without a row for any number; it keeps each cursor that it hands out. */
    public static class EmptyCallLog extends ContentProvider {
        /**
         * Every cursor query() has returned, kept so a test can check afterwards that each one was
         * closed.
         */
        final List<Cursor> handedOut = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Each query gets a new empty cursor with number, type and date columns, so no lookup
            // ever finds a row.
            handedOut.add(new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE}));
            return handedOut.get(handedOut.size() - 1);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Each test starts from the same phone state as the overlay tests.
        CallOverlayTest.freshPhone();
    }

    /** Counts the popups that the receiver started and opens the first. */
    int popups() {
        int count = 0;
        // The loop runs until the queue is empty, so intents from this call end are used up and
        // the next popups() call counts only new ones.
        for (Intent next; (next = shadowOf((Application) ctx()).getNextStartedActivity()) != null; ) {
            // count++ == 0 holds only for the first PopupAct intent, so two popup intents return 2
            // but build one activity; intents for other activities are dropped.
            if (PopupAct.class.getName().equals(next.getComponent().getClassName()) && count++ == 0) {
                controller = Robolectric.buildActivity(PopupAct.class, next).setup();
                popup = controller.get();
            }
        }
        // Runs main-looper work that the popup posted while starting, before any test reads its
        // views.
        CallOverlayTest.idle();
        return count;
    }

    String text(int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    List<String> operator() {
        // Operator and state are returned as one pair, so a single assertEquals compares both.
        return asList(text(R.id.Networkid), text(R.id.Stateid));
    }

    /** Block, then "yes"; returns the block list as name/number pairs. */
    List<String> block() {
        // popimg3 opens a confirm dialog; only its positive button stores the caller.
        popup.findViewById(R.id.popimg3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CallOverlayTest.idle();
        assertEquals("Contact has been blocked successfully", ShadowToast.getTextOfLatestToast());
        List<String> list = new ArrayList<>();
        // Columns 1 and 2 are read as name and number, so a caller with no saved name comes back
        // as "/" followed by the number.
        Cursor c = new DBclass(ctx()).openDatabase().getAllValues();
        while (c.moveToNext()) list.add(c.getString(1) + "/" + c.getString(2));
        c.close();
        return list;
    }

    @Test
    public void afterAnsweredCallPopupShowsTheCallerAndBlocksUnknownNumber() {
        // Registered under the call-log authority, this provider replaces the phone's call log for
        // the popup's lookup.
        EmptyCallLog log = Robolectric.setupContentProvider(EmptyCallLog.class, CallLog.AUTHORITY);
        answer(NUMBER);
        hangUp(NUMBER);
        assertEquals(1, popups());
        // With no saved contact, the name view shows the number itself.
        assertEquals(asList(NUMBER, "New Incoming Call", series().get(0), series().get(1)),
                asList(text(R.id.Callername), text(R.id.callspan), text(R.id.Networkid), text(R.id.Stateid)));
        // The call log has no row for the caller; each cursor of the lookup is closed all the same.
        assertFalse(log.handedOut.isEmpty());
        for (Cursor c : log.handedOut) assertTrue(c.isClosed());

        // The unknown caller is stored with an empty name.
        assertEquals(asList("/" + NUMBER), block());
        // Blocking leaves the popup open, unlike the call button further on, which finishes it.
        assertFalse(popup.isFinishing());
    }

    @Test
    public void afterMissedCallFromSavedContactBlockStoresTheName() {
        // A saved name appears both in the popup and in the stored block-list row.
        CallOverlayTest.saveContact(NUMBER, "Asha Rao");
        ring(NUMBER);
        hangUp(NUMBER);
        assertEquals(1, popups());
        assertEquals("Asha Rao", text(R.id.Callername));
        assertEquals(asList("Asha Rao/" + NUMBER), block());
    }

    @Test
    public void buttonsLeadOnAndEachCallEndOpensOnePopupUnlessSwitchedOff() {
        ring(NUMBER);
        hangUp(NUMBER);
        assertEquals(1, popups());
        // The database row for this prefix supplies the coordinates that the track button has to
        // pass on.
        Contact row = new DatabaseHandler(ctx()).getContactVal("9810").get(0);
        // popimg4 opens Location with the row's latitude and longitude as "latv" and "latn".
        popup.findViewById(R.id.popimg4).performClick();
        Intent track = shadowOf(popup).getNextStartedActivity();
        assertEquals(Location.class.getName(), track.getComponent().getClassName());
        assertEquals(asList(row.getLat(), row.getLang()),
                asList(track.getStringExtra("latv"), track.getStringExtra("latn")));
        // popimg2 starts an activity that carries the caller's number as the "address" extra.
        popup.findViewById(R.id.popimg2).performClick();
        assertEquals(NUMBER, shadowOf(popup).getNextStartedActivity().getStringExtra("address"));
        popup.findViewById(R.id.popimg5).performClick();
        assertEquals(Search.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        // popimg1 dials the number through a tel: URI and finishes the popup.
        popup.findViewById(R.id.popimg1).performClick();
        assertEquals("tel:" + NUMBER, shadowOf(popup).getNextStartedActivity().getDataString());
        assertTrue(popup.isFinishing());

        // A second call end opens exactly one popup, because popups() used up the earlier intents.
        ring(NUMBER);
        hangUp(NUMBER);
        assertEquals(1, popups());
        // commit() writes synchronously, so the very next call end already sees "popChecked"
        // switched off.
        prefs().edit().putBoolean("popChecked", false).commit();
        ring(NUMBER);
        hangUp(NUMBER);
        assertEquals(0, popups());
    }

    @Test
    public void countryCodeOnlyBeforeTenDigitsAndAResumedPopupShowsTheLatestCall() {
        // With a leading + the digits after it are read as a country code, and the popup shows
        // that country's operator.
        answer("+923001234567");
        hangUp("+923001234567");
        assertEquals(1, popups());
        assertEquals(asList("Mobilink", "Pakistan"), operator());
        // Saved because the popups() calls in the loop overwrite controller and popup.
        ActivityController<PopupAct> first = controller;

        // Ten-digit numbers that begin with 91 or 92 carry no country code.
        for (String local : new String[]{"9198100123", "9230012345"}) {
            answer(local);
            hangUp(local);
            assertEquals(1, popups());
            assertEquals(asList("Operator not found", "State not found"), operator());
        }

        // Back on the first popup after a later call ended, it shows that call's operator.
        answer(NUMBER);
        hangUp(NUMBER);
        // No new popup is opened here; resuming the first one makes it show the operator of the
        // call that just ended.
        popup = first.pause().resume().get();
        assertEquals(series(), operator());
    }
}
