/*
 * Stand-in for the channel SDK's logout callback, which the game implements. The real channel SDK
 * can't be had here.
 */
package com.blackcraneuc.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
