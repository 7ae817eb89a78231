/*
 * Drives the channel SDK flows from the engine's side and checks what reaches the engine and the
 * SDK, through the "engine" and "channelsdk" log tags. It covers login (success, empty account,
 * cancel), logout delay, payment success and failure, role data updates, account switching, and
 * the exit confirmation. Each test starts the game through GameTestBase, triggers an HpBaseNative
 * call, and idles the main looper so that posted work runs.
 */
package com.zalrenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.blackcraneuc.Payment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.HashMap;

public class ChannelSdkTest extends GameTestBase {
	/**
	 * Pairs up alternating keys and values: map("a", "1", "b", "2") gives {a=1, b=2}; an odd count
	 * throws on the last key.
	 */
	static HashMap<String, String> map(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	/**
	 * The login dialog holds an EditText as its custom view; the account typed there becomes the
	 * user id passed to the engine.
	 */
	private static void signIn(String account, int button) {
		HpBaseNative.login();
		// login posts its dialog to the main looper, so the dialog exists only after this idle.
		idle(0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(account);
		click(button);
	}

	@Test
	public void loginResultsReachEngine() {
		startGame();
		signIn("player1", DialogInterface.BUTTON_POSITIVE);
		String success = last("engine");
		assertTrue(success, success.startsWith("onLoginSuccess {"));
		// The extra field carries the platform name that get_param("platform_name") returns.
		assertTrue(success, success.contains("user_id=player1") && success.contains("extra=quick1"));
		// A session id that ends at "," or "}" would be empty, so both endings are ruled out.
		assertFalse(success, success.contains("session_id=,") || success.contains("session_id=}"));
		// Confirming with an empty account must produce onLoginError, not a success.
		signIn("", DialogInterface.BUTTON_POSITIVE);
		assertEquals("onLoginError", last("engine"));
		signIn("player1", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("onLoginCancel", last("engine"));
	}

	@Test
	public void logoutReachesEngineAfterOneSecond() {
		startGame();
		HpBaseNative.logout();
		// The logout report is delayed by exactly one second: nothing arrives at 999 ms, and it
		// arrives at 1000 ms.
		idle(999);
		assertNotEquals("onLogout", last("engine"));
		idle(1);
		assertEquals("onLogout", last("engine"));
	}

	@Test
	public void payResultReachesEngine() {
		startGame();
		HashMap<String, String> order = map("transId", "T1", "title", "Gems", "count", "2", "price", "6", "productId", "P9");
		HpBaseNative.recharge(order);
		idle(0);
		// price "6" reaches the SDK as the amount 6.0, and transId serves as both the order id and
		// the extras.
		assertTrue(last("channelsdk"), last("channelsdk").startsWith("pay cpOrderID=T1 goodsName=Gems count=2 amount=6.0 goodsID=P9 extras=T1"));
		assertEquals("onPayError", last("engine"));
		// Payment is a shared singleton, so the finally block resets it to unpaid for the tests
		// that follow.
		Payment.getInstance().setPaid(true);
		try {
			HpBaseNative.recharge(order);
			idle(0);
			assertEquals("onPaySuccess {transId=T1}", last("engine"));
		} finally {
			Payment.getInstance().setPaid(false);
		}
	}

	@Test
	public void roleDataReachesSdk() {
		startGame();
		HpBaseNative.setUserData(map("playerName", "Ann", "playerId", "7", "playerLevel", "3", "vip", "1",
				"serverName", "S1", "serverId", "1", "balance", "100"));
		idle(0);
		// The fields of setUserData map onto these slots; party is always empty here, and create
		// marks a newly created role.
		String role = "setGameRoleInfo serverID=1 serverName=S1 roleName=%s roleID=7 level=%s vip=1 balance=100 party= create=%s";
		assertEquals(String.format(role, "Ann", "3", false), last("channelsdk"));
		// Type 7 reports role creation (create=true) under the new name and keeps the level from
		// before.
		HpBaseNative.set_param(map("type", "7", "playerName", "Bob"));
		idle(0);
		assertEquals(String.format(role, "Bob", "3", true), last("channelsdk"));
		// Type 3 reports a level change, keeping the name Bob from the last update and setting
		// create back to false.
		HpBaseNative.set_param(map("type", "3", "playerLevel", "4"));
		idle(0);
		assertEquals(String.format(role, "Bob", "4", false), last("channelsdk"));
		int count = log("channelsdk").size();
		// Type 4 makes no SDK call at all, so the log size must not change.
		HpBaseNative.set_param(map("type", "4", "playerName", "Cat"));
		idle(0);
		assertEquals(count, log("channelsdk").size());
	}

	@Test
	public void switchAccountLogsOutAndSignsInAgain() {
		startGame();
		assertEquals("quick1", HpBaseNative.get_param("platform_name"));
		// The switch sends onLogout to the engine and then opens a fresh sign-in dialog titled
		// "log in".
		HpBaseNative.switchAccount();
		idle(0);
		assertTrue(log("engine").contains("onLogout"));
		AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(signIn.isShowing());
		assertEquals("登录", shadowOf(signIn).getTitle().toString());
	}

	@Test
	public void exitAsksThenEndsThroughSdk() {
		startGame();
		// Back shows a confirmation that asks whether to exit; "no" closes it and leaves the
		// activity running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定退出？", shadowOf(confirm).getMessage().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		assertFalse(activity.isFinishing());

		// exit(false) brings up the confirmation again, and "yes" on it ends the process.
		HpBaseNative.exit(false);
		idle(0);
		// System.exit would end the JVM, so this manager turns it into an exception that carries
		// the status, and it allows every other permission check.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(DialogInterface.BUTTON_POSITIVE);
			fail("the process did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Clearing the manager keeps the exit trap out of later tests.
			System.setSecurityManager(null);
		}
		// The SDK's exit and the activity's finish both happen before the process exit is called.
		assertEquals("exit", last("channelsdk"));
		assertTrue(activity.isFinishing());
	}
}
