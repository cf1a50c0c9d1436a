/*
 * Main screen that lists the user's beeps and keeps a BeepService started and bound while it is
 * visible. Each onStart checks the location permission. Once it is granted,
 * AfterGettingLocationPErmission starts and binds the service and wires the list and the create
 * button; the binding callback then loads the beeps through LoadData and starts the service timer.
 * Beep data lives in static fields of BeepService (datasource and values) and in the static
 * mydataid list here, which must stay index-aligned with the adapter rows so that a position maps
 * to a beep id. onStop and onDestroy unbind the service and clear its activity reference.
 */
package com.valdalia.beepme;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends FragmentActivity {
	private ListView mylist;
	/**
	 * Last GPS fix known when setup ran; static, so it outlives this activity instance.
	 */
	static Location location;
	/**
	 * Application context, set first in onCreate because replaceTutorialFragment, the toasts and
	 * the datasource read it.
	 */
	static Context context;
	static ListAdapter adapter;
	/**
	 * Request codes that onRequestPermissionsResult matches to tell which request is being
	 * answered.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_LOCATION = 123;
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONESTATE = 124;

	/**
	 * Null until the first binding completes; handlers that call it rely on onServiceConnected
	 * having run.
	 */
	static BeepService mBeepService;
	/**
	 * Guards unbindService so it runs only while a binding exists; onStop and onDestroy both reset
	 * it.
	 */
	boolean mServiceBound = false;
	/**
	 * Set to 1 by the dialog's "Give Permission" button, so CheckIfWeHavePermission skips the
	 * rationale dialog and requests directly; the request branch resets it to 0.
	 */
	int gavepermission=0;

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mServiceBound = false;
			BeepService.act=null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Delivered on the main thread after the bindService call in StartBeepService has
			// returned, so addListenerOnButton has already set mylist when LoadData uses it.
			BeepService.MyBinder myBinder = (BeepService.MyBinder) service;
			mBeepService = myBinder.getService();

			mServiceBound = true;

			// Gives the service a reference to this activity; it is cleared again on disconnect,
			// stop and destroy.
			BeepService.act=MainActivity.this;
			LoadData();
			mBeepService.TimerBeep();
		}
	};

	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
	public static final String INIT_SETUP="beepmesetup";

	/**
	 * Tap counter for meeeeeeeeedb; static, so taps accumulate across activity instances in the
	 * same process.
	 */
	static int mycount=0;
	ImageButton button;
	protected static final String EXTRA_MESSAGE = "MODE";
	protected static final String EXTRA_TYPE = "TYPE";
	protected static final String EXTRA_TYPE_MESSAGE = "TYPE_MESSAGE";
	AdapterView.AdapterContextMenuInfo info_to_delete;
	/**
	 * Beep ids as strings, in the same order as BeepService.values, so a list position indexes the
	 * id of the row shown there.
	 */
	static List<String> mydataid;
	/**
	 * Id of the beep last chosen through a toggle or the context menu; onMenuItemSelected reads
	 * this rather than the clicked position.
	 */
	static String mysel_beep="";
	SetBeepMe resultObject;

	Double latitude;
	Double longtitude;

	static final String SKU_PREMIUM = "premium";

	static Boolean mIsPremium = false;
	static Boolean inAppStartupStatus = false;
	static String inAppStartupMessage = "";

	static String base64EncodedPublicKey;

	private Tracker mTracker;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = getApplicationContext();

		// Installed for the whole process, so an uncaught exception on any thread goes to
		// ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MainActivity.this));



		// Obtain the shared Tracker instance.
		BeepMeApp application = (BeepMeApp) getApplication();
		mTracker = application.getDefaultTracker();

		RateThisApp.onStart(this);
		RateThisApp.showRateDialogIfNeeded(this);

		LoadAd();

		// Must follow the context assignment above, since it reads the static context.
		replaceTutorialFragment();

	}




	private void LoadAd()
	{
		AdView mAdView = (AdView) findViewById(R.id.adView);


		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	public void CheckDB(View v)
	{
		Intent dbmanager = new Intent(this,AndroidDatabaseManager.class);
		startActivity(dbmanager);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the service start and bind and the list setup repeat each time
		// the activity becomes visible, pairing with the unbind in onStop.
		CheckIfWeHavePermission();
	}
    public void CheckIfWeHavePermission()
    {
    	int haspermission=0;
        // Below Android M the check is skipped and haspermission stays 0, which equals
        // PERMISSION_GRANTED, so older devices go straight to AfterGettingLocationPErmission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        	haspermission= ContextCompat.checkSelfPermission(this,
                    "android.permission.ACCESS_FINE_LOCATION");
        }
        if (haspermission != PackageManager.PERMISSION_GRANTED) {

        	// Permission is not granted
            // Should we show an explanation?
        	if(gavepermission==0 && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.ACCESS_FINE_LOCATION"))
            {
        		// The rationale dialog appears only when the user has not just come from it; its
        		// positive button sets gavepermission to 1 and calls back here, which then takes
        		// the request branch.
        		PermssionAlert();
            }
            else
            {
            	gavepermission=0;
				String[] permissionsRequired = new String[]{
						"android.permission.ACCESS_FINE_LOCATION",
						"android.permission.ACCESS_COARSE_LOCATION"
				};
                // The answer arrives in onRequestPermissionsResult under this request code.
                ActivityCompat.requestPermissions(this,
						permissionsRequired,
                        MY_PERMISSIONS_REQUEST_READ_LOCATION);
            }

        }
        else
        {
			AfterGettingLocationPErmission();
        }
    }

	public void AfterGettingLocationPErmission()
	{
				// Started as well as bound, so the service keeps running after onStop unbinds;
				// onServiceConnected follows later.
				StartBeepService();


				resultObject = new SetBeepMe(MainActivity.this);

				// Must run before onServiceConnected calls LoadData, which sets the adapter on
				// mylist.
				addListenerOnButton();
				base64EncodedPublicKey = getResources().getString(R.string.license);

				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// getLastKnownLocation returns null when the GPS provider has no cached fix.
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                	AfterGettingLocationPErmission();


                } else {

                    // permission denied, explain why it is needed
                	PermssionAlert();
                }
                return;
            }
			// Handled exactly like the location request: a grant runs the same setup, a denial
			// shows the same dialog.
			case MY_PERMISSIONS_REQUEST_READ_PHONESTATE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted
					AfterGettingLocationPErmission();


				} else {

					// permission denied, explain why it is needed
					PermssionAlert();
				}
				return;
			}
        }
    }

	public void replaceTutorialFragment() {
		// First launch (flag 0) stores 1 and opens DefaultIntro; a later launch with the button
		// flag still 0 highlights the create button; once both flags are 1 nothing is shown.
		int showedintro = Common.getValueFromSharedPreferencesInt("showedintro",
				context);
		if (showedintro == 0) {

			Common.StoreInSharedPreferences("showedintro", 1, context);
			Intent newint = new Intent(this,DefaultIntro.class);
			startActivity(newint);
		}
		else
		{
			int showedintrobutton = Common.getValueFromSharedPreferencesInt("showedintrobutton",
					context);
			if(showedintrobutton==0)
			{
				Common.StoreInSharedPreferences("showedintrobutton", 1, context);

				ImageButton button = (ImageButton) findViewById(R.id.btnCreate);

				// Highlights the create button with a delayed, fading intro.
				new MaterialIntroView.Builder(this)
						.enableDotAnimation(true)
						.enableIcon(false)
						.setFocusGravity(FocusGravity.CENTER)
						.setFocusType(Focus.MINIMUM)
						.setDelayMillis(500)
						.enableFadeAnimation(true)
						.performClick(true)
						.setInfoText("Hi There! Click this button to create a new beep.")
						.setTarget(button)
						.setUsageId("intro_card") //THIS SHOULD BE UNIQUE ID
						.show();
			}
		}
	}

	public void meeeeeeeeedb(View v)
	{
		// Every 30th call opens the database manager and resets the counter: calls 1 to 29 only
		// count, call 30 launches.
		mycount++;
		if(mycount==30)
		{
			mycount=0;
			Intent dbmanager = new Intent(this,AndroidDatabaseManager.class);
			startActivity(dbmanager);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A connection that arrived after onStop is still bound.
		if (mServiceBound) {
			unbindService(mServiceConnection);
			mServiceBound = false;
			BeepService.act=null;
		}
	}

	private void StartBeepService() {
		Intent serviceIntent = new Intent(this, BeepService.class);
		this.startService(serviceIntent);
		bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Ends the binding taken in StartBeepService during onStart; the service itself keeps
		// running because it was also started with startService.
		if (mServiceBound) {
			unbindService(mServiceConnection);
			mServiceBound = false;
			BeepService.act=null;
		}
	}

    public void onToggleClicked(View view) {

		// The row position is stored as the switch's tag and indexes mydataid to get the beep id.
		boolean on = ((Switch) view).isChecked();
		Integer position =(Integer) view.getTag();
		mysel_beep = mydataid.get(position);

		// Reads the row from the database so the change is applied to the stored values.
		Beepme beep = BeepService.datasource.getSinfleBeepme(
				Integer.parseInt(mysel_beep));

		beep.setEnabled(on);
		BeepService.datasource.updateBeepme_Enable(beep);
		adapter.notifyDataSetChanged();


		// Replaces the matching entry in BeepService.values with the updated object so memory
		// matches the database; if no entry has the id, nothing changes.
		int counter = 0;
		for (Beepme tmp : BeepService.values) {
			if (tmp.getId() == beep.getId()) {
				BeepService.values.set(counter, beep);
				break;
			}
			counter = counter + 1;
		}

		if (on) {
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
					.setAction("enabled_main")
					.build());
			Toast.makeText(context, "Beep Enabled",
					Toast.LENGTH_LONG).show();

			// CREATE LOCATION THE BEEP
			if (beep.getBeepLOCORTIME() == 0) {
				// For a location beep (type 0), old spotfinder rows are removed before the beep is
				// recreated; location updates start only if the service is not already listening.
				BeepService.datasource.removeSpotfinderData((int) beep.getId());
				resultObject.CreateUpdateBeep(beep);

				if(!BeepService.listeningtolocation) {
					mBeepService.SetFusedLocationService();
				}
			}
			else
			{
				// Any other type counts as a time beep and gets a notification scheduled instead.
				Common.SendTimeNotification(beep,context);
			}
		}

		else
		{
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
					.setAction("disabled_main")
					.build());
			// Lets the service decide whether location updates are still needed now that this beep
			// is off.
			mBeepService.CheckIfStopListenToLocation();

			Toast.makeText(context, "Beep Disabled",
					Toast.LENGTH_LONG).show();
		}

    }

	public void LoadData()
	{
		// Opens the datasource lazily when the service has not created one yet; later calls reuse
		// it.
		if(BeepService.datasource==null)
		{
			BeepService.datasource = new BeepmeDataSource(context);
			BeepService.datasource.open();
		}

		// Replaces the whole list from the database, then rebuilds mydataid in the same order.
		BeepService.values = BeepService.datasource.getAllBeepmes();

		mydataid = new ArrayList<String>();
		int enabledlocation=0;
		for (int i = 0; i < BeepService.values.size(); i++) {
			mydataid.add(String.valueOf(BeepService.values.get(i).getId()));

			// Counts location beeps that are enabled and not done; for example, three enabled
			// beeps where one is a time beep and one is done give 1.
			if(BeepService.values.get(i).getBeepLOCORTIME()==0 && BeepService.values.get(i).getis_done()==0 && BeepService.values.get(i).getEnabled()==true)
			{
				enabledlocation=enabledlocation+1;
			}
		}

		//If there are no active beeps no need to show GPS dialog
		if(enabledlocation>0 && BeepService.values.size()>0 && !Common.hasGPS(context))
		{
			Common.buildAlertMessageNoGps(this,context);
		}

		// A fresh adapter on each load; mylist must already be set by addListenerOnButton.
		adapter = new ListAdapter(MainActivity.this);
		mylist.setAdapter(adapter);
	}

	public void addListenerOnButton() {
		mylist=(ListView) findViewById(R.id.list);
		// Registered so that tapping a row opens the same context menu as a long press.
		registerForContextMenu(mylist);
		mylist.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				openContextMenu(view); //This will open the menu.
			}
		});

		button = (ImageButton) findViewById(R.id.btnCreate);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
						.setAction("create_main")
						.build());

				Intent i = new Intent(MainActivity.this, BeeptypeActivity.class);
				startActivity(i);
			}

		});

	}

	void PermssionAlert() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) stops the dialog from being dismissed without a button; one button
		// retries the permission check and the other closes the activity.
		builder.setMessage(Html.fromHtml("Permissions are required for location based reminders.<br/><br/> Click on 'Give Permission' button to grant permission."))
				.setCancelable(false)
				.setPositiveButton("Give Permission",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								dialog.cancel();

								gavepermission = 1;
								CheckIfWeHavePermission();

							}
						})
				.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								dialog.cancel();
								MainActivity.this.finish();
								gavepermission = 0;
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo) {
    	if(v.getId()==R.id.list)
    	{
    		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        	menu.setHeaderTitle("What to do");

        	// Records the chosen beep id and menu info before the menu is built, since
        	// onMenuItemSelected reads mysel_beep.
        	mysel_beep = mydataid.get(info.position);

        	Integer beepme_id = Integer.parseInt(mysel_beep);

    		Beepme beep = BeepService.datasource.getSinfleBeepme(beepme_id);

			info_to_delete=info;

            String[] menuItems = getResources().getStringArray(R.array.listmenu);

            // Each item id equals its index in R.array.listmenu, so onMenuItemSelected can map an
            // id back to the entry's text.
            for (int i = 0; i<menuItems.length; i++) {

				// The fourth entry is only offered for location beeps
				if (i == 3) {
					// Location beeps have type 0.
					if (beep.getBeepLOCORTIME() == 0) {
						menu.add(Menu.NONE, i, i, menuItems[i]);
					}
				} else {
					menu.add(Menu.NONE, i, i, menuItems[i]);
				}
            }

    	}

    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // Only the Delete branch uses info, to remove the row from mydataid.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int menuItemIndex = item.getItemId();

        String[] menuItems = getResources().getStringArray(R.array.listmenu);

        // The branches below compare this resource text, so they depend on the entries of
        // R.array.listmenu matching these literals.
        String menuItemName = menuItems[menuItemIndex];



				 if(menuItemName.equals("View Map"))
				{
					mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
							.setAction("viewmap_main")
							.build());


					// Passes the service's current coordinates as strings, with spot id 0.
					Integer beepme_id = Integer.parseInt(mysel_beep);

					Intent myintent = new Intent(MainActivity.this, FullMapActivity.class);
					myintent.putExtra("beempid",beepme_id);
					myintent.putExtra("spotid",0);
					myintent.putExtra("lat",String.valueOf(BeepService.curLat));
					myintent.putExtra("lng",String.valueOf(BeepService.curLongi));

					startActivity(myintent);
				}
                if(menuItemName.equals("Edit"))
                {
					mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
							.setAction("edit_main")
							.build());

                		Integer beepme_id = Integer.parseInt(mysel_beep);

                		Beepme beep = BeepService.datasource.getSinfleBeepme(beepme_id);

                        Intent myintent = new Intent(MainActivity.this, CreatetypeActivity.class);

						Integer beeptypeid =beep.getBeepLOCORTIME();
						myintent.putExtra(EXTRA_MESSAGE, "E");
                        myintent.putExtra(EXTRA_TYPE, beeptypeid);
                        myintent.putExtra("beepid",mysel_beep);

                        // A location beep with an empty or "none" category (any case) gives "r",
                        // any other category gives "f", and a time beep gives "t"; for example,
                        // category "None" gives "r".
                        String tabtype = "d";
						if(beeptypeid==0)
						{
							if(beep.getCategory().equals("") || beep.getCategory().toLowerCase().equals("none"))
							{
								tabtype = "r";
							}
							else
							{
								tabtype = "f";
							}
						}
						else
						{
							tabtype = "t";
						}

						myintent.putExtra("tabtype",tabtype);


                        startActivity(myintent);

                }
                else if(menuItemName.equals("Delete"))
                {
					mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
							.setAction("delete_main")
							.build());
                	Integer beepme_id = Integer.parseInt(mysel_beep);

					Beepme selbeep = BeepService.datasource.getSinfleBeepme(beepme_id);

                	// The alarm is cancelled and the row deleted before the in-memory lists
                	// change.
                	Common.CancelAlarm(context, beepme_id, 0);
                	BeepService.datasource.deleteBeepme(beepme_id, MainActivity.this);
					// Removing by position keeps mydataid aligned with the remaining rows.
					mydataid.remove(info.position);

					// Stop listening to location if no location beep is left
					mBeepService.CheckIfStopListenToLocation();

					adapter.notifyDataSetChanged();

					// Removes the first values entry with the deleted id; the match is by id
					// because selbeep is a separate object read from the database.
					Iterator<Beepme> iter = BeepService.values.iterator();

					while(iter.hasNext())
					{
						Beepme beep = iter.next();
						if(beep.getId() == selbeep.getId())
						{
							iter.remove();
							break;
						}
					}
                	Toast.makeText(context, "Beep Deleted",Toast.LENGTH_LONG).show();
                }
                else if(menuItemName.equals("Reset"))
                {
					mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
							.setAction("reset_main")
							.build());

                	Integer beepme_id = Integer.parseInt(mysel_beep);
                	Beepme beep = BeepService.datasource.getSinfleBeepme(beepme_id);

                	// Clears the beep's sent state, then re-arms it below.
                	BeepService.datasource.ResetAllBeepmeSent(Integer.parseInt(mysel_beep),MainActivity.this);

					if(beep.getBeepLOCORTIME()==0)
					{
						//If Location Beep But date set then reset the date
						String date = beep.getdeadlinedate();
						// Only a real deadline re-arms the alarm: null, empty, "not set" or "no
						// set" (ignoring case and outer spaces) skip it.
						if(date!=null && !date.equals("") && !date.trim().toLowerCase().equals("not set")&& !date.trim().toLowerCase().equals("no set"))
						{
							//Means Date is there so just set the alarm again
							date = date.replace("not set","");
							date = date.replace("no set","");
							date = date.trim();


							FragmentCreateActivity.setAlarmfortimebeep(context,beep,date,"d");
						}
					}
					else
					{
						// Time beeps are re-armed from their stored beep time with mode "t".
						FragmentCreateActivity.setAlarmfortimebeep(context,beep,beep.getBeepTime(),"t");
					}

					// Location updates are restarted if they are off, whatever the beep type.
					if(!BeepService.listeningtolocation) {
						mBeepService.SetFusedLocationService();
					}

                	Toast.makeText(context, "Beep Reset",Toast.LENGTH_LONG).show();
                }

        // Reports the selection as handled in every branch.
        return true;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	public void Openacc(View v)
	{
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("accuracy_create")
				.build());

		Intent myint = new Intent(context,AccuracyActivity.class);
		startActivity(myint);
	}

	public void OpenMenu(View v)
	{
		// Shares R.string.share_text as plain text through an ACTION_SEND intent.
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
		share.setType("text/plain");
		startActivity(share);
	}

	public void OpenHelp(View v)
	{
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("help_create")
				.build());

		Intent myint = new Intent(context,HelpnewActivity.class);
		startActivity(myint);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Sends a screen-view hit on every resume.
		mTracker.setScreenName("Image~" + MainActivity.class.getSimpleName());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());


	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

}
