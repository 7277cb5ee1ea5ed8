/*
 * Home screen of the music player: it offers a start button, a rate button, banner and
 * interstitial ads, and two promoted-app areas filled from two link services. When the device is
 * online, onCreate starts two background tasks. Each task posts this app's package name, parses a
 * JSON "data" array into AllLinkData lists and then signals front_page_link_Handler. The handler
 * runs on the main thread and builds the views: up to four random links in a grid, and one random
 * link as a pulsing icon. The ad listener reads ad_watch, and the navigation handlers clear it so
 * a late interstitial is not shown.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.smartess.freedom.music.player.item.ExitItem;
import com.ralvonia.smartess.freedom.music.player.item.ExitItem.AllLinkData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rampo.updatechecker.UpdateChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Activity_Home extends Activity {
	Button btn_start,btn_rate;
	InterstitialAd mInterstitialAd ; 
	/**
	 * Read by the interstitial listener when an ad finishes loading. The start button and back key
	 * set it to false so an ad that arrives after leaving the screen is not shown.
	 */
	boolean ad_watch = true;
	
	
	 private Context mContext;
	 /**
	  * Host comes from the links.host system property when set, otherwise the default shown.
	  * staticLink below uses the same host with a different path.
	  */
	 String link = "http://" + System.getProperty("links.host", "www.links-server.example") + "/apps/front/frontlink.php";
	 String staticLink = "http://" + System.getProperty("links.host", "www.links-server.example") + "/apps/static/staticlink.php";
	 /**
	  * Shared by every getView call of the adapter; each call overwrites it with the holder of the
	  * row being bound.
	  */
	 RecordHolder recordHolder;
	 GridView bottom_grid;
	 String appPackageName;
	 @SuppressLint("NewApi")
	 String frontserverlink;
	 DisplayImageOptions display_image_options;
	 /**
	  * Every link parsed from the front service, minus this app's own package. The list is
	  * appended to and never cleared.
	  */
	 ArrayList<ExitItem.AllLinkData> front_page_link_first_array_data = new ArrayList<ExitItem.AllLinkData>();
	 /**
	  * Replaced by FrontLinkDataFetch with the random pick of up to four entries; read when
	  * message 0 arrives.
	  */
	 ArrayList<ExitItem.AllLinkData> front_page_link_final_array_data = new ArrayList<ExitItem.AllLinkData>();
	 ArrayList<ExitItem.AllLinkData> gift_link_array_data = new ArrayList<ExitItem.AllLinkData>();
	 ArrayList<ExitItem.AllLinkData> gift_link_final_array_data = new ArrayList<ExitItem.AllLinkData>();
	 /**
	  * Indices already drawn by the current pick, so no link is chosen twice.
	  */
	 ArrayList<Integer> randomnumber;
	 /**
	  * Created during activity construction, so it is bound to the main looper and its layout work
	  * runs on the thread that owns the views. The fetch tasks send 0 (front grid), 1 (single top
	  * icon) or 99 on failure.
	  */
	 private Handler front_page_link_Handler = new Handler()
	 {
	 	@Override
	 	public void handleMessage(Message msg)
	 	{
	 		// Message 99 matches no case, so a failed fetch leaves both link areas hidden. An
	 		// empty pick is also ignored by the size checks.
	 		switch (msg.what)
	 		{
	 		case 0:
	 			if(front_page_link_final_array_data.size()>0)
	 			{
	 				watchfrontLink(front_page_link_final_array_data);
	 			}
	 			break;
	 		case 1:
	 			if(gift_link_final_array_data.size()>0)
	 			{
	 				topfrontLink(gift_link_final_array_data);
	 			}
	 			break;
	 		}
	 	}
	 };


	 /**
	  * Process-wide loader. It must be initialised in onCreate before any message reaches the
	  * handler, because both display paths call displayImage.
	  */
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		// The static start() appears to act on the instance constructed just before it, so these
		// two calls stay in this order.
		new UpdateChecker(this);
		UpdateChecker.start();
		
		btn_start = (Button)findViewById(R.id.btn_start);
		btn_rate = (Button)findViewById(R.id.rateapp);
		
		btn_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before leaving so the interstitial listener does not show an ad over the
				// next screen.
				ad_watch = false;
				Intent start = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(start);
				finish();
			}
		});
		
	
		
		btn_rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Opens the store app for this package. If no activity handles the market scheme,
				 // the catch retries with the web listing URL.
				 Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
			        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			        try {
			            startActivity(goToMarket);
			        } catch (ActivityNotFoundException e) {
			            startActivity(new Intent(Intent.ACTION_VIEW,
			                    Uri.parse("http://play.google.com/store/apps/details?id=" + 
			                    		getApplicationContext().getPackageName())));
			        }
				
			}
		});
		
		// Runs before mContext is set, and AdmobLoad passes this directly rather than using
		// mContext.
		AdmobLoad();
		
		// Must be set before the fetch tasks start: getFrontLinkData, getTopLinkData and
		// watchfrontLink all read mContext.
		mContext = this;
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        display_image_options = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.exit_sample_loading)
              .showImageForEmptyUri(R.drawable.exit_sample_loading)
              .showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
              .cacheOnDisc(true).considerExifParams(true)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .build();
        

        // With no usable network, neither task runs and both link areas stay hidden.
        if (isOnline()) {
      		
      		
    		new TopLinkDataFetch().execute();
            
      		
    		new FrontLinkDataFetch().execute();
      		
    		
          }
           
         
        
           

		
	}

	/**
	 * Loads the banner ad, then requests an interstitial. The interstitial shows itself as soon as
	 * it loads, provided ad_watch is still true.
	 */
	private void AdmobLoad() {
		
		AdView mAdView = (AdView) findViewById(R.id.banner_ad);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 mAdView.loadAd(adRequest);
    	
    	//-------------------  Interstitial Ad --------------------------
    	
    	mInterstitialAd = new InterstitialAd(this);
		
		Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
		// Insert the Ad Unit ID
		mInterstitialAd.setAdUnitId(getString(R.string.full));

		// Only onAdLoaded acts; close and load-failure events are ignored, so a failed
		// interstitial simply never appears.
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if(ad_watch)
				{
					mInterstitialAd.show();
				}
				
			}

			public void onAdClosed() {
				
			}
			public void onAdFailedToLoad(int errorCode) {
			}
		
		});
		
		AdRequest adRequest1 = new AdRequest.Builder().build();

		// Start loading the ad now
		mInterstitialAd.loadAd(adRequest1);
		

	} 


	/**
	 * Returns true only if an active network exists and reports connected-or-connecting, available
	 * and connected; otherwise it returns false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
	    {
	        return true ;
	    }
	    return false;
	}
	
	/**
	 * Shows the link area and inflates the grid layout into it, with one cell per picked link.
	 * Each call adds another inflated view to link_layout.
	 */
	private void watchfrontLink(final ArrayList<AllLinkData> data) {
 		int i=0;
 		if(i<=data.size())
 		{
 			RelativeLayout link_layout = (RelativeLayout) findViewById(R.id.link_layout);
	        link_layout.setVisibility(View.VISIBLE);
	        
	        LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.bottom_link_layout, null);
            link_layout.addView(v);
            

            GridView bottom_grid = (GridView) v
            .findViewById(R.id.bottom_gridview);

             // The adapter holds the same list object as data, so a position in the grid maps
             // directly to data.get(position) in the click handler below.
             BottomLinkListAdapter bottom_link_adapter = new BottomLinkListAdapter(mContext,
                    R.layout.bottom_listitem, data);
            bottom_grid.setAdapter(bottom_link_adapter);

             bottom_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Same store-then-web fallback as the rate button, but for the tapped link's
					// package.
					try {
			            startActivity(new Intent(Intent.ACTION_VIEW, Uri
			                    .parse("market://details?id=" + data.get(position).getPkgName())));
			        } catch (ActivityNotFoundException anfe) {
			            startActivity(new Intent(Intent.ACTION_VIEW, Uri
			                    .parse("http://play.google.com/store/apps/details?id="
			                            + data.get(position).getPkgName())));
			        }
					
				}

 });

            
            
 	}
	}
	

/**
 * Shows the single picked link as a pulsing icon brought above the other views. Only data.get(0)
 * is used, which matches the one-item list TopLinkDataFetch builds.
 */
private void topfrontLink(final ArrayList<AllLinkData> data) {
	RelativeLayout new_app_layout = (RelativeLayout)findViewById(R.id.new_app_icon_layout);
    new_app_layout.setVisibility(View.VISIBLE);
    new_app_layout.bringToFront();
    ImageView app_icon = (ImageView)findViewById(R.id.app_icon);
    AllLinkData linkData = data.get(0);
    imageLoader.displayImage(linkData.getAppIcon(),app_icon);
    // Scales from 100% to 90% around the icon's centre. With a 600 ms duration, infinite repeat
    // and REVERSE mode it shrinks and grows back every 1.2 s.
    final Animation scale_animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    app_icon.startAnimation(scale_animation);
    scale_animation.setDuration(600);
    scale_animation.setInterpolator(new LinearInterpolator());
    scale_animation.setRepeatCount(-1);
    scale_animation.setRepeatMode(Animation.REVERSE);
    // The whole layout is the tap target, not just the icon, and it opens the store page of the
    // picked package.
    new_app_layout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
	            startActivity(new Intent(Intent.ACTION_VIEW, Uri
	                    .parse("market://details?id=" + data.get(0).getPkgName())));
	        } catch (ActivityNotFoundException anfe) {
	            startActivity(new Intent(Intent.ACTION_VIEW, Uri
	                    .parse("http://play.google.com/store/apps/details?id="
	                            + data.get(0).getPkgName())));
	        }
		}
 });
}


	/**
	 * Binds each AllLinkData to a row showing its icon and app name. Rows are recycled through the
	 * tag-held RecordHolder.
	 */
	private class BottomLinkListAdapter extends ArrayAdapter<AllLinkData> {

        Context context;
        int layoutId;
        ArrayList<AllLinkData> temp_data = new ArrayList<AllLinkData>();

        public BottomLinkListAdapter(Context context,
                int textViewResourceId, ArrayList<AllLinkData> objects) {
            super(context,textViewResourceId, objects);
            layoutId = textViewResourceId;
            this.context = context;
            temp_data = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in its tag, so findViewById runs only when
            // a new row is inflated.
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
                recordHolder = new RecordHolder();
                recordHolder.bottom_icon = (ImageView) row.findViewById(R.id.bottom_icon);
                recordHolder.bottom_name = (TextView) row.findViewById(R.id.bottom_name);
                row.setTag(recordHolder);
            } else {
                recordHolder = (RecordHolder) row.getTag();
            }
            // Reads from temp_data, which is the same list passed to the superclass, so getCount
            // and getView agree on positions.
            AllLinkData linkData = temp_data.get(position);
            imageLoader.displayImage(linkData.getAppIcon(), recordHolder.bottom_icon);
            recordHolder.bottom_name.setText(linkData.getAppName());
            return row;
        }

    }
	
	/**
	 * Fetches and parses the front links off the main thread, picks the links to show, and hands
	 * off to the handler with message 0.
	 */
	private class FrontLinkDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				getFrontLinkData();
				if (front_page_link_first_array_data.size() > 0) {
					// pick up to 4 distinct links at random
					int n = Math.min(4, front_page_link_first_array_data.size());
					Random rand = new Random();
					front_page_link_final_array_data = new ArrayList<AllLinkData>(n);
					randomnumber = new ArrayList<Integer>(n);
					// Rejection sampling: i advances only when an unused index is drawn. For
					// example, with 6 links n is 4, and draws of 2, 5, 2, 0, 3 keep 2, 5, 0, 3.
					// With 2 links n is 2, so the loop still ends.
					for (int i = 0; i < n;) {
						int nextRandom = rand
								.nextInt(front_page_link_first_array_data.size());
						if (randomnumber.contains(nextRandom)) {
							continue;
						} else {
							randomnumber.add(nextRandom);
							AllLinkData temp = front_page_link_first_array_data
									.get(nextRandom);
							front_page_link_final_array_data.add(temp);
							i++;
						}
					}
				}

				// Sent even when nothing was parsed; the handler's size check then does nothing.
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(0));
			} catch (Exception ex) {
				// Catches runtime failures that getFrontLinkData lets through, such as a missing
				// key or a network exception other than an IOException.
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(99));
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				}
	}
	
	/**
	 * Same flow as FrontLinkDataFetch but against the static-link service, picking exactly one
	 * link and signalling message 1.
	 */
	private class TopLinkDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				getTopLinkData();
				if (gift_link_array_data.size() > 0) {
					// One pick means the duplicate check can never reject, so the loop draws once.
					int n = 1;
					Random rand = new Random();
					gift_link_final_array_data = new ArrayList<AllLinkData>(n);
					randomnumber = new ArrayList<Integer>(n);
					for (int i = 0; i < n;) {
						int nextRandom = rand
								.nextInt(gift_link_array_data.size());
						if (randomnumber.contains(nextRandom)) {
							continue;
						} else {
							randomnumber.add(nextRandom);
							AllLinkData temp = gift_link_array_data
									.get(nextRandom);
							gift_link_final_array_data.add(temp);
							i++;
						}
					}
				}

				// Message 1 routes to topfrontLink; it is sent even when the pick is empty, and
				// the handler checks the size.
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(1));
			} catch (Exception ex) {
				front_page_link_Handler.sendMessage(front_page_link_Handler
						.obtainMessage(99));
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				}
	}
	
	/**
	 * Blocking network call, so it is only run from FrontLinkDataFetch's background thread.
	 * Results are appended to front_page_link_first_array_data.
	 */
	private void getFrontLinkData() {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(link);
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(
                    3);

            // The service receives only this app's package name as the form field packagename.
            params.add(new BasicNameValuePair("packagename", mContext
                    .getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            
			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				frontserverlink = EntityUtils.toString(resEntity);
			} catch (Exception e) {
				// Cleared, so the other service's reply left in this shared field is not read.
				frontserverlink = "";
			}
			
            Log.i("Response : ", frontserverlink);
            
            // An empty or non-JSON reply throws JSONException here. The catch at the end swallows
            // it, leaving the list unchanged.
            JSONArray array = new JSONObject(frontserverlink)
            .getJSONArray("data");
	        for (int i = 0; i < array.length(); i++) {
	            JSONObject jsonObj = array.getJSONObject(i);
	
	            // getString throws if a key is missing. Parsing then stops at that entry, and
	            // links added before it are kept.
	            String title = jsonObj.getString("AppName");
	            String pkgname = jsonObj.getString("PkgName");
	            String appicon = jsonObj.getString("AppIcon");
	            
	            appPackageName = getApplicationContext().getPackageName().trim();
				// Skips any entry that points back to this app, so the app never promotes itself.
				if(!pkgname.equals(appPackageName))
				{
	            AllLinkData linkData = new AllLinkData();
	            linkData.setAppName(title);
	            linkData.setPkgName(pkgname);
	            linkData.setAppIcon(appicon);
	
	            front_page_link_first_array_data.add(linkData);
	            // Called after every add with the whole growing list, so AllLinkData receives the
	            // list as it stands after each accepted entry.
	            AllLinkData.setLinkData(front_page_link_first_array_data);
	            
                 
				}

	        }
        } catch (JSONException | IOException e) {
        }
    }
	
/**
 * Same request and parsing as getFrontLinkData, but against the static-link service and filling
 * gift_link_array_data.
 */
private void getTopLinkData() {
        

        // Same blocking request as getFrontLinkData, posted to staticLink. It writes the same
        // frontserverlink field, as the catch comment below notes.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(staticLink);
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(
                    3);

            params.add(new BasicNameValuePair("packagename", mContext
                    .getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            
			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				frontserverlink = EntityUtils.toString(resEntity);
			} catch (Exception e) {
				// Cleared, so the other service's reply left in this shared field is not read.
				frontserverlink = "";
			}
            Log.i("Response : ", frontserverlink);
            
            JSONArray array = new JSONObject(frontserverlink)
            .getJSONArray("data");
	        for (int i = 0; i < array.length(); i++) {
	            JSONObject jsonObj = array.getJSONObject(i);
	
	            String title = jsonObj.getString("AppName");
	            String pkgname = jsonObj.getString("PkgName");
	            String appicon = jsonObj.getString("AppIcon");
	            
	            appPackageName = getApplicationContext().getPackageName().trim();
				
				// The self-package filter again, so the single top pick is never this app.
				if(!pkgname.equals(appPackageName))
				{
	            AllLinkData linkData = new AllLinkData();
	            linkData.setAppName(title);
	            linkData.setPkgName(pkgname);
	            linkData.setAppIcon(appicon);
	
	            gift_link_array_data.add(linkData);
	            AllLinkData.setLinkData(gift_link_array_data);
				}
	
	        }
        } catch (JSONException | IOException e) {
        }
    }
		

	/**
	 * Back does not return to a previous screen: it opens Activity_Exit with CLEAR_TOP and
	 * finishes this one. It first clears ad_watch so a pending interstitial stays hidden.
	 */
	@Override
	public void onBackPressed() {
		ad_watch = false;
		Intent exit = new Intent(this,Activity_Exit.class);
		 exit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(exit);
         finish();
	}

	/**
	 * View holder for a grid cell, stored as the row's tag so lookups happen once per inflated
	 * row.
	 */
	static class RecordHolder {

        TextView bottom_name;
        ImageView bottom_icon;
        
    }
	
	
}
