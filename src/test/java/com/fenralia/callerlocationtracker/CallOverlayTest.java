/*
 * Drives the app's call overlays under Robolectric by replaying the broadcasts a phone sends. Each
 * helper hands a phone-state or outgoing-call intent to new instances of the matching manifest
 * receivers. It then sets the shadow TelephonyManager's call state so that any PhoneStateListener
 * registered by those receivers hears the change. Overlays are found in the shadow WindowManager
 * by their root id, and their four texts are compared with rows of the copied number database. The
 * receivers keep listeners and numbers in static fields that outlive a test, so freshPhone
 * unregisters and clears them before every test.
 */
package com.fenralia.callerlocationtracker;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The incoming-call and outgoing-call overlays, through the manifest receivers. */
@RunWith(RobolectricTestRunner.class)
public class CallOverlayTest {
    /**
     * The digits 9810 that follow +91 are the series that series() looks up, so the expected
     * operator and state for this number come from that database row.
     */
    static final String NUMBER = "+919810012345";

    /** The phone's contacts app: one saved contact, found through PhoneLookup. */
    public static class SavedContact extends ContentProvider {
        /**
         * Set by saveContact after the provider is registered; while number is null, equals
         * returns false and every lookup gets an empty cursor.
         */
        String number, name;
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row, with the saved name and a fixed id, only for a phone_lookup path whose
         * last segment equals the saved number exactly. Any other query gets an empty cursor with
         * the same two columns, so the app sees "no contact" rather than a null cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID});
            if (uri.getPath().startsWith("/phone_lookup/") && uri.getLastPathSegment().equals(number)) {
                c.addRow(new Object[]{name, 7});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Every helper uses this one application, so receivers, preferences and system services all
     * share a context.
     */
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Holds the keys the tests set here (pos, inChecked, outChecked); commit() writes them before
     * the next broadcast is delivered.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx());
    }

    /**
     * The main looper is paused, so work that the receivers post to the main thread runs only
     * here, before the assertions look at the windows.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh process as the receivers see it: no listener yet, the number database copied, overlays allowed. */
    static void freshPhone() {
        // Unregisters listeners left by an earlier test; otherwise they would still hear
        // setCallState and could add or remove overlays during this test.
        TelephonyManager phone = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
        for (PhoneStateListener old : new PhoneStateListener[]{IncomingCallContactsDetails.phoneStateLister,
                OutgoingCallReceiver.phoneStateLister, CallStateReceiver.listener}) {
            if (old != null) phone.listen(old, PhoneStateListener.LISTEN_NONE);
        }
        // Returns the receivers' static fields to the state of a new process.
        IncomingCallContactsDetails.phoneStateLister = null;
        OutgoingCallReceiver.phoneStateLister = null;
        OutgoingCallReceiver.hiddeninfo = null;
        CallStateReceiver.listener = null;
        CallStateReceiver.phNumber = null;
        // Copies the bundled number database into place, so both the app's lookups and series()
        // find their rows.
        new DbManager(ctx()).createDataBase();
        // Overlays are allowed by default; switchedOffOrWithoutPermissionNoOverlay revokes this
        // for its second half.
        ShadowSettings.setCanDrawOverlays(true);
    }

    static void saveContact(String number, String name) {
        // Registers a new provider instance under the contacts authority, so the app's PhoneLookup
        // query reaches it; the fields set next are read at query time.
        SavedContact contacts = Robolectric.setupContentProvider(SavedContact.class, ContactsContract.AUTHORITY);
        contacts.number = number;
        contacts.name = name;
    }

    /**
     * Delivers a system broadcast as the phone does: to a new instance of each receiver that the
     * manifest registers for it (Robolectric's sendBroadcast would reuse one instance).
     */
    static void broadcast(Intent intent) {
        // Lists the manifest receivers whose filters match the intent. newInstance needs a public
        // no-argument constructor on each, and failing to build one fails the test instead of
        // skipping that receiver.
        for (BroadcastReceiver registered : shadowOf((Application) ctx()).getReceiversForIntent(intent)) {
            try {
                registered.getClass().newInstance().onReceive(ctx(), intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what the receivers posted, so the overlay is added or removed before the caller
        // asserts.
        idle();
    }

    /** The system's PHONE_STATE broadcast, then the call state that the registered listeners hear. */
    static void callState(String state, int callState, String number) {
        // The broadcast goes first, so a listener that a receiver registers while handling it is
        // already registered when setCallState below notifies listeners.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Stores the state and number and calls each registered listener with them.
        shadowOf((TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState, number);
        idle();
    }

    static void ring(String number) {
        callState(TelephonyManager.EXTRA_STATE_RINGING, CALL_STATE_RINGING, number);
    }

    static void answer(String number) {
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK, CALL_STATE_OFFHOOK, number);
    }

    /** The call ends; the system's broadcast still names the number. */
    static void hangUp(String number) {
        callState(TelephonyManager.EXTRA_STATE_IDLE, CALL_STATE_IDLE, number);
    }

    /**
     * Only ACTION_NEW_OUTGOING_CALL with the number in EXTRA_PHONE_NUMBER; the call state does not
     * change until answer() follows.
     */
    static void dial(String number) {
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
    }

    /** The call_tracker overlays among the windows on screen. */
    static List<View> overlays() {
        // The shadow lists every view added as a window; keeping only those with R.id.root leaves
        // the overlays, so an empty list means no overlay is on screen.
        ShadowWindowManagerImpl wm = Shadow.extract(ctx().getSystemService(Context.WINDOW_SERVICE));
        List<View> found = new ArrayList<>();
        for (View v : wm.getViews()) if (v.getId() == R.id.root) found.add(v);
        return found;
    }

    /** The one overlay on screen: number, name, operator, state. */
    static List<String> overlay() {
        // Requiring exactly one window makes a second overlay, added by a repeated or overlapping
        // broadcast, fail the test.
        assertEquals(1, overlays().size());
        List<String> shown = new ArrayList<>();
        // The order fixes the expected lists: number, name, operator, state.
        for (int id : new int[]{R.id.number, R.id.username, R.id.network, R.id.state}) {
            shown.add(((TextView) overlays().get(0).findViewById(id)).getText().toString());
        }
        return shown;
    }

    static int gravity() {
        // Read from the window's WindowManager.LayoutParams; the tests expect
        // BOTTOM|CENTER_HORIZONTAL for pos "2" and TOP|CENTER_HORIZONTAL for a dialled call with
        // no pos saved.
        return ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).gravity;
    }

    /** Operator and state of NUMBER's series, as the shipped number database has them. */
    static List<String> series() {
        // Takes the first database row for series 9810, so the expectations follow the shipped
        // data; this needs the copy made by freshPhone.
        Contact row = new DatabaseHandler(ctx()).getContactVal("9810").get(0);
        return asList(row.getOperatorname(), row.getStatename());
    }

    @Before
    public void setUp() {
        freshPhone();
    }

    @Test
    public void ringingShowsTheOverlayAtPosUntilClosedOrIdle() {
        prefs().edit().putString("pos", "2").commit();
        ring(NUMBER);
        assertEquals(asList(NUMBER, "Unknown Number", series().get(0), series().get(1)), overlay());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());

        // The overlay's button removes it while the call is still ringing.
        overlays().get(0).findViewById(R.id.button).performClick();
        assertTrue(overlays().isEmpty());

        // A new ring after the close still shows an overlay, and IDLE removes it.
        ring(NUMBER);
        assertEquals(1, overlays().size());
        hangUp(NUMBER);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void dialledNumberShowsTheOverlayWithTheSavedName() {
        saveContact(NUMBER, "Asha Rao");
        dial(NUMBER);
        assertEquals(asList(NUMBER, "Asha Rao", series().get(0), series().get(1)), overlay());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
        // Answering keeps the one overlay of the dialled call; no second window comes from the
        // OFFHOOK broadcast.
        answer(NUMBER);
        assertEquals(1, overlays().size());
        hangUp(NUMBER);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void switchedOffOrWithoutPermissionNoOverlay() {
        // With both switches off, neither the incoming nor the outgoing path adds a window.
        prefs().edit().putBoolean("inChecked", false).putBoolean("outChecked", false).commit();
        ring(NUMBER);
        dial(NUMBER);
        assertTrue(overlays().isEmpty());

        freshPhone();
        // Cleared preferences leave the switches at their defaults, under which the last ring
        // shows an overlay, so only the revoked permission blocks the overlays just after this.
        prefs().edit().clear().commit();
        ShadowSettings.setCanDrawOverlays(false);
        ring(NUMBER);
        dial(NUMBER);
        assertTrue(overlays().isEmpty());

        // The call without an overlay ends; once allowed, the next ring shows one.
        hangUp(NUMBER);
        ShadowSettings.setCanDrawOverlays(true);
        ring(NUMBER);
        assertEquals(1, overlays().size());
    }

    @Test
    public void prefixRulesOfBothOverlays() {
        // Each case holds the number as received, then the expected operator and state. The cases
        // cover a +92 and a bare 92 number, an unknown +92 series, a leading-0 Indian number that
        // resolves to series 9810, an unknown +91 series, and a ten-digit number starting with 92,
        // which finds nothing.
        String[][] cases = {{"+923001234567", "Mobilink", "Pakistan"}, {"923451234567", "Telenor", "Pakistan"},
                {"+923601234567", "Operator not found", "State not found"}, {"09810012345", series().get(0), series().get(1)},
                {"+919999912345", "Operator not found", "State not found"}, {"9230012345", "Operator not found", "State not found"}};
        for (String[] c : cases) {
            // The incoming and outgoing paths must give the same four texts. Hanging up after each
            // one removes its overlay, so overlay()'s one-window check holds for the next overlay.
            ring(c[0]);
            assertEquals(asList(c[0], "Unknown Number", c[1], c[2]), overlay());
            hangUp(c[0]);
            dial(c[0]);
            assertEquals(asList(c[0], "Unknown Number", c[1], c[2]), overlay());
            answer(c[0]);
            hangUp(c[0]);
        }
        // A service code made of * and # shows no overlay when dialled.
        dial("*123#");
        assertTrue(overlays().isEmpty());
        // After the service code's call ends, the next dialled number shows its overlay.
        answer("*123#");
        hangUp("*123#");
        // The expected operator and state are written out literally here, unlike the series()
        // lookups above.
        dial("9820011122");
        assertEquals(asList("9820011122", "Unknown Number", "Vodafone", "Mumbai"), overlay());
    }
}
