/*
 * Stand-in for TalkingData's game analytics, which can't be had here: each call is only logged.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	private static final String TAG = "talkingdata";

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "GA init " + appId + " " + channelId);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "GA onPause");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "GA onResume");
	}
}
