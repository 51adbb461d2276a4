/*
 * Shows a profile page inside a navigation-drawer screen. onCreate sets up the toolbar, drawer and
 * WebView, then, if AppStatus reports the device online, starts two background tasks. ParanTask
 * downloads an HTML page and loads it into the WebView. HeaderProfile downloads a delimited text
 * record, fills the drawer header from it and starts ImageLoaderClass to fetch the header picture.
 * The tasks rely on the fields pbar, web, context and navigationView, which onCreate assigns
 * before it calls execute, and their onPostExecute callbacks run on the UI thread.
 */
package com.bririria.earnmoneyonline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    final Activity activity = this;
    public Uri imageUri;
    private static final int FILECHOOSER_RESULTCODE = 2888;
    private ValueCallback<Uri> mUploadMessage;
    private Uri mCapturedImageURI = null;

    // nav drawer title
    private CharSequence mDrawerTitle;
    // used to store app title
    private CharSequence mTitle;
    // slide menu items
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private DrawerLayout mDrawerLayout;

    ProgressBar pbar;
    ProgressDialog pd1;
    WebView web;
    Activity context;
    String webViewUrl = "";

    //============================================================//
    //============= Starting Point of Program ====================//
    //============================================================//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home icon, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This must be assigned before HeaderProfile runs, because its onPostExecute inflates the
        // drawer header into this view.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        context = this;
        pbar = (ProgressBar)findViewById(R.id.progressBar1);
        // MULTIPLY tints the spinner's indeterminate drawable with this green without replacing
        // the drawable.
        int color = Color.parseColor("#075e54");
        pbar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        web = (WebView)findViewById(R.id.webview1);
        web.getSettings().setJavaScriptEnabled(false);
        web.getSettings().setLoadWithOverviewMode(true);
        web.setVerticalScrollBarEnabled(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(false);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        web.getSettings().setAllowFileAccess(false);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setOnLongClickListener(null);
		/* Enable Local Storage - HTML5. */
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setJavaScriptEnabled(false);
        web.setVerticalScrollBarEnabled(true);
        web.setScrollContainer(true);
        web.setLongClickable(true);
        // Returning true consumes every long press, so the page gets no text-selection or context
        // menu.
        web.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }

        });
        int currentapiVersion = Build.VERSION.SDK_INT;
        // getSupportActionBar returns the Toolbar installed by setSupportActionBar above, so it is
        // non-null here.
        if(currentapiVersion>=Build.VERSION_CODES.HONEYCOMB){
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Earn Money Online");
            ab.setSubtitle("About Us");
        }
        // Both requests go to fixed addresses with the same uid. The catch shows the same offline
        // toast as the else branch, so a failure to start the tasks looks the same to the user as
        // having no connection.
        if(AppStatus.getInstance(this).isOnline()){
            try {
                ParanTask pt= new ParanTask();
                pt.execute("http://appserver.example/workwith/pulldata/business/userProfile.jsp?uid=14");
                HeaderProfile headerProfile= new HeaderProfile();
                headerProfile.execute("http://appserver.example/workwith/pulldata/business/headerProfile.jsp?uid=14");
            }
            catch(Exception e){
                Toast.makeText(this,
                        "You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
            }
        }
        else{
            Toast.makeText(this,
                    "You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * A first Back press only closes an open drawer, and only a press with the drawer closed
     * leaves the activity.
     */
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.welcome, menu);
        return true;
    }

    /**
     * Settings and Intro call finish(), so this screen is dropped from the back stack, while Share
     * keeps it open beneath the chooser. Ids not handled here go to the superclass, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean returnBoolean = true;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent h= new Intent(getApplicationContext(),SettingsActivity.class);
            startActivity(h);
            finish();
        }
        else if(id==R.id.action_intro){
            PrefManager prefManager = new PrefManager(getApplicationContext());
            // The first-launch flag is set back to true before WelcomesActivity opens, so the
            // welcome screens can show again.
            prefManager.setFirstTimeLaunch(true);
            // Starting Welcome Screens
            startActivity(new Intent(getApplicationContext(), WelcomesActivity.class));
            finish();
        }
        else if(id==R.id.action_share){
            String shareBody = "Hi,\n\nEarning Money from Online is not difficult if you get proper information on time.Install this App and know how to earn money from Online with or without investment.\n\nhttps://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Complete Action to Share");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Complete Action to Share"));
        }
        else{
            returnBoolean = super.onOptionsItemSelected(item);
        }
        return returnBoolean;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_camera) {
            Intent home = new Intent(getApplicationContext(), StartActivity.class);
            startActivity(home);
        }
        else if (id == R.id.nav_gallery) {
            Intent profile = new Intent(getApplicationContext(), BusinessTypeActivity.class);
            startActivity(profile);
        }
        else if (id == R.id.nav_slideshow) {
            Intent topics = new Intent(getApplicationContext(), ContactActivity.class);
            startActivity(topics);
        }
        else if (id == R.id.nav_manage) {
            Intent setting = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(setting);
        }
        else if (id == R.id.nav_share) {
            String shareBody = "Hi,\n\nEarning Money from Online is not difficult if you get proper information on time.Install this App and know how to earn money from Online with or without investment.\n\nhttps://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Complete Action to Share");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Complete Action to Share"));
        }
        else if (id == R.id.nav_send) {
            Intent feed = new Intent(getApplicationContext(), FeedbackActivity.class);
            startActivity(feed);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Fetches the profile page body for the WebView. The returned list always holds exactly one
     * string, either the page text or the marker NETFAILURE.
     */
    private class ParanTask extends AsyncTask<String,Integer,List<String>> {
        List<String> result= new ArrayList<String>();
        String text="";
        String webdata="";
        String readData="";
        String shareData="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible while the
            // download runs. onPostExecute hides it again.
            pbar.setVisibility(View.VISIBLE);

        }
        @Override
        protected List<String> doInBackground(String... params) {
            URL url;
            HttpURLConnection con=null;
            HttpURLConnection con1=null;
            try {

                url = new URL(params[0]);
                con=(HttpURLConnection)url.openConnection();

                InputStream is = con.getInputStream();
                BufferedReader br= new BufferedReader(new InputStreamReader(is));
                String line;
                // readLine strips line endings, so the lines are joined with no separator. For
                // example, "<p>a" and "b</p>" become "<p>ab</p>". This is harmless for HTML but
                // merges any plain-text lines.
                while((line = br.readLine())!=null) {
                    text+=line;
                }
                br.close();
                result.add(text);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed connection or read still yields one element, so onPostExecute can spot
                // this marker and show the offline toast.
                result.add("NETFAILURE");
            }
            finally {
                // The finally block disconnects on both the success and the failure path.
                if (con != null) {
                    con.disconnect();
                }
                if (con1 != null) {
                    con1.disconnect();
                }
            }

            return result;
        }
        @Override
        protected void onPostExecute(List<String> result) {
            if(result!=null && result.size()>0){
                web.setWebViewClient(new WebViewClient());
                // The text is loaded even when it is an error page or the NETFAILURE marker. A
                // null base URL means relative links in the page have no base to resolve against.
                web.loadDataWithBaseURL(null, result.get(0), "text/html", "UTF-8",null);
                // Each branch searches the body for one marker string, such as a server
                // error-report heading or the NETFAILURE marker. Any match shows the same offline
                // toast, and the first match wins because the checks are chained with else-if.
                if(result.get(0).indexOf("Error report")>-1){
                    Toast.makeText(context,"You Are NOT Online! Please Check Your Internet Connectivity!",Toast.LENGTH_LONG).show();
                }
                else if(result.get(0).indexOf("Exception report")>-1){
                    Toast.makeText(context,"You Are NOT Online! Please Check Your Internet Connectivity!",Toast.LENGTH_LONG).show();
                }
                else if(result.get(0).indexOf("Service Temporarily Unavailable")>-1){
                    Toast.makeText(context,"You Are NOT Online! Please Check Your Internet Connectivity!",Toast.LENGTH_LONG).show();
                }
                else if(result.get(0).indexOf("Bad Gateway")>-1){
                    Toast.makeText(context,"You Are NOT Online! Please Check Your Internet Connectivity!",Toast.LENGTH_LONG).show();
                }
                else if(result.get(0).indexOf("NETFAILURE")>-1){
                    Toast.makeText(context,"You Are NOT Online! Please Check Your Internet Connectivity!",Toast.LENGTH_LONG).show();
                }
                else if(result.get(0).indexOf("MOCHAHOST")>-1){
                    Toast.makeText(context,"You Are NOT Online! Please Check Your Internet Connectivity!",Toast.LENGTH_LONG).show();
                }
            }

            pbar.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches one record for the drawer header and builds the header from it, or builds a default
     * header if the record is unusable.
     */
    private class HeaderProfile extends AsyncTask<String,Integer,String> {
        String text="";
        protected void onPreExecute() {
            super.onPreExecute();
            pd1= new ProgressDialog(context);
            pd1.setTitle("Loading");
            pd1.setMessage("Please Wait...");
            // The dialog is built and configured here, and onPostExecute dismisses it when it is
            // non-null.
            pd1.setCancelable(true);
            pd1.setIndeterminate(false);
        }
        @Override
        protected String doInBackground(String... params) {
            URL url;
            HttpURLConnection con=null;
            try {
                url = new URL(params[0]);
                con=(HttpURLConnection)url.openConnection();
                InputStream is = con.getInputStream();
                BufferedReader br= new BufferedReader(new InputStreamReader(is));
                String line;
                while((line = br.readLine())!=null) {
                    text+=line;
                }
                br.close();
            } catch (Exception e) {
                // On an exception, text keeps whatever lines were read before the failure, which
                // is often empty, so the empty case falls through to the default header.
                e.printStackTrace();
            }
            finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return text;
        }
        @Override
        protected void onPostExecute(String result) {
            if(pd1!=null){
                pd1.dismiss();
            }
            // The record must split into at least three fields: picture file name, title and
            // subtitle. The -1 limit keeps trailing empty fields. For example,
            // "p.pngnmpsp---Namenmpsp---" splits into ["p.png", "Name", ""], which has length 3
            // and an empty subtitle, while "p.pngnmpsp---Name" has length 2 and gets the default
            // header.
            if(result!=null && !"".equals(result.trim()) && result.split("nmpsp---", -1).length > 2){
                String[] sa=result.split("nmpsp---", -1);
                // inflateHeaderView adds a new header view each time it is called. Both branches
                // call it once per task run.
                View hView=navigationView.inflateHeaderView(R.layout.nav_header_welcome);
                ImageView imgvw = (ImageView) hView.findViewById(R.id.imageView);
                String picName = sa[0];
                String text1=sa[1];
                String text2=sa[2];
                // The image loads on its own task, so the texts below appear first and the picture
                // fills in later. The file name is appended to a fixed server path.
                new ImageLoaderClass().execute("http://appserver.example/android/workwith/biztype/" + picName, imgvw);
                TextView tv = (TextView) hView.findViewById(R.id.textView1);
                TextView tvbelow = (TextView) hView.findViewById(R.id.textView);
                tv.setText(text1);
                tvbelow.setText(text2);
            }
            else{
                View hView=navigationView.inflateHeaderView(R.layout.nav_header_welcome);
                ImageView imgvw = (ImageView) hView.findViewById(R.id.imageView);
                String text1="Earn Money Online";
                String text2="";
                TextView tv = (TextView) hView.findViewById(R.id.textView1);
                TextView tvbelow = (TextView) hView.findViewById(R.id.textView);
                // The fallback branch uses the bundled user drawable as the background and sets
                // title and subtitle to fixed values.
                imgvw.setBackgroundDrawable( getResources().getDrawable(R.drawable.user) );
                tv.setText(text1);
                tvbelow.setText(text2);
            }
        }
    }
    /**
     * Takes two arguments: args[0], the image URL string, and args[1], the target ImageView.
     */
    private class ImageLoaderClass extends AsyncTask<Object, String, Bitmap> {
        ImageView im;
        ProgressDialog pd2;
        Bitmap bm=null;
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Bitmap doInBackground(Object... args) {
            try {
                InputStream in = (InputStream)new URL((String) args[0]).getContent();
                bm = BitmapFactory.decodeStream(in);
                in.close();
                // im is assigned only after the download and decode finish without throwing. After
                // an exception im stays null, and onPostExecute leaves the view untouched.
                im=(ImageView)args[1];
            } catch (Exception e) {
            }
            return bm;
        }
        protected void onPostExecute(Bitmap image) {
            // Both checks are needed. decodeStream returns null for data it cannot decode even
            // when im was set, and then nothing is changed.
            if(im!=null && bm!=null)
            {
                im.setImageBitmap(bm);
                // The layout params are changed in place to imageWidth by imageHeight pixels,
                // which is 135 by 135.
                im.getLayoutParams().width = imageWidth;
                im.getLayoutParams().height = imageHeight;
                im.setImageBitmap(image);
            }
        }
    }
    /**
     * Header picture size in pixels. ImageLoaderClass applies it to the header ImageView's layout
     * params.
     */
    private int imageHeight=135;
    private int imageWidth=135;
    NavigationView navigationView = null;
    /**
     * Parses a trimmed integer and falls back to 10 on any failure. For example, " 42 " gives 42,
     * while "abc" or null gives 10, because null.trim() throws inside the try.
     */
    private int toInt(String s){
        int r = 10;
        try{
            r=Integer.parseInt(s.trim());
        }
        catch(Exception e)
        {
            r=10;
        }
        return r;
    }
    /**
     * Splits text into records on "#nmpsp", then splits each record on "nmpsp---" and keeps its
     * first three fields as a three-element list. Extra fields are dropped, and each record needs
     * at least three fields. Because split has no limit here, trailing empty fields are removed
     * before indexing.
     */
    private static List<List<String>> getValueInListOfList(String allFile){
        List<List<String>> listFull = new ArrayList<List<String>>();
        String[] strArray=allFile.split("#nmpsp");
        for(String s : strArray){
            String[] sa=s.split("nmpsp---");
            List<String> list = new ArrayList<String>();
            list.add(sa[0]);
            list.add(sa[1]);
            list.add(sa[2]);
            listFull.add(list);
        }
        return listFull;
    }
    /**
     * Counts occurrences of c by checking the first character and recursing on the rest, so the
     * recursion depth equals the length of s. For example, count("banana", 'a') gives 0 + 1 + 0 +
     * 1 + 0 + 1 = 3, and the empty string gives 0.
     */
    public static int count(String s, char c){
        return s.length() == 0 ? 0 : (s.charAt(0) == c ? 1 : 0) +
                count(s.substring(1), c);
    }
    /**
     * Returns a new ARGB_8888 bitmap the same size as raw, with its corners cut to radius round on
     * both axes. The raw bitmap is left unchanged.
     */
    public Bitmap roundCornerImage(Bitmap raw, float round) {
        int width = raw.getWidth();
        int height = raw.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The canvas starts fully transparent, so pixels outside the rounded rectangle stay clear
        // in the result.
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#000000"));
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        // The black fill only sets alpha to opaque inside the rounded shape. Its color does not
        // appear in the output.
        canvas.drawRoundRect(rectF, round, round, paint);
        // SRC_IN keeps raw's pixels only where the destination is already opaque. For example,
        // with a 135 by 135 bitmap and round 20, each corner outside a 20-pixel arc becomes
        // transparent and the rest shows raw unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(raw, rect, rect, paint);
        return result;
    }
}
