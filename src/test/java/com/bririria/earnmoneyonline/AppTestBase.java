/*
 * Shared setup for the Robolectric tests. One AppServer per test class serves a temporary data
 * file, and every test starts from the unchanged stub data. changeData lets a test swap one piece
 * of that data. The static helpers launch an activity with string extras and read back what it
 * started, what it loaded into its web view, or what it showed as a toast.
 */
package com.bririria.earnmoneyonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import appserver.AppServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Runs the server stand-in on a copy of its data file, which a test may change. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String OFFLINE = "You Are NOT Online! Please Check Your Internet Connectivity!";
    static AppServer server;
    static File data;
    static String original;

    @BeforeClass
    public static void startServer() throws IOException {
        File dir = Files.createTempDirectory("appserver").toFile();
        Files.copy(Paths.get("stubs/server/profile.png"), dir.toPath().resolve("profile.png"));
        data = new File(dir, "data.txt");
        original = new String(Files.readAllBytes(Paths.get("stubs/server/data.txt")), StandardCharsets.UTF_8);
        server = new AppServer(data, 80).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void restoreData() throws IOException {
        Launch.countTasks();
        // Replacing original with itself writes the stub text back unchanged, undoing whatever the
        // previous test changed.
        changeData(original, original);
    }

    static void changeData(String from, String to) throws IOException {
        // Each change starts from the stub text, not from the current file, so two calls don't
        // combine and only the last one takes effect. If from is not found, the stub is written
        // unchanged.
        Files.write(data.toPath(), original.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    static <T extends Activity> T launch(Class<T> type, String... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as name and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Launch.settle();
        return activity;
    }

    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its short class name, such as .StartActivity. An implicit one
        // gives its action, such as the chooser action. No started activity gives null.
        return next == null ? null : next.getComponent() == null ? next.getAction()
                : next.getComponent().getShortClassName();
    }

    static String page(Activity activity) {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview1));
        return web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
