/*
 * Shows a table of business types loaded from a backend, where each row opens
 * BusinessByTypeActivity with that row's id, name and description. onCreate sets up the toolbar,
 * ad, drawer and a local broadcast receiver for Firebase events, then, when online, starts
 * BackTask for the list and HeaderProfile for the drawer header. Both tasks read the whole
 * response on a background thread and build views in onPostExecute; records are split on "#nmpsp"
 * and fields on "nmpsp---". displayFirebaseRegId uploads the stored registration id through
 * SaveRegIdTask, which sets a flag in "SPPrefs" only after the post completes, so later calls skip
 * the upload. onResume registers the receiver and onPause unregisters it, so it only receives
 * broadcasts while the activity is in the foreground.
 */
package com.bririria.earnmoneyonline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bririria.earnmoneyonline.util.NotificationUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own NavigationView listener, so every drawer menu tap set up in onCreate is handled
 * by onNavigationItemSelected.
 */
public class BusinessTypeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private AdView mAdView;
    private DrawerLayout mDrawerLayout;
    ProgressBar progressBar;
    ProgressDialog pd3;
    TextView todaydate;
    ProgressDialog pd;
    ProgressDialog pd1;
    ProgressDialog pd2;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    /**
     * "SPPrefs" holds the FIREBASE_REG_ID sent flag and "ah_firebase" holds the regId itself; both
     * are assigned in onCreate before displayFirebaseRegId first reads them.
     */
    SharedPreferences sharedpreferences,sharedpreferencesFB;

    /**
     * Created in onCreate, registered for two actions in onResume and removed in onPause, so it
     * only receives broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    final Activity activity = this;
    String shareText;
    Bitmap Imagebitmap;
    /**
     * Set to this in onCreate before any task starts, because the tasks' callbacks use it to build
     * table rows and dialogs.
     */
    Activity context;

    private WebView webView;
    private static final int FILECHOOSER_RESULTCODE = 2888;
    private ValueCallback<Uri> mUploadMessage;
    public Uri imageUri;
    private Uri mCapturedImageURI = null;
    String webViewUrl="";
    /**
     * Pixel sizes written into the ImageView layout params: 80 by ImageLoaderClass, 135 by
     * ImageLoaderClassGen.
     */
    private int imageHeight = 80;
    private int imageWidth = 80;
    private int imageHeight1 = 135;
    private int imageWidth1 = 135;

    NavigationView navigationView=null;

    /**
     * Working copies filled by displayFirebaseRegId: the stored id and the sent flag read from the
     * two preference files.
     */
    String savedRegId="", FBRegIdSaved="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_type);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // These two must be assigned before the displayFirebaseRegId call below, which reads both
        // without null checks.
        sharedpreferences=getSharedPreferences("SPPrefs", Context.MODE_PRIVATE);
        sharedpreferencesFB=getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

        // One receiver serves both actions registered in onResume; the action string picks the
        // branch, and any other action is ignored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Re-runs the one-time upload check, since a new id may have just been stored.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                }
            }
        };
        // Also checked at startup so an id stored before this activity opened, but never sent, is
        // uploaded now.
        displayFirebaseRegId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        context = this;

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        int color = Color.parseColor("#ced7df");
        // MULTIPLY blends the spinner's own colours with this grey, tinting it without replacing
        // its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // Build.VERSION.SDK is a string, so it is parsed to an int before comparing with the
        // Honeycomb code.
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB){
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Earn Money Online");
            ab.setSubtitle("Types of Business");

        }

        // The list and the header requests run in parallel. The catch only covers errors raised
        // while starting the tasks; network failures are caught inside doInBackground and come
        // back as empty text. When offline, only the toast appears, so neither the table nor the
        // drawer header is built.
        if (AppStatus.getInstance(BusinessTypeActivity.this).isOnline()) {
            try {
                String url = "http://backend.example/workwith/pulldata/business/businesstypes.jsp?uid=14";
                // An AsyncTask instance can run only once, so each request uses a fresh instance.
                BackTask bt = new BackTask();
                bt.execute(url);

                String url1 = "http://backend.example/workwith/pulldata/business/headerProfile.jsp?uid=14";
                HeaderProfile hdpf=new HeaderProfile();
                hdpf.execute(url1);

            } catch (Exception e) {
                Toast.makeText(BusinessTypeActivity.this,"You Are NOT Online! Please Check Your Internet Connectivity!",
                        Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(BusinessTypeActivity.this,"You Are NOT Online! Please Check Your Internet Connectivity!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the id from "ah_firebase", which is null when none is stored. If the SPPrefs flag is
     * still empty, it reads the id again with "" as default and starts SaveRegIdTask for a
     * non-blank id. Example: flag "" and id "abc" posts "abc"; flag "true" posts nothing. The flag
     * is written only when the task finishes, so a second call before that, such as from the
     * receiver, starts another post.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e("IDD", "Firebase reg id: " + regId);

        // send the registration id to the server only once
        FBRegIdSaved = sharedpreferences.getString("FIREBASE_REG_ID", "");

        if("".equals(FBRegIdSaved)) {
            savedRegId=sharedpreferencesFB.getString("regId", "");
            // The trim check also rejects an id made only of whitespace.
            if(savedRegId!=null && !"".equals(savedRegId) && savedRegId.trim().length()>0) {
                SaveRegIdTask enterTask = new SaveRegIdTask();
                enterTask.execute(savedRegId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.welcome, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent i=new Intent(getApplicationContext(),SettingsActivity.class);
            startActivity(i);
            finish();
        }else if(id == R.id.action_intro){

            PrefManager prefManager=new PrefManager(getApplicationContext());

            prefManager.setFirstTimeLaunch(true);
            Intent i=new Intent(getApplicationContext(),WelcomesActivity.class);
            startActivity(i);
            finish();
        }else if(id == R.id.action_share){
            String shareBody = "Hi,\n\n"
                    + "Earning Money from Online is not difficult if you get proper information on time." +
                    "Install this App and know how to earn money from Online with or without investment.\n\n" +
                    "https://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
            // createChooser makes the system show a picker every time instead of reusing a default
            // sharing app.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Complete Action to Share");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Complete Action to Share"));
        }else{
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            Intent i=new Intent(getApplicationContext(),StartActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_gallery) {
            Intent i=new Intent(getApplicationContext(),BusinessTypeActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_slideshow) {
            Intent i=new Intent(getApplicationContext(),ContactActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_manage) {
            Intent i=new Intent(getApplicationContext(),SettingsActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_share) {
            String shareBody = "Hi,\n\n"
                    + "Earning Money from Online is not difficult if you get proper information on time." +
                    "Install this App and know how to earn money from Online with or without investment.\n\n" +
                    "https://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Complete Action to Share");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Complete Action to Share"));
        } else if (id == R.id.nav_send) {
            Intent i=new Intent(getApplicationContext(),FeedbackActivity.class);
            startActivity(i);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows the spinner, downloads the list as one string, then appends one separator and one row
     * to TableLayout01 for each parsed record, and hides the spinner whether or not anything was
     * parsed.
     */
    private class BackTask extends AsyncTask<String, Integer, String> {

        /**
         * Accumulates the body across readLine calls; it stays "" if the connection fails before
         * any line is read.
         */
        String text = "";
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... arg0) {
            HttpURLConnection con = null;
            try {
                URL url = new URL(arg0[0]);
                con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = br.readLine()) != null) {
                    // readLine strips line terminators and none are added back, so "a\nb" becomes
                    // "ab"; records must be marked by the text separators, not by newlines.
                    text += line;
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return text;
        }

        protected void onPostExecute(String result) {
            // An empty result skips row building, but the spinner is still hidden at the end.
            if(result!=null && !"".equals(result)) {
                List<List<String>> value = getValueInListOfList(result);

                for (int i = 0; i < value.size(); i++) {
                    String color = "";
                    if (i % 2 == 0)
                    {
                        color = "#FFFFFF";
                    } else {
                        color = "#FFFFFF";
                    }

                    // Each parsed entry is exactly [id, name, description]; the parser drops
                    // shorter records. The values are final so the click listener below can
                    // capture them.
                    final String catId = value.get(i).get(0);
                    final String catName = value.get(i).get(1);
                    final String bizdesc = value.get(i).get(2);

                    TableLayout table = (TableLayout)findViewById(R.id.TableLayout01);

                    TableRow.LayoutParams params=new TableRow.LayoutParams();
                    // The text cell spans seven columns and the icon one, so the text takes most
                    // of the row width.
                    params.span=7;

                    TableRow.LayoutParams paramsImg=new TableRow.LayoutParams();
                    paramsImg.span=1;

                    table.setShrinkAllColumns(true);
                    table.setStretchAllColumns(true);
                    table.setPadding(2, 2, 2, 2);

                    // The colour set here is replaced by the drawable set a few lines below, which
                    // is the background that shows.
                    TableRow row1 = new TableRow(context);
                    row1.setBackgroundColor(Color.parseColor(color));
                    row1.setGravity(Gravity.CENTER_HORIZONTAL);

                    table.setColumnStretchable(2, true);
                    row1.setBackgroundColor(Color.parseColor(color));

                    TableLayout.LayoutParams tableRowParams=
                            new TableLayout.LayoutParams
                                    (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                    int leftMargin=9;
                    int topMargin=9;
                    int rightMargin=9;
                    int bottomMargin=9;

                    tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    row1.setLayoutParams(tableRowParams);
                    // Called last, so this drawable wins over both setBackgroundColor calls on the
                    // row.
                    row1.setBackgroundResource(R.drawable.bizdiv);

                    ImageView imageView = new ImageView(context);

                    row1.setGravity(Gravity.CENTER);
                    imageView.setImageBitmap(BitmapFactory
                            .decodeResource(getResources(), R.drawable.biz1));
                    imageView.setBackgroundColor(0xAAAAAA);
                    row1.addView(imageView, paramsImg);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    // The two newlines leave a blank line between the black title and the grey
                    // description.
                    SpannableString title = new SpannableString(catName+"\n\n");
                    title.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0,
                            title.length(), 0);

                    // Each backslash followed by a newline becomes the platform line separator,
                    // and the appended "\n" ends the description with one line break.
                    SpannableString str2 = new SpannableString((bizdesc+"\n")
                            .replace("\\\n", System.getProperty("line.separator")));
                    str2.setSpan(new ForegroundColorSpan(Color.parseColor("#8c8a8a")),
                            0, str2.length(), 0);

                    builder.append(title);
                    builder.append(str2);

                    final TextView bizText = new TextView(context);

                    bizText.setText(builder, TextView.BufferType.SPANNABLE);

                    // Tapping the text, not the icon, opens the detail screen with the three
                    // values as BIZ_ID, BIZ_NAME and BIZ_DESC.
                    bizText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            //Calling intent
                            Intent i=new Intent(getApplicationContext(),BusinessByTypeActivity.class);
                            i.putExtra("BIZ_ID",catId);
                            i.putExtra("BIZ_NAME",catName);
                            i.putExtra("BIZ_DESC",bizdesc);
                            startActivity(i);

                        }
                    });

                    row1.addView(bizText, params);

                    // View Separator view
                    View line = new View(context);
                    // A one-pixel full-width line, added before each row so every record is
                    // preceded by a divider.
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(Color.parseColor("#f0f0f0"));

                    // With three records the table gets line, row, line, row, line, row, appended
                    // after any children it already had.
                    table.addView(line);
                    table.addView(row1, tableRowParams);
                }
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the drawer header data and inflates nav_header_welcome once per run, choosing the
     * default header or the server data. pd1 is shared with ShareTask, and onPostExecute dismisses
     * whichever dialog that field holds at the time.
     */
    private class HeaderProfile extends AsyncTask<String, Integer, String> {
        String text = "";

        protected void onPreExecute() {
            super.onPreExecute();
            pd1 = new ProgressDialog(context);
            pd1.setTitle("Loading");
            pd1.setMessage("Please Wait...");
            pd1.setCancelable(true);
            pd1.setIndeterminate(false);
        }

        protected String doInBackground(String... arg0) {
            HttpURLConnection con = null;
            try {
                URL url = new URL(arg0[0]);
                con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = br.readLine()) != null) {
                    text += line;
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return text;
        }

        protected void onPostExecute(String result) {
            if (pd1 != null) {
                pd1.dismiss();
            }

            // Falls back to the app name and the user drawable when the body is blank or has fewer
            // than three fields; for example, "pic.pngnmpsp---Name" splits into two parts and
            // takes this branch.
            if(result == null || "".equals(result.trim()) || result.split("nmpsp---", -1).length < 3){
                // inflateHeaderView adds a new header on each call, so each branch inflates
                // exactly once.
                View hView = navigationView.inflateHeaderView(R.layout.nav_header_welcome);
                ImageView imgvw=(ImageView)hView.findViewById(R.id.imageView);


                String text1 = "Earn Money Online";
                String text2 = "";

                TextView tv = (TextView)hView.findViewById(R.id.textView1);
                TextView tvbelow = (TextView)hView.findViewById(R.id.textView);

                imgvw.setBackgroundDrawable(getResources().
                        getDrawable(R.drawable.user));

                tv.setText(text1);
                tvbelow.setText(text2);

            }else {

                // The limit of -1 keeps trailing empty fields, so "p.pngnmpsp---Namenmpsp---"
                // yields three parts with an empty third. The check above already ensured at least
                // three parts, so indexes 0 to 2 exist.
                String[] sa = result.split("nmpsp---", -1);
                Log.e("********length: ", String.valueOf(sa.length));
                if (sa.length>0) {
                    View hView = navigationView.inflateHeaderView(R.layout.nav_header_welcome);
                    ImageView imgvw = (ImageView) hView.findViewById(R.id.imageView);

                    String picName = sa[0];
                    String text1 = sa[1];
                    String text2 = sa[2];

                    // With a picture name, the image loads asynchronously and both texts are set.
                    // Without one, only the default image is set and the two text views keep their
                    // layout values.
                    if (picName != null && !picName.equals("")) {
                        // The ImageView is passed as the second parameter, and the loader sets the
                        // bitmap on it once the download finishes.
                        new ImageLoaderClassGen()
                                .execute("http://backend.example/android/workwith/biztype/" + picName, imgvw);


                        TextView tv = (TextView) hView.findViewById(R.id.textView1);
                        TextView tvbelow = (TextView) hView.findViewById(R.id.textView);

                        tv.setText(text1);
                        tvbelow.setText(text2);
                    } else {
                        imgvw.setBackgroundDrawable(getResources().
                                getDrawable(R.drawable.user));
                    }
                }
            }
        }
    }

    /**
     * Downloads a bitmap from params[0] and shows it in the ImageView given as params[1], sized
     * 135 by 135. im is assigned only after the stream is decoded and closed, so any exception
     * leaves im null and onPostExecute does nothing.
     */
    private class ImageLoaderClassGen extends AsyncTask<Object, String, Bitmap> {

        Bitmap bm = null;
        ProgressDialog pd2;
        ImageView im;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            try {
                InputStream in = (InputStream) new URL(
                        (String) params[0]).getContent();
                // decodeStream returns null for data it cannot decode, which the null check in
                // onPostExecute then skips.
                bm = BitmapFactory.decodeStream(in);
                in.close();
                im = (ImageView) params[1];

            } catch (Exception e) {
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            if (im != null && bm != null) {
                im.setImageBitmap(bm);

                // Writes the size into the view's existing layout params, so the view must already
                // have params; the header layout supplies them.
                im.getLayoutParams().width = imageWidth1;
                im.getLayoutParams().height = imageHeight1;

                im.setImageBitmap(image);
            }
        }
    }

    /**
     * Follows the same flow as ImageLoaderClassGen, but decodes straight from the URL content and
     * sizes the view 80 by 80.
     */
    private class ImageLoaderClass extends AsyncTask<Object, String, Bitmap> {

        Bitmap bm = null;
        ProgressDialog pd2;
        ImageView im;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            try {
                bm = BitmapFactory.decodeStream((InputStream) new URL(
                        (String) params[0]).getContent());
                im = (ImageView) params[1];

            } catch (Exception e) {
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            if (im != null && bm != null) {
                im.setImageBitmap(bm);

                im.getLayoutParams().width = imageWidth;
                im.getLayoutParams().height = imageHeight;

                im.setImageBitmap(image);
            }
        }
    }

    /**
     * Splits records on "#nmpsp" and fields on "nmpsp---", keeping the first three fields and
     * dropping records with fewer. Example:
     * "1nmpsp---Retailnmpsp---Shops#nmpsp2nmpsp---Onlinenmpsp---" gives
     * [["1","Retail","Shops"],["2","Online",""]]. Fields beyond the third are ignored.
     */
    private static List<List<String>> getValueInListOfList(String allFile) {
        List<List<String>> listFull = new ArrayList<List<String>>();
        // Without a limit, split drops trailing empty strings, and an empty leftover record splits
        // to one part, so it is skipped below.
        String[] strArray = allFile.split("#nmpsp");

        for (String s : strArray) {
            String sArray[] = s.split("nmpsp---", -1);
            if (sArray.length < 3) {
                continue;
            }
            List<String> list = new ArrayList<String>();

            list.add(sArray[0]);
            list.add(sArray[1]);
            list.add(sArray[2]);

            listFull.add(list);
        }
        return listFull;
    }

    /**
     * Counts the occurrences of c by testing the first character and recursing on the rest.
     * Example: count("aba",'a') is 1 + count("ba") = 1 + 0 + count("a") = 2. The recursion depth
     * equals the string length, and an empty string returns 0.
     */
    public static int count(String string, char c) {
        int count = 0;

        if(string.length()!=0) {
            if( string.charAt(0) == c) {
                count = 1;
            }

            count = count + count(string.substring(1), c);
        }
        return count;
    }

    /**
     * Builds an ARGB_8888 bitmap the same size as raw and clears it to transparent. It then draws
     * a black rounded rectangle with corner radius round and draws raw over the full rectangle
     * using the same paint.
     */
    public Bitmap roundCornerImage(Bitmap raw, float round){
        final int width = raw.getWidth();
        final int height = raw.getHeight();

        //create a bitmap for drawing outside of a View.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawARGB(0, 0, 0, 0);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#000000"));

        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, round, round, paint);
        canvas.drawBitmap(raw, rect, rect, paint);

        return result;
    }

    @Override
    public void onPause() {
        // The ad is paused and the receiver removed before super.onPause, mirroring the order in
        // onResume.
        if (mAdView != null) {
            mAdView.pause();
        }

        // unregister registration complete and push message receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy so it is released while the activity
        // still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Downloads text into shareText for use elsewhere; onPostExecute copies the text field, which
     * equals result.
     */
    private class ShareTask extends AsyncTask<String, Integer, String> {
        String text = "";

        protected void onPreExecute() {
            super.onPreExecute();
            pd1 = new ProgressDialog(context);
            pd1.setTitle("Loading");
            pd1.setMessage("Please Wait...");
            pd1.setCancelable(true);
            pd1.setIndeterminate(false);
        }

        protected String doInBackground(String... arg0) {
            try {
                URL url = new URL(arg0[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = br.readLine()) != null) {
                    text += line;
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (pd1 != null) {
                    pd1.dismiss();
                }
            }

            return text;
        }

        protected void onPostExecute(String result) {
            if (pd1 != null) {
                pd1.dismiss();
            }
            // On a failed request this stores "" or the partial body, not null.
            shareText=text;
        }
    }

    /**
     * Returns the trimmed value parsed as an int, or 10 on any failure, including null or
     * non-numeric input; " 42 " gives 42 and "abc" gives 10.
     */
    private int toInt(String value){
        int num=10;
        try{
            num=Integer.parseInt(value.trim());
        }catch(Exception e){}
        return num;
    }

    /**
     * Posts the id and the device id as a form and returns "true" whenever execute does not throw,
     * whatever HTTP status comes back. On an exception it returns "", the flag stays empty, and
     * the next displayFirebaseRegId call tries again.
     */
    private class SaveRegIdTask extends AsyncTask<String, Integer, String> {

        private final String USER_AGENT = "Mozilla/5.0";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {

            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("http://backend.example/workwith/pulldata/business/saveFBRegId_EarnMoneyOnline.jsp");

                // add header
                post.setHeader("User-Agent", USER_AGENT);

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                urlParameters.add(new BasicNameValuePair("regid", arg0[0]));

                // ANDROID_ID is sent alongside the registration id as the device identifier.
                String deviceID  = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                urlParameters.add(new BasicNameValuePair("deviceId", deviceID));

                post.setEntity(new UrlEncodedFormEntity(urlParameters));

                client.execute(post);
                return "true";

            } catch (Exception ex){
                ex.printStackTrace();
            }
            return "";
        }

        protected void onPostExecute(String result) {
            // marked as sent only once the post went through
            if ("true".equals(result)) {
                SharedPreferences.Editor editor=sharedpreferences.edit();
                editor.putString("FIREBASE_REG_ID", "true");
                editor.commit();
            }
        }
    }
}
