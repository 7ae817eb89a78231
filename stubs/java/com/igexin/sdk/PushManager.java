/*
 * Stand-in for the push service's client, which can't be had here: the initialisation and each
 * alias bound are only logged, and no message is ever pushed.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final String TAG = "push";

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.i(TAG, "initialize " + context.getPackageName());
	}

	public boolean bindAlias(Context context, String alias) {
		Log.i(TAG, "bindAlias " + alias);
		return true;
	}
}
