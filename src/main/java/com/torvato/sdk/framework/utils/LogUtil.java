/*
 * Writes debug messages to the Android log under one fixed tag, so all SDK output can be filtered
 * together.
 */
package com.torvato.sdk.framework.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private final static String TAG = "TorvatoSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
