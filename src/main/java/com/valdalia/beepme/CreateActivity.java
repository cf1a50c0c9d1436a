/*
 * Lets the user create a new beep or edit a stored one, either location based (type 0) or time
 * based, and saves it both to BeepmeDataSource and to the in-memory BeepService.values list.
 * onCreate reads the mode, type and id from the launching intent and opens the data source. It
 * then either fills the form from the stored record (mode "E") or resets the shared static fields
 * to defaults. The days, area, snooze and category screens all answer through onActivityResult
 * with request code 1 and a "resultfrom" tag, while the ringtone picker uses 999. Their results
 * land in static fields that CreateBeep reads later. A new location beep has no Save button:
 * coming back from the area screen calls CreateBeep directly, and CreateBeep finishes the activity
 * once the beep is registered.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public class CreateActivity extends Activity {

	Button btnSelectArea ,btnSave;
 	LinearLayout layDays,layarea,layTime,lnSpecific,lncat;
 	TextView txtdays ,txttime,txtsnooze;
  	/**
  	 * Form state is kept in static fields, so it is shared by every instance and outlives a
  	 * recreated activity; onCreate resets it only when the mode is not "E". mymode "I" means
  	 * insert and "E" loads an existing beep; the other branches in CreateBeep treat any value
  	 * other than "I" as an update.
  	 */
  	static String mymode="I";
  	/**
  	 * 0 selects the location layout and location save path; any other value is treated as a time
  	 * beep. In edit mode LoadData overwrites it with the stored record's type before the layout is
  	 * chosen.
  	 */
  	static Integer mytype=0;
   	/**
   	 * "s" means a specific picked area whose radius, latitude and longitude must be filled before
   	 * saving; any other value takes coordinates from MainActivity.location at save time.
   	 */
   	static String BeepCurLocORSpecific = "s";
 	static String BeepINOUT = "i";
  	/**
  	 * Keeps its last value when the launching intent has no "beepid" extra, because it is static
  	 * and only assigned when an id is present.
  	 */
  	static int beepid=0;
  	private Spinner myspinnertask;
  	private  Spinner myspinnerBeepon;
    static String sel_area="";
    static String sel_category="";
    static String sel_task="";
    static String sel_days = "";
    /**
     * Display form of the selected days, such as "Mo, We, Fr", kept next to sel_days, which holds
     * the raw digit string or "All Days".
     */
    static String strsel_days="";
    static String sel_date = "";
    static String sel_time = "";
    static String Selected_beepon = "";
    static String todaydate="";
    static String todaytime="";
    static String sel_snooze="";
    SetBeepMe resultObject;
    static Context context;
    static String ringtone_name="";
    static String ringtone_url="";
    /**
     * Tap counter for meeeeeeeeedb; it is static, so taps from earlier instances still count
     * toward the threshold.
     */
    static	int mycount =0;
    public static String radmap="";
    public static String latmap = "";
    public static String longimap ="";
    public static String zoomlevelmap = "";
    public static String txtname = "";
    /**
     * Set to "1" only in LoadData; nothing else in this class reads it.
     */
    public static String isvalidname ="";
    /**
     * Static so the nested GetNameFromLocation task can reach it; it is opened in onCreate and
     * closed in onDestroy.
     */
    private static BeepmeDataSource datasource;
	ArrayAdapter<CharSequence> taskadapter ,areaadapter ,catadapter;

    
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
         // Replaces the process-wide default handler, so uncaught exceptions on any thread go to
         // ExceptionHandler from this point on.
         Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // The Joda formatters below, and the Geocoder instances built with Locale.getDefault(),
        // then all use English.
        Locale.setDefault(Locale.ENGLISH);
        context = getApplicationContext();
		// permitAll lifts every StrictMode check for the main thread, so disk and network work
		// done on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);

        
        layDays = (LinearLayout)findViewById(R.id.layDays);
        layarea = (LinearLayout)findViewById(R.id.layarea);
        lnSpecific = (LinearLayout)findViewById(R.id.lnSpecific);
        lncat = (LinearLayout)findViewById(R.id.lnCat);
        layTime = (LinearLayout)findViewById(R.id.layTime);
        btnSelectArea = (Button) findViewById(R.id.btnSelectArea);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtdays = (TextView)findViewById(R.id.txtdays);
        txttime = (TextView)findViewById(R.id.txttime);
        txtsnooze = (TextView)findViewById(R.id.txtsnooze);
        resultObject  = new SetBeepMe(this);

        // Today's date in dd/MM/yyyy form; it becomes sel_date for new beeps and for edited beeps
        // that are not date beeps.
        todaydate = LocalDate.now().toString(DateTimeFormat.forPattern("dd/MM/yyyy").withLocale(Locale.ENGLISH));
        // "hh:mm a" gives a zero-padded 12-hour time such as "03:07 PM"; the time picker later
        // writes the unpadded form "3:07 PM".
        todaytime = LocalTime.now().toString(DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.ENGLISH));
        txttime.setText(todaytime);
      
        txtsnooze.setText("10 Minutes");
        
        // The intent must carry these extras; mymode is dereferenced below with no null check.
        final Bundle extras = getIntent().getExtras();
 		mymode=extras.getString(BeeptypeActivity.EXTRA_MESSAGE);
 		mytype=extras.getInt(BeeptypeActivity.EXTRA_TYPE);
 		String myid= extras.getString("beepid");
 		if (myid != null && !myid.isEmpty())
 			beepid=Integer.parseInt(myid);
 		
 		
     	myspinnerBeepon = (Spinner) findViewById(R.id.spnBeepon);
     	// The task spinner is filled before the data source opens, because LoadSpinners only needs
     	// the resource array and the static sel_task.
     	LoadSpinners();

        datasource= new BeepmeDataSource(this);		
        // Must be open before LoadData, which reads the stored beep through it.
        datasource.open();

         if (mymode.equals("E"))
        	LoadData();
        else
        {
	  			radmap ="";
	  			latmap ="";
	  			longimap ="";
	  			zoomlevelmap ="";
	  			txtname ="";
	  			sel_area="";
	  			sel_category="";
	  			sel_task="";
	  			// The returned day names overwrite the "All Days" that setallDays stored in
	  			// sel_days, but the second call stores "All Days" again, which sel_days keeps.
	  			sel_days = setallDays("All Days");
	  			strsel_days = setallDays("All Days");
	  			sel_date = todaydate;
	  			sel_time = "";
	  			sel_snooze = "10 Minutes";
	  			
	  			// A ringtone chosen earlier through onClickTone is reused as the default for new
	  			// beeps; with none stored, the system notification sound is used instead.
	  			String myRingtone = getRingtone();
                Uri myringtonei;
                if (myRingtone == null) {
                    myringtonei =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                else {
                    myringtonei = Uri.parse(myRingtone);
                }

                 Ringtone nf = RingtoneManager.getRingtone(this, myringtonei);
                ringtone_name  = nf.getTitle(this);
                ringtone_url =myringtonei.toString();
				TextView txtTone = (TextView) findViewById(R.id.txtTone);
				txtTone.setText(ringtone_name);

                BeepCurLocORSpecific = "s";
 		  		BeepINOUT = "i";

        }
 		
 		// Location beeps show the area and category rows and hide the time row; time beeps do the
 		// reverse. A new location beep hides Save, because choosing an area saves it through
 		// onActivityResult.
 		if (mytype ==0)
 		{
 			if (mymode.equals("E"))
 			{
				btnSave.setVisibility(View.VISIBLE);
 				layarea.setVisibility(View.VISIBLE);
 				btnSelectArea.setVisibility(View.GONE);
 			}
 			else
 			{
				btnSave.setVisibility(View.GONE);
 				layarea.setVisibility(View.GONE);
 				btnSelectArea.setVisibility(View.VISIBLE);
 			}

 			lnSpecific.setVisibility(View.VISIBLE);
 			lncat.setVisibility(View.VISIBLE);
 			layTime.setVisibility(View.GONE);
 		}
 		else
 		{
			btnSelectArea.setVisibility(View.GONE);
			btnSave.setVisibility(View.VISIBLE);
 			lnSpecific.setVisibility(View.GONE);
 			lncat.setVisibility(View.GONE);
 			layarea.setVisibility(View.GONE);
 			layTime.setVisibility(View.VISIBLE);
 		}
 		
         addListenerOnButton();
                LoadAd();
    }

    /**
     * Opens the database manager screen on the 30th tap and resets the counter, so the screen
     * opens again on every later 30th tap.
     */
    public void meeeeeeeeedb(View view)
     {
         mycount++;
         if (mycount ==30)
         {
             mycount =0;
             startActivity(new Intent(this, AndroidDatabaseManager.class));
         }
    }

    public void Openacc(View view)
    {
    	startActivity(new Intent(this, AccuracyActivity.class));
    }


    public void OpenMenu(View view)
    {
 
		// Starts the share intent directly, without wrapping it in a chooser.
		Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
         
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
		
		shareIntent.setType("text/plain");
			startActivity(shareIntent);

    } 
    
    public void OpenHelp(View view)
    {
		startActivity(new Intent(this, HelpnewActivity.class));
    } 
    
    private void LoadAd()
    {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            
            
    }
 		
 	/**
 	 * Copies the stored beep into the form and into the static fields that CreateBeep later reads.
 	 * Spinner positions 1, 2 and 0 are used for repeat, date and single beeps.
 	 */
 	private void LoadData()
 	{
 		String tmpstr="";
 			EditText txttitle = (EditText) findViewById(R.id.edittexttitle);
 			EditText edittextspecific = (EditText) findViewById(R.id.edittextspecific);
 			EditText edittextproximity = (EditText) findViewById(R.id.edittextproximity);
 			TextView txtselarea = (TextView)findViewById(R.id.txtselarea);
 			TextView txtselcategory = (TextView)findViewById(R.id.txtselcategory);
 			TextView txtsnooze = (TextView) findViewById(R.id.txtsnooze);
 			TextView txttime = (TextView) findViewById(R.id.txttime);
 			
 			final Beepme myBeepmesingle = datasource.getSinfleBeepme(beepid);
 			// From here on the stored type decides the layout chosen in onCreate.
 			mytype = myBeepmesingle.getBeepLOCORTIME();
 			txtsnooze.setText(myBeepmesingle.getBeepSnooze().toString());
 			txttime.setText(myBeepmesingle.getBeepTime().toString());
			sel_time =myBeepmesingle.getBeepTime().toString();
			
 			
 			BeepCurLocORSpecific =myBeepmesingle.getBeepCurLocORSpecific().toString();
 			BeepINOUT = myBeepmesingle.getBeepINOUT().toString();

 			txttitle.setText(myBeepmesingle.getTitle().toString());
 			

			String mbeepmetype = myBeepmesingle.getbeeptype();
			ringtone_name = myBeepmesingle.getringtone_name();
            ringtone_url = myBeepmesingle.getringtone_url();
			TextView txtTone = (TextView) findViewById(R.id.txtTone);
			txtTone.setText(ringtone_name);

            if (mbeepmetype.equals(Beepme.beepmetype_repeat)) {
	 			sel_days = myBeepmesingle.getSeton().toString();
	 			sel_date = todaydate;
	 			mbeepmetype = Beepme.beepmetype_repeat_text;
	 			layDays.setVisibility(View.VISIBLE);
                myspinnerBeepon.setSelection(1);
	 			
	 			// sel_days holds one digit per day; split("", -1) breaks it into single
	 			// characters, and empty pieces are skipped. For example, "246" gives ", Mo, We,
	 			// Fr", and dropping the first two characters leaves "Mo, We, Fr".
	 			if (!sel_days.equals("") && !sel_days.equals("All Days"))
				{
	 					String[] dayValues = sel_days.split("",-1);
						for (int i=0; i< dayValues.length; i++)
						{
								if (!dayValues[i].isEmpty())
								{
									String tempstr = getDaysfromValue(Integer.parseInt(dayValues[i]));
									tmpstr = tmpstr + ", " + tempstr;
								}
						}
				
						if (tmpstr.startsWith(",") )
								tmpstr = tmpstr.substring(2, tmpstr.length());
						strsel_days = tmpstr;
						txtdays.setText(strsel_days);
				}
				else
				{
					strsel_days = setallDays("All Days");
					txtdays.setText(strsel_days);
				}
	 		}
	 		else if (mbeepmetype.equals(Beepme.beepmetype_date))
	 		{
	 			
	 			// A date beep keeps an all-days list ready in case the user switches the spinner
	 			// to repeat, while sel_days is cleared.
	 			strsel_days = setallDays("All Days");
	 			sel_date = myBeepmesingle.getSeton().toString();
	 			sel_days = "";
	 			mbeepmetype = Beepme.beepmetype_date_text;
	 			layDays.setVisibility(View.VISIBLE);
	 			myspinnerBeepon.setSelection(2);
 				txtdays.setText(sel_date);
	 		}
	 		else
	 		{
	 			strsel_days = setallDays("All Days");
	 			sel_date = todaydate;
	 			mbeepmetype = Beepme.beepmetype_single_text;
	 			layDays.setVisibility(View.GONE);
	 			myspinnerBeepon.setSelection(0);
	 		}
	 		
	 		radmap =myBeepmesingle.getProximity();
        	latmap = myBeepmesingle.getLatitude();
        	longimap = myBeepmesingle.getLongitude();
        	zoomlevelmap = myBeepmesingle.getZoom();
        	
        	isvalidname= "1";
        	
        	txtname = myBeepmesingle.getArea();
        	if (BeepCurLocORSpecific.equals("s"))
        	{
	            // An unnamed specific area is shown as its coordinates and radius on three lines.
	            if (!txtname.equals("")) {
	                sel_area = txtname;
	            }
	            else
	            {
	                sel_area = "Lat - " + latmap + "\nLong - " + longimap + "\nRadius - " + radmap;
	             }
	         }
	         else
                 sel_area = "Current Location";

            txtselarea.setText(sel_area);
	         
	         
	        // The stored category code is turned into its display name, and an empty result is
	        // shown as "None".
	        sel_category = Common.GetCategoryFromCat(myBeepmesingle.getCategory().toString());
	        if (sel_category.equals(""))
                sel_category = "None";
	        txtselcategory.setText(sel_category);
	        edittextspecific.setText(myBeepmesingle.getCategorySpecific().toString());
	        edittextproximity.setText(myBeepmesingle.getProximity().toString());
     }

	
    public void addListenerOnButton() {

	
		
		// Only updates Selected_beepon when the spinner's first child view exists; that child is
		// restyled bold and grey each time. onClickDays relies on Selected_beepon to choose
		// between the days screen and the date picker.
		myspinnerBeepon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
		    {
		    	TextView mybeeptext;
		    	mybeeptext = (TextView) parentView.getChildAt(0);
		    	
		    	if (mybeeptext!=null){
		    	mybeeptext.setTypeface(null, Typeface.BOLD);
		    	mybeeptext.setTextColor(Color.parseColor("#6E6E6E"));
		    	
		    	
		    	Selected_beepon = myspinnerBeepon.getSelectedItem().toString();
		    	
		    	if (Selected_beepon.equals(Beepme.beepmetype_date_text)) 
		    	{
 		    		layDays.setVisibility(View.VISIBLE);
 		    		txtdays.setText(sel_date);
		    	}
		    	else if (Selected_beepon.equals(Beepme.beepmetype_repeat_text))
		    	{
 		    		layDays.setVisibility(View.VISIBLE);
 		    		txtdays.setText(strsel_days);
		    	}
		    	else
 		    		layDays.setVisibility(View.GONE);


		    	}
		    }

		    public void onNothingSelected(AdapterView<?> parentView) {
		    }

		});
	        
	    	btnSelectArea.setOnClickListener(new  View.OnClickListener() {
				// A title is required before the area picker opens, and the network is also
				// checked, because this button leads straight to saving for new location beeps.
				public void onClick(View v)  {
                    EditText et = (EditText) findViewById(R.id.edittexttitle);
                    if (!et.getText().toString().isEmpty())
                    {


                        if (Common.isNetworkAvailable(context)) {
                            Intent intent = new Intent(CreateActivity.this, AutocompleteActivity.class);
                            intent.putExtra("mymode", mymode);
                            intent.putExtra("sel_days", sel_days);
                            intent.putExtra("BeepCurLocORSpecific", BeepCurLocORSpecific);
                            intent.putExtra("BeepINOUT", BeepINOUT);
                            startActivityForResult(intent, 1);
                        } else {
                            Common.buildAlertMessageNoNetwork(CreateActivity.this, context);

                        }

                    }
		        	else
		            {
		        			Toast.makeText(context, "Title for Beep is required!", Toast.LENGTH_LONG).show();
		            }
	 				
				}
			});
	    	
	    	
	    	btnSave.setOnClickListener(new  View.OnClickListener() {
				public void onClick(View v)  {
                        CreateBeep();
				}
			});
	    	
	    	
	 	}
	    
	    
	    
	    /**
	     * Saves the form. In update mode it starts from the stored record, so fields not set here
	     * keep their stored values; in insert mode it starts from a fresh Beepme. It returns
	     * early, without saving, when the title is empty or when a specific-area location beep has
	     * no radius, latitude or longitude.
	     */
	    private void CreateBeep()
	    {
	    	Beepme myBeepme = new Beepme();
 	
 	    	if (!mymode.equals("I"))
 	    		myBeepme = datasource.getSinfleBeepme(beepid);
 	    	
 	    	EditText txttitle = (EditText) findViewById(R.id.edittexttitle);
 	    	Spinner spntasks = (Spinner) findViewById(R.id.spinnertask);
 	    	TextView txtselarea = (TextView)findViewById(R.id.txtselarea);
 	    	TextView txtselcategory = (TextView)findViewById(R.id.txtselcategory);
            EditText edittextspecific = (EditText) findViewById(R.id.edittextspecific);
            TextView txtsnooze = (TextView) findViewById(R.id.txtsnooze);
            TextView txttime = (TextView) findViewById(R.id.txttime);


            if (!txttitle.getText().toString().isEmpty())
            {
 		    	if (mytype == 0) {
                    if (BeepCurLocORSpecific.equals("s")) {
                        if (radmap == null || radmap.equals("") || latmap == null || latmap.equals("") || longimap == null || longimap.equals("")) {
                            Toast.makeText(context, "Location for Beep is required!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        // For current-location beeps and time beeps the coordinates come from
                        // MainActivity.location at save time, falling back to "0" when no fix
                        // exists, and the radius is always "0".
                        if (MainActivity.location != null) {
                            latmap = String.valueOf(MainActivity.location.getLatitude());
                            longimap = String.valueOf(MainActivity.location.getLongitude());
                        } else {
                            latmap = "0";
                            longimap = "0";
                        }

                        radmap = "0";
                    }
                } else {
                    if (MainActivity.location != null) {
                        latmap = String.valueOf(MainActivity.location.getLatitude());
                        longimap = String.valueOf(MainActivity.location.getLongitude());
                    } else {
                        latmap = "0";
                        longimap = "0";
                    }

                    radmap = "0";
                }

 		    	myBeepme.setBeepCurLocORSpecific(BeepCurLocORSpecific);
 		    	myBeepme.setBeepINOUT(BeepINOUT);
 		    	myBeepme.setBeepLOCORTIME(mytype);
 		    	myBeepme.setringtone_name(ringtone_name);
                myBeepme.setringtone_url(ringtone_url);

                myBeepme.setBeepSnooze(txtsnooze.getText().toString().trim());
                myBeepme.setBeepTime(txttime.getText().toString().trim());
                myBeepme.setTitle(txttitle.getText().toString().trim());
                myBeepme.setTask(spntasks.getSelectedItem().toString().trim());
 		    	myBeepme.setArea(txtselarea.getText().toString().trim());
 		    	String mbeepmetype;
	      	    // Seton is only written for repeat (the day digits) and date (sel_date) beeps; a
	      	    // single beep keeps whatever Seton the object already had.
	      	    String Selected_beepon_text = myspinnerBeepon.getSelectedItem().toString();
	    	    if (Selected_beepon_text.equals(Beepme.beepmetype_repeat_text) )
	    	    {
	    	    	mbeepmetype = Beepme.beepmetype_repeat;
	    	    	myBeepme.setSeton(sel_days);
	    	    }
	    	    else if (Selected_beepon_text.equals(Beepme.beepmetype_date_text))
	    	    {
	    	    	mbeepmetype = Beepme.beepmetype_date;
	    	    	myBeepme.setSeton(sel_date);
	    	    }
	    	    else
	    	    	mbeepmetype = Beepme.beepmetype_single;
	    	    
	    	    myBeepme.setbeeptype(mbeepmetype);
	    	    
	    	    myBeepme.setCategory(Common.GetCatFromCategory(txtselcategory.getText().toString().trim()));
	    	    myBeepme.setCategorySpecific(edittextspecific.getText().toString().trim());
	    	    myBeepme.setProximity(radmap);
	    	    myBeepme.setLatitude(latmap);
	    	    myBeepme.setLongitude(longimap);
	    	    
             	if (!txtname.equals(""))
            		myBeepme.setMessage("You are at " + txtname);
             	else 
             		myBeepme.setMessage("Beep Me!");
            	
             	// For location beeps, a named area replaces the label text stored just above.
             	if  (myBeepme.getBeepLOCORTIME() ==  0 && !txtname.equals(""))
             		myBeepme.setArea(txtname);
              	
 	    	    myBeepme.setZoom(zoomlevelmap);
 	    	    
 	    	   myBeepme.setId(beepid);
 	    	   myBeepme.setEnabled(true);
 	    	   myBeepme.setBeepSentToServer(0);
 	    	   myBeepme.setis_done(0);
 	    	  
 	    	   if (!mymode.equals("I"))
 	    	   {
 	    		    datasource.updateBeepme(myBeepme);
 	    		 	int beepcount=0;
 		    		// The for-each loop cannot expose the index, so a counter tracks it; set
 		    		// replaces the matching entry in place, and if no id matches the list is left
 		    		// unchanged.
 		    		for (Beepme beepme : BeepService.values) 
 	    			{
 		    		      if (beepme.getId() == myBeepme.getId())
 		    		      {
 		    		    	  BeepService.values.set(beepcount, myBeepme);
 		    		    	  break;
 		    		      }
 		    		      beepcount ++;
 	    			}
 	    	    
                     // Clears the beep's sent state before the location registration or the time
                     // notification is redone below.
                     BeepService.datasource.ResetAllBeepmeSent(beepid,this);
 		    		if (myBeepme.getBeepLOCORTIME() == 0)
 		  	    	   resultObject.CreateUpdateBeep(myBeepme);
                    else
                    {
                        Common.SendTimeNotification(myBeepme,context);
 		    			
 		    		}
 	    			 	            
                    Toast.makeText(context, "Beep Updated!", Toast.LENGTH_LONG).show();
                     
 	    	   }
 	    	   else
 	    	   {
						myBeepme.setuserid(Beepme.MYUSERID);
						myBeepme.setsnoozemessage("Beep snoozed since " + myBeepme.getBeepSnooze());
						myBeepme.setBeepAMIIN("0");
 		    			myBeepme.setentered_on(new DateTime().toString());
 	    	    		
 	    	    		// The new row id is cast to int and used as the beep id everywhere else,
 	    	    		// including the MainActivity.mydataid string list and the service list.
 	    	    		beepid =(int) datasource.createBeepme(myBeepme);
 	    	    		myBeepme.setId(beepid);
 	    	    		MainActivity.mydataid.add( Integer.toString(beepid));
 	    	    		BeepService.values.add(myBeepme);
 	    	    		if (myBeepme.getBeepLOCORTIME() == 0)
 	    	    			resultObject.CreateUpdateBeep(myBeepme);
 	    	    		else
                         {
                             Common.SendTimeNotification(myBeepme,context);
 			    		}
 		    					 	    		   
                        Toast.makeText(context, "Beep Created!", Toast.LENGTH_LONG).show();
 	    	       	 }
 	    	    	     	    	    
 	    	     // The fused location service is started only for location beeps, and only when
 	    	     // the service is bound, has beeps and is not already listening.
 	    	     if  (myBeepme.getBeepLOCORTIME() == 0 && MainActivity.mBeepService !=null && BeepService.values .size() > 0 &&  BeepService.listeningtolocation == false)
 	    	     	MainActivity.mBeepService.SetFusedLocationService();
 	    	    	
 	    	    	finish();
 	    	} 
        else
 	    			Toast.makeText(context, "Title for Beep is required!", Toast.LENGTH_LONG).show();

	    }
	    
	    
	    public static String makeCall(String urlstring) 
	    {
			return  Common.performPostCall_Withoutparams(urlstring.toString());
		 }
	    
	    /**
	     * Returns the first geocoder match for the address text, or null when the lookup throws
	     * IOException or finds nothing.
	     */
	    public Address getLocationFromAddress(String strAddress) {

	        Geocoder coder = new Geocoder(context, Locale.getDefault());
	        List<Address> address;

	        try {
	            address = coder.getFromLocationName(strAddress, 1);
	        } catch (IOException e) {
	            e.printStackTrace();
	            address = null;
	        }
	        if (address == null || address.isEmpty())
	            return null;

	        return address.get(0);
	    }
	    
	    public void onClickTone(View view)
	    {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications:");
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			// Preselects the current tone, and replies with request code 999, which
			// onActivityResult handles separately from the code-1 screens.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ringtone_url));

			startActivityForResult(intent, 999);

	    	
	    	
	    }
	    
	    /**
	     * Stores the URI under "beep_ringtone", where getRingtone reads it back; commit writes it
	     * synchronously.
	     */
	    public void setRintone (String ringtone_url)
		{
			SharedPreferences PrefPutRingtone = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = PrefPutRingtone.edit();
			edit.putString("beep_ringtone", ringtone_url);
			edit.commit();
		}
		
		public String getRingtone()
		{
			SharedPreferences PrefRingtone = PreferenceManager.getDefaultSharedPreferences(context);
			// Returns null when no tone has been stored, which onCreate treats as "use the default
			// notification sound".
			return PrefRingtone.getString("beep_ringtone",null);

		}
	    
	
	    
	    public void onClickTime(View view)
	    {
	    	
	    	TimePickerDialog mTimePicker;
	    	 final TextView txttime = (TextView) findViewById(R.id.txttime);
		     
	           
	           mTimePicker = new TimePickerDialog(this, 
	           new TimePickerDialog.OnTimeSetListener() {   
	                   public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) 
	                   {
	                	   
	                	   
	                	   String AMorPM="";
	                	   String hndtxttomin ="";
	                   		
	                	   // Converts the picker's 24-hour value to 12-hour text. For example,
	                	   // 13:05 becomes "1:05 PM", 0:30 becomes "12:30 AM", 12:00 stays "12:00
	                	   // PM" and 9:07 becomes "9:07 AM".
	                	   if (selectedHour > 12)
	                	   {
	                		   selectedHour = selectedHour - 12;
	                		   AMorPM="PM";
	                	   }
	                	   else if (selectedHour == 0)
	                	   {
	                		   selectedHour = selectedHour + 12;
	                		   AMorPM="AM";
	                	   }
	                	   else if (selectedHour == 12)
	                		   AMorPM="PM"; 
	                	   else 
	                		   AMorPM ="AM";
	                	   
	                	   if (selectedMinute < 10)
	                		   hndtxttomin ="0"+ selectedMinute;
	                	   else
	                		   hndtxttomin = String.valueOf(selectedMinute);
	                	   
	                	   String mytime = ""+selectedHour+":" + hndtxttomin+ " " + AMorPM;
						   txttime.setText(mytime );
	                	   sel_time = mytime;
	                	   
		                   
	                    }
	                }, 
	           LocalTime.now().getHourOfDay(), LocalTime.now().getMinuteOfHour(), false);
	           mTimePicker.setTitle("Select Time");
	           mTimePicker.show();

	    	
	    	
	    	
	    }
	
	    public void onClickDays(View view)
	    {
	    	
	    	// Repeat beeps pick weekdays on a separate screen that replies with request code 1;
	    	// every other type picks a single date.
	    	if (Selected_beepon.equals(Beepme.beepmetype_repeat_text) )
	    	{
					Intent intent = new Intent(this, DaysActivity.class);
					intent.putExtra("mymode", mymode);
					intent.putExtra("sel_days", sel_days);
					startActivityForResult(intent, 1);	
	    	}
	    	else
	    	{
	    		DatePickerDialog datePickerDialog;
	    		int y=0,m=0,d=0;
	    		
	    		
	    			y = LocalDate.now().getYear();
	    			// Joda months run from 1 to 12, while DatePickerDialog expects 0 to 11, hence
	    			// the minus one.
	    			m = LocalDate.now().getMonthOfYear()-1;
	    			d= LocalDate.now().getDayOfMonth();
		    	
		  
		    	
		    	datePickerDialog = new DatePickerDialog(this, new mDateSetListener(), 
		    			            y,m, d);
				   // The minimum is set one second before now, so today stays selectable while
				   // earlier days are blocked.
				   final long millis = new DateTime().getMillis()-1000;
				   datePickerDialog.getDatePicker().setMinDate(millis);
				  datePickerDialog.show();

	    	}
	  }
	    
	    class mDateSetListener implements DatePickerDialog.OnDateSetListener 
	    {
	  	    public void onDateSet(DatePicker view, int year, int month, int day) 
	   	     {
	   	    	 
	   	    	// The picker month is zero-based, so it is shifted by one; the text is not
	   	    	// zero-padded and ends with a space, for example day 5 and month 2 give
	   	    	// "5/3/<year> ".
	   	    	sel_date = day+"/"+(month+1)+"/"+ year +" ";
	   	    	txtdays.setText(sel_date);
	   	    }
	   	}
	    
	   /**
	    * Same as the Select Area button but without the title check.
	    */
	   public void onClickArea(View view)
	    {

           if (Common.isNetworkAvailable(context)) {
               Intent intent = new Intent(this, AutocompleteActivity.class);
               intent.putExtra("mymode", mymode);
               intent.putExtra("sel_days", sel_days);
               intent.putExtra("BeepCurLocORSpecific", BeepCurLocORSpecific);
               intent.putExtra("BeepINOUT", BeepINOUT);
               startActivityForResult(intent, 1);

           } else {
               Common.buildAlertMessageNoNetwork(this, context);

           }

	  }
	 
	   public void onClickSnooze(View view)
	    {
        	Intent intent = new Intent(this, SnoozeActivity.class);
			intent.putExtra("mymode", mymode);
			intent.putExtra("sel_snooze",sel_snooze);
			startActivityForResult(intent, 1);

	  }
	   
	   public void onClickCategory(View view)
	    {
			Intent intent = new Intent(this, CategoryActivity.class);
			intent.putExtra("mymode", mymode);
			// The current category is sent under the "sel_days" key.
			intent.putExtra("sel_days", sel_category);
			startActivityForResult(intent, 1);

	  }
	   
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	   {
	       
	       if (requestCode == 1) 
	       {
	       		 if(resultCode == RESULT_OK)
	       		 {
	       			 
		       		 // The four screens that answer with request code 1 are told apart by this
		       		 // "resultfrom" tag.
		       		 String myresult= data.getStringExtra("resultfrom");
		       		 
		       		if  (myresult.equals("days"))
		       		{
		       				 String result= data.getStringExtra("days");
		       				 if (result != null && result!="")
		       				 {
		       					 // Called for its side effects: it stores the raw result in
		       					 // sel_days and rebuilds strsel_days, which is then shown.
		       					 setallDays(result);
						   	    	 txtdays.setText(strsel_days);

		       				 }
		       		}
		 	       	 else if (myresult.equals("area"))
	   	    	 	 {
	 						// The area screen replies with no extras; the label is built from the
	 						// static txtname, latmap, longimap and radmap fields.
	 						if (BeepCurLocORSpecific.equals("s"))
	 						{
	 								 TextView txtselarea = (TextView)findViewById(R.id.txtselarea);
	 								 
	 								if (BeepCurLocORSpecific.equals("s"))
	 					        	 {
	 						            if (!txtname.equals("")) 
	 						            {
	 						                txtselarea.setText(txtname);
	 						            }
	 						            else
	 						            {
	 						                sel_area = "Lat - " + latmap + "\nLong - " + longimap + "\nRadius - " + radmap;
	 						                txtselarea.setText(sel_area);
	 						             }
	 						            
	 						            sel_area=txtname;
	 					         }
	 					         else
	 					         {
	 					        	sel_area="Current Location";
	 					        	txtselarea.setText(sel_area);
	 					         }
	 								 
	 						}
	 						
	 						// Choosing an area saves the beep right away, which is how a new
	 						// location beep gets saved while its Save button is hidden.
	 						CreateBeep();
				     }
		    		 else if (myresult.equals("category"))
		    		 {
		    			 String result= data.getStringExtra("category");
		    			 // An empty category is shown as "None", matching LoadData; CreateBeep
		    			 // turns the label back into a code.
		    			 if (result.equals(""))
		    			 {
		    				 result="None";
		    			 }

						    sel_category = result;
						    TextView txtselcategory = (TextView)findViewById(R.id.txtselcategory);
						    txtselcategory.setText(result);
		    		 }

                    else if (myresult.equals("snooze"))
                    {
                        String result= data.getStringExtra("snooze");
                        sel_snooze = result;
                        txtsnooze.setText(result);

                    }
		
		       		 
	       		}
	      	}
			else if (requestCode == 999)
		    {
				if (resultCode == RESULT_OK)
			    {
					Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		            if(uri != null)
		            {
		                ringtone_url = uri.toString();
		                Ringtone nf = RingtoneManager.getRingtone(this, uri);
		                ringtone_name  = nf.getTitle(this);
		    			TextView txtTone = (TextView) findViewById(R.id.txtTone);
		    			txtTone.setText(ringtone_name);
		            	// The picked tone also becomes the stored default for beeps created later.
		            	setRintone(ringtone_url);
		            
		            }
					
			    }
			}
	      
	}
	   
	   
	   /**
	    * The parameter shadows the static field of the same name, so the static is reached through
	    * the class name. Both "All Days" spellings and the empty string expand to every weekday,
	    * for example "Su, Mo, Tu, We, Th, Fr, Sa"; any other value is read one digit at a time.
	    * The method writes the static sel_days and strsel_days, and returns the display text.
	    */
	   private String setallDays(String sel_days)
	    {
		     String mValues[] = {"1","2","3","4","5","6","7"};
	        String dayValues[] = mValues;
		   	 if (sel_days.equals("") || sel_days.equals("All Days") || sel_days.equals("All days")  )
   			 {
		   		 dayValues = mValues;
		   		CreateActivity.sel_days = sel_days;
   			 }
		   	 else
		   	 {
		   		 
		   		 dayValues = sel_days.split("",-1);

		   		CreateActivity.sel_days = sel_days;
		   	 }
		   	 
		   	String tempstr="";
		   	String tmpstr="";
		   		for (int i=0; i< dayValues.length; i++)
	   			{
   						if (!dayValues[i].isEmpty())
   						{
   							tempstr = getDaysfromValue(Integer.parseInt(dayValues[i]));
   							tmpstr = tmpstr + ", " + tempstr;
   						}
	   			}
	    
		   		// Each day is added with a ", " prefix, so the first two characters are dropped at
		   		// the end; when no day is found the text stays empty.
		   		if (tmpstr.startsWith(",") )
						tmpstr = tmpstr.substring(2, tmpstr.length());
	   		   strsel_days = tmpstr;
	   		return tmpstr;
	   		
	    }
	
	 public void LoadSpinners()
	 {
		 
	    
	        myspinnertask = (Spinner) findViewById(R.id.spinnertask);
	        taskadapter = ArrayAdapter.createFromResource(this, R.array.task_array, android.R.layout.simple_spinner_item);
	        taskadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        myspinnertask.setAdapter(taskadapter);
	        // Restores the task selection from the static sel_task when one is set.
	        if (sel_task != null && !sel_task.equals(""))
	        {	        	
	        	int spinnerPosition = taskadapter.getPosition(sel_task);
	        	myspinnertask.setSelection(spinnerPosition);

	        }

	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the data source opened in onCreate.
        datasource.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Maps 1 to 7 onto "Su" to "Sa"; any other value returns "All Days".
     */
    public String getDaysfromValue(int Value)
  	{
		  String Days="All Days";
		  switch (Value)
		  {
		    case 1: Days = "Su"; break;
		    case 2: Days = "Mo"; break;
		    case 3: Days = "Tu"; break;
		    case 4: Days = "We"; break;
		    case 5: Days = "Th"; break;
		    case 6: Days = "Fr"; break;
		    case 7: Days = "Sa"; break;
		  }
	  return Days;
  }
	
  /**
   * Reverse geocodes the static latmap and longimap fields into an address line, stores it as the
   * beep's area in the database, then refreshes MainActivity's list and the service copy on the UI
   * thread.
   */
  private class GetNameFromLocation extends AsyncTask<String, Void, String> {

		int beepid; Beepme data;
    	
    	 public GetNameFromLocation(int beepid, Beepme data ) {
    		this.beepid = beepid;
    		this.data = data;
    	 }

          @Override
          protected String doInBackground(String... urls) {

        	  List<Address> addresses;
          	String addline = "";
              Geocoder gcd = new Geocoder(context, Locale.getDefault());
              try {
            	  // The coordinates are read when the task runs, not when it is built, and
            	  // apostrophes are stripped before parsing.
            	  addresses = gcd.getFromLocation(Double.parseDouble(latmap.replace("'","").replace("'","")), Double.parseDouble(longimap.replace("'","").replace("'","")), 1);
      				addline = addresses.get(0).getAddressLine(0);
            	  
            	  
            	data.setId(beepid);
            	data.setArea(addline);
   	    	    datasource.updateBeepme_Location(data);

            	
	            } 
          catch (NumberFormatException e) 
              {
            	  e.printStackTrace();
      			
	           } 
          catch (IOException e) 
              {
		         		
            	  e.printStackTrace();
	
	           }

              
        	  // The result string is not used; onPostExecute works from the data field instead.
        	  return "";
          }

          @Override
          protected void onPostExecute(String result) {
        	  
        		// Runs on the UI thread, so the list adapter can be notified here before the
        		// service list entry is replaced by id.
        		MainActivity.adapter.notifyDataSetChanged();
        	  
        		int beepcount=0;
  	    		for (Beepme beepme : BeepService.values) 
  	    		{
  	   		         if (beepme.getId() == data.getId())
  	   		        	{
  	   		        		BeepService.values.set(beepcount, data);
  	   		        		break;
  	   		        	}
  	   		         beepcount ++;  
  	    		}        			
      		
          }

          @Override
          protected void onPreExecute() {
          }

          @Override
          protected void onProgressUpdate(Void... values) {}
      }

            
}
