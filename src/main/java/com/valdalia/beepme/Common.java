package com.valdalia.beepme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers shared by the screens, the service and the receivers: notifications, alarms,
 * the spot finder categories, day names, connectivity checks and their alerts, and the small
 * int preferences.
 */
public class Common {

	/**
	 * The spot finder categories: stored code (the beepme category column), label (what the
	 * screens show and CategoryActivity lists) and the Places type the search requests and map
	 * pages use. A reminder without a category stores "none".
	 */
	static final String[][] Categories = {
			{ "atm", "ATM", "atm" },
			{ "bank", "Bank", "bank" },
			{ "restaurant", "Restaurant", "restaurant" },
			{ "cafe", "Cafe", "cafe" },
			{ "shopping_mall", "Shopping Mall", "shopping_mall" },
			{ "supermarket", "Supermarket", "supermarket" },
			{ "hospital", "Hospital", "hospital" },
			{ "pharmacy", "Pharmacy", "pharmacy" },
			{ "gas_station", "Petrol Pump", "gas_station" } };

	static final String NO_CATEGORY = "none";

	static final String CHANNEL_PREFIX = "beepme_";

	/**
	 * The label shown for a stored category code: "" for no category ("" or "none"). A code that
	 * is not in the table is returned as it is.
	 */
	public static String GetCategoryFromCat(String cat) {
		return categoryColumn(cat, 1);
	}

	/** A column of the table row of a stored category code; "" for no category. */
	private static String categoryColumn(String cat, int column) {
		if (cat == null)
			return "";
		String code = cat.trim();
		if (code.equals("") || code.toLowerCase().equals(NO_CATEGORY))
			return "";
		for (String[] row : Categories) {
			if (row[0].equalsIgnoreCase(code))
				return row[column];
		}
		return code;
	}

	/**
	 * The stored code for a category label, as the create screens save it. "None", "" and any
	 * text that is no category (a label or a code from the table) give "none".
	 */
	public static String GetCatFromCategory(String category) {
		if (category == null)
			return NO_CATEGORY;
		String label = category.trim();
		for (String[] row : Categories) {
			if (row[1].equalsIgnoreCase(label) || row[0].equalsIgnoreCase(label))
				return row[0];
		}
		return NO_CATEGORY;
	}

	/**
	 * The Places type for a stored category code, used in the nearby search URLs and the map
	 * pages. No category gives "". A code that is not in the table is returned as it is.
	 */
	public static String GetCommonCat(String cat) {
		return categoryColumn(cat, 2);
	}

	/**
	 * Short day name for a stored day number, 1 being Sunday: 1 gives "Sun", 7 gives "Sat". Any
	 * other number gives "".
	 */
	public static String getDaysfromValue(int day) {
		switch (day) {
		case 1: return "Sun";
		case 2: return "Mon";
		case 3: return "Tue";
		case 4: return "Wed";
		case 5: return "Thu";
		case 6: return "Fri";
		case 7: return "Sat";
		default: return "";
		}
	}

	/**
	 * Full day name for a stored day number, 1 being Sunday: 1 gives "Sunday", 7 gives
	 * "Saturday". Any other number gives "".
	 */
	public static String GetDayFromInt(int day) {
		switch (day) {
		case 1: return "Sunday";
		case 2: return "Monday";
		case 3: return "Tuesday";
		case 4: return "Wednesday";
		case 5: return "Thursday";
		case 6: return "Friday";
		case 7: return "Saturday";
		default: return "";
		}
	}

	/**
	 * Posts the notification of a beep. Its id is the beep id, so a newer notification of the
	 * same beep replaces the older one and BeepService.MyAlarm can cancel it. The tone is
	 * ringtoneurl, or the default notification tone when it is empty. A tap opens ResultActivity
	 * with "beempid", "spotid" (0 unless it is a found spot), "lat" and "lng" (the spot, or the
	 * current position when they come empty) and "deadline" 1 when type is 1. With snooze true
	 * the notification carries a Snooze action that broadcasts "beempid" to the Snooze receiver.
	 */
	public static void SendNotification(String title, String message, int beepid, Context context,
			String ringtoneurl, int spotid, String lat, String lng, boolean snooze, int type) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		NotificationManager mNotificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Uri tone;
		if (ringtoneurl == null || ringtoneurl.trim().equals(""))
			tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		else
			tone = Uri.parse(ringtoneurl.trim());

		// From API 26 the sound belongs to the channel, so each tone gets a channel of its own.
		String channelId = CHANNEL_PREFIX + (tone == null ? "silent" : Integer.toHexString(tone.toString().hashCode()));
		if (Build.VERSION.SDK_INT >= 26) {
			if (mNotificationManager.getNotificationChannel(channelId) == null) {
				NotificationChannel channel = new NotificationChannel(channelId, "Beeps",
						NotificationManager.IMPORTANCE_HIGH);
				channel.setDescription("Location and time reminders");
				channel.enableVibration(true);
				channel.enableLights(true);
				AudioAttributes attributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build();
				channel.setSound(tone, attributes);
				mNotificationManager.createNotificationChannel(channel);
			}
		}

		// ResultActivity parses lat and lng, so a beep that is not a found spot sends the
		// current position, as MainActivity's View Map does.
		String sendlat = lat;
		String sendlng = lng;
		if (sendlat == null || sendlat.trim().equals(""))
			sendlat = String.valueOf(BeepService.curLat);
		if (sendlng == null || sendlng.trim().equals(""))
			sendlng = String.valueOf(BeepService.curLongi);

		Intent resultIntent = new Intent(appContext, ResultActivity.class);
		resultIntent.putExtra("beempid", beepid);
		resultIntent.putExtra("spotid", spotid);
		resultIntent.putExtra("lat", sendlat);
		resultIntent.putExtra("lng", sendlng);
		if (type == 1)
			resultIntent.putExtra("deadline", 1);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// One PendingIntent per beep: the request code keeps the beeps apart, and
		// FLAG_UPDATE_CURRENT gives the newest notification of a beep its own extras.
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, beepid, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());

		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
				.setWhen(System.currentTimeMillis());
		if (tone != null)
			builder.setSound(tone);

		if (snooze) {
			Intent snoozeIntent = new Intent(appContext, Snooze.class);
			snoozeIntent.putExtra("beempid", beepid);
			PendingIntent snoozePending = PendingIntent.getBroadcast(appContext, beepid, snoozeIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
			builder.addAction(android.R.drawable.ic_lock_idle_alarm, "Snooze", snoozePending);
		}

		mNotificationManager.notify(beepid, builder.build());
	}

	/**
	 * Arms an exact wake-up alarm at millis whose broadcast reaches TimeBeepReciever with
	 * "beepid", "snoozeid" and "typeofalarm" ("t" time beep, "d" deadline, "s" snooze). Setting
	 * again with the same beepid and snoozeid replaces that alarm; a snooze (its own snoozeid)
	 * never replaces the beep's own alarm (snoozeid 0).
	 */
	public static void SetAlarm(Context context, long millis, int beepid, int snoozeid, String typeofalarm) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Intent intent = alarmIntent(appContext, beepid, snoozeid);
		intent.putExtra("beepid", beepid);
		intent.putExtra("snoozeid", snoozeid);
		intent.putExtra("typeofalarm", typeofalarm);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, beepid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());

		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
			// Without the exact alarm permission setExact throws; the alarm then comes as near
			// the time as the system allows.
			alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
		} else if (Build.VERSION.SDK_INT >= 23) {
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
		} else if (Build.VERSION.SDK_INT >= 19) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
		}
	}

	/**
	 * Cancels the alarm that SetAlarm armed with these beepid and snoozeid.
	 */
	public static void CancelAlarm(Context context, int beepid, int snoozeid) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Intent intent = alarmIntent(appContext, beepid, snoozeid);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, beepid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

	/**
	 * The alarm broadcast without its extras. The data names the (beepid, snoozeid) pair, so
	 * PendingIntents of different pairs never match one another.
	 */
	private static Intent alarmIntent(Context context, int beepid, int snoozeid) {
		Intent intent = new Intent(context, TimeBeepReciever.class);
		intent.setData(Uri.parse("beepme://alarm/" + beepid + "/" + snoozeid));
		return intent;
	}

	private static int immutableFlag() {
		return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
	}

	/**
	 * Arms the next alarm of a time beep at its time (after dropping the one it may have), the
	 * same way the create screen does.
	 */
	public static void SendTimeNotification(Beepme beep, Context context) {
		CancelAlarm(context, (int) beep.getId(), 0);
		String beeptime = beep.getBeepTime();
		if (beeptime == null || beeptime.trim().equals(""))
			return;
		FragmentCreateActivity.setAlarmfortimebeep(context, beep, beeptime, "t");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * True when the GPS provider is enabled.
	 */
	public static boolean hasGPS(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return false;
		try {
			return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Asks to turn GPS on; Yes opens the location settings.
	 */
	public static void buildAlertMessageNoGps(final Activity activity, Context context) {
		if (activity == null || activity.isFinishing())
			return;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Your GPS seems to be disabled. Location beeps need GPS, do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public static void buildAlertMessageNoNetwork(Activity activity, Context context) {
		showOkAlert(activity, "No Internet connection",
				"Internet is required to choose the area of a beep. Please connect to the Internet and try again.");
	}

	public static void buildAlertMessageNoNetworkDirection(Activity activity, Context context) {
		showOkAlert(activity, "No Internet connection",
				"Internet is required to show the route. Please connect to the Internet and try again.");
	}

	private static void showOkAlert(Activity activity, String title, String message) {
		if (activity == null || activity.isFinishing())
			return;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Stores an int in the app's default preferences.
	 */
	public static void StoreInSharedPreferences(String key, int value, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * An int from the app's default preferences, 0 when it was never stored.
	 */
	public static int getValueFromSharedPreferencesInt(String key, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(key, 0);
	}

	/**
	 * Sends an HTTP POST with an empty body to url and returns the response text, or "" when the
	 * request fails or the server answers with an error.
	 */
	public static String performPostCall_Withoutparams(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(JSONParser.TIMEOUT);
			conn.setConnectTimeout(JSONParser.TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// No parameters: the body is empty, which sends Content-Length 0.
			conn.getOutputStream().close();

			int responseCode = conn.getResponseCode();
			if (responseCode < 200 || responseCode >= 300)
				return "";

			StringBuilder response = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			try {
				String line;
				boolean first = true;
				while ((line = br.readLine()) != null) {
					if (!first)
						response.append('\n');
					response.append(line);
					first = false;
				}
			} finally {
				br.close();
			}
			return response.toString();
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
