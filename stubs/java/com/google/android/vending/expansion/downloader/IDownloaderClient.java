/*
 * Stand-in for the expansion-file downloader library's client type, which the game hands to
 * OBBTools. The library can't be had here, and its download service never reports progress, so
 * the stand-in calls nothing on it.
 */
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
}
