/*
 * Shows the details of one beep after it fires and lets the user act on it. onCreate reads the
 * beep id, spot id, deadline flag and position from the intent extras, loads the beep from
 * BeepmeDataSource, and fills in the title, description and repeat days. For location beeps it
 * also stores the map setup in the Mobj fields before starting either an asset WebView page or a
 * MapFragment. onMapReady later reads those fields to draw the area circle, spot markers or a
 * route, and routes come back through onDirectionLoaded. Layout-bound handlers edit, snooze,
 * reset, delete or toggle the beep, and most log an analytics event; static fields let other
 * classes reach the WebView, the map and the selected beep.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivik.formation.librairies.google.map.utils.direction.DCACallBack;
import com.mivivik.formation.librairies.google.map.utils.direction.GDirectionsApiUtils;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDColor;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDirection;
import com.mivivik.formation.librairies.google.map.utils.direction.util.Avoid;
import com.mivivik.formation.librairies.google.map.utils.direction.util.GDirectionData;
import com.mivivik.formation.librairies.google.map.utils.direction.util.GDirectionMapsOptions;
import com.mivivik.formation.librairies.google.map.utils.direction.util.Mode;
import com.mivivik.formation.librairies.google.map.utils.direction.util.UnitSystem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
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

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Receives onMapReady from the MapFragment requested in onCreate, and onDirectionLoaded from the
 * directions library once a route requested through getDirections has been computed.
 */
public class ResultActivity extends Activity implements OnMapReadyCallback, DCACallBack{
	/**
	 * Static so that update_current_loc, which has no instance, can reach the page; it points at
	 * the WebView of the latest onCreate and stays null until one has run.
	 */
	static WebView wv;
	/**
	 * Application context, set in onCreate; the static DirectionResults and several handlers use
	 * it for resources, network checks and alarm calls.
	 */
	private static Context context;
	static Boolean mIsPremium = false;
	static Boolean inAppStartupStatus = false;
	static String inAppStartupMessage = "";
	/**
	 * Filled from a string resource in onStart, each time the screen starts.
	 */
	static String base64EncodedPublicKey;
	/**
	 * Created in onCreate only when the intent has extras; deletebeep passes it the beep before
	 * the row is removed.
	 */
	SetBeepMe resultObject;
	static int mycount;
	/**
	 * Extra keys read by the editor that editbeep opens: MODE carries "E" and TYPE carries
	 * mysel_type.
	 */
	protected static final String EXTRA_MESSAGE = "MODE";
	protected static final String EXTRA_TYPE = "TYPE";
	/**
	 * Id of the shown beep as text, set in onCreate. The snooze, reset, delete and enable handlers
	 * parse it back with Integer.parseInt, so it must hold a number by then or they throw
	 * NumberFormatException.
	 */
	static String mysel_beep = "";
	/**
	 * Set in onCreate to "r" for a location reminder, "f" for a spot finder and "t" for any other
	 * beep, and sent to the editor as tabtype.
	 */
	static String mysel_beep_type = "";
	/**
	 * Copy of getBeepLOCORTIME: 0 marks a location beep, and any other value is handled as a time
	 * beep.
	 */
	static int mysel_type;
	/**
	 * Single route line drawn by DirectionResults; it is removed before the next one is added.
	 */
	static Polyline polylin; 
	/**
	 * Route lines drawn by onDirectionLoaded, one per returned route. All of them are removed at
	 * the start of the next call, so driving and walking routes do not pile up on the map.
	 */
	static List<Polyline> ltpolylin; 
	/**
	 * The Mobj fields hold a snapshot of the map setup made in onCreate: beep centre, radius,
	 * zoom, current position, category text, spot id, area and spot name. onMapReady runs later
	 * and reads only these fields, so onCreate sets them before it calls getMapAsync.
	 */
	double Mobjlat = 0;
	double Mobjlng = 0;
	double Mobjcurrradius = 0;
	int Mobjbeepid = 0;
	int Mobjspotid = 0;
	double Mobjcurrzoom = 0;
	double MobjcurLat = 0;
	double MobjcurLongi = 0;
	String Mobjcat = "";
	String Mobjcatsepecific = "";
	int Mobjisspot = 0;
	String Mobjarea = "";
	String Mobjspotname = "";
	/**
	 * Raw lat and lng extras. They are forwarded unchanged to FullMapActivity and, with single
	 * quotes stripped, parsed into the page URL.
	 */
	String lat;
	String lng;
	
	static final String SKU_PREMIUM = "premium";
	/**
	 * Returns to MainActivity but keeps this screen on the back stack, unlike viewallbeep, which
	 * also finishes.
	 */
	public void meeeeeeeeedb(View v) {
		startActivity(new Intent(ResultActivity.this, MainActivity.class));
	}
	/**
	 * Logs accuracy_create and opens AccuracyActivity, leaving this screen on the back stack.
	 */
	public void Openacc(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("accuracy_create").build());
		startActivity(new Intent(context, AccuracyActivity.class));

	}
	/**
	 * Offers the share_text string to any app that accepts ACTION_SEND with text/plain. The system
	 * resolves the target app, and no analytics event is sent here.
	 */
	public void OpenMenu(View v){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		String sharemessage = this.getResources().getString(R.string.share_text);
		sendIntent.putExtra(Intent.EXTRA_TEXT, sharemessage);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}
	/**
	 * Logs help_create and opens HelpnewActivity on top of this screen.
	 */
	public void OpenHelp(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("help_create").build());
	    startActivity(new Intent(context, HelpnewActivity.class));
	}
	/**
	 * Logs create_result and opens BeeptypeActivity to start a new beep, keeping this screen
	 * underneath.
	 */
	public void createbeep(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("create_result").build());
		startActivity(new Intent(ResultActivity.this, BeeptypeActivity.class));
	}
	/**
	 * Opens CreatetypeActivity in edit mode with the beep id, type and tab type chosen in
	 * onCreate, then finishes so this screen is not left on the back stack.
	 */
	public void editbeep(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("edit_result").build());
		Intent i = new Intent(this, CreatetypeActivity.class);
		final String message = "E";
		i.putExtra(EXTRA_MESSAGE, message);
		i.putExtra(EXTRA_TYPE, mysel_type);
		i.putExtra("beepid", mysel_beep);
		i.putExtra("tabtype", mysel_beep_type);
		startActivity(i);
		finish();
	}
	/**
	 * Hands the beep id and the application context to BeepService.MyAlarm, then goes back to
	 * MainActivity and closes this screen.
	 */
	public void snoozebeep(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("snooze_result").build());
		
			BeepService.MyAlarm(Integer.parseInt(mysel_beep),getApplicationContext());
			
			startActivity(new Intent(ResultActivity.this,MainActivity.class));
			finish();
		
	}
	
	
	/**
	 * Forwards the ids and the raw lat and lng extras to FullMapActivity under the same keys
	 * onCreate reads, including the "beempid" spelling, so the full map loads the same beep.
	 */
	public void fullmapopen(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("fullmap_result").build());
		Intent i = new Intent(this, FullMapActivity.class);
		i.putExtra("beempid",Mobjbeepid);
		i.putExtra("spotid", Mobjspotid);
		i.putExtra("lat", lat);
		i.putExtra("lng", lng);
		startActivity(i);
	}
	
	/**
	 * Clears the beep's sent flags, then reloads the beep and arms its alarm again before
	 * returning to MainActivity.
	 */
	public void resetbeep(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("reset_result").build());
		
			int resetid;
			resetid = Integer.parseInt(mysel_beep);
			BeepService.datasource.ResetAllBeepmeSent(resetid,ResultActivity.this);
			
			Toast toast = Toast.makeText(getApplicationContext(),
	                "Beep Reset", Toast.LENGTH_LONG);
			toast.show();
			Beepme bme = BeepService.datasource.getSinfleBeepme(resetid);
			// A location beep (0) is re-armed only through its deadline, marked "d"; any other
			// beep is re-armed through its beep time, marked "t".
			if(bme.getBeepLOCORTIME()==0){
				String resetfinaldate = bme.getdeadlinedate();
				// Skips a deadline that is null, empty, "not set" or "no set". The last two are
				// matched after trim and lower-casing, so " Not Set " is skipped as well.
				if (resetfinaldate!=null && !resetfinaldate.equals("") && !resetfinaldate.trim().toLowerCase().equals("not set") 
						&& !resetfinaldate.trim().toLowerCase().equals("no set")   ){
					// Removes any lowercase "not set" or "no set" left inside a value that passed
					// the check, then trims the value before handing it on.
					resetfinaldate = resetfinaldate.replace("not set", "").replace("no set", "").trim();
					FragmentCreateActivity.setAlarmfortimebeep(context,bme,resetfinaldate,"d");
				}
				
			}else{
				FragmentCreateActivity.setAlarmfortimebeep(context,bme,bme.getBeepTime(),"t");
			}
			// Starts fused location updates only when BeepService is not listening yet and
			// MainActivity holds a service instance.
			if(!BeepService.listeningtolocation)
				if(MainActivity.mBeepService!=null)
					MainActivity.mBeepService.SetFusedLocationService();
			
			startActivity(new Intent(ResultActivity.this,MainActivity.class));
			finish();	
		
	}
	/**
	 * Removes the beep, its entry in MainActivity's list and its alarm, then returns to
	 * MainActivity.
	 */
	public void deletebeep(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("delete_result").build());
		
			// The beep is read before deleteBeepme, because CreateUpdateBeep and the alarm cancel
			// below still need its data once the row is gone.
			Beepme oldBm = datasource.getSinfleBeepme(Integer.parseInt(mysel_beep));
			resultObject.CreateUpdateBeep(oldBm);
			
			datasource.deleteBeepme(Integer.parseInt(mysel_beep),ResultActivity.this);
			// Keeps MainActivity's id list and adapter in step with the database; the id is looked
			// up as the same text held in mysel_beep.
			if(MainActivity.mydataid!=null){
				int existingpos = MainActivity.mydataid.indexOf(mysel_beep);
				MainActivity.mydataid.remove(existingpos);
				MainActivity.adapter.notifyDataSetChanged();
			}	
			
			Common.CancelAlarm(context, (int)oldBm.getId(),0);
			
			
			Toast toast = Toast.makeText(getApplicationContext(),
	                "Beep Deleted", Toast.LENGTH_LONG);
			toast.show();
			
			// Lets the service decide whether location updates are still needed now that this beep
			// is gone.
			if(MainActivity.mBeepService!=null)
				MainActivity.mBeepService.CheckIfStopListenToLocation();
			
			startActivity(new Intent(ResultActivity.this,MainActivity.class));
			finish();		
	}
	/**
	 * Toggles the beep's enabled flag and uses the button label as the current state: a label
	 * containing "Disable" means the beep is on, so this tap turns it off.
	 */
	public void enabledisablebeep(View v){
		Button btnActive = (Button)findViewById(R.id.andis);
		// Position counter for the for-each loop below, needed because values.set takes an index.
		int i = 0;
		boolean curStatus = false;
		if(btnActive.getText().toString().contains("Disable")){
		    // Build and send an Event.
		    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("disable_result").build());
			
			// The label and icon are swapped here so that the next tap takes the other branch.
			btnActive.setText("Enable this Beep");
			btnActive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enable, 0, 0, 0);
			curStatus = false;
			Toast toast = Toast.makeText(getApplicationContext(),
	                "Beep Disabled", Toast.LENGTH_LONG);
			toast.show();
			
		}else{
		    // Build and send an Event.
		    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("enable_result").build());
		    
			btnActive.setText("Disable this Beep");
			curStatus = true;
			Toast toast = Toast.makeText(getApplicationContext(),
	                "Beep Enabled", Toast.LENGTH_LONG);
			toast.show();
			btnActive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disable, 0, 0, 0);
			// Enabling may need location updates again, so they are started when BeepService is
			// idle and a service instance exists.
			if(!BeepService.listeningtolocation)
				if(MainActivity.mBeepService!=null)
					MainActivity.mBeepService.SetFusedLocationService();
		}
		// Reloaded from the database so that only the enabled flag changes before
		// updateBeepme_Enable writes it back.
		Beepme oldBm = datasource.getSinfleBeepme(Integer.parseInt(mysel_beep));
		
		oldBm.setEnabled(curStatus);
		datasource.updateBeepme_Enable(oldBm);
		// Once the flag is stored, the service may stop location updates no beep needs any more.
		if(!curStatus && MainActivity.mBeepService!=null)
			MainActivity.mBeepService.CheckIfStopListenToLocation();
		
		// Replace the cached copy in the service with the updated beep
		for (Beepme beep: BeepService.values) {
			if(beep.getId()==oldBm.getId()){
				// Replaces the first cached beep with a matching id; if no id matches, the cache
				// is left as it was.
				BeepService.values.set(i, oldBm);
				break;
			}
			i++;
		}
		
		
	}
	/**
	 * Logs viewall_result, returns to MainActivity and closes this screen.
	 */
	public void viewallbeep(View v){
	    // Build and send an Event.
	    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("viewall_result").build());
		
			startActivity(new Intent(ResultActivity.this,MainActivity.class));
			finish();
		
	}
	
	Beepme beepMe;
	
	
	/**
	 * Analytics tracker taken from BeepMeApp in onCreate; onResume and every handler that logs an
	 * event depend on it.
	 */
	private Tracker mTracker;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sends a screen view each time the screen comes to the foreground, not only when it is
		// first created.
		mTracker.setScreenName("Image~ResultActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
		// of the process, not only on this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
	            this));
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		setContentView(R.layout.activity_result);
		context = getApplicationContext();
		
		// Marks the result screen as open for BeepService; onDestroy sets it back to false.
		BeepService.mResult = true;
		
		// Obtain the shared Tracker instance.
		BeepMeApp application = (BeepMeApp) getApplication();
	    mTracker = application.getDefaultTracker();
		wv =(WebView)findViewById(R.id.webView2);
		
		
		
		// Without extras, or when the beep id does not load, the screen finishes. finish() does
		// not end this method, so LoadAd at the end still runs.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			resultObject = new SetBeepMe(ResultActivity.this);
			int beepid = 0;
			// Missing extras read as 0: beempid 0, spotid 0 for no found spot, and deadline 0 for
			// a deadline not reached.
			beepid= extras.getInt("beempid");
			int spotid = extras.getInt("spotid");
			int deadline = extras.getInt("deadline",0);
			lat = extras.getString("lat");
			lng = extras.getString("lng");
			Beepme rbeepme;
			datasource = new BeepmeDataSource(this);
			datasource.open();
			String spotname = "";
			CatLocData spotdata = null;
			// A non-zero spotid means a concrete place was found; its name goes into the title and
			// the page URL.
			if(spotid!=0){
				spotdata = datasource.getSingleSpotfinder(spotid);
				spotname = spotdata.getName();
			}
			Mobjspotid = spotid;
			Mobjbeepid = beepid;
			
			mysel_beep = String.valueOf(beepid);
			rbeepme = datasource.getSinfleBeepme(beepid);
			if(rbeepme!=null){
				// The enable/disable button starts from the stored flag, which its taps read back.
				if(!rbeepme.getEnabled()){
					Button btnActive = (Button)findViewById(R.id.andis);
					btnActive.setText("Enable this Beep");
					btnActive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enable, 0, 0, 0);
				}
				LinearLayout lnsnooze = (LinearLayout) findViewById(R.id.laysnooze);
				LinearLayout lnaction = (LinearLayout) findViewById(R.id.layaction);
				ImageView imgsnooze = (ImageView) findViewById(R.id.snooze2);
				
				// Panels depend on the kind of beep. A location reminder hides the snooze and
				// action panels and shows the snooze icon. A spot finder hides all three. A time
				// beep shows the snooze panel, hides the icon and leaves the action panel as the
				// layout sets it.
				mysel_type = rbeepme.getBeepLOCORTIME();
				if(mysel_type==0){
					if(rbeepme.getCategory().toLowerCase().equals("none") || rbeepme.getCategory().equals(""))
					{
						lnsnooze.setVisibility(View.GONE);
						lnaction.setVisibility(View.GONE);
						imgsnooze.setVisibility(View.VISIBLE);
						mysel_beep_type = "r";
					}else{
						lnsnooze.setVisibility(View.GONE);
						lnaction.setVisibility(View.GONE);
						imgsnooze.setVisibility(View.GONE);
						mysel_beep_type = "f";
					}
				}else{
					lnsnooze.setVisibility(View.VISIBLE);
					imgsnooze.setVisibility(View.GONE);
					mysel_beep_type = "t";
				}
				
				// The stored title, trimmed. tsk is the outcome text of the beep's action, which
				// is appended to the title further down.
				String strrslt = rbeepme.getTitle().toString().trim();
				String tsk = doTask(rbeepme);
				
				// An untitled beep gets a generated title that depends on its type. A found spot
				// (spotid != 0) always gets "Found <name>  near you.", whatever title the beep has.
				if(spotid==0){
					if(strrslt.equals("")){
						if(mysel_type==0){
							
							if(rbeepme.getCategory().toLowerCase().equals("none") || rbeepme.getCategory().equals(""))
							{
								strrslt = "Location reminder";
							}else{
								if(rbeepme.getCategorySpecific().equals("")){
									strrslt = "Spot finder for " + Common.GetCategoryFromCat(rbeepme.getCategory());	
								}
								else{
									strrslt = "Spot finder for " + rbeepme.getCategorySpecific();
								}
								
							}
						}else{
							strrslt = "Time beep";
						}
						
						
					}
				}else{
					strrslt = "Found " + spotdata.getName() + "  near you.";
				}	
				
				
				// Display name of the category from Common.GetCategoryFromCat. The first
				// description checks use it, while the later spot finder checks test the raw
				// category.
				String catname = rbeepme.getCategory().toString();
				catname = Common.GetCategoryFromCat(catname);
				
				String strbeeptype = rbeepme.getbeeptype();
				String strRepeat;
				// For a repeating beep, seton holds one digit per weekday; each digit is turned
				// into day text and the results are joined with commas.
				if (strbeeptype.equals(Beepme.beepmetype_repeat)){
					strRepeat = rbeepme.getSeton().toString();
					// An empty seton becomes "0" here, so the all-days test below does not match
					// it, and the split path yields the text for 0 rather than all seven days.
					if (strRepeat.equals(""))
						strRepeat = "0";
					
					String strDays[] = {"","","","","","",""};
					// "All Days" or "All days" expands to the digits 1 through 7.
					if((strRepeat.equals("")) || (strRepeat.equals("All Days")) || (strRepeat.equals("All days")))
					{
						strDays[0] = "1";
						strDays[1] = "2";
						strDays[2] = "3";
						strDays[3] = "4";
						strDays[4] = "5";
						strDays[5] = "6";
						strDays[6] = "7";

					}else
						strDays = strRepeat.split("", -1);
					String strRepeatDays = "";
					for(int i=0; i < strDays.length;i++){
						if(!strDays[i].isEmpty()){
							strRepeatDays = strRepeatDays + ", " + Common.getDaysfromValue(Integer.parseInt(strDays[i]));
						}
					}
					
					// Each day was added with a leading ", ", so the first two characters are
					// dropped: ", A, B" becomes "A, B".
					if (strRepeatDays.startsWith(","))
						strRepeatDays = strRepeatDays.substring(2, strRepeatDays.length());
					
					strRepeat = strRepeatDays;
					
					
				}else if(strbeeptype.equals(Beepme.beepmetype_single)){
					// A single beep shows the fixed single text; any other non-repeating type
					// shows seton as stored.
					strRepeat = Beepme.beepmetype_single_text;
				}
				else{
					strRepeat = rbeepme.getSeton().toString();
				}
				
				int beepLOCTIME = rbeepme.getBeepLOCORTIME();
				
				TextView ldays = (TextView) findViewById(R.id.txtdays);
				ldays.setText(" " + strRepeat);
				
				
				
				// For a beep without a found spot, the description is built in two passes. The
				// first pass makes a "You are near ..." text from the category and the specific
				// name, and the category checks below may then overwrite it. With deadline 1 the
				// first pass leaves it empty.
				String strDesc = "";
				String area = rbeepme.getArea();
				if(spotid==0){
					String beepinout = rbeepme.getBeepINOUT();
					
					// The | and & operators do not short-circuit, so every getter here runs; the
					// truth value is the same as with || and &&.
					if((catname.equals("none") | catname.trim().isEmpty()) & rbeepme.getCategorySpecific().trim().isEmpty()){
						if(deadline==0){
							strDesc = "You are in or near your specified location";
						}
					}
					else if((catname.equals("none") | catname.trim().isEmpty()) & !rbeepme.getCategorySpecific().trim().isEmpty())
					{
						if(deadline==0){
							strDesc = "You are near " + rbeepme.getCategorySpecific();	
						}
						
						
					}else if(!catname.equals("none") & rbeepme.getCategorySpecific().trim().isEmpty())
					{
						if(deadline==0){
							strDesc = "You are near " + catname;
						}
						
					}else{
						
						if(deadline==0){
							strDesc = "You are near " + rbeepme.getCategorySpecific();
						}
						
					}
					
					// Second pass. A plain location beep shows its message, or "moving out of" its
					// area for an "o" beep. A spot finder shows progress only for insent 1 with
					// outsent 0 (started) or both 1 (finished); any other pair of flags keeps the
					// first-pass text.
					if(spotid==0){
						if(rbeepme.getCategory().toLowerCase().equals("none") || rbeepme.getCategory().equals("")){
							// A beepLOCTIME of 1 shows the message even when the deadline was
							// reached.
							if(beepLOCTIME==1){
								strDesc = rbeepme.getMessage();
							}else{
								if(deadline==0){
									if(beepinout.equals("o")){
										strDesc = "You are moving out of " + rbeepme.getArea();
									}else{
										strDesc = rbeepme.getMessage();
									}
								}
							}
							
						}else{
							if(rbeepme.getCategorySpecific().equals("")){
								if(rbeepme.getInsent()==1 && rbeepme.getOutsent()==0){
									strDesc = "Spot finder started for " + catname + "." + rbeepme.getMessageData() +  ". BeepMe will send a Beep, when you pass any of these " + catname +" within the range of 100 meters.";
								}
								else if(rbeepme.getInsent() == 1 && rbeepme.getOutsent() == 1){
									// The finished text compares the completed spot count from the
									// data source with getNumSpotfinder, for example "Beep sent
									// for 2 out of 5 ...".
									strDesc = "Spot finder finished for " + catname + ".. Beep sent for " + datasource.getSpotCompletedCount(rbeepme.getId()) + " out of " + rbeepme.getNumSpotfinder() + " " + catname;
								}
							}else{
								if(rbeepme.getInsent()==1 && rbeepme.getOutsent()==0){
									strDesc = "Spot finder started for " + rbeepme.getCategorySpecific() + "." + rbeepme.getMessageData() +  ". BeepMe will send a beep you when you pass any of these " + rbeepme.getCategorySpecific() +" within the range of 100 meters.";
								}
								else if(rbeepme.getInsent() == 1 && rbeepme.getOutsent() == 1){
									strDesc = "Spot finder finished for " + rbeepme.getCategorySpecific() + ".. Beep sent for " + datasource.getSpotCompletedCount(rbeepme.getId()) + " out of " + rbeepme.getNumSpotfinder() + " " + rbeepme.getCategorySpecific();
								}
							}
						}
						
					}
					}else{
						// With a found spot, the description is the beep title, or a generated
						// spot finder text when the title is empty.
						if(!rbeepme.getTitle().equals("")){
							strDesc = rbeepme.getTitle();
						}
						else{
							if(rbeepme.getCategorySpecific().equals(""))
								strDesc = "Spot finder for " + Common.GetCategoryFromCat(rbeepme.getCategory());
							else
								strDesc = "Spot finder for " + rbeepme.getCategorySpecific();	
						}
					}
				
				
				TextView lTitle = (TextView) findViewById(R.id.txtTitle);
				// For example, title "Gym", action text "WiFi turned on." and deadline 1 give
				// "Deadline reached - Gym - WiFi turned on.".
				if(!tsk.equals("")){
					strrslt = strrslt + " - " + tsk;
				}
				if(deadline==1){
					strrslt = "Deadline reached - " + strrslt;
				}
				lTitle.setText(strrslt);
				
				TextView lDesc = (TextView) findViewById(R.id.txtDesc);
				lDesc.setText(strDesc);
				
				 
		       
		         
				LinearLayout lnweb = (LinearLayout)findViewById(R.id.lnweb1);
				ImageView imgmap = (ImageView)findViewById(R.id.mapicon);
				// Only location beeps get the map area; time beeps show their own icon and hide
				// the area.
				if(beepLOCTIME==0){
					if(rbeepme.getCategory().toLowerCase().equals("none") || rbeepme.getCategory().equals("")){
						imgmap.setImageResource(R.drawable.locreminder_active);
						
						lnweb.setVisibility(View.VISIBLE);
						double mylat,mylon,myrrad,mycurrlat,mycurrlong;
						int mycurretnzoom;
						
						String cat,catsepecific;
						// A specific place name prefixes the category with "establishment|" before
						// it goes to the page and to Mobjcat.
						cat = Common.GetCommonCat(rbeepme.getCategory());
						catsepecific = rbeepme.getCategorySpecific();
						if(!catsepecific.equals(""))
							cat = "establishment|" + cat;
						
						// Fallback URL with fixed coordinates, kept only when neither BeepService
						// nor MainActivity has a position.
						String path = "file:///android_asset/mapsmall.html?lat=-34.397&longi=150.644";
						
						// The zoom defaults to 8 when none is stored.
						String zoom = rbeepme.getZoom();
						if(zoom==null || zoom.isEmpty())
							zoom = "8";
						
						
						
						// Stored values may carry single quotes, which are stripped before
						// parsing; any other non-numeric text throws NumberFormatException. The
						// zoom is parsed as an int and kept as a double.
						Mobjlat = Double.parseDouble(rbeepme.getLatitude().replace("'", "").replace("'", ""));
						Mobjlng = Double.parseDouble(rbeepme.getLongitude().replace("'", "").replace("'", ""));
						Mobjcurrradius = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
						Mobjcurrzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
						// The current position comes from BeepService here; it is overwritten from
						// MainActivity.location when BeepService has none.
						MobjcurLat = BeepService.curLat;
						MobjcurLongi = BeepService.curLongi;
						Mobjcat = cat;
						Mobjcatsepecific = catsepecific;
						Mobjisspot = spotid;
						Mobjarea = area;
						Mobjspotname = spotname;
						
						// A position counts as known when both BeepService coordinates are
						// non-zero; otherwise MainActivity.location is tried. This path needs the
						// lat and lng extras, which feed the URL's lat and longi, while the map
						// centre comes from the beep itself.
						if(BeepService.curLat!=0 && BeepService.curLongi!=0){
							
							mylat = Double.parseDouble(lat.replace("'", "").replace("'", ""));
							mylon = Double.parseDouble(lng.replace("'", "").replace("'", ""));
							myrrad = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
							mycurretnzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
							mycurrlat = BeepService.curLat;
							mycurrlong = BeepService.curLongi;
							
							// Text values go through Uri.encode, so spaces, & or | in them become
							// escapes. For lat 1.5, lng 2.5, radius 100 and zoom 14 the query
							// starts lat=1.5&longi=2.5&rad=100.0&zoom=14.
							path = "file:///android_asset/mapsmall.html?lat="+mylat + "&longi=" + mylon+ "&rad=" + myrrad + "&zoom=" + mycurretnzoom + "&curlat="+mycurrlat +  "&curlong=" + mycurrlong  + "&cat=" + Uri.encode(cat.replace("'", "").replace("'", "")) + "&catsepecific=" + Uri.encode(catsepecific.replace("'", "").replace("'", ""))+ "&isspot=" + spotid+ "&area="+ Uri.encode(area) + "&spotname=" + Uri.encode(spotname);
							
							// objmap is static and is non-null when an earlier onMapReady has left
							// a map. In that case the camera moves at once; otherwise onMapReady
							// positions it.
							if(objmap!=null){
								LatLng currentLatLng = new LatLng(Mobjlat, Mobjlng);
								objmap.setMyLocationEnabled(true);
								objmap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, (float) Mobjcurrzoom));
							}

						}else if(MainActivity.location!=null){
							
							// Same values as above, but with MainActivity.location as the current
							// position.
							Mobjlat = Double.parseDouble(rbeepme.getLatitude().replace("'", "").replace("'", ""));
							Mobjlng = Double.parseDouble(rbeepme.getLongitude().replace("'", "").replace("'", ""));
							Mobjcurrradius = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
							Mobjcurrzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
							MobjcurLat = MainActivity.location.getLatitude();
							MobjcurLongi = MainActivity.location.getLongitude();
							Mobjcat = cat;
							Mobjcatsepecific = catsepecific;
							Mobjisspot = spotid;
							Mobjarea = area;
							Mobjspotname = spotname;
							
							if(objmap!=null){
								LatLng currentLatLng = new LatLng(Mobjlat, Mobjlng);
								objmap.setMyLocationEnabled(true);
								objmap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, (float) Mobjcurrzoom));
							}
							
							mylat = Double.parseDouble(lat.replace("'", "").replace("'", ""));
							mylon = Double.parseDouble(lng.replace("'", "").replace("'", ""));
							myrrad = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
							mycurretnzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
							mycurrlat = MainActivity.location.getLatitude();
							mycurrlong = MainActivity.location.getLongitude();
							
							path = "file:///android_asset/mapsmall.html?lat="+mylat + "&longi=" + mylon+ "&rad=" + myrrad + "&zoom=" + mycurretnzoom + "&curlat="+mycurrlat +  "&curlong=" + mycurrlong  + "&cat=" + Uri.encode(cat.replace("'", "").replace("'", "")) + "&catsepecific=" + Uri.encode(catsepecific.replace("'", "").replace("'", "")) + "&isspot=" + spotid+ "&area="+ Uri.encode(area) + "&spotname=" + Uri.encode(spotname);
							
						}
						
						// The web map is used only for a found spot while online
						boolean useWebMap = false;
						if(Common.isNetworkAvailable(context)){
							// The web map needs a category other than "" or "None" and a non-zero
							// spot id; without both, the native map is used.
							if(!Mobjcat.equals("") && !Mobjcat.equals("None") && (Mobjisspot!=0 ) )
								useWebMap = true;
						}
						if(useWebMap){
							
							
							
							// The web page replaces the native map and the travel mode radio
							// group, which only the native route view uses.
							RadioGroup rg = (RadioGroup)findViewById(R.id.rg_modes);
							rg.setVisibility(View.GONE);
							findViewById(R.id.map).setVisibility(View.GONE);
							wv.setVisibility(View.VISIBLE);
							
							wv.getSettings().setJavaScriptEnabled(true);
							// Exposes a JavaScriptInterface object to the page under the name
							// Android; update_current_loc later pushes positions into the same
							// page.
							wv.addJavascriptInterface(new JavaScriptInterface(this), "Android");
							
							wv.setWebViewClient(new WebViewClient() {	
								@Override
								public void onPageFinished(WebView view, String url) {
									
								}
							});
							
							
							
							wv.loadUrl(path);
						}else{
							// getMapAsync calls onMapReady later, after the Mobj fields above have
							// been set.
							MapFragment mapFragment = (MapFragment) getFragmentManager()
				                    .findFragmentById(R.id.map);
							mapFragment.getMapAsync(this);
							final View mapView = mapFragment.getView();
			                if(mapView.getViewTreeObserver().isAlive()) {
			                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			                        @Override
			                        public void onGlobalLayout() {
			                        }

			                    });
			                }

						}
						
						
						
					}else{
						// Spot finder branch. It takes the same steps as the location reminder
						// branch above and only the icon differs, so a change to one branch
						// usually belongs in both.
						imgmap.setImageResource(R.drawable.locfinder_active);
						
						lnweb.setVisibility(View.VISIBLE);
						double mylat,mylon,myrrad,mycurrlat,mycurrlong;
						int mycurretnzoom;
						
						
						
						String cat,catsepecific;
						cat = Common.GetCommonCat(rbeepme.getCategory());
						catsepecific = rbeepme.getCategorySpecific();
						if(!catsepecific.equals(""))
							cat = "establishment|" + cat;
						
						String path = "file:///android_asset/mapsmall.html?lat=-34.397&longi=150.644";
						
						String zoom = rbeepme.getZoom();
						if(zoom==null || zoom.isEmpty())
							zoom = "8";
						
						
						Mobjlat = Double.parseDouble(rbeepme.getLatitude().replace("'", "").replace("'", ""));
						Mobjlng = Double.parseDouble(rbeepme.getLongitude().replace("'", "").replace("'", ""));
						Mobjcurrradius = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
						Mobjcurrzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
						MobjcurLat = BeepService.curLat;
						MobjcurLongi = BeepService.curLongi;
						Mobjcat = cat;
						Mobjcatsepecific = catsepecific;
						Mobjisspot = spotid;
						Mobjarea = area;
						Mobjspotname = spotname;
						
						if(BeepService.curLat!=0 && BeepService.curLongi!=0){
							
							
							
							mylat = Double.parseDouble(lat.replace("'", "").replace("'", ""));
							mylon = Double.parseDouble(lng.replace("'", "").replace("'", ""));
							myrrad = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
							mycurretnzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
							mycurrlat = BeepService.curLat;
							mycurrlong = BeepService.curLongi;
							path = "file:///android_asset/mapsmall.html?lat="+mylat + "&longi=" + mylon+ "&rad=" + myrrad + "&zoom=" + mycurretnzoom + "&curlat="+mycurrlat +  "&curlong=" + mycurrlong  + "&cat=" + Uri.encode(cat.replace("'", "").replace("'", "")) + "&catsepecific=" + Uri.encode(catsepecific.replace("'", "").replace("'", "")) + "&isspot=" + spotid+ "&area="+ Uri.encode(area) + "&spotname=" + Uri.encode(spotname);
							
							if(objmap!=null){
								LatLng currentLatLng = new LatLng(Mobjlat, Mobjlng);
								objmap.setMyLocationEnabled(true);
								objmap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, (float) Mobjcurrzoom));
							}

						}else if(MainActivity.location!=null){
							
							Mobjlat = Double.parseDouble(rbeepme.getLatitude().replace("'", "").replace("'", ""));
							Mobjlng = Double.parseDouble(rbeepme.getLongitude().replace("'", "").replace("'", ""));
							Mobjcurrradius = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
							Mobjcurrzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
							MobjcurLat = MainActivity.location.getLatitude();
							MobjcurLongi = MainActivity.location.getLongitude();
							Mobjcat = cat;
							Mobjcatsepecific = catsepecific;
							Mobjisspot = spotid;
							Mobjarea = area;					
							Mobjspotname = spotname;
							
							if(objmap!=null){
								LatLng currentLatLng = new LatLng(Mobjlat, Mobjlng);
								objmap.setMyLocationEnabled(true);
								objmap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, (float) Mobjcurrzoom));
							}
							
							mylat = Double.parseDouble(lat.replace("'", "").replace("'", ""));
							mylon = Double.parseDouble(lng.replace("'", "").replace("'", ""));
							myrrad = Double.parseDouble(rbeepme.getProximity().replace("'", "").replace("'", ""));
							mycurretnzoom = Integer.parseInt(zoom.replace("'", "").replace("'", ""));
							mycurrlat = MainActivity.location.getLatitude();
							mycurrlong = MainActivity.location.getLongitude();
							
							path = "file:///android_asset/mapsmall.html?lat="+mylat + "&longi=" + mylon+ "&rad=" + myrrad + "&zoom=" + mycurretnzoom + "&curlat="+mycurrlat +  "&curlong=" + mycurrlong  + "&cat=" + Uri.encode(cat.replace("'", "").replace("'", "")) + "&catsepecific=" + Uri.encode(catsepecific.replace("'", "").replace("'", ""))+ "&isspot=" + spotid+ "&area="+ Uri.encode(area) + "&spotname=" + Uri.encode(spotname);
							
						}
						
						// The web map is used only for a found spot while online
						boolean useWebMap = false;
						if(Common.isNetworkAvailable(context)){
							if(!Mobjcat.equals("") && !Mobjcat.equals("None") && (Mobjisspot!=0 ) )
								useWebMap = true;
						}
						
						if(useWebMap){
							
							
							 
							RadioGroup rg = (RadioGroup)findViewById(R.id.rg_modes);
							rg.setVisibility(View.GONE);
							findViewById(R.id.map).setVisibility(View.GONE);
							wv.setVisibility(View.VISIBLE);
							
							wv.getSettings().setJavaScriptEnabled(true);
							wv.addJavascriptInterface(new JavaScriptInterface(this), "Android");
							
							wv.setWebViewClient(new WebViewClient() {	
								@Override
								public void onPageFinished(WebView view, String url) {
									
								}
							});
							
							wv.loadUrl(path);
						}else{
							MapFragment mapFragment = (MapFragment) getFragmentManager()
				                    .findFragmentById(R.id.map);
							mapFragment.getMapAsync(this);
							final View mapView = mapFragment.getView();
			                if(mapView.getViewTreeObserver().isAlive()) {
			                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			                        @Override
			                        public void onGlobalLayout() {
			                        }

			                    });
			                }
						}
						
					}
				}else{		
					// Time beeps show the time icon and have no map.
					imgmap.setImageResource(R.drawable.timebeep);
					lnweb.setVisibility(View.GONE);
				}
				
			}else{
				finish();
			}
		}else {
			finish();
		}
		// Requests a banner ad on every creation, including those that have already called
		// finish().
		LoadAd();
	}
	
	
	
	
	/**
	 * Opened in onCreate only when extras are present and closed in onDestroy; the handlers and
	 * onMapReady use it in between.
	 */
	private BeepmeDataSource datasource;
	@Override
	protected void onStart() {
		super.onStart();
		base64EncodedPublicKey = getResources().getString(R.string.license);

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Clears the flag set in onCreate and closes the data source if it was opened.
		BeepService.mResult = false;
		if (datasource != null)
			datasource.close();
    }
	
	/**
	 * Loads a banner into the layout's adView with a default AdRequest; the layout must contain an
	 * adView, or findViewById returns null.
	 */
	private void LoadAd(){
	    AdView myAdView=(AdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();

	   // Start loading the ad in the background.
	   myAdView.loadAd(adRequest);
	}
	
	/**
	 * Returns the bounds of the square that holds a circle. The corners lie radius·√2 from the
	 * centre on headings 225 (south-west) and 45 (north-east), so the square reaches radius to the
	 * north, south, east and west. For a radius of 100 m the corners lie about 141.4 m away.
	 */
	public LatLngBounds convertCenterAndRadiusToBounds(LatLng center, double radius) {
	    LatLng southwest = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225);
	    LatLng northeast = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45);
	    return new LatLngBounds(southwest, northeast);
	}
	
	/**
	 * Calls updatelocation(lat,lng) in the page loaded into wv, for example
	 * javascript:updatelocation(1.5,2.5);. onCreate must have set wv first, and the call has an
	 * effect only while a page with that function is loaded.
	 */
	static void update_current_loc(Location loc) {
		wv.loadUrl("javascript:updatelocation(" + loc.getLatitude() + "," + loc.getLongitude() + ");");
	   }
	/**
	 * Back always goes to MainActivity and closes this screen, whatever screen opened it.
	 */
	@Override
	public void onBackPressed(){
		Intent i = new Intent(ResultActivity.this, MainActivity.class);
		startActivity(i);
		finish();
	}
	
	
	
	
	/**
	 * Draws the native map from the Mobj fields in one of three ways. A category of "" or "None"
	 * gives the radius circle only. A category with no found spot adds a marker for each stored
	 * spot of the beep. A found spot gets its marker, a route from the beep centre, and the
	 * driving and walking choices.
	 */
	@Override
	public void onMapReady(GoogleMap gmap) {
		objmap = gmap;
		// Padding is 12% of the screen width: a 1080 px wide screen gives 0.12 × 1080 = 129.6, cut
		// to 129 px. The full screen size is passed as the map size for the bounds update.
		int width = getResources().getDisplayMetrics().widthPixels;
		double factor = ((double) 12) / 100;
		int padding = (int) ((double) width * factor);
		int heig = getResources().getDisplayMetrics().heightPixels;
		String beepcatname = Mobjcat;
		
		if(beepcatname.equals("") || beepcatname.equals("None") ){
			RadioGroup rg = (RadioGroup)findViewById(R.id.rg_modes);
			rg.setVisibility(View.GONE);
			final LatLng currentLatLng = new LatLng(Mobjlat, Mobjlng);

			LatLngBounds circleBounds = convertCenterAndRadiusToBounds(currentLatLng, Mobjcurrradius);

			gmap.setMyLocationEnabled(true);
			// Fits the camera to the circle's square from convertCenterAndRadiusToBounds.
			gmap.moveCamera(CameraUpdateFactory.newLatLngBounds(circleBounds, width, heig, padding));
			gmap.addCircle(new CircleOptions().center(currentLatLng).radius(Mobjcurrradius).strokeColor(Color.argb(127, 0, 128, 255)).fillColor(Color.argb(127, 0, 128, 255)));
		}else{
			if(Mobjisspot==0){
				
				
				RadioGroup rg = (RadioGroup)findViewById(R.id.rg_modes);
				rg.setVisibility(View.GONE);
				final LatLng currentLatLng = new LatLng(Mobjlat, Mobjlng);

				LatLngBounds circleBounds = convertCenterAndRadiusToBounds(currentLatLng, Mobjcurrradius);

				
				gmap.setMyLocationEnabled(true);
				gmap.moveCamera(CameraUpdateFactory.newLatLngBounds(circleBounds, width, heig, padding));
				gmap.addCircle(new CircleOptions().center(currentLatLng).radius(Mobjcurrradius).strokeColor(Color.argb(127, 0, 128, 255)).fillColor(Color.argb(127, 0, 128, 255)));
				
				
				//Spotfinders
				List<CatLocData> spotfinderlist = datasource.getSpotfinder_simple(Mobjbeepid);
				// Each stored spot gets a circle marker titled with its name; its coordinates are
				// strings parsed with Double.parseDouble.
				for ( CatLocData catlocl : spotfinderlist ) {					
				    LatLng latLngCurrent = new LatLng(Double.parseDouble(catlocl.getLat()),Double.parseDouble(catlocl.getLng()));
				    gmap.addMarker(new MarkerOptions()
				    .position(latLngCurrent)
				    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle)).title(catlocl.getName()));
				}
			}else{
				//Spotfinder: show the found spot and the route to it
				CatLocData catlocfull = datasource.getSingleSpotfinder(Mobjisspot);
				// loc1 starts at the beep centre; the mode listener later replaces it with the
				// device position.
				loc1 = new LatLng(Mobjlat, Mobjlng);
				
				
				LatLngBounds circleBounds = convertCenterAndRadiusToBounds(loc1, Mobjcurrradius);

			
				
				gmap.getUiSettings().setMapToolbarEnabled(true);
				gmap.setMyLocationEnabled(true);
				
				gmap.moveCamera(CameraUpdateFactory.newLatLngBounds(circleBounds, width, heig, padding));
				
				// loc2 is the found spot. Its info window opens at once so that its name is
				// visible.
				loc2 = new LatLng(Double.parseDouble(catlocfull.getLat()),Double.parseDouble(catlocfull.getLng()));
				 gmap.addMarker(new MarkerOptions()
				    .position(loc2)
				    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle)).title(catlocfull.getName())).showInfoWindow();
				// A route is requested only while online; otherwise Common shows its no-network
				// alert instead.
				if(Common.isNetworkAvailable(context))
				{
					getDirections(loc1,loc2, Mode.MODE_DRIVING);
				}else{
					Common.buildAlertMessageNoNetworkDirection(this,context);}
				
				final RadioButton rbDriving = (RadioButton) findViewById(R.id.rb_driving);
				final RadioButton rbWalking = (RadioButton) findViewById(R.id.rb_walking);
				RadioGroup rg = (RadioGroup)findViewById(R.id.rg_modes);
				rg.setVisibility(View.VISIBLE);
				
				// Changing the mode fetches a new route from BeepService's current position to the
				// spot. The network is checked again before each request, and the no-network alert
				// is shown if it is down.
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		            @Override
		            public void onCheckedChanged(RadioGroup group, int checkedId) {
		                if(Common.isNetworkAvailable(context))
		    			{
		                	if(checkedId == rbDriving.getId()) {
		                		if(Common.isNetworkAvailable(context))
		            			{
		                		loc1 = new LatLng(BeepService.curLat, BeepService.curLongi);
		                		getDirections(loc1,loc2, Mode.MODE_DRIVING);}
		    					else
		    						Common.buildAlertMessageNoNetworkDirection(ResultActivity.this, context);
		          			 }
		          			 if(checkedId == rbWalking.getId()) {
		          				if(Common.isNetworkAvailable(context))
		            			{
		          					 loc1 = new LatLng(BeepService.curLat, BeepService.curLongi);
		          					getDirections(loc1,loc2, Mode.MODE_WALKING);}
		    					else
		    						Common.buildAlertMessageNoNetworkDirection(ResultActivity.this, context);
		          			 }
		    			} else {
		    				Common.buildAlertMessageNoNetworkDirection(ResultActivity.this, context);
		    			}
		                
		            }
		        });
			}
		}
		
		
		
		
		
	}
	
	
	
	//DIRECTION API--------------------------------------------------------------
		private void getDirections(LatLng origin, LatLng dest, Mode mode) {
	        // Builds a request for alternative routes that avoid highways, in the device language
	        // and in metric units; the result arrives later in onDirectionLoaded through this
	        // callback object.
	        GDirectionData.Builder directionCreator = new GDirectionData.Builder(origin, dest)
	                .setMode(mode)
	                .setAlternative(true)
	                .setAvoid(Avoid.AVOID_HIGHWAYS)
	                .setLanguage(Locale.getDefault().getLanguage())
	                .setUs(UnitSystem.US_METRIC);
	        
	        // Driving and transit requests get a departure time of "now"; walking requests are
	        // sent without one.
	        if(mode==Mode.MODE_DRIVING || mode==Mode.MODE_TRANSIT){
	            GDirectionsApiUtils.getDirection(this, new GDirectionData.DepartureCreator(directionCreator)
	                    .setDeparture_time("now")
	                    .build());
	        }else
	        	GDirectionsApiUtils.getDirection(this, directionCreator.build());
	    }

	    /****************************************************
	     * DCA CallBack ()
	     ***************************************************/
	    /**
	     * When the direction is calculated
	     */  
	    @Override
		public void onDirectionLoaded(List<GDirection> GDContentDatas) {
			// Four colours are built, but every route is drawn with the entry at index 1, the
			// half-transparent blue also used for circles.
			List<GDColor> listcolor = new ArrayList<GDColor>();
	        listcolor.add(new GDColor(Color.BLACK, (float) 270));
	        listcolor.add(new GDColor(Color.argb(127, 0, 128, 255), (float) 128));
	        listcolor.add(new GDColor(Color.YELLOW, (float) 60));
	        listcolor.add(new GDColor(Color.CYAN, (float) 180));
	        
	        // Routes from the previous request are removed first so that only the newest set
	        // shows.
	        if(ltpolylin!=null)
	    	{
	    		for (Polyline l : ltpolylin) {
						if(l!=null)
							l.remove();
					}
	    	}
	        
	        
	        
	        ltpolylin = new ArrayList<Polyline>();
	        for (int i = 0; i < GDContentDatas.size(); i++) {
	            List<GDColor> tmplt = new ArrayList<GDColor>();
	            tmplt.add(listcolor.get(1));
	            // Width 10 and z-index 5 draw the route above the circle, which keeps the default
	            // z-index of 0.
	            GDirectionMapsOptions dirMapOption = new GDirectionMapsOptions
	                    .Builder()
	                    .setColors(tmplt)
	                    .setPolylineOptions(new PolylineOptions().width(10).zIndex(5))
	                    .build();
	            // drawGDirection draws onto objmap, which onMapReady set before any request was
	            // made.
	            Polyline pol = GDirectionsApiUtils.drawGDirection(GDContentDatas.get(i), objmap, dirMapOption);
	            ltpolylin.add(pol);
	        }
		}

	    //-----------------------------------------------------------------------------------------
	static GoogleMap objmap=null;
	/**
	 * Route origin and destination: loc1 starts at the beep centre and moves to the device
	 * position on a mode change, and loc2 is the found spot.
	 */
	static LatLng loc1;
	static LatLng loc2;
	static GMapV2Direction md;
	/**
	 * Builds one geodesic line, 20 wide, through the LatLng list that md.getDirection returns for
	 * doc. It replaces polylin with that line and fits the camera to the points, keeping its line
	 * separate from those of onDirectionLoaded.
	 */
	public static void DirectionResults(Document doc){
		ArrayList<LatLng> directionpoint = md.getDirection(doc);
	    PolylineOptions rectLine = new PolylineOptions().width(20).color(Color.argb(127, 0, 128, 255)).geodesic(true);
	    LatLngBounds.Builder builder = new LatLngBounds.Builder();				
		for(int i = 0 ; i < directionpoint.size() ; i++) 
	    {          
	    	rectLine.add(directionpoint.get(i));
	    	builder.include(directionpoint.get(i));
	    }
		if(polylin!=null)
		polylin.remove();
		polylin = objmap.addPolyline(rectLine);
		
		// Uses the same 12% width padding as onMapReady, computed through the application context
		// because this method is static.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		double factor = ((double) 12) / 100;
		int padding = (int) ((double) width * factor);
		int heig = context.getResources().getDisplayMetrics().heightPixels;
	 	// LatLngBounds.Builder.build() throws when no point was included, so the camera moves only
	 	// for a non-empty route.
	 	if(directionpoint.size()>0){
	 		LatLngBounds bounds = builder.build();
	 		 objmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, heig, padding));
	 	}
		
	}
	
	
	/**
	 * Returns the text describing the outcome of the beep's action id from getnewtask; id 0 and
	 * any value outside 1 to 9 give an empty string. Ids 1, 2 and 5 only read the device state,
	 * ids 3 and 4 try to change mobile data, and ids 6 to 9 return fixed text.
	 */
	private String doTask(Beepme curBeep){
		
		String message = "";
		
		int actionid = curBeep.getnewtask();
		if(actionid==0){
			message = "";
		}else if(actionid==1){
			// WiFi is only read here: the text appears when WiFi is already on, and otherwise the
			// message stays empty.
			WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			boolean wifiOn = wifiMgr.isWifiEnabled();
			if(wifiOn){
				message = "WiFi turned on.";
				
			}
		}else if(actionid==2){
			WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			boolean wifiOn = wifiMgr.isWifiEnabled();
			// The text appears only when WiFi is already off.
			if(!wifiOn){
				message = "WiFi turned off.";
				
			}
		}else if(actionid==3){
			boolean MobileDataOn = false;
					
			ConnectivityManager dataManager;
			
			// Below API 21, the ConnectivityManager's mService object is fetched through
			// reflection and its setMobileDataEnabled method is invoked. From API 21 on,
			// TelephonyManager's setDataEnabled is looked up instead.
			if (Build.VERSION.SDK_INT < 21) {
					dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    try {
						Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
						serviceField.setAccessible(true);
						Object connectivityService = serviceField.get(dataManager);
						Method dataMtd = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
	                    dataMtd.setAccessible(true);
	                    dataMtd.invoke(connectivityService, true);
	                    // Set only when invoke returns; any caught exception leaves it false,
	                    // which selects the "Could not" text.
	                    MobileDataOn = true;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
                    
					
            } else {
					TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					Method setMobileDataEnabledMethod;
					try {
						setMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
						if (null != setMobileDataEnabledMethod) {
                            setMobileDataEnabledMethod.invoke(telephonyService, true);
                            MobileDataOn = true;
                        }
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				
            }
			
			if(MobileDataOn){
				message = "Mobile data turned on.";
				
			}
			else{
				message = "Could not turn on Mobile data.\nPlease do it explicitly yourself from settings.";
				
			}
		}else if(actionid==4){
			boolean MobileDataOff = false;
			
			ConnectivityManager dataManager;
				
			// Same reflection steps as id 3, but with false passed in.
			if (Build.VERSION.SDK_INT < 21) {
					dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					Method dataMtd;
					try {
						Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
						serviceField.setAccessible(true);
						Object connectivityService = serviceField.get(dataManager);
						dataMtd = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
						dataMtd.setAccessible(true);
	                    dataMtd.invoke(connectivityService, false);
	                    MobileDataOff = true;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}else {
					
					TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					Method setMobileDataEnabledMethod;
					try {
						setMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
						if (null != setMobileDataEnabledMethod) {
							setMobileDataEnabledMethod.invoke(telephonyService, false);
							MobileDataOff = true;
						}
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}

	            }
				
				
				if(MobileDataOff){
					message = "Mobile data turned off.";
					
				}
				else{
					message = "Could not turn off mobile data.\nPlease do it explicitly yourself from settings.";
					
				}
		}else if(actionid==5){
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = audioManager .getRingerMode();
			// When the device is not silent, success is still reported below API 21, and from 21 on
			// the user is asked to switch by hand.
			if(ringerMode==AudioManager.RINGER_MODE_SILENT){
				message = "Switched to silent mode";
				
			}else{
				if (Build.VERSION.SDK_INT < 21) {
					message = "Switched to silent mode.";
					
				}else{
					message = "Could not switch to silent mode.\nPlease do it explicitly yourself from settings.";
					
				}
			}
		}else if(actionid==6){
			// Ids 6 to 9 return their text without reading or changing the ringer or Bluetooth
			// state.
			message = "Switched to vibration mode.";
			
		}else if(actionid==7){
			message = "Switched to Ring mode.";
			
		}else if(actionid==8){
			message = "Bluetooth Enabled.";
			
		}else if(actionid==9){
			message = "Bluetooth Disabled.";
			
		}
		return message;
	}
}
