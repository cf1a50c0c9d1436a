/*
 * Offers a two-row list for choosing how a location is picked: a new location or a favorite one.
 * Tapping a row opens CreatetypeActivity with mode "I", the row position as the type and tabtype
 * "r", then finishes this screen. Each resume reports a screen view to the analytics tracker taken
 * from BeepMeApp.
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

public class LocationSelectorActivity extends Activity {
	ListView mylistview;
	ArrayList<Days> array_beeptype;
	MyCustomAdapter listAdapter;
	/**
	 * Keys for the extras sent to CreatetypeActivity; the values put under them are "I" and the
	 * tapped row position.
	 */
	protected static final String EXTRA_MESSAGE = "MODE";
	protected static final String EXTRA_TYPE = "TYPE";

	private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationselector);
		// From here on, uncaught exceptions on any thread without its own handler go to
		// ExceptionHandler, not only those raised in this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler( this));
		mTracker = ((BeepMeApp) getApplication()).getDefaultTracker();
		
		mylistview = (ListView) findViewById(R.id.listView1);
		array_beeptype = new ArrayList<Days>();

		// Row order is part of the contract: position 0 means a new location and 1 a favorite,
		// since the position itself is sent as the type.
		Days ndays = new Days("LB ", false, "Choose a new location");
		array_beeptype.add(ndays);
		ndays = new Days("TB ", false,"Choose from fav. location");
		array_beeptype.add(ndays);
  		listAdapter = new MyCustomAdapter(this, R.layout.beeptype_list,
				array_beeptype);
		mylistview.setAdapter(listAdapter);

		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(LocationSelectorActivity.this, CreatetypeActivity.class);
				intent.putExtra(EXTRA_MESSAGE, "I");
				intent.putExtra(EXTRA_TYPE, position);
				intent.putExtra("tabtype", "r");
				startActivity(intent);
				// Finishing here means Back from the next screen skips this chooser.
				finish();

			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The reported screen name is fixed text, not this class's name.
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
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class MyCustomAdapter extends ArrayAdapter<Days> {

		private ArrayList<Days> array_beeptype;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<Days> array_beeptype) {
			super(context, textViewResourceId, array_beeptype);
			this.array_beeptype = array_beeptype;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// The row text is set on every call, since a recycled row may have shown another
			// position.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.beeptype_list, null);

				holder = new ViewHolder();
				holder.code1 = (TextView) convertView.findViewById(R.id.code1);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Days choice = array_beeptype.get(position);
			// Each row shows only the text from the entry's getCode.
			holder.code1.setText(choice.getCode());
 			return convertView;

		}

		private class ViewHolder {
			TextView code1;

		}

	}

}
