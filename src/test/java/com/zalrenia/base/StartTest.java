/*
 * Checks start-up from launch to the running game: the splash, the notification service start, the
 * saved package info, the SDK init after two seconds, the asset copy into the data dir, the
 * offline dialog that waits for a network, and the data-version handling when the APK is newer.
 * write and read are file helpers shared with other tests.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrenia.tthero.quick.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

public class StartTest extends GameTestBase {
	// The README's start command: the app starts in its host with its log printed.
	@Test
	public void start() throws Exception {
		// Sends all Android log output to stdout for this run; the finally block turns it off
		// again.
		ShadowLog.stream = System.out;
		try {
			create();
			ViewGroup content = activity.findViewById(android.R.id.content);
			// The splash layout is the content frame's first child, and its first child shows the
			// app name.
			TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
			assertEquals(activity.getString(R.string.app_name), title.getText().toString());
			assertEquals(NotificationService.class.getName(),
					shadowOf(activity).getNextStartedService().getComponent().getClassName());
			// create records the package name and the launcher icon id in the "Database"
			// preferences.
			SharedPreferences db = activity.getSharedPreferences("Database", 0);
			assertEquals("com.zalrenia.tthero.quick", db.getString("package_name", null));
			assertEquals(R.drawable.ic_launcher, db.getInt("icon", 0));

			assertFalse(HpBaseActivity._isSdkInited);
			// The SDK init runs once the two-second splash has passed.
			idle(2000);
			assertTrue(HpBaseActivity._isSdkInited);
			waitFor(this::gameViewShown);
			String dir = HpBaseActivity.getDataDir_2();
			// Every one of these files must exist in the data dir once the copy has finished.
			for (String name : new String[] { "cover.png", "glsles_cover_vs.lua", "glsles_cover_ps.lua",
					"thinclient.xml", "apk_data_ver.cfg", "data_ver.cfg" })
				assertTrue(name, new File(dir, name).exists());
		} finally {
			ShadowLog.stream = null;
		}
	}

	@Test
	public void offlineShowsDialogUntilOnline() {
		setOnline(false);
		create();
		// Offline, a network-settings dialog appears after the splash and the game does not start.
		idle(2500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
		assertFalse(gameViewShown());

		// Coming back online closes the dialog and starts the game without any click.
		setOnline(true);
		waitFor(this::gameViewShown);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newerApkVersionClearsCacheAndKeepsDataVersion() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// An older apk_data_ver (0.9.0) than the APK's 1.0.0 makes start-up clear the cache and
		// write 1.0.0, while data_ver keeps its 0.9.0.
		write(new File(files, "apk_data_ver.cfg"), "0.9.0\n");
		write(new File(files, "data_ver.cfg"), "0.9.0\n");
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
		write(cached, "x");

		startGame();
		assertFalse(cached.exists());
		assertEquals("1.0.0", read(new File(files, "apk_data_ver.cfg")));
		assertEquals("0.9.0", read(new File(files, "data_ver.cfg")));
	}

	static void write(File file, String text) throws Exception {
		// Creates missing parent directories first, such as the obb directory on external storage.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	static String read(File file) throws Exception {
		// trim drops the trailing newline, so a file holding "1.0.0\n" compares equal to "1.0.0".
		return new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
	}
}
