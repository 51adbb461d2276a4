/*
 * Drives the navigation drawer and the options menu on each drawer screen and checks which
 * activity or chooser each item starts. The drawer is opened through the toolbar's navigation
 * button, and items are clicked by matching their visible text.
 */
package com.bririria.earnmoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NavigationTest extends AppTestBase {

    /**
     * These are the screens that carry the drawer; ErrorPathsTest reuses this list.
     */
    static final List<Class<? extends Activity>> DRAWER_SCREENS = Arrays.asList(StartActivity.class,
            ContactActivity.class, BusinessTypeActivity.class, TypeDetailsActivity.class);

    @Test
    public void everyDrawerItemStartsItsTargetOnEveryDrawerScreen() throws Exception {
        String[][] items = {{"Home", ".StartActivity"}, {"Business types", ".BusinessTypeActivity"},
                {"Help", ".ContactActivity"}, {"Settings", ".SettingsActivity"},
                {"Share", Intent.ACTION_CHOOSER}, {"Feedback", ".FeedbackActivity"}};
        for (Class<? extends Activity> type : DRAWER_SCREENS) {
            Activity screen = launch(type, "BIZ_ID", "101", "BIZ_TYPE_ID", "1", "BIZ_NAME", "Freelance Writing");
            DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
            // The items are searched among the children of the navigation view's first child, and
            // only text views are matched.
            ViewGroup nav = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.nav_view)).getChildAt(0);
            for (String[] item : items) {
                navigationButton(screen).performClick();
                assertTrue(drawer.isDrawerOpen(GravityCompat.START));
                // A label that matches no child clicks nothing, and the assertion below then fails
                // with the screen and item names.
                for (int i = 0; i < nav.getChildCount(); i++) {
                    View child = nav.getChildAt(i);
                    if (child instanceof TextView && item[0].equals(((TextView) child).getText().toString())) {
                        child.performClick();
                    }
                }
                assertEquals(type.getSimpleName() + " " + item[0], item[1], started(screen));
                assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            }
            navigationButton(screen).performClick();
            // Back with the drawer open must only close the drawer, not finish the screen.
            screen.onBackPressed();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void optionsMenuOpensSettingsShowsTheIntroAgainAndShares() throws Exception {
        for (Class<? extends Activity> type : DRAWER_SCREENS) {
            Activity screen = launch(type);
            shadowOf(screen).clickMenuItem(R.id.action_share);
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
            // Share opens a chooser that wraps another intent, and that intent's EXTRA_TEXT must
            // contain this phrase.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("earn money from Online"));

            shadowOf(screen).clickMenuItem(R.id.action_settings);
            assertEquals(".SettingsActivity", started(screen));
            // Opening settings from the menu also finishes the current screen.
            assertTrue(screen.isFinishing());

            // The flag is cleared first so that the intro item has a visible effect: it must set
            // the flag back to true.
            new PrefManager(screen).setFirstTimeLaunch(false);
            screen = launch(type);
            shadowOf(screen).clickMenuItem(R.id.action_intro);
            assertEquals(".WelcomesActivity", started(screen));
            assertTrue(new PrefManager(screen).isFirstTimeLaunch());
        }
    }

    static ImageButton navigationButton(Activity screen) {
        // Takes the first ImageButton among the toolbar's direct children. Returns null if there
        // is none, and a caller clicking that null throws NullPointerException.
        ViewGroup toolbar = (ViewGroup) screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        return null;
    }
}
