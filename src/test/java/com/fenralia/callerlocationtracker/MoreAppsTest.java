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

import com.fenralia.callerlocationtracker.json.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J14: the more-apps screen offline, from the bundled JSON assets, and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    MainActivity apps;

    @Before
    public void offline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the delayed FullScreenAd start runs in idle()
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity open(Intent intent) {
        apps = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        shadowOf(apps).clearNextStartedActivities();
        return apps;
    }

    /** The list of the tab now shown, laid out. */
    ListView shownList(TabLayout tabs, int tab) {
        tabs.getTabAt(tab).select();
        idle();
        View page = apps.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        ListView list = page.findViewById(R.id.app_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    String opened() {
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
        assertTrue(home.getChildAt(0).findViewById(R.id.btn_download).isShown());
        View group = home.getChildAt(1);
        assertEquals("Must have Apps", text(group, R.id.apps_tittle));
        assertEquals("Caller Name Announcer/GPS Route Finder/Flower Photo Frames", text(group, R.id.app_name)
                + "/" + text(group, R.id.app_name2) + "/" + text(group, R.id.app_name3));
        assertEquals("Daily 3 Apps", text(home.getChildAt(4), R.id.apps_tittle));
        group.findViewById(R.id.rel_app2).performClick();
        assertEquals("market://details?id=com.samplestudio.gpsroutefinder", opened());

        // A category: the banner, one row of three, then single rows with downloads and rating.
        ListView tools = shownList(tabs, 1);
        assertTrue(tools.getChildAt(1).findViewById(R.id.dnld_icon2).isShown());
        View single = tools.getChildAt(4);
        assertEquals("Finger Body Temperature Prank", text(single, R.id.app_name));
        assertEquals("100,000+", text(single, R.id.app_downloads));
        assertEquals(3.7f, ((RatingBar) single.findViewById(R.id.app_rating)).getRating(), 0.01f);
        single.findViewById(R.id.dnld_icon).performClick();
        assertEquals("market://details?id=com.samplestudio.fingerbodytemperatureprank", opened());

        // The menu opens the maker's Facebook page (no Facebook app installed).
        Toolbar bar = (Toolbar) apps.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        assertEquals(MainActivity.FACEBOOK_URL, opened());
    }

    @Test
    public void backShowsTheExitDialogOnlyWhenReachedByMainPagesBack() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        idle();
        shadowOf(page).clearNextStartedActivities();
        page.onBackPressed();
        open(shadowOf(page).getNextStartedActivity()).onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(apps.isFinishing());
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(apps.isFinishing());

        page.findViewById(R.id.apphub).performClick();
        open(shadowOf(page).getNextStartedActivity()).onBackPressed();
        assertTrue(apps.isFinishing());
        assertEquals(exit, ShadowDialog.getLatestDialog());
    }
}
