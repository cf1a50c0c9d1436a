package com.valdalia.beepme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J4-J7: the create screens, from the list's + button to the saved beep. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostPassThrough.class, ShadowTabSpecPassThrough.class})
public class CreateFlowTest {

	@Test
	public void plusButtonOpensTypeChooserAndTabs() {
		MainActivity main = BeepTestSupport.startMain().get();
		main.findViewById(R.id.btnCreate).performClick();
		CreatetypeActivity tabs = pickType(main, 0);
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		assertEquals(2, host.getTabWidget().getChildCount());
		assertEquals("Location Reminder", host.getCurrentTabTag());
		assertNotNull(form(tabs));
	}

	// ---- helpers

	/** The + button's chooser, then the tapped type's tabs. */
	private static CreatetypeActivity pickType(MainActivity main, int position) {
		BeeptypeActivity chooser = open(main, BeeptypeActivity.class);
		ListView types = (ListView) chooser.findViewById(R.id.listView1);
		types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
		return open(chooser, CreatetypeActivity.class);
	}

	private static FragmentCreateActivity form(CreatetypeActivity tabs) {
		BeepTestSupport.idle();
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		return (FragmentCreateActivity) tabs.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
	}

	private static Intent started(Activity from, Class<?> cls) {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
		BeepTestSupport.idle();
		return activity;
	}
}
