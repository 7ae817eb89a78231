/*
 * Shows or hides the soft keyboard for a GL2JNIView when it receives message code 0: a nonzero
 * arg1 shows it, zero hides it. Each branch also records the result in the view's _bIMEVisible
 * flag. Other codes are ignored. _view must be set before a message arrives.
 */
package com.zalrenia.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

class MsgHandler extends Handler {
		public GL2JNIView _view;

		@Override
        public void handleMessage(Message msg) {
		    if(msg.what == 0)
		    {
		    	if(_view != null) _view.setFocus();
		    	
		    	// Both branches need the view's context and window token, which is why _view must
		    	// already be set.
		    	InputMethodManager imm = (InputMethodManager)_view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    	if(imm != null)
		    	{
		    		if(msg.arg1 != 0)
		    		{
		    			_view._inputConnection._text = "";
		    			// Old composing text is cleared first so it is not sent again by
		    			// finishComposingText.
		    			imm.showSoftInput(_view,InputMethodManager.SHOW_FORCED);
		    			_view._bIMEVisible = true;
		    			Log.w("gentek", "show imm");	
		    		}
		    		else
		    		{
		    			imm.hideSoftInputFromWindow(_view.getWindowToken(), 0);
		    			_view._bIMEVisible = false;
		    			Log.w("gentek", "hide imm");	
		    		}
		    	}
		    }
		}
	}
