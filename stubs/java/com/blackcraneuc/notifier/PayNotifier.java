/*
 * Stand-in for the channel SDK's payment callback, which the game implements. The real channel
 * SDK can't be had here.
 */
package com.blackcraneuc.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onFailed(String cpOrderID, String code, String message);

	void onCancel(String cpOrderID);
}
