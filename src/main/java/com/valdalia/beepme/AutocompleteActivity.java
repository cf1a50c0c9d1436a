/*
 * Hosts a WebView that loads the local asset page map2_revised.html, passing the area values held
 * in FragmentCreateActivity's static fields as query parameters, and exposes a JavaScriptInterface
 * to the page under the name "Android". The activity ends with RESULT_OK and the extra
 * resultfrom=area in two cases: when the page finishes loading a URL containing "success-url", or
 * when confirmArea's checks pass. The save text and image both call confirmArea, and the
 * view-in-map text and image both open WebmapActivity. LoadWeb runs in onCreate and again in every
 * onResume, so the page is rebuilt from the current static values each time the screen comes back.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AutocompleteActivity extends Activity {
	/**
	 * Static so it outlives the instance; onDestroy sets it back to null.
	 */
	static WebView wv;
	TextView btnSave ,btnviewinmap;
	ImageView imgSave,imgviewinmap;
	Context mContext;
	
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autocomplete);
		
		mContext=getApplicationContext();

		mTracker = ((BeepMeApp) this.getApplication()).getDefaultTracker();

		wv = (WebView) findViewById(R.id.webView1);
		LoadWeb();
		
		btnviewinmap = (TextView) findViewById(R.id.btnviewinmap);	
		
		btnSave = (TextView) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmArea();

			}
		});
		btnviewinmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewInMap();

			}
		});	
		
		imgviewinmap = (ImageView) findViewById(R.id.imgviewinmap);
		imgSave = (ImageView) findViewById(R.id.imgSave);
		
		imgSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmArea();

			}
		});	
		
		imgviewinmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewInMap();

			}
		});	

	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wv = null;
	}

	/**
	 * Choosing the specific-location radio button shows the WebView; any other choice hides both
	 * the WebView and the view-in-map button. The specific branch leaves btnviewinmap's visibility
	 * as it is.
	 */
	public void onclicklocation(View v) {
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioLocation);

		if (rg.getCheckedRadioButtonId() == R.id.radioSpecific) {
			wv.setVisibility(View.VISIBLE);

			// Provide callback for ScrollView and call
			// ScrollView#fullScroll with View.FOCUS_DOWN
			final ScrollView sv = (ScrollView) findViewById(R.id.scrl);
			// The scroll is posted so it runs after the visibility change has been laid out,
			// letting fullScroll reach the bottom of the newly shown WebView.
			sv.post(new Runnable() {
				@Override
				public void run() {
					sv.fullScroll(View.FOCUS_DOWN);
				}
			});
		} else {
			btnviewinmap.setVisibility(View.INVISIBLE);
			wv.setVisibility(View.INVISIBLE);
		}

	}
	
	private void LoadWeb() {
		// Setting Web Client
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				// Any navigation whose URL contains "success-url" counts as completion and returns
				// the same result as a successful confirmArea.
				if (url.contains("success-url")) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("resultfrom", "area");
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}

		});

		// Getting WebView Settings
		WebSettings webSettings = wv.getSettings();

		// Enable Javascript
		webSettings.setJavaScriptEnabled(true);
		// Script in the loaded page can call the methods of this object through the global name
		// "Android".
		wv.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		// Parameters are sent only when radius, latitude, longitude and name are all non-empty;
		// otherwise the page loads bare. sel_category and sel_category_specific are not checked
		// here.
		if (!FragmentCreateActivity.radmap.equals("") && !FragmentCreateActivity.latmap.equals("") 
				&& !FragmentCreateActivity.longimap.equals("")
				&& !FragmentCreateActivity.txtname.equals("")){
			
			// The placeholder name "Select Area" is cleared in the shared static field itself, so
			// it is sent as an empty name and stays empty for later checks.
			if(FragmentCreateActivity.txtname.equals("Select Area")){
				FragmentCreateActivity.txtname = "";
			}
			
			// Single quotes are stripped before parsing, so "'12.5'" becomes 12.5. Any other
			// non-numeric text makes parseDouble throw NumberFormatException.
			double lt=Double.parseDouble(FragmentCreateActivity.latmap.replace(
					"'", "").replace("'", ""));
			
			double ln=Double.parseDouble(FragmentCreateActivity.longimap.replace(
					"'", "").replace("'", ""));
			
			double rd=Double.parseDouble(FragmentCreateActivity.radmap.replace(
					"'", "").replace("'", ""));
			
			String tx=FragmentCreateActivity.txtname.replace(
					"'", "").replace("'", "");
			
			String ct=FragmentCreateActivity.sel_category.replace(
					"'", "").replace("'", "");			
			
			String ctspf=FragmentCreateActivity.sel_category_specific.replace(
					"'", "").replace("'", "");
	
			// The numbers go in through Double's string form (for example 12.5), while the text
			// values are passed through Uri.encode so spaces or '&' cannot split the query.
			String url = "file:///android_asset/map2_revised.html?lat="
					+ lt
					+ "&longi="
					+ ln
					+ "&rad="
					+ rd
					+ "&txtname="
					+ Uri.encode(tx)
					+ "&cat="
					+ Uri.encode(ct)
					+ "&catsepecific="
					+ Uri.encode(ctspf);
			
			
			wv.loadUrl(url);
		}else
			wv.loadUrl("file:///android_asset/map2_revised.html");

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.autocomplete, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		mTracker.setScreenName("Image~" + "AutocompleteActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// Runs on the first resume as well, so the page loads twice on start; after WebmapActivity
		// returns, it reloads with the updated static values.
		LoadWeb();
	}
	
	private void confirmArea() {
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("confirmlocation").build());

		// With "s", the name is checked first for emptiness and then for isvalidname "0", and each
		// failure shows a toast and keeps the screen open. Any other value returns at once without
		// checks.
		if(FragmentCreateActivity.BeepCurLocORSpecific.equals("s")){
			if (FragmentCreateActivity.txtname.equals("")) {
				Toast.makeText(
						mContext,
						"Enter Area to Proceed",
						Toast.LENGTH_SHORT).show();
			} else if (FragmentCreateActivity.isvalidname.equals("0")) {
				Toast.makeText(
						mContext,
						"Please select a location from the list",
						Toast.LENGTH_SHORT).show();
			} else { 
				Intent returnIntent = new Intent();
				returnIntent.putExtra("resultfrom", "area");
				setResult(RESULT_OK, returnIntent);
				finish();
			}			
			
		}else{
			Intent returnIntent = new Intent();
			returnIntent.putExtra("resultfrom", "area");
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		
	}
	private void viewInMap() {
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("viewmap").build());
		
		if (FragmentCreateActivity.txtname.equals("")) {
			Toast.makeText(
					mContext,
					"Enter Area to Proceed",
					Toast.LENGTH_SHORT).show();

		}else{
			// Started with request code 1.
			final Intent map_intent =new Intent(mContext, WebmapActivity.class);
			startActivityForResult(map_intent, 1);
		}		
		
	}

}
