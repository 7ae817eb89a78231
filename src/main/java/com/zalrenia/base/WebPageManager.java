/*
 * Opens a URL in whichever app handles ACTION_VIEW for it, usually the browser, through the
 * context given at construction.
 */
package com.zalrenia.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebPageManager {
	private Context me;
	
	public WebPageManager(Context object) {
		me = object;
	}
	// 此方法为调用手机浏览器打开连接
    public void OpenUrl(String url) 
    {
    	Uri uri = Uri.parse(url);
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
    	me.startActivity(intent);
    }
}
