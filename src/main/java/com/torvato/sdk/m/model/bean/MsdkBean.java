/*
 * Wraps an already parsed Properties object and answers lookups from it, returning null for keys
 * it lacks. The object is kept by reference, not copied.
 */
package com.torvato.sdk.m.model.bean;

import android.content.Context;

import java.util.Properties;

/**
 * torvatoMsdk.ini 的配置项
 */
public class MsdkBean {

    private final Properties properties;

    private MsdkBean(Properties properties) {
        this.properties = properties;
    }

    public static MsdkBean inflactBean(Context context, Properties properties) {
        return new MsdkBean(properties);
    }

    /**
     * @return 配置值，没有该项时为 null
     */
    public String getPropValue(String key) {
        return properties.getProperty(key);
    }
}
