/*
 * Sends keyboard input to static GL2JNIView callbacks instead of an editable buffer. Committed
 * text and finished compositions go to onInputText, and text being composed goes to
 * onInputComposingText. The latest composing text is kept in _text so finishComposingText can send
 * it, and _text is reset to "" after each send.
 */
package com.zalrenia.base;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class MyInputConnection extends BaseInputConnection {
	public String _text = new String();
	
	public MyInputConnection(View targetView, boolean fullEditor)
	{
		super(targetView, fullEditor);
	}
	/**
	 * Sends the latest composing text; if nothing was composed since the last send, it sends "".
	 */
	public boolean finishComposingText()
	{
		GL2JNIView.onInputText(_text);
		_text = "";
		return true;
	}
	public boolean commitText(java.lang.CharSequence text, int newCursorPosition)
	{
		GL2JNIView.onInputText(text.toString());
		_text = "";
		return true;
	}
	
	/**
	 * Replaces rather than appends: composing "ni" and then "nih" leaves "nih".
	 */
	public boolean setComposingText (CharSequence text, int newCursorPosition)
	{
		_text = text.toString();
		GL2JNIView.onInputComposingText(text.toString());
		return true;
	}
	/**
	 * Does nothing and reports success.
	 */
	public boolean finishComposing()
	{
		return true;
	}
	
	public boolean deleteSurroundingText(int beforeLength, int afterLength)
	{

		// Sends one backspace per character before the cursor; e.g. (3, 1) sends three. The
		// engine takes only backspaces, so afterLength sends nothing.
		if(beforeLength > 0)
		{
			for(int i = 0; i < beforeLength;i++)
			{
				GL2JNIView.onInputText("\b");
			}
			return true;
		}
		
		return true;
	}
	
}
