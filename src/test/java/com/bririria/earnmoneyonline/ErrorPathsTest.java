/*
 * Checks how screens behave when the network or the served data goes wrong: no connection, server
 * error pages in place of content, a missing or partial profile line, and a business type with no
 * ids. Each test edits the data file through changeData before launching.
 */
package com.bririria.earnmoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ErrorPathsTest extends AppTestBase {

    @Test
    public void offlineGivesTheNotOnlineToastOnEveryNetworkScreen() throws Exception {
        // A null active network makes AppStatus.isOnline return false for every screen launched
        // afterwards in this test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> type : Arrays.asList(StartActivity.class, ContactActivity.class,
                BusinessTypeActivity.class, BusinessByTypeActivity.class, TypeDetailsActivity.class,
                YoutubeVideoActivity.class)) {
            launch(type, "BIZ_ID", "101", "BIZ_TYPE_ID", "1");
            // The class name serves as the failure message, so a failure names the screen that did
            // not show the toast.
            assertEquals(type.getSimpleName(), OFFLINE, toast());
        }
    }

    @Test
    public void errorPagesGiveTheNotOnlineToastAndDetailsGoBackToTheIntro() throws Exception {
        // Each change swaps a heading in the served content for the heading of an error page, so
        // the screen receives an error page instead of its content.
        changeData("<h2>About Us</h2>", "<h1>HTTP Status 500 - Error report</h1>");
        launch(StartActivity.class);
        assertEquals(OFFLINE, toast());

        changeData("<h2>Help</h2>", "<h1>502 Bad Gateway</h1>");
        launch(ContactActivity.class);
        assertEquals(OFFLINE, toast());

        changeData("<h3>Graphic Design</h3>", "<h1>Service Temporarily Unavailable</h1>");
        Activity details = launch(TypeDetailsActivity.class, "BIZ_ID", "102", "BIZ_TYPE_ID", "1");
        assertEquals(OFFLINE, toast());
        // For details, the test also expects a move to the intro screen and nothing loaded into
        // the web view.
        assertEquals(".WelcomesActivity", started(details));
        assertEquals("", page(details));
    }

    @Test
    public void anEmptyProfileGivesTheDefaultDrawerHeaderOnEveryDrawerScreen() throws Exception {
        // Removing the whole profile line leaves the drawer header at its defaults: the app name,
        // an empty tagline, and the user drawable as background with no picture set.
        changeData("profile | profile.png | Earn Money Online | Ideas to earn from home", "");
        for (Class<? extends Activity> type : NavigationTest.DRAWER_SCREENS) {
            Activity screen = launch(type, "BIZ_ID", "101", "BIZ_TYPE_ID", "1");
            assertEquals("Earn Money Online", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
            assertEquals("", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
            ImageView picture = (ImageView) screen.findViewById(R.id.imageView);
            assertEquals(R.drawable.user, shadowOf(picture.getBackground()).getCreatedFromResId());
            assertNull(picture.getDrawable());
        }
    }

    @Test
    public void aProfileWithoutATaglineStillShowsItsNameAndPictureOnEveryDrawerScreen() throws Exception {
        // Only the tagline is removed, so the name stays and a picture is still loaded.
        changeData("Ideas to earn from home", "");
        for (Class<? extends Activity> type : NavigationTest.DRAWER_SCREENS) {
            Activity screen = launch(type, "BIZ_ID", "101", "BIZ_TYPE_ID", "1");
            assertEquals("Earn Money Online", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
            assertEquals("", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
            assertNotNull(type.getSimpleName(), ((ImageView) screen.findViewById(R.id.imageView)).getDrawable());
        }
    }

    @Test
    public void anEmptyIdListLeavesTheDetailsScreenStandingWithNothingToPage() throws Exception {
        // With type id 9 the details screen has nothing to page through. Pressing next must keep
        // the BIZ_NAME title, load no page and leave the web view in place.
        TypeDetailsActivity details = launch(TypeDetailsActivity.class,
                "BIZ_ID", "101", "BIZ_TYPE_ID", "9", "BIZ_NAME", "Unknown");
        details.findViewById(R.id.nextbtn).performClick();
        Launch.settle();
        assertEquals("Unknown", details.getActionBar().getTitle());
        assertEquals("", page(details));
        assertNotNull(details.findViewById(R.id.webview1));
    }
}
