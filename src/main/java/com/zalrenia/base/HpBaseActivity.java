/*
 * Runs a native game engine inside an abstract Android activity; subclasses supply the platform
 * hooks for login, payment and the SDK. onCreate gives the asset manager to native code, starts
 * the notification service and stores the package name and icon id. init builds the render view,
 * the accelerometer listener and the wake lock. It then goes on at once, or after a splash delay
 * and a loop that waits for the network. initAfterNetworkOK starts the SDK, analytics and push
 * once, copies assets on a worker thread, and polls every millisecond until both the copy flag and
 * the SDK flag are set; only then does splash_handler install the game layout. Video playback adds
 * a SurfaceView over the render view, and every way playback ends posts MSG_STOP_VIDEO to an inner
 * handler, which removes the surface and tells native code.
 */
package com.zalrenia.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.igexin.sdk.PushManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public abstract class HpBaseActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{    
	public static final int ANDROID_BUILD_GINGERBREAD = 9 ;
	// Same value as the platform's sensor-landscape orientation constant; enableSensorLandscape
	// passes it to setRequestedOrientation.
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

	// Load the libraries
    static
    {
    	// These run once, when the class is first used, so every native method of the engine is
    	// bound before any activity code runs; if one library fails to load, class initialization
    	// fails.
    	System.loadLibrary( "gnustl_shared" ) ;

        System.loadLibrary( "n3_kernel" ) ;
        System.loadLibrary( "n3_basic" ) ;
        System.loadLibrary( "n3_glrender" ) ;
        System.loadLibrary( "n3_physics" ) ;
        System.loadLibrary( "n3_engine" ) ;
        System.loadLibrary( "n3_netio" ) ;
        System.loadLibrary( "hpclient" ) ;
    }
   
    // Current activity, set in onCreate and again in init; the static methods and dialogs use it
    // as their Context, so they need an activity to have been created first.
    private static HpBaseActivity me = null ;
    // Subclass instance passed to init; getDataDir_2 and the startup path call its abstract hooks
    // through it, so they depend on init having run.
    private static HpBaseActivity _platform = null ;


    private static UpdateManager mUpdateManager = null ;
    private static WebPageManager mOpenWebManager = null ;

    PowerManager.WakeLock _wakeLock ;

    // The sensor state is static and is replaced each time initSensor runs; startSensor and
    // stopSensor fail with a null manager until then.
    private static SensorManager mSensorManager = null ;
    private static Sensor mSensor = null ;
    private static SensorEventListener mListener = null ;
    
    GL2JNIView _mView = null ;

    private FrameLayout layout = null ;
    private AlertDialog _msgboxCheckNetwork = null ;
    
    // Set only when the game layout becomes the content view; onPause and onResume report activity
    // state to native code only after that.
    private boolean _bInitialized = false ;
    
    // Written by FileCopyThread on its worker thread and polled on the main thread; being static,
    // it stays true for the process, so a re-created activity skips the copy.
    public static boolean _isCopyFileFinished = false ;
    // Set by initSDKComplete; because it is static, a later init skips both the network check and
    // initSDK.
    public static boolean _isSdkInited = false ;
    
    public abstract int getPlatformID() ;
	public abstract String getPlatformNameAbbr();
	public abstract String getPushRegistrationID() ;
	public abstract void login() ;
	public abstract void logout() ;
	public abstract void switchAccount() ;
	public abstract boolean isShowSwitchButton() ;
	public abstract boolean isShowCenterButton() ;
	public abstract void showToolBar() ;
	public abstract void showUserCenter() ;
	public abstract void hideToolBar() ;
	public abstract boolean isCanPay() ;
	public abstract void initSDK() ;
	public abstract void setUserData(HashMap<String, String> args) ;
	public abstract void setParam(HashMap<String, String> args) ;
	public abstract int showSplashscreen() ;
	public abstract int getIconID() ;
	public abstract String getPackageNameOfPlatform() ;
	public abstract int payItem(HashMap<String, String> args);
	public abstract boolean onExitOk() ;
	public abstract boolean onExitCancel() ;
	public abstract void setSdkExtraData(HashMap<String, String> args) ;
	// Not cancelable: the engine waits for the choice.
	public static void show_notice_select_nettype(int nSize)
	{
		// Builds labels numbered from 1, while the index passed to native code is zero-based: with
		// nSize 3, tapping the second item reports 1.
		String[] items = new String[nSize] ;
		for( int i = 0 ; i < nSize ; i++ )
			items[i] = "网络" + ( i + 1 ) ;
		new AlertDialog.Builder( me ).setTitle( "选择网络" ).setCancelable( false )
			.setItems( items, new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int which )
					{
						HpBaseNative.onSelectNetType( which ) ;
					}
				}
			).create().show() ;
	}
	
	// Defaults for platforms with no extra pay screen; subclasses override both methods together.
	public boolean isShowAdditionPayUI()
	{
		return false ;
	}
	public void showAdditionPayUI()
	{
	}
	
	public static boolean _bEnableLandscape = false ;
	// Takes effect only once, and only on API 9 or above; a false argument is ignored. Below API 9
	// the flag stays false, so each call checks again.
	public void enableSensorLandscape(boolean enable)
	{
		if( !_bEnableLandscape && enable )
		{
			// 未启用过, 需要处理一下屏幕方向
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
			{
				setRequestedOrientation( SCREEN_ORIENTATION_SENSOR_LANDSCAPE ) ;

				_bEnableLandscape = enable ;
			}
		}
	}
	// Subclasses call this once their SDK is ready; the polling in initAfterNetworkOK cannot
	// finish until it has run.
	public void initSDKComplete()
	{
		_isSdkInited = true ;
	}
	
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Passed to native code before anything else, so the engine can read packaged assets.
        HpBaseNative.initAssetManager(  this.getAssets() ) ;
        // 启动通知服务
        Intent intent = new Intent( this, NotificationService.class ) ;
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
        // On API 12 and above, setFlags replaces the flags set earlier, so only
        // FLAG_INCLUDE_STOPPED_PACKAGES is left on the intent.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ) 
        {
            // honeycomb
            intent.setFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES ) ;
        }
        startService( intent ) ;
        
        // 记录包名与图标ID
        SharedPreferences sp = getSharedPreferences( "Database", Context.MODE_PRIVATE ) ;
        SharedPreferences.Editor editor = sp.edit() ;
        editor.putString( "package_name", getPackageName() ) ;
        editor.putInt( "icon", getIconID() ) ;
        // commit writes synchronously, so the values are on disk before onCreate continues.
        editor.commit() ;
        
        // 创建静态对象
        if( _intentService == null )
        	_intentService = new Intent( "com.zalrenia.base.RECEIVER" ) ;
        // Created once per activity and bound to the main looper. MsgHandler is an inner class, so
        // its stop requests reach this activity's video surface.
        if( _msgHandler == null )
        	_msgHandler = new MsgHandler() ;
        
        me = this ;
    }
    
    // Returns "" when the package has no meta-data, the key is missing or the package is not
    // found. Other values go through toString, so an integer 123 comes back as "123".
    public static String getMetaData( Context ctx, String key )
    {
        String value = "";
        String packageName = ctx.getPackageName();
        PackageManager packageManager = ctx.getPackageManager();
        try 
        {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
            Bundle bd = applicationInfo.metaData;
            if (bd!=null)
            { 
                Object obj = bd.get(key);
                if (obj != null)
                    value = obj.toString();
            }
        } 
        catch (PackageManager.NameNotFoundException e) { }
        return value ;
    }
    
    // Called with the subclass that implements the platform hooks; it must run before the game
    // view, sensor or wake lock exist.
    public void init( HpBaseActivity platform )
    {
    	me = this ;
    	_platform = platform ;
        HpBaseNative.init( this, platform ) ;
        initGui() ;
        
        // sensor init
        initSensor() ;
        
        PowerManager pm = (PowerManager)getSystemService( Context.POWER_SERVICE ) ;
        // Created here and then acquired in onResume and released in onPause; those methods check
        // for null because they can run before init.
        _wakeLock = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK, "My Lock" ) ;     

        // A recreated activity in the same process lands here, because the static SDK flag is
        // still set.
        if( _isSdkInited )
        {
        	// sdk已初始化过, 只用处理初始化后的状态
            initAfterNetworkOK() ;
        }
        else
        {
        	// 检查是否网络ok
            checkNetwork() ;
            
            // The value returned by the subclass is the delay in milliseconds before the first
            // network check.
            int standing_time = _platform.showSplashscreen() ;
            //判断网络,网络未连接则继续弹出提示框再次提示连接网络
    		Runnable splash_runnable = new Runnable() 
    		{  
	    		@Override  
	    		public void run() 
	    		{  
		    		// While offline, this checks again every 50 ms and opens a dialog only when
		    		// none is showing. Tapping the settings button clears the field, so the dialog
		    		// comes back if the network is still down afterwards.
		    		if (!APNUtil.isNetworkAvailable(me))
		    		{
		    			if(_msgboxCheckNetwork == null)
		    				checkNetwork() ;
		    			//发送延迟消息,等待进入游戏
		    			splash_handler.postDelayed(this, 50) ;
		    		}
		    		else
		    		{
		    			//网络已连接
		    			if( _msgboxCheckNetwork != null )
		    			{
		    				_msgboxCheckNetwork.dismiss() ;
		    				_msgboxCheckNetwork = null ;
		    			}
		    			// Once the network is up, any open dialog is closed before startup goes
		    			// on, and this runnable stops posting itself.
		    			me.initAfterNetworkOK() ;
		    		}
	    		}    
		    	};    
		    	splash_handler.postDelayed(splash_runnable, standing_time);
        }
    }
        
    private void initAfterNetworkOK() 
    {
    	// 如果还没初始化过sdk, 就初始化sdk
        if( !_isSdkInited )
        {
            // The subclass's initSDK is expected to lead to a call to initSDKComplete. Until it
            // does, the polling below keeps going.
            _platform.initSDK() ;	// 初始化sdk
        	
            // 初始化统计
            TalkingDataGA.init( this, "YOUR_TALKINGDATA_GA_APP_ID", _platform.getPlatformNameAbbr() ) ;
            TalkingDataAppCpa.init( this, "YOUR_TALKINGDATA_CPA_APP_ID", _platform.getPlatformNameAbbr() ) ;
            
            // push
            initPush() ;
        }
        
        // 如果资源文件还没拷贝过, 开始拷贝
        if( !_isCopyFileFinished )
        {
	        FileCopyThread fileCopyThread = new FileCopyThread();
	        fileCopyThread.start() ;
        }
        
        // Checks both flags every millisecond on the main thread. When both are set, it sends a
        // single message to splash_handler and stops posting itself.
        Runnable runnable_check_filecopy = new Runnable() 
        { 
			@Override
			public void run() 
			{
				// 资源拷贝结束, 并初始化sdk完成
        		if( _isCopyFileFinished && _isSdkInited )
				{
        			splash_handler.obtainMessage( 0 ).sendToTarget(); 
				}
        		else
        		{
        			// 在1ms后检查
        			splash_handler.postDelayed( this, 1 );
        		}
			}    
		};    
		splash_handler.postDelayed( runnable_check_filecopy, 1 ) ;
    }

    // Bound to the main looper at construction. Every message, whatever its what value, shows the
    // game layout and turns on frame rendering.
    Handler splash_handler = new Handler()
    {
        public void handleMessage( Message msg )
        {
            // 设置游戏视图
            setGameContentView() ;
            
            // 显示游戏渲染界面
        	_mView.enableFrame( true ) ;
        }
    } ;

    // The render view is the first child of the full-screen layout, and the video surface is later
    // stacked above it. The global layout listener watches the layout for size changes.
    private void initGui()
    {
    	// 构造渲染区
        _mView = new GL2JNIView( getApplication() ) ;
        _mView.setFocusable( true ) ;
        _mView.requestFocus() ;
        _mView.setFocus() ;    
        // 构造游戏层
        layout = new FrameLayout( this, null ) ;
        // 设置layout填充满全部屏幕, 等待进行窗口大小变化监听
        ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) ;
        layout.setLayoutParams( framelayout_params ) ;
        
        _layout_listener = new MyGlobalLayoutListener() ;
        _layout_listener._layout = layout ;
        layout.getViewTreeObserver().addOnGlobalLayoutListener( _layout_listener ) ;
        
        layout.addView( _mView ) ;    
    }
    
    // Subclasses report SDK results through these final methods, each of which passes its result
    // straight to native code.
    public final void onLoginSuccess( HashMap<String, String> args )
    {
    	HpBaseNative.onLoginSuccess( args ) ;
    }
    
    public final void onLoginError()
    {
    	HpBaseNative.onLoginError() ;
    }
    
    public final void onLogout()
    {
    	HpBaseNative.onLogout() ;
    }
    
    public final void onLoginCancel()
    {
    	HpBaseNative.onLoginCancel() ;
    }
    
    public final void onPaySuccess( HashMap<String, String> args )
    {
    	HpBaseNative.onPaySuccess( args ) ;
    }
    
    public final void onCheckSDKPay( String sProperty )
    {
    	HpBaseNative.onCheckSDKPay( sProperty ) ;
    }
    
    public final void onPayCancel()
    {
    	HpBaseNative.onPayCancel() ;
    }
    
    public final void onPayError()
    {
    	HpBaseNative.onPayError() ;
    }
    
    // 版本更新
    public static final void updateVersion( String apkUrl )
    {
    	// A new manager is created on each call, tied to the current activity.
    	mUpdateManager = new UpdateManager( me ) ;
    	mUpdateManager.checkUpdateInfo( apkUrl ) ;
    }
    
    // 打开网页
    public static final void openUrl( String url )
    {
		mOpenWebManager = new WebPageManager( me ) ;
		mOpenWebManager.OpenUrl( url ) ;
    }
    
    // 加速度传感器
    public static void enableSensor( boolean bEnable )
    {
    	if( bEnable )
    	{
    		startSensor() ;
    	}
    	else
    	{
    		stopSensor() ;
    	}
    }
    
    public static void startSensor()
    {
        // Event delivery uses the game rate; mSensor is the default accelerometer found by
        // initSensor.
        mSensorManager.registerListener( mListener, mSensor, SensorManager.SENSOR_DELAY_GAME ) ;
    }
    
    public static void stopSensor()
    {
    	mSensorManager.unregisterListener( mListener ) ;
    }
    
    private void initSensor()
    {
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE) ;
        mSensor = mSensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ) ;

        mListener = new SensorEventListener() 
        {
	    	@Override
			public void onAccuracyChanged( Sensor sensor, int accuracy ) { }
	    	
	    	@Override
	    	public void onSensorChanged( SensorEvent event ) 
	    	{
	    		Configuration config = getResources().getConfiguration() ;
	    		float x = 0.0f ;
	    		float y = 0.0f ;
	    		// Remaps axes to the screen: in landscape, device values (1, 2, 9.8) become x -2,
	    		// y 1, z 9.8. Portrait passes them through, and any other orientation sends x and
	    		// y as 0 but keeps z.
	    		if( config.orientation == Configuration.ORIENTATION_LANDSCAPE )
	    		{
	    			y= event.values[0] ;
	    			x = -event.values[1] ;
	    		}
	    		else if( config.orientation ==  Configuration.ORIENTATION_PORTRAIT )
	    		{
	    			x = event.values[0] ;
	    			y = event.values[1] ;
	    		}
	    		float z = event.values[2] ;
	    		
				HpBaseNative.onAndroidSensorChanged( x, y, z ) ;
	        }
		}  ;
 
        // The listener is built but left off until enableSensor(true) is called.
        stopSensor() ;
    }
    
    // 设置游戏窗口显示
    public void setGameContentView()
    {
    	// Posted to the UI thread, so callers may be on any thread. _bInitialized is set first, so
    	// the lifecycle methods begin reporting state to native code.
    	runOnUiThread( new Runnable()
        { 
    		public void run()
    		{ 
    			try
    			{ 
    				me._bInitialized = true ;
    				me.setContentView( me.layout ) ;
    			}
    			catch( Exception e )
    			{ 
    				e.printStackTrace() ;
    			}
    		}
        } ) ;
    } ;

    // Gives <external storage>/Android/data/<platform package>. When external storage is not
    // mounted, it falls back to the app's internal files directory.
    public static String getDataDir_2()
    {
        String s = Environment.getExternalStorageDirectory().getAbsolutePath() ;
        s = s + "/Android/data/" + _platform.getPackageNameOfPlatform() ;
        
        String state = Environment.getExternalStorageState() ;
        if ( !Environment.MEDIA_MOUNTED.equals( state ) )
        {
	    	File filesPath = me.getFilesDir() ;
	    	s = filesPath.getAbsolutePath() ;
        }
        
        return s ;
    }
    
    // 检测网络
    public boolean checkNetwork()
    {
        //本地是否连接了网络
        if( !APNUtil.isNetworkAvailable( this )) 
        {
        	AlertDialog.Builder ab = new AlertDialog.Builder( this ) ;
            ab.setMessage( "网络未连接,请设置网络" ) ;
            ab.setPositiveButton( "设置", new DialogInterface.OnClickListener() 
	        	{
                    public void onClick( DialogInterface dialog, int which ) 
                    {
                    	_msgboxCheckNetwork = null ;
                    	Intent intent = new Intent( "android.settings.SETTINGS" ) ;
                        startActivityForResult( intent, 0 ) ;    
                    }

                } 
	        ) ;
            ab.setNegativeButton( "退出", new DialogInterface.OnClickListener() 
            {
				@Override
				public void onClick( DialogInterface dialog, int which ) 
				{
					_msgboxCheckNetwork = null ;
					System.exit( 0 ) ;
				}
            	}
            ) ;
        	_msgboxCheckNetwork = ab.create() ;
        	_msgboxCheckNetwork.show() ;        	
            return false;
 
        }
        return true ;
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        return super.onCreateOptionsMenu( menu ) ;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause() ;
        // Pausing stops rendering, releases the wake lock taken in onResume and, once the game
        // view is up, tells native code the activity is inactive; onResume reverses each step.
        _mView.pauseFrame(true) ;
        if( _wakeLock != null )
        	_wakeLock.release() ;
        TalkingDataGA.onPause( this ) ;
        if( me._bInitialized )
        	HpBaseNative.onActive( false ) ;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume() ;  
        _mView.pauseFrame(false) ;
        if( _wakeLock != null )
        	_wakeLock.acquire() ;
        TalkingDataGA.onResume( this ) ;
        if( me._bInitialized )
        	HpBaseNative.onActive( true ) ;
    }
    
    private AlertDialog.Builder alertDialogBuilder;
    @Override
    public void onBackPressed()
    {
        // The builder is made once and reused, and each back press shows a new dialog from it.
        if( alertDialogBuilder == null )
        {
        	alertDialogBuilder =
    		new AlertDialog.Builder( this ).setMessage( "是否确定退出？" ).setCancelable( true )
                    .setPositiveButton( "是", new DialogInterface.OnClickListener() 
                    {
    					@Override
    					public void onClick( DialogInterface dialog, int which )
    					{
    		                // If onExitOk returns true, the subclass has handled exit itself;
    		                // otherwise the process ends. Likewise, the "No" dialog closes only
    		                // when onExitCancel returns false.
    		                if( !HpBaseActivity.this.onExitOk() )
    		                {
    		                	System.exit( 0 ) ;
    		                }
    					} 
                    }
                    ).setNegativeButton( "否", new DialogInterface.OnClickListener()
                    {
    					@Override
    					public void onClick( DialogInterface dialog, int which )
    					{
    						if( !HpBaseActivity.this.onExitCancel() )
    		                {
    							dialog.dismiss() ;
    		                }
    					} 
                    }
                    ) ;
        }
        alertDialogBuilder.show() ;
    }
    
    @Override
    protected void onDestroy()
    {
        try
        {
            super.onDestroy() ;
            // Stops and releases any video player left over; any exception is swallowed, which
            // includes the case where no video ever played.
            if( _mediaPlayer.isPlaying() == true )
                _mediaPlayer.stop() ;
            _mediaPlayer.release() ;
        } 
        catch( Exception e )
        {
        }
    }

    // Returns the first line of sDir/sFn, or "0" when the file is missing, empty or unreadable.
    public String readVer( String sDir, String sFn )
    {
        String fn = sDir + "/" ;
        fn += sFn ;

        Log.i( "gentek", "readVer " + fn ) ;

        try
        {
            FileReader fv = new FileReader( fn ) ;
            BufferedReader in = new BufferedReader( fv ) ;
            String s = in.readLine() ;
            if( s != null )
            {
                in.close() ;
                return s ;
            }
            else
            {
                in.close() ;
                fv.close() ;
            }
        }
        catch( Exception e )
        {
            Log.i( "gentek", "read failed " + sFn ) ;
        }

        return "0" ;
    }

    // Reads at most 64 bytes in a single read and decodes them with the default charset. An empty
    // or unreadable asset gives "0"; the caller strips newlines and spaces.
    public String readAssetsVer( String sFn )
    {
        Log.i( "gentek", "readVer " + sFn ) ;

        try
        {
            byte[] buf = new byte[64] ;
            InputStream in = getAssets().open( sFn ) ;
            int len = in.read( buf, 0, 64 ) ;

            if( len > 0 )
            {
                in.close() ;
                return new String( buf, 0, len ) ;
            }
            else
                in.close() ;
        }
        catch( Exception e )
        {
            Log.i( "gentek", "read failed " + sFn ) ;
        }

        return "0" ;
    }

    // Pressing OK finishes the activity, so this is for messages that end the session.
    public void msgbox( String title, String msg )
    {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder( this ) ;

        dlgAlert.setTitle( title ) ;
        dlgAlert.setMessage( msg ) ;
        dlgAlert.setPositiveButton( "OK", new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int whichButton )
            {
                finish() ;
            }
        } ) ;
        dlgAlert.setCancelable( true ) ;
        dlgAlert.create().show() ;

    }

    private void makeDir( String dir )
    {
        try
        {
            File f = new File( dir ) ;
            if( !( f.exists() ) )
            {
                f.mkdirs() ;
            }
        }
        catch( Exception e )
        {
            Log.e( "gentek", "makeDir failed " + dir ) ;
        }
    }

    // Overwrites any existing file of the same name. On failure it logs the error and closes
    // whatever streams are open, and a partly written file can remain.
    private void copyAssets( String dir, String fn )
    {
        InputStream in = null ;
        OutputStream out = null ;
        try
        {
            Log.i( "gentek", "begin copy assets " + fn ) ;
            in = getAssets().open( fn ) ;

            File outFile = new File( dir, fn ) ;
            out = new FileOutputStream( outFile ) ;

            byte[] buf = new byte[16384] ;

            while( true )
            {
                int len = in.read( buf ) ;
                if( len <= 0 )
                {
                    break ;
                }

                out.write( buf, 0, len ) ;
            }

            out.flush() ;
            out.close() ;
            in.close() ;
            Log.i( "gentek", "end copy assets " + fn ) ;
        }
        catch( Exception e )
        {
            Log.e( "gentek", "copy assets failed " + fn ) ;
            closeStream( out ) ;
            closeStream( in ) ;
        }
    }

    // Same copy loop, but the output file is named tn; copyFiles uses it to seed data_ver.cfg from
    // the packaged apk_data_ver.cfg.
    private void copyAssets( String dir, String fn, String tn )
    {
        InputStream in = null ;
        OutputStream out = null ;
        try
        {
            Log.i( "gentek", "begin copy assets " + fn ) ;
            in = getAssets().open( fn ) ;

            File outFile = new File( dir, tn ) ;
            out = new FileOutputStream( outFile ) ;

            byte[] buf = new byte[16384] ;

            while( true )
            {
                int len = in.read( buf ) ;
                if( len <= 0 )
                {
                    break ;
                }

                out.write( buf, 0, len ) ;
            }

            out.flush() ;
            out.close() ;
            in.close() ;
            Log.i( "gentek", "end copy assets " + fn ) ;
        }
        catch( Exception e )
        {
            Log.e( "gentek",
                    "copy assets failed " + fn + " cause=" + e.getCause() + " msg=" + e.getMessage() + " class=" + e.getClass() + " tostring=" + e.toString() ) ;
            closeStream( out ) ;
            closeStream( in ) ;
        }
    }

    // Closes what a failed copy left open; closing a closed stream does nothing.
    private static void closeStream( Closeable c )
    {
        try
        {
            if( c != null )
                c.close() ;
        }
        catch( Exception e )
        {
        }
    }

    // Seeds both version files only when they are missing, then compares the stored first line of
    // apk_data_ver.cfg with the packaged one. For example, stored "3" and packaged "4" clears the
    // cache directory and rewrites the stored file as "4". Once seeded, data_ver.cfg is not
    // touched again here.
    public void copyFiles()
    {
        String data_dir = HpBaseActivity.getDataDir_2() ;

        makeDir( data_dir ) ;

        // 將要複製過去的檔案版本號由 assets 複製到目的資料夾
        if( new File( data_dir, "apk_data_ver.cfg" ).exists() == false )
        {
            copyAssets( data_dir, "apk_data_ver.cfg", "apk_data_ver.cfg" ) ;
        }
        if( new File( data_dir, "data_ver.cfg" ).exists() == false )
        {
        	copyAssets( data_dir, "apk_data_ver.cfg", "data_ver.cfg" ) ;
        }

        String rvp_ver = readVer( data_dir, "apk_data_ver.cfg" ).replaceAll( "\n", "" ).trim() ;
        String apk_ver = readAssetsVer( "apk_data_ver.cfg" ).replaceAll( "\n", "" ).trim() ;
        Log.i( "apk_ver", "rvp_ver=" + rvp_ver + ",apk_ver=" + apk_ver + " copy" ) ;
        // Both sides have newlines removed and are trimmed, so "4\n" matches "4".
        if( !rvp_ver.equals( apk_ver ) )
        {
            File directory = getCacheDir() ;
            if( directory != null && directory.exists() && directory.isDirectory() )
            {
                Log.i( "gentek", "start delete cache" ) ;
                {
                    // listFiles is not recursive, and File.delete returns false for a directory
                    // that is not empty.
                    for( File item:directory.listFiles() )
                    {
                        Log.i( "gentek", "delete file:" + item.getName() ) ;
                        item.delete() ;
                    }
                }
                Log.i( "gentek", "end delete cache" ) ;
            }
            copyAssets( data_dir, "apk_data_ver.cfg", "apk_data_ver.cfg" ) ;
        }

        Log.i( "apk_ver", "copy end" ) ;
    }
    
    // Copies the four startup assets on every run, then does the version check and only then sets
    // the flag. If anything throws before that, the flag stays false and the main-thread polling
    // keeps waiting.
    private class FileCopyThread extends Thread
    {
		@Override
		public void run()
		{
			// 資源檔案
            try 
            {
            	String data_dir = HpBaseActivity.getDataDir_2() ;
                makeDir( data_dir ) ;
                
                copyAssets( data_dir, "cover.png" ) ;
                copyAssets( data_dir, "glsles_cover_vs.lua" ) ;
                copyAssets( data_dir, "glsles_cover_ps.lua" ) ;
                copyAssets( data_dir, "thinclient.xml" ) ;
                
            	copyFiles() ;
            	_isCopyFileFinished = true ;
			}
            catch (Exception e) 
            {
				e.printStackTrace() ;
			}
		}
    }
    
    MyGlobalLayoutListener _layout_listener ;
    
    private SurfaceView _videoSurface = null ;
    private MediaPlayer _mediaPlayer = null ;

    
    // 开通知
    private Intent _intentService = null ;
    public void initPush()
    {
    	PushManager.getInstance().initialize( this ) ;
    }
    
    public void setPushAlias( String alias )
    {
    	PushManager.getInstance().bindAlias( this, alias ) ;
    }
    
    private MsgHandler _msgHandler ;
    
    public void addLocalNotification( int nID, int nTime, int nRepeat, String sTitle, String sContent )
    {
    	if( _intentService != null )
    	{
    		_intentService.putExtra( "type", 1 ) ;	// 类型：添加
    		_intentService.putExtra( "nID", nID ) ;
    		_intentService.putExtra( "nTime", nTime ) ;
    		_intentService.putExtra( "nRepeat", nRepeat ) ;
    		_intentService.putExtra( "sTitle", sTitle ) ;
    		_intentService.putExtra( "sContent", sContent ) ;
    		sendBroadcast(_intentService) ;	// 发送广播
    	}
    }
    
    public void removeLocalNotification( int nID )
    {
    	if( _intentService != null )
    	{
    		_intentService.putExtra( "type", 0 ) ;	// 类型：删除
    		_intentService.putExtra( "nID", nID ) ;
    		sendBroadcast( _intentService ) ;	// 发送广播
    	}
    }
    
    private static final int MSG_STOP_VIDEO = 1 ;
    
    // Set by startVideo and read in surfaceCreated when the new surface becomes ready.
    static String _videoFile = "" ;
    static boolean _bCanSkip = false ;
    static boolean _bCanPause = false ;
    
    // If a video surface already exists, only the stored settings change and no new surface is
    // made.
    public void startVideo( String file, boolean bCanSkip, boolean bCanPause )
    {
    	_videoFile = file ;
    	_bCanSkip = bCanSkip ;
    	_bCanPause = bCanPause ;
    	
		startVideoSurface() ;
    }

    public void stopVideo()
    {
		endVideoSurface() ;
    	HpBaseNative.onVideoStop() ;
    }
    
    // Playback starts in surfaceCreated after the view is attached, and setZOrderMediaOverlay
    // places it above the GL surface. The touch listener always consumes touches, so the game gets
    // none while the video is up, and it skips only when _bCanSkip is set.
    public void startVideoSurface()
    {
    	if( _videoSurface == null )
    	{
    		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) ;
	    	_videoSurface = new SurfaceView( this ) ;
	    	_videoSurface.setLayoutParams( framelayout_params ) ;
	
	        SurfaceHolder videoSurfaceHolder = _videoSurface.getHolder() ;
	        videoSurfaceHolder.addCallback( this ) ;
	        videoSurfaceHolder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS ) ;
	        videoSurfaceHolder.setFormat( PixelFormat.TRANSLUCENT ) ;
	        
	        _videoSurface.setZOrderMediaOverlay( true ) ;
	        layout.addView( _videoSurface ) ;
	        
	        // 点击屏幕跳过视频
	        _videoSurface.setOnTouchListener( new View.OnTouchListener()
	        {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					if( _bCanSkip )
					{
						// 退出
						Message msg = Message.obtain( _msgHandler, MSG_STOP_VIDEO, 0, 0, null ) ;
						_msgHandler.sendMessage( msg ) ;
					}
					return true ;
				}
			} ) ;
    	}
    }
    
    // Removing the view destroys its surface, which triggers surfaceDestroyed to stop and release
    // the player.
    public void endVideoSurface()
    {
    	if( _videoSurface != null )
    	{
    		layout.removeView( _videoSurface );
    		_videoSurface = null ;
    	}
    }
    
    // Created on the main thread in onCreate, so stopVideo runs there even when the stop request
    // comes from a player callback.
    class MsgHandler extends Handler
    {
        public void handleMessage( Message msg )
        {
            if( msg.what == MSG_STOP_VIDEO )
            {
                stopVideo() ;
            }
        }
    } ;
    
    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder )
    {
    	_mediaPlayer = new MediaPlayer();
        _mediaPlayer.setOnCompletionListener( this ) ;
        _mediaPlayer.setOnPreparedListener( this ) ;
        _mediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC ) ;

        SurfaceHolder videoSurfaceHolder = _videoSurface.getHolder() ;

        _mediaPlayer.setDisplay( videoSurfaceHolder ) ;

        try
        {
        	// Only the last path segment is used, opened from the asset root: "video/intro.mp4"
        	// opens "intro.mp4". A name with no slash gives lastIndexOf -1, so the whole name is
        	// used.
        	String fName = _videoFile.trim();
        	String fileName = fName.substring( fName.lastIndexOf( "/" ) + 1 ) ;
        	AssetFileDescriptor fileDescriptor = this.getAssets().openFd( fileName ) ;
        	// The offset and length pick out the asset's bytes within the descriptor returned by
        	// openFd.
        	_mediaPlayer.setDataSource( fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength() ) ;
        	fileDescriptor.close() ;
            _mediaPlayer.prepare() ;
        }
        catch( Exception e )
        {
        	// Any setup failure ends the video the same way as finishing or skipping it, so native
        	// code still gets onVideoStop.
        	Message msg = Message.obtain( _msgHandler, MSG_STOP_VIDEO, 0, 0, null ) ;
			_msgHandler.sendMessage( msg ) ;
			e.printStackTrace() ;
        }
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
    	// Sets the field back to null once the player is released.
    	if( _mediaPlayer.isPlaying() == true )
            _mediaPlayer.stop() ;
        _mediaPlayer.release() ;
        _mediaPlayer = null ;
    }

    @Override
    public void onCompletion( MediaPlayer player )
    {
    	Message msg = Message.obtain( _msgHandler, MSG_STOP_VIDEO, 0, 0, null ) ;
		_msgHandler.sendMessage( msg ) ;
    }

    @Override
    public void onPrepared( MediaPlayer arg0 ) {
        // Playback begins as soon as the player reports it is prepared.
        _mediaPlayer.start() ;        
    }
    
    public static final void getSdkExtraData( HashMap<String, String> args )
	{
		HpBaseNative.getSdkExtraData( args ) ;
	}
    
    // These pass account and payment events to the TalkingData CPA tracker and log the same
    // values.
    public static void onClientRegister( String sAccount )
    {
		TalkingDataAppCpa.onRegister( sAccount ) ;
		Log.i( "TalkingDataAppCpa.onRegister", sAccount ) ;
    }
    
    public static void onClientLogin( String sAccount )
    {
    	TalkingDataAppCpa.onLogin( sAccount ) ;
    	Log.i( "TalkingDataAppCpa.onLogin", sAccount ) ;
    }
    
    public static void onClientRecharge( String sAccount, String sOrderId, int nprice, String sCurrencyType )
    {
    	TalkingDataAppCpa.onPay( sAccount, sOrderId, nprice, sCurrencyType ) ;
    	Log.i( "TalkingDataAppCpa.onPay", sAccount + "_" + sOrderId + "_" + nprice + "_" + sCurrencyType ) ;
    }
    
    public static void onClickLeave()
    {
    }
}
