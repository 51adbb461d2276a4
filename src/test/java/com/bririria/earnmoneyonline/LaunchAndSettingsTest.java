/*
 * Checks that the first-launch flag drives the intro: it shows until its button is pressed, and
 * the settings checkbox turns it back on or off for the next launch.
 */
package com.bririria.earnmoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;

public class LaunchAndSettingsTest extends AppTestBase {

    @Test
    public void firstLaunchShowsIntroWhoseButtonLeadsHomeAndLaterLaunchesGoStraightHome() throws Exception {
        WelcomesActivity intro = launch(WelcomesActivity.class);
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.btn_got_it).performClick();
        assertEquals(".StartActivity", started(intro));
        assertTrue(intro.isFinishing());

        // The flag cleared by the button persists in preferences, so this second launch forwards
        // to StartActivity and finishes at once.
        WelcomesActivity again = launch(WelcomesActivity.class);
        assertEquals(".StartActivity", started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsCheckBoxDecidesWhetherTheNextLaunchShowsTheIntro() throws Exception {
        new PrefManager(launch(WelcomesActivity.class)).setFirstTimeLaunch(false);
        SettingsActivity settings = launch(SettingsActivity.class);
        CheckBox showIntro = (CheckBox) settings.findViewById(R.id.show_intro);
        assertFalse(showIntro.isChecked());

        // Each click flips the checkbox and writes the flag. Checked keeps the next intro open;
        // unchecked makes it finish.
        showIntro.performClick();
        assertFalse(launch(WelcomesActivity.class).isFinishing());

        showIntro.performClick();
        assertTrue(launch(WelcomesActivity.class).isFinishing());
    }
}
