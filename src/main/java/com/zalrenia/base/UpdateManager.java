/*
 * Offers an app update in a yes/no dialog. On "yes", a background thread streams the APK from the
 * given URL to update.apk in the data dir, and a Handler then sends the file back to the
 * constructing thread. That thread opens the system package installer with an ACTION_VIEW intent.
 * On "no", the dialog just closes.
 */
package com.zalrenia.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Asks whether to update now, then downloads the APK into the data dir and hands it to the system
 * installer.
 */
public class UpdateManager {
	private Context mContext;

	/**
	 * The context must be able to show an AlertDialog, so it has to be an Activity.
	 */
	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo(final String apkUrl) {
		// The Chinese strings ask, under a "version update" title, whether to update now; the
		// buttons are "yes" and "no".
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage("发现新版本，是否立即更新？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk(apkUrl);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	// Downloads on a background thread; the installer is started back on the UI thread.
	private void downloadApk(final String apkUrl) {
		// The Handler binds to the calling thread's looper; this method is reached from a dialog
		// click, so installApk runs on the UI thread.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				try {
					// The file name is fixed, so each download overwrites the previous one.
					final File apkFile = new File(HpBaseActivity.getDataDir_2(), "update.apk");
					InputStream in = new URL(apkUrl).openStream();
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[16384];
					int len;
					// read returns -1 at end of stream, which ends the loop; each chunk is at most
					// 16384 bytes.
					while ((len = in.read(buf)) > 0)
						out.write(buf, 0, len);
					out.close();
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							installApk(apkFile);
						}
					});
				} catch (Exception e) {
					// Any failure, from the URL, the network or the file, is only logged, so the
					// user sees no installer and no message.
					Log.e("gentek", "download apk failed " + apkUrl + " " + e);
				}
			}
		}.start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK allows the installer to start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
