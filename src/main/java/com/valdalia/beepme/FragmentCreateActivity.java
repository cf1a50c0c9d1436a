/*
 * A fragment screen that creates a new beep or edits a stored one, then saves it and schedules its
 * alarm. InitCreate runs from onViewCreated. It binds the views, reads the mode, type and beep id
 * from the host activity's intent and opens a BeepmeDataSource. It then either loads the stored
 * beep (mode "E") or resets the form to defaults. Click handlers open pickers for days, date,
 * time, area, category, snooze and ringtone, which report back through onActivityResult or dialog
 * listeners and write into static fields that the save step reads. CreateBeep checks the form,
 * inserts or updates the row, syncs BeepService.values, and calls the static setAlarmfortimebeep,
 * which turns a beep's type, day string and time text into the next alarm instant.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The form state lives mostly in static fields, so it outlives each fragment instance. InitCreate
 * therefore resets it explicitly for a new beep instead of relying on fresh instance fields.
 */
public class FragmentCreateActivity extends Fragment {
	
	
	/**
	 * Public static location fields describing the chosen spot, held as strings. CreateBeep copies
	 * latmap, longimap, radmap and zoomlevelmap into the saved item, and the area result handler
	 * builds its label from them.
	 */
	public static String txtname="";
	public static String latmap="";
	public static String longimap="";
	public static String radmap="";
	public static String zoomlevelmap="";
	public static String isvalidname="";
	/**
	 * Bounds of a map area, kept as plain doubles. Nothing in this class assigns or reads them.
	 */
	public static double northeast_lat;
	public static double northeast_lng;
	public static double southwest_lat;
	public static double southwest_lng;
	/**
	 * Application context, kept static so setAlarmfortimebeep can still reach Common.SetAlarm when
	 * no fragment is live. It is set in InitCreate, or in setAlarmfortimebeep when it is still
	 * null.
	 */
	static Context context;
	Button btnSave,btnSelectArea,btnmoreoptions,btnlessoptions;
	EditText edittexttitle;
	
	LinearLayout layDays,lyinout,layDeadline,layTime,laynewtask,lymoreopts;
	
	/**
	 * "I" means a new beep is inserted and "E" means a stored one is edited. The value comes from
	 * the intent extra in InitCreate, and CreateBeep updates instead of inserting whenever it is
	 * not "I".
	 */
	static String mymode="I";
	/**
	 * 0 marks a location beep: the area, category and deadline rows are shown and GPS is checked
	 * on save. Any other value is a time beep that takes its position from MainActivity.location.
	 */
	static Integer mytype=0;
	private Spinner myspinnerBeepon;
	private Spinner myspinnertask;
	private Spinner spnnewtask;
	/**
	 * "s" uses a chosen specific spot and "c" uses the current location. The radio group keeps
	 * this in sync, and CreateBeep requires lat, long and radius only for "s".
	 */
	static String BeepCurLocORSpecific="s";
	/**
	 * "i" beeps on entering the area and "o" on leaving it, as set by the in/out radio group.
	 */
	static String BeepINOUT="i";
	/**
	 * Row id of the beep being edited, or of the row just inserted. It is parsed from the "beepid"
	 * extra only when that extra is non-empty, so otherwise it keeps its last static value.
	 */
	static int beepid=0;
	static String sel_area="";
	ArrayAdapter<CharSequence> areaadapter,taskadapter;
	
	ArrayAdapter<CharSequence> catadapter;
	public static String sel_category="";
	public static String sel_category_specific="";
	
	/**
	 * Task label used to preselect the task spinner in LoadSpinners. Nothing here assigns it
	 * except the reset to empty for a new beep.
	 */
	static String sel_task="";
	/**
	 * Repeat days stored as a string of digits, one character per day, with 1 as Sunday and 7 as
	 * Saturday (for example "246"). An empty value or "All Days" stands for all seven days.
	 */
	static String sel_days="";
	/**
	 * Display form of sel_days. For example, "246" becomes "Mo, We, Fr", as built by setallDays or
	 * LoadData.
	 */
	static String strsel_days="";
	/**
	 * Chosen date in "dd/MM/yyyy" form for a date beep. It defaults to today and is replaced by
	 * the date picker's text.
	 */
	static String sel_date="";
	static String sel_time="";
	/**
	 * Text of the item last chosen in the "beep on" spinner. onClickDays uses it to choose between
	 * the days screen and the date picker.
	 */
	static String Selected_beepon="";
	static String todaydate ="";
	static String todaytime ="";
	/**
	 * Snooze choice passed to SnoozeActivity. It defaults to "10 Minutes" for a new beep and is
	 * updated from the snooze result.
	 */
	static String sel_snooze="";
	
	
	/**
	 * Title and URI string of the chosen notification sound. Both are copied into the item on
	 * save, and the URI is passed back to the picker as the existing choice.
	 */
	static String ringtone_name="";
    static String ringtone_url = "";
    
   
	/**
	 * Value of the "tab" fragment argument, read only for location beeps. "r" shows the in/out,
	 * snooze and new-task rows, and "f" makes a category mandatory in ViewLocation and CreateBeep.
	 */
	static String tabtype="";
	LinearLayout layarea,lnSpecific,lncat,laysnooze;
	/**
	 * Static data source opened in InitCreate and closed in onDestroyView. setAlarmfortimebeep and
	 * GetNameFromLocation reach it without a fragment reference.
	 */
	private static BeepmeDataSource datasource;
	private Tracker mTracker;
	/**
	 * Helper built with the application context. CreateBeep hands it each location beep it
	 * creates, and each updated location beep whose spot changed.
	 */
	SetBeepMe resultObject;
	TextView txtdays,txttime,txtdeadline,txtsnooze,txtselarea,txtTone,txtselcategory;
	
	/**
	 * Tap counter for meeeeeeeeedb.
	 */
	static int mycount=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	   @Override
	    public void onResume() {
	        super.onResume();

	        // mTracker is assigned in InitCreate, which runs from onViewCreated before the
	        // fragment resumes, so it is set by the time this screen view is reported.
	        mTracker.setScreenName("Image~" + "FragmentCreateActivity");
	        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    }
	 @Override
	    public void onPause() {
	        super.onPause();
	    }
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
	        return inflater.inflate(R.layout.activity_fragment_create, container, false);
	    }
	    
	    @Override
	    public void onViewCreated(View view, Bundle savedInstanceState) {
	    	// The view must exist first, because InitCreate looks up every widget through
	    	// getView().
	    	InitCreate();
	    }

	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        // InitCreate opens a new source each time the view is created.
	        datasource.close();
	    }
	    
	    public void InitCreate()
	    {
	    	// Installs a process-wide handler for uncaught exceptions on every thread, not only
	    	// for this screen.
	    	Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
	    	 
	    	// Forces the English default locale, so the "hh:mm a" texts produced and parsed below
	    	// use English AM/PM markers.
	    	Locale.setDefault(Locale.ENGLISH);
			 context = getActivity().getApplicationContext();
			 mTracker = ((BeepMeApp)getActivity().getApplication()).getDefaultTracker();
			 // A permit-all thread policy lifts StrictMode's checks on this thread, which lets
			 // blocking disk or network work run here without being flagged.
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			 lymoreopts = (LinearLayout) getView().findViewById(R.id.lymoreopts);
				layDays = (LinearLayout)  getView().findViewById(R.id.layDays);
				layarea = (LinearLayout)  getView().findViewById(R.id.layarea);
				lnSpecific = (LinearLayout)  getView().findViewById(R.id.lnSpecific);
				lncat = (LinearLayout)  getView().findViewById(R.id.lnCat);
				layTime = (LinearLayout)  getView().findViewById(R.id.layTime);
				laysnooze = (LinearLayout)  getView().findViewById(R.id.laysnooze);
				lyinout = (LinearLayout)  getView().findViewById(R.id.lyinout);
				layDeadline = (LinearLayout)  getView().findViewById(R.id.layDeadline);
				laynewtask = (LinearLayout)  getView().findViewById(R.id.laynewtask);
				
				btnSelectArea = (Button) getView().findViewById(R.id.btnSelectArea);
				btnSave=(Button) getView().findViewById(R.id.btnSave);
				btnmoreoptions = (Button) getView().findViewById(R.id.btnmoreoptions);
				btnlessoptions= (Button) getView().findViewById(R.id.btnlessoptions);
				
				txtdays = (TextView)  getView().findViewById(R.id.txtdays);
				txttime = (TextView)  getView().findViewById(R.id.txttime);
				txtsnooze = (TextView)  getView().findViewById(R.id.txtsnooze);
				edittexttitle= (EditText) getView().findViewById(R.id.edittexttitle);
				txtdeadline = (TextView)  getView().findViewById(R.id.txtdeadline);
				txtdeadline.setText("Not set");
				// Keeps the soft keyboard hidden when the screen opens, even though the title
				// field is present.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				 resultObject=new SetBeepMe(context);
				 // Today's date and time in the same patterns setAlarmfortimebeep later parses.
				 // For example, a time reads like "03:30 PM".
				 todaydate = LocalDate.now().toString(DateTimeFormat.forPattern("dd/MM/yyyy").withLocale(Locale.ENGLISH));
				 // The time row starts at the current time. LoadData overwrites it with the stored
				 // time when editing.
				 todaytime = LocalTime.now().toString(DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.ENGLISH));
				  txttime.setText(todaytime);
				
				txtsnooze.setText("10 Minutes");
				
				
				
				 txtselcategory=(TextView) getView().findViewById(R.id.txtselcategory);
				 // Each text row logs an analytics event and then delegates to its onClick
				 // handler. The handlers start pickers whose results arrive in onActivityResult or
				 // in a dialog listener.
				 txtselcategory.setOnClickListener(new View.OnClickListener() {

					 	@Override
					 public void onClick(View view) { mTracker.send(new HitBuilders.EventBuilder()      .setCategory("Action").setAction("categoryclick_create").build());       onClickCategory(view);
					 }
				 });
				 
				 
				 
				 txtdays.setOnClickListener(new View.OnClickListener() {

					 	@Override
					 public void onClick(View view) { mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("daysclick_create").build());        onClickDays(view);
					 }
				 });
				 
				 txttime.setOnClickListener(new View.OnClickListener() {

					 	@Override
					 public void onClick(View view) { mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("timeclick_create").build());        onClickTime(view);
					 }
				 });
				 txtdeadline.setOnClickListener(new View.OnClickListener() {

					 	@Override
					 public void onClick(View view) { mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("deadlineclick_create").build());        onClickDeadline(view);
					 }
				 });
				 txtselarea=(TextView) getView().findViewById(R.id.txtselarea);
				 txtselarea.setOnClickListener(new View.OnClickListener() {

					 	@Override
					 public void onClick(View view) { mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("areaclick_create").build());        onClickArea(view);
					 }
				 });
				 txtsnooze.setOnClickListener(new View.OnClickListener() {

					 	@Override
					 public void onClick(View view) { mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("snoozeclick_create").build());        onClickSnooze(view);
					 }
				 });
				 
				  txtTone=(TextView) getView().findViewById(R.id.txtTone);
				  txtTone.setOnClickListener(new View.OnClickListener() {

					 	@Override
					 public void onClick(View view) { mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("ringtoneclick_create").build());   
					 	 onClickTone(view);
					 }
				 });
				  // The host activity must supply these extras. getExtras() returning null would
				  // fail at the next line.
				  Bundle extras = getActivity().getIntent().getExtras();
				  mymode=extras.getString(BeeptypeActivity.EXTRA_MESSAGE);
				  mytype=extras.getInt(BeeptypeActivity.EXTRA_TYPE);
				  // beepid is carried as a string extra and parsed to an int only when present and
				  // non-empty.
				  String bid=extras.getString("beepid");
				  if(bid != null && !bid.isEmpty())
				  {
					  beepid=Integer.parseInt(bid);
				  }
				  
				  myspinnerBeepon = (Spinner) getView().findViewById(R.id.spnBeepon);
		
				  myspinnerBeepon.getBackground().setColorFilter(Color.parseColor("#33b5e5"), PorterDuff.Mode.SRC_ATOP);
				  // Index 2 is the default "beep on" choice for a new beep. LoadData later selects
				  // 0, 1 or 2 from the stored type.
				  myspinnerBeepon.setSelection(2);
				  
				  
				  spnnewtask = (Spinner) getView().findViewById(R.id.spnnewtask);
				  spnnewtask.getBackground().setColorFilter(Color.parseColor("#33b5e5"), PorterDuff.Mode.SRC_ATOP);
			
				  // The task spinner's adapter must be in place before LoadData or the save step
				  // reads its selection.
				  LoadSpinners();
				  // The data source is opened before LoadData, which reads the stored beep through
				  // it.
				  datasource= new BeepmeDataSource(context);
					datasource.open();
					// LoadData can replace mytype with the stored type, so the visibility branch
					// below follows the saved beep rather than the intent extra.
					if (mymode.equals("E"))
					 {	
						 LoadData();
					 }
					else
					{
						 // Every static left over from an earlier beep is cleared so a new beep
						 // starts empty. Days start as all seven days and the date as today.
						 radmap="";
						 latmap="";
						 longimap="";
						 zoomlevelmap="";
						txtname="";
						sel_area="";
						sel_category="";
						sel_task="";
						// setallDays also writes sel_days and strsel_days itself. For "All Days"
						// it yields "Su, Mo, Tu, We, Th, Fr, Sa".
						sel_days=setallDays("All Days");
						strsel_days=setallDays("All Days");
						sel_date = todaydate;
						sel_time= "";
						sel_snooze="10 Minutes";
						
						// A ringtone URI saved under "beep_ringtone" by an earlier pick is reused.
						// When the lookup gives null, the system default notification sound is
						// used.
						String ringtone_Def = getRingtone();
		                Uri ringtone_Set = null;
		                if (ringtone_Def != null && ringtone_Def != "") {
		                    ringtone_Set = Uri.parse(ringtone_Def);
		                } else {
		                    // Sets the default ringtone
		                    ringtone_Set = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		                }
		                // If no Ringtone can be resolved for the URI, the name and URL fields keep
		                // their previous values and the row only prompts for a choice.
		                Ringtone ringtone = RingtoneManager.getRingtone(context, ringtone_Set);
		                if (ringtone != null) 
		                {
		                    ringtone_name = ringtone.getTitle(context);
		                    ringtone_url = ringtone_Set.toString();

		                    txtTone.setText(ringtone_name);
		                }
		                else
		                {
		                	txtTone.setText("Select ringtone");
		                }
							 
						// New beeps start as a specific-spot, beep-on-entry beep. The radio
						// buttons below are checked to match these values.
						BeepCurLocORSpecific="s";
						BeepINOUT="i";
					}
					// Location beeps read the "tab" fragment argument, and getArguments() must be
					// non-null here. Time beeps skip the area and category rows and show the time
					// row instead.
					if(mytype==0)
					{
						tabtype = getArguments().getString("tab");
						// Any tab other than "r" shows the deadline and category rows. The
						// category-specific row appears only when editing, or after a category
						// result.
						if(!tabtype.equals("r"))
						{
							layDeadline.setVisibility(View.VISIBLE);
							laynewtask.setVisibility(View.GONE);
							laysnooze.setVisibility(View.GONE);
							lyinout.setVisibility(View.GONE);
							lncat.setVisibility(View.VISIBLE);
							edittexttitle.setHint("e.g. An ATM in phoenix mall");
							 if (mymode.equals("E")) 
							 {	
								 btnSave.setVisibility(View.VISIBLE);
								 layarea.setVisibility(View.VISIBLE);
								 btnSelectArea.setVisibility(View.GONE);
								 lnSpecific.setVisibility(View.VISIBLE);
							 }		
							 else
							 {
								 btnSave.setVisibility(View.VISIBLE);
								 layarea.setVisibility(View.VISIBLE);
								 btnSelectArea.setVisibility(View.GONE);
								 lnSpecific.setVisibility(View.GONE);
							 }
						}
						else
						{layDeadline.setVisibility(View.VISIBLE);
						laynewtask.setVisibility(View.VISIBLE);
						laysnooze.setVisibility(View.VISIBLE);
							lyinout.setVisibility(View.VISIBLE);
							lncat.setVisibility(View.GONE);
							lnSpecific.setVisibility(View.GONE);
							edittexttitle.setHint("e.g. Beep in(or out) airport road");
						 if (mymode.equals("E")) 
						 {							
							 btnSave.setVisibility(View.VISIBLE);
							 layarea.setVisibility(View.VISIBLE);
							 btnSelectArea.setVisibility(View.GONE);
							 lnSpecific.setVisibility(View.GONE);
						 }		
						 else
						 {
							 btnSave.setVisibility(View.VISIBLE);
							 layarea.setVisibility(View.VISIBLE);
							 btnSelectArea.setVisibility(View.GONE);
							 lnSpecific.setVisibility(View.GONE);
						 }
					}
						// The time picker row belongs to time beeps only, so it is hidden for both
						// location tabs.
						layTime.setVisibility(View.GONE);
					}
					else
					{
						// Time beeps hide everything tied to an area: the deadline, in/out,
						// category and area rows.
						laynewtask.setVisibility(View.VISIBLE);
						 layDeadline.setVisibility(View.GONE);
						lyinout.setVisibility(View.GONE);
						edittexttitle.setHint("e.g. Collect cheque from bank");
						btnSelectArea.setVisibility(View.GONE);
						btnSave.setVisibility(View.VISIBLE);
						lnSpecific.setVisibility(View.GONE);
						lncat.setVisibility(View.GONE);
						layarea.setVisibility(View.GONE);
						layTime.setVisibility(View.VISIBLE);
					}

				  
				  // The listener is attached before the initial check below, so checking a button
				  // also runs it and writes the same value back.
				  RadioGroup radioLocation = (RadioGroup) getView().findViewById(R.id.radioLocation);
				  radioLocation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				        @Override
				        public void onCheckedChanged(RadioGroup group, int checkedId) {
				          if (checkedId == R.id.radio1) {
				        	  
				        	  BeepCurLocORSpecific="c";
				          } else if (checkedId == R.id.radiospecific) {
				        	 
				        	  BeepCurLocORSpecific="s";
				          }
				        }
				      });
				  // Restores the radio choice from the static field, which LoadData has already
				  // set when editing.
				  if(BeepCurLocORSpecific.equals("c"))
				  {
					  RadioButton rbtn1= (RadioButton)getView().findViewById(R.id.radio1);
					  rbtn1.setChecked(true);
				  }
				  else
				  {
					  RadioButton rbtnspecific= (RadioButton)getView().findViewById(R.id.radiospecific);
					  rbtnspecific.setChecked(true);
				  }
				  // Same order as the location group: listener first, then the initial check. For
				  // the in/out group this initial check also sends the beep_in_out_create
				  // analytics event.
				  RadioGroup radioinout = (RadioGroup) getView().findViewById(R.id.radioInOUT);
				  radioinout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				        @Override
				        public void onCheckedChanged(RadioGroup group, int checkedId) {
				        	mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("beep_in_out_create").build());
				          if (checkedId == R.id.radIN) {
				        	  
				        	  BeepINOUT="i";
				          } else if (checkedId == R.id.radOut) {
				        	  
				        	  BeepINOUT="o";
				          }
				        }
				      });
				  if(BeepINOUT.equals("i"))
				  {
					  RadioButton radIN= (RadioButton)getView().findViewById(R.id.radIN);
					  radIN.setChecked(true);
				  }
				  else
				  {
					  RadioButton radOUT= (RadioButton)getView().findViewById(R.id.radOut);
					  radOUT.setChecked(true);
				  }
				 
				
				 // Spinner and button listeners are attached only after the spinner selection has
				 // been set. Even so, the first layout pass can still deliver onItemSelected and
				 // set the days row's visibility.
				 addListenerOnButton();
				 LoadAd();
	    }




	/**
	 * Each call bumps a static counter. On the 30th call it resets the counter and opens
	 * AndroidDatabaseManager.
	 */
	public void meeeeeeeeedb(View v)
	{
		mycount++;
		if(mycount==30)
		{
			mycount=0;
			 Intent i = new Intent(context, AndroidDatabaseManager.class);
	           startActivity(i);
		}
	}
	/**
	 * Logs the tap and opens AccuracyActivity.
	 */
	public void Openacc(View v)
	{
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("accuracy_create").build());   
		 Intent i = new Intent(context, AccuracyActivity.class);
           startActivity(i);
	}
	/**
	 * Opens the system share chooser with the share_text string resource as plain text.
	 */
	public void OpenMenu(View v)
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}
	/**
	 * Logs the tap and opens HelpnewActivity.
	 */
	public void OpenHelp(View v)
	{
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("help_create").build());   
		 Intent i = new Intent(context, HelpnewActivity.class);
         startActivity(i);
	}

	 /**
	  * Requests a default banner ad for the adView widget in this layout.
	  */
	 private void LoadAd() {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView mAdView = (AdView) getView().findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		}
	/**
	 * Fills the form from the stored beep with id beepid and mirrors its values into the static
	 * fields. CreateBeep saves those static fields unchanged when the user edits nothing else.
	 */
	private void LoadData() {
		
		
		EditText editcat = (EditText)  getView().findViewById(R.id.edittextspecific);
		EditText editproximity = (EditText)  getView().findViewById(R.id.edittextproximity);
		TextView txtsnooz=(TextView)  getView().findViewById(R.id.txtsnooze);
		TextView txttm=(TextView)  getView().findViewById(R.id.txttime);
		
		// The data source opened in InitCreate must already be open. The row for beepid is assumed
		// to exist, since its getters are called without a null check.
		Beepme item=datasource.getSinfleBeepme(beepid);
		// The stored location/time flag overrides the one from the intent.
		mytype=item.getBeepLOCORTIME();
		txtsnooz.setText(item.getBeepSnooze().toString());
		txttm.setText(item.getBeepTime().toString());
		sel_time=item.getBeepTime().toString();
		BeepCurLocORSpecific=item.getBeepCurLocORSpecific().toString();
		BeepINOUT=item.getBeepINOUT().toString();
		edittexttitle.setText(item.getTitle().toString());
		// The stored type decides how the seton value is read: repeat means a day-digit string,
		// date means a "dd/MM/yyyy" date, and anything else has no days row.
		String beepontype = item.getbeeptype();
		spnnewtask.setSelection(item.getnewtask());
		txtdeadline.setText(item.getdeadlinedate());
		 ringtone_name = item.getringtone_name();
		   ringtone_url = item.getringtone_url();

		       txtTone.setText(ringtone_name);
		       
		if(beepontype.equals(Beepme.beepmetype_repeat))
		{
			 sel_days=item.getSeton().toString();
			 sel_date= todaydate;
			layDays.setVisibility(View.VISIBLE);
			myspinnerBeepon.setSelection(1);
			// Example: a stored "246" splits into single characters. Each non-empty one maps
			// through getDaysfromValue, giving ", Mo, We, Fr", and the leading ", " is cut to "Mo,
			// We, Fr".
			String strdays="";
			if (sel_days.equals("") || sel_days.equals("All Days"))
			{
				strsel_days=setallDays("All Days");
				txtdays.setText(strsel_days);
			}
			else
			{
				// Splitting on the empty pattern yields one string per character, and the -1 limit
				// keeps a trailing empty string that the isEmpty check skips. A non-digit
				// character would make parseInt throw.
				String []arrdays =sel_days.split("", -1);
				for (int i = 0; i < arrdays.length; i++) {
					if(!arrdays[i].isEmpty())
					{
						strdays += ", " + getDaysfromValue(Integer.parseInt(arrdays[i]));
					}
				}
				if  (strdays.startsWith(",")) {
					strdays = strdays.substring(2, strdays.length());
				}
				strsel_days=strdays;
				txtdays.setText(strsel_days);
			}
		}
		else if(beepontype.equals(Beepme.beepmetype_date))
		 {
			// For a date beep the day list is reset to all days, so switching the spinner to
			// repeat later shows a full list.
			strsel_days=setallDays("All Days");
			 sel_date=item.getSeton().toString();
			 sel_days="";
			 layDays.setVisibility(View.VISIBLE);
			 myspinnerBeepon.setSelection(2);
			
			txtdays.setText(sel_date);
			 }
		else if(beepontype.equals(Beepme.beepmetype_single))
		{
			// Single beeps keep all days and today's date as fallbacks, and the days row is
			// hidden.
			strsel_days=setallDays("All Days");
			 sel_date= todaydate;
			layDays.setVisibility(View.GONE);
			myspinnerBeepon.setSelection(0);
		}
		else
		{
			strsel_days=setallDays("All Days");
			 sel_date= todaydate;
			layDays.setVisibility(View.GONE);
			myspinnerBeepon.setSelection(0);
		}

		 // The stored location goes back into the static map fields. isvalidname "1" marks the
		 // name as already valid.
		 radmap=item.getProximity();
		 latmap=item.getLatitude();
		 longimap=item.getLongitude();
		 zoomlevelmap=item.getZoom();
		 isvalidname="1";
		 txtname =item.getArea();
		 
		 // Area label rule, shared with the area result handler: a specific spot shows its name,
		 // or else "Lat - … Long - … Radius - …" on three lines. The current-location mode shows
		 // "Current Location".
		 if(BeepCurLocORSpecific.equals("s"))
		 {
			 if (!txtname.equals("")) {
				 sel_area = txtname;
				 
				} else 
				{
					sel_area = "Lat - " + latmap + "\n"+ "Long - " + longimap+ "\nRadius - " + radmap;
				}
		 }
		 else
		 {
			 sel_area = "Current Location";
		 }
		 txtselarea.setText(sel_area);
		
		
		 // The stored category code is turned into its display text. An empty result shows "None",
		 // which CreateBeep treats as no category.
		 sel_category=Common.GetCategoryFromCat(item.getCategory().toString());
		 if(sel_category.equals(""))
		 {
			 sel_category="None";
		 }
		 txtselcategory.setText(sel_category);
		
		 editcat.setText(item.getCategorySpecific().toString());
		 editproximity.setText(item.getProximity().toString());
		 
	}

	

	/**
	 * Wires the beep-on spinner and the four buttons. Save is the only path into CreateBeep.
	 */
	public void addListenerOnButton() {
		
		
		
		// Whenever the beep-on choice changes, the days row is shown for date and repeat beeps
		// with the matching text (sel_date or strsel_days), and hidden for the rest.
		myspinnerBeepon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
		    	mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("beepon_create").build());  
		        // The spinner's first child is its visible selected view, which is restyled bold
		        // and grey on each selection. It can be null before layout, which is why it is
		        // checked.
		        TextView selectedText=(TextView)parentView.getChildAt(0);
		        if (selectedText != null) {
		        	
		        	
		            selectedText.setTypeface(null, Typeface.BOLD);
		            selectedText.setTextColor(Color.parseColor("#6E6E6E"));
		           
		            // Selected_beepon is written only here, so onClickDays sees the last choice
		            // reported by this listener.
		            Selected_beepon = myspinnerBeepon.getSelectedItem().toString();
		            if(Selected_beepon.equals(Beepme.beepmetype_date_text))
		            {
		            	layDays.setVisibility(View.VISIBLE);
		            	txtdays.setText(sel_date);
		            }
		            else if(Selected_beepon.equals(Beepme.beepmetype_repeat_text))
		            {
		            	layDays.setVisibility(View.VISIBLE);
		            	txtdays.setText(strsel_days);
		            }
		            else
		            {
		            	layDays.setVisibility(View.GONE);
		            }
		        }
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {

		    }
		});
		 
		 
		
		// Only btnSelectArea leads to ViewLocation. The area text row uses onClickArea, which
		// handles being offline differently.
		btnSelectArea.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				ViewLocation();
			}
		});
		// Saving ends in CreateBeep, which finishes the host activity once the beep is stored.
		btnSave.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{ mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("save_create").build());   
				CreateBeep();
			}
		});
		// More/less toggle the extra options panel and swap which of the two buttons is visible.
		// Only the "less" button logs an event.
		btnmoreoptions.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				lymoreopts.setVisibility(View.VISIBLE);
				btnmoreoptions.setVisibility(View.GONE);
				btnlessoptions.setVisibility(View.VISIBLE);;
			}
		});
		btnlessoptions.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("moreoptions_create").build());   
				lymoreopts.setVisibility(View.GONE);
				btnmoreoptions.setVisibility(View.VISIBLE);
				btnlessoptions.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Opens the area picker only while a network is available. On the "f" tab a category must be
	 * chosen first. When offline, no picker opens; an alert appears only if there are no stored
	 * favourites.
	 */
	private void ViewLocation() {
		
		if (Common.isNetworkAvailable(context)==true ) {
			
		
		
		EditText editcat = (EditText)  getView().findViewById(R.id.edittextspecific);
		// "None" and "none" both count as no category, matching what onActivityResult and LoadData
		// write for an empty choice.
		if(tabtype.equals("f") && (sel_category.equals("") || sel_category.equals("None") || sel_category.equals("none")))
			
		{
			Toast.makeText(context, "Please select category first", Toast.LENGTH_LONG).show();
		}
		else
		{
		// The category-specific text is saved in a static field before leaving, so it is still
		// available when the area picker returns.
		String catspecific=editcat.getText().toString();
		sel_category_specific=catspecific;
		Intent intent = new Intent(context, AutocompleteActivity.class);
		
			intent.putExtra("mymode", mymode);
			intent.putExtra("sel_days", sel_days);
		
			
				intent.putExtra("BeepCurLocORSpecific", BeepCurLocORSpecific);
				intent.putExtra("BeepINOUT", BeepINOUT);
			
					
		
		// Request code 1 is shared by every picker started from this screen. onActivityResult
		// tells them apart by the "resultfrom" extra.
		startActivityForResult(intent, 1);
		}
	}
		else
		{
			// A separate data source is built just to count favourites.
			BeepmeDataSource ds= new BeepmeDataSource(context);
			if(ds.getallfav().size()==0)
			{
				Common.buildAlertMessageNoNetwork(getActivity(),context);
			}
		}
	}

	/**
	 * Reads the form, checks the required fields for the beep's kind, then inserts or updates the
	 * row. It keeps BeepService.values and MainActivity.mydataid in step, schedules the alarm, and
	 * closes the host activity. A failed check shows a toast or alert and returns before anything
	 * is written.
	 */
	private void CreateBeep() {
		
		
		
		// In edit mode the stored row is the base, so fields this method never sets keep their
		// saved values.
		Beepme item=new Beepme();
		if(!mymode.equals("I"))
		{
			item=datasource.getSinfleBeepme(beepid);
		}
		Spinner taskSpinner = (Spinner)  getView().findViewById(R.id.spinnertask);
		
		EditText editcat = (EditText)  getView().findViewById(R.id.edittextspecific);
		
		 // The category's display text is turned back into its stored code. An empty result or
		 // "none" fails the check for the "f" tab.
		 String catselValue=txtselcategory.getText().toString().trim();
		catselValue=Common.GetCatFromCategory(catselValue);
		 // The deadline text is saved as shown, including "Not set" when no deadline was picked.
		 item.setdeadlinedate(txtdeadline.getText().toString());
		 item.setnewtask(spnnewtask.getSelectedItemPosition());
		if(mytype==0)
		{
			// Location beeps need GPS. Without it an alert is shown and nothing is saved.
			boolean gpsEnabled = Common.hasGPS(context);
			if (!gpsEnabled) {
				Common.buildAlertMessageNoGps(getActivity(),context);
				return;
			}
			else
			{
				if(BeepCurLocORSpecific.equals("s"))
				{
					// A specific-spot beep must already have a radius, latitude and longitude from
					// the area picker.
					if(radmap== null || radmap.equals("") || latmap== null || latmap.equals("") || longimap== null || longimap.equals(""))
					{
						Toast.makeText(context, "Location for Beep is required!", Toast.LENGTH_LONG).show();
						return;
					}
					
				}
				else
				{if(MainActivity.location!=null)
				{
					// Current-location and time beeps take the last known position from
					// MainActivity.location, or "0"/"0" when there is none. The radius is always
					// "0" in this case.
					latmap=String.valueOf(MainActivity.location.getLatitude());
					longimap=String.valueOf(MainActivity.location.getLongitude());
				}
				else
				{
					latmap=String.valueOf(0);
					longimap=String.valueOf(0);
				}
				radmap=String.valueOf(0);
				
				}
				// The category check runs only after the location checks pass, so a beep missing
				// both reports the location first.
				if(tabtype.equals("f"))
				{
					if(catselValue.equals("")  || catselValue.toLowerCase().equals("none"))
					{
						
						Toast.makeText(context, "Category for Beep is required!", Toast.LENGTH_LONG).show();
						return;
					}
					
				}
			}
		}
		else
		{
			if(MainActivity.location!=null)
			{
				latmap=String.valueOf(MainActivity.location.getLatitude());
				longimap=String.valueOf(MainActivity.location.getLongitude());
			}
			else
			{
				latmap=String.valueOf(0);
				longimap=String.valueOf(0);
			}
			radmap=String.valueOf(0);
		}
		// From here the item is filled the same way for insert and update.
		item.setBeepCurLocORSpecific(BeepCurLocORSpecific);
		item.setBeepINOUT(BeepINOUT);
		item.setBeepLOCORTIME(mytype);
		item.setringtone_name(ringtone_name);
		 item.setringtone_url(ringtone_url);
			
	
		
		
		// Snooze, time, title, task and area come from the visible widgets rather than the static
		// copies. The task spinner must have a selected item, because toString is called on it.
		item.setBeepSnooze(txtsnooze.getText().toString().trim());
		item.setBeepTime(txttime.getText().toString().trim());
		item.setTitle(edittexttitle.getText().toString().trim());
		item.setTask(taskSpinner.getSelectedItem().toString().trim());
		item.setArea(txtselarea.getText().toString().trim());
		 // Spinner text becomes a stored type: the "select" placeholder and any unknown text count
		 // as single. Only repeat and date set seton, to sel_days and sel_date respectively.
		 String beeponselectedtext=myspinnerBeepon.getSelectedItem().toString() ;
		 if(beeponselectedtext.equals(Beepme.beepmetype_select_text))
		 {
			 beeponselectedtext=Beepme.beepmetype_single;
		 }
		 String selectedbeepontype="";
		 if(beeponselectedtext.equals(Beepme.beepmetype_repeat_text))
		 {
			 selectedbeepontype=Beepme.beepmetype_repeat;
			 item.setSeton(sel_days);
		 }
		 else if(beeponselectedtext.equals(Beepme.beepmetype_date_text))
		 {
			 selectedbeepontype=Beepme.beepmetype_date;
			 item.setSeton(sel_date);
		 }
		 else
		 {
			 selectedbeepontype=Beepme.beepmetype_single;
		 }
		 item.setbeeptype(selectedbeepontype);
		 
		 
		 item.setCategory(catselValue);
		 item.setCategorySpecific(editcat.getText().toString().trim());
		 item.setProximity(radmap);
		 item.setLatitude(latmap);
		 item.setLongitude(longimap);
		// The reminder message names the place when the area has a name.
		if(!txtname.equals("")){
			item.setMessage("You are at " + txtname);
		}
		else
		{
			item.setMessage("Beep Me!");
		}
		 // A named location beep stores the bare name as its area, in place of the label text read
		 // above.
		 if(item.getBeepLOCORTIME()==0 && !txtname.equals(""))
		 {
			 item.setArea(txtname);
		 }
		 
		 
		 item.setZoom(zoomlevelmap);
		 item.setId(beepid);
		 item.setEnabled(true);
		 // Every save re-enables the beep and clears the sent-to-server and done flags, so an
		 // edited beep starts over.
		 item.setBeepSentToServer(0);
		 item.setis_done(0);
		if(!mymode.equals("I"))
		{
			 datasource.updateBeepme(item);
			
			 // msamespot records whether the edit kept the same category, specific text, latitude,
			 // longitude and proximity. Only a changed spot clears the spot-finder data and
			 // re-registers the beep below.
			 boolean msamespot=false;
			 int i=0;
			 // The in-memory list entry with the same id is replaced by the edited item. If no
			 // entry matches, the list is left unchanged.
			 for (Beepme lc : BeepService.values) {
					 if(lc.getId()==item.getId())
					 {
						 // The comparison uses equals on the item's getters, so the item's
						 // category, specific text and coordinates must be non-null strings.
						 if(item.getCategory().equals(lc.getCategory()) && item.getCategorySpecific().equals(lc.getCategorySpecific()) && item.getLatitude().equals(lc.getLatitude()) && item.getLongitude().equals(lc.getLongitude()) && item.getProximity().equals(lc.getProximity()))
					     {
							 msamespot=true;
							 
					     }
						 BeepService.values.set(i, item);
						 break;
					 }
					 i++;
			 }
			
				 // The per-beep sent state is reset through the service's data source on every
				 // update, not only when the spot changed.
				 BeepService.datasource.ResetAllBeepmeSent(beepid, getActivity());
		
			 if(item.getBeepLOCORTIME()==0)
			 {
				 if(msamespot==false)
				 {
					 BeepService.datasource.removeSpotfinderData(beepid);
					 resultObject.CreateUpdateBeep(item);
				 }
				 // The deadline is a time text from onClickDeadline. The placeholders "not set"
				 // and "no set", in any case and padding, mean no deadline, so only a real time
				 // arms a "d" alarm.
				 String deaddate=item.getdeadlinedate();
				 if(deaddate!=null && !deaddate.equals("") && !deaddate.trim().toLowerCase().equals("not set") && !deaddate.trim().toLowerCase().equals("no set"))
				 {
					 deaddate=deaddate.replace("not set", "");
					 deaddate=deaddate.replace("no set", "");
					 deaddate=deaddate.trim();
					 setAlarmfortimebeep(context,item,deaddate, "d");
				 }
			 }
			 else
			 {
				 // Time beeps arm a "t" alarm at the beep's own time under the same row id.
				 setAlarmfortimebeep(context,item,item.getBeepTime(), "t");
				
			 }
			 Toast.makeText(context, "Beep Updated!", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Fields that exist only for new rows: owner id, snooze message, the "0" am-I-in flag
			// and the creation timestamp.
			item.setuserid(Beepme.MYUSERID);
			
			item.setsnoozemessage("Beep snoozed since " + item.getBeepSnooze());
			item.setBeepAMIIN("0");
			item.setentered_on(new DateTime().toString());
			// The new row id goes into the item before scheduling, because setAlarmfortimebeep
			// arms the alarm under the item's id.
			beepid=(int) datasource.createBeepme(item);
			item.setId(beepid);
			// The id list is created on first use and then receives the new id as a string.
			if(MainActivity.mydataid==null) 
			{
				MainActivity.mydataid= new ArrayList<String>(); 
			}
			MainActivity.mydataid.add(Integer.toString(beepid));
			// The new item joins the service's in-memory list, which the location-service start
			// check below also counts.
			BeepService.values.add(item);
			if(item.getBeepLOCORTIME()==0)
			{
				resultObject.CreateUpdateBeep(item);
				String deaddate=item.getdeadlinedate();
				 if(deaddate!=null && !deaddate.equals("") && !deaddate.trim().toLowerCase().equals("not set") && !deaddate.trim().toLowerCase().equals("no set"))
				 {
					 deaddate=deaddate.replace("not set", "");
					 deaddate=deaddate.replace("no set", "");
					 deaddate=deaddate.trim();
					 setAlarmfortimebeep(context,item,deaddate, "d");
				 }
			}
			
			else
			{
				setAlarmfortimebeep(context,item,item.getBeepTime(), "t");
				
			}
			Toast.makeText(context, "Beep Created!", Toast.LENGTH_LONG).show();
		}
		 //start the fused location service if it is not listening yet
		if(item.getBeepLOCORTIME()==0 && MainActivity.mBeepService!=null && BeepService.values.size()>0 && !BeepService.listeningtolocation)
		{
			// This runs only for location beeps, when the service exists and is not already
			// listening.
			MainActivity.mBeepService.SetFusedLocationService();
		}
		// The host activity closes after any successful save. The early returns above keep it
		// open.
		getActivity().finish();
		
	}
	
	/**
	 * This is static so it works without a live fragment. seton is a "dd/MM/yyyy" date and
	 * timetochange an "hh:mm a" time such as "3:30 PM". typeofalarm is passed through to
	 * Common.SetAlarm unchanged: "d" for deadlines, "t" for time beeps.
	 */
	public static void setAlarmfortimebeep(Context context, Beepme item,String timetochange, String typeofalarm) {
		// An existing static context is kept, and the passed one fills it only when it is null.
		if(FragmentCreateActivity.context==null)
		{ FragmentCreateActivity.context=context;}
		// The alarm is armed under the id of the beep in hand.
		int beepid=(int) item.getId();
		 // Both patterns match the texts the form produces, so a date and a time joined by one
		 // space parse with fmt_beep_date.
		 DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy").withLocale(Locale.ENGLISH);
		 DateTimeFormatter fmt_beep_date = DateTimeFormat.forPattern("dd/MM/yyyy hh:mm a").withLocale(Locale.ENGLISH);
			
			String tdydate = LocalDate.now().toString(fmt);
			
			String seton=item.getSeton();
			String selectedbeepontype=item.getbeeptype();
			// A date beep fires once at its date and time. Example: seton "10/01/" plus a year and
			// "9:00 AM" parse to that instant.
			if(selectedbeepontype.equals(Beepme.beepmetype_date))
			{
				String da=seton.trim()+" "+timetochange.trim();
				 DateTime yourDate = DateTime.parse(da.trim(), fmt_beep_date);
				 // dt is now cut down to the minute by formatting and reparsing. A beep set for
				 // the current minute therefore still counts as not past.
				 final DateTime dt = DateTime.parse(new DateTime().toString(fmt_beep_date).trim(), fmt_beep_date);
				 // A past date arms nothing, so no alarm is set for a date beep whose moment has
				 // gone.
				 if(yourDate.isAfter(dt) ||yourDate.equals(dt))
				 {
					 Common.SetAlarm(FragmentCreateActivity.context, yourDate.getMillis(), beepid, 0, typeofalarm);
				 }
	           
				
			}
			else if(selectedbeepontype.equals(Beepme.beepmetype_repeat))
			{
				 // day numbers run from 1 (Sunday) to 7 (Saturday)
				 LocalDate date = LocalDate.now();
				 // Joda numbers Monday as 1 through Sunday as 7, so adding one and wrapping 8 to 1
				 // gives the 1 = Sunday scheme. Monday becomes 2 and Sunday becomes 1.
				 int todayDay= date.getDayOfWeek();
				 todayDay++;
				 if (todayDay==8)
				 {
					 todayDay=1;
				 }
				
				 // istoday, isfutureday and indexofnextday record the scan result. futureday holds
				 // the day number finally chosen.
				 boolean istoday=false;
				 boolean isfutureday=false;
				 int futureday=0;
				 int indexofnextday=0;
				 String sel_days=item.getSeton();
				 
				 // Empty or "All Days" expands to all seven day numbers, the same default
				 // setallDays uses.
				 String []arrdays =new String[7];
				 if(sel_days.equals("") || sel_days.equals("All Days"))
				 {
					arrdays[0]="1";
					 arrdays[1]="2";
					 arrdays[2]="3";
					 arrdays[3]="4";
					 arrdays[4]="5";
					 arrdays[5]="6";
					 arrdays[6]="7";
				 }
				 else
				 {
					 // Each non-empty character of the digit string becomes one entry. The array
					 // is as long as the string, so it is filled exactly.
					 String []arrselddays =sel_days.split("", -1);
					 arrdays =new String[sel_days.length()];
					 int i=0;
					 for (String dy : arrselddays) {
						 if(!dy.equals(""))
						 {arrdays[i]=dy;
						i++;}
					}
				
				 }
				
				 // note whether today is selected and find the first selected day after today
				 for (int i = 0; i < arrdays.length; i++) {
					 // The scan reads days in stored order and stops at the first day later than
					 // today. A day equal to today met before that point sets istoday.
					 if(!arrdays[i].equals(""))
					 {
						int val= Integer.parseInt(arrdays[i]);
					
						 if( val == todayDay)
						 {
							 istoday=true;
						 }
						 else
						 if( val > todayDay)
						 {
							 isfutureday=true;
							 indexofnextday=i;
							 break;
						 }
					 }
					
				}
				 // Today is selected. The alarm stays today unless its time has already passed
				 // this minute, in which case it moves to the next selected day.
				 if(istoday==true)
				 {
					 String da=tdydate.trim()+" "+timetochange.trim();
					 
					 DateTime yourDate = DateTime.parse(da.trim(), fmt_beep_date);
					 // Same minute-truncated now as in the date branch. The current minute is
					 // treated as not yet past.
					 final DateTime dt = DateTime.parse(new DateTime().toString(fmt_beep_date).trim(), fmt_beep_date);
					 
					 if(yourDate.isBeforeNow() && !yourDate.equals(dt))
					 {
						 if(isfutureday==true)
						 {
							 // Example: today Wednesday (4), days "246", time 9:00 AM and it is
							 // 10:00 AM. The scan stops at 6, so 6 - 4 = 2 days ahead gives Friday
							 // 9:00 AM.
							 futureday=Integer.parseInt(arrdays[indexofnextday]);
							LocalDate tdy = new LocalDate();
							 int daystoadd=futureday-todayDay;
							 tdy = tdy.plusDays(daystoadd);
							 String nextbeeptime=tdy.toString("dd/MM/yyyy").trim()+" "+timetochange.trim();
							 DateTime updatedtime = DateTime.parse(nextbeeptime.trim(), fmt_beep_date);
							 Common.SetAlarm(FragmentCreateActivity.context, updatedtime.getMillis(), beepid, 0, typeofalarm);
						 }
						 else
						 {
							 // No selected day comes later in the week, so the first stored day is
							 // taken next week. Example: today Wednesday (4), days "24": (7 - 4) +
							 // 2 = 5 days gives Monday.
							 futureday=Integer.parseInt(arrdays[0]);
								LocalDate tdy = new LocalDate();
								 int daystoadd=(7-todayDay)+futureday;
								 
								 tdy = tdy.plusDays(daystoadd);
								 String nextbeeptime=tdy.toString("dd/MM/yyyy").trim()+" "+timetochange.trim();
								 DateTime updatedtime = DateTime.parse(nextbeeptime.trim(), fmt_beep_date);
								 Common.SetAlarm(FragmentCreateActivity.context, updatedtime.getMillis(), beepid, 0,typeofalarm);
							 
						 }
						 
					 }
					 else
					 {
						 // Today's time is still ahead, or is the current minute, so the alarm is
						 // set for today.
						 Common.SetAlarm(FragmentCreateActivity.context, yourDate.getMillis(), beepid, 0, typeofalarm);
					 }
				 }
				 else if(isfutureday==true)
				 {
					 // Today is not selected but a later day is. Example: today Monday (2), days
					 // "36": 3 - 2 = 1 day gives Tuesday.
					 futureday=Integer.parseInt(arrdays[indexofnextday]);
					 LocalDate tdy = new LocalDate();
					 int daystoadd=futureday-todayDay;
					 tdy = tdy.plusDays(daystoadd);
					 String da=tdy.toString("dd/MM/yyyy").trim()+" "+timetochange.trim();
					 DateTime updatedtime = DateTime.parse(da.trim(), fmt_beep_date);
					 Common.SetAlarm(FragmentCreateActivity.context, updatedtime.getMillis(), beepid, 0, typeofalarm);
				 }
				 else
				 {
					 // Neither today nor a later day is selected, so the week wraps around.
					 // Example: today Friday (6), days "2": (7 - 6) + 2 = 3 days gives Monday.
					 futureday=Integer.parseInt(arrdays[0]);
					LocalDate tdy = new LocalDate();
					 int daystoadd=(7-todayDay)+futureday;
					 tdy = tdy.plusDays(daystoadd);
					 String da=tdy.toString("dd/MM/yyyy").trim()+" "+timetochange.trim();
					 DateTime updatedtime = DateTime.parse(da.trim(), fmt_beep_date);
					 Common.SetAlarm(FragmentCreateActivity.context, updatedtime.getMillis(), beepid, 0,typeofalarm);
				 }
				
					
			}
			else
			{
				// Single beeps and any other type fire at the given time today, or tomorrow if
				// that time has passed. Example: at 5:00 PM a "3:30 PM" beep is set for tomorrow
				// at 3:30 PM.
				String da=tdydate.trim()+" "+timetochange.trim();
				 DateTime yourDate = DateTime.parse(da.trim(), fmt_beep_date);
				 if(yourDate.isBeforeNow())
				 {
					 yourDate= yourDate.plusDays(1);
				 }
				 
				 Common.SetAlarm(FragmentCreateActivity.context, yourDate.getMillis(), beepid, 0, typeofalarm);
			}
			 
	}

	/**
	 * Thin wrapper that passes the URL to Common.performPostCall_Withoutparams and returns its
	 * result unchanged.
	 */
	public static String makeCall(String url)
	{
		return Common.performPostCall_Withoutparams(url);
	}
	
	
	/**
	 * Forward-geocodes the text and returns the first match. It returns null when there is no
	 * match, or when the lookup throws IOException, since location is still null then.
	 */
	public Address getLocationFromAddress(String strAddress){
		 
        Geocoder coder = new Geocoder(context, Locale.getDefault());
        List<Address> address = null;
        Address location =null;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 1);
            if (address == null || address.isEmpty()) {
                return null;
            }
            
            
            location = address.get(0);
 
        } catch (IOException ex) {
 
            ex.printStackTrace();
        }
 
        return location;
    }
	/**
	 * Opens the system sound picker, including the default notification entry, with the current
	 * URL preselected. The result comes back as request 999.
	 */
	public void onClickTone(View view)
	{
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications:");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        // Uri.parse needs a non-null string, so ringtone_url must at least be empty here, as its
        // initial value is.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ringtone_url));
        startActivityForResult(intent, 999);
	}
	/**
	 * Stores the chosen sound URI under "beep_ringtone", which getRingtone reads back when a new
	 * beep is started.
	 */
	public void setRintone(String ringtone) {
        SharedPreferences.Editor edit = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        edit.putString("beep_ringtone", ringtone);
        edit.commit();
    }
    /**
     * Returns null when no sound has been saved yet.
     */
    public String getRingtone() {
        String ringTone = PreferenceManager.getDefaultSharedPreferences(
                context).getString("beep_ringtone", null);
        return ringTone;
    }
	/**
	 * Picks a deadline time of day and shows it as "h:mm AM/PM". The text goes only into the
	 * deadline row, and CreateBeep reads it from there.
	 */
	public void onClickDeadline(View view)
	{

		TimePickerDialog getTime = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
		   @Override
		   public void onTimeSet(TimePicker view, int hourOfDay,
		                                 int minute) {
				   String type="";
				      // 24-hour to 12-hour conversion: 13 becomes 1 PM, 0 becomes 12 AM, 12 stays
				      // 12 PM, and 1–11 stay AM.
				      if (hourOfDay > 12) {
				          hourOfDay -= 12;
				          type = "PM";
				      }
				      else if (hourOfDay == 0) {
				          hourOfDay += 12;
				          type = "AM";
				      }
				      else if (hourOfDay == 12)
				          type = "PM";
				      else
				          type = "AM";
				      
				      
				      // Only minutes are zero-padded. For example, 13:05 becomes "1:05 PM", with
				      // no leading zero on the hour.
				      String entime=hourOfDay + ":" + (minute < 10? ("0" + minute) : minute) + " " + type;
				      txtdeadline.setText(entime);
				    
		   }
		 }, LocalTime.now().getHourOfDay(), LocalTime.now().getMinuteOfHour(), false);
		   // The dialog opens at the current time in 12-hour mode, since the last constructor
		   // argument is false.
		   getTime.setTitle("Select Time");
		   getTime.show();
	
		

	}
	/**
	 * Same conversion as onClickDeadline, but the result also goes into sel_time, the static copy
	 * of the beep time.
	 */
	public void onClickTime(View view)
	{

		// The row is looked up once and captured as final, so the listener can write to it after
		// the dialog closes.
		final TextView textview =(TextView) getView().findViewById(R.id.txttime);
		TimePickerDialog getTime = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
		   @Override
		   public void onTimeSet(TimePicker view, int hourOfDay,
		                                 int minute) {
				   String type="";
				      if (hourOfDay > 12) {
				          hourOfDay -= 12;
				          type = "PM";
				      }
				      else if (hourOfDay == 0) {
				          hourOfDay += 12;
				          type = "AM";
				      }
				      else if (hourOfDay == 12)
				          type = "PM";
				      else
				          type = "AM";
				      
				      
				      String entime=hourOfDay + ":" + (minute < 10? ("0" + minute) : minute) + " " + type;
				      
				  	  textview.setText(entime);
				  	sel_time=entime;
				    
		   }
		 }, LocalTime.now().getHourOfDay(), LocalTime.now().getMinuteOfHour(), false);
		   getTime.setTitle("Select Time");
		   getTime.show();
	
		

	}

	
	/**
	 * Repeat beeps pick days in DaysActivity (request 1). Every other choice gets a date picker.
	 * The edit and insert branches currently do the same thing.
	 */
	public void onClickDays(View view) 
	{
		if(mymode.equals("E"))
		{
			if(Selected_beepon.equals(Beepme.beepmetype_repeat_text))
			{
			
			Intent intent = new Intent(context, DaysActivity.class);
			intent.putExtra("mymode", mymode);
			intent.putExtra("sel_days", sel_days);
	
			startActivityForResult(intent, 1);
			}
			else
			{
				int year=LocalDate.now().getYear();  
				// DatePickerDialog months start at 0, so Joda's 1-based month is lowered by one.
				int month=LocalDate.now().getMonthOfYear()-1;  
				int day=LocalDate.now().getDayOfMonth();  
				DatePickerDialog dpd = new DatePickerDialog(getActivity(), new mDateSetListener(),year,month,day);
				// The minimum date is set to one second before now, so no earlier day can be
				// picked while today still can.
				dpd.getDatePicker().setMinDate(new DateTime().getMillis()-1000);
				dpd.show();
			}
			
		}
		else
		{
			if(Selected_beepon.equals(Beepme.beepmetype_repeat_text))
			{
			
			Intent intent = new Intent(context, DaysActivity.class);
			intent.putExtra("mymode", mymode);
			intent.putExtra("sel_days", sel_days);
	
			startActivityForResult(intent, 1);
			}
			else
			{
				int year=LocalDate.now().getYear();  
				int month=LocalDate.now().getMonthOfYear()-1;  
				int day=LocalDate.now().getDayOfMonth();  
				DatePickerDialog dpd = new DatePickerDialog(getActivity(), new mDateSetListener(),year,month,day);
				
				dpd.getDatePicker().setMinDate(new DateTime().getMillis()-1000);
				dpd.show();
			}
		}
		
	}
	
	
	/**
	 * Unlike ViewLocation, being offline blocks the picker only when there are no favourites. With
	 * favourites it proceeds.
	 */
	public void onClickArea(View view)
	{
		
		if (Common.isNetworkAvailable(context)==false) {
			BeepmeDataSource ds= new BeepmeDataSource(context);
			if(ds.getallfav().size()==0)
			{
				Common.buildAlertMessageNoNetwork(getActivity(),context);
				return;
			}
		}
		
		// The category-specific text is kept in a static field before leaving, as in ViewLocation.
		EditText editcat = (EditText) getView().findViewById(R.id.edittextspecific);
		String catspecific=editcat.getText().toString();
		sel_category_specific=catspecific;
		Intent intent = new Intent(context, AutocompleteActivity.class);
		intent.putExtra("mymode", mymode);
		intent.putExtra("sel_days", sel_days);
		intent.putExtra("BeepCurLocORSpecific", BeepCurLocORSpecific);
		intent.putExtra("BeepINOUT", BeepINOUT);
	
	startActivityForResult(intent, 1);
	}
	/**
	 * Passes the current snooze choice to SnoozeActivity. Its reply carries resultfrom "snooze".
	 */
	public void onClickSnooze(View view)
	{
		
		Intent intent = new Intent(context, SnoozeActivity.class);
		intent.putExtra("mymode", mymode);
		intent.putExtra("sel_snooze", sel_snooze);
		startActivityForResult(intent, 1);
	}
	public void onClickCategory(View view)
			{
				
				Intent intent = new Intent(context, CategoryActivity.class);
				intent.putExtra("mymode", mymode);
				// The current category goes under the "sel_days" key.
				intent.putExtra("sel_days", sel_category);
				
		    
				startActivityForResult(intent, 1);
			}
	

	/**
	 * Request 1 results are told apart by the "resultfrom" extra; request 999 is the ringtone
	 * picker. Cancelled results and unknown sources change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				
				// An OK result must carry "resultfrom", because equals is called on it directly.
				String resultfrom = data.getStringExtra("resultfrom");
				if (resultfrom.equals("days")) {
					String days = data.getStringExtra("days");
					

					// setallDays updates sel_days and strsel_days, and the row then shows the
					// refreshed display text.
					if (days != null && days != "") {
						setallDays(days);
						
						
						txtdays.setText(strsel_days);
					}
				}
				else if (resultfrom.equals("area")) {

						// The area result carries no location extras that are read here. The label
						// comes from the static txtname, latmap, longimap and radmap fields,
						// following the same rule as LoadData.
						if(BeepCurLocORSpecific.equals("s"))
						{
							if (!txtname.equals("")) {
								txtselarea.setText(txtname);
								
							} else 
							{
								txtselarea.setText("Lat - " + latmap + "\n"+ "Long - " + longimap+ "\nRadius - " + radmap);
							}
							// For a specific spot sel_area takes the bare name, which is empty
							// when only coordinates were chosen.
							sel_area=txtname;
						}
						else
						{
							sel_area="Current Location";
							
							txtselarea.setText(sel_area);
						}
					
				} 
				else if (resultfrom.equals("category")) {
					// A missing or empty category becomes "None", which the save step treats as no
					// category. The category-specific row is then shown.
					String category=null;
				
					if (data != null)
					{
						category = data.getStringExtra("category");
						if (category != null) {
							
							if (category.equals("")) {
								category="None";
							}
						}
						else
						{	category="None";	}
					}else {
						category="None";
					}
					
					
					sel_category=category;
					txtselcategory.setText(category);
					lnSpecific.setVisibility(View.VISIBLE);
				} 
				else if (resultfrom.equals("snooze")) {
					
					// The snooze text is shown and kept as returned, without a null check.
					String snooze = data.getStringExtra("snooze");
					sel_snooze =snooze; 
					txtsnooze.setText(snooze);
				}
			}
		} 
		else if (requestCode == 999) 
		{
			if (resultCode == Activity.RESULT_OK)
			{
		        // A null URI leaves the current sound unchanged.
		        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

		        if (uri != null) {
		            this.ringtone_url= uri.toString();
		            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
		            ringtone_name = ringtone.getTitle(context);

		            txtTone.setText(ringtone_name);
		            // The pick is also saved as the default sound for the next new beep.
		            setRintone(this.ringtone_url);
		        }
			}
		}
		

	}


	/**
	 * Writes the picked date as day/month/year without zero padding, followed by a trailing space.
	 * For example, dd 5 and m 2 give "5/3/" then the year and a space, since m is 0-based.
	 */
	class mDateSetListener implements DatePickerDialog.OnDateSetListener {

	    @Override
	    public void onDateSet(DatePicker view, int yr, int m, int dd) 
	    {
	    	String snormal_date = String.valueOf(dd)+"/"+(m+1)+"/"+String.valueOf(yr)+" ";	
	    	sel_date=snormal_date;
	    	txtdays.setText(sel_date);
	    }
	}
	/**
	 * Turns a digit string, or the all-days markers, into display text. It stores the input in
	 * sel_days and the result in strsel_days, and returns the result.
	 */
	private String setallDays(String paramdays) 
	{
		 String []arrdays =new String[7];
		// "", "All Days" and "All days" all expand to the seven day numbers.
		if(paramdays.equals("") || paramdays.equals("All Days") || paramdays.equals("All days"))
		 {
			arrdays[0]="1";
			 arrdays[1]="2";
			 arrdays[2]="3";
			 arrdays[3]="4";
			 arrdays[4]="5";
			 arrdays[5]="6";
			 arrdays[6]="7";
			
		 }
		else
		{
		// One entry per character, plus an empty trailing entry that the loop skips.
		arrdays =paramdays.split("", -1);
		}
		// sel_days keeps the raw input, so "All Days" stays as "All Days" rather than becoming
		// "1234567".
		sel_days = paramdays;
		String strdays="";
		for (int i = 0; i < arrdays.length; i++) {
			if(!arrdays[i].isEmpty())
			{
			strdays += ", " + getDaysfromValue(Integer.parseInt(arrdays[i]));
			}
		}
		// Every entry is written with a leading ", ", so cutting two characters removes the first
		// separator. For example, ", Su, Mo" becomes "Su, Mo".
		if  (strdays.startsWith(",")) {
			strdays = strdays.substring(2, strdays.length());
		}
		
		strsel_days=strdays;
		return strdays;
		}
	/**
	 * Fills the task spinner from the task_array resource and reselects sel_task when it has a
	 * value.
	 */
	public void LoadSpinners() {
		

		 myspinnertask = (Spinner) getView().findViewById(R.id.spinnertask);
		 taskadapter = ArrayAdapter.createFromResource(context, R.array.task_array, android.R.layout.simple_spinner_item);
		 taskadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		myspinnertask.setAdapter(taskadapter);
			// getPosition returns -1 for a label not in the adapter.
			if (sel_task != null && !sel_task.equals("")) {
				int spinnerPosition = taskadapter.getPosition(sel_task);
				myspinnertask.setSelection(spinnerPosition);
			}
		 	}
	
	
	/**
	 * Reverse-geocodes the current latmap/longimap in the background and writes the first address
	 * line as the area of beep beepid. onPostExecute then refreshes the list adapter and the
	 * service's in-memory entry.
	 */
	private class GetNameFromLocation extends AsyncTask<String, Void, String> {
			
			int beepid;
			Beepme data;
			/**
			 * The id and item are given at construction. The coordinates are read from the static
			 * fields only when the background work runs.
			 */
			public GetNameFromLocation(int _beepid,Beepme _data)
			{
				this.beepid=_beepid;
				this.data=_data;
			}

			@Override
			protected void onPreExecute() {
				
				}

			@Override
			protected String doInBackground(String... params) {
				

					Geocoder geocoder;
					List<Address> addresses;
					geocoder = new Geocoder(context, Locale.getDefault());

					try {
						// Single quotes are stripped from the coordinate strings before parsing. A
						// bad number is caught and logged, and the row is left as it was.
						addresses = geocoder.getFromLocation(Double.parseDouble(latmap.replace("\'", "").replace("\'", "")),
								Double.parseDouble(longimap.replace("\'", "").replace("\'", "")), 1);
						// The first result is used. An empty result list would throw here, since
						// only NumberFormatException and IOException are caught.
						Address address = addresses.get(0);
						String addressName = address.getAddressLine(0);
						data.setId(beepid);
						data.setArea(addressName);
						// Only the location part of the row is written, through
						// updateBeepme_Location.
						datasource.updateBeepme_Location(data);


					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				
				
				return "";
				
			}

			@Override
			protected void onPostExecute(String result) {
				// onPostExecute runs on the main thread, where notifying the adapter and replacing
				// the list entry take place.
				MainActivity.adapter.notifyDataSetChanged();
				int i=0;
				// Replaces the first service entry whose id matches data's id. If none matches,
				// nothing changes.
				for (Beepme lc : BeepService.values) 
				{
					if (lc.getId() == data.getId()) 
					{
						 BeepService.values.set(i, data);
						
						break;
					}
					i++;
				}
				
				

			}

			@Override
			protected void onProgressUpdate(Void... values) {
				
			}

		}
	/**
	 * Maps day numbers 1–7 to "Su" through "Sa", following the Sunday-first scheme used for
	 * sel_days.
	 */
	public String getDaysfromValue(int value) 
	{
		
		switch (value) {
			case 1:
			return "Su";
			

		case 2:
			return "Mo";
			

		case 3:
			return "Tu";
			

		case 4:
			return "We";
			

		case 5:
			return "Th";
			

		case 6:
			return "Fr";
			

		case 7:
			return "Sa";
			

		// Any number outside 1–7 gives "All Days".
		default:
			return "All Days";

		}
	}
}
