/*
 * Lets the user tick days of the week and returns the choice to the caller as a string of day
 * digits, 1 for Sunday through 7 for Saturday. onCreate reads the mode and the current selection
 * from the launch intent. displayListView turns that selection into seven Days rows and binds
 * them, and the save button reads the rows back into the result. The inner adapter keeps its own
 * list holding the same Days objects as daysList, so ticks made through either click path reach
 * the save handler.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class DaysActivity extends Activity {

	/**
	 * Static copies of the launch extras; esel_days must not be null, since displayListView calls
	 * equals on it.
	 */
	static String emymode,esel_days;
	ArrayList<Days> daysList;
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_days);
		mTracker = ((BeepMeApp) getApplication()).getDefaultTracker();	
		Intent launchIntent = getIntent();
				
		emymode = launchIntent.getStringExtra("mymode"); 
		esel_days=launchIntent.getStringExtra("sel_days");
		
		displayListView();
		

		//add button listener
		Button myButton = (Button) findViewById(R.id.btnSave);
		myButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mTracker.send(new HitBuilders.EventBuilder()
			.setCategory("Action")
			.setAction("daysselected")
			.build());
			
			String days="";
		
			// Counts ticked rows so that an empty selection is refused instead of returned.
			int cntvl=0;
			
			// Build a string of selected day numbers (1 = Sunday)
			for(int i=0;i<daysList.size();i++){
				if(daysList.get(i).isSelected()){
					cntvl=cntvl+1;
					// Digits follow list order: with Monday and Wednesday ticked (indices 1 and 3)
					// the result is "24".
					days=days+(i+1);
				}
			}
			
			// With nothing ticked the screen stays open and no result is set.
			if(cntvl==0){
				Toast.makeText(getApplicationContext(),"Please select days for beep", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent();
				// The caller tells this result apart by "resultfrom" = "days" and reads the digits
				// from "days".
				intent.putExtra("resultfrom","days");
				intent.putExtra("days",days);
				setResult(RESULT_OK, intent);
				daysList.clear();
				finish();
			}	
		  }
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 mTracker.setScreenName("Image~" + "DaysActivity");
		 mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}

	private void displayListView() {
		  
		  daysList = new ArrayList<Days>();
		  // An empty selection or "All Days" starts with all seven days ticked.
		  if(esel_days.equals("") || esel_days.equals("All Days")){
			  Days days0 = new Days("Sunday",true,"");
			  daysList.add(days0);		  
				Days days1 = new Days("Monday",true,"");
				daysList.add(days1);
				Days days2 = new Days("Tuesday",true,"");
				daysList.add(days2);
				Days days3 = new Days("Wednesday",true,"");
				daysList.add(days3);
				Days days4 = new Days("Thursday",true,"");
				daysList.add(days4);
				Days days5 = new Days("Friday",true,"");
				daysList.add(days5);
				Days days6 = new Days("Saturday",true,"");
				daysList.add(days6);
		  }else{
			  // Splitting on the empty pattern gives one-character strings plus empty ones, which
			  // the isEmpty check skips. Every other character must be a digit or parseInt throws.
			  // Example: "246" ticks Monday, Wednesday and Friday.
			  String[] daysarry = esel_days.split("", -1);		  
			  boolean checked=false; 
			  for (int i=0;i<7;i++){
				  checked=false;
				  for(int j=0;j<daysarry.length;j++){
					  if(!(daysarry[j].isEmpty())){
						  if(Integer.parseInt(daysarry[j])-1==i) { checked=true;break;}  
					  }  
				  }
				  // getDaysfromValue(i+1) names row i, so the list always runs Sunday to Saturday.
				  Days days0 = new Days(getDaysfromValue(i+1),checked,"");
				  daysList.add(days0);
			  }
		 }
		  
		  
		  // create an ArrayAdapter from the ArrayList
		  MyCustomAdapter dataAdapter = new MyCustomAdapter(this,R.layout.days_list, daysList);
		  ListView listView = (ListView) findViewById(R.id.listView1);
		  // Assign adapter to ListView
		  listView.setAdapter(dataAdapter);
		  
		  
		  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				  	try{
						 CheckBox chk=(CheckBox)view.findViewById(R.id.checkBox1);	
						 	// Tapping anywhere on the row flips its checkbox and stores the new
						 	// state on that row's Days object.
						 	if(chk.isChecked()==true){chk.setChecked(false);}else{chk.setChecked(true);}						
							Days day = daysList.get(position);
							day.setSelected(chk.isChecked());					
							daysList.set(position, day);
						
					}catch(Exception e){e.getMessage();}
				}
			});
		  
	}
	
	
	private class MyCustomAdapter extends ArrayAdapter<Days> {
		 
		  private ArrayList<Days> daysList;
		 
		  public MyCustomAdapter(Context context, int textViewResourceId,
		    ArrayList<Days> daysList) {
		   super(context, textViewResourceId, daysList);
		   // Copies only the references into a new list. Later changes to daysList's membership,
		   // such as clear on save, do not reach the adapter, but setSelected on a shared Days
		   // object does.
		   this.daysList = new ArrayList<Days>();
		   this.daysList.addAll(daysList);
		  }
		  /**
		   * Maps a day name to 1 to 7, Sunday first; any other string gives 0.
		   */
		  public int getValueFromDays(String days){
			  int daynum=0;
				switch (days) {
					case "Sunday":
						daynum=1;
						break;
					case "Monday":
						daynum=2;
						break;	
					case "Tuesday":
						daynum=3;
						break;
					case "Wednesday":
						daynum=4;
						break;
					case "Thursday":
						daynum=5;
						break;
					case "Friday":
						daynum=6;
						break;
					case "Saturday":
						daynum=7;
						break;
				}
			  return daynum;
		  }
		  
		  private class ViewHolder {
		   TextView code;
		   CheckBox name;
		  }
		 
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		 
		   ViewHolder holder = null;
		 
		   if (convertView == null) {
		    LayoutInflater vi = (LayoutInflater)getSystemService(
		      Context.LAYOUT_INFLATER_SERVICE);
		    convertView = vi.inflate(R.layout.days_list, null);
		 
		    holder = new ViewHolder();
		    holder.code = (TextView) convertView.findViewById(R.id.code);
		    holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
		    convertView.setTag(holder);
		 
		    holder.name.setOnClickListener( new View.OnClickListener() {  
		     public void onClick(View v) {  
		      CheckBox cb = (CheckBox) v ;  
		      // getView resets this tag to the row's day name on every bind, so a recycled
		      // checkbox maps to the day it currently shows.
		      String dayname=(String)cb.getTag();					
					int daynum=getValueFromDays(dayname);
					
					// daynum-1 is a valid index because the list is always built Sunday to
					// Saturday, matching 1 to 7.
					Days day = daysList.get(daynum-1);
					day.setSelected(cb.isChecked());					
					daysList.set(daynum-1, day);
					
				}  
			   });  
		    
		   } 
		   else {
		    holder = (ViewHolder) convertView.getTag();
		   }
		 
		   Days day = daysList.get(position);
		   holder.name.setText(day.getName());    
		   holder.name.setChecked(day.isSelected());   
		   holder.name.setTag(day.getName());		   
		 
		   return convertView;
		 
		  }		 
		 }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.days, menu);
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
	 * The inverse of getValueFromDays: 1 to 7 give Sunday to Saturday, and any other value, such
	 * as 0 or 8, gives "All Days".
	 */
	public String getDaysfromValue(int days){
		String dayname="";
		switch (days) {
			case 1:
				dayname="Sunday";
				break;
			case 2:
				dayname="Monday";
				break;	
			case 3:
				dayname="Tuesday";
				break;
			case 4:
				dayname="Wednesday";
				break;
			case 5:
				dayname="Thursday";
				break;
			case 6:
				dayname="Friday";
				break;
			case 7:
				dayname="Saturday";
				break;
			default:
				dayname="All Days";
				break;
		}
		return dayname;
	}
}
