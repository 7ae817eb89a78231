/*
 * Stand-in for the expansion-file downloader library's download service, which can't be had here.
 * The store's licence server behind it can't be had either, so its licence check always refuses:
 * the service starts, logs the refusal and stops, and no file is downloaded.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("downloader", "licence check refused for key " + getPublicKey() + " (salt of " + getSALT().length + " bytes)");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}
}
