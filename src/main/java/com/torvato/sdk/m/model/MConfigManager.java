/*
 * Reads single entries from torvatoMsdk.ini in the app's assets. Every getter reopens and reparses
 * the file on each call, with no caching. A missing file or key yields null rather than an error.
 */
package com.torvato.sdk.m.model;

import android.content.Context;

import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.model.bean.MsdkBean;

/**
 * 游戏配置，读自 assets 中的 torvatoMsdk.ini
 */
public class MConfigManager {

    private static String getValue(Context context, String key) {
        return MsdkBean.inflactBean(context, CommonUtil.readPropertites(context, "torvatoMsdk.ini")).getPropValue(key);
    }

    public static String getGameId(Context context) {
        return getValue(context, "gameId");
    }

    public static String getGamePid(Context context) {
        return getValue(context, "gamePid");
    }

    public static String getGamePMid(Context context) {
        return getValue(context, "gamePMid");
    }

    public static String getGameMid(Context context) {
        return getValue(context, "gameMid");
    }
}
