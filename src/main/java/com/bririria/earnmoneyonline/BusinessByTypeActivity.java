/*
 * Lists the businesses of one type, given by the BIZ_ID extra, as tappable rows. onCreate fills
 * the action bar from the BIZ_NAME and BIZ_DESC extras. When online it starts BackTask with the
 * type's URL; otherwise it only shows a toast. BackTask reads the whole response on a background
 * thread. On the main thread it then splits the response into records, adds one styled row per
 * record and hides the progress bar. Tapping a row opens TypeDetailsActivity with that business's
 * id and name and this screen's type id.
 */
package com.bririria.earnmoneyonline;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BusinessByTypeActivity extends AppCompatActivity {

    ProgressBar progressBar;
    /**
     * The row click handlers read this, so it is set in onCreate before BackTask starts. A missing
     * BIZ_ID leaves it null, and string concatenation then puts the text null into the URL.
     */
    String bizTypeId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_by_type);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        bizTypeId = getIntent().getStringExtra("BIZ_ID");
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getIntent().getStringExtra("BIZ_NAME"));
        ab.setSubtitle(getIntent().getStringExtra("BIZ_DESC"));

        // When offline no task runs, so the table stays empty and the progress bar is not hidden
        // by this screen.
        if (AppStatus.getInstance(this).isOnline()) {
            new BackTask().execute(
                    "http://appserver.example/workwith/pulldata/business/businessbytype.jsp?uid=14&id=" + bizTypeId);
        } else {
            Toast.makeText(this, "You Are NOT Online! Please Check Your Internet Connectivity!",
                    Toast.LENGTH_LONG).show();
        }
    }

    private class BackTask extends AsyncTask<String, Integer, String> {
        /**
         * Collects the body across readLine calls without the line breaks, so lines are joined
         * directly.
         */
        String text = "";

        protected String doInBackground(String... arg0) {
            try {
                URL url = new URL(arg0[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    text += line;
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        }

        protected void onPostExecute(String result) {
            TableLayout table = (TableLayout) findViewById(R.id.TableLayout01);
            // An empty result adds no rows but still reaches the progress bar step below.
            if (result != null && !"".equals(result)) {
                // records are separated by "#nmpsp", fields within a record by "nmpsp---"
                for (String record : result.split("#nmpsp")) {
                    // The -1 limit keeps trailing empty fields. For example, 7nmpsp---Blogging
                    // nmpsp--- gives three fields, the last one empty, and shows with a blank
                    // description. A record with fewer than three fields, such as an empty leading
                    // one, is skipped. Fields after the third are ignored.
                    String[] sa = record.split("nmpsp---", -1);
                    if (sa.length < 3) {
                        continue;
                    }
                    // These are final copies so that each row's click listener captures its own id
                    // and name.
                    final String bizId = sa[0];
                    final String bizName = sa[1];

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // The name is black and followed by a blank line; the description is grey and
                    // sits below it.
                    SpannableString title = new SpannableString(bizName + "\n\n");
                    title.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, title.length(), 0);
                    SpannableString desc = new SpannableString(sa[2] + "\n");
                    desc.setSpan(new ForegroundColorSpan(Color.parseColor("#8c8a8a")), 0, desc.length(), 0);
                    builder.append(title);
                    builder.append(desc);

                    TextView bizText = new TextView(BusinessByTypeActivity.this);
                    bizText.setText(builder, TextView.BufferType.SPANNABLE);
                    bizText.setPadding(24, 24, 24, 24);
                    bizText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Passes the tapped business's id and name together with the type id
                            // this screen was opened with.
                            Intent i = new Intent(getApplicationContext(), TypeDetailsActivity.class);
                            i.putExtra("BIZ_ID", bizId);
                            i.putExtra("BIZ_TYPE_ID", bizTypeId);
                            i.putExtra("BIZ_NAME", bizName);
                            startActivity(i);
                        }
                    });

                    TableRow row = new TableRow(BusinessByTypeActivity.this);
                    row.setBackgroundResource(R.drawable.bizdiv);
                    row.addView(bizText);
                    table.addView(row);
                }
            }
            // This runs whether or not any rows were added.
            progressBar.setVisibility(View.GONE);
        }
    }
}
