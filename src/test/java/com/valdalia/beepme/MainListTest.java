/*
 * Builds MainActivity under Robolectric over beeps saved through a started BeepService, idles the
 * main looper, then checks list rows, switches, dialogs and started intents through shadows.
 * rowSwitch and openRowMenu act on the visible child views of R.id.list, so the rows they use must
 * be laid out. findIntro walks the decor view tree for the highlight overlay. awaitPlacesSearches
 * waits for the AsyncTask serial queue, then idles so that the results reach the screen.
 */
package com.valdalia.beepme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TabHost;

import com.google.android.gms.ads.AdView;

import co.mobiwise.materialintro.view.MaterialIntroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J1-J3, J19: the list screen, its switches, its row menu and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostPassThrough.class, ShadowTabSpecPassThrough.class})
public class MainListTest {

	@Test
	public void startListsBeepsAndOpensTheIntroOnFirstLaunch() {
		BeepTestSupport.startService();
		Beepme time = BeepTestSupport.newBeep("Call mum", 1, Beepme.beepmetype_repeat);
		// Shown as "Mon, Wed, Fri".
		time.setSeton("246");
		time.setBeepTime("09:30 AM");
		BeepTestSupport.save(time);
		// A location beep with an empty title shows as "Location reminder".
		Beepme place = BeepTestSupport.newBeep("", 0, Beepme.beepmetype_single);
		place.setBeepINOUT("o");
		BeepTestSupport.save(place);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();

		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(" | Call mum | Pending | Mon, Wed, Fri | 09:30 AM | on",
				BeepTestSupport.rowText(list.getAdapter().getView(0, null, list)));
		assertEquals(" | Location reminder | Pending | Beep Once | Out Beep | on",
				BeepTestSupport.rowText(list.getAdapter().getView(1, null, list)));
		// Nothing has stored "showedintro" yet, so the first launch starts DefaultIntro.
		assertEquals(DefaultIntro.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(((AdView) main.findViewById(R.id.adView)).getLastAdRequest());
		// The service is bound and holds this activity.
		assertTrue(MainActivity.mBeepService != null && BeepService.act == main);

		// A beep deleted behind the list's back, as the database manager may, gives an empty row.
		BeepService.datasource.executedb("delete from beepme where id = " + time.getId());
		assertNotNull(list.getAdapter().getView(0, null, list));
	}

	@Test
	public void laterLaunchHighlightsTheCreateButtonWhichOpensTheTypeChooser() {
		// "showedintro" = 1 skips the intro activity.
		Common.StoreInSharedPreferences("showedintro", 1, RuntimeEnvironment.getApplication());
		MainActivity main = BeepTestSupport.startMain().get();
		// Advances the looper a second so that the delayed highlight appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		MaterialIntroView intro = findIntro(main.getWindow().getDecorView());
		assertNotNull(intro);
		intro.performClick();
		BeepTestSupport.idle();

		assertEquals(BeeptypeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(findIntro(main.getWindow().getDecorView()));
	}

	@Test
	public void gpsOffWithAnEnabledLocationBeepShowsThePrompt() {
		BeepTestSupport.startService();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is off while an enabled location beep exists, which is what brings up the prompt.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		BeepTestSupport.save(BeepTestSupport.newBeep("Shop", 0, Beepme.beepmetype_single));

		Robolectric.buildActivity(MainActivity.class).setup();
		BeepTestSupport.idle();

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("GPS seems to be disabled"));
	}

	@Test
	public void deniedPermissionShowsTheExplanation() {
		// With the statics cleared, no service is running for the activity to bind.
		BeepTestSupport.resetStatics();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();
		assertFalse(MainActivity.mBeepService != null && BeepService.act == main);

		// Request code 123 with a denied fine-location grant.
		main.onRequestPermissionsResult(123, new String[] { "android.permission.ACCESS_FINE_LOCATION" },
				new int[] { PackageManager.PERMISSION_DENIED });

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Permissions are required"));
	}

	@Test
	public void switchingATimeBeepOnArmsItsOwnAlarm() {
		BeepTestSupport.startService();
		Beepme time = BeepTestSupport.newBeep("Standup", 1, Beepme.beepmetype_single);
		time.setBeepTime("11:45 PM");
		// Saved off, so the click below switches it on.
		time.setEnabled(false);
		BeepTestSupport.save(time);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();
		// The create screen leaves the id of the last beep it saved behind.
		FragmentCreateActivity.beepid = 999;

		rowSwitch(main, 0).performClick();

		assertTrue(BeepService.datasource.getSinfleBeepme((int) time.getId()).getEnabled());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		Intent armed = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(time.getId(), armed.getIntExtra("beepid", -1));
		assertEquals("t", armed.getStringExtra("typeofalarm"));
	}

	@Test
	public void switchingASpotFinderOffStopsLocationUpdatesAndOnStoresEachPlaceOnce() throws InterruptedException {
		BeepTestSupport.startService();
		Beepme finder = BeepTestSupport.newBeep("", 0, Beepme.beepmetype_single);
		finder.setLatitude("12.9716");
		finder.setLongitude("77.5946");
		// A 1000 m search for "atm" places around the given point.
		finder.setProximity("1000");
		finder.setCategory("atm");
		BeepTestSupport.save(finder);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();
		// Saving the finder queues its Places searches and starts location updates.
		new SetBeepMe(main).CreateUpdateBeep(finder);
		awaitPlacesSearches();
		assertTrue(BeepService.listeningtolocation);

		// Switching it off disables the beep and stops listening.
		rowSwitch(main, 0).performClick();
		BeepTestSupport.idle();

		assertFalse(BeepService.datasource.getSinfleBeepme((int) finder.getId()).getEnabled());
		assertFalse(BeepService.listeningtolocation);

		// Switching it back on runs the searches again.
		rowSwitch(main, 0).performClick();
		awaitPlacesSearches();

		Set<String> places = new HashSet<String>();
		for (CatLocData spot : BeepService.datasource.getSpotfinder_simple((int) finder.getId()))
			assertTrue(places.add(spot.getPlaceid()));
		assertEquals(3, places.size());
		// The message counts the stored places.
		assertEquals("3 ATM found!", BeepService.datasource.getSinfleBeepme((int) finder.getId()).getMessage());
	}

	@Test
	public void rowMenuOffersViewMapForLocationBeepsAndDeletes() {
		BeepTestSupport.startService();
		Beepme time = BeepTestSupport.newBeep("Standup", 1, Beepme.beepmetype_single);
		time.setBeepTime("11:45 PM");
		BeepTestSupport.save(time);
		Beepme place = BeepTestSupport.save(BeepTestSupport.newBeep("Shop", 0, Beepme.beepmetype_single));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();

		// A time beep's menu has three items. A location beep adds "View Map" at index 3.
		assertEquals(3, openRowMenu(main, 0).getListView().getAdapter().getCount());
		AlertDialog menu = openRowMenu(main, 1);
		assertEquals("View Map", menu.getListView().getAdapter().getItem(3).toString());
		shadowOf(menu).clickOnItem(3);
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(FullMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(place.getId(), map.getIntExtra("beempid", -1));

		// Item 1 deletes the beep.
		shadowOf(openRowMenu(main, 1)).clickOnItem(1);

		assertNull(BeepService.datasource.getSinfleBeepme((int) place.getId()));
		// The delete removes the beep from the database, from BeepService.values and from the
		// adapter.
		assertEquals(1, BeepService.values.size());
		assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void rowMenuEditOpensTheCreateTabsOfTheBeep() {
		BeepTestSupport.startService();
		Beepme finder = BeepTestSupport.newBeep("", 0, Beepme.beepmetype_single);
		finder.setCategory("atm");
		BeepTestSupport.save(finder);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();
		// Clears the intro start so that the next started activity is the edit screen.
		shadowOf(main).getNextStartedActivity();

		shadowOf(openRowMenu(main, 0)).clickOnItem(0);

		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(CreatetypeActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("E", edit.getStringExtra("MODE"));
		// A beep with a category opens in edit mode "E" on tab type "f", the Spot Finder tab.
		assertEquals("f", edit.getStringExtra("tabtype"));
		assertEquals(String.valueOf(finder.getId()), edit.getStringExtra("beepid"));
		TabHost host = (TabHost) Robolectric.buildActivity(CreatetypeActivity.class, edit).setup().get()
				.findViewById(android.R.id.tabhost);
		assertEquals("Spot Finder", host.getCurrentTabTag());
	}

	@Test
	public void shareSendsTheShareText() {
		MainActivity main = BeepTestSupport.startMain().get();
		// Clears the intro start before the share intent is read.
		shadowOf(main).getNextStartedActivity();

		main.OpenMenu(null);

		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Waits for the Places searches started so far: AsyncTask runs them one after another. */
	private static void awaitPlacesSearches() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks in order, so this latch only counts down after the
		// searches queued earlier have ended.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// The idle runs the searches' results, which are posted to the main looper.
		BeepTestSupport.idle();
	}

	private static Switch rowSwitch(MainActivity main, int row) {
		ListView list = (ListView) main.findViewById(R.id.list);
		// getChildAt counts only laid-out children, so row must be on screen.
		return (Switch) list.getChildAt(row).findViewById(R.id.mySwitch);
	}

	private static AlertDialog openRowMenu(MainActivity main, int row) {
		ListView list = (ListView) main.findViewById(R.id.list);
		// Both the position and the id are the row index.
		list.performItemClick(list.getChildAt(row), row, row);
		BeepTestSupport.idle();
		// The dialog shown last is the row menu.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	// Depth-first search that returns the first overlay found, or null when none is attached.
	private static MaterialIntroView findIntro(View view) {
		if (view instanceof MaterialIntroView) {
			return (MaterialIntroView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MaterialIntroView found = findIntro(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
