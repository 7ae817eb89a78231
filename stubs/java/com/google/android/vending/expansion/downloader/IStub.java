/*
 * Stand-in for the expansion-file downloader library's client stub, which connects the client to
 * the download service. The library can't be had here.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
	void connect(Context context);

	void disconnect(Context context);
}
