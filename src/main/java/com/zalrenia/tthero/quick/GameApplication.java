/*
 * Application subclass that only logs its creation and then runs the parent SDK application's
 * setup.
 */
package com.zalrenia.tthero.quick;

import android.util.Log;

public class GameApplication extends com.blackcraneuc.GameApplication {
	@Override  
    public void onCreate() {
		Log.d("test", "onCreate");
        super.onCreate();
    }
}
