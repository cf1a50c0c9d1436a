package com.valdalia.beepme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts BeepService after a reboot. The extra restarted "1" makes onStartCommand re-arm the
 * alarms of pending beeps and snoozes, which a reboot clears.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent service = new Intent(context, BeepService.class);
			service.putExtra("restarted", "1");
			context.startService(service);
		}
	}

}
