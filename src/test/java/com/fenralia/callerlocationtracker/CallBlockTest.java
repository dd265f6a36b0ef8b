/*
 * Robolectric tests of the block-list screen and of the incoming-call path. Before each test, the
 * "phone" entry in Robolectric's ServiceManager is replaced by a dynamic proxy. The proxy returns
 * a shared Binder from asBinder and null from every other call, and it counts calls named "a" in
 * ended. After each test the earlier entry is put back. The helpers add numbers through the
 * screen's dialog, read list rows straight from their adapters, and broadcast a ringing state
 * change. They then drain the main looper, so registered receivers have run before the assertions.
 */
package com.fenralia.callerlocationtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

/** The block list (add, validate, delete) and a ringing blocked number ended and logged. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {
    /**
     * The application context, used to send broadcasts and to open DBclass directly.
     */
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The number of proxy calls named "a". It starts at 0 in each test, because JUnit creates a
     * fresh instance for every test method.
     */
    int ended;
    Map<String, Object> services;
    /**
     * Whatever was registered under "phone" before the test, put back in restoreThePhone.
     */
    Object phoneBefore;

    /**
     * The phone's telephony service: ITelephony that is also the app's com.a.a.a.a, counting a().
     * TelephonyManager caches it in sITelephony, so that is cleared before and after.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void standInForThePhone() throws Exception {
        Field f = ShadowServiceManager.class.getDeclaredField("binderServices");
        f.setAccessible(true);
        // The private static map is read by reflection, so the earlier "phone" entry can be saved
        // and restored later.
        services = (Map<String, Object>) f.get(null);
        phoneBefore = services.get("phone");
        // One Binder instance, returned by every asBinder call on the proxy.
        Binder binder = new Binder();
        Object phone = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITelephony.class, com.a.a.a.a.class}, (p, m, args) -> {
                    if (m.getName().equals("a")) ended++;
                    // Every method other than asBinder returns null, including the counted "a"
                    // calls.
                    return m.getName().equals("asBinder") ? binder : null;
                });
        ShadowServiceManager.addBinderService("phone", ITelephony.class, (IInterface) phone);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sITelephony", null);
    }

    @After
    public void restoreThePhone() {
        services.put("phone", phoneBefore);
        // Cleared again so the proxy does not stay cached for later tests.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sITelephony", null);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View row(CallBlock screen, int list, int i) {
        ListView l = screen.findViewById(list);
        // getView with a null convertView builds a fresh row from the adapter, so the texts can be
        // read without the ListView laying out its children.
        return l.getAdapter().getView(i, null, l);
    }

    static int count(CallBlock screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    /** Opens the add dialog with the plus button, types name and number and presses Block. */
    static Dialog add(CallBlock screen, String name, String number) {
        screen.findViewById(R.id.plus).performClick();
        // The dialog opened by the plus button is the latest dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pname)).setText(name);
        ((EditText) d.findViewById(R.id.pnumber)).setText(number);
        d.findViewById(R.id.blockbutton).performClick();
        // The dialog is returned, so callers can check whether it is still showing or read the
        // errors on its fields.
        return d;
    }

    void ring(String number) {
        ctx.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling delivers the broadcast to registered receivers before ended is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedNumberIsListedAndItsRingingCallIsEndedAndLogged() {
        new DbManager(ctx).createDataBase();
        ActivityController<CallBlock> controller = Robolectric.buildActivity(CallBlock.class).setup();
        CallBlock screen = controller.get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The tab titles come from the pager adapter that CallBlock installs.
        assertEquals("Blocked Contacts", tabs.getTabAt(0).getText());
        assertEquals("Blocked Call logs", tabs.getTabAt(1).getText());

        // Valid input closes the dialog.
        assertFalse(add(screen, "Alice", "9810012345").isShowing());
        assertEquals(1, count(screen, R.id.listView));
        // The empty-list text is hidden once a row exists.
        assertEquals(View.GONE, screen.findViewById(R.id.text).getVisibility());
        View blocked = row(screen, R.id.listView, 0);
        // The idicon view shows the first letter of the saved name.
        assertEquals("A Alice 9810012345", text(blocked, R.id.idicon) + " " + text(blocked, R.id.textview2)
                + " " + text(blocked, R.id.textview3));

        // The number is saved as ten digits, yet the ringing number with a leading +91 is still
        // counted as blocked.
        ring("+919810012345");
        assertEquals(1, ended);
        // An unlisted number adds no call to ended and, as the log tab shows later, no log row.
        ring("+919999900000"); // not blocked: left ringing, not logged
        assertEquals(1, ended);

        // The screen goes through pause and resume before the log tab is read, so any refresh done
        // on resume is included.
        controller.pause().resume();
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(screen, R.id.listView1));
        View logged = row(screen, R.id.listView1, 0);
        assertEquals("Alice 9810012345", text(logged, R.id.textview1) + " " + text(logged, R.id.textview2));
        // The time text must be two digits, a dash, two digits, a dash, four digits, a space and
        // then more text. The actual text is the failure message.
        assertTrue(text(logged, R.id.textview3), text(logged, R.id.textview3).matches("\\d\\d-\\d\\d-\\d{4} .+"));
    }

    @Test
    public void numberSavedWithSpacesIsEndedToo() {
        // The number is saved with a space in it, and the ringing number without the space still
        // counts as a match.
        add(Robolectric.setupActivity(CallBlock.class), "Bob", "98100 12345");
        ring("+919810012345");
        assertEquals(1, ended);
    }

    @Test
    public void addDialogRejectsMissingNameMissingNumberAndShortNumber() {
        CallBlock screen = Robolectric.setupActivity(CallBlock.class);
        // Each add clicks plus again, and the checks read the dialog returned by the most recent
        // add.
        Dialog d = add(screen, "", "9810012345");
        assertEquals("Please enter name", ((EditText) d.findViewById(R.id.pname)).getError().toString());
        d = add(screen, "Alice", "");
        assertEquals("Please enter number", ((EditText) d.findViewById(R.id.pnumber)).getError().toString());
        d = add(screen, "Alice", "12345");
        // Five digits fail the minimum of ten digits.
        assertEquals("Enter atleast 10 digits", ((EditText) d.findViewById(R.id.pnumber)).getError().toString());
        // After any rejected input the dialog stays open.
        assertTrue(d.isShowing());
        // None of the three rejected attempts stored a row.
        assertEquals(0, new DBclass(ctx).openDatabase().getAllValues().getCount());
    }

    @Test
    public void deleteAfterOkRemovesTheRow() {
        // The row is inserted straight into DBclass before the screen opens, so it is in the first
        // list the screen loads.
        new DBclass(ctx).openDatabase().insertValues("Alice", "9810012345");
        CallBlock screen = Robolectric.setupActivity(CallBlock.class);
        row(screen, R.id.listView, 0).findViewById(R.id.deletebutton1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(screen, R.id.listView));
        // With the list empty again, the empty-list text shows once more.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text).getVisibility());
    }
}
