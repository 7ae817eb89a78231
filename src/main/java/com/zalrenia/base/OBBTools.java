/*
 * Static helper that checks for the app's APK expansion file. If the file is missing or has the
 * wrong size, it starts the expansion downloader service and creates a client stub to receive
 * download progress. init must come first: it records the context, the client callbacks and the
 * expected file's version and size. Until then, the other methods do nothing or return false.
 * onResume and onStop connect and disconnect the stub when one has been created.
 */
package com.zalrenia.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

public class OBBTools {
	/**
	 * Describes the expected expansion file: main or patch, the version used to build its name,
	 * and the exact byte size the file on disk must match.
	 */
	public static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
	
	private static IStub _downloaderClientStub = null;
	static private Context _context = null;
	static private XAPKFile _xAPKS = null;
	static private String _fileName = "";
	static private IDownloaderClient _dc = null;
	static private boolean _isInited = false;
	static public void init( Context context, IDownloaderClient dc, XAPKFile xAPKS ) {
		_context = context;
		_xAPKS = xAPKS;
		_dc = dc;
		// Build the name of the app's expansion file
		_fileName = Helpers.getExpansionAPKFileName(_context, _xAPKS.mIsMain, _xAPKS.mFileVersion);
		_isInited = true;
	}
	
	static public String getFileName() {
		return _fileName;
	}
	
	static private boolean expansionFilesExist() {
        // The final false means a file of the wrong size is reported as missing but not deleted.
        return Helpers.doesFileExist(_context, _fileName, _xAPKS.mFileSize, false);
    }
	
	/**
     * Checks whether the APK expansion file is present with the required size
     * and starts the download service if it is not.
     *
     * @return true if the file is present or no download is required.
     */
	static public boolean startDownloadServiceIfRequired() {
		// Also returns false when init was not called, when a download has just started, or when
		// the package lookup throws.
		boolean result = false;
		if( _isInited ) {
        	// Check if expansion files are available before going any further
	        if ( !expansionFilesExist() ) {
	            // Build the intent that launches the Downloader service
	            Intent notifierIntent = new Intent( _context, _context.getClass() );
	            notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            PendingIntent pendingIntent = PendingIntent.getActivity( _context, 0, notifierIntent,
	                    PendingIntent.FLAG_UPDATE_CURRENT);
	
	            // Request to start the download
	            try {
					int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired( _context, pendingIntent,
					        OBBDownloaderService.class);
					// The DownloaderService has started downloading the files,
		            // show progress
		            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
		            	// Without client callbacks no stub is created, so onResume and onStop have
		            	// nothing to connect to.
		            	if( _dc != null )
		            		_downloaderClientStub = DownloaderClientMarshaller.CreateStub(_dc, OBBDownloaderService.class);
						return result;
					}
					else {
						result = true;
						return result;
					}
				} catch (PackageManager.NameNotFoundException e) {
					return result;
				}
	        }
	        else {
	        	result = true;
	        	return result;
	        }
		}
		
		return result;
    }
	
	public static void onResume() {
		if (_isInited) {
			if (_downloaderClientStub != null) {
				_downloaderClientStub.connect(_context);
			}
		}		
	}
	
	public static void onStop() {
		if (_isInited) {
			if (_downloaderClientStub != null) {
				_downloaderClientStub.disconnect(_context);
			}
		}
	}
}
