package com.valdalia.beepme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mapsweb.MapsWebServer;

/**
 * Does the host's part for the tests, as the Launcher does for the program: the permission, the
 * bound BeepService and the maps web services stand-in. BeepService keeps static state that
 * outlives a test, so each start clears it first.
 */
final class BeepTestSupport {

	private BeepTestSupport() {
	}

	static void resetStatics() {
		if (BeepService.datasource != null) {
			BeepService.datasource.close();
		}
		BeepService.values = null;
		BeepService.datasource = null;
		BeepService.snozoebeeps = null;
		BeepService.doneBeepID_Time = null;
		BeepService.doneBeepID_Time_Repeat = null;
		BeepService.doneBeepID_Location = null;
		BeepService.doneBeepID_Location_Repeat = null;
		BeepService.hasDeviceRestarted_executed = false;
		BeepService.listeningtolocation = false;
		BeepService.stopListeningCheck_FROm_TimeBeepReciever = false;
		BeepService.act = null;
		BeepService.curLat = 0;
		BeepService.curLongi = 0;
		MainActivity.mydataid = null;
		MainActivity.location = null;
		MainActivity.mycount = 0;
		FragmentCreateActivity.beepid = 0;
		FragmentCreateActivity.context = null;
	}

	/** Builds BeepService and registers its binder for bindService, as the host does. */
	static BeepService startService() {
		resetStatics();
		MapsWebServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION");
		BeepService service = Robolectric.buildService(BeepService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BeepService.class), service.onBind(null));
		return service;
	}

	/** The program's start: the service, then MainActivity bound to it. */
	static ActivityController<MainActivity> startMain() {
		startService();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A beep with the values the create screen gives a new one. */
	static Beepme newBeep(String title, int locortime, String beeptype) {
		Beepme beep = new Beepme();
		beep.setTitle(title);
		beep.setMessage("");
		beep.setMessageData("");
		beep.setTask("Reminder");
		beep.setProximity("200");
		beep.setArea("");
		beep.setLatitude("0");
		beep.setLongitude("0");
		beep.setCategory("none");
		beep.setCategorySpecific("");
		beep.setentered_on("");
		beep.setSeton("");
		beep.setEnabled(true);
		beep.setZoom("15");
		beep.setsetfrom("");
		beep.setbeeptype(beeptype);
		beep.setBeepLOCORTIME(locortime);
		beep.setBeepSnooze("5 Minutes");
		beep.setBeepTime("");
		beep.setBeepCurLocORSpecific("s");
		beep.setBeepINOUT("i");
		beep.setBeepAMIIN("0");
		beep.setBeepSentToServer(0);
		beep.setuserid(Beepme.MYUSERID);
		beep.setsnoozemessage("");
		beep.setringtone_name("");
		beep.setringtone_url("");
		beep.setdeadlinedate("not set");
		beep.setnewtask(0);
		return beep;
	}

	/** Stores a beep as the create screen does: the row, then the service's list. */
	static Beepme save(Beepme beep) {
		beep.setId(BeepService.datasource.createBeepme(beep));
		if (BeepService.values != null) {
			BeepService.values.add(beep);
		}
		return beep;
	}

	/** The shown texts of a list row, and its switch as on/off, each after " | ". */
	static String rowText(View view) {
		StringBuilder row = new StringBuilder();
		describe(view, row);
		return row.toString();
	}

	private static void describe(View view, StringBuilder row) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof CompoundButton) {
			row.append(" | ").append(((CompoundButton) view).isChecked() ? "on" : "off");
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				row.append(" | ").append(text);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), row);
			}
		}
	}
}
