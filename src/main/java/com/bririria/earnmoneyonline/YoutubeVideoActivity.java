/*
 * Plays a business's video in a web view. It asks the server for the link belonging to the
 * business in the BIZ_ID extra and loads whatever link comes back. The web view is set up before
 * the request, with JavaScript on and a WebViewClient, so pages open inside it rather than in
 * another app. VideoLinkTask fetches the reply in the background and loads it on the main thread.
 */
package com.bririria.earnmoneyonline;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class YoutubeVideoActivity extends AppCompatActivity {

    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);
        web = (WebView) findViewById(R.id.webview1);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());

        if (AppStatus.getInstance(this).isOnline()) {
            String bizId = getIntent().getStringExtra("BIZ_ID");
            new VideoLinkTask().execute(
                    "http://appserver.example/workwith/pulldata/business/getVideoLink.jsp?id=" + bizId);
        } else {
            Toast.makeText(this, "You Are NOT Online! Please Check Your Internet Connectivity!",
                    Toast.LENGTH_LONG).show();
        }
    }

    private class VideoLinkTask extends AsyncTask<String, Integer, String> {
        /**
         * Accumulates the body; lines are joined without their breaks.
         */
        String text = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    text += line;
                }
                br.close();
            } catch (Exception e) {
                // Failures are only logged, and the partial or empty text still goes on to
                // onPostExecute.
                e.printStackTrace();
            }
            return text;
        }

        @Override
        protected void onPostExecute(String result) {
            // Whitespace around the link is trimmed, and an empty or blank reply leaves the web
            // view untouched.
            if (result != null && result.trim().length() > 0) {
                web.loadUrl(result.trim());
            }
        }
    }
}
