package com.valdalia.beepme;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Date;

/**
 * Asks for a store rating once the app has been used for a while. MainActivity calls onStart and
 * then showRateDialogIfNeeded on every launch. The dialog shows when at least INSTALL_DAYS days
 * have passed since the first counted launch and the app has been launched LAUNCH_TIMES times.
 * "Rate now" opens the store page; it and "No, thanks" stop the asking for good. "Later" starts
 * the count again from the next launch.
 */
public class RateThisApp {

	static final int INSTALL_DAYS = 7;
	static final int LAUNCH_TIMES = 10;

	static final String PREF_NAME = "RateThisApp";
	static final String KEY_INSTALL_DATE = "rta_install_date";
	static final String KEY_LAUNCH_TIMES = "rta_launch_times";
	static final String KEY_OPT_OUT = "rta_opt_out";

	private static final long ONE_DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * Counts this launch. The first counted launch also stores the date the waiting starts from.
	 */
	public static void onStart(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
			editor.putLong(KEY_INSTALL_DATE, new Date().getTime());
		}
		int launchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
		editor.putInt(KEY_LAUNCH_TIMES, launchTimes + 1);
		editor.commit();
	}

	/**
	 * Shows the rate dialog when it is due. Returns true when it was shown. context must be an
	 * activity, since the dialog needs a window.
	 */
	public static boolean showRateDialogIfNeeded(final Context context) {
		if (shouldShowRateDialog(context)) {
			showRateDialog(context);
			return true;
		}
		return false;
	}

	private static boolean shouldShowRateDialog(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (pref.getBoolean(KEY_OPT_OUT, false)) {
			return false;
		}
		if (pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES) {
			return false;
		}
		long installDate = pref.getLong(KEY_INSTALL_DATE, 0);
		if (installDate == 0) {
			return false;
		}
		return new Date().getTime() - installDate >= INSTALL_DAYS * ONE_DAY_IN_MILLIS;
	}

	private static void showRateDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate BeepMe!")
				.setMessage("If you enjoy using BeepMe!, please take a moment to rate it. Thanks for your support!")
				.setCancelable(false)
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setOptOut(context, true);
						openStorePage(context);
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearCounts(context);
						dialog.dismiss();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setOptOut(context, true);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Opens the app's page in the store app, or on the store's web site when no store app is
	 * installed.
	 */
	private static void openStorePage(Context context) {
		String appPackage = context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent web = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
			web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(web);
			} catch (ActivityNotFoundException e2) {
				// no app can open a web page either; nothing more to do
			}
		}
	}

	/**
	 * "Later": the waiting starts again from the next launch, both for days and for launches.
	 */
	private static void clearCounts(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_INSTALL_DATE);
		editor.remove(KEY_LAUNCH_TIMES);
		editor.commit();
	}

	private static void setOptOut(Context context, boolean optOut) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_OPT_OUT, optOut);
		editor.commit();
	}
}
