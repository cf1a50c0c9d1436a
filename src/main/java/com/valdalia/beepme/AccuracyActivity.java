/*
 * Shows three location-accuracy choices (Urgent, High, Low) in a list, with a check mark on the
 * one saved under the default-preferences key "beep_acc". Tapping a row saves that row's name
 * under the same key, restarts the location service on MainActivity.mBeepService if one exists,
 * and closes the screen. A missing, empty or unrecognised saved value is shown as High.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class AccuracyActivity extends Activity {

	/**
	 * Holds the three rows in the order Urgent, High, Low; the adapter wraps this same list, so a
	 * clicked position indexes straight into it.
	 */
	ArrayList<Days> accuracyOptions;
	MyCustomAdapter listAdapter;
	ListView mylistview;
	static Context context;
	
	
	private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accuracy);
		
		context =getApplicationContext();
		
		// Sets the process-wide default handler, so it applies to every thread that has no handler
		// of its own, not only this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(AccuracyActivity.this));
		
		//Get the tracker
		mTracker = ((BeepMeApp) this.getApplication()).getDefaultTracker();
		
		mylistview = (ListView) findViewById(R.id.listView1);
		
		// Exactly one check flag ends up true. For example, a saved "Low" sets check3, while null,
		// "" or "Medium" all set check2 (High).
		String accuracy =getAccuracy();
		boolean check1 =false;
		boolean check2 =false;
		boolean check3 =false;
		
		if(accuracy!=null && !accuracy.isEmpty()){
			if(accuracy.equals("Urgent"))
				check1 =true;
			else if(accuracy.equals("High"))
				check2 =true;
			else if(accuracy.equals("Low"))
				check3 =true;
			else
				check2 =true;
		}else{
			check2 =true;
		}		
		
		accuracyOptions = new ArrayList<Days>();
		
		// The first argument is the name that is saved on click and shown in the code view; the
		// third is the description shown beside it in code1.
		Days days = new Days("Urgent",check1, " Accuracy");
		accuracyOptions.add(days);

		days = new Days("High",check2, " Accuracy/ Battery balance mode");
		accuracyOptions.add(days);		
		
		days = new Days("Low",check3, " Accuracy/ Battery saver mode");
		accuracyOptions.add(days);		
		
		listAdapter = new MyCustomAdapter(AccuracyActivity.this, R.layout.beeptype_list,accuracyOptions);
		
		mylistview.setAdapter(listAdapter);
		
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Accuracychange").build());

				Days days =accuracyOptions.get(position);
				
				setAccuracy(days.getName());

				// The static service reference may be null, and then only the preference changes.
				// Otherwise the location service is removed and set again after the new value has
				// been committed.
				if(MainActivity.mBeepService!=null){
					MainActivity.mBeepService.RemoveLocationService();	
					MainActivity.mBeepService.SetFusedLocationService();	
				}
					
				finish();
			}
			
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("Image~" + "AccuracyActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	public void setAccuracy(String accuracy) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

		editor.putString("beep_acc", accuracy);
		// commit() writes synchronously, so the value is stored before the location service is
		// restarted in the click handler.
		editor.commit();
		
	}
	
	public String getAccuracy() {
		String accuracy=null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// Returns null when nothing was ever saved; onCreate treats that as High.
		accuracy = settings.getString("beep_acc", null);

		return accuracy;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.beeptype, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private class MyCustomAdapter extends ArrayAdapter<Days> {

		private ArrayList<Days> accuracyOptions;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<Days> options) {
			super(context, textViewResourceId, options);
			this.accuracyOptions = options;
		}

		/**
		 * Caches a row's three views, attached to the row through setTag, so a recycled row skips
		 * the findViewById calls.
		 */
		private class ViewHolder {
			TextView code,code1;
			ImageView img;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A row is inflated only when none is recycled; text and check mark are set on every
			// call, since a recycled row may have shown another position.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView  = vi.inflate(R.layout.accuracy_list, null);

				holder = new ViewHolder();

				holder.code = (TextView)  convertView .findViewById(R.id.code);
				holder.code1 = (TextView)  convertView .findViewById(R.id.code1);
				
				holder.img = (ImageView) convertView .findViewById(R.id.img);
									
				convertView .setTag(holder);

			} else {
				holder = (ViewHolder)  convertView .getTag();
				
			}
				
			Days days = accuracyOptions.get(position);
				
			holder.code.setText(days.getName());
			holder.code1.setText(days.getCode());
				
			// Only the selected row shows the check image. INVISIBLE rather than GONE keeps the
			// image's space, so the text lines up on every row.
			if(days.isSelected()){
				holder.img. setVisibility(View.VISIBLE);
			}else{
				holder.img. setVisibility(View.INVISIBLE);
			}

			return convertView ;

		}

	}

}
