/*
 * Checks the side services: analytics events under the "talkingdata" tag, the push alias under
 * "push", and the expansion-file check that decides whether the downloader service starts,
 * including binding on resume and unbinding on stop.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ServicesTest extends GameTestBase {
	@Test
	public void analyticsEventsReachCpa() {
		startGame();
		HpBaseNative.onRegister("acc1");
		idle(0);
		HpBaseNative.onLogin("acc1");
		idle(0);
		HpBaseNative.onPay("acc1", "T9", 600, "CNY");
		idle(0);
		List<String> events = log("talkingdata");
		// Only the last three entries are compared, since startup may log other analytics events
		// first.
		assertEquals(Arrays.asList("CPA onRegister acc1", "CPA onLogin acc1", "CPA onPay acc1 T9 600 CNY"),
				events.subList(events.size() - 3, events.size()));
	}

	@Test
	public void pushAliasIsBound() {
		startGame();
		HpBaseNative.setPushAlias("alias1");
		idle(0);
		assertEquals("bindAlias alias1", last("push"));
	}

	@Test
	public void expansionFileCheckedAndDownloadServiceStarted() throws Exception {
		create();
		// Drops the service start that create made, so the next started service comes from
		// OBBTools.
		shadowOf(activity).getNextStartedService(); // NotificationService
		OBBTools.init(activity, new IDownloaderClient() {
		}, new OBBTools.XAPKFile(true, 3, 5));
		assertEquals("main.3.com.zalrenia.tthero.quick.obb", OBBTools.getFileName());
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.zalrenia.tthero.quick/" + OBBTools.getFileName());

		StartTest.write(obb, "12345");
		// With a file of exactly 5 bytes, the check passes and no service starts.
		assertTrue(OBBTools.startDownloadServiceIfRequired());
		assertNull(shadowOf(activity).getNextStartedService());

		StartTest.write(obb, "1234");
		// A 4-byte file and a missing file both fail the check, and the downloader service is then
		// started.
		assertFalse(OBBTools.startDownloadServiceIfRequired());
		assertTrue(obb.delete());
		assertFalse(OBBTools.startDownloadServiceIfRequired());
		assertEquals(OBBDownloaderService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		ShadowApplication app = shadowOf(activity.getApplication());
		// onResume binds one service connection and onStop releases it.
		OBBTools.onResume();
		assertEquals(1, app.getBoundServiceConnections().size());
		OBBTools.onStop();
		assertEquals(1, app.getUnboundServiceConnections().size());
	}
}
