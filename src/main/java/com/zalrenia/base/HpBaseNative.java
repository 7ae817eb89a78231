/*
 * A static bridge between native engine code and the Android activity. Most calls from the engine
 * store their arguments in static fields and post a message to MsgHandler, which then calls the
 * activity or HpBaseActivity statics on the thread that first ran init. Queries such as the
 * platform ID or whether payment is allowed call the activity directly and return fixed defaults
 * while no activity is set. init must run before any posting method, because it creates the
 * handler and stores the context that device lookups need. The native methods declared near the
 * end carry results back into the engine.
 */
package com.zalrenia.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class HpBaseNative
{
	private HpBaseNative() {}

	private static String TAG = "hpbase_native";
	private static Context _context;
	/**
	 * Null until init; each handler branch that uses it checks for null first.
	 */
	private static HpBaseActivity _platform;

	public static void init(Context context ,HpBaseActivity platform)
	{
		_platform = platform;
		// The handler is created only once, so later init calls keep the handler and its Looper
		// from the first call.
		if(_msgHandler == null) _msgHandler = new MsgHandler();
		_context = context;
	}	

	public static String get_data_dir()
	{
		return HpBaseActivity.getDataDir_2();
	}

	/**
	 * Returns the first line of the wlan0 address, trimmed. If that read fails or gives nothing,
	 * it reads the eth0 address file, upper-cases it and keeps its first 17 characters. Each
	 * failure is printed and leaves the result as "".
	 */
	public static String getMacByFile() {
		String macSerial = "";
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
 
			// Stops at the first line that is not null, or when the stream ends.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		//如果wlan上取不到，就尝试从eth0（有线）
		if(macSerial == null || "".equals(macSerial)){
			try {
				macSerial = loadFileAsString("/sys/class/net/eth0/address")
						.toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
		return macSerial;
	}
 
	/**
	 * Exceptions from opening or reading the file pass to the caller.
	 */
	public static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}
 
	/**
	 * Appends 4096-character chunks until read returns -1; an empty source gives "".
	 */
	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}
	
	/**
	 * Tries four sources in turn: the Wi-Fi MAC, the MAC read from files, the telephony device ID,
	 * and finally a UUID built from the Android ID, device ID and SIM serial. Needs init first
	 * because it uses _context.
	 */
	public static String get_device_id()
	{
		WifiManager wifi = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String deviceId = info.getMacAddress();
		//某些wifi无法取到mac
		if(deviceId == null || deviceId.equalsIgnoreCase("02:00:00:00:00:00") || deviceId.equalsIgnoreCase("00:00:00:00:00:00"))
		{
			deviceId = getMacByFile();
		}
		// Checked again after the file fallback, which can also return "".
		if (deviceId == null || deviceId.trim().length() == 0 || deviceId.equalsIgnoreCase("02:00:00:00:00:00") || deviceId.equalsIgnoreCase("00:00:00:00:00:00"))
		{
			TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (deviceId == null || deviceId.trim().length() == 0)
			{
				// Concatenating with "" turns a null into the text "null", so hashCode below is
				// never called on null.
				String tmDevice = "" + tm.getDeviceId();
				String tmSerial = "" + tm.getSimSerialNumber();
				String androidId = "" + android.provider.Settings.Secure.getString(_context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

				// The high 64 bits come from the Android ID hash. The low 64 bits hold the device
				// ID hash in the upper 32 bits, ORed with the serial hash.
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
				deviceId = deviceUuid.toString();
			}
		}
		return deviceId;
	}

	/**
	 * Knows five names; any other name returns null. sName must not be null.
	 */
	public static String get_param(String sName)
	{
		String ret = null;
		if(sName.equals("data_dir")){
			ret = HpBaseActivity.getDataDir_2();
		}
		else if(sName.equals("device_id"))
		{
			ret = get_device_id();
		}		
		else if(sName.equals("device_type"))
		{
			ret = getDeviceType();
		}
		else if(sName.equals("platform_abbr"))
		{
			ret = getPlatformNameAbbr();
		}
		else if(sName.equals("platform_name"))
		{
			// Falls back to the abbreviation until setPlatformName stores a non-null name.
			ret = _platformName;
			if(ret == null) ret = getPlatformNameAbbr();
		}
		return ret;
	}	
	
	public static void setPlatformName(String sName){
		_platformName = sName;
	}	
	
	public static String getDeviceType()
	{
		return Build.MODEL;
	}

	/**
	 * Like every posting method below, this needs init to have run, or _msgHandler is null.
	 */
	public static void showNetTypeSelect(int nSize)
	{
		Message msg = Message.obtain(_msgHandler,MSG_SHOW_NETTYPESELECT,nSize,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void showSdkFloatButton(boolean bShow){
		Message msg = Message.obtain(_msgHandler,MSG_SHOW_FLOATBUTTON,bShow?1:0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	/**
	 * Only the map reference is stored, and the handler reads the field when it runs. A second
	 * call before that replaces the map for both messages.
	 */
	public static void set_param(HashMap<String,String> args)
	{
		_paramData = args;
		Message msg = Message.obtain(_msgHandler,MSG_SET_PARAM,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void setSdkExtraData(HashMap<String,String> args)
	{
		_transData = args;
		Message msg = Message.obtain(_msgHandler,MSG_SET_TRANSID,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void recharge(HashMap<String,String> args)
	{
		_rechargeData = args;
		Message msg = Message.obtain(_msgHandler,MSG_RECHARGE,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void setUserData(HashMap<String,String> args)
	{
		_userData = args;
		Message msg = Message.obtain(_msgHandler,MSG_EXTENDDATA,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void login(){
		Message msg = Message.obtain(_msgHandler,MSG_LOGIN,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void logout(){
		Message msg = Message.obtain(_msgHandler,MSG_LOGOUT,0,0,null);
		// Delayed by 1000 ms, unlike the other posts.
		_msgHandler.sendMessageDelayed(msg,1000);
	}
	
	public static void enableSensor(boolean bEnable)
	{
		Message msg = Message.obtain(_msgHandler,MSG_SENSOR,bEnable?1:0,0,null);
		_msgHandler.sendMessage(msg);
	}

	public static void onRegister(String sAccount)
	{
		_account = sAccount;
		Message msg = Message.obtain(_msgHandler,MSG_ON_REGISTER,0,0,null);
		_msgHandler.sendMessage(msg);
	}

	public static void onLogin(String sAccount)
	{
		_account = sAccount;
		Message msg = Message.obtain(_msgHandler,MSG_ON_LOGIN,0,0,null);
		_msgHandler.sendMessage(msg);
	}	

	/**
	 * All four fields are read together by the MSG_ON_RECHARGE branch.
	 */
	public static void onPay(String sAccount,String sTransID,int nPrice,String sType)
	{
		_account = sAccount;
		_transID = sTransID;
		_price = nPrice;
		_type = sType;
		Message msg = Message.obtain(_msgHandler,MSG_ON_RECHARGE,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void updateVersion(String apkUrl)
	{
		_apkUrl = apkUrl;
		Message msg = Message.obtain(_msgHandler,MSG_UPDATE_VERSION,0,0,null);
		_msgHandler.sendMessage(msg);
		
	}
	
	public static void openUrl(String url)
	{
		_url = url;
		Message msg = Message.obtain(_msgHandler,MSG_OPEN_URL,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	/**
	 * Direct exit ends the process in the handler; otherwise the activity gets onBackPressed.
	 */
	public static void exit(boolean bDirect)
	{
		if(bDirect)
		{
			Message msg = Message.obtain(_msgHandler,MSG_EXIT_DIRECT,0,0,null);
			_msgHandler.sendMessage(msg);
		}
		else
		{
			Message msg = Message.obtain(_msgHandler,MSG_EXIT,0,0,null);
			_msgHandler.sendMessage(msg);
		}
	}
	
	public static void initPush(){
		Message msg = Message.obtain(_msgHandler,MSG_INIT_PUSH,0,0,null);
		_msgHandler.sendMessage(msg);		
	}
	
	public static void setPushAlias(String alias){
		_pushAlias = alias;
		Message msg = Message.obtain(_msgHandler,MSG_SET_PUSH_ALIAS,0,0,null);
		_msgHandler.sendMessage(msg);		
	}
	
	/**
	 * Pending entries are keyed by id. Adding the same id again before the handler runs replaces
	 * the earlier one. One message delivers every pending entry, so later messages may find the
	 * map empty. The native thread fills the map and the handler drains it, both under the class lock.
	 */
	public static synchronized void addLocalNotification(int id,int time,int repeat,String title,String content){
		if (_addNotificationInfoMap == null) {
			_addNotificationInfoMap = new HashMap<String,NotificationInfo>();			
		}
		NotificationInfo info = new NotificationInfo();
		info.set(id, time, repeat, title, content);
		// Keyed by the id as a decimal string, e.g. id 7 becomes "7".
		_addNotificationInfoMap.put(""+id, info); 
		
		Message msg = Message.obtain(_msgHandler,MSG_ADD_NOTIFICATION,0,0,null);
		_msgHandler.sendMessage(msg);	
	}
	
	/**
	 * Repeated ids collapse into one pending removal, as with additions.
	 */
	public static synchronized void removeLocalNotification(int id){
		if (_removeNotificationInfoMap == null) {
			_removeNotificationInfoMap = new HashMap<String,Integer>();			
		}
		_removeNotificationInfoMap.put(""+id, id);
		
		Message msg = Message.obtain(_msgHandler,MSG_REMOVE_NOTIFICATION,0,0,null);
		_msgHandler.sendMessage(msg);		
	}
	
	public static int getPlatformID()
	{
		int id = -1;
		if(_platform !=null){
			id = _platform.getPlatformID();
		}
		return id;
	}
	
	public static String getPlatformNameAbbr()
	{
		String abbr = "";
		if(_platform !=null){
			abbr = _platform.getPlatformNameAbbr();
		}
		return abbr;
	}
	
	/**
	 * Fixed stubs: the callback ignores its arguments, the push ID is always "" and leakage
	 * handling is always false.
	 */
	public static void billingCallback(String sTransId,boolean bState){}
	public static String getPushRegistrationID(){ 		return "";	}
	public static boolean isHandleLeakagePayment(){ 		return false;	}

	/**
	 * Payment is allowed by default while no activity is set.
	 */
	public static boolean isCanPay()
	{
		boolean ret = true;
		if(_platform !=null){
			ret = _platform.isCanPay();
		}
		return ret;
	}	
	
	/**
	 * With no activity the extra pay UI is reported as absent; the center and switch buttons below
	 * default to shown.
	 */
	public static boolean isShowAdditionPayUI()
	{
		boolean ret = false;
		if(_platform !=null){
			ret = _platform.isShowAdditionPayUI();
		}
		return ret;
	}	
	
	public static boolean isShowCenterButton()
	{
		boolean ret = true;
		if(_platform !=null){
			ret = _platform.isShowCenterButton();
		}
		return ret;
	}	

	/**
	 * Also true when no activity is set, since fromClipBoardy then returns "".
	 */
	public static boolean isClipBoardEmpty(){
		String text = fromClipBoardy();
		return text == null || text.isEmpty();
	}
	public static String fromClipBoardy(){
		String text="";
		if(_platform !=null){
			ClipboardManager clip = (ClipboardManager) _platform.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence clipText = clip.getText();
			// Styled clipboard text is not a String; null still means an empty clipboard.
			text = clipText == null ? null : clipText.toString();
		}
		return text;
	}
	/**
	 * Returns false only when no activity is set; otherwise true once setText is called.
	 */
	public static boolean toClipBoardy(String text){
		boolean is_success = false;
		if(_platform !=null){
			ClipboardManager clip = (ClipboardManager) _platform.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text);
			is_success = true;
		}
		return is_success;
	}

	public static boolean isShowSwitchButton()
	{
		boolean ret = true;
		if(_platform !=null){
			ret = _platform.isShowSwitchButton();
		}
		return ret;
	}	
	
	public static void showAdditionPayUI()
	{
			Message msg = Message.obtain(_msgHandler,MSG_SHOW_ADDITION_PAYUI,0,0,null);
			_msgHandler.sendMessage(msg);
	}
		
	public static void showUserCenter()
	{
		Message msg = Message.obtain(_msgHandler,MSG_SHOW_USER_CENTER,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void switchAccount(){
		Message msg = Message.obtain(_msgHandler,MSG_SWITCH_ACCOUNT,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	/**
	 * Returns true as soon as the request is posted, before playback starts.
	 */
	public static boolean startVideo(String file,boolean bCanSkip,boolean bCanPause)
	{
		_videoFile = file;
		_bCanSkip = bCanSkip;
		_bCanPause = bCanPause;
		Message msg = Message.obtain(_msgHandler,MSG_START_VIDEO,0,0,null);
		_msgHandler.sendMessage(msg);
		return true;
	}
	public static void stopVideo(){
		Message msg = Message.obtain(_msgHandler,MSG_STOP_VIDEO,0,0,null);
		_msgHandler.sendMessage(msg);
	}
	
	public static boolean isShowRegisterButton()
	{
		return false;
	}
	
	/**
	 * Passes the flag straight to native code on the caller's thread, without the handler.
	 */
	public static void onActive(boolean bActive){
		onGameActive(bActive);
	}
	
	/**
	 * These natives are implemented in the engine's native library and are called by the Java side
	 * to report events.
	 */
	static native void onGameActive(boolean bActive);
	
	public static native void getSdkExtraData(HashMap<String,String> transData);

	public static native void initAssetManager(AssetManager am);
	public static native void onAndroidSensorChanged(float x, float y, float z);
	public static native void onSelectNetType(int nSizeIndex);
	public static native void onPaySuccess(HashMap<String,String> extData);
	public static native void onPayCancel();
	public static native void onPayError();
	public static native void onLoginSuccess(HashMap<String,String> loginData);
	public static native void onLoginCancel();
	public static native void onLoginError();
	public static native void onLogout();
	public static native void onVideoStop();
	public static native void onCheckSDKPay(String sTransID);
	public static native void setUseOtherPlatformAcc(boolean bValue);
	
	/**
	 * Each code is distinct and selects one branch in MsgHandler.handleMessage.
	 */
	private static MsgHandler _msgHandler;
	private static final int MSG_SHOW_NETTYPESELECT = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_LOGOUT = 3;
    private static final int MSG_EXIT = 4;
    private static final int MSG_RECHARGE = 5;
	private static final int MSG_SHOW_FLOATBUTTON = 6;
	private static final int MSG_SENSOR = 7;
	private static final int MSG_EXTENDDATA = 8;
	private static final int MSG_SHOW_USER_CENTER = 9;
	private static final int MSG_SWITCH_ACCOUNT = 10;
	private static final int MSG_SET_TRANSID = 11;
	private static final int MSG_ON_REGISTER = 12;
	private static final int MSG_ON_LOGIN = 13;
	private static final int MSG_ON_RECHARGE = 14;
	private static final int MSG_EXIT_DIRECT = 15;
	private static final int MSG_SET_PARAM = 16;
	private static final int MSG_UPDATE_VERSION = 17;
	private static final int MSG_OPEN_URL = 18;
	private static final int MSG_SHOW_ADDITION_PAYUI = 19;
	private static final int MSG_START_VIDEO = 20;
	private static final int MSG_STOP_VIDEO = 21;
	private static final int MSG_INIT_PUSH = 22;
	private static final int MSG_SET_PUSH_ALIAS = 23;
	private static final int MSG_ADD_NOTIFICATION = 24;
	private static final int MSG_REMOVE_NOTIFICATION = 25;
	
	/**
	 * Each payload field holds one value, so the last write before the handler runs wins.
	 */
	static String _transID;
	static int _price;
	static String _type;
	static String _account;
	static HashMap<String,String> _rechargeData;    //支付提交参数
	static HashMap<String,String> _userData;
	
	private static HashMap<String,String> _transData = null;
	private static HashMap<String,String> _paramData = null;

	static String _platformName = null;
	static String _apkUrl = null;
	static String _url = null;
	static String _videoFile = "";
	static boolean _bCanSkip = false;
	static boolean _bCanPause = false;
	static String _pushAlias = "";
	private static Map<String,NotificationInfo> _addNotificationInfoMap = null;
	private static Map<String,Integer> _removeNotificationInfoMap = null;

	/**
	 * Dispatches on msg.what; a code that matches no branch is ignored.
	 */
	static class MsgHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
		    if(msg.what == MSG_SHOW_NETTYPESELECT)
		    {
		    	HpBaseActivity.show_notice_select_nettype(msg.arg1);		    	
		    }
			else if(msg.what == MSG_LOGIN)
			{
		    	if(_platform != null){
		    		_platform.login();
		    	}
			}
			else if(msg.what == MSG_LOGOUT)
			{
		    	if(_platform != null){
		    		_platform.logout();
		    	}				
			}	
			else if(msg.what == MSG_EXIT_DIRECT)
			{
				// Ends the process at once without checking for an activity.
				System.exit(0);		    		
			}	
			else if(msg.what == MSG_EXIT)
			{
		    	if(_platform != null){
		    		_platform.onBackPressed();
		    	}
			}		
			else if(msg.what == MSG_SHOW_FLOATBUTTON)
			{
		    	if(_platform != null){
					if (msg.arg1 == 1){
						_platform.showToolBar();
					}else{
						_platform.hideToolBar();
					}
				}
			}
			else if(msg.what == MSG_SHOW_ADDITION_PAYUI)
			{
				if(_platform != null){
					_platform.showAdditionPayUI();
				}
			}			
			else if(msg.what == MSG_SENSOR)
			{
			    HpBaseActivity.enableSensor(msg.arg1 == 1);
			}
			else if(msg.what == MSG_RECHARGE)
			{
		    	if(_platform != null){
		    		_platform.payItem(_rechargeData);
		    	}
			}
			else if(msg.what == MSG_SWITCH_ACCOUNT)
			{
		    	if(_platform != null){
		    		_platform.switchAccount();
		    	}				
			}
			else if(msg.what == MSG_EXTENDDATA)
			{
		    	if(_platform != null){
		    		_platform.setUserData(_userData);
		    	}				
			}	
			else if(msg.what == MSG_SHOW_USER_CENTER)
			{
				if(_platform != null){
					_platform.showUserCenter();
				}
			}
			else if(msg.what == MSG_SET_TRANSID)
			{
		    	if(_platform != null){
		    		_platform.setSdkExtraData(_transData);
		    	}
			}
			else if(msg.what == MSG_SET_PARAM)
			{
		    	if(_platform != null){
		    		_platform.setParam(_paramData);
		    	}
			}
			else if(msg.what == MSG_ON_REGISTER)
			{
		    	HpBaseActivity.onClientRegister(_account);
			}
			else if(msg.what == MSG_ON_LOGIN)
			{
		    	HpBaseActivity.onClientLogin(_account);
			}
			else if(msg.what == MSG_ON_RECHARGE)
			{
				HpBaseActivity.onClientRecharge(_account,_transID,_price,_type);				
			}	
			else if(msg.what == MSG_UPDATE_VERSION)
			{
				HpBaseActivity.updateVersion(_apkUrl);				
			}
			else if(msg.what == MSG_OPEN_URL)
			{
				HpBaseActivity.openUrl(_url);				
			}
			else if(msg.what == MSG_START_VIDEO)
			{
				if(_platform != null){
					_platform.startVideo(_videoFile,_bCanSkip,_bCanPause);
				}			
			}
			else if(msg.what == MSG_STOP_VIDEO)
			{
				if(_platform != null){
					_platform.stopVideo();
				}
			}			
			else if(msg.what == MSG_INIT_PUSH){
				if(_platform != null){
					_platform.initPush();
				}				
			}
			else if(msg.what == MSG_SET_PUSH_ALIAS){
				if(_platform != null){
					_platform.setPushAlias(_pushAlias);
				}				
			}
			else if(msg.what == MSG_ADD_NOTIFICATION){
				// Uses the same class lock as the synchronized add and remove methods, so new
				// entries wait until the drain ends.
				synchronized(HpBaseNative.class){
					if(_platform != null && _addNotificationInfoMap != null){
						Iterator<Map.Entry<String, NotificationInfo>> iter = _addNotificationInfoMap.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<String, NotificationInfo> entry = iter.next();
							NotificationInfo i = entry.getValue(); 	
							_platform.addLocalNotification(i.getID(), i._nTime, i._nRepeat, i.getTitle(), i.getContent());
						}				
						// Cleared after the loop, so each entry is delivered once; a later message
						// finds an empty map and does nothing.
						_addNotificationInfoMap.clear();
					}
				}				
			}			
			else if(msg.what == MSG_REMOVE_NOTIFICATION){
				synchronized(HpBaseNative.class){
					if(_platform != null && _removeNotificationInfoMap != null){
						Iterator<Map.Entry<String, Integer>> iter = _removeNotificationInfoMap.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<String, Integer> entry = iter.next();
							Integer i = entry.getValue();
							_platform.removeLocalNotification(i);
						}				
						_removeNotificationInfoMap.clear();
					}
				}	
			}			
		}

	};

}
