/*
 * On each layout pass, measures the window's visible frame and passes its width and height to
 * GL2JNIView.onImeShow, so the size is reported again when the keyboard opens or closes. _layout
 * must be set before the listener is registered.
 */
package com.zalrenia.base;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public FrameLayout _layout;
	public void onGlobalLayout()
	{
		Rect r = new Rect();
		_layout.getWindowVisibleDisplayFrame(r);
        GL2JNIView.onImeShow(r.right-r.left,r.bottom-r.top);
	}
}
