/*
 * Holds two device helpers. One reads a UTF-8 properties file from the app's assets; a missing or
 * unreadable file yields an empty Properties and only a debug log line. The other gets the
 * telephony device id and falls back to ANDROID_ID when the permission is refused.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 读取 assets 中的配置文件
     *
     * @param context  上下文
     * @param fileName assets 中的文件名
     * @return 配置，文件不存在时为空
     */
    public static Properties readPropertites(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            // The UTF-8 reader matters because Properties.load on a raw stream assumes ISO-8859-1,
            // which would garble non-ASCII values.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.debug("读取配置失败:" + fileName + " " + e);
        }
        return properties;
    }

    /**
     * 获取设备 IMEI，无权读取时使用 ANDROID_ID
     */
    @SuppressWarnings("deprecation")
    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
