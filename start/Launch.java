// The start: runs the app under Robolectric, its host here, as Android does. It starts the server
// stand-in, launches the manifest's launcher activity (or the one named by -Dactivity=NAME, as
// `am start` would), lets its pages load, prints the action bar's title and subtitle and the text the
// screen shows (web view content included), and writes a PNG of the screen to target/NAME.png.
// Run it with: mvn -B -q test -Dtest=Launch [-Dactivity=StartActivity]
package com.bririria.earnmoneyonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import appserver.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Tasks handed to the executor and not yet finished; settle() returns early only once this is
     * zero.
     */
    private static final AtomicInteger running = new AtomicInteger();

    /** Runs the app's AsyncTasks on real threads, in order as Android does, counted for settle(). */
    public static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted on submission, before the task is queued, so settle() can't see zero while a
            // task still waits.
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    /** Waits for the app's AsyncTasks and runs what they post to the main looper. */
    public static void settle() throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds; after that it returns without failing
        // even if tasks still run.
        for (int i = 0; i < 1000; i++) {
            // Idle first: results posted to the main looper may start further tasks, so both the
            // counter and the looper are checked after it.
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        // Must come before the activity is built so the tasks its setup starts are counted.
        countTasks();
        // Stopped in finally so port 80 is released even when the launch fails.
        AppServer server = new AppServer(new File("stubs/server/data.txt"), 80).start();
        try {
            String app = RuntimeEnvironment.getApplication().getPackageName();
            String name = System.getProperty("activity", "");
            // With no -Dactivity the manifest's launcher is used; a name is taken relative to the
            // app package, so StartActivity becomes that package plus ".StartActivity".
            Intent intent = name.isEmpty()
                    ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app)
                    : new Intent().setClassName(app, app + "." + name);
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== " + type.getSimpleName());
            if (activity.getActionBar() != null) {
                System.out.println("title: " + activity.getActionBar().getTitle());
                System.out.println("subtitle: " + activity.getActionBar().getSubtitle());
            }
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Only one started intent is printed, the earliest still queued.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next.getComponent().getShortClassName());
            }
            View screen = activity.getWindow().getDecorView();
            // Needs the decor view laid out by setup(); createBitmap rejects a zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target", type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView prints nothing and, not being a ViewGroup, has no children to visit.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText().toString().replace("\n", " / "));
        } else if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // Loaded HTML wins over the last URL. Tags become spaces and whitespace collapses, so
            // "<h2>Help</h2>\n<p>Hi</p>" prints "Help Hi".
            if (web.getLastLoadDataWithBaseURL() != null) {
                System.out.println("web: " + web.getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ")
                        .replaceAll("\\s+", " ").trim());
            } else if (web.getLastLoadedUrl() != null) {
                System.out.println("web: " + web.getLastLoadedUrl());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
