/*
 * On receiving a broadcast, reads the int extra "beempid" and passes it with the context to
 * BeepService.MyAlarm.
 */
package com.valdalia.beepme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Snooze extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
	    int id = bundle.getInt("beempid");
	    BeepService.MyAlarm(id,context);
	}

}
