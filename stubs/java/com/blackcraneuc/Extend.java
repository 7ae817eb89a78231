/*
 * Stand-in for the channel SDK's extra functions: user center (102), show and hide the toolbar
 * (103, 104) and switch account (107). The real channel SDK can't be had here: 102 to 104 are only
 * logged, and 107 signs out and asks for an account again.
 */
package com.blackcraneuc;

import android.app.Activity;
import android.util.Log;

public class Extend {
	// The stand-in's own channel number.
	private static final int CHANNEL_TYPE = 1;

	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}

	public boolean isFunctionSupported(int code) {
		return code == 102 || code == 103 || code == 104 || code == 107;
	}

	public void callFunction(Activity activity, int code) {
		Log.i(Platform.TAG, "callFunction " + code);
		if (code == 107) {
			Platform.getInstance().logoutNotifier.onSuccess();
			User.getInstance().login(activity);
		}
	}
}
