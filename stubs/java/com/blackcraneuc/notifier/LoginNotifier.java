/*
 * Stand-in for the channel SDK's sign-in callback, which the game implements. The real channel
 * SDK can't be had here.
 */
package com.blackcraneuc.notifier;

import com.blackcraneuc.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo info);

	void onCancel();

	void onFailed(String code, String message);
}
