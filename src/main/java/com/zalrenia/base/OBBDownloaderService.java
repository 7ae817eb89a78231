/*
 * Supplies the licence key and salt that the expansion-file downloader needs, by overriding
 * DownloaderService's two required getters.
 */
package com.zalrenia.base;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * Downloads the expansion file that OBBTools names. Its licence key and salt are placeholders:
 * the store's key for this app is not part of the source.
 */
public class OBBDownloaderService extends DownloaderService {
	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
	private static final byte[] SALT = new byte[20];

	@Override
	public String getPublicKey() {
		// The downloader library uses this key to verify the store's licence response before it
		// fetches the file.
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}
}
