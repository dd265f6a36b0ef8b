/*
 * Robolectric tests of the Search screen and the lookups behind it. Before each test the number
 * database is copied the way the splash screen copies it, and AsyncTask work is made to run
 * inline, so each search has finished before the looper is idled. search() drives the screen the
 * way a user does: pick a country, type the number, press submit. The helpers then read views, the
 * error text and the resource the operator icon came from. Other tests call
 * OutgoingCallReceiver.getDetails and DatabaseHandler directly, check that lookups need the copied
 * file, and follow Location's handoff to a map app.
 */
package com.fenralia.callerlocationtracker;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Number search and the caller's location. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Positions in the country spinner, passed to setSelection in search().
     */
    static final int INDIA = 0, USA = 1, PAKISTAN = 3;
    Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: one saved number, found through PhoneLookup. */
    public static class SavedContact extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Data.DISPLAY_NAME});
            // PhoneLookup URIs end with the looked-up number; only this number gets a name row,
            // and any other number gets an empty cursor.
            if (uri.getLastPathSegment().equals("9810012345")) c.addRow(new Object[]{"Asha Rao"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void copyDatabaseAsSplashDoes() {
        // Lookups read only the file this copy puts at the database path, as
        // lookupsReadOnlyTheCopyAtTheDatabasePath shows.
        new DbManager(app).createDataBase();
        // Runs each AsyncTask's background work on the calling thread, so a lookup is done once
        // submit's click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Search keeps its result in static fields, which would otherwise carry over from one test
        // to the next.
        Search.lat = null;
        Search.areaAddress = null;
    }

    /** Opens Search, picks the country, types the number and presses submit. */
    Search search(int country, String number) {
        Search s = Robolectric.setupActivity(Search.class);
        ((Spinner) s.findViewById(R.id.spincountry)).setSelection(country);
        // Lets the spinner's selection callback, posted to the main looper, run before the number
        // is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) s.findViewById(R.id.et1)).setText(number);
        s.findViewById(R.id.submit).performClick();
        // Runs the result updates posted after the lookup, so the views hold the outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    static String text(Search s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    static int icon(Search s) {
        // Compares icons by the resource id the drawable was created from, which tests match
        // against R.drawable ids.
        return shadowOf(((ImageView) s.findViewById(R.id.operatorImage)).getDrawable()).getCreatedFromResId();
    }

    static String error(Search s) {
        CharSequence e = ((EditText) s.findViewById(R.id.et1)).getError();
        // Null when the field shows no error.
        return e == null ? null : e.toString();
    }

    @Test
    public void indianNumberShowsOperatorStateIconAndSavedName() {
        // Without this provider the name lookup has no contact to find.
        Robolectric.setupContentProvider(SavedContact.class, ContactsContract.AUTHORITY);
        Search s = search(INDIA, "9810012345");
        assertEquals(View.VISIBLE, s.findViewById(R.id.mainviewlay).getVisibility());
        assertEquals("Airtel", text(s, R.id.operator));
        assertEquals("Delhi", text(s, R.id.state));
        assertEquals(R.drawable.airtel, icon(s));
        assertEquals("Asha Rao", text(s, R.id.name));
        // The country view stays hidden for this country, while the US case below fills it.
        assertEquals(View.GONE, s.findViewById(R.id.country).getVisibility());
    }

    @Test
    public void tappedResultOpensLocationWhichHandsTheCoordinatesToTheMapAndCloses() {
        Search s = search(USA, "2125550100");
        // For a US number, the operator and country views both show the country and the state view
        // shows the area.
        assertEquals("USA New York USA", text(s, R.id.operator) + " " + text(s, R.id.state) + " " + text(s, R.id.country));
        s.findViewById(R.id.mainviewlay).performClick();
        Intent toLocation = shadowOf(s).getNextStartedActivity();
        assertEquals(Location.class.getName(), toLocation.getComponent().getClassName());
        // The coordinates travel as strings under "latv" and "latn".
        assertEquals("42.6526 -73.7562", toLocation.getStringExtra("latv") + " " + toLocation.getStringExtra("latn"));

        // create() alone is enough, since Location starts the map and finishes within onCreate.
        Location location = Robolectric.buildActivity(Location.class, toLocation).create().get();
        Intent map = shadowOf(location).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Decoding undoes the URI escaping, so the geo query with its label compares as plain
        // text.
        assertEquals("geo:42.6526,-73.7562?q=42.6526,-73.7562(New York)", Uri.decode(map.getData().toString()));
        assertTrue(location.isFinishing());
    }

    @Test
    public void searchErrorsLeaveTheResultHidden() {
        // Each row holds country, input and expected error: empty input, too few digits (four
        // needed for India, three for the US), then well-formed numbers whose series is not found.
        Object[][] cases = {{INDIA, "", "Please enter any number."}, {INDIA, "98", "Please enter atlest 4 numbers."},
                {USA, "21", "Please enter atlest 3 numbers."}, {INDIA, "9999012345", "Phone number not found."},
                {USA, "9995550100", "Phone number not found."}, {PAKISTAN, "3612345678", "Phone number not found."}};
        for (Object[] c : cases) {
            Search s = search((Integer) c[0], (String) c[1]);
            // The input is used as the assertion message, so a failing row names itself.
            assertEquals((String) c[1], c[2], error(s));
            assertEquals(View.GONE, s.findViewById(R.id.mainviewlay).getVisibility());
        }
    }

    @Test
    public void pakistanPrefixesNameTheOperatorWithoutTheDatabase() {
        // Each prefix yields an operator name and icon, and the state view shows the country.
        Object[][] cases = {{"3001234567", "Mobilink", R.drawable.moblink}, {"3451234567", "Telenor", R.drawable.telenor}};
        for (Object[] c : cases) {
            Search s = search(PAKISTAN, (String) c[0]);
            assertEquals(c[1] + " Pakistan", text(s, R.id.operator) + " " + text(s, R.id.state));
            assertEquals(c[2], icon(s));
            assertEquals(View.VISIBLE, s.findViewById(R.id.mainviewlay).getVisibility());
        }
        // After the last search, the static fields hold the coordinates, to four decimals, and the
        // country as the area.
        assertEquals("24.8600 67.0100 Pakistan", Search.lat + " " + Search.lng + " " + Search.areaAddress);
    }

    @Test
    public void callScreenPrefixesFindTheShippedSeriesAndAreaCodes() {
        // Call-screen forms: with +, with the country code but no +, a +1 number that resolves to
        // a country and area, and a bare prefix that finds nothing and so leaves both fields null,
        // which concatenation prints as "null null".
        String[][] cases = {{"+919810012345", "Airtel", "Delhi"}, {"919820012345", "Vodafone", "Mumbai"},
                {"+14165550100", "Canada", "Ontario"}, {"9810", null, null}};
        for (String[] c : cases) {
            OutgoingCallReceiver r = new OutgoingCallReceiver();
            // No broadcast is delivered, so the context that getDetails reads through is set
            // directly.
            r.ctx = app;
            r.getDetails(c[0]);
            assertEquals(c[0], c[1] + " " + c[2], r.operatorName + " " + r.stateName);
        }
    }

    @Test
    public void lookupsReadOnlyTheCopyAtTheDatabasePath() {
        // With the copy deleted, the lookup throws and creates no file in its place.
        assertTrue(app.getDatabasePath(DbManager.DATABASE_NAME).delete());
        try {
            new DatabaseHandler(app).getContactVal("9810");
            fail("no copy, no lookup");
        } catch (RuntimeException expected) {
        }
        assertFalse(app.getDatabasePath(DbManager.DATABASE_NAME).exists());

        new DbManager(app).createDataBase();
        DatabaseHandler db = new DatabaseHandler(app);
        // The prefix must match in full; a shorter one such as "981" finds nothing.
        assertEquals(1, db.getContactVal("9810").size());
        assertEquals(0, db.getContactVal("981").size());
        assertEquals("Mumbai", db.getCity("022").get(0).getStatename());
        // Two rows share country code "1", as the US and Canada cases above do.
        assertEquals(2, db.getCountry("1").size());
        // Comparing the array with a set of its elements shows the ISD codes hold no duplicates.
        assertEquals(db.getIsdCodes().length, new java.util.HashSet<>(java.util.Arrays.asList(db.getIsdCodes())).size());
    }

    @Test
    public void menuSharesTheAppAndOpensTheLikeAndAboutPages() {
        Search s = Robolectric.setupActivity(Search.class);
        MenuBuilder menu = new MenuBuilder(s);
        // A standalone MenuBuilder lets the test build and select menu items without a toolbar.
        assertTrue(s.onCreateOptionsMenu(menu));
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share)) instanceof ShareActionProvider);
        s.onOptionsItemSelected(menu.findItem(R.id.likeus));
        assertTrue(shadowOf(s).getNextStartedActivity().getDataString().contains("facebook.com"));
        s.onOptionsItemSelected(menu.findItem(R.id.aboutus));
        assertEquals(Intent.ACTION_VIEW, shadowOf(s).getNextStartedActivity().getAction());
    }
}
