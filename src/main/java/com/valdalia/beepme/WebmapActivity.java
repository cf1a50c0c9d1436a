/*
 * Shows a map page from the app's assets in a WebView, centred on a saved area, on the device's
 * location or on fixed default coordinates, and returns a result once the page reaches a success
 * URL. When there is neither a saved latitude nor a cached location, onCreate starts a spinner
 * task and asks the LocationManager for a fix. The map then loads from the listener, from the last
 * known location or when the task's 15-second wait ends. State is shared through static fields
 * here and in FragmentCreateActivity and MainActivity, so getLocation and LoadWeb rely on onCreate
 * having set mcontext and wv first.
 */
package com.valdalia.beepme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

public class WebmapActivity extends Activity {
	/**
	 * Static so that the static getLocation, LoadWeb, task and listener can reach them; each
	 * onCreate overwrites them.
	 */
	static Context mcontext;
	static WebView wv;
	private Tracker mTracker;
	/**
	 * Becomes true once loading can go ahead, either because a fix arrived or because no provider
	 * is on; the spinner task polls it.
	 */
	static boolean hasLocation;
	static LocationManager locationManager;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_webmap);
		mTracker = ((BeepMeApp) getApplication()).getDefaultTracker();

		mcontext = getApplicationContext();

		wv = (WebView) findViewById(R.id.webView1);
		WebViewClient wc = new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Any finished page whose URL contains this marker ends the screen with RESULT_OK
				// and resultfrom set to "area".
				if (url.contains("success-url")) {
					Intent intent = new Intent();
					intent.putExtra("resultfrom", "area");
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		};
		wv.setWebViewClient(wc);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);

		// Scripts in the loaded page reach this bridge object through the global name Android.
		wv.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		// The wait-and-locate path runs only when both the saved latitude and the cached location
		// are missing; otherwise the map loads at once.
		if (FragmentCreateActivity.latmap.equals("") && MainActivity.location == null) {
			LoadMapWithLocation lm = new LoadMapWithLocation(this);
			lm.execute();
			// Reset so the wait loop keeps polling until getLocation or the listener sets it
			// again.
			hasLocation=false;
			getLocation();
		} else {
			hasLocation=true;
			LoadWeb();
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("Image~WebmapActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Updates asked for a first fix that has not come yet stop with the screen.
		if (locationManager != null)
			locationManager.removeUpdates(mLocationListener);
	}

	public static void getLocation() {
		try {
			locationManager = (LocationManager) mcontext
					.getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			boolean isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!isGPSEnabled && !isNetworkEnabled) {
				// no location provider is enabled: no fix will come, so the spinner task stops too
				hasLocation = true;
				LoadWeb();
			} else {
				// Prefer the GPS provider, fall back to the network provider
				if (isGPSEnabled) {
					// With a location already cached, no GPS request is made and the cached value
					// is used below.
					if (MainActivity.location==null) {
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER,
								0,
								0, mLocationListener);
						if (locationManager != null) {
							// The last known location may be null, and then the code waits for the
							// listener.
							MainActivity.location = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						}
					}
				} else if (isNetworkEnabled) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							0,
							0, mLocationListener);
					if (locationManager != null) {
						MainActivity.location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}

				}

				// A usable location means no further fixes are needed, so updates are dropped
				// right after loading.
				if (MainActivity.location != null) {
					hasLocation = true;
					LoadWeb();
					locationManager.removeUpdates(mLocationListener);
				} else {
					hasLocation = false;
				}
			}
		} catch (Exception e) {
			// Any failure from the location calls is only printed, and hasLocation keeps the value
			// onCreate gave it.
			e.printStackTrace();
		}
	}
	
	private static void LoadWeb() {
		String location_url = "file:///android_asset/map2.html?lat=-34.397&longi=150.644";
		// Quotes are stripped before the category is mapped through Common, and the result is sent
		// as the cat parameter.
		String category = FragmentCreateActivity.sel_category.replace("'", "").replace("'", "");
		category = Common.GetCommonCat(Common.GetCatFromCategory(category));
		if (!FragmentCreateActivity.sel_category_specific.equals("")) {
			category = "establishment|" + category;
		}
		// A saved area is used only when radius, latitude and longitude are all non-empty, and an
		// empty zoom becomes "0".
		if (!FragmentCreateActivity.radmap.equals("") && !FragmentCreateActivity.latmap.equals("") && !FragmentCreateActivity.longimap.equals("")) {
			if (FragmentCreateActivity.zoomlevelmap.equals("")) {
				FragmentCreateActivity.zoomlevelmap = "0";
			}
			// Quotes are stripped before parsing, so a latitude of "'12.5'" gives lat=12.5. A
			// value that is not a number throws NumberFormatException here.
			location_url = "file:///android_asset/map2.html?lat="
					+ Double.parseDouble(FragmentCreateActivity.latmap.replace("'", "")
							.replace("'", "")) + "&longi="
					+ Double.parseDouble(FragmentCreateActivity.longimap.replace("'", "")
							.replace("'", "")) + "&rad="
					+ Double.parseDouble(FragmentCreateActivity.radmap.replace("'", "")
							.replace("'", "")) + "&zoom="
					+ Integer.parseInt(FragmentCreateActivity.zoomlevelmap.replace("'", "")
							.replace("'", "")) + "&txtname="
					+ Uri.encode(FragmentCreateActivity.txtname.replace("'", "")
							.replace("'", "")) + "&cat=" + Uri.encode(category) + "&catsepecific="
					+ Uri.encode(FragmentCreateActivity.sel_category_specific.replace("'", "").replace("'", ""));
		} else if (MainActivity.location!= null) {
			// The URL carries only coordinates and categories, with no radius, zoom or name.
			location_url = "file:///android_asset/map2.html?lat="
					+ MainActivity.location.getLatitude() + "&longi="
					+ MainActivity.location.getLongitude() + "&cat=" + Uri.encode(category) + "&catsepecific="
					+ Uri.encode(FragmentCreateActivity.sel_category_specific.replace("'", "").replace("'", ""));
		} else {
			String default_loc="&cat=" + Uri.encode(category) + "&catsepecific=" + Uri.encode(FragmentCreateActivity.sel_category_specific.replace("'", "").replace("'", ""));
			// With no saved area and no location, the page still gets the category parameters
			// around the fixed coordinates.
			location_url = "file:///android_asset/map2.html?lat=-34.397&longi=150.644"+default_loc;
		}
		wv.loadUrl(location_url);
	}
	// Shows a progress dialog while waiting up to 15 seconds for a location fix, then loads the map
	public static class LoadMapWithLocation extends
			AsyncTask<String, Void, String> {
		Activity act;
		final ProgressDialog pd;

		public LoadMapWithLocation(WebmapActivity act) {
			pd = new ProgressDialog(act);
			this.act = act;
		}

		@Override
		protected String doInBackground(String... params) {
			long now = Calendar.getInstance().getTimeInMillis();
			long start = now;
			// The loop checks the flag once a second, so it ends within about one second of a fix
			// or after about 15 seconds, whichever comes first.
			while (!hasLocation) {
				now = Calendar.getInstance().getTimeInMillis();
				if (now - start < 15000)
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				else
					break;
			}

			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			// LoadWeb always runs here, even after a timeout with no location, so the map may load
			// a second time after getLocation or the listener has loaded it.
			LoadWeb();
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("Please wait while we load your current location..");
			pd.setIndeterminate(true);
			// The dialog cannot be dismissed by the user and closes only when the task finishes.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... params) {
		}
	}
	private static final LocationListener mLocationListener = new LocationListener() {
		public void onLocationChanged(final Location location) {
			// The first fix is cached for MainActivity, the map is loaded, the wait loop is
			// released and updates are removed, so only one fix is used.
			MainActivity.location = location;
			LoadWeb();
			hasLocation = true;
			locationManager.removeUpdates(mLocationListener);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webmap, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is taken as handled but does nothing.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
