/*
 * Checks the game view's ties to the engine: showing the keyboard, typed and composed text, the
 * visible size reported after layout, touches, accelerometer values adjusted for orientation, and
 * when the active state is reported. Engine calls are read from the "engine" log; engineSince
 * isolates the entries a step added.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.List;

public class GameViewTest extends GameTestBase {
	/**
	 * subList shares the backing list; each call reads the log afresh, so results stay correct.
	 */
	private List<String> engineSince(int from) {
		List<String> all = log("engine");
		return all.subList(from, all.size());
	}

	@Test
	public void engineShowsAndHidesKeyboard() {
		startGame();
		InputMethodManager imm = (InputMethodManager) gameView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		GL2JNIView.showIME(true);
		// showIME only posts a message, so both the visibility flag and the IME state change only
		// once the main looper runs.
		idle(0);
		assertTrue(gameView()._bIMEVisible);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		GL2JNIView.showIME(false);
		idle(0);
		assertFalse(gameView()._bIMEVisible);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void typedTextReachesEngine() {
		startGame();
		// Returns the view's single _inputConnection, set up with plain-text input.
		InputConnection input = gameView().onCreateInputConnection(new EditorInfo());
		int from = log("engine").size();
		input.setComposingText("ni", 1);
		input.finishComposingText();
		input.commitText("好", 1);
		// Only the count before the cursor is sent, as backspaces: (3, 1) gives three "\b" and (1,
		// 3) gives one, four in all.
		input.deleteSurroundingText(3, 1);
		input.deleteSurroundingText(1, 3);
		assertEquals(Arrays.asList("onInputComposingText ni", "onInputText ni", "onInputText 好", "onInputText \b",
				"onInputText \b", "onInputText \b", "onInputText \b"), engineSince(from));
	}

	@Test
	public void layoutPassReportsVisibleSize() {
		startGame();
		int from = log("engine").size();
		// A layout pass reports the window's visible frame through onImeShow, so the engine learns
		// the area the keyboard leaves.
		gameView().requestLayout();
		idle(100);
		Rect visible = new Rect();
		gameView().getWindowVisibleDisplayFrame(visible);
		assertTrue(engineSince(from).contains("onImeShow " + visible.width() + " " + visible.height()));
	}

	@Test
	public void touchReachesEngine() {
		startGame();
		gameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
		// Action 0 is ACTION_DOWN and pointer id 0 is the first finger; coordinates are logged to
		// two decimals.
		assertEquals("nativeTouch 0 0 12.00 34.00", last("engine"));
	}

	@Test
	public void sensorValuesFollowOrientation() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor must exist before startGame, or the activity finds no accelerometer to listen
		// to.
		shadowOf(sensors).addSensor(accelerometer);
		startGame();
		HpBaseNative.enableSensor(true);
		idle(0);
		float[] values = { 1f, 2f, 3f };
		setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		// In landscape, (x, y, z) becomes (-y, x, z): (1, 2, 3) arrives as (-2, 1, 3).
		assertEquals("onAndroidSensorChanged -2.00 1.00 3.00", last("engine"));
		setOrientation(Configuration.ORIENTATION_PORTRAIT);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		// In portrait, the values pass through unchanged.
		assertEquals("onAndroidSensorChanged 1.00 2.00 3.00", last("engine"));

		HpBaseNative.enableSensor(false);
		idle(0);
		int count = log("engine").size();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		// Once the sensor is disabled, an event adds nothing to the engine log.
		assertEquals(count, log("engine").size());
	}

	private void setOrientation(int orientation) {
		// Only the resources' configuration changes; the activity is not recreated, so the
		// listener in place reads the new orientation.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = orientation;
		activity.getResources().updateConfiguration(config, null);
	}

	@Test
	public void activeStateReportedOnlyOnceGameViewShows() {
		create();
		// Pausing before the game view shows must not report an inactive state to the engine.
		controller.pause().resume();
		assertFalse(log("engine").contains("onGameActive false"));
		idle(2000);
		waitFor(this::gameViewShown);
		controller.pause();
		// Once the game runs, pausing reports false and resuming reports true.
		assertEquals("onGameActive false", last("engine"));
		controller.resume();
		assertEquals("onGameActive true", last("engine"));
	}
}
