/*
 * Shows eight snooze lengths from 5 to 60 minutes as radio rows. The row named by the "sel_snooze"
 * extra is checked, or 10 Minutes when that extra matches none of them. Tapping a row checks it,
 * logs an analytics event and returns its label in the "snooze" extra, with "resultfrom" set to
 * "snooze", before finishing. A screen view is sent to the tracker on each resume.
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
import android.widget.RadioButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SnoozeActivity extends Activity {

	ArrayList<Days> SnoozeList;
	private Tracker mTracker;
	/**
	 * Static fields filled from the launching intent in onCreate; displayListView needs
	 * esel_snooze to be non-null, since equals is called on it.
	 */
	static String emymode;
	static String esel_snooze;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_snooze);
		//Get the tracker
		mTracker = ((BeepMeApp) getApplication()).getDefaultTracker();
		
		Intent intent = getIntent();
		
		emymode = intent.getStringExtra("mymode");
		esel_snooze = intent.getStringExtra("sel_snooze");
		
		// set all the variables and declare array list 
		displayListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("Image~SnoozeActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void displayListView() {
		// One flag per row; exactly one is set below, and it becomes that row's checked state.
		boolean bfivemin = false; boolean bten = false; boolean bfifteenmin = false; boolean btwentymin = false; boolean bthirtymin = false; boolean bfortymin = false; boolean bfiftymin = false; boolean bsixtymin = false; 
		
		// Labels match exactly, case included; any other value, such as "45 Minutes", falls back
		// to 10 Minutes.
		if(esel_snooze.equals("5 Minutes"))
		{
			bfivemin = true;
		}
		else if(esel_snooze.equals("10 Minutes"))
		{
			bten = true;
		}
		else if(esel_snooze.equals("15 Minutes"))
		{
			bfifteenmin = true;
		}
		else if(esel_snooze.equals("20 Minutes"))
		{
			btwentymin = true;
		}
		else if(esel_snooze.equals("30 Minutes"))
		{
			bthirtymin = true;
		}
		else if(esel_snooze.equals("40 Minutes"))
		{
			bfortymin = true;
		}
		else if(esel_snooze.equals("50 Minutes"))
		{
			bfiftymin = true;
		}
		else if(esel_snooze.equals("60 Minutes"))
		{
			bsixtymin = true;
		}
		else 
		{
			bten = true;
		}
		
		// Rows are added in ascending order, so position 0 is 5 Minutes and position 7 is 60
		// Minutes.
		SnoozeList = new ArrayList<Days>();
		Days sel5 = new Days("5 Minutes",bfivemin, "");
		SnoozeList.add(sel5);

		Days sel10 = new Days("10 Minutes",bten,"");
		SnoozeList.add(sel10);

		Days sel15 = new Days("15 Minutes",bfifteenmin,"");
		SnoozeList.add(sel15);
		
		Days sel20 = new Days("20 Minutes",btwentymin,"");
		SnoozeList.add(sel20);
		
		Days sel30 = new Days("30 Minutes",bthirtymin,"");
		SnoozeList.add(sel30);
		
		Days sel40 = new Days("40 Minutes",bfortymin,"");
		SnoozeList.add(sel40);
		
		Days sel50 = new Days("50 Minutes",bfiftymin,"");
		SnoozeList.add(sel50);
		
		Days sel60 = new Days("60 Minutes",bsixtymin,"");
		SnoozeList.add(sel60);

		// The adapter copies this list, so later changes to SnoozeList, such as the clear after a
		// tap, do not reach the shown rows.
		MyCustomAdapter dataAdapter = new MyCustomAdapter(this,
				R.layout.snooze_list, SnoozeList);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(dataAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapter,final View item,final int position, final long id){
			
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("snoozeselected").build());	
				
				// The tapped row's own radio button is checked, and its label, e.g. "15 Minutes",
				// is returned as a CharSequence extra.
				RadioButton rb = (RadioButton) item.findViewById(R.id.radio1);	
				rb.setChecked(true);
				
		        Intent intent = new Intent();
		        
		        intent.putExtra("resultfrom", "snooze");
		        intent.putExtra("snooze", rb.getText());
                // setResult has to run before finish for the caller to receive this intent.
                setResult(RESULT_OK, intent);
                
                //clear the snooze list
                SnoozeList.clear();
                //quit activity
                finish();
			}
		  });
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.snooze, menu);
		return true;
	}
	
	/**
	 * Renders each Days entry as a radio button with the entry's name as text and its selected
	 * flag as checked state, reading from its own copy of the list.
	 */
	private class MyCustomAdapter extends ArrayAdapter<Days> {

		private ArrayList<Days> SnoozeList;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<Days> SnoozeList) {
			super(context, textViewResourceId, SnoozeList);
			this.SnoozeList = new ArrayList<Days>();
			this.SnoozeList.addAll(SnoozeList);
		}

		private class ViewHolder {
			RadioButton radio1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// A recycled view carries its ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) SnoozeActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.snooze_list, null);
				holder = new ViewHolder();
				holder.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Days sel = SnoozeList.get(position);
			
			
			holder.radio1.setText(sel.getName());
			// Checked state is set on every bind, so a recycled row does not keep the state of the
			// row it showed before.
			holder.radio1.setChecked(sel.isSelected());
			
			return convertView;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
