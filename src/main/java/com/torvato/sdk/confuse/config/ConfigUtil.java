/*
 * Returns the gamePid entry of the app's asset configuration, or null when the entry is absent.
 */
package com.torvato.sdk.confuse.config;

import android.content.Context;

import com.torvato.sdk.m.model.MConfigManager;

/**
 * 配置读取
 */
public class ConfigUtil {

    public static String getGamePid(Context context) {
        return MConfigManager.getGamePid(context);
    }
}
