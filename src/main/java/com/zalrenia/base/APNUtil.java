/*
 * Reports whether the device has a connected network by asking ConnectivityManager for its active
 * network.
 */
package com.zalrenia.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNUtil {
	// True only when there is an active network and it is connected.
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means no active network; the null check makes that case return false instead of
		// throwing.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
