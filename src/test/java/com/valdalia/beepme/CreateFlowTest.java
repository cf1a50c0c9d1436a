/*
 * Robolectric tests that drive the create screens as a user would and then check what the app
 * stored and scheduled. Each test starts BeepService and MainActivity through BeepTestSupport,
 * which clears BeepService's static state first, so nothing from an earlier test carries in. Each
 * next screen is built by open from the intent the previous screen started. A finished child's
 * result is handed back with giveBack, and checks read BeepService.datasource, the service's list,
 * toasts, dialogs and the next scheduled alarm. The TabHost shadows in the config let the tabs of
 * CreatetypeActivity run as they do on a device.
 */
package com.valdalia.beepme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** J4-J7: the create screens, from the list's + button to the saved beep. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostPassThrough.class, ShadowTabSpecPassThrough.class})
public class CreateFlowTest {

	@Test
	public void plusButtonOpensTypeChooserAndTabs() {
		MainActivity main = BeepTestSupport.startMain().get();
		main.findViewById(R.id.btnCreate).performClick();
		// Position 0 of the type chooser gives the location tabs, and position 1 gives the time
		// form. The assertions show this: the current tab is "Location Reminder" here, and
		// getBeepLOCORTIME is 1 for a beep made from position 1.
		CreatetypeActivity tabs = pickType(main, 0);
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		assertEquals(2, host.getTabWidget().getChildCount());
		assertEquals("Location Reminder", host.getCurrentTabTag());
		// form idles the main looper first, so the current tab's fragment is attached before its
		// view is read.
		View v = form(tabs).getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.lyinout).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.lnCat).getVisibility());
	}

	@Test
	public void timeBeepIsSavedWithItsChoicesAndArmed() {
		MainActivity main = BeepTestSupport.startMain().get();
		main.findViewById(R.id.btnCreate).performClick();
		CreatetypeActivity tabs = pickType(main, 1);
		View v = form(tabs).getView();
		((EditText) v.findViewById(R.id.edittexttitle)).setText("Gym");
		((Spinner) v.findViewById(R.id.spnnewtask)).setSelection(1);
		((Spinner) v.findViewById(R.id.spnBeepon)).setSelection(1);
		BeepTestSupport.idle();
		v.findViewById(R.id.txtdays).performClick();
		// open drains the queue of started activities up to the first intent for the class.
		// Screens must therefore be opened in the order the code started them.
		DaysActivity days = open(tabs, DaysActivity.class);
		ListView list = (ListView) days.findViewById(R.id.listView1);
		// performItemClick is given the row's own view with position and id equal. The rows exist
		// because setup has already laid the list out.
		for (int day : new int[] {0, 2, 4, 6}) {
			list.performItemClick(list.getChildAt(day), day, day);
		}
		days.findViewById(R.id.btnSave).performClick();
		// Robolectric does not deliver a finished activity's result by itself. giveBack does it
		// here and fails if the days screen did not finish on save.
		giveBack(tabs, days);
		assertEquals("Mo, We, Fr", ((TextView) v.findViewById(R.id.txtdays)).getText().toString());
		v.findViewById(R.id.txttime).performClick();
		// The time field shows a TimePickerDialog. Setting 21:05 and pressing the positive button
		// is what later reads back as "9:05 PM".
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(21, 5);
		ok(time);
		v.findViewById(R.id.txtsnooze).performClick();
		SnoozeActivity snooze = open(tabs, SnoozeActivity.class);
		ListView choices = (ListView) snooze.findViewById(R.id.list);
		// Snooze row 2 is the one saved as "15 Minutes" in the assertion below.
		choices.performItemClick(choices.getChildAt(2), 2, 2);
		giveBack(tabs, snooze);
		v.findViewById(R.id.txtTone).performClick();
		// The tone field starts the system ringtone picker. No picker runs in the test, so its
		// answer is given directly with receiveResult.
		Intent picker = shadowOf(tabs).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = Settings.System.DEFAULT_ALARM_ALERT_URI;
		// Registers a 1000 ms clip for the tone's data source, as ShadowMediaPlayer needs for any
		// source a MediaPlayer is given.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tabs, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(tabs).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		v.findViewById(R.id.btnSave).performClick();

		List<Beepme> rows = BeepService.datasource.getAllBeepmes();
		assertEquals(1, rows.size());
		Beepme beep = rows.get(0);
		// The joined fields are title, LOCORTIME, type, seton, time, snooze and newtask. For
		// example, the spnnewtask selection of 1 is stored as newtask 1, and 21:05 is stored as
		// "9:05 PM".
		assertEquals("Gym|1|repeat|246|9:05 PM|15 Minutes|1", beep.getTitle() + "|" + beep.getBeepLOCORTIME()
				+ "|" + beep.getbeeptype() + "|" + beep.getSeton() + "|" + beep.getBeepTime() + "|"
				+ beep.getBeepSnooze() + "|" + beep.getnewtask());
		assertEquals(tone.toString(), beep.getringtone_url());
		// The saved time beep must own the next scheduled alarm, and that alarm's type must be
		// "t".
		assertAlarm(beep, "t");
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void locationReminderTakesItsAreaFromTheMapPages() {
		MainActivity main = BeepTestSupport.startMain().get();
		main.findViewById(R.id.btnCreate).performClick();
		CreatetypeActivity tabs = pickType(main, 0);
		View v = form(tabs).getView();
		((EditText) v.findViewById(R.id.edittexttitle)).setText("Leaving work");
		((RadioButton) v.findViewById(R.id.radOut)).setChecked(true);
		v.findViewById(R.id.txtselarea).performClick();
		AutocompleteActivity area = open(tabs, AutocompleteActivity.class);
		WebView page = (WebView) area.findViewById(R.id.webView1);
		// Setvalues is called here as the page's script would call it: radius 300, latitude,
		// longitude, place name and the flag "1".
		assertEquals("file:///android_asset/map2_revised.html", shadowOf(page).getLastLoadedUrl());
		((JavaScriptInterface) shadowOf(page).getJavascriptInterface("Android"))
				.Setvalues("300", "12.9716", "77.5946", "MG Road", "1");
		area.findViewById(R.id.btnviewinmap).performClick();
		WebmapActivity map = open(area, WebmapActivity.class);
		WebView mapPage = (WebView) map.findViewById(R.id.webView1);
		// The radius reaches the map URL as "300.0", so it passes through a floating-point value
		// on the way.
		assertTrue(shadowOf(mapPage).getLastLoadedUrl().contains("lat=12.9716&longi=77.5946&rad=300.0"));
		((JavaScriptInterface) shadowOf(mapPage).getJavascriptInterface("Android"))
				.Getvalues("450", "12.9716", "77.5946", "16", "MG Road");
		// A finished page whose URL holds "success-url" is what closes WebmapActivity, as the next
		// line asserts.
		shadowOf(mapPage).getWebViewClient().onPageFinished(mapPage, "file:///android_asset/map2.html?success-url=1");
		assertTrue(map.isFinishing());
		area.findViewById(R.id.btnSave).performClick();
		giveBack(tabs, area);
		assertEquals("MG Road", ((TextView) v.findViewById(R.id.txtselarea)).getText().toString());
		v.findViewById(R.id.txtdeadline).performClick();
		TimePickerDialog deadline = (TimePickerDialog) ShadowDialog.getLatestDialog();
		deadline.updateTime(23, 59);
		ok(deadline);
		v.findViewById(R.id.btnSave).performClick();

		Beepme beep = BeepService.datasource.getAllBeepmes().get(0);
		// Proximity 450 and zoom 16 come from the map page's Getvalues, which replaces the area
		// page's 300. "o" comes from radOut, "s" marks a chosen location, and the 23:59 deadline
		// is stored as "11:59 PM".
		assertEquals("Leaving work|0|MG Road|12.9716,77.5946|450|16|s|o|11:59 PM",
				beep.getTitle() + "|" + beep.getBeepLOCORTIME() + "|" + beep.getArea() + "|" + beep.getLatitude() + ","
						+ beep.getLongitude() + "|" + beep.getProximity() + "|" + beep.getZoom() + "|"
						+ beep.getBeepCurLocORSpecific() + "|" + beep.getBeepINOUT() + "|" + beep.getdeadlinedate());
		// A deadline beep's next alarm carries the type "d" rather than "t".
		assertAlarm(beep, "d");
		assertEquals("Beep Created!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void spotFinderStoresTheSpotsThePlacesSearchFinds() throws InterruptedException {
		MainActivity main = BeepTestSupport.startMain().get();
		main.findViewById(R.id.btnCreate).performClick();
		CreatetypeActivity tabs = pickType(main, 0);
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		// Tab 1 of the location kind is the spot finder form, which needs a category.
		host.getTabWidget().getChildTabViewAt(1).performClick();
		View v = form(tabs).getView();
		v.findViewById(R.id.txtselcategory).performClick();
		CategoryActivity category = open(tabs, CategoryActivity.class);
		ListView labels = (ListView) category.findViewById(R.id.listCategory);
		// Category row 2 is saved as "restaurant" in the check below.
		labels.performItemClick(labels.getChildAt(2), 2, 2);
		giveBack(tabs, category);
		v.findViewById(R.id.txtselarea).performClick();
		AutocompleteActivity area = open(tabs, AutocompleteActivity.class);
		WebView page = (WebView) area.findViewById(R.id.webView1);
		((JavaScriptInterface) shadowOf(page).getJavascriptInterface("Android"))
				.Setvalues("900", "12.9716", "77.5946", "MG Road", "1");
		area.findViewById(R.id.btnSave).performClick();
		giveBack(tabs, area);
		v.findViewById(R.id.btnSave).performClick();
		ListView list = (ListView) main.findViewById(R.id.list);
		// Right after saving, the new row shows "Finding" while the places search runs off the
		// main thread.
		assertTrue(BeepTestSupport.rowText(list.getAdapter().getView(0, null, list)).contains("| Finding |"));

		Beepme kept = BeepService.values.get(0);
		// Polls up to 300 times at 100 ms each, so for at most 30 seconds. Each round idles the
		// main looper so posted results reach the kept beep. The loop stops once the message ends
		// in "found!".
		for (int i = 0; i < 300 && !kept.getMessage().endsWith("found!"); i++) {
			Thread.sleep(100);
			BeepTestSupport.idle();
		}
		Beepme beep = BeepService.datasource.getSinfleBeepme((int) kept.getId());
		// The count of 24 must agree in four places: the stored row's message, its spot finder
		// count, the stored spot rows and the service's in-memory beep.
		assertEquals("restaurant|24 Restaurant found!|24", beep.getCategory() + "|" + beep.getMessage() + "|" + beep.getNumSpotfinder());
		assertEquals(24, BeepService.datasource.getSpotfinder_simple((int) beep.getId()).size());
		assertEquals(24, kept.getNumSpotfinder());
		assertTrue(BeepTestSupport.rowText(list.getAdapter().getView(0, null, list))
				.startsWith(" | Spot finder for Restaurant | Pending | "));
	}

	@Test
	public void locationFormsNeedGpsAnAreaAndForSpotsACategory() {
		MainActivity main = BeepTestSupport.startMain().get();
		main.findViewById(R.id.btnCreate).performClick();
		CreatetypeActivity tabs = pickType(main, 0);
		View v = form(tabs).getView();
		LocationManager gps = (LocationManager) tabs.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, save stops at an alert naming GPS. With GPS back on, save gets past that
		// check and fails next on the missing area.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		v.findViewById(R.id.btnSave).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("GPS"));
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		v.findViewById(R.id.btnSave).performClick();
		assertEquals("Location for Beep is required!", ShadowToast.getTextOfLatestToast());

		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(1).performClick();
		v = form(tabs).getView();
		((RadioButton) v.findViewById(R.id.radio1)).setChecked(true);
		v.findViewById(R.id.btnSave).performClick();
		// Each failed save leaves the table empty and the screen open.
		assertEquals("Category for Beep is required!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, BeepService.datasource.getAllBeepmes().size());
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void areaPageWantsAChosenPlace() {
		MainActivity main = BeepTestSupport.startMain().get();
		main.findViewById(R.id.btnCreate).performClick();
		form(pickType(main, 0)).getView().findViewById(R.id.txtselarea).performClick();
		// This screen is built with its own controller so the test can later pause and resume it.
		ActivityController<AutocompleteActivity> screen = Robolectric.buildActivity(AutocompleteActivity.class,
				started(main, AutocompleteActivity.class)).setup();
		AutocompleteActivity area = screen.get();
		area.findViewById(R.id.btnSave).performClick();
		assertEquals("Enter Area to Proceed", ShadowToast.getTextOfLatestToast());
		// the page reports a typed name without a place; a WebView's bridge hands fresh strings
		WebView page = (WebView) area.findViewById(R.id.webView1);
		((JavaScriptInterface) shadowOf(page).getJavascriptInterface("Android"))
				.Setvalues("500", new String(""), new String(""), "MG", "0");
		area.findViewById(R.id.btnSave).performClick();
		// A typed name with the flag "0" and no coordinates is refused, and the screen stays open.
		assertEquals("Please select a location from the list", ShadowToast.getTextOfLatestToast());
		assertFalse(area.isFinishing());
		// After a pause and resume, the last page loaded is still the area page.
		screen.pause().resume();
		assertEquals("file:///android_asset/map2_revised.html", shadowOf(page).getLastLoadedUrl());

		// its map with no place and no fix to wait for: the default place, with the category
		LocationManager locations = (LocationManager) area.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		area.findViewById(R.id.btnviewinmap).performClick();
		WebView map = (WebView) open(area, WebmapActivity.class).findViewById(R.id.webView1);
		assertTrue(shadowOf(map).getLastLoadedUrl().contains("map2.html?lat=-34.397&longi=150.644&cat="));
	}

	@Test
	public void editingKeepsTheBeepsIdAndRearmsIt() {
		BeepTestSupport.startService();
		Beepme old = BeepTestSupport.newBeep("Pay rent", 1, Beepme.beepmetype_single);
		// Beeps saved straight through the data source and the service's list before MainActivity
		// is built show in the list on its first layout.
		old.setBeepTime("08:00 AM");
		BeepTestSupport.save(old);
		BeepTestSupport.save(BeepTestSupport.newBeep("Other", 1, Beepme.beepmetype_single));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();
		ListView list = (ListView) main.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		BeepTestSupport.idle();
		// Item 0 of the row's dialog starts CreatetypeActivity with the tapped beep loaded, as the
		// title check shows.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		CreatetypeActivity tabs = open(main, CreatetypeActivity.class);
		View v = form(tabs).getView();
		assertEquals("Pay rent", ((EditText) v.findViewById(R.id.edittexttitle)).getText().toString());
		((Spinner) v.findViewById(R.id.spnBeepon)).setSelection(2);
		BeepTestSupport.idle();
		v.findViewById(R.id.txtdays).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		int year = LocalDate.now().getYear() + 1;
		// Next year keeps the date in the future for any day the test runs. Month 0 is January, so
		// the stored seton reads "15/1/" followed by that year.
		date.updateDate(year, 0, 15);
		ok(date);
		v.findViewById(R.id.btnSave).performClick();

		assertEquals("Beep Updated!", ShadowToast.getTextOfLatestToast());
		// Still two rows, and the edited one is read back under its old id, so the save updated
		// the row rather than adding a new one.
		assertEquals(2, BeepService.datasource.getAllBeepmes().size());
		Beepme beep = BeepService.datasource.getSinfleBeepme((int) old.getId());
		assertEquals("date|15/1/" + year, beep.getbeeptype() + "|" + beep.getSeton().trim());
		assertAlarm(beep, "t");
	}

	// ---- helpers

	private static void ok(AlertDialog dialog) {
		// Idling after the click lets work posted by the dialog's listener run before the test
		// goes on.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BeepTestSupport.idle();
	}

	private static void assertAlarm(Beepme beep, String type) {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// getNextScheduledAlarm gives the alarm due first, so the beep checked must be the one due
		// soonest.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// The default of -1 makes a missing "beepid" extra fail the check.
		assertEquals(beep.getId(), fired.getIntExtra("beepid", -1));
		assertEquals(type, fired.getStringExtra("typeofalarm"));
	}

	/** Hands the finished screen's result back to the form, as the system does. */
	private static void giveBack(CreatetypeActivity tabs, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(tabs).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		BeepTestSupport.idle();
	}

	/** The + button's chooser, then the tapped type's tabs. */
	private static CreatetypeActivity pickType(MainActivity main, int position) {
		BeeptypeActivity chooser = open(main, BeeptypeActivity.class);
		ListView types = (ListView) chooser.findViewById(R.id.listView1);
		// The adapter makes a fresh view for the position, which is passed in as the tapped row.
		types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
		return open(chooser, CreatetypeActivity.class);
	}

	private static FragmentCreateActivity form(CreatetypeActivity tabs) {
		BeepTestSupport.idle();
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		// Each tab's fragment is added under its tab's tag, so the current tab's tag finds the
		// shown form.
		return (FragmentCreateActivity) tabs.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
	}

	private static Intent started(Activity from, Class<?> cls) {
		Intent intent;
		// Each call removes one intent from the queue, so intents for other classes before the
		// match are dropped. Asking twice for the same start throws.
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		// setup takes the activity through create, start and resume with its starting intent, and
		// the idle then runs what those steps posted.
		T activity = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
		BeepTestSupport.idle();
		return activity;
	}
}
