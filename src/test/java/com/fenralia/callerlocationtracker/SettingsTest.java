/*
 * Robolectric tests of the two settings screens, PreferenceClass and Setting, which then ring
 * through the CallOverlayTest helpers to show that the next call's overlay uses the changed
 * values. Both screens write the same shared-preference keys: "popChecked", "inChecked",
 * "outChecked" and "pos", where "pos" holds a list index as a string. Each test starts from
 * freshPhone(), and idle() runs the dialog and listener work that clicks post to the main looper.
 */
package com.fenralia.callerlocationtracker;

import static com.fenralia.callerlocationtracker.CallOverlayTest.NUMBER;
import static com.fenralia.callerlocationtracker.CallOverlayTest.gravity;
import static com.fenralia.callerlocationtracker.CallOverlayTest.hangUp;
import static com.fenralia.callerlocationtracker.CallOverlayTest.idle;
import static com.fenralia.callerlocationtracker.CallOverlayTest.overlays;
import static com.fenralia.callerlocationtracker.CallOverlayTest.prefs;
import static com.fenralia.callerlocationtracker.CallOverlayTest.ring;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** The settings screens PreferenceClass and Setting, and what the overlay then does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        CallOverlayTest.freshPhone();
    }

    @Test
    public void preferenceClassAsksForOverlayPermissionAndItsPositionMovesTheOverlay() {
        // With drawing over other apps denied, PreferenceClass opens a dialog asking for it as
        // soon as it starts.
        ShadowSettings.setCanDrawOverlays(false);
        PreferenceClass screen = Robolectric.buildActivity(PreferenceClass.class).setup().get();
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent system = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result is cancelled, but the permission is now granted, and the screen records the
        // acceptance under "isAcceptedMNL".
        shadowOf(screen).receiveResult(system, Activity.RESULT_CANCELED, null);
        assertTrue(prefs().getBoolean("isAcceptedMNL", false));

        List<String> keys = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceScreen().getPreferenceCount(); i++) {
            keys.add(screen.getPreferenceScreen().getPreference(i).getKey());
        }
        // The list order fixes the indices used below: 1 is "inChecked", 3 is "pos", and 4, which
        // has no key, opens Setting.
        assertEquals(asList("popChecked", "inChecked", "outChecked", "pos", null), keys);
        assertTrue(((CheckBoxPreference) screen.findPreference("popChecked")).isChecked());
        assertEquals("TOP", ((ListPreference) screen.findPreference("pos")).getEntry());

        ring(NUMBER);
        // The default position "TOP" puts the overlay at the top, centred horizontally.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
        hangUp(NUMBER);

        // The next call, after the change, uses the new settings.
        shadowOf(screen.getListView()).performItemClick(3);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("1", prefs().getString("pos", null));
        ring(NUMBER);
        assertEquals(Gravity.CENTER, gravity());
        hangUp(NUMBER);

        // Clicking item 1 clears "inChecked", so a ringing call shows no overlay; the second click
        // sets it again and one overlay returns.
        shadowOf(screen.getListView()).performItemClick(1);
        assertFalse(prefs().getBoolean("inChecked", true));
        ring(NUMBER);
        assertTrue(overlays().isEmpty());
        hangUp(NUMBER);
        shadowOf(screen.getListView()).performItemClick(1);
        ring(NUMBER);
        assertEquals(1, overlays().size());
    }

    @Test
    public void settingBoxesAndSpinnerWriteTheSameKeys() {
        PreferenceClass preferences = Robolectric.buildActivity(PreferenceClass.class).setup().get();
        // Item 4 has no key and starts Setting instead of editing a value.
        shadowOf(preferences.getListView()).performItemClick(4);
        Intent open = shadowOf(preferences).getNextStartedActivity();
        assertEquals(Setting.class.getName(), open.getComponent().getClassName());
        Setting screen = Robolectric.buildActivity(Setting.class, open).setup().get();
        idle();
        CheckBox incoming = (CheckBox) screen.findViewById(R.id.incoming);
        CheckBox outgoing = (CheckBox) screen.findViewById(R.id.outgoing);
        Spinner pos = (Spinner) screen.findViewById(R.id.infoPos);
        assertTrue(incoming.isChecked() && outgoing.isChecked());
        assertEquals("TOP", pos.getSelectedItem());

        incoming.performClick();
        outgoing.performClick();
        // Index 2 is "BOTTOM", as the fresh screen below shows; the selection callback runs on the
        // looper, hence idle().
        pos.setSelection(2);
        idle();
        // The checkboxes and the spinner write the same keys that PreferenceClass uses.
        assertEquals(asList(false, false, "2"), asList(prefs().getBoolean("inChecked", true),
                prefs().getBoolean("outChecked", true), prefs().getString("pos", null)));

        // A new Setting reads the stored values back into its views.
        Setting again = Robolectric.buildActivity(Setting.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.incoming)).isChecked());
        assertEquals("BOTTOM", ((Spinner) again.findViewById(R.id.infoPos)).getSelectedItem());
    }
}
