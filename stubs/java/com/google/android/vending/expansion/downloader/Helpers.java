/*
 * Stand-in for the expansion-file downloader library's helpers, which can't be had here: the
 * file name of an expansion file and whether it lies, at its size, in the app's obb folder.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
	public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
	}

	// A file of another size does not count; it is deleted when deleteFileOnMismatch is set.
	public static boolean doesFileExist(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName() + "/" + fileName);
		if (file.exists()) {
			if (file.length() == fileSize)
				return true;
			if (deleteFileOnMismatch)
				file.delete();
		}
		return false;
	}
}
