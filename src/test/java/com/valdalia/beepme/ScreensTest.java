/*
 * Drives the app's result, map, accuracy, help, favourites, database-manager, error, video and
 * upgrade screens under Robolectric by starting real activities and clicking their views. Tests
 * seed beeps, spots and favourites through BeepTestSupport and BeepService.datasource. They open a
 * screen directly with open, or through a posted notification's content intent with notified. They
 * then tap views found by their text and check each started intent in order with next. Network
 * state is switched through the shadowed ConnectivityManager, and route drawing is awaited by
 * polling. The upgrade tests first write an old beepme.db so that starting the service runs the
 * helper's upgrade steps on it.
 */
package com.valdalia.beepme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** J13-J18, J20-J22: result and map screens, accuracy, help, favourites, database tools, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostPassThrough.class, ShadowTabSpecPassThrough.class})
public class ScreensTest {

	@Test
	public void notificationTapOpensTheResultScreenAndItsButtonsAct() {
		// The service is started before saving, and its datasource is what the assertions below
		// query.
		BeepTestSupport.startService();
		Beepme beep = placeBeep("Buy milk", "none");
		beep.setMessage("Pick up milk");
		BeepTestSupport.save(beep);
		main();
		int id = (int) beep.getId();
		// Spot 0 and type 0 post a plain arrival with no found spot, so notified passes empty
		// coordinates.
		ResultActivity result = notified(beep, 0, 0);
		// The days text starts with a space, so the separator and " Beep Once" leave two spaces in
		// the joined string.
		assertEquals("Buy milk | Pick up milk |  Beep Once", texts(result));
		// The circle's radius is a double, compared with zero tolerance.
		assertEquals(200, ResultActivity.objmap.getCircles().get(0).getRadius(), 0);
		assertTrue(ResultActivity.objmap.isMyLocationEnabled());

		// Location updates are on while the enabled location beep exists, which gives the disable
		// step something to turn off.
		assertTrue(BeepService.listeningtolocation);
		tap(result, "Disable this Beep");
		// The || makes the check fail if either the beep's enabled flag or the location listening
		// survives the disable.
		assertFalse(BeepService.datasource.getSinfleBeepme(id).getEnabled() || BeepService.listeningtolocation);
		// opened again, the screen offers to enable the disabled beep
		tap(notified(beep, 0, 0), "Enable this Beep");
		assertTrue(BeepService.datasource.getSinfleBeepme(id).getEnabled() && BeepService.listeningtolocation);
		// Later taps go back to the first result screen; the second one only served to re-enable
		// the beep.
		tap(result, "Full map");
		// The extra's key is read exactly as "beempid"; the default 0 would not match the saved
		// beep's id.
		assertEquals(id, next(result, FullMapActivity.class).getIntExtra("beempid", 0));
		tap(result, "Create a new beep");
		next(result, BeeptypeActivity.class);
		tap(result, "Edit");
		Intent edit = next(result, CreatetypeActivity.class);
		// MODE, beepid and tabtype are joined with spaces so one comparison checks all three
		// extras.
		assertEquals("E " + id + " r", edit.getStringExtra("MODE") + " " + edit.getStringExtra("beepid") + " "
				+ edit.getStringExtra("tabtype"));
		// The snooze button is found by id rather than text; one click stores one snooze row and
		// returns to the list.
		result.findViewById(R.id.snooze2).performClick();
		assertEquals(1, BeepService.datasource.getallbeepsnooze().size());
		next(result, MainActivity.class);
		tap(result, "Reset");
		next(result, MainActivity.class);
		tap(result, "Delete");
		// Delete must remove the row from the database and the id from MainActivity's static list
		// alike.
		assertTrue(BeepService.datasource.getSinfleBeepme(id) == null && MainActivity.mydataid.isEmpty());
		next(result, MainActivity.class);
		tap(result, "View all beeps");
		next(result, MainActivity.class);
	}

	@Test
	public void fullMapShowsSpotsAndRoutesToAFoundSpotByMode() throws Exception {
		BeepTestSupport.startService();
		Beepme finder = BeepTestSupport.save(placeBeep("", "atm"));
		// The spot's row id is kept to build the notification and to check the URL the page loads.
		int spot = spot(finder, "Cash Point");
		spot(finder, "Bank ATM");
		main();
		ResultActivity started = notified(finder, 0, 0);
		// On a plain arrival the result map shows both stored spots as markers.
		assertEquals(2, ResultActivity.objmap.getMarkers().size());
		tap(started, "Full map");
		// The controller is kept so the map can be destroyed below and its database connection
		// counted.
		ActivityController<FullMapActivity> areaMap = Robolectric.buildActivity(FullMapActivity.class,
				next(started, FullMapActivity.class)).setup();
		BeepTestSupport.idle();
		assertEquals(200, FullMapActivity.objmap.getCircles().get(0).getRadius(), 0);
		assertEquals(2, FullMapActivity.objmap.getMarkers().size());
		// leaving the map closes the connection it opened; the service's own still reads
		int open = openDatabases();
		areaMap.destroy();
		// Destroying the map screen drops the active count by exactly one.
		assertEquals(open - 1, openDatabases());
		assertEquals(1, BeepService.datasource.getAllBeepmes().size());

		// Passing the spot id makes notified send the spot's coordinates, which switches the
		// screen to the found-spot page.
		ResultActivity found = notified(finder, spot, 0);
		assertEquals("Found Cash Point  near you. | Spot finder for ATM |  Beep Once", texts(found));
		WebView web = (WebView) found.findViewById(R.id.webView2);
		assertEquals(View.VISIBLE, web.getVisibility());
		// Spaces in the area and spot name appear as %20 in the query the web view loaded.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&isspot=" + spot + "&area=MG%20Road&spotname=Cash%20Point"));
		tap(found, "Full map");
		Intent full = next(found, FullMapActivity.class);
		// Offline before the map opens, it shows only the found spot's marker and draws no route.
		online(false);
		FullMapActivity map = open(FullMapActivity.class, full);
		assertEquals("Cash Point", FullMapActivity.objmap.getMarkers().get(0).getTitle());
		assertTrue(FullMapActivity.objmap.getPolylines().isEmpty());
		online(true);
		((RadioButton) map.findViewById(R.id.rb_walking)).setChecked(true);
		assertRoutes(FullMapActivity.objmap);
		online(false);
		((RadioButton) map.findViewById(R.id.rb_driving)).setChecked(true);
		// Switching mode while offline raises the no-connection alert instead of a request.
		assertEquals("No Internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void accuracyChoiceIsSavedAndUsedByTheLocationService() {
		MainActivity main = BeepTestSupport.startMain().get();
		tap(main, "Accuracy");
		ListView list = (ListView) open(AccuracyActivity.class, next(main, AccuracyActivity.class))
				.findViewById(R.id.listView1);
		// Before any choice, row 1 carries the tick.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img).getVisibility());
		// Clicking row 0 stores "Urgent" under beep_acc and rebuilds the service's location
		// request.
		shadowOf(list).performItemClick(0);
		assertEquals("Urgent", PreferenceManager.getDefaultSharedPreferences(main).getString("beep_acc", null));
		LocationRequest request = MainActivity.mBeepService.mLocationRequest;
		// Priority and the 20000 ms interval are joined into one string for a single comparison.
		assertEquals(LocationRequest.PRIORITY_HIGH_ACCURACY + " 20000", request.getPriority() + " " + request.getInterval());

		tap(main, "Accuracy");
		list = (ListView) open(AccuracyActivity.class, next(main, AccuracyActivity.class)).findViewById(R.id.listView1);
		// Reopened, the list ticks row 0, the choice saved above.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img).getVisibility());
		shadowOf(list).performItemClick(2);
		// Row 2 moves the running request to balanced power accuracy.
		assertEquals(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, MainActivity.mBeepService.mLocationRequest.getPriority());
	}

	@Test
	public void helpHasThreeFaqTabsWhoseSearchFiltersTheirList() {
		MainActivity main = BeepTestSupport.startMain().get();
		tap(main, "Help");
		HelpnewActivity help = open(HelpnewActivity.class, next(main, HelpnewActivity.class));
		assertEquals(3, ((TabHost) help.findViewById(R.id.tabHost)).getTabWidget().getChildCount());
		// The empty query gives the unfiltered count used later to check that clearing the search
		// restores the list.
		int all = search(help, R.id.searchlr, "", R.id.lr_list);
		// Questions and answers are both searched, ignoring case; an empty search shows all again.
		assertEquals(2, search(help, R.id.searchlr, "BATTERY", R.id.lr_list));
		// Matching groups are shown expanded after filtering.
		assertTrue(((ExpandableListView) help.findViewById(R.id.lr_list)).isGroupExpanded(1));
		assertEquals(all, search(help, R.id.searchlr, "", R.id.lr_list));
		assertEquals(4, search(help, R.id.searchsf, "category", R.id.sf_list));
		assertEquals(1, search(help, R.id.searchtr, "beep time", R.id.tr_list));
	}

	@Test
	public void areaPageSavesFavouritesAndDeletefavFiltersAndDeletesThem() throws Exception {
		BeepTestSupport.startMain();
		AutocompleteActivity area = areaPage();
		JavaScriptInterface page = (JavaScriptInterface) shadowOf(AutocompleteActivity.wv).getJavascriptInterface("Android");
		// The arguments are radius, latitude, longitude, zoom, name and an existing id, where 0
		// asks for a new favourite.
		long home = page.addtofav("300", "12.97", "77.59", "15", "Home", 0);
		// Saving the same place and name again returns the first id; the getfav check below shows
		// radius 500, so that row was updated rather than a new one added.
		assertEquals(home, page.addtofav("500", "12.97", "77.59", "15", "Home", 0));
		long office = page.addtofav("200", "12.93", "77.62", "14", "Office", 0);
		// Passing office's id renames and resizes that row to Work 250.
		assertEquals(office, page.addtofav("250", "12.93", "77.62", "14", "Work", office));
		// An id with no row gives 0 and adds nothing, as the count of 2 below confirms.
		assertEquals(0, page.addtofav("250", "12.93", "77.62", "14", "Gone", 999));
		JSONArray favs = new JSONArray(page.getfav());
		assertEquals("2 Home 500", favs.length() + " " + favs.getJSONObject(0).getString("favname") + " "
				+ favs.getJSONObject(0).getString("radius"));
		JSONObject work = new JSONObject(page.singlefav((int) office));
		assertEquals("Work 250", work.getString("favname") + " " + work.getString("radius"));

		// deletefav starts the delete screen from the area page.
		page.deletefav();
		DeletefavActivity delete = open(DeletefavActivity.class, next(area, DeletefavActivity.class));
		ListView list = (ListView) delete.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		((EditText) delete.findViewById(R.id.inputSearch)).setText("wOR");
		BeepTestSupport.idle();
		assertEquals(1, list.getAdapter().getCount());
		// The click ticks Work, the only row the filter leaves.
		shadowOf(list).performItemClick(0);
		// an empty search shows both again: only Work is ticked, whichever row it lands in
		((EditText) delete.findViewById(R.id.inputSearch)).setText("");
		BeepTestSupport.idle();
		assertEquals(" | off | on", BeepTestSupport.rowText(list));
		// Delete removes the ticked favourite from the list and the database, leaving Home.
		tap(delete, "Delete");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Home", BeepService.datasource.getallfav().get(0).getFavname());
	}

	@Test
	public void databaseManagerRunsSqlFromTheListScreen() {
		BeepTestSupport.startService();
		BeepTestSupport.save(BeepTestSupport.newBeep("Call mum", 1, Beepme.beepmetype_single));
		MainActivity main = main();
		tap(main, "DB");
		AndroidDatabaseManager db = open(AndroidDatabaseManager.class, next(main, AndroidDatabaseManager.class));
		// The status line reports the row count of a successful query.
		assertEquals("Success: 1 row", runSql(db, "select id, title from beepme"));
		// The result table shows a header row of column names, then the data.
		assertEquals(" | id | title | 1 | Call mum", BeepTestSupport.rowText(db.findViewById(R.id.tblQueryResult)));

		// The app title view is found by its text in the list screen's window.
		View title = find(main.getWindow().getDecorView(), main.getString(R.string.app_name));
		shadowOf(main).clearNextStartedActivities();
		// Twenty-nine clicks start nothing, and the thirtieth opens the database manager.
		for (int i = 0; i < 29; i++)
			title.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		title.performClick();
		next(main, AndroidDatabaseManager.class);
	}

	@Test
	public void uncaughtErrorIsSavedWithDeviceDataAndErrorScreenReturnsToList() {
		MainActivity main = BeepTestSupport.startMain().get();
		// Starting the list screen installs ExceptionHandler as the default handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		// What uncaughtException does before it ends the process: save, then open ErrorActivity.
		IllegalStateException crash = new IllegalStateException("boom");
		ExceptionHandler.SaveError(crash);
		String saved = BeepService.datasource.GetALLError().get(0).geterrormessage();
		// The saved text is passed as the failure message so a mismatch shows what was stored.
		assertTrue(saved, saved.contains("IllegalStateException: boom") && saved.contains("Model: ")
				&& saved.contains("SDK: 35"));
		// ErrorActivity reads the stack trace from the "error" extra.
		ErrorActivity error = open(ErrorActivity.class, new Intent(main, ErrorActivity.class)
				.putExtra("error", Log.getStackTraceString(crash)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Close returns to the list screen.
		tap(error, "Close");
		next(error, MainActivity.class);
	}

	@Test
	public void areaPageOpensTheVideo() {
		BeepTestSupport.startMain();
		AutocompleteActivity area = areaPage();
		((JavaScriptInterface) shadowOf(AutocompleteActivity.wv).getJavascriptInterface("Android")).openvideo();
		VideoActivity video = open(VideoActivity.class, next(area, VideoActivity.class));
		// The video screen shows placeholder text rather than a player.
		assertEquals("The tutorial video is not included in this version.",
				((TextView) video.findViewById(R.id.txtVideoPlaceholder)).getText().toString());
		tap(video, "Close");
		// Close finishes the video screen.
		assertTrue(video.isFinishing());
	}

	@Test
	public void versionThreeDatabaseUpgradesToFour() {
		// Version 3 lacks the fav table; oldDatabase adds spotfinder since the version is above 1.
		SQLiteDatabase old = oldDatabase(3, BEEPME_V1 + ", insent, outsent, numspotfinder, deadlinedate, newtask, deadlinedatedone");
		old.execSQL("insert into beepme (title, beeplocortime, beeptype, seton, beeptime, enabled, category, categoryspecific, "
				+ "isdone, insent, outsent, deadlinedate, newtask) values ('Old beep', 1, 'single', '', '07:00 AM', 1, 'none', "
				+ "'', 0, 0, 0, 'not set', 0)");
		old.close();

		BeepTestSupport.startService();
		MainActivity main = main();
		ListView list = (ListView) main.findViewById(R.id.list);
		// The upgraded row renders in the list with its title, status, repeat text, time and
		// switch.
		assertEquals(" | Old beep | Pending | Beep Once | 07:00 AM | on",
				BeepTestSupport.rowText(list.getAdapter().getView(0, null, list)));
		// Saving a favourite works only if the upgrade created the fav table.
		long fav = new JavaScriptInterface(main).addtofav("300", "12.97", "77.59", "15", "Home", 0);
		assertEquals("Home", BeepService.datasource.getSinglefavlocation((int) fav).getFavname());
	}

	// The rules and error paths the jobs rest on.

	@Test
	public void resultScreenNamesUntitledBeepsAndDescribesOutAndDeadlineBeeps() {
		BeepTestSupport.startService();
		Beepme out = placeBeep("", "none");
		// "o" makes this an outgoing location beep, described as moving out of the area.
		out.setBeepINOUT("o");
		BeepTestSupport.save(out);
		Beepme time = BeepTestSupport.newBeep("", 1, Beepme.beepmetype_repeat);
		// The result screen renders this seton value as "Mon, Wed, Fri", as asserted below.
		time.setSeton("246");
		time.setMessage("Stretch");
		BeepTestSupport.save(time);
		main();
		// An untitled location beep is titled "Location reminder".
		assertEquals("Location reminder | You are moving out of MG Road |  Beep Once", texts(notified(out, 0, 0)));
		// Type 1 prefixes the title with "Deadline reached" and leaves the description empty.
		assertEquals("Deadline reached - Location reminder |  |  Beep Once", texts(notified(out, 0, 1)));
		ResultActivity timeResult = notified(time, 0, 0);
		assertEquals("Time beep | Stretch |  Mon, Wed, Fri", texts(timeResult));
		// A time beep offers snooze and hides the web layout.
		assertEquals(View.VISIBLE, timeResult.findViewById(R.id.laysnooze).getVisibility());
		assertEquals(View.GONE, timeResult.findViewById(R.id.lnweb1).getVisibility());
	}

	@Test
	public void foundSpotOfflineGetsTheNativeMapAndTheNoNetworkAlertThenRoutesOnline() throws Exception {
		BeepTestSupport.startService();
		Beepme finder = BeepTestSupport.save(placeBeep("", "atm"));
		int spot = spot(finder, "Cash Point");
		main();
		// Going offline before the notification hides the web view, draws the native marker and
		// raises the alert.
		online(false);
		ResultActivity result = notified(finder, spot, 0);
		assertEquals(View.GONE, result.findViewById(R.id.webView2).getVisibility());
		assertEquals("Cash Point", ResultActivity.objmap.getMarkers().get(0).getTitle());
		assertTrue(ResultActivity.objmap.getPolylines().isEmpty());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Internet is required to show the route"));
		online(true);
		((RadioButton) result.findViewById(R.id.rb_walking)).setChecked(true);
		// Back online, choosing walking draws both routes on the result screen's map.
		assertRoutes(ResultActivity.objmap);
	}

	@Test
	public void databaseManagerShowsTheErrorOfABadOrFailingStatementAndAnEmptyResult() {
		BeepTestSupport.startService();
		AndroidDatabaseManager db = open(AndroidDatabaseManager.class,
				new Intent(RuntimeEnvironment.getApplication(), AndroidDatabaseManager.class));
		// A failing statement's SQLite message is shown in the status line.
		assertTrue(runSql(db, "select * from nothere").contains("no such table: nothere"));
		assertEquals("Success: no rows", runSql(db, "select * from fav"));
		// An empty result leaves the result table with no text.
		assertEquals("", BeepTestSupport.rowText(db.findViewById(R.id.tblQueryResult)));
		Beepme first = BeepTestSupport.save(BeepTestSupport.newBeep("First", 1, Beepme.beepmetype_single));
		Beepme second = BeepTestSupport.save(BeepTestSupport.newBeep("Second", 1, Beepme.beepmetype_single));
		// Moving one beep onto the other's id breaks the primary key, and that error is shown.
		assertTrue(runSql(db, "update beepme set id = " + first.getId() + " where id = " + second.getId())
				.contains("UNIQUE constraint failed"));
	}

	@Test
	public void versionOneDatabaseGetsEveryUpgradeStep() {
		SQLiteDatabase old = oldDatabase(1, BEEPME_V1);
		// Only title and beeplocortime are given; every upgrade step must fill the rest.
		old.execSQL("insert into beepme (title, beeplocortime) values ('Old place', 0)");
		old.close();
		BeepTestSupport.startService();
		// A separate helper reads the upgraded file; the sum of the added numeric columns is 0 and
		// deadlinedate has its default.
		Cursor row = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getData(
				"select title, insent + outsent + numspotfinder + newtask + deadlinedatedone, deadlinedate from beepme").get(0);
		assertEquals("Old place 0 Not Set", row.getString(0) + " " + row.getString(1) + " " + row.getString(2));
		// The first spot in the newly created spotfinder table gets id 1.
		assertEquals(1, spot(BeepService.datasource.getAllBeepmes().get(0), "Cash Point"));
		assertTrue(BeepService.datasource.getallfav().isEmpty());
	}

	// Reset after each test so the service stops treating the result and full map screens as open.
	@After
	public void closeScreens() {
		// The service mirrors each fix to these screens while it takes them as open.
		BeepService.mResult = false;
		BeepService.mFullResult = false;
	}


	/** beepme's columns at version 1, before the spot finder and deadline columns. */
	private static final String BEEPME_V1 = "id integer primary key autoincrement, title, message, messagedata, task, "
			+ "proximity, area, latitude, longitude, category, categoryspecific, entered_on, seton, enabled, zoom, setfrom, "
			+ "beeptype, beeplocortime, beepsnooze, beeptime, beepcurlocorspecific, beepinout, beepamiin, BeepSentToServer, "
			+ "userid, snoozemessage, ringtonename, ringtoneurl, isdone, repeatbeepcleared";

	/** beepme.db as an old version left it (column types left out): onUpgrade adds spotfinder at 2, fav at 4. */
	private static SQLiteDatabase oldDatabase(int version, String beepme) {
		// The file sits where the app's helper opens beepme.db, so the service finds this old
		// version.
		File file = RuntimeEnvironment.getApplication().getDatabasePath("beepme.db");
		// The databases directory may not exist yet in a fresh test application.
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Shared text for each table's autoincrement key column.
		String key = " integer primary key autoincrement, ";
		db.execSQL("create table beepme (" + beepme + ")");
		db.execSQL("create table beepme_sent (id" + key + "beepid, latitude, longitude, entered_on, beeptype, "
				+ "timebeep_time, seton, BeepSentToServer, userid, issnoozed)");
		db.execSQL("create table user (userid" + key + "beepid, beepcode, num_of_devices, country, city, entered_on, "
				+ "last_sync, last_sync_all, premium)");
		db.execSQL("create table user_device (user_device_id" + key + "userid, regid, deviceinfo, entered_on, "
				+ "num_of_beeps, is_active, emailaddress, mobilenumber, deviceid, last_sync)");
		db.execSQL("create table snooze (snoozeid" + key + "beepid, snoozetime, curtime, status, title, message, "
				+ "entered_on, ringtoneurl)");
		db.execSQL("create table deleted_beeps (beepid)");
		db.execSQL("create table error_t (error_id" + key + "errormessage)");
		// spotfinder exists only from version 2 on, so version 1 leaves it for onUpgrade to
		// create.
		if (version > 1)
			db.execSQL("create table spotfinder (id" + key + "beepid, lat, lng, placeid, done, dist, name)");
		// The stored version tells the helper which upgrade steps to run on open.
		db.setVersion(version);
		return db;
	}

	/** A location beep around MG Road, Bengaluru; category "none" or a spot finder's code. */
	private static Beepme placeBeep(String title, String category) {
		Beepme beep = BeepTestSupport.newBeep(title, 0, Beepme.beepmetype_single);
		beep.setArea("MG Road");
		beep.setLatitude("12.9716");
		beep.setLongitude("77.5946");
		beep.setCategory(category);
		return beep;
	}

	/** A spot of the finder as the Places search stores it, 200 m north-east of the area. */
	private static int spot(Beepme finder, String name) {
		CatLocData spot = new CatLocData();
		spot.setbeepid((int) finder.getId());
		spot.setName(name);
		spot.setLat("12.9735");
		spot.setLng("77.5960");
		// The place id is set to the name, giving each spot a distinct value.
		spot.setPlaceid(name);
		return (int) BeepService.datasource.createSpotfinder(spot);
	}

	private static int openDatabases() {
		// SQLiteDatabase.getActiveDatabases is not public, so it is called by reflection to count
		// open connections.
		return ReflectionHelpers.<java.util.List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size();
	}

	private static MainActivity main() {
		return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start and resume; idle then runs what those posted to the main
		// looper.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		BeepTestSupport.idle();
		return activity;
	}

	/**
	 * Posts the beep's notification with the service's arguments (a found spot's id and position,
	 * type 1 for a deadline) near the area, and opens what a tap on it opens.
	 */
	private static ResultActivity notified(Beepme beep, int spot, int type) {
		// The service's current position is set just beside the area before the notification is
		// built.
		BeepService.curLat = 12.972;
		BeepService.curLongi = 77.595;
		Context app = RuntimeEnvironment.getApplication();
		// Spot 0 sends empty coordinates and true as the flag; a spot id sends the spot's
		// coordinates and false.
		Common.SendNotification("", "", (int) beep.getId(), app, "", spot, spot == 0 ? "" : "12.9735",
				spot == 0 ? "" : "77.5960", spot == 0, type);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return open(ResultActivity.class,
				shadowOf(shadowOf(manager).getNotification((int) beep.getId()).contentIntent).getSavedIntent());
	}

	/** The area page, opened with the extras the create screen sends. */
	private static AutocompleteActivity areaPage() {
		return open(AutocompleteActivity.class, new Intent(RuntimeEnvironment.getApplication(), AutocompleteActivity.class)
				.putExtra("mymode", "I").putExtra("sel_days", "").putExtra("BeepCurLocORSpecific", "s")
				.putExtra("BeepINOUT", "i"));
	}

	private NetworkInfo network;

	private void online(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info is captured on the first call so later calls with true restore that
		// same info.
		if (network == null)
			network = manager.getActiveNetworkInfo();
		// A null active network makes the app see no connection.
		shadowOf(manager).setActiveNetworkInfo(on ? network : null);
	}

	/** Waits for the directions: the stand-in gives two routes (alternatives) along the street grid. */
	private static void assertRoutes(GoogleMap map) throws InterruptedException {
		// Polls up to 500 times with 20 ms sleeps, about 10 seconds, idling each time so queued
		// results reach the map.
		for (int i = 0; i < 500 && map.getPolylines().size() < 2; i++) {
			Thread.sleep(20);
			BeepTestSupport.idle();
		}
		assertEquals(2, map.getPolylines().size());
	}

	/** Types the query into a help tab's search and gives the number of questions its list shows. */
	private static int search(Activity help, int search, String query, int list) {
		((SearchView) help.findViewById(search)).setQuery(query, false);
		// Each group of the expandable list is one question, so the group count is the number of
		// questions shown.
		return ((ExpandableListView) help.findViewById(list)).getExpandableListAdapter().getGroupCount();
	}

	private static String runSql(AndroidDatabaseManager db, String sql) {
		((EditText) db.findViewById(R.id.txtQuery)).setText(sql);
		tap(db, "Run");
		// The status line holds either the success message or the SQLite error text.
		return ((TextView) db.findViewById(R.id.txtQueryStatus)).getText().toString();
	}

	/** Title, description and days of the result screen. */
	private static String texts(Activity result) {
		return ((TextView) result.findViewById(R.id.txtTitle)).getText() + " | "
				+ ((TextView) result.findViewById(R.id.txtDesc)).getText() + " | "
				+ ((TextView) result.findViewById(R.id.txtdays)).getText();
	}

	/** The activity the screen started last, which must be of the given class. */
	private static Intent next(Activity from, Class<?> type) {
		// Each call takes one started intent off the shadow's queue, so repeated calls check
		// starts in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent is reported as not started; a different class names the intent that was
		// started instead.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			fail(type.getSimpleName() + " not started but " + intent);
		return intent;
	}

	private static void tap(Activity activity, String text) {
		find(activity.getWindow().getDecorView(), text).performClick();
		// Idling runs what the click posted before the caller checks the result.
		BeepTestSupport.idle();
	}

	private static View find(View view, String text) {
		// Searches depth-first and returns the first TextView whose text equals the given text
		// exactly.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		// No match gives null, so tap fails on a missing label.
		return null;
	}
}
