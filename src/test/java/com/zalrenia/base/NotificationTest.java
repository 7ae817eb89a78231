/*
 * Checks local notifications end to end. The engine adds or removes entries through HpBaseNative;
 * NotificationService saves them as one string under "data" in the "Notice" preferences and posts
 * each one when it falls due. A repeating entry is saved again with a later time. A new service
 * restores what was saved, and its alarm starts the service again through a broadcast. Each test
 * starts the service with the intent that the activity itself sent.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

public class NotificationTest extends GameTestBase {
	/**
	 * The intent that create sent to start NotificationService, reused so the service starts as it
	 * would in the app.
	 */
	private Intent sentToService;

	private ServiceController<NotificationService> startService() {
		// Runs onCreate and then one start command with flags 0 and start id 1.
		return Robolectric.buildService(NotificationService.class, sentToService).create().startCommand(0, 1);
	}

	private String saved() {
		return activity.getSharedPreferences("Notice", 0).getString("data", "");
	}

	private Notification shown(int id) {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void notificationsAreKeptAndShownWhenDue() throws Exception {
		create();
		sentToService = shadowOf(activity).getNextStartedService();
		ServiceController<NotificationService> service = startService();
		// Times are whole seconds since the epoch.
		int now = (int) (System.currentTimeMillis() / 1000);
		// Already 10 s overdue and repeating every 3600 s, so it is shown at once and then saved
		// with a later time.
		HpBaseNative.addLocalNotification(1, now - 10, 3600, "Daily", "Come back");
		idle(0);
		HpBaseNative.addLocalNotification(2, now + 3600, 0, "Later", "Soon");
		idle(0);
		// A time of 0, like the negative id below, is refused, so neither entry is saved.
		HpBaseNative.addLocalNotification(3, 0, 0, "Zero", "ignored");
		idle(0);
		HpBaseNative.addLocalNotification(-1, now + 60, 0, "Negative", "ignored");
		idle(0);
		// Each record is "id::title::text::time::interval||"; the one-shot entry is saved as
		// "2::Later::Soon::<now+3600>::0||".
		assertTrue(saved(), saved().contains("2::Later::Soon::" + (now + 3600) + "::0||"));
		assertFalse(saved(), saved().contains("ignored"));
		String permission = activity.getPackageName() + ".permission.RECEIVER";
		// The broadcast permission has signature protection, and every receiver for the service's
		// action is registered to require it.
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
				activity.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
		for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers())
			if (receiver.intentFilter.hasAction("com.zalrenia.base.RECEIVER"))
				assertEquals(permission, receiver.broadcastPermission);

		waitFor(() -> shown(1) != null);
		assertEquals("Daily", shown(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", shown(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// After showing, the repeating entry is kept with a new time and the same 3600 s interval,
		// not its old time.
		assertTrue(saved(), saved().matches(".*1::Daily::Come back::\\d+::3600\\|\\|.*"));
		assertFalse(saved(), saved().contains("1::Daily::Come back::" + (now - 10)));

		// Removing by id deletes that record from the saved string.
		HpBaseNative.removeLocalNotification(2);
		idle(0);
		assertFalse(saved(), saved().contains("Later"));
		service.destroy();
	}

	@Test
	public void newServiceRestoresSavedNotifications() {
		create();
		sentToService = shadowOf(activity).getNextStartedService();
		int due = (int) (System.currentTimeMillis() / 1000) - 10;
		SharedPreferences.Editor notice = activity.getSharedPreferences("Notice", 0).edit();
		// A record written straight to preferences, already due, stands in for what an earlier
		// process left behind.
		notice.putString("data", "5::Saved::Kept::" + due + "::0||").commit();
		assertNull(shown(5));
		ServiceController<NotificationService> service = startService();
		waitFor(() -> shown(5) != null);
		assertEquals("Saved", shown(5).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		service.destroy();
	}

	@Test
	public void alarmStartsServiceAgain() throws Exception {
		create();
		sentToService = shadowOf(activity).getNextStartedService();
		ServiceController<NotificationService> service = startService();
		// Clearing the list ensures that the started service found next comes from the alarm.
		shadowOf(activity.getApplication()).clearStartedServices();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Firing the alarm's PendingIntent reaches the receiver, which starts NotificationService
		// again.
		shadowOf(am).getNextScheduledAlarm().operation.send();
		idle(0);
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		service.destroy();
	}
}
