/*
 * Stand-in for the channel SDK's sign-in service. The real one can't be had here: this one asks
 * for an account in a small dialog and makes a session token itself; no password is checked.
 */
package com.blackcraneuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.blackcraneuc.entity.GameRoleInfo;
import com.blackcraneuc.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	// An account answers onSuccess, an empty one onFailed, Cancel onCancel.
	public void login(Activity activity) {
		final EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("登录").setView(account).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String uid = account.getText().toString().trim();
						Log.i(Platform.TAG, "login " + uid);
						if (uid.isEmpty())
							Platform.getInstance().loginNotifier.onFailed("1", "empty account");
						else
							Platform.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(Platform.TAG, "login cancelled");
						Platform.getInstance().loginNotifier.onCancel();
					}
				}).show();
	}

	public void logout(Activity activity) {
		Log.i(Platform.TAG, "logout");
		Platform.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean create) {
		Log.i(Platform.TAG, "setGameRoleInfo " + role + " create=" + create);
	}
}
