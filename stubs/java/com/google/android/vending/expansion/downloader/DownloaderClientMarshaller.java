/*
 * Stand-in for the expansion-file downloader library's entry point, which can't be had here. The
 * download service always starts with its licence check, so that is the result it gives.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * Always answers LVL_CHECK_REQUIRED, while the library answers NO_DOWNLOAD_REQUIRED once its
	 * records show the files downloaded.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	// The stub binds to the download service on connect and unbinds on disconnect.
	public static IStub CreateStub(IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			private final ServiceConnection connection = new ServiceConnection() {
				// Empty here, while the library hands the client a service messenger.
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};

			@Override
			public void connect(Context context) {
				context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
			}

			@Override
			public void disconnect(Context context) {
				context.unbindService(connection);
			}
		};
	}
}
