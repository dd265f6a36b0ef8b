/*
 * Runs the more-apps screen (json.MainActivity) with the network state forced through the shadow
 * ConnectivityManager. Offline it shows six fixed tabs built from bundled assets. Online it builds
 * tabs from MainPage's static appModel feed, which the tests replace and restore in finally
 * because the field outlives a test. Lists are measured and laid out at a fixed size so that
 * getChildAt returns real rows. Clicks are checked through the URI of the activity they start, and
 * the exit dialog is checked for both ways of reaching the screen.
 */
package com.fenralia.callerlocationtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenralia.callerlocationtracker.json.AppModel;
import com.fenralia.callerlocationtracker.json.AppModelRetroFit;
import com.fenralia.callerlocationtracker.json.HomeAdapter;
import com.fenralia.callerlocationtracker.json.Item;
import com.fenralia.callerlocationtracker.json.MainActivity;
import com.fenralia.callerlocationtracker.json.ToolsAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The more-apps screen offline, from the bundled JSON assets, and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Set by open(); shownList and opened() read from it.
     */
    MainActivity apps;

    @Before
    public void offline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the delayed FullScreenAd start runs in idle()
        Context ctx = RuntimeEnvironment.getApplication();
        // An inactive default network sends the screen down its offline path; the online tests set
        // it back to active.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity open(Intent intent) {
        apps = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // Drops activities started while opening, so opened() returns only what a click starts.
        shadowOf(apps).clearNextStartedActivities();
        return apps;
    }

    /** The list of the tab now shown, laid out. */
    ListView shownList(TabLayout tabs, int tab) {
        // Selecting the tab and idling lets the pager create that page's fragment, found by the
        // "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives it.
        tabs.getTabAt(tab).select();
        idle();
        View page = apps.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        return laidOut(page.findViewById(R.id.app_list));
    }

    static ListView laidOut(ListView list) {
        // Exact 1080 by 4000 specs make the ListView create child views for the rows that fit.
        // getChildAt then indexes those rows from the top, which match adapter positions while the
        // list is not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    String opened() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // click's target.
        return shadowOf(apps).getNextStartedActivity().getDataString();
    }

    @Test
    public void offlineTabsListTheBundledAppsAndOpenTheStore() {
        open(new Intent());
        TabLayout tabs = (TabLayout) apps.findViewById(R.id.tab_layout);
        String[] names = {"Home", "Tools", "Entertainment", "Photography", "Communication", "Games"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], tabs.getTabAt(i).getText());

        // Home: the banner, then groups of three under their titles.
        ListView home = shownList(tabs, 0);
        // Child 0 is the banner row, with its download button shown.
        assertTrue(home.getChildAt(0).findViewById(R.id.btn_download).isShown());
        View group = home.getChildAt(1);
        assertEquals("Must have Apps", text(group, R.id.apps_tittle));
        assertEquals("Caller Name Announcer/GPS Route Finder/Flower Photo Frames", text(group, R.id.app_name)
                + "/" + text(group, R.id.app_name2) + "/" + text(group, R.id.app_name3));
        // Child 4 is the second group of three, under the second title.
        assertEquals("Daily 3 Apps", text(home.getChildAt(4), R.id.apps_tittle));
        group.findViewById(R.id.rel_app2).performClick();
        assertEquals("market://details?id=com.samplestudio.gpsroutefinder", opened());

        // A category: the banner, one row of three, then single rows with downloads and rating.
        ListView tools = shownList(tabs, 1);
        // A category's child 1 is its row of three, with a download icon on each app.
        assertTrue(tools.getChildAt(1).findViewById(R.id.dnld_icon2).isShown());
        View single = tools.getChildAt(4);
        assertEquals("Finger Body Temperature Prank", text(single, R.id.app_name));
        assertEquals("100,000+", text(single, R.id.app_downloads));
        // The rating is compared within 0.01.
        assertEquals(3.7f, ((RatingBar) single.findViewById(R.id.app_rating)).getRating(), 0.01f);
        single.findViewById(R.id.dnld_icon).performClick();
        assertEquals("market://details?id=com.samplestudio.fingerbodytemperatureprank", opened());

        // The menu opens the maker's Facebook page (no Facebook app installed).
        Toolbar bar = (Toolbar) apps.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        // With no Facebook app installed, the menu item opens the page at
        // MainActivity.FACEBOOK_URL.
        assertEquals(MainActivity.FACEBOOK_URL, opened());
    }

    /** A list of count apps named "App 0" and on, as the tabs build them: the banner first. */
    static ArrayList<AppModel> models(int count) {
        // Element 0 plays the banner, so "App i" sits at adapter position i.
        ArrayList<AppModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AppModel m = new AppModel();
            m.setAppName("App " + i);
            m.setAppPackage("com.example.app" + i);
            m.setAppDownloads("1+");
            m.setAppRating("4.0");
            m.setAppIcon("icon");
            list.add(m);
        }
        return list;
    }

    @Test
    public void offlineHomeAndCategoryListsOfOtherLengthsLayOut() {
        open(new Intent());
        TabLayout tabs = (TabLayout) apps.findViewById(R.id.tab_layout);
        // Home with 23 apps: the seventh group takes the first title again; the two apps after
        // it make no group.
        ListView home = shownList(tabs, 0);
        // The 24 models are the banner plus 23 apps. Groups start at positions 1, 4, 7 and on, so
        // the seventh starts at 19 and holds apps 19 to 21; the two apps left after it, 22 and 23,
        // are fewer than three.
        home.setAdapter(new HomeAdapter(apps, models(24)));
        View seventh = laidOut(home).getChildAt(19);
        assertEquals("Must have Apps", text(seventh, R.id.apps_tittle));
        assertEquals("App 21", text(seventh, R.id.app_name3));

        // Tools with twelve apps: row 10 cannot start a group, so rows 11 and 12 stand alone.
        ListView tools = shownList(tabs, 1);
        // The 13 models are the banner plus 12 apps: position 1 is the row of three (apps 1 to 3),
        // and from position 4 each position i shows App i alone.
        tools.setAdapter(new ToolsAdapter(apps, models(13)));
        laidOut(tools);
        for (int row = 10; row <= 12; row++) {
            assertTrue(tools.getChildAt(row).isShown());
            assertEquals("App " + row, text(tools.getChildAt(row), R.id.app_name));
        }
    }

    /**
     * Items are named "<name> 1" to "<name> count"; unlike models(), no element is set aside as a
     * banner.
     */
    static AppModelRetroFit section(String name, int count) {
        ArrayList<Item> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Item it = new Item();
            it.setName(name + " " + (i + 1));
            it.setPackageName("com.example.app" + i);
            it.setDownloads("1+");
            it.setRating("4.0");
            items.add(it);
        }
        AppModelRetroFit model = new AppModelRetroFit();
        model.setName(name);
        model.setItems(items);
        return model;
    }

    @Test
    public void onlineTabsKeepTheirOrderWhenAFeedLacksSomeAndShowLongLists() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(true);
        // Saves the shared static feed so that finally can put it back for later tests.
        ArrayList<AppModelRetroFit> feed = MainPage.appModel;
        // No TOP APPS, NEW APPS or other tab of the fixed list.
        MainPage.appModel = new ArrayList<>(Arrays.asList(
                section("TOOLS", 12), section("BANNERS", 2), section("HOME", 23)));
        try {
            open(new Intent());
            TabLayout tabs = (TabLayout) apps.findViewById(R.id.tab_layout);
            // Only HOME and TOOLS become tabs, and HOME comes first although the feed lists TOOLS
            // first; the BANNERS section makes no tab.
            assertEquals(2, tabs.getTabCount());
            assertEquals("HOME", tabs.getTabAt(0).getText());
            assertEquals("TOOLS", tabs.getTabAt(1).getText());

            // Home: the seventh group takes the first title again; the two apps after it make no
            // group.
            ListView home = shownList(tabs, 0);
            View seventh = home.getChildAt(19);
            // The online titles appear in upper case, unlike the bundled "Must have Apps".
            assertEquals("MUST HAVE APPS", text(seventh, R.id.apps_tittle));
            assertEquals("HOME 21", text(seventh, R.id.app_name3));

            // Tools: items 11 and 12 stand alone after the row-10 single.
            ListView tools = shownList(tabs, 1);
            for (int row = 10; row <= 12; row++) {
                assertTrue(tools.getChildAt(row).isShown());
                assertEquals("TOOLS " + row, text(tools.getChildAt(row), R.id.app_name));
            }
        } finally {
            MainPage.appModel = feed;
        }
    }

    @Test
    public void onlineInAProcessRestartedOnThisScreenShowsTheBundledTabs() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(true);
        ArrayList<AppModelRetroFit> feed = MainPage.appModel;
        MainPage.appModel = null; // MainPage has not run in this process
        try {
            open(new Intent());
            // With no feed in the field, even online, the six bundled tabs are shown.
            assertEquals(6, ((TabLayout) apps.findViewById(R.id.tab_layout)).getTabCount());
        } finally {
            MainPage.appModel = feed;
        }
    }

    @Test
    public void backShowsTheExitDialogOnlyWhenReachedByMainPagesBack() {
        // MainPage's back press starts the more-apps screen, which is captured and opened next.
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        idle();
        shadowOf(page).clearNextStartedActivities();
        page.onBackPressed();
        // Reached through MainPage's back intent, the more-apps screen's back press shows the exit
        // dialog instead of finishing.
        open(shadowOf(page).getNextStartedActivity()).onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(apps.isFinishing());
        // Cancel closes the dialog and leaves the screen running.
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(apps.isFinishing());

        // Reached through the apphub button instead, back finishes the screen at once, and no new
        // dialog appears, so the latest dialog is still the earlier one.
        page.findViewById(R.id.apphub).performClick();
        open(shadowOf(page).getNextStartedActivity()).onBackPressed();
        assertTrue(apps.isFinishing());
        assertEquals(exit, ShadowDialog.getLatestDialog());
    }
}
