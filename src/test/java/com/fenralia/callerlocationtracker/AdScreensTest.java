/*
 * Robolectric tests that open each screen through open, which runs the full setup cycle and then
 * drains the main looper. They check four things: the search, STD and popup screens keep their
 * content and banner containers; FullScreenAd closes or opens its store link; the exit screen's
 * two buttons behave as expected; MainPage opens Condition only for the listed makers until the
 * notice is confirmed. Static fields of MainPage and CallStateReceiver are set directly before the
 * screens that read them are opened.
 */
package com.fenralia.callerlocationtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Ad slots and the ad screens, with every ad stand-in failing, and the maker notice. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    static <T extends Activity> T open(Class<T> cls) {
        T screen = Robolectric.buildActivity(cls).setup().get();
        // idle runs whatever setup posted to the main looper, so the checks see the state after
        // queued work has finished.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void assertShown(Activity screen, int... ids) {
        for (int id : ids) assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
    }

    @Test
    public void failedAdChainsLeaveTheScreensWholeWithTheirBannerContainerShown() {
        // Copies the bundled database before the screens that query it are opened.
        new DbManager(RuntimeEnvironment.getApplication()).createDataBase();

        // AdMob native -> Facebook native -> AdMob banner in the "nat" container.
        Search search = open(Search.class);
        // The native container is hidden and the banner container is shown in its place.
        assertEquals(View.GONE, search.findViewById(R.id.native_ad_container).getVisibility());
        assertShown(search, R.id.nat, R.id.adView, R.id.et1, R.id.submit);

        Activity std = open(STDcodes.class); // its first tab, CityFragment
        assertEquals(View.GONE, std.findViewById(R.id.native_ad_container).getVisibility());
        assertShown(std, R.id.nat, R.id.autoCompleteTvCity, R.id.submit);

        // Facebook native -> AdMob banner in the "baner" container.
        CallStateReceiver.phNumber = "9810012345";
        PopupAct popup = open(PopupAct.class);
        assertShown(popup, R.id.baner, R.id.adView_top, R.id.Callername, R.id.button);
        // None of the three screens closes itself when its ads fail.
        assertFalse(search.isFinishing() || std.isFinishing() || popup.isFinishing());
    }

    @Test
    public void fullScreenAdClosesAtOnceWithoutAnAdElseOpensItsStorePage() {
        MainPage.fullAd = null;
        // With no ad image, onCreate finishes the screen at once.
        assertTrue(open(FullScreenAd.class).isFinishing());

        MainPage.fullAd = "file:///ad.png";
        MainPage.full_pack = "com.samplestudio.flashlight";
        FullScreenAd ad = open(FullScreenAd.class);
        assertFalse(ad.isFinishing());
        ad.findViewById(R.id.full_ad).performClick();
        // The store URI is the market:details prefix followed by full_pack.
        assertEquals("market://details?id=com.samplestudio.flashlight",
                shadowOf(ad).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());
        // Reset so that later tests find no ad chosen.
        MainPage.fullAd = null;
    }

    @Test
    public void exitScreenCancelReturnsAndExitGoesHome() {
        NativeFullScreen exit = open(NativeFullScreen.class);
        exit.findViewById(R.id.cancel).performClick();
        assertTrue(exit.isFinishing());
        // Cancel starts nothing and only finishes.
        assertNull(shadowOf(exit).getNextStartedActivity());

        exit = open(NativeFullScreen.class);
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        // Exit starts an intent in the home category before finishing.
        assertTrue(shadowOf(exit).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Returns null when the screen started nothing, otherwise the class name of the next
        // activity started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void makerNoticeOpensOnXiaomiOppoVivoUntilItsOk() {
        // Runs each AsyncTask inline, so MainPage's background work completes during open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowBuild.setManufacturer("samsung");
        // A maker outside the list opens nothing at start.
        assertNull(started(open(MainPage.class)));

        for (String maker : new String[]{"Xiaomi", "OPPO", "vivo"}) {
            ShadowBuild.setManufacturer(maker);
            // The three spellings differ in letter case, and each one must still open the notice.
            assertEquals(Condition.class.getName(), started(open(MainPage.class)));
        }
        Condition notice = open(Condition.class);
        notice.findViewById(R.id.ok).performClick();
        assertTrue(notice.isFinishing());
        assertTrue(notice.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("isFirstcon", false));
        // Once isFirstcon is stored, MainPage opens nothing at start even for the last maker set.
        assertNull(started(open(MainPage.class)));
    }
}
