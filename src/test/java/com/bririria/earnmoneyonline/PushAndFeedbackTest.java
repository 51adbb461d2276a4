/*
 * Checks push registration and feedback against the posts the server records. BusinessTypeActivity
 * clears notifications and a new token is posted once with the device ID. A stored token whose
 * post failed is sent at the next start, and feedback is posted only when it is not empty. Counts
 * taken before each action keep the checks independent of earlier posts to the same page.
 */
package com.bririria.earnmoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushAndFeedbackTest extends AppTestBase {

    static final String SAVE_REG_ID = "saveFBRegId_EarnMoneyOnline.jsp";

    @Test
    public void typesScreenClearsNotificationsPostsANewTokenOnceSubscribesGlobalAndToastsMessages() throws Exception {
        // Fixing ANDROID_ID lets the posted deviceId be compared with a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-7");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification that the types screen must remove when it launches.
        notifications.notify(1, new Notification());
        launch(BusinessTypeActivity.class);
        assertEquals(0, shadowOf(notifications).size());
        int before = server.posted(SAVE_REG_ID).size();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The service itself only stores and broadcasts the token, so the post and the topic
        // subscription checked below must come from whatever receives registrationComplete.
        service.onNewToken("token-1");
        Launch.settle();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("global"));
        Map<String, String> post = server.posted(SAVE_REG_ID).get(before);
        assertEquals("token-1", post.get("regid"));
        assertEquals("device-7", post.get("deviceId"));

        service.onNewToken("token-2");
        Launch.settle();
        launch(BusinessTypeActivity.class);
        // After a second token and another launch, the count is still only one above the starting
        // count, so neither step posted again.
        assertEquals(before + 1, server.posted(SAVE_REG_ID).size());

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "New business added")));
        Launch.settle();
        // The broadcast message must reach the screen as a toast with this prefix.
        assertEquals("Push notification: New business added", toast());
    }

    @Test
    public void aRegistrationIdWhosePostFailedIsPostedAtTheNextStart() throws Exception {
        // Stores a token in preferences that was never posted.
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).edit()
                .putString("regId", "token-3").commit();
        int before = server.posted(SAVE_REG_ID).size();
        // With the server down, this launch's post fails. The finally block restarts the server
        // even if the launch throws.
        server.stop();
        try {
            launch(BusinessTypeActivity.class);
        } finally {
            server.start();
        }
        launch(BusinessTypeActivity.class);
        assertEquals(before + 1, server.posted(SAVE_REG_ID).size());
        // The next launch posts the stored token exactly once.
        assertEquals("token-3", server.posted(SAVE_REG_ID).get(before).get("regid"));
    }

    @Test
    public void feedbackIsPostedWithTheDeviceIdAndAnEmptyOneIsRefused() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-7");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        int before = server.posted("saveFeedback.jsp").size();
        feedback.findViewById(R.id.send_btn).performClick();
        Launch.settle();
        // Clicking send with an empty box must post nothing and keep the screen open.
        assertEquals(before, server.posted("saveFeedback.jsp").size());
        assertEquals("Please write your feedback first.", toast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("More tutoring ideas, please");
        feedback.findViewById(R.id.send_btn).performClick();
        Launch.settle();
        Map<String, String> post = server.posted("saveFeedback.jsp").get(before);
        assertEquals("More tutoring ideas, please", post.get("feedback"));
        assertEquals("device-7", post.get("deviceId"));
        // A successful post closes the screen.
        assertTrue(feedback.isFinishing());
    }
}
