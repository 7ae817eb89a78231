/*
 * Restarts NotificationService whenever this receiver's broadcast arrives, with no check of the
 * intent's action.
 */
package com.zalrenia.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives NotificationService's repeating alarm and starts the service again, so that saved
// notifications are still shown after the game's process has ended.
public class BootServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the service is already running, startService only hands it another start command; it
		// does not create a second instance.
		context.startService(new Intent(context, NotificationService.class));
	}
}
