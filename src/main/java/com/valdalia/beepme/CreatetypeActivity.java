/*
 * Hosts the reminder-creation screen as tabs, each showing FragmentCreateActivity, and picks the
 * tab set from the extras sent by BeeptypeActivity. Type 0 builds a "Location Reminder" tab and a
 * "Spot Finder" tab, whose selection and visibility follow the "tabtype" and mode extras. Any
 * other type builds one "Time Beep" tab. addTab creates each tab's indicator and must add Location
 * Reminder before Spot Finder, because it hides indicators by position. The static fields keep the
 * last launch's type and mode, the application context and a tap counter beyond a single instance,
 * and the button handlers log analytics events before opening other screens.
 */
package com.valdalia.beepme;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class CreatetypeActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;
	/**
	 * Static, so these values outlive the instance and are overwritten on each onCreate.
	 */
	static Integer mytype=0;
	static int beepid=0;
	static String mymode="I";
	static int mycount=0;
	/**
	 * Set to the application context in onCreate; the tab host setup and the intents built by the
	 * button handlers use it.
	 */
	static Context context;
	private InterstitialAd mInterstitialAd;
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createtype);
		context = getApplicationContext();
		mTracker = ((BeepMeApp) getApplication()).getDefaultTracker();	
		// The launch intent must carry extras with EXTRA_MESSAGE, and with "tabtype" when the type
		// is 0, because both strings are compared with equals below.
		Bundle bundle = getIntent().getExtras();	 
		mytype = bundle.getInt(BeeptypeActivity.EXTRA_TYPE);
		mymode=bundle.getString(BeeptypeActivity.EXTRA_MESSAGE);
		String tabType=bundle.getString("tabtype");		
		
		// Setup the TabHost for first screen
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setVisibility(View.VISIBLE);
		mTabHost.setup(context,getSupportFragmentManager(),android.R.id.tabcontent);
		
		// Worked cases: tabtype "r" with mode "I" shows both tabs, selects the first and sets
		// currentTab 0. "r" with mode "E" hides Spot Finder. Any other tabtype selects Spot Finder
		// (currentTab 1), and in mode "E" it hides Location Reminder.
		if(mytype==0){
			int currentTab=0;
			bundle = getIntent().getExtras();	
			bundle.putString("tab", tabType);
		    // Add first tab
			boolean firsttab=false;
			boolean secondtab=false;
			boolean firstvis=false;
			boolean secondvis=false;
			
			if(tabType.equals("r")){
				firsttab=true;
				firstvis=true;
				if(mymode.equals("E")){secondvis=false;}else{secondvis=true;}
				secondtab=false;currentTab=0;
			}else{
				firsttab=false;secondtab=true;secondvis=true;
				currentTab=1;
				if(mymode.equals("E")){firstvis=false;}else{firstvis=true;}
			}
			
			String titleColor1="";
			String titleColor2="";
			// The selected tab's title is drawn in purple #9933CC and the other in dark grey
			// #333333, the same pair the tab-change listener applies later.
			if(firsttab==false){
				titleColor1="#333333";
				titleColor2="#9933CC";				
			}else{
				titleColor1="#9933CC";
				titleColor2="#333333";
			}
				
			addTab("Location Reminder", R.drawable.locreminder, bundle,titleColor1,firsttab,firstvis);						 
					
			// In edit mode the second tab keeps the requested tab type
			if(!mymode.equals("E")){tabType="f";} 
			bundle = getIntent().getExtras();	
			bundle.putString("tab", tabType);
			addTab("Spot Finder", R.drawable.locfinder, bundle,titleColor2,secondtab,secondvis);					
				
			mTabHost.getTabWidget().setStripEnabled(true);
			mTabHost.getTabWidget().setLeftStripDrawable(R.drawable.tab_strip);
			mTabHost.getTabWidget().setRightStripDrawable(R.drawable.tab_strip);
			mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE|LinearLayout.SHOW_DIVIDER_END);
			// currentTab matches whichever tab firsttab or secondtab marked as selected; the host shows
			// its content and moves the strip with it.
			mTabHost.setCurrentTab(currentTab);
			
			// On each change, every indicator is first reset to a dark grey title with child 2
			// shown and child 3 hidden. The current tab's indicator is then given the purple title
			// with child 2 hidden and child 3 shown. These child positions depend on the
			// tab_indicator layout.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {		
					
					for(int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) 
					{
					    RelativeLayout myview = (RelativeLayout)mTabHost.getTabWidget().getChildAt(i);
					if(i == mTabHost.getCurrentTab()) {
						TextView title= (TextView)myview.getChildAt(1);
						title.setTextColor(Color.parseColor("#333333"));
						myview.getChildAt(2).setVisibility(View.VISIBLE);
						myview.getChildAt(3).setVisibility(View.INVISIBLE);
				    } else {
				    	TextView title= (TextView)myview.getChildAt(1);
				    	title.setTextColor(Color.parseColor("#333333"));
				    	myview.getChildAt(2).setVisibility(View.VISIBLE);
						myview.getChildAt(3).setVisibility(View.INVISIBLE);
				    	
				    }
				}
					// Sent for each change after the listener is installed; setCurrentTab above
					// runs before it, so the initial selection is not logged.
					mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("tabchanged")
					.build());
					RelativeLayout myview = (RelativeLayout)mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab());
					TextView title= (TextView)myview.getChildAt(1);
					title.setTextColor(Color.parseColor("#9933CC"));
					myview.getChildAt(2).setVisibility(View.INVISIBLE);
					myview.getChildAt(3).setVisibility(View.VISIBLE);
			    }
			});
			
		}else{
			//Time Beep Tab
			addTab("Time Beep", R.drawable.locbeep, bundle,"#333333",true,true);
			// After adding the single time tab, its indicator is hidden below, so the content
			// shows with no visible entry in the tab bar.
			mTabHost.getTabWidget().setStripEnabled(true);
			mTabHost.getTabWidget().setLeftStripDrawable(R.drawable.tab_strip);
			mTabHost.getTabWidget().setRightStripDrawable(R.drawable.tab_strip);
			mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE|LinearLayout.SHOW_DIVIDER_END);		
			mTabHost.getTabWidget().setCurrentTab(0);
			mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
		}		
		
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	    mInterstitialAd.setAdListener(new AdListener() {
	        public void onAdLoaded() {}
	        public void onAdFailedToLoad(int errorCode) {}
	        public void onAdOpened() {}
	        public void onAdLeftApplication() {}
	        public void onAdClosed() {}
        });				
	}
	
	@Override
	protected void onResume() {					
		super.onResume();
		// The screen name "Image~CreatetypeActivity" is reported on every resume, including each
		// return from the screens the buttons open.
		mTracker.setScreenName("Image~" + "CreatetypeActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		super.onPause();	
	}

	/**
	 * labelId doubles as the tab tag. select picks which marker is visible, and visible false hides
	 * the indicator. Every tab hosts FragmentCreateActivity with the given bundle as its
	 * arguments.
	 */
	private void addTab(String labelId, int drawableId,Bundle bundle,String titleColor,boolean select,boolean visible)
	{
	    TabHost.TabSpec spec = mTabHost.newTabSpec(labelId);	   
	   
	    // Inflated against the tab widget for its layout parameters but not attached; setIndicator
	    // hands it to the tab host instead.
	    View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
	    
	    TextView title = (TextView) tabIndicator.findViewById(R.id.title);
	    title.setText(labelId);
	    title.setTextColor(Color.parseColor(titleColor));
	   
	    ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
	    icon.setImageResource(drawableId);
	    
	    // Exactly one of the two markers is visible: select for the selected tab and notselect
	    // otherwise.
	    if(select==true){
	    	tabIndicator.findViewById(R.id.notselect).setVisibility(View.INVISIBLE);
	    	tabIndicator.findViewById(R.id.select).setVisibility(View.VISIBLE);
	    }else{
	    	tabIndicator.findViewById(R.id.notselect).setVisibility(View.VISIBLE);
    		tabIndicator.findViewById(R.id.select).setVisibility(View.INVISIBLE);
	    }  
	    
	    spec.setIndicator(tabIndicator);
	    mTabHost.addTab(spec, FragmentCreateActivity.class,bundle);
	    
	    // Hiding goes by position, not by tag. "Location Reminder" hides child 0 and any other
	    // label hides child 1, so a hidden non-location tab must be the second one added.
	    if(visible==false){
	    	if(labelId.equals("Location Reminder")){
	    		mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
	    	}else{
	    		mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
	    	}
	    }
	}
	
	//Opens the database manager after 30 taps
		public void meeeeeeeeedb(View view) {
			// The counter is static, so taps add up across instances of this screen within the
			// process; the thirtieth tap resets it to 0 before opening the manager.
			mycount=mycount+1;
			if(mycount==30){
				mycount=0;
				//Open AndroidDatabase Manager			
				Intent intent = new Intent(context, AndroidDatabaseManager.class);
				startActivity(intent);		    
			}
		}
		
		//Accuracy Button Click
		public void Openacc(View view) {
			mTracker.send(new HitBuilders.EventBuilder()
			.setCategory("Action")
			.setAction("accuracy_create")
			.build());
			
			//Open Accuracy Activity
			Intent intent = new Intent(context, AccuracyActivity.class);
			startActivity(intent);		    	
		}
		
		//Share Button Action
		public void OpenMenu(View view) {
			mTracker.send(new HitBuilders.EventBuilder()
			.setCategory("Action")
			.setAction("share_create")
			.build());
			
			// Sends the text from R.string.share_text as plain text to whatever app handles
			// ACTION_SEND.
			Intent myIntent = new Intent();
			myIntent.setAction(Intent.ACTION_SEND);
			myIntent.putExtra (Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
			myIntent.setType("text/plain");
			startActivity(myIntent);
		}
		
		//Help Button Click
		public void OpenHelp(View view) {
			mTracker.send(new HitBuilders.EventBuilder()
			.setCategory("Action")
			.setAction("help_create")
			.build());
			//Open Help Activity
			Intent intent = new Intent(context, HelpnewActivity.class);
			startActivity(intent);
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.createtype, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here.
			int id = item.getItemId();
			if (id == R.id.action_settings) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// Inflated with attachToRoot false because the fragment manager adds the returned view
			// to the container itself.
			View rootView = inflater.inflate(R.layout.fragment_createtype,container, false);
			return rootView;
		}
	}
}
