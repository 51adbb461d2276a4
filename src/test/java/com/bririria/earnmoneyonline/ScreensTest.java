/*
 * Robolectric tests that start each screen of the app and check what it shows in the action bar,
 * the web view, the drawer header and the row table, and the intent a tap starts along with its
 * string extras. The expected ids and names, such as 2 for Blogging or 102 for Graphic Design,
 * come from the data the server answers with, so these tests are tied to that data. When a test
 * builds the activity itself, it calls Launch.settle before checking, so the background page loads
 * have finished. The rows and rowText helpers at the end read the TableLayout01 table that the
 * list screens fill, and they count only its TableRow children.
 */
package com.bririria.earnmoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends AppTestBase {

    @Test
    public void aboutUsShowsItsPageAndTheDrawerHeaderFromTheServer() throws Exception {
        StartActivity home = launch(StartActivity.class);
        // This reads the platform action bar; in the stubs, AppCompatActivity's
        // setSupportActionBar makes the toolbar that bar, and the support ActionBar writes title
        // and subtitle through to it.
        assertEquals("About Us", home.getActionBar().getSubtitle());
        assertTrue(page(home).contains("We gather proven ways to earn money online"));
        // These are exact matches, unlike the contains check on the page, so any extra text in the
        // header views fails the test.
        assertEquals("Earn Money Online", ((TextView) home.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Ideas to earn from home", ((TextView) home.findViewById(R.id.textView)).getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.imageView)).getDrawable());
        WebSettings settings = ((WebView) home.findViewById(R.id.webview1)).getSettings();
        // Both settings must be off for the content pages; the video screen test at the end
        // expects JavaScript on instead.
        assertFalse(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowFileAccess());
    }

    @Test
    public void helpShowsItsPageAndAnAdBannerThatFollowsTheScreen() throws Exception {
        // The activity is built by hand rather than through launch, so the controller stays
        // available for the pause, resume and destroy steps below.
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).setup();
        // setup returns before the background loads finish; settle idles the main looper until no
        // counted task runs, giving up after 1000 rounds of 10 ms, about ten seconds.
        Launch.settle();
        ContactActivity help = controller.get();
        assertTrue(page(help).contains("<h2>Help</h2>"));
        assertEquals("Ideas to earn from home", ((TextView) help.findViewById(R.id.textView)).getText().toString());
        assertFalse(((WebView) help.findViewById(R.id.webview1)).getSettings().getJavaScriptEnabled());
        AdView ad = (AdView) help.findViewById(R.id.adView);
        // The AdView stub shows this text only after loadAd, so this proves the screen requested
        // an ad.
        assertEquals("Advertisement", ad.getText().toString());
        controller.pause();
        // Pausing the activity must reach AdView.pause, which disables the view in the stub;
        // resume enables it again.
        assertFalse(ad.isEnabled());
        controller.resume();
        assertTrue(ad.isEnabled());
        controller.pause().stop().destroy();
        // The stub's destroy clears the text, so an empty string shows that destroying the
        // activity also destroyed the banner.
        assertEquals("", ad.getText().toString());
    }

    @Test
    public void typesShowARowEachAndATapOpensThatTypesBusinesses() throws Exception {
        BusinessTypeActivity types = launch(BusinessTypeActivity.class);
        // The index counts from zero among the TableRow children, so 1 is the second row, not the
        // first.
        TextView blogging = rowText(types, 1);
        // The row joins the name and the description with a blank line between them.
        assertTrue(blogging.getText().toString().startsWith("Blogging\n\nWrite about what you know"));
        assertEquals(3, rows(types));
        blogging.performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(BusinessByTypeActivity.class.getName(), next.getComponent().getClassName());
        // Extras are strings, so the id compares as "2".
        assertEquals("2", next.getStringExtra("BIZ_ID"));
        assertEquals("Blogging", next.getStringExtra("BIZ_NAME"));
    }

    @Test
    public void businessesOfATypeShowARowEachAndATapOpensItsDetails() throws Exception {
        BusinessByTypeActivity businesses = launch(BusinessByTypeActivity.class,
                "BIZ_ID", "1", "BIZ_NAME", "Freelancing", "BIZ_DESC", "Sell your skills");
        assertEquals("Freelancing", businesses.getActionBar().getTitle());
        assertEquals(3, rows(businesses));
        rowText(businesses, 1).performClick();
        Intent next = shadowOf(businesses).getNextStartedActivity();
        assertEquals(TypeDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 carries its own id, and the type id is passed on from this screen's BIZ_ID extra.
        assertEquals("102", next.getStringExtra("BIZ_ID"));
        assertEquals("1", next.getStringExtra("BIZ_TYPE_ID"));
        assertEquals("Graphic Design", next.getStringExtra("BIZ_NAME"));
    }

    @Test
    public void detailsPageThroughTheTypesBusinessesWithButtonsByTheirFlags() throws Exception {
        TypeDetailsActivity details = launch(TypeDetailsActivity.class,
                "BIZ_ID", "102", "BIZ_TYPE_ID", "1", "BIZ_NAME", "Graphic Design");
        assertEquals("Graphic Design", details.getActionBar().getTitle());
        assertTrue(page(details).contains("fixed-price logo packages"));
        WebSettings settings = ((WebView) details.findViewById(R.id.webview1)).getSettings();
        assertFalse(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowFileAccess());
        // The two buttons follow the business's two link flags; 102 has a registration link but no
        // video, so only vid1 shows.
        assertEquals(View.GONE, details.findViewById(R.id.vid).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.vid1).getVisibility());

        details.findViewById(R.id.vid1).performClick();
        Intent register = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertEquals("http://register.example/designers", register.getDataString());

        details.findViewById(R.id.nextbtn).performClick();
        Launch.settle();
        assertEquals("Freelance Writing", details.getActionBar().getTitle());
        // The two prev taps are settled together: from Freelance Writing they step back past
        // Graphic Design to Data Entry, so the paging order is Data Entry, Graphic Design,
        // Freelance Writing.
        details.findViewById(R.id.prevbtn).performClick();
        details.findViewById(R.id.prevbtn).performClick();
        Launch.settle();
        assertEquals("Data Entry", details.getActionBar().getTitle());
        // One next from Data Entry lands back on 102, the page the screen opened on.
        details.findViewById(R.id.nextbtn).performClick();
        Launch.settle();
        assertEquals("Graphic Design", details.getActionBar().getTitle());

        // vid is GONE here, but performClick still runs its listener; after paging back, the video
        // screen must get 102, the current business's id.
        details.findViewById(R.id.vid).performClick();
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals(YoutubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("102", video.getStringExtra("BIZ_ID"));
    }

    @Test
    public void aRegistrationLinkThatHasItsSchemeOpensAsItIs() throws Exception {
        changeData("register.example/designers", "http://register.example/designers");
        TypeDetailsActivity details = launch(TypeDetailsActivity.class,
                "BIZ_ID", "102", "BIZ_TYPE_ID", "1", "BIZ_NAME", "Graphic Design");
        details.findViewById(R.id.vid1).performClick();
        assertEquals("http://register.example/designers", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTypeOrBusinessWithoutADescriptionStillGetsItsRow() throws Exception {
        changeData("Teach a subject you master over video calls.", "");
        BusinessTypeActivity types = launch(BusinessTypeActivity.class);
        // An empty description must not drop the row: there are still three rows, and the name
        // still starts its text.
        assertEquals(3, rows(types));
        assertTrue(rowText(types, 2).getText().toString().startsWith("Online Tutoring"));

        changeData("Simple typing work from home.", "");
        // Only BIZ_ID is given, so the screen must fill its rows without the name or description
        // extras.
        BusinessByTypeActivity businesses = launch(BusinessByTypeActivity.class, "BIZ_ID", "1");
        assertEquals(3, rows(businesses));
        assertTrue(rowText(businesses, 2).getText().toString().startsWith("Data Entry"));
    }

    @Test
    public void videoFlagShowsTheVideoButtonAndTheVideoScreenLoadsTheLink() throws Exception {
        TypeDetailsActivity details = launch(TypeDetailsActivity.class,
                "BIZ_ID", "103", "BIZ_TYPE_ID", "1", "BIZ_NAME", "Data Entry");
        // Business 103 has the opposite flags to 102: a video link and no registration link.
        assertEquals(View.VISIBLE, details.findViewById(R.id.vid).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.vid1).getVisibility());

        YoutubeVideoActivity video = launch(YoutubeVideoActivity.class, "BIZ_ID", "101");
        WebView web = (WebView) video.findViewById(R.id.webview1);
        // The exact URL is checked, so the video screen must load the embed link it is given,
        // unchanged.
        assertEquals("https://www.youtube.com/embed/writing101", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    /**
     * Only TableRow children count, so any header or divider views placed directly in the table
     * are skipped.
     */
    static int rows(android.app.Activity activity) {
        TableLayout table = (TableLayout) activity.findViewById(R.id.TableLayout01);
        int rows = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            rows += table.getChildAt(i) instanceof TableRow ? 1 : 0;
        }
        return rows;
    }

    /**
     * This returns the last child of the matching row cast to TextView; an index past the last row
     * gives null.
     */
    static TextView rowText(android.app.Activity activity, int index) {
        TableLayout table = (TableLayout) activity.findViewById(R.id.TableLayout01);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Short-circuiting means index drops only on a TableRow; for index 1, the first row
            // turns 1 into 0 and the second row matches.
            if (table.getChildAt(i) instanceof TableRow && index-- == 0) {
                ViewGroup row = (ViewGroup) table.getChildAt(i);
                return (TextView) row.getChildAt(row.getChildCount() - 1);
            }
        }
        return null;
    }
}
