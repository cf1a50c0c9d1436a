/*
 * Lists saved favourite locations as checkable rows so that several can be picked and deleted at
 * once. displayListView loads every favourite from BeepmeDataSource into locationList, builds a
 * favLocAdapter over it, and wires up the search box and the row clicks. A row click adds the
 * favourite's id to deletelist or removes it. deletethis deletes each listed id, empties the list
 * and calls displayListView again to reload. The search box filters the adapter by name, and
 * getView re-reads deletelist so a row stays ticked through filtering and view reuse.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class DeletefavActivity extends Activity {
    /**
     * Holds the rows fetched by the latest load and is replaced on every displayListView call
     * rather than updated.
     */
    static ArrayList<FavLocation> locationList;
    /**
     * The search watcher reaches this static field through the class at each keystroke, so after a
     * reload it filters the newest adapter.
     */
    static favLocAdapter dataAdapter;
    /**
     * Holds the ids of favourites currently ticked for deletion, not their row positions, so the
     * ticks survive filtering.
     */
    List<Integer> deletelist ;
    EditText inputSearch;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, uncaught crashes go to ExceptionHandler, which keeps this activity as its
        // context.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        //Tracking the activity
        BeepMeApp application = (BeepMeApp) getApplication();
        // The tracker is set before displayListView attaches the row click listener, which sends
        // events through it.
        mTracker = application.getDefaultTracker();
        setContentView(R.layout.activity_deletefav);
        deletelist = new ArrayList<Integer>();
        displayListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view hit is sent on every resume, not only when the activity is first created.
        mTracker.setScreenName("Image~DeleteFavActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
    @Override
    protected void onPause(){
        super.onPause();
    }
    public void deletethis(View view){
        // With nothing ticked, the call does nothing and opens no data source.
        if(deletelist.size()>0){
           BeepmeDataSource source=new BeepmeDataSource(this.getApplicationContext());

            for(int i=0;i<deletelist.size();i++){
                // Ids are deleted one call at a time, in the order they were ticked.
                source.deletefav(deletelist.get(i));
            }
            deletelist.clear();
            // Reloads from the data source and builds a fresh, unfiltered adapter, so the deleted
            // rows disappear.
            displayListView();
        }
    }

    private void displayListView() {
        locationList = new ArrayList<FavLocation>();

        BeepmeDataSource source=new BeepmeDataSource(this.getApplicationContext());
        List<FavLocation> locations = source.getallfav();
        locationList.addAll(locations);
        dataAdapter = new favLocAdapter(this,
                R.layout.deletefav_list, locationList);
        inputSearch=(EditText) findViewById(R.id.inputSearch);
        // Filtering goes through the static dataAdapter field rather than a captured reference.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When user changed the Text
                DeletefavActivity.dataAdapter.getFilter().filter(s);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(dataAdapter);
        listView.setSelection(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Favlocationselected")
                        .build());
                // The favourite id comes from the checkbox tag set in getView, because the
                // adapter's item ids are positions in the filtered list and shift whenever the
                // filter changes.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.radio1);
                int favId=(int) checkBox.getTag();
                // The toggle keeps the box and deletelist in step. For example, with deletelist
                // [4, 7], tapping the ticked row of favourite 4 unticks it and leaves [7].
                if (!checkBox.isChecked()){
                    checkBox.setChecked(true);
                    deletelist.add(favId);
                }
                else{
                    checkBox.setChecked(false);
                    // remove by value, not by index
                    deletelist.remove(Integer.valueOf(favId));

                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.deletefav, menu);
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
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the full list (favList) and the list currently shown (filteredFavList).
     * Counts, items and positions all refer to the shown list.
     */
    public class favLocAdapter extends ArrayAdapter<FavLocation> implements Filterable {
        /**
         * A private copy of the rows given at construction; every filter pass searches this copy,
         * never the last filtered result.
         */
        private ArrayList<FavLocation> favList = new ArrayList<FavLocation>();
        /**
         * publishResults replaces this list outright; on an empty query it becomes favList itself,
         * otherwise a freshly built list.
         */
        private ArrayList<FavLocation> filteredFavList;
        private LayoutInflater myLayoutInflater;

        public favLocAdapter(Context context, int textViewResourceId,
                             ArrayList<FavLocation> favList) {
            // The base ArrayAdapter still receives the list, but getCount, getItem and getView
            // here read filteredFavList instead.
            super(context, textViewResourceId, favList);
            this.favList.addAll(favList);
            this.filteredFavList = new ArrayList<FavLocation>();
            this.filteredFavList.addAll(favList);
            myLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public void registerDataSetObserver(DataSetObserver observer){
            super.registerDataSetObserver(observer);
        }
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer){
            super.unregisterDataSetObserver(observer);
        }
        @Override
        public int getCount(){
            return filteredFavList.size();
        }
        @Override
        public FavLocation getItem(int  position){
            return filteredFavList.get(position);
        }
        @Override
        public long getItemId(int position){
            // Ids are positions in the shown list, so they change whenever the filter changes.
            return  position;
        }
        private class ViewHolder {

            protected CheckBox name;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A row is inflated only when no recycled view is offered; the holder then saves the
            // checkbox lookup on later reuse.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)  DeletefavActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.deletefav_list, null);

                holder = new ViewHolder();
                holder.name = (CheckBox) convertView.findViewById(R.id.radio1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FavLocation fav = filteredFavList.get(position);
            holder.name.setText(fav.getFavname());

            // The tag carries the favourite id to the click listener, which relies on it instead
            // of the position.
            holder.name.setTag(fav.getFavid());
            // The checked state is set from deletelist on every bind, because a reused view would
            // otherwise keep the previous row's tick.
            holder.name.setChecked(deletelist.contains(fav.getFavid()));

            return convertView;

        }


        @Override
        public Filter getFilter() {

            // A new Filter object is built on each call, so each keystroke filters through its own
            // instance.
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Runs on the UI thread after performFiltering finishes on a worker thread, so
                    // the list swap and the notify happen where the ListView reads them.
                    filteredFavList = (ArrayList<FavLocation>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence cs) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<FavLocation> filteredFavListLocal = new ArrayList<FavLocation>();

                    // Null or empty text restores the full list; clearing the search box shows
                    // every favourite again.
                    if (cs == null || cs.length() == 0) {
                        results.values = favList;
                        results.count = favList.size();
                    }
                    else {
                        for (FavLocation fav : favList) {
                            // Matches a case-insensitive substring of the name: the query "ho"
                            // keeps "Home" and "Shop" but not "Work".
                            if (fav.getFavname().toLowerCase().contains(cs.toString().toLowerCase())) {
                                filteredFavListLocal.add(fav);
                            }
                        }
                        filteredFavListLocal.trimToSize();
                        results.values = filteredFavListLocal;
                        results.count = filteredFavListLocal.size();
                    }
                    return results;
                }
            };
            return filter;
        }





    }
}
