/*
 * Stand-in for the native game engine (libhpclient.so and the engine libraries loaded before it).
 * The engine is not rebuilt: each native method that HpBaseNative and GL2JNIView declare reports
 * its name and its arguments through android.util.Log under the tag "engine", and returns.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *fmt, ...)
{
	char buf[4096];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, buf));
}

/* Reports the name and the argument as text: a map as {key=value, ...}, a string as it is. */
static void reportObject(JNIEnv *env, const char *name, jobject obj)
{
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
	jstring text = (jstring)(*env)->CallStaticObjectMethod(env, string, valueOf, obj);
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	report(env, "%s %s", name, chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

#define NATIVE(cls, name) JNIEXPORT void JNICALL Java_com_zalrenia_base_##cls##_##name
#define NO_ARGS(cls, name) NATIVE(cls, name)(JNIEnv *env, jclass c) { report(env, #name); }
#define OBJECT_ARG(cls, name) NATIVE(cls, name)(JNIEnv *env, jclass c, jobject o) { reportObject(env, #name, o); }
#define BOOLEAN_ARG(cls, name) NATIVE(cls, name)(JNIEnv *env, jclass c, jboolean b) { report(env, #name " %s", b ? "true" : "false"); }

BOOLEAN_ARG(HpBaseNative, onGameActive)
BOOLEAN_ARG(HpBaseNative, setUseOtherPlatformAcc)
OBJECT_ARG(HpBaseNative, getSdkExtraData)
OBJECT_ARG(HpBaseNative, initAssetManager)
OBJECT_ARG(HpBaseNative, onPaySuccess)
OBJECT_ARG(HpBaseNative, onLoginSuccess)
OBJECT_ARG(HpBaseNative, onCheckSDKPay)
NO_ARGS(HpBaseNative, onPayCancel)
NO_ARGS(HpBaseNative, onPayError)
NO_ARGS(HpBaseNative, onLoginCancel)
NO_ARGS(HpBaseNative, onLoginError)
NO_ARGS(HpBaseNative, onLogout)
NO_ARGS(HpBaseNative, onVideoStop)

NATIVE(HpBaseNative, onAndroidSensorChanged)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	report(env, "onAndroidSensorChanged %.2f %.2f %.2f", x, y, z);
}

NATIVE(HpBaseNative, onSelectNetType)(JNIEnv *env, jclass c, jint index)
{
	report(env, "onSelectNetType %d", index);
}

OBJECT_ARG(GL2JNIView, onInputText)
OBJECT_ARG(GL2JNIView, onInputComposingText)
NO_ARGS(GL2JNIView, nativeSurfaceCreated)
NO_ARGS(GL2JNIView, nativeDrawFrame)

NATIVE(GL2JNIView, onImeShow)(JNIEnv *env, jclass c, jint width, jint height)
{
	report(env, "onImeShow %d %d", width, height);
}

NATIVE(GL2JNIView, nativeSurfaceChanged)(JNIEnv *env, jclass c, jint width, jint height)
{
	report(env, "nativeSurfaceChanged %d %d", width, height);
}

NATIVE(GL2JNIView, nativeTouch)(JNIEnv *env, jclass c, jint action, jint pointerId, jfloat x, jfloat y)
{
	report(env, "nativeTouch %d %d %.2f %.2f", action, pointerId, x, y);
}
