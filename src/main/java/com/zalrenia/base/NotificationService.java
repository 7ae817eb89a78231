/*
 * Background service that keeps a map of pending notifications, saves it to the "Notice"
 * preferences and shows each notification once its time has passed. onStartCommand builds the
 * shared state lazily: the map restored from storage, a notification template, the click intent, a
 * polling thread and a broadcast receiver. It also schedules a repeating alarm broadcast. The
 * receiver adds or removes entries on request, and the thread polls every five seconds through
 * getMessage; both then call updateNotification to rewrite storage. The map methods are
 * synchronized on the service, so the thread and the receiver never touch the map at the same
 * time.
 */
package com.zalrenia.base;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificationService extends Service {

	/**
	 * Keyed by the decimal string of the ID, so adding an ID that already exists updates that
	 * entry instead of creating a second one.
	 */
	private Map<String, NotificationInfo> _notificationInfoMap = null;
	private MessageThread _messageThread = null;
	private PendingIntent _messagePendingIntent = null;
	private Notification _messageNotification = null;
	private NotificationManager _messageNotificatioManager = null;
	private NotificationCtrlReceiver _messageCtrlReceiver = null;
	private boolean _inited = false;
	
	/**
	 * Each pass shows at most one due message. Every message reuses the single Notification
	 * template and uses its own ID as the notify ID, so a repeat replaces its earlier copy on
	 * screen. An interrupt ends the loop.
	 */
	class MessageThread extends Thread {
		// 设置运行标志位
		public boolean isRunning = true;
		public void run() {
			try {
				// Reads the flag through the service's field; onDestroy clears it, and the loop
				// stops after the current sleep.
				while (_messageThread.isRunning) {
					// 获取需要在Notification上显示的消息
					NotificationInfo message = getMessage();
					if (message != null) {
	
						// 设置Notification上显示的标题
						_messageNotification.tickerText = message.getTitle();
						// 设置Notification的参数：事件信息、事件标题、事件内容、点击后启动的intent
						_messageNotification.setLatestEventInfo(getApplicationContext(),
								message.getTitle(), message.getContent(),
								_messagePendingIntent);
	
						// 显示通知
						_messageNotificatioManager.notify(message.getID(), _messageNotification);

						// Saves the map after getMessage has rescheduled or removed the shown
						// entry, so a restart does not show the entry again.
						updateNotification();
					}
					
					// 每隔5秒钟检查一次是否有Notification需要显示
					Thread.sleep(5000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public class NotificationBinder extends Binder {
		public NotificationService getService() {
			return NotificationService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new NotificationBinder();
	}
	
	public class NotificationCtrlReceiver extends BroadcastReceiver {
		NotificationService _service = null;
		public NotificationCtrlReceiver(NotificationService service) {
			super();
			if(service != null) {
				_service = service;
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(_service != null) {
				// Type 1 adds or replaces and type 0 removes. A missing type counts as 0, and a
				// missing nID becomes -1, which both branches reject.
				int type = intent.getIntExtra("type", 0); 
				int nID = intent.getIntExtra("nID", -1);
				if( 1 == type )	{
					int nTime = intent.getIntExtra("nTime", 0);
					int nRepeat = intent.getIntExtra("nRepeat", 0);
					String sTitle = intent.getStringExtra("sTitle");
					String sContent = intent.getStringExtra("sContent");
					// An add needs a non-negative ID and a positive trigger time in epoch seconds;
					// any other broadcast is dropped.
					if(nID >= 0 && nTime > 0)
					{
						_service.addNotification(nID, nTime, nRepeat, sTitle, sContent);
						updateNotification();
					}
				}
				else if(0 == type)
				{
					if(nID >= 0)
					{
						_service.removeNotification(nID);
						updateNotification();
					}
				}
			}
		}
		
	};
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		SharedPreferences sp = getSharedPreferences("Database", Context.MODE_PRIVATE);

		// _inited belongs to this service instance, so each instance schedules the alarm once.
		// Calling setRepeating with the same broadcast PendingIntent replaces an earlier alarm
		// rather than adding another.
		if( !_inited )
		{
			// 启动NotificationService的定时服务，通过这个服务启动该Notification服务
			Intent alar_intent = new Intent("com.zalrenia.base.BOOT_SERVICE");
			// 让广播也能送达处于停止状态的应用
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				alar_intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			PendingIntent sender = PendingIntent.getBroadcast(this, 0,
					alar_intent, 0);
			long firstime = SystemClock.elapsedRealtime();
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Fires immediately and then every 10 seconds of elapsed time, waking the device.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
					10 * 1000, sender);
			
			_inited = true;
		}else
			Log.d("HPService", "onStarted");
		
		// This runs before the thread starts, because getMessage iterates the map. The stored
		// string holds records joined by "||". Each record is parsed into the same reused object
		// and then copied into the map by addNotification, so the reuse does no harm. Records that
		// fail to parse are skipped.
		if ( _notificationInfoMap == null) {
			_notificationInfoMap = new HashMap<String, NotificationInfo>();
			
			SharedPreferences sp_info = getSharedPreferences("Notice", Context.MODE_PRIVATE);
			
			String notice = sp_info.getString("data", "");
			if (!notice.isEmpty()) {
				try {
					NotificationInfo info = new NotificationInfo();
					String[] array = notice.split("\\|\\|");
					for (int i = 0; i < array.length; ++i) {
						if (!array[i].isEmpty() && info.deserialization(array[i]) ) {
							this.addNotification(info.getID(), info._nTime,
									info._nRepeat, info.getTitle(),
									info.getContent());
							
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		if (_messageNotification == null) {
			_messageNotification = new Notification();
			// The icon resource ID is read from the "Database" preferences key "icon" and is 0
			// when that key is absent.
			_messageNotification.icon = sp.getInt("icon", 0);
			// Tapping the notification dismisses it.
			_messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			_messageNotification.defaults = Notification.DEFAULT_SOUND;
		}

		if (_messageNotificatioManager == null) {
			_messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}

		if (_messagePendingIntent == null) {
			Intent messageIntent = new Intent();
	        messageIntent.setAction("com.zalrenia.base.MAIN");
			messageIntent
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			_messagePendingIntent = PendingIntent.getActivity(this, 0,
					messageIntent, 0);
		}

		// The thread uses the template, the manager and the click intent, so it must start after
		// all three have been created above.
		if (_messageThread == null) {
			_messageThread = new MessageThread();
			_messageThread.isRunning = true;
			_messageThread.start();
		}
		
		if (_messageCtrlReceiver == null) {
			_messageCtrlReceiver = new NotificationCtrlReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zalrenia.base.RECEIVER");
			// Senders must hold the app's own signature permission, so other apps can't post or remove notifications.
			registerReceiver(this._messageCtrlReceiver, intentFilter, getPackageName() + ".permission.RECEIVER", null);
		}

		Log.d("HPService", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		// Only clears the flag; the thread can still finish its current sleep and pass.
		_messageThread.isRunning = false;
		unregisterReceiver(this._messageCtrlReceiver);
		super.onDestroy();
	}
	
	/**
	 * Returns the first entry, in HashMap order, whose trigger time has passed, or null if none
	 * has. A repeating entry is given a new time of now plus its interval: repeat 60 at 1000000 s
	 * gives 1000060. This reuses the same object through addNotification and adds no key, so the
	 * iteration is not disturbed. A one-shot entry is removed through the iterator.
	 */
	public synchronized NotificationInfo getMessage() {
		NotificationInfo info = null;
		long nTime = System.currentTimeMillis();
		Iterator<Map.Entry<String, NotificationInfo>> iter = _notificationInfoMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, NotificationInfo> entry = iter.next();
			NotificationInfo i = entry.getValue();
			// The stored seconds are widened to long before multiplying, so the millisecond value
			// cannot overflow int.
			if( nTime > i._nTime*1000L ) {
				info = i;
				// 如果重复消息的时间大于0，则设置下一次消息弹出的时间
				if (i._nRepeat > 0) {
					int id = i.getID();
					int nowSeconds = (int)(nTime/1000);
					addNotification(id, nowSeconds+i._nRepeat,i._nRepeat, i.getTitle(),i.getContent());
				} else {
					// 删除这条消息，以防在弹出这条消息之后消息列表又加入了前面已经弹出过的消息
					iter.remove();
					break;
				}
				break;
			}
		}	
		return info;
	}
	
	/**
	 * Rewrites the whole map as records, each followed by "||", the separator that onStartCommand
	 * splits on; an empty map stores an empty string. commit writes synchronously, and any
	 * exception is swallowed.
	 */
	public synchronized void updateNotification() {
		try {
			String notice = "";
			for ( Map.Entry<String, NotificationInfo> entry : _notificationInfoMap.entrySet() ) {
				notice += entry.getValue().serialization() + "||";
			}
			
			SharedPreferences sp_info = getSharedPreferences("Notice", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_info.edit();
			editor.putString("data", notice);
			editor.commit();
		} catch( Exception e ) {
			
		}
	}
	
	/**
	 * Each ID keeps at most one pending entry, so calling this again with a later time reschedules
	 * the entry.
	 */
	public synchronized void addNotification( int nID, int nTime, int nRepeat, String sTitle, String sContent ) {	
		NotificationInfo info = null;
		boolean new_info = false;
		if (_notificationInfoMap.containsKey(""+nID))
			info = _notificationInfoMap.get(""+nID);
		if (info == null) {
			info = new NotificationInfo();
			new_info = true;
		}
		info.set(nID, nTime, nRepeat, sTitle, sContent);
		if( new_info ) {
			_notificationInfoMap.put(""+nID, info);
		}
	}
	
	public synchronized void removeNotification( int nID ) {
		if( _notificationInfoMap.containsKey(""+nID) ) {
			_notificationInfoMap.remove(""+nID);
		}
	}
}
