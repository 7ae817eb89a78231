/*
 * Checks, under Robolectric, what HpBaseNative's calls do on the Android side. An accepted update
 * prompt downloads the APK from a local HTTP server and hands it to the installer, while a
 * declined one fetches nothing. A URL opens in a browser, and clipboard text round trips.
 * GameTestBase supplies create, activity, idle, click, waitFor and log.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateTest extends GameTestBase {
	/**
	 * Order matters: updateVersion then idle lets the dialog appear before click presses the given
	 * DialogInterface button.
	 */
	private static void answerUpdate(String apkUrl, int button) {
		HpBaseNative.updateVersion(apkUrl);
		idle(0);
		click(button);
	}

	@Test
	public void updateDownloadsApkAndHandsItToInstaller() throws Exception {
		final byte[] apk = "served apk bytes".getBytes("UTF-8");
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 picks a free port, and the handler counts requests so the test can show that
		// declining fetches nothing.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			create();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
			answerUpdate(url, DialogInterface.BUTTON_NEGATIVE);
			// The pause and the idle give any download the refusal started time to reach the
			// server before the count is checked.
			Thread.sleep(200);
			idle(0);
			assertEquals(0, requests.get());
			assertNull(shadowOf(activity).getNextStartedActivity());

			answerUpdate(url, DialogInterface.BUTTON_POSITIVE);
			// Waits for the download to finish; peek leaves the intent for getNextStartedActivity
			// to take.
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File file = new File(install.getData().getPath());
			assertEquals(HpBaseActivity.getDataDir_2(), file.getParent());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		} finally {
			server.stop(0);
		}

		// A port opened and closed again has no listener, so this download fails and must log its
		// failure under gentek and start nothing.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		answerUpdate("http://127.0.0.1:" + closed.getLocalPort() + "/game.apk", DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> log("gentek").stream().anyMatch(m -> m.startsWith("download apk failed")));
		idle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void openUrlStartsBrowser() {
		create();
		HpBaseNative.openUrl("http://example.com/news");
		idle(0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/news"), view.getData());
	}

	@Test
	public void clipboardKeepsText() {
		create();
		assertTrue(HpBaseNative.isClipBoardEmpty());
		assertTrue(HpBaseNative.toClipBoardy("code 42"));
		assertEquals("code 42", HpBaseNative.fromClipBoardy());
		assertFalse(HpBaseNative.isClipBoardEmpty());
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(new SpannableString("styled"));
		assertEquals("styled", HpBaseNative.fromClipBoardy());
	}
}
