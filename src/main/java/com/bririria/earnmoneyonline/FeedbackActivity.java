/*
 * Sends the user's typed feedback to the backend as a form POST, together with the device's
 * Android ID. The send button trims the text, refuses empty input with a toast, checks
 * connectivity through AppStatus and only then starts SaveFeedbackTask. The task posts on a
 * background thread. Back on the main thread, it closes the screen after a thank-you toast, or
 * keeps it open with the not-online toast if the request threw.
 */
package com.bririria.earnmoneyonline;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends AppCompatActivity {

    EditText feedbackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackText = (EditText) findViewById(R.id.feedback_text);
        Button sendBtn = (Button) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it is refused like a
                // blank box.
                String feedback = feedbackText.getText().toString().trim();
                if ("".equals(feedback)) {
                    Toast.makeText(FeedbackActivity.this, "Please write your feedback first.",
                            Toast.LENGTH_LONG).show();
                } else if (AppStatus.getInstance(FeedbackActivity.this).isOnline()) {
                    // The trimmed text is what gets sent. Each click starts a new task, so
                    // repeated clicks before the screen closes can post more than once.
                    new SaveFeedbackTask().execute(feedback);
                } else {
                    Toast.makeText(FeedbackActivity.this,
                            "You Are NOT Online! Please Check Your Internet Connectivity!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private class SaveFeedbackTask extends AsyncTask<String, Integer, Boolean> {

        private final String USER_AGENT = "Mozilla/5.0";

        protected Boolean doInBackground(String... arg0) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("http://backend.example/workwith/pulldata/business/saveFeedback.jsp");
                post.setHeader("User-Agent", USER_AGENT);

                // The fields are named feedback and deviceId and are URL-encoded into the request
                // body.
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("feedback", arg0[0]));
                String deviceID = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                urlParameters.add(new BasicNameValuePair("deviceId", deviceID));
                post.setEntity(new UrlEncodedFormEntity(urlParameters));

                // The response is never read, so any request that completes counts as sent,
                // whatever its status code.
                client.execute(post);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean sent) {
            // On success the activity finishes; on failure the typed text stays in the box for
            // another try.
            if (sent) {
                Toast.makeText(FeedbackActivity.this, "Thank you for your feedback!",
                        Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(FeedbackActivity.this,
                        "You Are NOT Online! Please Check Your Internet Connectivity!",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
