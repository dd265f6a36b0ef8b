/*
 * Tests the STD-code and ISD-code screens through their tabs and search fields. Each test copies
 * the number database and opens a screen through Robolectric's lifecycle. It then types into an
 * AutoCompleteTextView, clicks the matching button, and checks the field's error, the result
 * panel's visibility and its texts. The last test stops a screen partway into being shown, so that
 * its tabs have asked for ads. It then destroys the screen with that work still queued, and passes
 * if nothing throws while the queue drains.
 */
package com.fenralia.callerlocationtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** STD codes and ISD codes through their tabbed screens. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {
    /**
     * Set by open(); every helper below reads views from it, so open must run first.
     */
    Activity screen;

    @Before
    public void copyDatabase() {
        // Both screens search this database, so it must be copied before any screen opens.
        new DbManager(RuntimeEnvironment.getApplication()).createDataBase();
    }

    <T extends Activity> void open(Class<T> cls) {
        // setup() runs create, start, postCreate, resume and visible, so the tabs and their fields
        // exist when this returns.
        screen = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the tabs' ad chains fail through to the banner
    }

    /** Types into the field, presses the button and returns the field (its error holds any message). */
    AutoCompleteTextView search(int field, int button, String text) {
        // The tests show that surrounding spaces are ignored (" Mumbai " finds Mumbai) and that a
        // blank entry gets the "Enter any" message, not the "Invalid" one.
        AutoCompleteTextView input = screen.findViewById(field);
        input.setText(text);
        screen.findViewById(button).performClick();
        return input;
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    int shown(int id) {
        // Returns a View visibility constant, which the tests compare with VISIBLE or GONE.
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void stdCodesFindCodeByCityAndCityByCode() {
        open(STDcodes.class);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Find by City", tabs.getTabAt(0).getText());
        assertEquals("Find by STD Code", tabs.getTabAt(1).getText());

        // A null error means the search succeeded and filled rellayout1.
        assertNull(search(R.id.autoCompleteTvCity, R.id.submit, " Mumbai ").getError());
        assertEquals(View.VISIBLE, shown(R.id.rellayout1));
        assertEquals("Mumbai", text(R.id.citynameVal));
        assertEquals("022", text(R.id.stdcodeVal));
        // A failed search hides the earlier answer.
        assertEquals("Invalid City name.", search(R.id.autoCompleteTvCity, R.id.submit, "Atlantis").getError().toString());
        assertEquals(View.GONE, shown(R.id.rellayout1));

        // The code is typed without a leading zero, and the panel shows it as typed while the city
        // still resolves.
        assertNull(search(R.id.autoCompleteTvStdCode, R.id.search1, "22").getError());
        assertEquals(View.VISIBLE, shown(R.id.rellayout2));
        assertEquals("Mumbai", text(R.id.cityname1Val));
        assertEquals("22", text(R.id.stdcode1Val));
        assertEquals("Enter any STD code.", search(R.id.autoCompleteTvStdCode, R.id.search1, "  ").getError().toString());
        assertEquals(View.GONE, shown(R.id.rellayout2));
        assertEquals("Invalid STD code.", search(R.id.autoCompleteTvStdCode, R.id.search1, "99999").getError().toString());
    }

    @Test
    public void isdCodesFindCodeByCountryAndCountryByCode() {
        open(ISDcodes.class);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("Find by Country", tabs.getTabAt(0).getText());
        assertEquals("Find by ISD Code", tabs.getTabAt(1).getText());

        // The country search checks only the panel and the code, not the field's error.
        search(R.id.autoCompleteTvCountry, R.id.search, "India");
        assertEquals(View.VISIBLE, shown(R.id.rellayout1));
        assertEquals("91", text(R.id.isdcodeval));

        assertNull(search(R.id.autoCompleteTvIsdCode, R.id.search2, "91").getError());
        assertEquals(View.VISIBLE, shown(R.id.rellayout3));
        assertEquals("India", text(R.id.countryname1Val));
        assertEquals("91", text(R.id.isdcode1Val));
        assertEquals("Invalid ISD code.", search(R.id.autoCompleteTvIsdCode, R.id.search2, "9999").getError().toString());
        assertEquals(View.GONE, shown(R.id.rellayout3));
        // Run after an invalid code, so the field's error must be replaced by the empty-input
        // message.
        assertEquals("Enter any ISD code.", search(R.id.autoCompleteTvIsdCode, R.id.search2, "").getError().toString());
    }

    @Test
    public void leavingACodeScreenBeforeItsAdsAnswerKeepsTheAppRunning() {
        for (Class<? extends FragmentActivity> cls : Arrays.asList(STDcodes.class, ISDcodes.class)) {
            // Stops short of setup()'s visible step, so the window is not attached yet when the
            // steps below start.
            ActivityController<? extends FragmentActivity> controller =
                    Robolectric.buildActivity(cls).create().start().postCreate(null).resume();
            FragmentActivity activity = controller.get();
            // The screen is shown; its first layout adds the tabs, which ask for their ads...
            ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
            ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
            // Runs queued tasks one at a time only until the fragment manager has fragments, that
            // is, until the tabs exist, so that work they queued is still pending when the screen
            // is destroyed.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            while (activity.getSupportFragmentManager().getFragments() == null) looper.runOneTask();
            // ...and the user leaves before the ad network answers.
            controller.pause().stop().destroy();
            // Drains the tasks left after destroy; any exception they throw fails the test.
            looper.idle();
        }
    }
}
