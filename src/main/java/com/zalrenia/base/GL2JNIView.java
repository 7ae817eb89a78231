/*
 * Hosts the native engine inside a GLSurfaceView and forwards input to it. Rendering runs on the
 * GL thread: the Renderer passes surface creation, size changes and frames to native code, but
 * frames go through only while _bEnableFrame is set and _bPauseFrame is clear. Touch input goes to
 * nativeTouch, and keyboard input goes through _inputConnection. The engine asks for the soft
 * keyboard through the static showIME, which posts to a single static handler that always points
 * at the newest view. The UI thread must call enableFrame(true) before the engine sees any frames.
 */
package com.zalrenia.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view: an OpenGL ES 2 surface whose renderer drives the native engine. It also takes
 * touches and keyboard input for the engine.
 */
public class GL2JNIView extends GLSurfaceView {
	/**
	 * onCreateInputConnection returns this one instance every time, so every IME session reaches
	 * the same connection object.
	 */
	public MyInputConnection _inputConnection;
	public boolean _bIMEVisible = false;

	// Shows and hides the keyboard on the UI thread. Its _view is the newest game view.
	private static MsgHandler _imeHandler = null;

	// Written on the UI thread, read on the GL thread.
	private volatile boolean _bEnableFrame = false;
	private volatile boolean _bPauseFrame = false;

	public GL2JNIView(Context context) {
		super(context);
		// GLSurfaceView requires the client version to be set before setRenderer, because
		// setRenderer fixes the EGL setup and starts the GL thread.
		setEGLContextClientVersion(2);
		setRenderer(new Renderer());
		_inputConnection = new MyInputConnection(this, false);
		// The handler is static, so it outlives an activity and is built only once; the thread
		// that builds the first view supplies its looper.
		if (_imeHandler == null)
			_imeHandler = new MsgHandler();
		// A recreated activity builds a new view, and that view takes over here, so keyboard
		// requests never reach a view that has gone away.
		_imeHandler._view = this;
	}

	public void setFocus() {
		setFocusableInTouchMode(true);
		requestFocus();
	}

	// Frames reach the engine only once enabled.
	public void enableFrame(boolean bEnable) {
		_bEnableFrame = bEnable;
	}

	public void pauseFrame(boolean bPause) {
		// The flag is written before onPause so that a frame the GL thread is already drawing also
		// skips the engine.
		_bPauseFrame = bPause;
		if (bPause)
			onPause();
		else
			onResume();
	}

	// The engine calls this, on any thread, to show (true) or hide (false) the soft keyboard.
	public static void showIME(boolean bShow) {
		// what is 0 and arg1 carries the request (1 shows, 0 hides); sendToTarget queues the
		// message on the handler's looper, so the caller never touches views directly.
		Message.obtain(_imeHandler, 0, bShow ? 1 : 0, 0).sendToTarget();
	}

	@Override
	public boolean onCheckIsTextEditor() {
		// Returning true lets the input method treat this view as a text editor and open a
		// connection to it.
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
		// No full-screen extract editor is shown, even in landscape, so the game stays visible
		// while the player types.
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		return _inputConnection;
	}

	// A move reports every pointer; the other actions report the pointer that acted.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getActionMasked strips the pointer index, so a second finger going down arrives as
		// ACTION_POINTER_DOWN and not as a value with the index packed in.
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++)
				nativeTouch(action, event.getPointerId(i), event.getX(i), event.getY(i));
		} else {
			// For example, when a second finger lifts, the action is ACTION_POINTER_UP with index
			// 1, and only that pointer's id and position are sent.
			int i = event.getActionIndex();
			nativeTouch(action, event.getPointerId(i), event.getX(i), event.getY(i));
		}
		// Consuming every event keeps the later moves and ups of the gesture coming to this view.
		return true;
	}

	private class Renderer implements GLSurfaceView.Renderer {
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			nativeSurfaceCreated();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			nativeSurfaceChanged(width, height);
		}

		public void onDrawFrame(GL10 gl) {
			// Both flags are volatile, so the GL thread sees UI-thread changes on its next frame.
			if (_bEnableFrame && !_bPauseFrame)
				nativeDrawFrame();
		}
	}

	public static native void onImeShow(int width, int height);
	public static native void onInputText(String text);
	public static native void onInputComposingText(String text);
	private static native void nativeSurfaceCreated();
	private static native void nativeSurfaceChanged(int width, int height);
	private static native void nativeDrawFrame();
	private static native void nativeTouch(int action, int pointerId, float x, float y);
}
