/*
 * Stand-in for TalkingData's install and conversion analytics, which can't be had here: each
 * event is only logged with its values.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
	private static final String TAG = "talkingdata";

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "CPA init " + appId + " " + channelId);
	}

	public static void onRegister(String account) {
		Log.i(TAG, "CPA onRegister " + account);
	}

	public static void onLogin(String account) {
		Log.i(TAG, "CPA onLogin " + account);
	}

	public static void onPay(String account, String orderId, int amount, String currencyType) {
		Log.i(TAG, "CPA onPay " + account + " " + orderId + " " + amount + " " + currencyType);
	}
}
