/*
 * Runs BeepService under Robolectric with the Joda clock fixed at NOW, then arms and fires alarms
 * through the shadow AlarmManager and feeds GPS fixes through the shadow LocationManager. Each
 * test checks the notifications, the beepme_sent rows and the stored flags that result. start()
 * fixes the clock and waits for the service's first timer tick, and listen() has the service
 * register for locations before any fix() is sent. fire() runs the first armed alarm of a type and
 * idles the main looper. shown(), alarms() and sent() turn platform and database state into short
 * strings that the asserts compare. Because every test fixes the clock, the @After method puts the
 * system clock back.
 */
package com.valdalia.beepme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J8-J12: beeps firing by alarm, timer and location, snooze, and the restart after a reboot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostPassThrough.class, ShadowTabSpecPassThrough.class})
public class FiringTest {

	/** The clock of the tests: Wednesday (stored day 4) 11/06/2025 10:00:20. */
	static final DateTime NOW = new DateTime(2025, 6, 11, 10, 0, 20);

	@Test
	public void timeBeepAlarmRunsItsActionNotifiesAndEndsTheOnceBeep() throws Exception {
		BeepService service = start();
		Beepme beep = BeepTestSupport.newBeep("Water plants", 1, Beepme.beepmetype_single);
		// 10:01 AM is still ahead of NOW (10:00:20), so the alarm is armed for today.
		beep.setBeepTime("10:01 AM");
		// From the asserts below, task 6 puts the ringer into vibrate mode and adds its own line
		// to the notification text.
		beep.setnewtask(6);
		beep.setringtone_url("content://media/internal/audio/media/7");
		BeepTestSupport.save(beep);
		Common.SendTimeNotification(beep, service);
		// A time alarm carries snooze id 0.
		assertEquals(Arrays.asList("t " + beep.getId() + "/0 11/06/2025 10:01 AM"), alarms());

		fire("t");

		// The task's result comes before the "Time beep for" line in the text.
		assertEquals("Water plants | Switched to vibration mode.\nTime beep for 10:01 AM", shown(beep));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		Notification n = shadowOf(nm()).getNotification((int) beep.getId());
		// The ringtone is checked on the notification channel's sound, not on the notification.
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), nm().getNotificationChannel(n.getChannelId()).getSound());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ResultActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(beep.getId(), tap.getIntExtra("beempid", 0));
		assertEquals("Snooze", n.actions[0].title);
		// The firing itself runs at the fixed NOW of 10:00:20, not at 10:01. For a once beep the
		// seton column holds that second: NOW millis / 1000.
		assertEquals("time " + NOW.getMillis() / 1000 + ";", sent(beep));
		assertEquals(1, BeepService.datasource.getSinfleBeepme((int) beep.getId()).getis_done());
		// Both the stored row and the in-memory BeepService.values copy are marked done. Index 0
		// works because this beep is the only one.
		assertEquals(1, BeepService.values.get(0).getis_done());
	}

	@Test
	public void outBeepFiresOnLeavingAfterBeingInside() throws Exception {
		BeepService service = start();
		Beepme beep = BeepTestSupport.save(place("Lock the door", "o", 48.8584, 2.2945));
		listen(service);

		// A fix right at the spot records the state "1" (inside) without notifying, because an out
		// beep only fires on leaving.
		fix(48.8584, 2.2945, 10);
		assertEquals("1", BeepService.datasource.getSinfleBeepme((int) beep.getId()).getBeepAMIIN());
		assertNull(shown(beep));

		// 0.01 degrees of latitude is about 1.1 km north, well past the 200 + 100 m ring.
		fix(48.8684, 2.2945, 10);
		assertEquals("Lock the door | You are moving out of Home", shown(beep));
		assertEquals("loc " + NOW.getMillis() / 1000 + ";", sent(beep));
		Beepme stored = BeepService.datasource.getSinfleBeepme((int) beep.getId());
		// "2" marks that the user has left, and the once beep ends.
		assertEquals("2", stored.getBeepAMIIN());
		assertEquals(1, stored.getis_done());
	}

	@Test
	public void spotFinderAnnouncesItsStartEachSpotNearbyAndItsFinish() throws Exception {
		BeepService service = start();
		// The title is empty. Category "atm" makes the titles read "ATM".
		Beepme beep = place("", "i", 51.5007, -0.1246);
		beep.setCategory("atm");
		beep.setArea("Old town");
		beep.setProximity("500");
		beep.setMessage("2 ATM found!");
		beep.setNumSpotfinder(2);
		BeepTestSupport.save(beep);
		// The message is written by this separate update call after the save.
		BeepService.datasource.updateBeepme_Message(beep);
		// The spots sit on the beep's longitude, about 50 m and 300 m north of its centre.
		spot(beep, "Cash Point A", 51.50115);
		spot(beep, "Cash Point B", 51.5034);
		listen(service);

		// This fix is 0.00225 degrees south, about 250 m, inside the 500 m proximity. It starts
		// the finder.
		fix(51.49845, -0.1246, 10);
		assertEquals("Spot finder started for ATM | You are in Old town\n2 ATM found!", shown(beep));
		// is_done holds -1 while the finder runs.
		assertEquals(-1, BeepService.datasource.getSinfleBeepme((int) beep.getId()).getis_done());
		fix(51.50115, -0.1246, 10);
		assertEquals("Found Cash Point A near you. | Spot finder for ATM", shown(beep));
		fix(51.5034, -0.1246, 10);
		assertEquals("Found Cash Point B near you. | Spot finder for ATM", shown(beep));
		// This fix is 0.02 degrees, about 2.2 km, out of the area, so the finder finishes.
		fix(51.5207, -0.1246, 10);
		assertEquals("Spot finder finished for ATM | You are moving out of Old town", shown(beep));
		assertEquals(1, BeepService.datasource.getSinfleBeepme((int) beep.getId()).getis_done());
		// Finishing marks every stored spot as done too.
		for (CatLocData spot : BeepService.datasource.getSpotfinder_simple((int) beep.getId())) {
			assertEquals(1, spot.getdone());
		}
	}

	@Test
	public void snoozeActionStoresTheSnoozeAndTheBeepFiresAgainAfterItsMinutes() throws Exception {
		BeepService service = start();
		Beepme beep = BeepTestSupport.newBeep("Take pills", 1, Beepme.beepmetype_single);
		beep.setBeepTime("10:01 AM");
		// Parsed as a 10-minute snooze.
		beep.setBeepSnooze("10 Minutes");
		BeepTestSupport.save(beep);
		Common.SendTimeNotification(beep, service);
		fire("t");

		// actions[0] is the Snooze action. Sending its PendingIntent does what a tap on it would
		// do.
		shadowOf(nm()).getNotification((int) beep.getId()).actions[0].actionIntent.send();
		BeepTestSupport.idle();

		assertEquals("Beep Snoozed!", ShadowToast.getTextOfLatestToast());
		// Snoozing removes the notification.
		assertNull(shown(beep));
		assertEquals("time " + NOW.getMillis() / 1000 + " snoozed;", sent(beep));
		// The snooze runs from the fixed firing time, not the beep time: 10:00:20 + 10 minutes
		// gives 10:10, with the seconds dropped.
		assertEquals("11/06/2025 10:10 AM", BeepService.datasource.getallbeepsnooze().get(0).getSnoozetime());
		int snoozeid = BeepService.datasource.getallbeepsnooze().get(0).getSnoozeid();
		// A snooze alarm has type "s" and carries the snooze row's id.
		assertEquals(Arrays.asList("s " + beep.getId() + "/" + snoozeid + " 11/06/2025 10:10 AM"), alarms());

		fire("s");
		assertEquals("Take pills | Beep snoozed since 10 Minutes", shown(beep));
		// Firing the snooze deletes its row.
		assertTrue(BeepService.datasource.getallbeepsnooze().isEmpty());
	}

	@Test
	public void bootCompletedRestartsTheServiceWhichReArmsPendingBeepsAndSnoozes() throws Exception {
		start();
		Beepme once = BeepTestSupport.newBeep("Lunch", 1, Beepme.beepmetype_single);
		once.setBeepTime("12:00 PM");
		BeepTestSupport.save(once);
		Beepme repeat = BeepTestSupport.newBeep("Gym", 1, Beepme.beepmetype_repeat);
		// Stored days run from 2 for Monday, so "26" is Monday and Friday. 07:30 has already
		// passed on Wednesday, so the next one is Friday 13/06.
		repeat.setSeton("26");
		repeat.setBeepTime("07:30 AM");
		BeepTestSupport.save(repeat);
		Beepme place = place("Post office", "i", 48.0, 2.0);
		// A location beep with a deadline is armed as a "d" alarm.
		place.setdeadlinedate("06:00 PM");
		BeepTestSupport.save(place);
		Beepme done = BeepTestSupport.newBeep("Old", 1, Beepme.beepmetype_single);
		done.setBeepTime("11:00 AM");
		// A done beep gets no alarm: only four are expected, and none is for it.
		done.setis_done(1);
		BeepTestSupport.save(done);
		BeepSnooze snooze = new BeepSnooze();
		snooze.setBeepid(once.getId());
		snooze.setSnoozetime("11/06/2025 10:10 AM");
		int snoozeid = (int) BeepService.datasource.createBeepSnoosze(snooze);

		BeepService service = start(); // the process after the reboot: statics from the database
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		BeepTestSupport.idle();
		// Robolectric only records the service start, so the test passes the recorded intent to
		// onStartCommand itself.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(BeepService.class.getName(), started.getComponent().getClassName());
		service.onStartCommand(started, 0, 1);

		// alarms() sorts by text, so "d" comes before "s" and "t" whatever the order of arming.
		assertEquals(Arrays.asList("d " + place.getId() + "/0 11/06/2025 06:00 PM",
				"s " + once.getId() + "/" + snoozeid + " 11/06/2025 10:10 AM",
				"t " + once.getId() + "/0 11/06/2025 12:00 PM",
				"t " + repeat.getId() + "/0 13/06/2025 07:30 AM"), alarms());

		// A sticky restart in the same process: the old timer stops, the database opens again.
		service.onDestroy();
		// onDestroy shuts down the timer's executor.
		assertTrue(service.scheduler.isShutdown());
		// A null intent is the shape of a sticky restart.
		Robolectric.buildService(BeepService.class).create().get().onStartCommand(null, 0, 2);
		// The four rows can be read, so the database works again after onDestroy.
		assertEquals(4, BeepService.datasource.getAllBeepmes().size());
	}

	@Test
	public void repeatBeepFiresOncePerDayAndIsReArmedForItsNextDay() throws Exception {
		BeepService service = start();
		Beepme beep = BeepTestSupport.newBeep("", 1, Beepme.beepmetype_repeat);
		// Monday and Wednesday. Today is Wednesday, stored day 4.
		beep.setSeton("24");
		beep.setBeepTime("10:01 AM");
		BeepTestSupport.save(beep);
		Common.SendTimeNotification(beep, service);

		fire("t");
		// An empty title shows as "Beep Me!", and a repeat names its day in the text.
		assertEquals("Beep Me! | Time beep for Wednesday 10:01 AM", shown(beep));
		// The key "<id>_<day>" records that today's firing is done.
		assertTrue(BeepService.doneBeepID_Time_Repeat.contains(beep.getId() + "_4"));
		// A repeat beep stays not done, so it can fire on later days.
		assertEquals(0, BeepService.datasource.getSinfleBeepme((int) beep.getId()).getis_done());
		// It is re-armed for the next listed day, Monday 16/06.
		assertEquals(Arrays.asList("t " + beep.getId() + "/0 16/06/2025 10:01 AM"), alarms());

		nm().cancelAll();
		// A second firing on the same day neither notifies nor adds a row. For a repeat, seton
		// holds the day number, so one "time 4;" row is expected.
		fire("t");
		assertNull(shown(beep));
		assertEquals("time 4;", sent(beep));
		assertEquals(Arrays.asList("t " + beep.getId() + "/0 16/06/2025 10:01 AM"), alarms());
	}

	@Test
	public void alarmsOfADoneDisabledOrDeletedBeepDoNothing() throws Exception {
		BeepService service = start();
		Beepme done = BeepTestSupport.newBeep("Done", 1, Beepme.beepmetype_single);
		done.setBeepTime("10:01 AM");
		BeepTestSupport.save(done);
		Beepme disabled = BeepTestSupport.newBeep("Off", 1, Beepme.beepmetype_single);
		disabled.setBeepTime("10:01 AM");
		disabled.setEnabled(false);
		BeepTestSupport.save(disabled);
		// Only the first beep is armed here. Its firing below marks it done.
		Common.SendTimeNotification(done, service);
		fire("t");
		nm().cancelAll();

		// Id 99 has no row at all.
		for (long id : new long[] {done.getId(), disabled.getId(), 99}) {
			// Each id gets a "t" alarm at NOW with snooze id 0, fired at once.
			Common.SetAlarm(service, NOW.getMillis(), (int) id, 0, "t");
			fire("t");
		}
		assertEquals(0, shadowOf(nm()).size());
		assertEquals("time " + NOW.getMillis() / 1000 + ";", sent(done));
		// A disabled beep writes no sent row.
		assertEquals("", sent(disabled));
	}

	@Test
	public void timerTickFiresTheTimeBeepsAndSnoozesOfThisMinute() throws Exception {
		BeepService service = start();
		// With the clock at 09:50, firing the stretch beep stores a snooze for 09:50 + 10 minutes
		// = 10:00.
		DateTimeUtils.setCurrentMillisFixed(NOW.minusMinutes(10).getMillis()); // no tick matches 09:50
		Beepme stretch = BeepTestSupport.newBeep("Stretch", 1, Beepme.beepmetype_single);
		stretch.setBeepTime("09:40 AM");
		stretch.setBeepSnooze("10 Minutes");
		BeepTestSupport.save(stretch);
		BeepService.MyAlarm((int) stretch.getId(), service);
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		// WiFi starts on so that task 2 switching it off can be seen.
		wifi.setWifiEnabled(true);
		Beepme backup = BeepTestSupport.newBeep("Backup", 1, Beepme.beepmetype_single);
		backup.setBeepTime("10:00 AM");
		backup.setnewtask(2);
		BeepTestSupport.save(backup);

		DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
		// The tick at 10:00:20 matches the 10:00 minute, both for the backup beep and for the
		// stretch snooze.
		service.TimerBeep();
		// The tick's work finishes off the test thread. This polls up to 100 times 50 ms until
		// backup has a row and the snooze table is empty.
		for (int i = 0; i < 100 && (sent(backup).isEmpty() || !BeepService.datasource.getallbeepsnooze().isEmpty()); i++) {
			Thread.sleep(50);
		}
		assertEquals("Backup | WiFi turned off.\nTime beep for 10:00 AM", shown(backup));
		assertFalse(wifi.isWifiEnabled());
		// A timer firing records the start of the minute (10:00:00), unlike an alarm firing, which
		// records NOW with its seconds.
		assertEquals("time " + NOW.withSecondOfMinute(0).getMillis() / 1000 + ";", sent(backup));
		assertEquals("Stretch | Beep snoozed since 10 Minutes", shown(stretch));
	}

	@Test
	public void inBeepFiresOnceOnAnAccurateFixWithinProximityPlus100m() throws Exception {
		BeepService service = start();
		Beepme in = place("Pick up parcel", "i", 48.8584, 2.2945);
		in.setMessage("Parcel shop");
		BeepTestSupport.save(in);
		Beepme out = BeepTestSupport.save(place("Never there", "o", 48.9, 2.2945));
		listen(service);

		// 0.00315 degrees north is about 350 m.
		fix(48.86155, 2.2945, 10); // 350 m: outside 200 + 100 m
		// 0.00225 degrees is about 250 m, inside the ring, but an accuracy of 150 m is too coarse
		// to count.
		fix(48.86065, 2.2945, 150); // 250 m, but not accurate
		assertNull(shown(in));
		fix(48.86065, 2.2945, 10);
		assertEquals("Pick up parcel | Parcel shop", shown(in));
		// A second fix inside does not fire again: one sent row stays.
		fix(48.8584, 2.2945, 10);
		assertEquals(1, sent(in).split(";").length);
		assertNull(shown(out));
		// The out beep is about 4.6 km away. It is never inside, so its state stays "0" and it
		// never fires.
		assertEquals("0", BeepService.datasource.getSinfleBeepme((int) out.getId()).getBeepAMIIN());
	}

	@Test
	public void deadlineReachedFirstBeepsOncePerDayAndEndsTheDay() throws Exception {
		BeepService service = start();
		Beepme beep = place("Meet Sam", "i", 48.8584, 2.2945);
		beep.setbeeptype(Beepme.beepmetype_repeat);
		// Wednesday and Friday. The deadline is today at 10:01, and the next one is Friday 13/06.
		beep.setSeton("46");
		beep.setdeadlinedate("10:01 AM");
		BeepTestSupport.save(beep);
		listen(service);
		FragmentCreateActivity.setAlarmfortimebeep(app(), beep, "10:01 AM", "d");

		fire("d");
		assertEquals("Deadline reached | Meet Sam", shown(beep));
		Notification n = shadowOf(nm()).getNotification((int) beep.getId());
		// The tap intent flags the deadline with the extra "deadline" = 1.
		assertEquals(1, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("deadline", 0));
		assertEquals(Arrays.asList("d " + beep.getId() + "/0 13/06/2025 10:01 AM"), alarms());

		nm().cancelAll();
		// A second deadline firing and an arrival inside on the same day notify nothing. Only the
		// one "loc 4;" row (day 4) stays.
		fire("d");
		fix(48.8584, 2.2945, 10);
		assertNull(shown(beep));
		assertEquals("loc 4;", sent(beep));
	}

	@After
	public void systemClock() {
		// Every test fixes the Joda clock, so it goes back to the system clock here.
		DateTimeUtils.setCurrentMillisSystem();
	}

	/** The service, once its timer's first tick has checked whether to listen to locations. */
	private static BeepService start() throws InterruptedException {
		DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
		BeepService service = BeepTestSupport.startService();
		// The timer's first tick sets checkmidnight. This waits for it for up to 100 times 20 ms,
		// then returns anyway.
		for (int i = 0; i < 100 && !BeepService.checkmidnight; i++) {
			Thread.sleep(20);
		}
		return service;
	}

	/** Location updates start for the new location beeps, as the create screen has them. */
	private static void listen(BeepService service) {
		service.CheckIfStopListenToLocation();
		// Idling runs the work that the location registration posted to the main looper.
		BeepTestSupport.idle();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NotificationManager nm() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static AlarmManager am() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	/** A location reminder at a specific place, 200 m, in the area "Home". */
	private static Beepme place(String title, String inout, double lat, double lng) {
		// Category 0, as for the location beeps in these tests. Callers then change the fields
		// they need.
		Beepme beep = BeepTestSupport.newBeep(title, 0, Beepme.beepmetype_single);
		beep.setBeepINOUT(inout);
		beep.setArea("Home");
		beep.setLatitude(String.valueOf(lat));
		beep.setLongitude(String.valueOf(lng));
		return beep;
	}

	private static void spot(Beepme beep, String name, double lat) {
		CatLocData spot = new CatLocData();
		spot.setbeepid((int) beep.getId());
		spot.setName(name);
		spot.setLat(String.valueOf(lat));
		// Only the latitude differs from the beep's centre, which keeps the distances simple to
		// work out.
		spot.setLng(beep.getLongitude());
		// The name doubles as the place id, so every spot has its own id.
		spot.setPlaceid(name);
		BeepService.datasource.createSpotfinder(spot);
	}

	/** A GPS fix fed to the platform LocationManager. */
	private static void fix(double lat, double lng, float accuracy) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(accuracy);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The idle delivers the fix to the registered listeners on the main looper.
		BeepTestSupport.idle();
	}

	/** The beep's notification as "title | text", null when none shows. */
	private static String shown(Beepme beep) {
		// Notifications are posted under the beep id cast to int.
		Notification n = shadowOf(nm()).getNotification((int) beep.getId());
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
				+ n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** The armed alarms as "type beepid/snoozeid time", sorted. */
	private static List<String> alarms() {
		List<String> list = new ArrayList<String>();
		for (ScheduledAlarm alarm : shadowOf(am()).getScheduledAlarms()) {
			// The armed PendingIntent's saved intent holds the extras. A missing extra shows as
			// -1.
			Intent i = shadowOf(alarm.operation).getSavedIntent();
			list.add(i.getStringExtra("typeofalarm") + " " + i.getIntExtra("beepid", -1) + "/"
					+ i.getIntExtra("snoozeid", -1) + " " + new DateTime(alarm.triggerAtTime).toString("dd/MM/yyyy hh:mm a"));
		}
		// Sorting makes the list independent of the order of arming.
		Collections.sort(list);
		return list;
	}

	/** Fires the armed alarm of the type, as the system would at its time. */
	private static void fire(String type) {
		// Only the first alarm of the type fires. With none armed, the call fails with an
		// AssertionError.
		for (ScheduledAlarm alarm : shadowOf(am()).getScheduledAlarms()) {
			if (type.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("typeofalarm"))) {
				shadowOf(am()).fireAlarm(alarm);
				BeepTestSupport.idle();
				return;
			}
		}
		throw new AssertionError("no " + type + " alarm");
	}

	/** The beepme_sent rows of a beep as "beeptype seton[ snoozed];". */
	private static String sent(Beepme beep) {
		// A helper of its own reads beepme_sent straight from the database and is closed
		// afterwards.
		SQLiteDatabase db = new MySQLiteHelper(app()).getReadableDatabase();
		Cursor c = db.rawQuery("select beeptype, seton, issnoozed from beepme_sent where beepid = " + beep.getId(), null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			// seton is read as a long because it can hold epoch seconds.
			rows.append(c.getString(0)).append(' ').append(c.getLong(1)).append(c.getInt(2) > 0 ? " snoozed;" : ";");
		}
		c.close();
		db.close();
		return rows.toString();
	}
}
