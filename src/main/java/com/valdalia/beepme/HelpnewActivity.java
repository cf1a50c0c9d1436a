/*
 * Shows a three-tab help screen of question-and-answer entries, one tab each for location
 * reminders, spot finder and time reminders, with a SearchView above each expandable list.
 * onCreate builds the tabs, wires each SearchView to that tab's own query handlers, fills the
 * three Days lists, and gives each list plus a separate copy to its own ExpandableListAdapter. It
 * then moves the group indicators to the right edge. Every query change, submit or close passes
 * the text to that tab's adapter through filterData, then expands every group the adapter reports,
 * so matching answers show without extra taps. The other View-taking methods open screens, send a
 * share intent or count taps, while mTracker records screen views and button events.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.TabHost;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each tab's search box, list view, adapter and data list are kept in parallel fields and handlers
 * that share a suffix: lr for the location reminder tab, sf for spot finder and tr for time
 * reminder. A change to one tab has to be repeated in the matching members of the other two.
 */
public class HelpnewActivity extends Activity {
    /**
     * Assigned near the end of onCreate, after the search listeners that use them are registered;
     * they are read only from callbacks and helpers that run once onCreate has returned.
     */
    ExpandableListAdapter expListAdaptersf;
    ExpandableListAdapter expListAdaptertr;
    ExpandableListAdapter expListAdapterlr;
    private SearchView searchlr;
    private SearchView searchsf;
    private SearchView searchtr;
    /**
     * Each CreateGrouplist method replaces its field with a new ArrayList instead of clearing the
     * old one, so an adapter built earlier keeps the list it was given.
     */
    List<Days> groupList_lr;
    List<Days> groupList_sf;
    List<Days> groupList_tr;
    ExpandableListView expListView_lr;
    ExpandableListView expListView_sf;
    ExpandableListView expListView_tr;
    /**
     * Obtained from the application in onCreate and used by onResume, Openacc and OpenHelp; it is
     * null until onCreate has run.
     */
    private Tracker mTracker;
    /**
     * Static, so one count is shared by every instance of this activity in the process and
     * survives the activity being recreated, unlike the instance fields above.
     */
    static int mycount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpnew);

        // Sets the process-wide default handler, which covers every thread without its own handler
        // and replaces any default handler installed before, not just this activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        // Changes the JVM default locale for the whole process, so later locale-sensitive
        // formatting anywhere in the app uses English.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);

        BeepMeApp application = (BeepMeApp) getApplication();
        mTracker = application.getDefaultTracker();

        // A thread policy built with permitAll turns off StrictMode's thread checks for the thread
        // running onCreate, so disk or network work on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // tabs

        TabHost tabs = (TabHost) findViewById(R.id.tabHost);
        // A TabHost found with findViewById has to have setup() called before addTab; the three
        // tabs get indices 0, 1 and 2 in the order they are added here.
        tabs.setup();
        // Each tab's tag string is the same as its indicator label, and its content is a view id
        // that must exist in activity_helpnew.
        TabHost.TabSpec spec = tabs.newTabSpec("Location Reminder");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Location Reminder");
        tabs.addTab(spec);
        spec = tabs.newTabSpec("Spot Finder");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Spot Finder");
        tabs.addTab(spec);
        spec = tabs.newTabSpec("Time Reminder");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Time Reminder");
        tabs.addTab(spec);

        // One SearchManager serves all three SearchViews, and since getComponentName names this
        // activity, all three receive the same searchable info.
        final SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        //lr code
        searchlr = (SearchView) findViewById(R.id.searchlr);
        searchlr.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        // Passing false keeps the search field expanded instead of collapsing it to an icon.
        searchlr.setIconifiedByDefault(false);

        searchlr.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The return value comes from onQueryTextSubmitlr, which always returns false, so
                // the SearchView goes on to its default submit action after the list is filtered.
                return onQueryTextSubmitlr(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Also returns false, which leaves the SearchView free to show suggestions by
                // default.
                return onQueryTextChangelr(s);
            }
        });

        searchlr.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // An empty query goes to the adapter on close; expListAdapterlr is only assigned
                // later in onCreate, which works because this callback fires on user action after
                // onCreate has finished.
                expListAdapterlr.filterData("");
                expandAlllr();
                // Returning false keeps the SearchView's default close behaviour of clearing the
                // text.
                return false;
            }
        });


        //tr code

        searchtr = (SearchView) findViewById(R.id.searchtr);
        // Same wiring as the lr search box, but delegating to the tr handlers and the time
        // reminder adapter.
        searchtr.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        searchtr.setIconifiedByDefault(false);
        searchtr.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return onQueryTextSubmittr(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return onQueryTextChangetr(s);
            }
        });
        searchtr.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Resets the time reminder adapter with an empty query and re-expands its groups,
                // as the lr close listener does for its tab.
                expListAdaptertr.filterData("");
                expandAlltr();
                return false;
            }
        });

        //sf code
        searchsf = (SearchView) findViewById(R.id.searchsf);
        // Same wiring again for the spot finder tab, routed to the sf handlers.
        searchsf.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        searchsf.setIconifiedByDefault(false);
        searchsf.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return onQueryTextSubmitsf(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return onQueryTextChangesf(s);
            }
        });
        searchsf.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Resets the spot finder adapter with an empty query and re-expands its groups.
                expListAdaptersf.filterData("");
                expandAllsf();
                return false;
            }
        });

        // groupList_lr must be built before the copy below, because addAll on a null list throws
        // NullPointerException.
        CreateGrouplistLR();
        // The copy is a second, distinct ArrayList holding the same Days objects, so adding or
        // removing entries in one list doesn't change the other, though edits to a shared Days
        // show in both.
        List<Days> temp = new ArrayList<Days>();
        temp.addAll(groupList_lr);
        expListView_lr = (ExpandableListView) findViewById(R.id.lr_list);
        // The adapter receives the activity as context, the field list and the separate copy; the
        // same three-step pattern follows for sf and tr.
        expListAdapterlr = new ExpandableListAdapter(HelpnewActivity.this, groupList_lr, temp);
        expListView_lr.setAdapter(expListAdapterlr);

        // Spot finder list, copy and adapter, built in the same order as the lr block above.
        CreateGrouplistSF();
        List<Days> temp2 = new ArrayList<Days>();
        temp2.addAll(groupList_sf);
        expListView_sf = (ExpandableListView) findViewById(R.id.sf_list);
        expListAdaptersf = new ExpandableListAdapter(HelpnewActivity.this, groupList_sf, temp2);
        expListView_sf.setAdapter(expListAdaptersf);

        // Time reminder list, copy and adapter, built in the same order as the other two tabs.
        CreateGrouplistTR();
        List<Days> temp3 = new ArrayList<Days>();
        temp3.addAll(groupList_tr);
        expListView_tr = (ExpandableListView) findViewById(R.id.tr_list);
        expListAdaptertr = new ExpandableListAdapter(HelpnewActivity.this, groupList_tr, temp3);
        expListView_tr.setAdapter(expListAdaptertr);

        // Must run after all three list views are assigned above, since it calls
        // setIndicatorBounds on each of them.
        setGroupIndicatorToRight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name stays on the tracker for later hits, and it is set again on every resume
        // so returning from another screen reports a new view.
        mTracker.setScreenName("Image~" + "HelpnewActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Its public void signature with a View parameter is the shape Android requires for a layout
     * onClick handler. The static counter goes up on each call. For example, calls 1 to 29 do
     * nothing, call 30 resets the count to 0 and starts AndroidDatabaseManager, and the next
     * launch comes on the 60th call overall.
     */
    public void meeeeeeeeedb(View view) {
        mycount++;
        if (mycount == 30) {
            // Resetting before startActivity means the count restarts at zero even if starting the
            // activity fails.
            mycount = 0;
            Intent intent = new Intent(HelpnewActivity.this, AndroidDatabaseManager.class);
            startActivity(intent);
        }
    }


    /**
     * Expands every group of the lr list. The count comes from the adapter after filtering rather
     * than from groupList_lr. For example, if the adapter reports 18 groups, the loop expands
     * indices 0 to 17.
     */
    private void expandAlllr() {
        int count = expListAdapterlr.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView_lr.expandGroup(i);
        }
    }

    /**
     * Called for each keystroke through the lr listener. It filters, then re-expands, because
     * filterData may change the group count and the new groups would otherwise show collapsed.
     */
    public boolean onQueryTextChangelr(String s) {
        expListAdapterlr.filterData(s);
        expandAlllr();
        return false;
    }

    /**
     * Does exactly what the change handler does, and its false result lets the SearchView carry on
     * with its own submit handling.
     */
    public boolean onQueryTextSubmitlr(String s) {
        expListAdapterlr.filterData(s);
        expandAlllr();
        return false;
    }

    /**
     * Same expansion loop as expandAlllr, reading the group count from the spot finder adapter and
     * expanding groups on the sf list view.
     */
    private void expandAllsf() {
        int count = expListAdaptersf.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView_sf.expandGroup(i);
        }
    }

    /**
     * Filters the spot finder adapter on each keystroke and re-expands its groups, returning false
     * as the lr handler does.
     */
    public boolean onQueryTextChangesf(String s) {
        expListAdaptersf.filterData(s);
        expandAllsf();
        return false;
    }

    /**
     * Same as the sf change handler, reached when the spot finder query is submitted.
     */
    public boolean onQueryTextSubmitsf(String s) {
        expListAdaptersf.filterData(s);
        expandAllsf();
        return false;
    }


    /**
     * Same expansion loop, bound to the time reminder adapter and list view.
     */
    private void expandAlltr() {
        int count = expListAdaptertr.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView_tr.expandGroup(i);
        }
    }

    /**
     * Filters the time reminder adapter on each keystroke and re-expands its groups.
     */
    public boolean onQueryTextChangetr(String s) {
        expListAdaptertr.filterData(s);
        expandAlltr();
        return false;
    }

    /**
     * Same as the tr change handler, reached on submit.
     */
    public boolean onQueryTextSubmittr(String s) {
        expListAdaptertr.filterData(s);
        expandAlltr();
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_helpnew, menu);
        // Returning true tells the framework to show the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is reported as handled with no further action; every other item goes
        // to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds all three lists in lr, sf, tr order. Each call assigns new ArrayList objects to the
     * fields, and adapters created earlier keep the lists they were first given.
     */
    private void createGroupList() {
        CreateGrouplistLR();
        CreateGrouplistSF();
        CreateGrouplistTR();
    }

    /**
     * Builds 18 location reminder entries in display order. Each Days takes a question, the flag
     * false and an answer text. The first entry's answer is an empty string.
     */
    private void CreateGrouplistLR() {

        groupList_lr = new ArrayList<Days>();

        groupList_lr.add(new Days("How can I share the App?", false, ""));

        groupList_lr.add(new Days("Does BeepMe! use GPS to get location?", false, "Yes, BeepMe! uses combination of GPS and other method to get your location. GPS or Internet is not required for Time Beep."));

        groupList_lr.add(new Days("Does BeepMe! require Internet?", false, "Internet is used only while setting the location for location reminder and spot finder. You can add locations to your fav. Location list, so that you don't require internet the next time you keep a beep for that location. Time Beep does not require Internet."));

        groupList_lr.add(new Days("Does BeepMe! drains phone battery?", false, "No, BeepMe! does not drain the phone battery. BeepMe! uses its smart algorithms to balance the usage of GPS to save battery life. BeepMe! connects to GPS only if there is any location reminder kept which is pending & active.  In fact, you can set the frequency at which BeepMe! Listens to GPS for your location from top Menu."));

        groupList_lr.add(new Days("How can I set frequency at which BeepMe! gets location?", false, "Tap the Menu on top right corner. Select one of the below options - \n\n1.\tLow frequency - Gives priority to battery, gets location less frequently.\n2.\tHigh Frequency - Balances between battery and location.\n3.\tUrgent - gets location more frequently. Use this frequency when you are using spot finder."));

        groupList_lr.add(new Days("What is a Location Beep?", false, "The location reminder lets you set alarm based on location rather than time. Just set the location of your choice, whenever you pass the location, you will get the reminder."));

        groupList_lr.add(new Days("How to select a location for a location reminder beep?", false, "1.\tTap on 'Select Area'.\n2.\tType the location or select from your favorite. \n3.\tTap on 'View in Map' to adjust the area of the location by dragging the blue circle.\n4.\tTap on confirm the area to finalize the location.\n\nTip - You need Internet to select a location. Once you select a location by above method, you can add it to your fav. Location list, so that you don't require internet the next time you keep a beep for that location."));

        groupList_lr.add(new Days("What is fav. location?", false, "A location that you use frequently for beeps can be saved as fav. Location.\nE.g. you can save home location or office location as your fav. location.\n\nTo save a location as fav. Location\n1.\tTap on 'Select Area'.\n2.\tType the location. \n3.\tTap on 'Add to fav.' Button.\n\nYou don't need Internet to set beep from fav. Location."));

        groupList_lr.add(new Days("How can I View my fav. location?", false, "1.\tTap on 'Select Area'.\n2.\tTap on 'Choose from favorite location' button - This will open the list of your fav. Locations, if you have saved any."));

        groupList_lr.add(new Days("How can I Delete my fav. location?", false, "1.\tTap on 'Select Area'.\n2.\tTap on 'Delete fav' - This will open the list of your fav. Locations.\n3.\tSelect the location you want to delete and Tap on 'Delete' Button."));

        groupList_lr.add(new Days("How can I Update a location in fav. Location?", false, "1.\tTap on 'Select Area'.\n2.\tType the location.\n3.\tTap on 'Add to fav.' Button. - This will update the location in fav. Location if already present or add it if not."));

        // Html.fromHtml turns the br tags into line breaks, and toString keeps only the
        // characters, so the answer is stored as plain text without bold or other spans.
        groupList_lr.add(new Days("What is Beep in and Beep out?", false, Html.fromHtml("'Beep In' sets the beep as soon as you reached the location.<br/>" + "'Beep out' sets the beep when you step out of the location.").toString()));

        groupList_lr.add(new Days("What is beep message?", false, "It's the personal description for the beep which is optional"));

        // Uses the same fromHtml-then-toString step, so the bold tags only mark out labels in the
        // source and do not appear as styling in the stored answer.
        groupList_lr.add(new Days("What is 'Select Beep option' ('Choose Date', 'Repeat Beep', 'Beep Once')?", false, Html.fromHtml("<b>Choose date</b> - This option allows you to pick a date from the calendar for beep.<br/>" + "<b>Repeat beep</b> - This option allows you to set repeating beeps. E.g. Set repeat beep for every Sunday, or every Sunday, Tuesday.<br/>" + "<b>Beep Once</b> - When you are not sure about the day or date of your visit to any particular location, the \u00e2\u0080\u0098Beep once\u00e2\u0080\u0099 option will send the reminder whenever you pass the location.").toString()));

        groupList_lr.add(new Days("What is 'Select task'?", false, Html.fromHtml("Select task is the action performed by the Beep.<br/><br/>" + "<b>Just notify me<b/> - The beep acts like a simple reminder and notifies you.<br/><br/>" + "<b>Turn on WiFi</b> - This option automatically turns on the WiFi of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn on WiFi whenever you reach your office location.<br/><br/>" + "<b>Turn off WiFi</b> - This option automatically turns off the WiFi of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn off WiFi whenever you leave your office location.<br/><br/>" + "<b>Turn on Mobile Data</b> - This option automatically turns on the Mobile data pack of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn on Mobile data pack whenever you leave your office location.<br/><br/>" + "<b>Turn off Mobile Data</b> - This option automatically turns off the Mobile data pack of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn off Mobile Data pack whenever you reach your home location.<br/><br/>" + "<b>Switch to silent mode</b> - This option automatically switches the phone to silent mode when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to switch the phone to silent mode when you go to a theater location.<br/><br/>" + "<b>Switch to vibration mode</b> - This option automatically switches the phone to vibration mode when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to switch the phone to vibration mode whenever you reach office location.<br/><br/>" + "<b>Switch to ring mode</b> - This option automatically switches the phone to ring mode when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to switch the phone to ring mode whenever you reach home location.<br/><br/>" + "<b>Turn on Bluetooth</b> - This option automatically turns on the Bluetooth of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder.<br/><br/><b>Turn off Bluetooth</b> - This option automatically turns off the Bluetooth of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder.").toString()));

        groupList_lr.add(new Days("What is Deadline time?", false, "This option lets you set a deadline time for your location reminder and spot finder so that you will get the reminder if you don't go to the location by the deadline time."));

        groupList_lr.add(new Days("What is snooze option?", false, "Snooze option lets you set the time of snooze for reminder. Hitting the \"snooze\" button when the alarm sounds tells the clock to re-sound the alarm in the set snooze time."));

        groupList_lr.add(new Days("How to change the notification tone?", false, "The default notification sound of phone is kept as default tone for BeepMe! \nChange the notification tone by tapping on 'Default ringtone'"));

    }

    /**
     * Builds 18 spot finder entries. Many repeat lr entries word for word, but each is a separate
     * Days object, so changing one list's entry does not change the other.
     */
    private void CreateGrouplistSF() {
        groupList_sf = new ArrayList<Days>();
        groupList_sf.add(new Days("How can I share the App?", false, ""));

        groupList_sf.add(new Days("Does BeepMe! use GPS to get location?", false, "Yes, BeepMe! uses combination of GPS and other method to get your location. GPS or Internet is not required for Time Beep."));

        groupList_sf.add(new Days("Does BeepMe! require Internet?", false, "Internet is used only while setting the location for location reminder and spot finder. You can add locations to your fav. Location list, so that you don't require internet the next time you keep a beep for that location. Time Beep does not require Internet."));

        groupList_sf.add(new Days("Does BeepMe! drains phone battery?", false, "No, BeepMe! does not drain the phone battery. BeepMe! uses its smart algorithms to balance the usage of GPS to save battery life. BeepMe! connects to GPS only if there is any location reminder kept which is pending & active.  In fact, you can set the frequency at which BeepMe! Listens to GPS for your location from top Menu."));

        groupList_sf.add(new Days("How can I set frequency at which BeepMe! gets location?", false, "Tap the Menu on top right corner. Select one of the below options - \n\n1.\tLow frequency - Gives priority to battery, gets location less frequently.\n2.\tHigh Frequency - Balances between battery and location.\n3.\tUrgent - gets location more frequently. Use this frequency when you are using spot finder."));

        groupList_sf.add(new Days("What is a Spot Finder?", false, "A spot finder is a location reminder that can be set for a specific category in multiple places. Set reminders for ATM's, restaurants, malls, supermarkets etc."));

        groupList_sf.add(new Days("What is 'Category'?", false, "This option lets you select the category like ATM, Restaurant etc. for spot finder. "));

        groupList_sf.add(new Days("What is 'Anything Specific'?", false, "This option lets you set a particular place in combination with Category. E.g. you can specify the bank name in case of Category ATM or the name of restaurant in case of Category restaurant."));

        groupList_sf.add(new Days("How to select a location for a spot finder beep?", false, "1.\tSelect the Category 2.\tTap on 'Select Area' under 'Location'.\n3.\tType the location or select from your favorite. \n4.\tTap on 'View in Map' to adjust the area of the location by dragging the blue circle.\n5.\tTap on confirm the area to finalize the location.\n\nTip - You need Internet to select a location. Once you select a location by above method, you can add it to your fav. Location list, so that you don't require internet the next time you keep a beep for that location."));

        groupList_sf.add(new Days("What is fav. location?", false, "A location that you use frequently for beeps can be saved as fav. Location.\nE.g. you can save home location or office location as your fav. location.\n\nTo save a location as fav. Location\n1.\tTap on 'Select Area'.\n2.\tType the location. \n3.\tTap on 'Add to fav.' Button.\n\nYou don't need Internet to set beep from fav. Location."));

        groupList_sf.add(new Days("How can I View my fav. location?", false, "1.\tTap on 'Select Area'.\n2.\tTap on 'Choose from favorite location' button - This will open the list of your fav. Locations, if you have saved any."));

        groupList_sf.add(new Days("How can I Delete my fav. location?", false, "1.\tTap on 'Select Area'.\n2.\tTap on 'Delete fav' - This will open the list of your fav. Locations.\n3.\tSelect the location you want to delete and Tap on 'Delete' Button."));

        groupList_sf.add(new Days("How can I Update a location in fav. Location?", false, "1.\tTap on 'Select Area'.\n2.\tType the location.\n3.\tTap on 'Add to fav.' Button. - This will update the location in fav. Location if already present or add it if not."));

        groupList_sf.add(new Days("What is beep message?", false, "It's the personal description for the beep which is optional"));

        // The answer text is the same as the matching lr and tr entries and goes through the same
        // fromHtml-then-toString conversion to plain text.
        groupList_sf.add(new Days("What is 'Select Beep option' ('Choose Date', 'Repeat Beep', 'Beep Once')?", false, Html.fromHtml("<b>Choose date</b> - This option allows you to pick a date from the calendar for beep.<br/>" +
                "<b>Repeat beep</b> - This option allows you to set repeating beeps. E.g. Set repeat beep for every Sunday, or every Sunday, Tuesday.<br/>" +
                "<b>Beep Once</b> - When you are not sure about the day or date of your visit to any particular location, the \u00e2\u0080\u0098Beep once\u00e2\u0080\u0099 option will send the reminder whenever you pass the location.").toString()));


        groupList_sf.add(new Days("What is Deadline time?", false, "This option lets you set a deadline time for your location reminder and spot finder so that you will get the reminder if you don't go to the location by the deadline time."));

        groupList_sf.add(new Days("What is snooze option?", false, "Snooze option lets you set the time of snooze for reminder. Hitting the \"snooze\" button when the alarm sounds tells the clock to re-sound the alarm in the set snooze time."));

        groupList_sf.add(new Days("How to change the notification tone?", false, "The default notification sound of phone is kept as default tone for BeepMe! \nChange the notification tone by tapping on 'Default ringtone'"));

    }

    /**
     * Builds the 7 time reminder entries, some of them repeated from the location and spot finder
     * lists.
     */
    private void CreateGrouplistTR() {
        groupList_tr = new ArrayList<Days>();
        groupList_tr.add(new Days("What is a Time reminder?", false, "Keep time reminders for any date, any time. Keep it for a single time, a date or repeat it weekly."));

        // This text holds no HTML tags, so the fromHtml round trip only passes plain text through.
        groupList_tr.add(new Days("What is beep time?", false, Html.fromHtml("Beep time is the time you set for time beep.").toString()));

        groupList_tr.add(new Days("What is beep message?", false, "It's the personal description for the beep which is optional"));

        groupList_tr.add(new Days("What is 'Select Beep option' ('Choose Date', 'Repeat Beep', 'Beep Once')?", false, Html.fromHtml("<b>Choose date</b> - This option allows you to pick a date from the calendar for beep.<br/>" + "<b>Repeat beep</b> - This option allows you to set repeating beeps. E.g. Set repeat beep for every Sunday, or every Sunday, Tuesday.<br/>" + "<b>Beep Once</b> - When you are not sure about the day or date of your visit to any particular location, the \u00e2\u0080\u0098Beep once\u00e2\u0080\u0099 option will send the reminder whenever you pass the location.").toString()));

        // Same long answer as the lr Select task entry, converted to plain text the same way.
        groupList_tr.add(new Days("What is 'Select task'?", false, Html.fromHtml("Select task is the action performed by the Beep.<br/><br/>" + "<b>Just notify me<b/> - The beep acts like a simple reminder and notifies you.<br/><br/>" + "<b>Turn on WiFi</b> - This option automatically turns on the WiFi of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn on WiFi whenever you reach your office location.<br/><br/>" + "<b>Turn off WiFi</b> - This option automatically turns off the WiFi of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn off WiFi whenever you leave your office location.<br/><br/>" + "<b>Turn on Mobile Data</b> - This option automatically turns on the Mobile data pack of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn on Mobile data pack whenever you leave your office location.<br/><br/>" + "<b>Turn off Mobile Data</b> - This option automatically turns off the Mobile data pack of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to turn off Mobile Data pack whenever you reach your home location.<br/><br/>" + "<b>Switch to silent mode</b> - This option automatically switches the phone to silent mode when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to switch the phone to silent mode when you go to a theater location.<br/><br/>" + "<b>Switch to vibration mode</b> - This option automatically switches the phone to vibration mode when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to switch the phone to vibration mode whenever you reach office location.<br/><br/>" + "<b>Switch to ring mode</b> - This option automatically switches the phone to ring mode when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder. E.g. you can set a beep to switch the phone to ring mode whenever you reach home location.<br/><br/>" + "<b>Turn on Bluetooth</b> - This option automatically turns on the Bluetooth of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder.<br/><br/><b>Turn off Bluetooth</b> - This option automatically turns off the Bluetooth of phone when you reach or leave a location in case of a location reminder or on the specified time in case of a time reminder.").toString()));

        groupList_tr.add(new Days("What is snooze option?", false, "Snooze option lets you set the time of snooze for reminder. Hitting the \"snooze\" button when the alarm sounds tells the clock to re-sound the alarm in the set snooze time."));

        groupList_tr.add(new Days("How to change the notification tone?", false, "The default notification sound of phone is kept as default tone for BeepMe! \nChange the notification tone by tapping on 'Default ringtone'"));

    }


    /**
     * Places each list's expand indicator near the right edge. The bounds are measured from the
     * list view's own left edge, so the indicator sits at the screen's right only when the list
     * spans the full display width.
     */
    private void setGroupIndicatorToRight() {
        /* Get the screen width */
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills in the display size for the current orientation, so the width used here
        // is whichever side is horizontal when onCreate runs.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // getPixelsFromDips multiplies by density and rounds to the nearest integer. With width
        // 1080 and density 3.0, the left bound is 1080 - 105 = 975 and the right bound is 1080 -
        // 15 = 1065, giving a 90 px indicator slot.
        expListView_lr.setIndicatorBounds(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
        // The spot finder and time reminder lists get the same bounds as the lr list, so all three
        // indicators line up.
        expListView_sf.setIndicatorBounds(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
        expListView_tr.setIndicatorBounds(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
    }


    /**
     * Records an Action event labelled accuracy_create before starting AccuracyActivity, so the
     * event is sent even if the new screen fails to open.
     */
    public void Openacc(View view) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("accuracy_create")
                .build());

        // The intent is built from the application context rather than the activity.
        Intent intent = new Intent(getApplicationContext(), AccuracyActivity.class);
        startActivity(intent);
    }


    /**
     * Builds an implicit ACTION_SEND intent of type text/plain, letting the system offer any app
     * that accepts shared text.
     */
    public void OpenMenu(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text comes from the share_text string resource, so it follows the app's
        // resource configuration.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    /**
     * Records an Action event labelled help_create, then starts HelpnewActivity, the same class as
     * this screen.
     */
    public void OpenHelp(View view) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("help_create")
                .build());

        Intent intent = new Intent(getApplicationContext(), HelpnewActivity.class);
        startActivity(intent);
    }


    /*
         * Converting dp to pixel
         */
    public int getPixelsFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }
}
