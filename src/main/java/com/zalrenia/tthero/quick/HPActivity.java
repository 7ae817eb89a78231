/*
 * Game activity that connects the base game framework to the channel SDK. It forwards each
 * lifecycle event to the SDK and turns the SDK's login, logout, payment and exit callbacks into
 * the base class's result methods. It also reports the player's role data. setUserData and
 * setParam cache the role fields, and every GameRoleInfo built later reuses them, so a payment
 * reports the last values received. The notifiers are registered before the SDK is initialised, so
 * callbacks from init already have a handler.
 */
package com.zalrenia.tthero.quick;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrenia.base.HpBaseActivity;
import com.zalrenia.base.HpBaseNative;
import com.zalrenia.base.HpBaseUtil;
import com.blackcraneuc.Extend;
import com.blackcraneuc.Payment;
import com.blackcraneuc.Platform;
import com.blackcraneuc.Sdk;
import com.blackcraneuc.User;
import com.blackcraneuc.entity.GameRoleInfo;
import com.blackcraneuc.entity.OrderInfo;
import com.blackcraneuc.entity.UserInfo;
import com.blackcraneuc.notifier.ExitNotifier;
import com.blackcraneuc.notifier.InitNotifier;
import com.blackcraneuc.notifier.LoginNotifier;
import com.blackcraneuc.notifier.LogoutNotifier;
import com.blackcraneuc.notifier.PayNotifier;

import java.util.HashMap;

public class HPActivity extends HpBaseActivity{
	
	/**
	 * Role data cached for the SDK; empty until setUserData or setParam fills it.
	 */
	private String _playerName = "";
	private String _playerID = "";
	private String _playerLevel = "";
	private  String  _playerVip = "";
	private  String  _playerBalance = "";
	
	private String _serverName = "";
	private String _serverID = "";
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Orientation is set before the SDK is initialised.
		Platform.getInstance().setIsLandScape(true);
       
		// setQkNotifiers
		initQkNotifiers();
		// init Sdk
		Sdk.getInstance().init(this, SdkConfig.productCode, SdkConfig.productKey);
		// activity onCreate
		Sdk.getInstance().onCreate(this);
		init(this);
	}
	
	@Override
	public void onBackPressed() {
		// When the SDK shows its own exit dialog, its ExitNotifier decides whether to quit;
		// otherwise the default back handling runs.
		if(Platform.getInstance().isShowExitDialog()){
			Sdk.getInstance().exit(this);
		} else {
			super.onBackPressed();
		} 
		
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean res = false; 
        // Back is consumed here so that it always passes through the exit check in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	onBackPressed();
        	res = true;
        } else {
            res =super.onKeyDown(keyCode, event); 
        }

        return res;
    }
	

	@Override
	public boolean isCanPay() {

		return true;
	}
	
	public boolean _player() {

		return false;
	}
	
	public void setSdkTransId(String transId){
		
	} 

	@Override
	public boolean onExitOk() {
		// Tells the SDK to exit, then finishes the activity and ends the process; System.exit does
		// not return, so the return value is never used.
		Sdk.getInstance().exit(this);
		finish();
		System.exit(0);
		return false;
	}

	@Override
	public boolean onExitCancel() {
		return false;
	}
	@Override
	public int showSplashscreen() {
		setContentView(R.layout.splashscreen);
		return 2000;
	}

	
	@Override
	public int getPlatformID() {
		return HpBaseUtil.PLATFORM_NUM.TYPE_AQUICK.getValue();
	}

	
	@Override
	public String getPlatformNameAbbr() {
		return "aquick";
	}

	@Override
	public void setUserData(HashMap<String, String> args)
	{
		// A missing key leaves its field null, and any exception from building or sending the role
		// is swallowed, so a failure here is silent.
		try {
		   _playerName = args.get("playerName");
		   _playerID = args.get("playerId");
		   _playerLevel = args.get("playerLevel");
		   _playerVip = args.get("vip");
		   
		    _serverName = args.get("serverName");
		   _serverID = args.get("serverId");
		   _playerBalance = args.get("balance");

		   
				GameRoleInfo gameRoleInfo = new GameRoleInfo();
				gameRoleInfo.setServerID(_serverID); // 服务器 ID
				gameRoleInfo.setServerName(_serverName); // 服务器名称
				gameRoleInfo.setGameRoleName(_playerName); // 角色名称
				gameRoleInfo.setGameRoleID(_playerID); // 角色 ID
				gameRoleInfo.setGameUserLevel(_playerLevel); // 角色等级
				gameRoleInfo.setVipLevel(_playerVip); // vip 等级
				gameRoleInfo.setGameBalance(_playerBalance); // 角色已有资金
				gameRoleInfo.setPartyName(""); // 帮派
		
				// false marks this as an existing role; only role creation in setParam passes
				// true.
				User.getInstance().setGameRoleInfo(this, gameRoleInfo, false);

		   
		} catch (Exception e) {	}

	}
	
	@Override
	public int payItem(HashMap<String, String> extraMap) {

		// The result comes back through the PayNotifier, not the return value. count and price
		// must be present and numeric, or the parse calls throw uncaught: count "1" and price
		// "6.00" give count 1 and amount 6.0. transId is sent both as the order ID and as the
		// pass-through extras.
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(_serverID); // 服务器 ID
		gameRoleInfo.setServerName(_serverName); // 服务器名称
		gameRoleInfo.setGameRoleName(_playerName); // 角色名称
		gameRoleInfo.setGameRoleID(_playerID); // 角色 ID
		gameRoleInfo.setGameUserLevel(_playerLevel); // 角色等级
		gameRoleInfo.setVipLevel(_playerVip); // vip 等级
		gameRoleInfo.setGameBalance(_playerBalance); // 角色已有资金
		gameRoleInfo.setPartyName(""); // 帮派

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(extraMap.get("transId")); //订单号
		orderInfo.setGoodsName(extraMap.get("title")); // 购买物品的名称
		orderInfo.setCount(Integer.parseInt(extraMap.get("count"))); // 物品数量
		orderInfo.setAmount(Float.parseFloat(extraMap.get("price"))); // 购买总金额
		orderInfo.setGoodsID(extraMap.get("productId")); // 购买的商品 ID
		orderInfo.setExtrasParams(extraMap.get("transId")); // 透传参数
		Payment.getInstance().pay(this, orderInfo, gameRoleInfo);	
	
		return 0;
	}
	

	@Override
	public void onStart() {
		super.onStart();
		// Each lifecycle callback below calls the superclass first and then the matching SDK
		// method.
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Sdk.getInstance().onRestart(this);
		Log.i("gentek", "onRestart~~~");
	}

	@Override
	protected void onPause() {
		super.onPause();

		Sdk.getInstance().onPause(this);
		Log.i("gentek", "onPause~~~");
	}

	@Override
	protected void onResume() {
		super.onResume();

		Sdk.getInstance().onResume(this);
		Log.i("gentek", "onResume~~~");
	}

	@Override
	public void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
		Log.i("gentek", "onStop~~~");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
		Log.i("gentek", "onDestroy~~~");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
		Log.i("gentek", "onNewIntent~~~");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
		Log.i("gentek", "onActivityResult~~~");
	}



	/**
	 * Registers all SDK callbacks through chained setters on the platform singleton. A successful
	 * init tags the platform name with the channel type, so channel type 9 gives "quick9", and
	 * switches to third-party accounts.
	 */
	private void initQkNotifiers() {
		Platform.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onSuccess() {
				HpBaseNative.setPlatformName("quick"+Extend.getInstance().getChannelType());
                HpBaseNative.setUseOtherPlatformAcc(true);
			}

			@Override
			public void onFailed(String code, String message) {
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo info) {
				// A null user is ignored, so neither success nor error reaches the game.
				if(info != null){
					HashMap<String, String> retArgs = new HashMap<String, String>();
                    retArgs.put("session_id", info.getToken());
                    retArgs.put("user_id", info.getUID());
                    // Carries the same channel tag that init success set as the platform name.
                    retArgs.put("extra", "quick"+Extend.getInstance().getChannelType());
                    onLoginSuccess(retArgs);
				}
			}

			@Override
			public void onCancel() {
				onLoginCancel();
			}

			@Override
			public void onFailed(String code, String message) {
				onLoginError();
			}
		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				onLogout();
			}

			@Override
			public void onFailed(String code, String message) {
			}
		}).setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
				HashMap<String, String> retArgs = new HashMap<String, String>();
				// Only the game's own order ID is returned, under the same "transId" key that
				// payItem read it from.
				retArgs.put("transId", cpOrderID);
				onPaySuccess(retArgs);
			}

			@Override
			public void onFailed(String cpOrderID, String code, String message) {
				onPayError();
			}

			@Override
			public void onCancel(String cpOrderID) {
				onPayCancel();
			}
		}).setExitNotifier(new ExitNotifier() {

			@Override
			public void onSuccess() {
				// Exit confirmed by the SDK ends the activity and the process.
				finish();
				System.exit(0);
			}

			@Override
			public void onFailed(String code, String message) {

			}
		});
	}

	@Override 
	public void initSDK() {
		// The SDK is initialised in onCreate, so this only reports completion at once.
		initSDKComplete();
	}

	@Override 
	public void login() {

		User.getInstance().login(this);
	}

	@Override 
	public void logout() {
		
		User.getInstance().logout(this); 
	}

	@Override 
	public String getPackageNameOfPlatform() {
		return getPackageName();
	}

	@Override 
	public String getPushRegistrationID() {
		return "";
	}

	@Override 
	public void setParam(HashMap<String, String> paramsMap) {
		// Type "3" (level) and type "7" (role creation) send updated role data, with creation
		// flagged. Type "4" only caches the name for later reports, and any other type is ignored.
		boolean bDirty = false;
		boolean bCreate = false;
		String type = paramsMap.get("type");
		if (type.equals("3")) {
			// 等级
			_playerLevel = paramsMap.get("playerLevel");
			bDirty = true;
		}else if (type.equals("4")){
			// 选择角色
			_playerName = paramsMap.get("playerName");
		}else if (type.equals("7")){
			// 创建角色
			_playerName = paramsMap.get("playerName");
			bDirty = true;
			bCreate = true;
		}
		
		if (bDirty) {
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(_serverID); // 服务器 ID
			gameRoleInfo.setServerName(_serverName); // 服务器名称
			gameRoleInfo.setGameRoleName(_playerName); // 角色名称
			gameRoleInfo.setGameRoleID(_playerID); // 角色 ID
			gameRoleInfo.setGameUserLevel(_playerLevel); // 角色等级
			gameRoleInfo.setVipLevel(_playerVip); // vip 等级
			gameRoleInfo.setGameBalance(_playerBalance); // 角色已有资金
			gameRoleInfo.setPartyName(""); // 帮派
			User.getInstance().setGameRoleInfo(this, gameRoleInfo, bCreate);
		}
	}

	@Override 
	public int getIconID() {
		return R.drawable.ic_launcher;
	}

     public boolean isShowRegisterButton() {
		  return false;
	}
	

	// 102：用户中心
	@Override
	public boolean isShowCenterButton() {
		return Extend.getInstance().isFunctionSupported(102);
	}

	// 107：切换账号
	@Override
	public boolean isShowSwitchButton() {
		return Extend.getInstance().isFunctionSupported(107);
	}

	@Override
	public void showUserCenter() {
		Extend.getInstance().callFunction(this,102);
	}

	@Override
	public void switchAccount() {
		Extend.getInstance().callFunction(this,107);
	}

	// 103：显示悬浮工具栏
	@Override
	public void showToolBar() {
		// Show and hide check for support first; showUserCenter and switchAccount call their
		// functions without checking.
		if(Extend.getInstance().isFunctionSupported(103))
		  Extend.getInstance().callFunction(this,103);
	}

	// 104：隐藏悬浮工具栏
	@Override
	public void hideToolBar() {
		if(Extend.getInstance().isFunctionSupported(104))
		  Extend.getInstance().callFunction(this,104);
	}

	@Override
	public void setSdkExtraData(HashMap<String, String> gameS) {
		
	}
}
