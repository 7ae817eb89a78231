/*
 * Defines one permission name constant made by appending the base package name to a fixed prefix.
 */
package com.zalrenia.tthero.quick;

/**  帮助类，为您快速定义权限*/
public final class Manifest { 
    public static final class permission {
        public static final String base = "getui.permission.GetuiService." + "com.zalrenia.base";
    }
}
