/*
 * Shows a two-row list of reminder kinds and hands the chosen one to CreatetypeActivity. onCreate
 * builds the rows as Days objects, binds them through the inner adapter, and installs a click
 * listener. That listener logs an analytics event, starts CreatetypeActivity with the row position
 * as its type, and closes this screen. Row order matters: CreatetypeActivity reads position 0 as
 * the location kind and any other position as the time kind.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class BeeptypeActivity extends Activity {
	
	/**
	 * Extra keys shared with CreatetypeActivity, which reads them back through these same
	 * constants.
	 */
	protected static final String EXTRA_MESSAGE ="MODE";
	protected static final String EXTRA_TYPE ="TYPE";
	
	ArrayList<Days> array_beeptype;
	MyCustomAdapter listAdapter;
	ListView mylistview;
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beeptype);
		// Replaces the default uncaught-exception handler for every thread in the process, not
		// only for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		
		mTracker = ((BeepMeApp) getApplication()).getDefaultTracker();
		 
		
		// Associate listview in this class with that in the layout file
		mylistview = (ListView)findViewById(R.id.listView1); 
		// Create the list of beep types
		array_beeptype = new ArrayList<Days>();	
				
	  
	  // Row order fixes the type sent on click. This row is position 0, which CreatetypeActivity
	  // turns into the two-tab location screen. The next row is position 1, which gets its single
	  // Time Beep tab.
	  Days lbeep = new Days("LB ",false,"Location Beep");
	  array_beeptype.add(lbeep);
	  Days tbeep = new Days("TB ",false,"Time Beep");
	  array_beeptype.add(tbeep);	
	  	  
		// Create an ArrayAdapter from the ArrayList
		listAdapter = new MyCustomAdapter(this,R.layout.beeptype_list,array_beeptype);		
		// Assign adapters to ListView
		mylistview.setAdapter(listAdapter);
		
		//Set Listview onclick
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Beeptypeselected")
				.build());
		
				Intent myIntent = new Intent(BeeptypeActivity.this,CreatetypeActivity.class);
			    // Mode "I" with tabtype "r" makes CreatetypeActivity show both location tabs with
			    // the first one selected.
			    myIntent.putExtra(EXTRA_MESSAGE,"I");
			    myIntent.putExtra(EXTRA_TYPE,position);
			    myIntent.putExtra("tabtype", "r");
			    startActivity(myIntent);
			    // Finishing takes this screen off the back stack, so Back from the next screen
			    // does not return here.
			    finish();
		   }
		});			
		
	}
	
	private class MyCustomAdapter extends ArrayAdapter<Days> {
		private ArrayList<Days> array_beeptype;
		
		public MyCustomAdapter(Context context,int textViewResourceId,ArrayList<Days> array_beeptype) {
			super(context,textViewResourceId,array_beeptype);
			this.array_beeptype = array_beeptype;   // We are passing our array list into the adapter object
													 // when we instantiated it
		}		
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = vi.inflate(R.layout.beeptype_list, null);
		
		holder = new ViewHolder();
		holder.code1 = (TextView) convertView.findViewById(R.id.code1);
		
		Days beeptype_row = array_beeptype.get(position);
		holder.code1.setText(beeptype_row.getCode());
		
		// A row whose code contains "Location" gets the active location icon at its left edge; any
		// other row gets the time icon.
		if(beeptype_row.getCode().contains("Location")){			
			holder.code1.setCompoundDrawablesWithIntrinsicBounds( R.drawable.locreminder_active, 0, 0, 0);
			
		}else{
			holder.code1.setCompoundDrawablesWithIntrinsicBounds( R.drawable.timebeep, 0, 0, 0);			
		}
		
		convertView.setTag(holder);
		}else {
		holder = (ViewHolder) convertView.getTag();
		}		
		
		  return convertView;		
		}
	
		private class ViewHolder {			
			TextView code1;
		}
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // The screen name "Image~BeeptypeActivity" is reported again on every resume, not only on
		 // first display.
		 mTracker.setScreenName("Image~" + "BeeptypeActivity");
		 mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.beeptype, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action; every other item falls through to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
