/*
 * Reads a business id, type id and name from the launching Intent, then in onCreate starts three
 * background HTTP tasks: one fetches a comma-separated id list, one fills the navigation drawer
 * header, and one decides whether the video and registration icons appear. When the id list
 * arrives, BackTaskCount builds one detail URL per id, shows the first and wires next and previous
 * buttons that move currImage through them. Each shown page is loaded by BackTask into the WebView
 * and paired with a GetRegLink call for that id's registration link. The tasks share activity
 * fields such as imageUrls, currImage, count, pd1, pd4 and web, and touch views only in
 * onPreExecute and onPostExecute, which run on the main thread. The drawer and toolbar menu open
 * other activities or a share chooser, and the lifecycle methods forward pause, resume and destroy
 * to the ad banner.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bririria.earnmoneyonline.common.CustomFormatHTML;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TypeDetailsActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Size applied to the layout params of an image filled by ImageLoaderClass, in its
	 * onPostExecute.
	 */
	private int imageHeight = 135;
	private int imageWidth = 135;

	WebView web;
	Bitmap Imagebitmap;
	TextView txtview;
	ProgressBar pbar, progressBar;
	TextView todaydate;
	/**
	 * Set to this in onCreate; the tasks use it to build progress dialogs, toasts and animations.
	 */
	Activity context;
	int countcate;
	Animation zoomin, zoomout, zoomin1, zoomout1;
	LinearLayout linlayout;
	ProgressDialog pd, pd1, pd2;
	final Activity activity = this;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	String shareText;
	ProgressDialog pd3;
	private static final int FILECHOOSER_RESULTCODE = 2888;
	private ValueCallback<Uri> mUploadMessage;
	private Uri mCapturedImageURI = null;
	private WebView webView;

	String webViewUrl = "";

	String parantext = "";

	/**
	 * Detail-page URLs indexed by position in the fetched id list; BackTaskCount fills the first
	 * count slots and replaces the array with a larger one when more ids arrive than it holds.
	 */
	private String[] imageUrls = new String[5000];
	/**
	 * Index of the page on screen; the next and previous listeners keep it within 0..count-1 and
	 * setCurrentImage reads it.
	 */
	private int currImage = 0;
	private int ran_currImage = 0;
	/**
	 * Number of ids from the id-list fetch; it is the wrap limit for currImage.
	 */
	int count;
	ProgressDialog pd4;
	public Uri imageUri;
	/**
	 * Intent extras read in onCreate; bizTypeId and bizId go into the request URLs, and bizName
	 * becomes the toolbar title.
	 */
	String bizId = null;
	String bizTypeId = null;
	String bizName = null;
	NavigationView navigationView = null;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_details);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The banner request is built with default options and loaded as soon as the layout
		// exists, whether or not the device is online.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Both icons start hidden, and only ShowHideButtonStatus makes them visible again, when
		// the server reports the flag 1 for them.
		ImageView vid = (ImageView) findViewById(R.id.vid);
		vid.setVisibility(View.GONE);

		ImageView vid1 = (ImageView) findViewById(R.id.vid1);
		vid1.setVisibility(View.GONE);

		zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
		zoomin1 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		zoomout1 = AnimationUtils.loadAnimation(this, R.anim.zoomout);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the drawer to the toolbar's navigation icon; syncState matches the icon
		// to the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		context = this;

		web = (WebView) findViewById(R.id.webview1);

		web.getSettings().setJavaScriptEnabled(false);
		web.getSettings().setLoadWithOverviewMode(true);
		web.setVerticalScrollBarEnabled(true);
		web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		web.setScrollbarFadingEnabled(false);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setPluginState(WebSettings.PluginState.ON);
		web.getSettings().setAllowFileAccess(false);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setDisplayZoomControls(false);
		web.getSettings().setDefaultTextEncodingName("utf-8");

		// Overridden further down: the later setVerticalScrollBarEnabled(true) wins, so only the
		// horizontal scrollbar stays off. JavaScript is likewise set off twice.
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setOnLongClickListener(null);

		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setJavaScriptEnabled(false);
		web.setVerticalScrollBarEnabled(true);
		web.setScrollContainer(true);
		web.setLongClickable(true);
		// Returning true marks every long press as consumed, so the WebView's own long-press
		// handling does not run.
		web.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// When isOnline reports false, no extras are read and no task starts, so the page stays
		// empty apart from the toast.
		AppStatus appStatus = AppStatus.getInstance(TypeDetailsActivity.this);

		if (appStatus.isOnline()) {
			final Intent myIntent = getIntent();
			bizId = myIntent.getStringExtra("BIZ_ID");
			bizTypeId = myIntent.getStringExtra("BIZ_TYPE_ID");
			bizName = myIntent.getStringExtra("BIZ_NAME");

			if (bizId != null) {
				Log.e("bizId", bizId);
			}
			if (bizTypeId != null) {
				Log.e("bizTypeId", bizTypeId);
			}

			if (bizName != null) {
				Log.e("bizName", bizName);
			}

			// Build.VERSION.SDK is the API level as a string, so it is parsed before the
			// comparison with HONEYCOMB.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				ActionBar ab = getSupportActionBar();
				ab.setTitle(bizName);
			}

			// The three tasks run concurrently and may finish in any order. This catch covers only
			// starting them; network errors happen in doInBackground and are handled there. A
			// missing extra is concatenated into the query string as the text null.
			try {
				BackTaskCount bt = new BackTaskCount();
				bt.execute("http://appserver.example/workwith/pulldata/business/fetchCount.jsp?uid=14&id="
						+ bizTypeId + "&curSelId=" + bizId);
				HeaderProfile hp = new HeaderProfile();
				hp.execute("http://appserver.example/workwith/pulldata/business/headerProfile.jsp?uid=14");
				ShowHideButtonStatus sh = new ShowHideButtonStatus();
				sh.execute("http://appserver.example/workwith/pulldata/business/showHideButonStatus.jsp?uid=14&bizid="
						+ bizId);

			} catch (Exception es) {
				Toast.makeText(this,
						"Something is wrong! Please try again after sometime.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this,
					"You Are NOT Online! Please Check Your Internet Connectivity!",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Back first closes an open drawer; only a press with the drawer closed leaves the activity.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Settings and intro both finish this activity after starting the next one, so Back from
		// those screens does not return here.
		if (id == R.id.action_settings) {
			startActivity(new Intent(getApplicationContext(),
					SettingsActivity.class));
			finish();
			return true;
		}
		if (id == R.id.action_intro) {
			// The first-launch flag is set back to true before WelcomesActivity opens.
			PrefManager prefManager = new PrefManager(getApplicationContext());
			prefManager.setFirstTimeLaunch(true);
			startActivity(new Intent(getApplicationContext(),
					WelcomesActivity.class));
			finish();
			return true;
		}

		if (id == R.id.action_share) {
			// Same body as the drawer's share item; the chooser lets the user pick the app that
			// receives the plain-text intent.
			String shareBody = "Hi,"
					+ "\n\n"
					+ "Earning Money from Online is not difficult if you get proper information on time."
					+ "Install this App and know how to earn money from Online with or without investment."
					+ "\n\nhttps://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Complete Action to Share");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			startActivity(Intent.createChooser(sharingIntent,
					"Complete Action to Share"));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Each drawer item starts an activity without finishing this one, except share, which only
		// opens a chooser; in every case the drawer then closes and the selection is reported as
		// handled.
		if (id == R.id.nav_camera) {
			Intent i = new Intent(getApplicationContext(), StartActivity.class);
			startActivity(i);
		} else if (id == R.id.nav_gallery) {
			Intent i = new Intent(getApplicationContext(),
					BusinessTypeActivity.class);
			startActivity(i);
		} else if (id == R.id.nav_slideshow) {
			Intent i = new Intent(getApplicationContext(), ContactActivity.class);
			startActivity(i);
		} else if (id == R.id.nav_manage) {
			Intent i = new Intent(getApplicationContext(),
					SettingsActivity.class);
			startActivity(i);
		} else if (id == R.id.nav_share) {
			String shareBody = "Hi,"
					+ "\n\n"
					+ "Earning Money from Online is not difficult if you get proper information on time."
					+ "Install this App and know how to earn money from Online with or without investment."
					+ "\n\nhttps://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Complete Action to Share");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			startActivity(Intent.createChooser(sharingIntent,
					"Complete Action to Share"));

		} else if (id == R.id.nav_send) {
			Intent i = new Intent(getApplicationContext(),
					FeedbackActivity.class);
			startActivity(i);
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Parses the trimmed text and falls back to 10 on any failure, including a null argument,
	 * because the exception is swallowed: " 42 " gives 42, "4x" gives 10.
	 */
	private int toInt(String iString) {
		int ret = 10;
		try {
			ret = Integer.parseInt(iString.trim());
		} catch (Exception ex) {

		}
		return ret;
	}

	/**
	 * Splits a reply into records on "#nmpsp" and each record into fields on "nmpsp---", keeping
	 * the first three fields. Example: "anmpsp---bnmpsp---c#nmpspdnmpsp---enmpsp---f" gives [[a,
	 * b, c], [d, e, f]]. Each record must hold at least three fields, otherwise sa[1] or sa[2]
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static List<List<String>> getValueInListOfList(String allFile) {
		List<List<String>> listFull = new ArrayList<List<String>>();
		String[] strArray = allFile.split("#nmpsp");
		for (String tempStr : strArray) {
			String[] sa = tempStr.split("nmpsp---");
			List<String> list = new ArrayList<String>();
			list.add(sa[0]);
			list.add(sa[1]);
			list.add(sa[2]);
			listFull.add(list);
		}
		return listFull;
	}

	/**
	 * Checks the first character and recurses on the rest, so "banana" with 'a' gives 0+1+0+1+0+1
	 * = 3. The recursion depth equals the string length, and each step copies the remaining
	 * substring.
	 */
	public static int count(String s, char c) {
		// exit case.
		if (s.length() == 0)
			return 0;

		// compare first character and
		// call recursively by reducing the string length by 1
		// from beginning
		return ((s.charAt(0) == c) ? 1 : 0) + count(s.substring(1), c);
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size. It clears the bitmap to transparent, draws
	 * a black rounded rectangle with corner radius round, then draws raw over the full area with
	 * the same paint; raw itself is left unchanged.
	 */
	public Bitmap roundCornerImage(Bitmap raw, float round) {
		int width = raw.getWidth();
		int height = raw.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#000000"));
		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);
		canvas.drawRoundRect(rectF, round, round, paint);
		canvas.drawBitmap(raw, rect, rect, paint);
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// The banner pauses before super.onPause and resumes after super.onResume, and destroy
		// releases it before super.onDestroy.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}

	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Asks the server whether the video and registration icons should appear for bizId, and shows
	 * each icon whose flag is exactly "1".
	 */
	private class ShowHideButtonStatus extends
			AsyncTask<String, Integer, String> {
		String text = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pd1 is shared with HeaderProfile: each task replaces it here and dismisses whatever
			// pd1 holds when it completes.
			pd1 = new ProgressDialog(context);
			pd1.setTitle("Loading");
			pd1.setMessage("Please Wait...");
			pd1.setCancelable(true);
			pd1.setIndeterminate(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Lines are joined without separators, so a multi-line reply arrives as one
				// string; on an error, the text read so far is returned.
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();

				InputStream is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = br.readLine()) != null) {
					text += line;
				}
				br.close();

			} catch (Exception e) {

				e.printStackTrace();
			}

			return text;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd1 != null) {
				pd1.dismiss();
			}
			if (result != null && result.indexOf("nmpsp---") > -1) {
				// response format: <video flag>nmpsp---<registration flag>
				String vstat = result.substring(0, result.indexOf("nmpsp---"));
				// Everything after the 8-character marker is the registration flag: "1nmpsp---0"
				// gives vstat "1" and rstat "0", so only the video icon appears. Any trailing
				// characters after a flag make its equality check fail.
				String rstat = result.substring(result.indexOf("nmpsp---") + 8);

				if ("1".equals(vstat)) {
					ImageView vid = (ImageView) findViewById(R.id.vid);
					vid.setVisibility(View.VISIBLE);
				}

				if ("1".equals(rstat)) {
					ImageView vid1 = (ImageView) findViewById(R.id.vid1);
					vid1.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Downloads an image from args[0] into the ImageView passed as args[1] and resizes that view
	 * to imageWidth by imageHeight.
	 */
	private class ImageLoaderClass extends
			AsyncTask<Object, String, Bitmap> {
		ProgressDialog pd2;
		Bitmap bm = null;
		ImageView im;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Object... args) {
			try {
				InputStream in = (InputStream) new URL(
						(String) args[0]).getContent();
				bm = BitmapFactory.decodeStream(in);
				in.close();
				// The view is stored only after a successful decode, so any failure leaves im null
				// and onPostExecute changes nothing.
				im = (ImageView) args[1];
			} catch (Exception e) {

			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			if (im != null && bm != null) {

				im.setImageBitmap(bm);
				// image is the bm returned by doInBackground, so both setImageBitmap calls set the
				// same bitmap. The new size takes effect at the next layout pass.
				im.getLayoutParams().width = imageWidth;
				im.getLayoutParams().height = imageHeight;
				im.setImageBitmap(image);

			}

		}
	}

	/**
	 * Fills the navigation drawer header from a three-field reply: picture file name, title and
	 * subtitle.
	 */
	private class HeaderProfile extends
			AsyncTask<String, Integer, String> {
		String text = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd1 = new ProgressDialog(context);
			pd1.setTitle("Loading");
			pd1.setMessage("Please Wait...");
			pd1.setCancelable(true);
			pd1.setIndeterminate(false);
		}

		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection con = null;
			try {

				URL url = new URL(params[0]);
				con = (HttpURLConnection) url.openConnection();

				InputStream is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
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

		@Override
		protected void onPostExecute(String result) {
			if (pd1 != null) {
				pd1.dismiss();
			}
			// The -1 limit keeps trailing empty fields, so "p.pngnmpsp---Titlenmpsp---" splits
			// into three parts with an empty subtitle and still passes the check. A reply with
			// fewer than two markers falls through to the default header.
			if ((result != null  && !("".equals(result.trim())) && result.split("nmpsp---", -1).length > 2)) {
				String[] sa = result.split("nmpsp---", -1);
				// inflateHeaderView adds a new header on each call; this task starts at most once
				// per onCreate, so either branch adds one header.
				View hView = navigationView.inflateHeaderView(R.layout.nav_header_welcome);
				ImageView imgvw = (ImageView) hView.findViewById(R.id.imageView);
				String picName = sa[0];
				String text1 = sa[1];
				String text2 = sa[2];

				// The picture is fetched asynchronously by ImageLoaderClass, so the texts below
				// are set before the image arrives.
				new ImageLoaderClass().execute("http://appserver.example/android/workwith/biztype/"
						+ picName,imgvw);

				TextView tv = (TextView) hView.findViewById(R.id.textView1);
				TextView tvbelow = (TextView) hView.findViewById(R.id.textView);

				tv.setText(text1);

				tvbelow.setText(text2);
			}else {
				View hView = navigationView.inflateHeaderView(R.layout.nav_header_welcome);
				ImageView imgvw = (ImageView) hView.findViewById(R.id.imageView);
				String text1 = "Earn Money Online";
				String text2 = "";
				TextView tv = (TextView) hView.findViewById(R.id.textView1);
				TextView tvbelow = (TextView) hView.findViewById(R.id.textView);

				// Fallback header: a fixed title, an empty subtitle and a bundled drawable as the
				// image background.
				imgvw.setBackgroundDrawable(getResources().getDrawable(R.drawable.user));

				tv.setText(text1);

				tvbelow.setText(text2);
			}
		}
	};

	/**
	 * Fetches the registration link for one id; on completion it animates the registration icon
	 * and makes a tap on it open that link.
	 */
	private class GetRegLink extends AsyncTask<String, Integer, String> {
		String text = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();

				InputStream is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = br.readLine()) != null) {
					text += line;
				}
				br.close();

			} catch (Exception e) {

				e.printStackTrace();
			}

			return text;
		}

		@Override
		protected void onPostExecute(String result) {

			Animation zoomAnimation = AnimationUtils.loadAnimation(context,
					R.anim.zoomimg);
			ImageView myImageView = (ImageView) findViewById(R.id.vid1);
			myImageView.startAnimation(zoomAnimation);

			ImageView img = (ImageView) findViewById(R.id.vid1);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String link = "";
					if (text.indexOf("http:") == -1 && text.indexOf("https:") == -1) {
						link = "http://" + text.trim();
					} else {
						link = text.trim();
					}

					Uri uri = Uri.parse(link);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

		}
	};

	/**
	 * Reads a URL and, if the reply contains any of the listed server or failure markers, sends
	 * the user to StartActivity; otherwise it does nothing.
	 */
	private class ReadTask extends AsyncTask<String, Integer, String> {
		String text = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();

				InputStream is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = br.readLine()) != null) {
					text += line;
				}
				br.close();

			} catch (Exception e) {
				// Replaces any partial text with a marker that onPostExecute recognises, so
				// network failures take the same route as server error pages.
				text = "NETFAILURE";
				e.printStackTrace();
			}

			return text;
		}

		@Override
		protected void onPostExecute(String result) {

			// The markers are checked in this order and the first match wins, though each one
			// leads to the same StartActivity launch.
			if (result.indexOf("Error report") > -1) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			} else if (result.indexOf("Exception report") > -1) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			} else if (result.indexOf("Service Temporarily Unavailable") > -1) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			} else if (result.indexOf("Bad Gateway") > -1) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			} else if (result.indexOf("NETFAILURE") > -1) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			} else if (result.indexOf("MOCHAHOST") > -1) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			}

			else if (result.indexOf("Online Exam getting") > -1) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			}
		}
	};

	/**
	 * Fetches the comma-separated id list for the business type, builds one detail URL per id and
	 * sets up paging over them.
	 */
	private class BackTaskCount extends
			AsyncTask<String, Integer, List<String>> {
		List<String> listId = new ArrayList<String>();
		String text = "";


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd4 = new ProgressDialog(context);
			pd4.setTitle(getString(R.string.loading));
			pd4.setMessage(getString(R.string.plswait));
			pd4.setCancelable(true);
			pd4.setIndeterminate(false);
		}

		@Override
		protected List<String> doInBackground(String... params) {
			HttpURLConnection con = null;
			try {

				URL url = new URL(params[0]);
				con = (HttpURLConnection) url.openConnection();

				InputStream is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = br.readLine()) != null) {
					text += line;
				}
				br.close();

				// Example: the reply "12,15,20" gives listId [12, 15, 20]; the ids are kept as
				// strings and inserted into URLs unchanged.
				String[] strArray = text.split(",");
				for (String tempStr : strArray) {
					listId.add(tempStr);
				}

			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}

			return listId;
		}

		/**
		 * Next and previous wrap around: with count 3, next from index 2 goes to 0, and previous
		 * from 0 goes to 2. Each press starts a fresh load of the new page.
		 */
		private void setImageRotateListener() {
			ImageButton nextbtn = (ImageButton) findViewById(R.id.nextbtn);
			ImageButton prevbttn = (ImageButton) findViewById(R.id.prevbtn);

			nextbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					currImage++;
					if (currImage == count) {
						currImage = 0;
					}
					setCurrentImage();
				}
			});

			prevbttn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					currImage--;
					if (currImage < 0) {
						currImage = count - 1;
					}
					setCurrentImage();
				}
			});
		}

		private void setInitialImage() {
			setCurrentImage();
		}

		/**
		 * Starts loading the current page into the WebView and its registration link in parallel,
		 * replays the zoom animation on the video icon, and points the icon's tap at
		 * YoutubeVideoActivity with the current id.
		 */
		private void setCurrentImage() {

			BackTask bt = new BackTask();
			bt.execute(imageUrls[currImage]);

			GetRegLink h = new GetRegLink();
			h.execute("http://appserver.example/workwith/pulldata/business/getRegLink.jsp?id="
					+ listId.get(currImage));

			Animation zoomAnimation = AnimationUtils.loadAnimation(context,
					R.anim.zoomimg);

			ImageView myImageView = (ImageView) findViewById(R.id.vid);
			myImageView.startAnimation(zoomAnimation);

			ImageView img = (ImageView) findViewById(R.id.vid);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							YoutubeVideoActivity.class);
					// currImage is read at tap time, not when the listener is set, so the id
					// matches the page selected at that moment.
					i.putExtra("BIZ_ID",
							listId.get(currImage));
					startActivity(i);

				}
			});
		}

		@Override
		protected void onPostExecute(List<String> result) {

			if (pd4 != null) {
				pd4.dismiss();
			}
			// The URLs are built here on the main thread because the button listeners read
			// imageUrls and count. The array is reallocated only when the list is longer than its
			// current length.
			count = listId.size();
			if (count > imageUrls.length) {
				imageUrls = new String[count];
			}
			for (int i = 0; i < count; i++) {
				imageUrls[i] = "http://appserver.example/workwith/pulldata/business/fetchDetailsById.jsp?id="
						+ listId.get(i);
			}
			// nothing to show when the id list could not be fetched
			if (count > 0) {
				// The first page loads at index 0, the initial currImage, before the buttons get
				// their listeners.
				setInitialImage();
				setImageRotateListener();
			}

		}
	};

	/**
	 * Downloads one detail page and sets the toolbar title from the text between "nmpbiztit---"
	 * markers. Unless the reply contains a known error marker, it loads the rest as HTML into the
	 * WebView.
	 */
	private class BackTask extends AsyncTask<String, Integer, Void> {
		String text = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar is shown for each page load and hidden after all branches of
			// onPostExecute, including when the reply is empty or has no title.
			pbar = (ProgressBar) findViewById(R.id.progressBar1);
			pbar.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(String... params) {
			HttpURLConnection con = null;
			try {

				URL url = new URL(params[0]);
				con = (HttpURLConnection) url.openConnection();

				InputStream is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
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

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if ((text != null  && !("".equals(text)))) {

				// the page title is wrapped in "nmpbiztit---" markers
				String[] sa = text.split("nmpbiztit---");
				// Example: "nmpbiztit---Shopnmpbiztit---<p>Info</p>" splits into ["", "Shop",
				// "<p>Info</p>"]; the empty first part is neither null nor "null", so the title
				// becomes "Shop".
				if ((sa.length > 1  && sa[0] != null && sa[1] != null
						&& !("null".equals(sa[0])) && !("null".equals(sa[1])))) {

					if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						ActionBar ab = getSupportActionBar();
						ab.setTitle(sa[1]);
					}

					// Error markers are looked for only when a title was found; a match shows a
					// connectivity toast and opens WelcomesActivity instead of rendering the page.
					if (text.indexOf("Error report") > -1) {
						Toast.makeText(
								context,
								"You Are NOT Online! Please Check Your Internet Connectivity!",
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(getApplicationContext(),
								WelcomesActivity.class);
						startActivity(i);
					} else if (text.indexOf("Exception report") > -1) {
						Toast.makeText(
								context,
								"You Are NOT Online! Please Check Your Internet Connectivity!",
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(getApplicationContext(),
								WelcomesActivity.class);
						startActivity(i);
					} else if (text
							.indexOf("Service Temporarily Unavailable") > -1) {
						Toast.makeText(
								context,
								"You Are NOT Online! Please Check Your Internet Connectivity!",
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(getApplicationContext(),
								WelcomesActivity.class);
						startActivity(i);
					} else if (text.indexOf("Bad Gateway") > -1) {
						Toast.makeText(
								context,
								"You Are NOT Online! Please Check Your Internet Connectivity!",
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(getApplicationContext(),
								WelcomesActivity.class);
						startActivity(i);
					} else if (text.indexOf("NETFAILURE") > -1) {
						Toast.makeText(
								context,
								"You Are NOT Online! Please Check Your Internet Connectivity!",
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(getApplicationContext(),
								WelcomesActivity.class);
						startActivity(i);
					} else if (text.indexOf("MOCHAHOST") > -1) {
						Toast.makeText(
								context,
								"You Are NOT Online! Please Check Your Internet Connectivity!",
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(getApplicationContext(),
								WelcomesActivity.class);
						startActivity(i);
					} else if (text.indexOf("Online Exam getting") > -1) {
						Toast.makeText(
								context,
								"You Are NOT Online! Please Check Your Internet Connectivity!",
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(getApplicationContext(),
								WelcomesActivity.class);
						startActivity(i);
					}

					else {
						// A plain WebViewClient keeps tapped links inside this WebView. The whole
						// title block, markers included, is removed before CustomFormatHTML
						// processes the text, and the null base URL loads the page as about:blank.
						web.setWebViewClient(new WebViewClient());
						web.loadDataWithBaseURL(null, CustomFormatHTML
								.changeHTMLFormat(text.replace(
										"nmpbiztit---" + sa[1]
												+ "nmpbiztit---", "")),
								"text/html", "UTF-8", null);
					}
				}
			}
			pbar.setVisibility(View.GONE);
		}

	}

}
