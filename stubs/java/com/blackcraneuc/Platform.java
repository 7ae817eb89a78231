/*
 * Stand-in for the channel SDK's settings: it keeps the game's notifiers for Sdk, User and
 * Payment. The real channel SDK can't be had here. It has no exit dialog of its own, so the game
 * uses its own.
 */
package com.blackcraneuc;

import android.util.Log;

import com.blackcraneuc.notifier.ExitNotifier;
import com.blackcraneuc.notifier.InitNotifier;
import com.blackcraneuc.notifier.LoginNotifier;
import com.blackcraneuc.notifier.LogoutNotifier;
import com.blackcraneuc.notifier.PayNotifier;

public class Platform {
	// The tag of every channel SDK stand-in's log.
	static final String TAG = "channelsdk";

	private static final Platform instance = new Platform();

	InitNotifier initNotifier;
	LoginNotifier loginNotifier;
	LogoutNotifier logoutNotifier;
	PayNotifier payNotifier;
	ExitNotifier exitNotifier;

	public static Platform getInstance() {
		return instance;
	}

	public void setIsLandScape(boolean isLandScape) {
		Log.i(TAG, "setIsLandScape " + isLandScape);
	}

	public Platform setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public Platform setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public Platform setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public Platform setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public Platform setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}

	public boolean isShowExitDialog() {
		return false;
	}
}
