/*
 * Robolectric tests of start-up: Splash, with its first-run button or its automatic path, the copy
 * of the number database, the handling of the permission request, the ad step, and the home
 * screen's tiles and back key. AsyncTask work runs inline. started() drains an activity's queue of
 * started intents and puts them oldest first, so a test compares the whole sequence. Helpers
 * switch the network off through the ConnectivityManager shadow and clear the first-run flag kept
 * in the "moreapps" preferences. numberDatabaseCopied() checks both the file and a real lookup.
 */
package com.fenralia.callerlocationtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCompatibilityWalFlags;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.fenralia.callerlocationtracker.json.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Start-up through Splash and the home screen, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The permissions Splash asks for; tests either grant them up front or answer the request
     * through onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Background work then finishes inside the click or lifecycle call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void offline() {
        // An inactive default network sends the screens down their offline path.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    /** What the activity started, oldest first, as class names or actions. */
    static List<String> started(Activity activity) {
        List<String> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // getNextStartedActivity hands back the newest intent first, so inserting at index 0
            // gives oldest first; an intent with no component is recorded by its action.
            all.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return all;
    }

    void returningUser() {
        // Clearing "isFirst" makes Splash skip the first-run button and continue by itself.
        ctx.getSharedPreferences("moreapps", 0).edit().putBoolean("isFirst", false).commit();
    }

    boolean numberDatabaseCopied() {
        // The lookup also has to return a row, so a missing or unreadable copy fails the check.
        return ctx.getDatabasePath(DbManager.DATABASE_NAME).exists()
                && !new DatabaseHandler(ctx).getContactVal("9810").isEmpty();
    }

    @Test
    public void firstRunLetsGoCopiesTheDatabaseAndOpensMainPageThroughSplashAd() {
        // With every permission granted, Splash makes no request.
        shadowOf((android.app.Application) ctx).grantPermissions(PERMISSIONS);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        View letsgo = splash.findViewById(R.id.letsgo);
        assertEquals(View.VISIBLE, letsgo.getVisibility());
        // On first run nothing starts until the button is pressed.
        assertEquals(Collections.emptyList(), started(splash));

        letsgo.performClick();
        idle();

        assertTrue(splash.isFinishing());
        assertTrue(numberDatabaseCopied());
        // Online, Splash opens SplashAd, and SplashAd then opens MainPage.
        assertEquals(Collections.singletonList(SplashAd.class.getName()), started(splash));
        SplashAd ad = Robolectric.buildActivity(SplashAd.class).setup().get();
        idle();
        assertEquals(Collections.singletonList(MainPage.class.getName()), started(ad));
    }

    @Test
    public void firstRunOfflineCopiesTheDatabaseAndOpensMainPage() {
        shadowOf((android.app.Application) ctx).grantPermissions(PERMISSIONS);
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.letsgo).performClick();
        idle();

        assertTrue(numberDatabaseCopied());
        // Offline, the latest dialog is no longer showing once the copy is done, and MainPage
        // opens directly without SplashAd.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.singletonList(MainPage.class.getName()), started(splash));
    }

    @Test
    public void theCopySurvivesAPhoneThatOpensDatabasesInWalMode() {
        // Phones from Android 9 on open an app's databases in write-ahead-log mode.
        SQLiteCompatibilityWalFlags.init("legacy_compatibility_wal_enabled=true");
        try {
            shadowOf((android.app.Application) ctx).grantPermissions(PERMISSIONS);
            returningUser();
            // As a returning user, the copy runs without any button press.
            Robolectric.buildActivity(Splash.class).setup();
            idle();
            assertTrue(numberDatabaseCopied());
        } finally {
            SQLiteCompatibilityWalFlags.reset();
        }
    }

    @Test
    public void laterStartGoesOnToMainPageByItself() {
        shadowOf((android.app.Application) ctx).grantPermissions(PERMISSIONS);
        returningUser();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle();

        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        assertTrue(numberDatabaseCopied());
        assertEquals(Collections.singletonList(MainPage.class.getName()), started(splash));

        // With the database in place, the ad step waits four seconds, then opens MainPage (and,
        // online, the in-house ad over it).
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        // Five seconds of looper time covers the four-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(again.isFinishing());
        // Online by default, so MainPage starts first and FullScreenAd after it.
        assertEquals(Arrays.asList(MainPage.class.getName(), FullScreenAd.class.getName()), started(again));
    }

    @Test
    public void deniedPermissionsShowTheDenialDialogWhoseOkStillGoesOn() {
        returningUser();
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        started(splash); // the permission request
        // -1 is PERMISSION_DENIED, so every permission is reported as refused under request code
        // 1.
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, -1);
        splash.onRequestPermissionsResult(1, PERMISSIONS, denied);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button carries on with start-up despite the denial.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(numberDatabaseCopied());
        assertEquals(Collections.singletonList(MainPage.class.getName()), started(splash));
    }

    @Test
    public void permissionsGrantedWhenAskedAgainOpenMainPageOnce() {
        returningUser();
        // An earlier denial makes the phone offer a rationale for this permission.
        shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        started(splash); // the permission request
        // A new int array holds 0, PERMISSION_GRANTED, for every permission.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[PERMISSIONS.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(numberDatabaseCopied());
        // Exactly one MainPage, so granting after being asked does not open the home screen twice.
        assertEquals(Arrays.asList(MainPage.class.getName(), FullScreenAd.class.getName()), started(splash));
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        idle();
        Object[][] tiles = {{R.id.search, Search.class}, {R.id.contacts, Contacts.class},
                {R.id.calllogs, CallLogs.class}, {R.id.callblock, CallBlock.class},
                {R.id.stdcodes, STDcodes.class}, {R.id.isdcodes, ISDcodes.class},
                {R.id.settings, PreferenceClass.class}, {R.id.apphub, MainActivity.class},
                {R.id.shareappp, Intent.ACTION_SEND}, {R.id.more_apps, Intent.ACTION_VIEW}};
        for (Object[] tile : tiles) {
            // Draining first leaves only this tile's intent, so get(0) belongs to the click.
            started(page);
            page.findViewById((Integer) tile[0]).performClick();
            // Share and more-apps start by action, so those rows compare action strings.
            String expected = tile[1] instanceof Class ? ((Class<?>) tile[1]).getName() : (String) tile[1];
            assertEquals(expected, started(page).get(0));
        }
    }

    @Test
    public void overlayPermissionDialogOpensTheSystemScreen() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        idle();
        // MainPage has already shown the overlay-permission dialog by the time setup and idle()
        // finish.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        started(page);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), started(page));
    }

    @Test
    public void backOpensTheExitScreenOnlineAndMoreAppsOffline() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        started(page);
        // Online, back opens the exit screen and leaves MainPage running.
        page.onBackPressed();
        assertEquals(NativeFullScreen.class.getName(), started(page).get(0));
        assertFalse(page.isFinishing());

        offline();
        MainPage offlinePage = Robolectric.buildActivity(MainPage.class).setup().get();
        started(offlinePage);
        offlinePage.onBackPressed();
        // Offline, back opens MainActivity instead.
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started(offlinePage));
    }
}
