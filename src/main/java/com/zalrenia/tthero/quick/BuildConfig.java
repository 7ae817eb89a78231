package com.zalrenia.tthero.quick;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
