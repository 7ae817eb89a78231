/*
 * Stand-in for the channel SDK's billing. The real one can't be had here: every order answers
 * unpaid, unless a test's own call to setPaid switched it to paid.
 */
package com.blackcraneuc;

import android.app.Activity;
import android.util.Log;

import com.blackcraneuc.entity.GameRoleInfo;
import com.blackcraneuc.entity.OrderInfo;

import java.util.UUID;

public class Payment {
	private static final Payment instance = new Payment();

	private boolean paid = false;

	public static Payment getInstance() {
		return instance;
	}

	// For tests only: nothing in the game calls it.
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		Log.i(Platform.TAG, "pay " + order + " role " + role);
		if (paid)
			Platform.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), order.getCpOrderID(), order.getExtrasParams());
		else
			Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "billing is a stand-in");
	}
}
