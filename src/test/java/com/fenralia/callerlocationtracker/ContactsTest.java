/*
 * Checks the contacts list, a contact's detail screen and the call log against providers filled in
 * the test. PhoneProvider answers both the contacts and the call-log authority. It builds its one
 * table from the first inserted row and passes the activities' columns, selection and sort order
 * straight to SQLite, so their own queries decide the rows and their order. Rows are read back
 * through each list adapter's getView as name, second line, operator, state and icon resource
 * name. The contacts test then follows the started intents to the detail screen and to its call
 * and message actions.
 */
package com.fenralia.callerlocationtracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contacts with operator and their detail screen, and the call log with operator. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone's contacts or call log: one table that answers queries with their columns and order. */
    public static class PhoneProvider extends ContentProvider {
        /**
         * Each provider instance gets its own in-memory SQLite database, so nothing carries over
         * between tests.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override public boolean onCreate() { return true; }
        /**
         * The URI is ignored, so every URI under the authority reads table t; the table must
         * exist, so at least one insert must come first.
         */
        @Override public Cursor query(Uri u, String[] cols, String sel, String[] args, String order) {
            return db.query("t", cols, sel, args, null, null, order);
        }
        @Override public Uri insert(Uri u, ContentValues v) {
            // The columns come from the first row's keys, without types, and the table is created
            // only once, so later rows are expected to use the same keys.
            db.execSQL("create table if not exists t(" + TextUtils.join(",", v.keySet()) + ")");
            db.insert("t", null, v);
            return u;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void copyDatabase() {
        new DbManager(RuntimeEnvironment.getApplication()).createDataBase();
    }

    /**
     * Rows are flat pairs: even indexes hold column names and odd ones the values, so
     * {DISPLAY_NAME, "Bob", NUMBER, "7000012345"} becomes one row with two columns.
     */
    static void provide(String authority, Uri uri, Object[]... rows) {
        PhoneProvider p = Robolectric.setupContentProvider(PhoneProvider.class, authority);
        for (Object[] r : rows) {
            ContentValues v = new ContentValues();
            // putObject also takes null, which the call log uses for an unsaved number's name.
            for (int i = 0; i < r.length; i += 2) v.putObject((String) r[i], r[i + 1]);
            p.insert(uri, v);
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row i of the screen's list: name, second line, operator, state, and the icon's drawable id. */
    static String row(Activity a, int i) {
        ListView list = a.findViewById(R.id.listView1);
        // A null convertView makes the adapter build a new row, so each call reads position i on
        // its own, without laying out the list.
        View r = list.getAdapter().getView(i, null, list);
        // The drawable records the resource id it was loaded from, and its entry name tells which
        // icon the row chose.
        int icon = shadowOf(((ImageView) r.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
        return text(r, R.id.tv1) + "|" + text(r, R.id.tv2) + "|" + text(r, R.id.tv3) + "|" + text(r, R.id.tv4)
                + "|" + a.getResources().getResourceEntryName(icon);
    }

    @Test
    public void contactsShowOperatorsAndTheTappedOneCanBeCalledOrTexted() {
        // Inserted as Bob, Alice, Carol but expected as Alice, Bob, Carol, so the expected order
        // comes from the activity's sort order.
        provide(ContactsContract.AUTHORITY, Phone.CONTENT_URI,
                new Object[]{Phone.DISPLAY_NAME, "Bob", Phone.NUMBER, "7000012345"},
                new Object[]{Phone.DISPLAY_NAME, "Alice", Phone.NUMBER, "9810012345"},
                new Object[]{Phone.DISPLAY_NAME, "Carol", Phone.NUMBER, "+91 98450 12345"});
        Contacts contacts = Robolectric.setupActivity(Contacts.class);

        // Alice's series is in the database; Bob's is not, and must not inherit Alice's result.
        assertEquals("Alice|9810012345|Airtel|Delhi|airtel", row(contacts, 0));
        assertEquals("Bob|7000012345|Operator not found|State not found|icon", row(contacts, 1));
        // Saved as the contacts app formats it: the separators do not shift the prefix.
        assertEquals("Carol|+91 98450 12345|Airtel|Karnataka|airtel", row(contacts, 2));

        ListView list = (ListView) contacts.findViewById(R.id.listView1);
        // Clicks position 0, the first contact by name, and captures the activity that this
        // starts.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ContactsCallActivity.class.getName(), next.getComponent().getClassName());
        // Builds the detail screen from the started intent, so it shows only what that intent
        // carries.
        ContactsCallActivity detail = Robolectric.buildActivity(ContactsCallActivity.class, next).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Alice 9810012345 Airtel Delhi", text(screen, R.id.tv1) + " " + text(screen, R.id.tv2)
                + " " + text(screen, R.id.tv3) + " " + text(screen, R.id.tv4));

        // Expects ACTION_CALL with a tel: URI made from the number as saved.
        detail.findViewById(R.id.call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810012345", call.getDataString());
        // Expects the message screen by MIME type, with the number in the "address" extra.
        detail.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("9810012345", sms.getStringExtra("address"));
    }

    @Test
    public void callLogListsNewestFirstWithOperators() {
        // The second row's DATE is larger, so a newest-first order puts it at row 0.
        provide(Calls.CONTENT_URI.getAuthority(), Calls.CONTENT_URI,
                new Object[]{Calls.CACHED_NAME, "Alice", Calls.NUMBER, "9810012345", Calls.DATE, 1_000_000L},
                new Object[]{Calls.CACHED_NAME, null, Calls.NUMBER, "+923001234567", Calls.DATE, 9_000_000L});
        CallLogs logs = Robolectric.setupActivity(CallLogs.class);

        // The newer, unsaved Pakistani number comes first and shows its number; the Indian one
        // after it must not keep the Pakistani branch of the lookup.
        String[] first = row(logs, 0).split("\\|"), second = row(logs, 1).split("\\|");
        assertEquals("+923001234567 Mobilink Pakistan moblink", first[0] + " " + first[2] + " " + first[3] + " " + first[4]);
        assertEquals("Alice Airtel Delhi airtel", second[0] + " " + second[2] + " " + second[3] + " " + second[4]);
    }
}
