/*
 * Stand-in for the channel SDK's entry point. The real channel SDK can't be had here: init and
 * exit answer success at once, and the activity lifecycle calls do nothing.
 */
package com.blackcraneuc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		Log.i(Platform.TAG, "init " + productCode);
		Platform.getInstance().initNotifier.onSuccess();
	}

	public void exit(Activity activity) {
		Log.i(Platform.TAG, "exit");
		Platform.getInstance().exitNotifier.onSuccess();
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
