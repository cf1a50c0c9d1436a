/*
 * Shows one saved beep on a map, either as a native Google map or as a local HTML map page inside
 * a WebView. onCreate reads the beep id, spot id and coordinates from the intent extras and loads
 * the beep from BeepmeDataSource. For a location beep it copies the beep's position, radius, zoom
 * and category into the Mobj* fields. It then either loads the asset page with those values as
 * query parameters, or asks the map fragment for a map, in which case onMapReady later draws from
 * the same fields. For a single spot, routes are requested through getDirections and come back in
 * onDirectionLoaded, which keeps the drawn lines in a static list so the next result replaces
 * them. Static fields (wv, objmap, loc1/loc2, the polylines and mysel_*) are shared with static
 * methods and outlive the instance; onDestroy clears the WebView and the BeepService flag.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivivik.formation.librairies.google.map.utils.direction.DCACallBack;
import com.mivivik.formation.librairies.google.map.utils.direction.GDirectionsApiUtils;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDColor;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDirection;
import com.mivivik.formation.librairies.google.map.utils.direction.util.Avoid;
import com.mivivik.formation.librairies.google.map.utils.direction.util.GDirectionData;
import com.mivivik.formation.librairies.google.map.utils.direction.util.GDirectionMapsOptions;
import com.mivivik.formation.librairies.google.map.utils.direction.util.Mode;
import com.mivivik.formation.librairies.google.map.utils.direction.util.UnitSystem;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class FullMapActivity extends Activity implements OnMapReadyCallback,
		DCACallBack {

	/**
	 * Application context used for the network checks and alert dialogs, including inside the
	 * radio-group listener created in onMapReady.
	 */
	private Context context;
	/**
	 * Raw coordinate strings from the extras; only the WebView URL uses them, while the native map
	 * uses the beep's own stored latitude and longitude.
	 */
	String lat, lng;
	/**
	 * The Mobj* fields are filled in onCreate and read later by onMapReady, which runs only after
	 * getMapAsync has been called from onCreate.
	 */
	double Mobjlat = 0;
	double Mobjlng = 0;
	/**
	 * Radius in meters; it is used both as the circle radius and as the offset distance in
	 * convertCenterAndRadiusToBounds.
	 */
	double Mobjcurrradius = 0;
	int Mobjbeepid = 0;
	int Mobjspotid = 0;
	/**
	 * Parsed with Integer.parseInt but kept as a double, then cast to float when it is handed to
	 * the camera.
	 */
	double Mobjcurrzoom = 0;
	double MobjcurLat = 0;
	double MobjcurLongi = 0;
	String Mobjcat = "";
	String Mobjcatsepecific = "";
	/**
	 * Spot id passed in the extras; 0 selects the circle-plus-all-spots view in onMapReady, and
	 * any other value selects the single-spot route view.
	 */
	int Mobjisspot = 0;
	String Mobjarea = "";
	String Mobjspotname = "";
	protected static final String EXTRA_MESSAGE = "MODE";
	protected static final String EXTRA_TYPE = "TYPE";
	/**
	 * Opened in onCreate only when extras are present, queried again in onMapReady, and closed in
	 * onDestroy only if it was created.
	 */
	private BeepmeDataSource datasource;
	Beepme beepMe;
	private Tracker mTracker;
	/**
	 * Static so that the static update_current_loc can reach the page without an instance.
	 */
	static WebView wv;
	/**
	 * Set from the beep in onCreate: its LOCORTIME value, its id as text, and a one-letter kind
	 * ("r", "f" or "t").
	 */
	static int mysel_type = 0;
	static String mysel_beep = "";
	static String mysel_beep_type = "";

	@Override
	public void onBackPressed() {
		finish();
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_map);
		// Routes uncaught exceptions on every thread to ExceptionHandler for the rest of the
		// process, not just for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		// permitAll lifts all StrictMode thread checks, so disk and network calls on the main
		// thread, such as the data source queries here, are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		context = getApplicationContext();
		BeepService.mFullResult = true;
		// Obtain the shared Tracker instance.
		BeepMeApp application = (BeepMeApp) getApplication();
		mTracker = application.getDefaultTracker();
		wv = (WebView) findViewById(R.id.webView2);
		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 for a missing key, so an absent "spotid" means no particular
			// spot.
			int beepmeid_passed = extras.getInt("beempid");
			int spotid_passed = extras.getInt("spotid");
			lat = extras.getString("lat");
			lng = extras.getString("lng");
			Mobjspotid = spotid_passed;
			datasource = new BeepmeDataSource(this);
			datasource.open();
			String spotfinderplacename = "";
			// The spot name is looked up only for a real spot id; it feeds the spotname URL
			// parameter and Mobjspotname.
			if (spotid_passed != 0) {
				CatLocData tmpbc = datasource
						.getSingleSpotfinder(spotid_passed);
				spotfinderplacename = tmpbc.getName();
			}
			Mobjbeepid = beepmeid_passed;
			mysel_beep = String.valueOf(beepmeid_passed);
			// This local variable, not the beepMe field, holds the loaded beep; a missing beep
			// ends the screen.
			Beepme beepMe = datasource.getSinfleBeepme(beepmeid_passed);

			if (beepMe != null) {
				Integer mytype = beepMe.getBeepLOCORTIME();
				mysel_type = mytype;
				// Kind letter: a type-0 beep with category "none" (any case) or "" gives "r", a
				// type-0 beep with any other category gives "f", and every other type gives "t".
				if (mysel_type == 0){
					if ((beepMe.getCategory().toLowerCase().equals("none"))
							|| (beepMe.getCategory().equals(""))) {
						mysel_beep_type = "r";
					}else{
						mysel_beep_type = "f";
					}
				}else{
					mysel_beep_type = "t";
				}
				String msg = "";

				String mdata = beepMe.getCategory().toString();
				String cat = Common.GetCategoryFromCat(mdata);
				String mbeeptype = beepMe.getbeeptype();
				String cat_specific = beepMe.getCategorySpecific().toString();
				String msg_message = "";
				// The non-short-circuit | and & evaluate both sides. Example: cat "none" with
				// specific "Cafe" gives "You are near Cafe". When both are set, the last branch
				// prefers the specific name.
				if (((cat.equals("none") | cat.trim().isEmpty()) & (cat_specific
						.trim().isEmpty()))) {
				} else if (((cat.equals("none") | cat.trim().isEmpty()) & (!cat_specific
						.trim().isEmpty()))) {
					msg_message = "You are near " + cat_specific;
				} else if ((!cat.equals("none") & (cat_specific.trim().isEmpty()))) {
					msg_message = "You are near " + cat;
				} else {
					msg_message = "You are near " + cat_specific;
				}

				// Without a spot id, category beeps describe the spot finder as started (insent 1,
				// outsent 0) or finished (both 1). Other beeps use the stored message, or "moving
				// out of" the area when INOUT is "o". With a spot id, the title wins, then the
				// category.
				if (spotid_passed == 0) {
					if ((!beepMe.getCategory().toLowerCase().equals("none"))
							&& (!beepMe.getCategory().equals(""))) {
						if (beepMe.getCategorySpecific().equals("")) {
							if ((beepMe.getInsent() == 1)
									&& beepMe.getOutsent() == 0) {
								msg = "Spot finder started for " + cat + "."
										+ beepMe.getMessageData()
										+ ". BeepMe will send a Beep, when you pass any of these "
										+ cat
										+ " within the range of "
										+ "100"
										+ " meters.";
							} else if ((beepMe.getInsent() == 1)
									&& beepMe.getOutsent() == 1) {
								// Number of spots already beeped for this beep, reported against
								// getNumSpotfinder, e.g. "Beep sent for 3 out of 5".
								int total_shopping_entry = datasource
										.getSpotCompletedCount(beepMe.getId());
								msg = "Spot finder finished for " + cat
										+ ".. Beep sent for "
										+ total_shopping_entry + " out of "
										+ beepMe.getNumSpotfinder() + " " + cat;
							}
						} else {
							if ((beepMe.getInsent() == 1)
									&& beepMe.getOutsent() == 0) {
								msg = "Spot finder started for "
										+ cat_specific + "."
										+ beepMe.getMessageData()
										+ ". BeepMe will send a beep you when you pass any of these "
										+ cat_specific
										+ " within the range of " + "100"
										+ " meters.";
							} else if ((beepMe.getInsent() == 1)
									&& beepMe.getOutsent() == 1) {
								int total_shopping_entry = datasource
										.getSpotCompletedCount(beepMe.getId());
								msg = "Spot finder finished for "
										+ cat_specific
										+ ".. Beep sent for "
										+ total_shopping_entry
										+ " out of "
										+ beepMe.getNumSpotfinder()
										+ " "
										+ cat_specific;
							}
						}
					} else {
						if (mytype == 1) {
							msg = beepMe.getMessage();

						} else {
							String mInout = beepMe.getBeepINOUT();
							if (mInout.equals("o")) {

								msg = "You are moving out of "
										+ beepMe.getArea();

							} else {
								msg = beepMe.getMessage();
							}
						}

					}

				} else {
					if (!beepMe.getTitle().equals("")) {
						msg = beepMe.getTitle();
					} else if (beepMe.getCategorySpecific().equals("")) {
						String catsepecific = Common
								.GetCategoryFromCat(beepMe.getCategory());
						msg = "Spot finder for " + catsepecific;
					} else {
						msg = "Spot finder for "
								+ beepMe.getCategorySpecific();
					}
				}

				// Only beeps whose LOCORTIME is 0 get a map; for any other value neither the
				// WebView nor the map fragment is set up.
				if (mytype == 0) {
					String lati = beepMe.getLatitude();
					String longi = beepMe.getLongitude();
					String radius = beepMe.getProximity();
					String zoom_level = beepMe.getZoom();
					String cat_in_typefile = Common.GetCommonCat(beepMe
							.getCategory());
					String cat_sepecific_typefile = beepMe
							.getCategorySpecific();
					// A specific name turns the category into a two-part list, e.g. "cafe" becomes
					// "establishment|cafe".
					if (!cat_sepecific_typefile.equals("")) {
						cat_in_typefile = "establishment" + "|"
								+ cat_in_typefile;
					}
					// Fallback page with fixed coordinates, loaded when neither BeepService nor
					// MainActivity has a current position.
					String mybeepurl = "file:///android_asset/mapsmall.html?lat=-34.397&longi=150.644";
					// An empty or missing zoom falls back to 8 before it is parsed.
					if (zoom_level == null || zoom_level.isEmpty()) {
						zoom_level = "8";
					}
					// Apostrophes are stripped before parsing; a value that is still not numeric
					// makes parseDouble throw NumberFormatException.
					Mobjlat = Double.parseDouble(beepMe.getLatitude()
							.replace("'", "").replace("'", ""));
					Mobjlng = Double.parseDouble(beepMe.getLongitude()
							.replace("'", "").replace("'", ""));
					Mobjcurrradius = Double.parseDouble(radius.replace("'", "")
							.replace("'", ""));
					Mobjcurrzoom = Integer.parseInt(zoom_level
							.replace("'", "").replace("'", ""));
					MobjcurLat = BeepService.curLat;
					MobjcurLongi = BeepService.curLongi;
					Mobjcat = cat_in_typefile;
					Mobjcatsepecific = cat_sepecific_typefile;
					Mobjisspot = spotid_passed;
					Mobjarea = beepMe.getArea();
					Mobjspotname = spotfinderplacename;
					// BeepService's last position is used only when both coordinates are nonzero;
					// otherwise MainActivity.location is tried.
					if (BeepService.curLat != 0 && BeepService.curLongi != 0) {
						double temp_lat = Double.parseDouble(lat.replace("'",
								"").replace("'", ""));
						double temp_longi = Double.parseDouble(lng.replace("'",
								"").replace("'", ""));
						double temp_radius = Double.parseDouble(radius.replace(
								"'", "").replace("'", ""));
						int temp_zoom_level = Integer.parseInt(zoom_level
								.replace("'", "").replace("'", ""));
						// Text parameters are passed through Uri.encode so that characters such as
						// "|" or spaces survive in the query string.
						mybeepurl = "file:///android_asset/mapsmall.html?lat="
								+ temp_lat + "&longi=" + temp_longi + "&rad="
								+ temp_radius + "&zoom=" + temp_zoom_level
								+ "&curlat=" + BeepService.curLat + "&curlong="
								+ BeepService.curLongi + "&cat="
								+ Uri.encode(cat_in_typefile.replace("'", "").
								replace("'", ""))
								+ "&catsepecific="
								+ Uri.encode(cat_sepecific_typefile.replace("'", "").replace("'",
										"")) + "&isspot=" + spotid_passed
								+ "&area=" + Uri.encode(beepMe.getArea()) + "&spotname="
								+ Uri.encode(spotfinderplacename);
						// objmap is static and only set in onMapReady, so here it can only be a
						// map kept from an earlier run of this screen.
						if (objmap != null) {
							LatLng loc1 = new LatLng(Mobjlat, Mobjlng);
							objmap.setMyLocationEnabled(true);
							objmap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(loc1, (float) Mobjcurrzoom));
						}
					} else if (MainActivity.location != null) {
						Mobjlat = Double.parseDouble(beepMe.getLatitude()
								.replace("'", "").replace("'", ""));
						Mobjlng = Double.parseDouble(beepMe.getLongitude()
								.replace("'", "").replace("'", ""));
						Mobjcurrradius = Double.parseDouble(radius.replace("'",
								"").replace("'", ""));
						Mobjcurrzoom = Integer.parseInt(zoom_level.replace("'",
								"").replace("'", ""));
						MobjcurLat = MainActivity.location.getLatitude();
						MobjcurLongi = MainActivity.location.getLongitude();
						Mobjcat = cat_in_typefile;
						Mobjcatsepecific = cat_sepecific_typefile;
						Mobjisspot = spotid_passed;
						Mobjarea = beepMe.getArea();
						Mobjspotname = spotfinderplacename;
						if (objmap != null) {
							LatLng loc1 = new LatLng(Mobjlat, Mobjlng);
							objmap.setMyLocationEnabled(true);
							objmap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(loc1, (float) Mobjcurrzoom));
						}
						double temp_lat = Double.parseDouble(lat.replace("'",
								"").replace("'", ""));
						double temp_longi = Double.parseDouble(lng.replace("'",
								"").replace("'", ""));
						double temp_radius = Double.parseDouble(radius.replace(
								"'", "").replace("'", ""));
						int temp_zoom_level = Integer.parseInt(zoom_level
								.replace("'", "").replace("'", ""));
						// Same query shape as above, but curlat and curlong come from
						// MainActivity.location.
						mybeepurl = "file:///android_asset/mapsmall.html?lat="
								+ temp_lat + "&longi=" + temp_longi + "&rad="
								+ temp_radius + "&zoom=" + temp_zoom_level
								+ "&curlat=" + MainActivity.location.getLatitude()
								+ "&curlong=" + MainActivity.location.getLongitude()
								+ "&cat="
								+ cat_in_typefile.replace("'", "").replace("'", "")
								+ "&catsepecific="
								+ cat_sepecific_typefile.replace("'", "").
								replace("'", "")
								+ "&isspot=" + spotid_passed
								+ "&area=" + beepMe.getArea() + "&spotname="
								+ spotfinderplacename;
					}
					// The web page is used only when the network is up, the category is neither ""
					// nor "None", and a spot id was passed. Example: spot 12, category "cafe",
					// online gives the WebView; the same beep offline gives the native map.
					boolean useWebMap = false;
					if (Common.isNetworkAvailable(context)) {
						if (Mobjcat.equals("") || Mobjcat.equals("None"))
							useWebMap = false;
						else {
							if (Mobjisspot == 0)
								useWebMap = false;
							else
								useWebMap = true;
						}
					}
					if (useWebMap) {
						// The route-mode buttons and the native map container are hidden so that
						// only the WebView shows.
						RadioGroup mRadioG = (RadioGroup) findViewById(R.id.rg_modes);
						mRadioG.setVisibility(View.GONE);
						View fragmentContainer = findViewById(R.id.map);
						fragmentContainer.setVisibility(View.GONE);
						wv.setVisibility(View.VISIBLE);
						wv.getSettings().setJavaScriptEnabled(true);
						// Exposes a JavaScriptInterface object to the page's scripts under the
						// name "Android".
						wv.addJavascriptInterface(
								new JavaScriptInterface(this),
								"Android");
						wv.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {
							}
						});
						wv.loadUrl(mybeepurl);
					} else {
						// Obtain the MapFragment, and get notified when the map
						// is ready to be used.
						MapFragment mapFragment = (MapFragment) getFragmentManager()
								.findFragmentById(R.id.map);
						// onMapReady is called later on the main thread once the map exists;
						// everything it draws comes from the fields set above.
						mapFragment.getMapAsync(this);

					}
				}
			} else {

				finish();
			}
		} else {
			finish();
		}

	}

	/**
	 * Builds the square around a circle. The corners sit radius·√2 away at headings 225°
	 * (southwest) and 45° (northeast), so each edge lies one radius from the center. Example: a
	 * 100 m radius puts the corners about 141.4 m away diagonally, and fitting these bounds keeps
	 * the whole circle in view.
	 */
	public LatLngBounds convertCenterAndRadiusToBounds(LatLng center,
			double radius) {
		LatLng southwest = SphericalUtil.computeOffset(center,
				Math.sqrt(2.0) * radius, 225);
		LatLng northeast = SphericalUtil.computeOffset(center,
				Math.sqrt(2.0) * radius, 45);

		return new LatLngBounds(southwest, northeast);
	}

	static void update_current_loc(Location location) {
		// Calls updatelocation in the loaded page. wv is static, set in onCreate and cleared in
		// onDestroy, so this must run only while the screen exists (mFullResult).
		wv.loadUrl("javascript:updatelocation(" + location.getLatitude() + ","
				+ location.getLongitude() + ");");
	}

	/**
	 * DirectionResults reads md, so md must be set before that method runs.
	 */
	static GMapV2Direction md;
	/**
	 * Set in onMapReady; static so that DirectionResults and a later onCreate can draw on it.
	 */
	static GoogleMap objmap;
	/**
	 * Route origin and destination; loc2 is the selected spot, and the mode listener replaces loc1
	 * with BeepService's current position.
	 */
	static LatLng loc1, loc2;
	/**
	 * polylin holds the single line drawn by DirectionResults; ltpolylin holds the lines drawn by
	 * onDirectionLoaded.
	 */
	static Polyline polylin;
	static List<Polyline> ltpolylin;

	@Override
	public void onMapReady(GoogleMap map) {
		objmap = map;
		int padding = 0;
		int width_screen = 0;
		int height_screen = 0;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width_screen = metrics.widthPixels;
		height_screen = metrics.heightPixels;

		// Padding is 12% of the screen width, e.g. 1080 px wide gives 129 px.
		padding = (int) (width_screen * 0.12);
		// Three views: a plain location beep (circle only), a category beep without a spot (circle
		// plus every spot marker), or a single spot (marker plus routes).
		if (Mobjcat.equals("") || Mobjcat.equals("None")) {
			RadioGroup mRadioG = (RadioGroup) findViewById(R.id.rg_modes);
			mRadioG.setVisibility(View.GONE);

			LatLng loc1 = new LatLng(Mobjlat, Mobjlng);
			LatLngBounds bounds = convertCenterAndRadiusToBounds(loc1,
					Mobjcurrradius);
			objmap.setMyLocationEnabled(true);
			objmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					width_screen, height_screen, padding));
			objmap.addCircle(new CircleOptions()
					.center(loc1)
					.radius(Mobjcurrradius)
					.strokeColor(Color.argb(127, 0, 128, 255))
					.fillColor(Color.argb(127, 0, 128, 255)));
		} else {
			if (Mobjisspot == 0) {
				RadioGroup mRadioG = (RadioGroup) findViewById(R.id.rg_modes);
				mRadioG.setVisibility(View.GONE);
				LatLng loc1 = new LatLng(Mobjlat, Mobjlng);
				LatLngBounds bounds = convertCenterAndRadiusToBounds(loc1,
						Mobjcurrradius);
				objmap.setMyLocationEnabled(true);
				// A fixed 50 px padding here, unlike the 12% used for plain location beeps. The
				// screen size is given, since the map view may not be laid out yet.
				objmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						width_screen, height_screen, 50));
				objmap.addCircle(new CircleOptions()
						.center(loc1)
						.radius(Mobjcurrradius)
						.strokeColor(Color.argb(127, 0, 128, 255))
						.fillColor(Color.argb(127, 0, 128, 255)));
				// One marker is added for each spot stored for this beep, titled with the spot's
				// name.
				List<CatLocData> newvalues = datasource
						.getSpotfinder_simple(Mobjbeepid);
				for (CatLocData cb : newvalues) {
					// Spot coordinates are stored as strings; a non-numeric value throws here.
					LatLng c_place = new LatLng(Double.parseDouble(cb.getLat()),
							Double.parseDouble(cb.getLng()));
					objmap.addMarker(new MarkerOptions().position(c_place)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.circle))
							.title(cb.getName()));
				}
			} else {
				CatLocData tmpcb = datasource
						.getSingleSpotfinder(Mobjisspot);

				// Assigns the static loc1 rather than a local, so the route request below and the
				// mode listener share it.
				loc1 = new LatLng(Mobjlat, Mobjlng);
				LatLngBounds bounds = convertCenterAndRadiusToBounds(loc1,
						Mobjcurrradius);
				objmap.getUiSettings().setMapToolbarEnabled(true);
				objmap.setMyLocationEnabled(true);
				objmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						width_screen, height_screen, 50));
				loc2 = new LatLng(Double.parseDouble(tmpcb.getLat()),
						Double.parseDouble(tmpcb.getLng()));
				// showInfoWindow opens the spot's title bubble at once, without a tap.
				objmap.addMarker(
						new MarkerOptions().position(loc2)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle))
								.title(tmpcb.getName()))
						.showInfoWindow();
				// Do something that requires an Internet connection...
				if (Common.isNetworkAvailable(context))
					getDirections(loc1, loc2, Mode.MODE_DRIVING);

				final RadioButton rbDriving = (RadioButton) findViewById(R.id.rb_driving);
				final RadioButton rbWalking = (RadioButton) findViewById(R.id.rb_walking);
				final RadioGroup rgModes = (RadioGroup) findViewById(R.id.rg_modes);
				rgModes.setVisibility(View.VISIBLE);
				// Each mode change checks the network again, takes the current BeepService
				// position as the origin, and requests a route for the chosen mode; offline, a
				// no-network alert is shown instead.
				rgModes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						if (Common.isNetworkAvailable(context)) {
							if (checkedId == rbDriving.getId()) {
								// Do something that requires an Internet
								// connection...
								if (Common.isNetworkAvailable(context)) {
									loc1 = new LatLng(BeepService.curLat,
											BeepService.curLongi);
									getDirections(loc1, loc2,
											Mode.MODE_DRIVING);
								} else {
									Common.buildAlertMessageNoNetworkDirection(FullMapActivity.this,
											context);
								}
							}
							if (checkedId == rbWalking.getId()) {
								// Do something that requires an Internet
								// connection...
								if (Common.isNetworkAvailable(context)) {
									loc1 = new LatLng(BeepService.curLat,
											BeepService.curLongi);
									getDirections(loc1, loc2, Mode.MODE_WALKING);
								} else {
									Common.buildAlertMessageNoNetworkDirection(FullMapActivity.this,
											context);
								}
							}
						} else {
							Common.buildAlertMessageNoNetworkDirection(FullMapActivity.this,
									context);
						}
					}
				});
			}

		}

	}

	/**
	 * Turns a directions document into points through md and draws them as one 20 px line,
	 * replacing any earlier line. The camera fits the points with 200 px padding only when there
	 * is at least one point, since building bounds needs at least one.
	 */
	public static void DirectionResults(Document doc) {
		ArrayList<LatLng> directionPoint = md.getDirection(doc);
		PolylineOptions rectLine = new PolylineOptions().width(20).geodesic(true)
				.color(Color.argb(127, 0, 128, 255));

		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (int i = 0; i < directionPoint.size(); i++) {
			rectLine.add(directionPoint.get(i));
			b.include(directionPoint.get(i));
		}
		if (polylin != null)
			polylin.remove();
		polylin = objmap.addPolyline(rectLine);
		if (directionPoint.size() > 0) {
			LatLngBounds bounds = b.build();
			objmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
		}
	}

	/**
	 * Requests alternative routes that avoid highways, in metric units and the device language.
	 * Results arrive in onDirectionLoaded because this activity is the DCACallBack.
	 */
	private void getDirections(final LatLng origin, final LatLng dest,
			final Mode mode) {
		final GDirectionData.Builder builder = new GDirectionData.Builder(
				origin, dest)
				.setMode(mode)
				.setAlternative(true)
				.setAvoid(Avoid.AVOID_HIGHWAYS)
				.setLanguage(Locale.getDefault().getLanguage())
				.setUs(UnitSystem.US_METRIC);

		switch (mode) {

			// Driving and transit add a departure time of "now"; walking and any other mode send
			// the plain request.
			case MODE_DRIVING:
			case MODE_TRANSIT:
				GDirectionsApiUtils.getDirection(
						FullMapActivity.this,
						new GDirectionData.DepartureCreator(builder)
								.setDeparture_time("now")
								.build());
				break;
			case MODE_WALKING:
			default:
				GDirectionsApiUtils.getDirection(this, builder.build());
				break;

		}

	}

	/**
	 * Removes every line from the previous result, then draws each returned direction as a 10 px
	 * line at z-index 5.
	 */
	@Override
	public void onDirectionLoaded(List<GDirection> gDirection) {
		final List<GDColor> polylineColorLoop = new ArrayList<>();
		polylineColorLoop.add(new GDColor(Color.BLACK, 270f));
		polylineColorLoop.add(new GDColor(Color.argb(127, 0, 128, 255), 128f));
		polylineColorLoop.add(new GDColor(Color.YELLOW, 60f));
		polylineColorLoop.add(new GDColor(Color.CYAN, 180f));

		if (ltpolylin != null) {
			for (Polyline line : ltpolylin) {
				if (line != null)
					line.remove();
			}
		}
		// A fresh list each time, so the next result removes exactly the lines drawn here.
		ltpolylin = new ArrayList<>();
		for (int i = 0; i < gDirection.size(); i++) {
			final List<GDColor> newGDColorList = new ArrayList<>();

					// Only the second palette entry, semi-transparent blue, is passed, so every
					// alternative route gets the same color.
					newGDColorList.add(polylineColorLoop.get(1));
			final GDirectionMapsOptions mapsOptions = new GDirectionMapsOptions.Builder()
					.setColors(newGDColorList)
					.setPolylineOptions(new PolylineOptions().width(10f).zIndex(5f))
					.build();
			Polyline tmppoly = GDirectionsApiUtils.drawGDirection(gDirection.get(i), objmap,
					mapsOptions);
			ltpolylin.add(tmppoly);
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lowers the flag and drops the static WebView so that update_current_loc is not aimed at
		// this screen's view after it is gone.
		BeepService.mFullResult = false;
		wv = null;
		if (datasource != null)
			datasource.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.full_map, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here with no further action.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
