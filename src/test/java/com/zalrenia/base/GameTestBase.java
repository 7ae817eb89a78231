/*
 * Base for the Robolectric tests. Before each test it resets HpBaseActivity's statics and marks
 * the network as online; then create or startGame launches HPActivity. The paused main looper
 * advances only through idle, which runs whatever is due on its fake clock, while waitFor also
 * sleeps in real time so that background threads such as the asset copy can finish. What the
 * engine receives is read back from ShadowLog by tag through log and last.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.zalrenia.tthero.quick.HPActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts HPActivity as Android would; the engine's side is read from its stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * Set by create; recreate changes the activity it holds, so tests reassign activity
	 * afterwards.
	 */
	protected ActivityController<HPActivity> controller;
	protected HPActivity activity;

	// The statics outlive an activity, as in one process: each test begins as a new process.
	@Before
	public void newProcess() throws Exception {
		HpBaseActivity._isSdkInited = false;
		HpBaseActivity._isCopyFileFinished = false;
		HpBaseActivity._bEnableLandscape = false;
		// Tests start online; offline tests call setOnline(false) before create.
		setOnline(true);
	}

	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi entry makes APNUtil report true, and null makes it report false.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	protected HPActivity create() {
		// setup runs the activity through create, start, resume and becoming visible, as a launch
		// would.
		controller = Robolectric.buildActivity(HPActivity.class).setup();
		return activity = controller.get();
	}

	// Through the splash and the asset copy until the game view shows.
	protected HPActivity startGame() {
		create();
		// Two seconds of main-looper time pass the splash, which includes the SDK init; the asset
		// copy then runs on another thread, so waitFor follows.
		idle(2000);
		waitFor(this::gameViewShown);
		return activity;
	}

	protected GL2JNIView gameView() {
		return ((HpBaseActivity) activity)._mView;
	}

	protected boolean gameViewShown() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Once the game starts, the game view's parent becomes the first child of the content
		// frame, replacing the splash layout.
		return content.getChildAt(0) == gameView().getParent();
	}

	protected static void idle(long ms) {
		// idleFor moves the main looper's clock forward and runs every task that falls due,
		// including delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// Clicks a button of the newest dialog.
	protected static void click(int button) {
		// Always clicks in the dialog opened most recently, so it must be called right after that
		// dialog shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	// Runs the main looper until the condition holds, giving background threads real time.
	protected static void waitFor(BooleanSupplier condition) {
		// The wait gives up after 10 seconds of real time and fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Each round advances main-looper time by 1 ms, so delayed posts make progress while
			// real threads catch up.
			idle(1);
		}
	}

	protected static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	protected static String last(String tag) {
		List<String> messages = log(tag);
		// Returns null when nothing was logged under the tag.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
