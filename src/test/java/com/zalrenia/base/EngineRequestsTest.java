/*
 * Checks engine requests that the activity serves: video playback in a SurfaceView stacked over
 * the game view, the network-type picker, get_param queries, the platform flags, and small
 * activity helpers. Results are read from the "engine" log tag and from the view tree, and each
 * request is followed by idling the main looper so its posted UI work runs.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.Collections;

public class EngineRequestsTest extends GameTestBase {
	/**
	 * The game view and any video view share this parent, so its child count shows whether a video
	 * is playing.
	 */
	private ViewGroup gameLayout() {
		return (ViewGroup) gameView().getParent();
	}

	private SurfaceView startVideo(boolean canSkip) {
		// The file does not exist, so playback can only end in an error or a skip; either way
		// onVideoStop must follow.
		HpBaseNative.startVideo("movie/missing.mp4", canSkip, false);
		idle(0);
		assertEquals(2, gameLayout().getChildCount());
		// A playing video is the layout's second child, above the game view.
		return (SurfaceView) gameLayout().getChildAt(1);
	}

	private static int stops() {
		return Collections.frequency(log("engine"), "onVideoStop");
	}

	private static void tap(SurfaceView video) {
		// A single ACTION_DOWN at (5, 5) is the only touch used as a skip.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
		idle(0);
	}

	@Test
	public void videoEndsInVideoStop() {
		startGame();
		SurfaceView video = startVideo(false);
		// With canSkip false, the tap leaves the video in place and sends no stop.
		tap(video);
		assertEquals(2, gameLayout().getChildCount());
		assertEquals(0, stops());

		SurfaceHolder holder = video.getHolder();
		// Creating the surface by hand starts playback; with the file missing, that ends the
		// video, which sends one onVideoStop and removes the view.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		idle(0);
		assertEquals(1, stops());
		assertEquals(1, gameLayout().getChildCount());

		// A skippable video is closed by one tap, which brings the stop count to 2.
		tap(startVideo(true));
		assertEquals(2, stops());
		assertEquals(1, gameLayout().getChildCount());

		// After the activity is recreated, videos must still attach to the new game view's layout
		// and stop on a tap.
		controller.recreate();
		activity = controller.get();
		waitFor(this::gameViewShown);
		tap(startVideo(true));
		assertEquals(3, stops());
		assertEquals(1, gameLayout().getChildCount());
	}

	@Test
	public void netTypeChoiceReachesEngine() {
		startGame();
		// The argument sets the number of choices, so 3 gives a three-item list that cannot be
		// dismissed without choosing.
		HpBaseNative.showNetTypeSelect(3);
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, shadowOf(dialog).getItems().length);
		assertFalse(shadowOf(dialog).isCancelable());
		// The chosen index goes to the engine as is: item 1 gives "onSelectNetType 1", and the
		// dialog then closes.
		shadowOf(dialog).clickOnItem(1);
		idle(0);
		assertEquals("onSelectNetType 1", last("engine"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void engineQueries() {
		startGame();
		String dataDir = HpBaseNative.get_param("data_dir");
		// data_dir is where the asset copy wrote cover.png.
		assertTrue(new File(dataDir, "cover.png").exists());
		assertFalse(HpBaseNative.get_param("device_id").isEmpty());
		// With no Wi-Fi MAC address and phone-state permission granted, device_id must still come
		// back non-empty.
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress(null);
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertFalse(HpBaseNative.get_param("device_id").isEmpty());
		assertEquals(Build.MODEL, HpBaseNative.get_param("device_type"));
		assertEquals("aquick", HpBaseNative.get_param("platform_abbr"));
		// Keys that get_param does not know return null, not an empty string.
		assertNull(HpBaseNative.get_param("unknown"));
		assertEquals(50, HpBaseNative.getPlatformID());
		assertTrue(HpBaseNative.isCanPay());
		assertTrue(HpBaseNative.isShowCenterButton());
		assertTrue(HpBaseNative.isShowSwitchButton());
		assertFalse(HpBaseNative.isShowAdditionPayUI());
		assertFalse(HpBaseNative.isShowRegisterButton());
	}

	@Test
	public void helpers() {
		// create alone is enough here: none of these helpers needs the game view.
		create();
		// A missing meta-data key yields "" rather than null.
		assertEquals("", HpBaseActivity.getMetaData(activity, "missing_key"));

		int initial = activity.getRequestedOrientation();
		// Disabling leaves the orientation unchanged, and the first enable switches it to sensor
		// landscape.
		activity.enableSensorLandscape(false);
		assertEquals(initial, activity.getRequestedOrientation());
		activity.enableSensorLandscape(true);
		assertEquals(HpBaseActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		activity.setRequestedOrientation(initial);
		// A second enable does nothing: the orientation reset by hand stays in place.
		activity.enableSensorLandscape(true);
		assertEquals(initial, activity.getRequestedOrientation());

		activity.msgbox("Notice", "Server is down");
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notice", shadowOf(box).getTitle().toString());
		assertEquals("Server is down", shadowOf(box).getMessage().toString());
		// The message box's positive button finishes the activity.
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
