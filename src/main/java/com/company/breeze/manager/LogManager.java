/*
 * Writes info-level messages to the Android log, under either the fixed "breeze" tag or the
 * caller's simple class name.
 */
package com.company.breeze.manager;

import android.util.Log;

/**
 * 日志
 */
public class LogManager {
    public static final String TAG = "breeze";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 以对象的类名为标签
     */
    public static void i(Object obj, String msg) {
        Log.i(obj.getClass().getSimpleName(), msg);
    }
}
