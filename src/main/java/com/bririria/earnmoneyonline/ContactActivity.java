/*
 * Shows a help/contact screen that sets up the toolbar, navigation drawer, banner ad and a
 * WebView, then, if the device reports being online, starts two background downloads. ParanTask
 * fetches a page and renders it in the WebView, showing a connectivity toast when the body
 * contains one of several error markers. HeaderProfile fetches a delimited string, fills the
 * drawer header with two text lines, and starts ImageLoaderClass to fetch the header picture. The
 * tasks read shared activity fields (web, pbar, pd1, context, navigationView), so onCreate must
 * assign these before it starts them. Drawer and menu items open other screens or a share chooser,
 * and the ad view follows the activity lifecycle.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the navigation listener so drawer item taps are delivered to onNavigationItemSelected
 * below.
 */
public class ContactActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
	private TypedArray navMenuIcons;	
	private ActionBarDrawerToggle mDrawerToggle;	
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	NavigationView navigationView = null;
	Bitmap Imagebitmap;
	ProgressDialog pd3;
	private AdView mAdView;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	
	private String[] navMenuTitles;
	
	 private static final int FILECHOOSER_RESULTCODE = 2888;
     private ValueCallback<Uri> mUploadMessage;
     public Uri imageUri;
     ProgressBar pbar;
     ProgressBar progressBar;
     ProgressDialog pd;
     ProgressDialog pd1;
     ProgressDialog pd2;
     TextView todaydate;
     private WebView webView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_contact);
       
       Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);   
       // The ad is requested once per creation of the activity; onPause, onResume and onDestroy
       // below pause, resume and release the same view.
       mAdView = (AdView) findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
    // Start loading the ad in the background.
       mAdView.loadAd(adRequest);
       
       DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
       // The toggle ties the drawer to the toolbar button; syncState draws the button to match
       // whether the drawer is currently open.
       ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
               this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
       drawer.setDrawerListener(toggle);
       toggle.syncState();
       navigationView = (NavigationView) findViewById(R.id.nav_view);
       navigationView.setNavigationItemSelectedListener(this);
       
       
       // Must be assigned before the tasks start: HeaderProfile builds its progress dialog from
       // context and ParanTask shows its toasts with it.
       context=this;
       // ParanTask shows this spinner before downloading and hides it when finished, so it must be
       // looked up first.
       pbar = (ProgressBar) findViewById(R.id.progressBar1);
       
 		int color = Color.parseColor("#075e54");
 	     pbar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

 	     // The WebView is stored in the web field, which ParanTask.onPostExecute loads the
 	     // downloaded page into.
 	     web=(WebView)findViewById(R.id.webview1);
       web.getSettings().setJavaScriptEnabled(false);
       web.getSettings().setLoadWithOverviewMode(true);
  	   
       web.setVerticalScrollBarEnabled(true);  
 		  web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
 		  web.setScrollbarFadingEnabled(false);
 		  web.getSettings().setBuiltInZoomControls(false);
 		  web.getSettings().setPluginState(WebSettings.PluginState.ON);
 			web.getSettings().setAllowFileAccess(false);
 			web.getSettings().setAllowFileAccessFromFileURLs(false);
 			web.getSettings().setAllowUniversalAccessFromFileURLs(false);
 			web.getSettings().setDisplayZoomControls(false);
 			web.getSettings().setDefaultTextEncodingName("utf-8");
 			web.setVerticalScrollBarEnabled(false);  
 		  web.setHorizontalScrollBarEnabled(false);			
 		  web.setOnLongClickListener(null);		  
 		  web.getSettings().setDomStorageEnabled(true);
 		  web.getSettings().setJavaScriptEnabled(false); 		 
 		  web.setVerticalScrollBarEnabled(true);
  		  web.setScrollContainer(true);
  		 web.setLongClickable(true);
  	 
  		// Consume long clicks so no context menu appears
  		web.setOnLongClickListener(new View.OnLongClickListener() {
  	         @Override
  	         public boolean onLongClick(View v) {
  	            return true;
  	         }
  	     });
  	 
       // Actionbar
       if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
       {
       	// Build.VERSION.SDK is a string, so the check above parses it before comparing with the
       	// Honeycomb level.
       	ActionBar ab = getSupportActionBar();
       	ab.setTitle("Earn Money Online");
      ab.setSubtitle("Help");
       }
       
       // Network tasks start only when AppStatus reports a connection; the catch covers errors
       // raised while creating or starting the tasks, while failures during the download are
       // handled inside each task.
       if(AppStatus.getInstance(this).isOnline()){
    	   try {
		 			// The two tasks update separate views (the WebView and spinner versus the
		 			// drawer header), so the order in which they finish does not matter.
		 			ParanTask pt = new ParanTask();
		 			pt.execute("http://appserver.example/workwith/pulldata/business/contact.jsp?uid=14");
		 			HeaderProfile headerProfile = new HeaderProfile();
		 			headerProfile.execute("http://appserver.example/workwith/pulldata/business/headerProfile.jsp?uid=14");
		 		  }catch (Exception e){
		 			 Toast.makeText(ContactActivity.this, "You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show(); 
		 		  }
   			}else{
   				 Toast.makeText(ContactActivity.this, "You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show(); 
   			}  
   }

   @Override
   public void onBackPressed() {
	   DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
       // Back first closes an open drawer; only when it is already closed does it leave the
       // screen.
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

       // After starting the settings or intro screen, this activity finishes, so back does not
       // return here.
       if (id == R.id.action_settings) {
       	Intent ii = new Intent(getApplicationContext(),SettingsActivity.class);				
   		startActivity(ii);	
   		this.finish();
           return true;
       }
       if (id == R.id.action_intro) {
       	// Sets the first-launch flag to true before opening WelcomesActivity.
       	PrefManager prefManager = new PrefManager(this.getApplicationContext());
       		prefManager.setFirstTimeLaunch(true);
           	Intent i = new Intent(this.getApplicationContext(),WelcomesActivity.class);
       		startActivity(i);
       		this.finish();
           return true;
       }  
       if (id == R.id.action_share) {
       	String shareBody = "Hi,\n\nEarning Money from Online is not difficult if you get proper information on time.Install this App and know how to earn money from Online with or without investment.\n\n"+"https://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
		  
   		 // Sends the share text as plain text through a chooser so the user picks the target app.
   		 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
   		         sharingIntent.setType("text/plain");
   		         sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Complete Action to Share");
   		         sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
   		         startActivity(Intent.createChooser(sharingIntent, "Complete Action to Share"));
           return true;
       }
       // Any other item, such as the toolbar home button, is passed to the default handling.
       return super.onOptionsItemSelected(item);
   } 
   
   @SuppressWarnings("deprecation")
   @Override
	  public boolean onNavigationItemSelected(MenuItem item) {
	      // Handle navigation view item clicks here.
	      int id = item.getItemId();
	     
	      // The first checks are separate if statements rather than an else-if chain, but the item
	      // ids are distinct, so at most one branch runs per tap.
	      if (id == R.id.nav_camera) {
	  	        Intent i = new Intent(getApplicationContext(),StartActivity.class);
	  	      
	  			startActivity(i);
	  			
	  	    } if (id == R.id.nav_gallery) {
	  	    	Intent i = new Intent(getApplicationContext(),BusinessTypeActivity.class);      
		         startActivity(i);
	  	    } if (id == R.id.nav_slideshow) {
	  	    	// Starts a fresh ContactActivity on top of this one.
	  	    	Intent i = new Intent(getApplicationContext(),ContactActivity.class);      
		         startActivity(i);
	  	    } if (id == R.id.nav_manage) {
	  	    	Intent i = new Intent(getApplicationContext(),SettingsActivity.class);      
		         startActivity(i);} 
	  	    else if (id == R.id.nav_share) {
  	    		String shareBody = "Hi,\n\nEarning Money from Online is not difficult if you get proper information on time.Install this App and know how to earn money from Online with or without investment.\n\n"+"https://play.google.com/store/apps/details?id=com.bririria.earnmoneyonline";
	  		  
		   		 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		   		         sharingIntent.setType("text/plain");
		   		         sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Complete Action to Share");
		   		         sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		   		         startActivity(Intent.createChooser(sharingIntent, "Complete Action to Share"));
	      	
	      	} else if (id == R.id.nav_send) {
	  	    	Intent i = new Intent(getApplicationContext(),FeedbackActivity.class);      
		        startActivity(i);
	  	    	
	  	    }
	      
	      // The drawer is closed after every tap, matched or not, and returning true marks the
	      // item as selected.
	      DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		    drawer.closeDrawer(GravityCompat.START);
	      return true;
	  }

   /**
    * Returns the trimmed string parsed as an int, or 10 when parsing throws for any reason,
    * including a null argument; " 42 " gives 42, "abc" gives 10.
    */
   private int toInt(String n){
		
		 int RetValue=10;
		 try {
			 RetValue=Integer.parseInt(n.trim());
		 } catch(Exception e){
			 
		 }
		 return RetValue;
	}
   
   // Records are separated by "#nmpsp", fields within a record by "nmpsp---"
   private static List<List<String>> getValueInListOfList(final String allFile) {
     List<List<String>> listFull = new ArrayList<List<String>>();
     String[] sp=allFile.split("#nmpsp");
     for(String one : sp) {
     		   String[] chld=one.split("nmpsp---");
     		  List<String> list = new ArrayList<String>();
     		  list.add(chld[0]);
     		  list.add(chld[1]);
     		  list.add(chld[2]);
     		  listFull.add(list); 
     }
     return listFull;
	}
   
   /**
    * Counts occurrences of x recursively, one call per character, so call depth equals the string
    * length; count("aba", 'a') is 1 + 0 + 1 = 2, and the empty string gives 0.
    */
   public static int count(String s, char x) {
		 
       return (s.length() == 0) ? 0
       : (s.charAt(0) == x ? 1 : 0 )
       + count(s.substring(1), x);
   }
   
 //************************* Rounded Corner code*******************//  
  public Bitmap roundCornerImage(Bitmap raw, float round) {
      int width = raw.getWidth();
      int height = raw.getHeight();

      Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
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
  
  WebView web;  
  /**
   * Both fields refer to this activity; context itself is assigned in onCreate.
   */
  final Activity activity = this;
  private Uri mCapturedImageURI = null;
  
  String webViewUrl="";
  Activity context;
  	  
 	 //********** Loads Image from Server ******************//
  	
  	private class ImageLoaderClass extends AsyncTask<Object, String, Bitmap>{
  		ProgressDialog pd2; Bitmap bm=null; ImageView im;
  		protected void onPreExecute() {
             super.onPreExecute();
          }
  		
           
  	@Override
  		protected Bitmap doInBackground(Object... args) {
  		           try{
  		        	   InputStream in=(InputStream)new URL((String)args[0]).getContent();
  		        	   bm=BitmapFactory.decodeStream(in);
  		        	   in.close();
  		        	   // The view is stored only after the image has been read and decoded, so any
  		        	   // failure leaves im, and usually bm, null, and onPostExecute then changes
  		        	   // nothing.
  		        	   im=(ImageView)args[1];
   
  					}catch(Exception e){
  					}
               return bm;
  		}
  	    	
  		protected void onPostExecute(Bitmap image) {			
  			if(im!=null && bm!=null)	{	
  				im.setImageBitmap(bm);
  				// Layout params are in pixels, so the view is sized to imageWidth by imageHeight,
  				// 135 by 135 pixels.
  				im.getLayoutParams().width = imageWidth;
  				im.getLayoutParams().height = imageHeight;
  				im.setImageBitmap(image);
  			}
  		}
  			
  	}
  	
  /**
   * Pixel sizes applied by ImageLoaderClass to every image it shows.
   */
  private int imageHeight=135; private int imageWidth=135;
  
  
  String shareText; 
//******** Start Header Profile *********//
  private class HeaderProfile extends AsyncTask<String, Integer, String> {

  String text="";

    @Override
    protected void onPreExecute() {
              super.onPreExecute();
        	  // pd1 is an activity field that ShareTask also assigns; onPostExecute dismisses it
        	  // if it is set.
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
             String all="";
             // readLine strips line breaks, so the lines are joined with no separator; "a\nb"
             // becomes "ab".
             while ((all = br.readLine()) != null) {
                 text = text + all;
             }
             br.close(); 
             
             
        } catch (Exception e) {
               // After a failure, text keeps whatever was read so far, possibly empty, and
               // onPostExecute then shows the default header.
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
    	
    	// Falls back to the default header when the body is null, blank or has fewer than three
    	// fields. The -1 limit keeps trailing empty fields, so "pnmpsp---tnmpsp---" still counts
    	// as three fields, the third one empty.
    	if(result==null || "".equals(result.trim()) || result.split("nmpsp---", -1).length < 3){
            // inflateHeaderView adds a new header view to the drawer on each call.
            View hView =  navigationView.inflateHeaderView(R.layout.nav_header_welcome);
            ImageView imgvw = (ImageView)hView.findViewById(R.id.imageView);
        	String text1= "Earn Money Online"; 
        	String text2="";
           
          TextView tv=(TextView)hView.findViewById(R.id.textView1);
          TextView tvbelow=(TextView)hView.findViewById(R.id.textView);
          imgvw.setBackgroundDrawable(getResources().getDrawable(R.drawable.user));
          tv.setText(text1);
          tvbelow.setText(text2);
        
    	return;
    	}
	    String[] sp=result.split("nmpsp---", -1);
        View hView =  navigationView.inflateHeaderView(R.layout.nav_header_welcome);
        ImageView imgvw = (ImageView)hView.findViewById(R.id.imageView);
  	   String picName=sp[0]; 
    	String text1=sp[1]; 
    	String text2=sp[2];
        // The picture name is appended to a fixed base path; the image appears on imgvw only after
        // ImageLoaderClass finishes, while the two text lines below are set at once.
        new ImageLoaderClass().execute("http://appserver.example/android/workwith/biztype/"+picName,imgvw); 
       
      TextView tv=(TextView)hView.findViewById(R.id.textView1);
      TextView tvbelow=(TextView)hView.findViewById(R.id.textView);
      
      tv.setText(text1);
      tvbelow.setText(text2);
    }
}
//******** End Header Profile *********//

//******** Start Share *********//
  private class ShareTask extends AsyncTask<String, Integer, String> {

  String text="";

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
        try {     
        	
        	 URL url = new URL(params[0]);
             HttpURLConnection con = (HttpURLConnection) url.openConnection();
             InputStream is = con.getInputStream();
             BufferedReader br = new BufferedReader(new InputStreamReader(is));
             String all="";
             while ((all = br.readLine()) != null) {
                 text = text + all;
             }
             br.close(); 
             
             
        } catch (Exception e) {
            // On failure, text keeps whatever was read before the error.
            e.printStackTrace();
            if (pd1 != null) {
		            pd1.dismiss();
		     }
        }
        return text;
    }

    @Override
    protected void onPostExecute(String result) {
    	if (pd1 != null) {
            pd1.dismiss();
       }
    	// Copies the task's own text field, which holds the same value as result.
    	shareText=text;
    }
}
//******** End Share *********//

  //*********** Work PAran ********************//
   private class ParanTask extends AsyncTask<String, Integer, List<String>> {
	   List<String> result=new ArrayList<String>();
   
    String text="";  String webdata=""; String readData=""; String shareData="";
    
      @Override
      protected void onPreExecute() {
                super.onPreExecute();
                    pbar.setVisibility(View.VISIBLE);
      }

      @Override
      protected List<String> doInBackground(String... params) {
    	
    	  HttpURLConnection con=null;
              try {
            	   URL url = new URL(params[0]);
                   con = (HttpURLConnection) url.openConnection();
                   InputStream is = con.getInputStream();
                   BufferedReader br = new BufferedReader(new InputStreamReader(is));
                  
                   String all = "";
                  
                    while ((all = br.readLine()) != null) {
                       text += all;
                   }
                    br.close(); 
                   
                    // Added only after the whole body has been read, so a failure part-way through
                    // leaves just the failure marker.
                    result.add(text);
          
              } catch (Exception e) {
            	 	   e.printStackTrace();
            	 	   result.add("NETFAILURE");
        	  } finally {
            	
                 if ( con != null ) {
                     con.disconnect();
                 }
             }
              return result;
      }

      @Override
      protected void onPostExecute(List<String> result) {
      
   	   if(result!=null && result.size()>0){
   		 // With a plain WebViewClient, links tapped in the page open inside this WebView.
   		 web.setWebViewClient(new WebViewClient());
         // The body is rendered even when it is an error page or the failure marker; the checks
         // below only add a toast.
         web.loadDataWithBaseURL(null, result.get(0), "text/html", "UTF-8", null);
   		// Markers are checked in order and the first match shows the toast; every branch shows the
   		// same message, so a body containing "Bad Gateway" or "NETFAILURE" produces one toast.
   		if ((result.get(0).indexOf("Error report")>-1))	
   		   {
   			 Toast.makeText(ContactActivity.this.context,"You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
          }
   		else if ((result.get(0).indexOf("Exception report")>-1) )
           {
   			Toast.makeText(ContactActivity.this.context,"You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
           } 
   		else if  ((result.get(0).indexOf("Service Temporarily Unavailable")>-1) )
           {
   			 Toast.makeText(ContactActivity.this.context,"You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
           } 
   		else if  ((result.get(0).indexOf("Bad Gateway")>-1) )
           {
   			 Toast.makeText(ContactActivity.this.context,"You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
           } 
   		else if  ((result.get(0).indexOf("NETFAILURE")>-1) )
           {
   			 Toast.makeText(ContactActivity.this.context,"You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
           } 
   		else if  ((result.get(0).indexOf("MOCHAHOST")>-1) )
           {
   			 Toast.makeText(ContactActivity.this.context,"You Are NOT Online! Please Check Your Internet Connectivity!", Toast.LENGTH_LONG).show();
           }
      
        
   	   } 
   		// The spinner is hidden whether or not a result was produced.
   		pbar.setVisibility(View.GONE);
   	  
     
      }
      
      }

   @Override
   public void onPause() {
       // The ad is paused before the activity pauses and is resumed only after super.onResume.
       if (mAdView != null) {
           mAdView.pause();
       }
       super.onPause();
   }

   @Override
   public void onResume() {
       super.onResume();
       if (mAdView != null) {
           mAdView.resume();
       }
   }

   @Override
   public void onDestroy() {
       // The ad view is released before the activity is destroyed.
       if (mAdView != null) {
           mAdView.destroy();
       }
       super.onDestroy();
   }
}
