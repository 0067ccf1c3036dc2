/*
 * An eagerly created process-wide singleton whose only behaviour is forwarding a message to the
 * debug log.
 */
package com.torvato.sdk.m;

import com.torvato.sdk.framework.utils.LogUtil;

/**
 * SDK 平台入口
 */
public class IFoxMsdk {

    private static final IFoxMsdk platform = new IFoxMsdk();

    public static IFoxMsdk getPlatform() {
        return platform;
    }

    /**
     * 输出日志
     */
    public void sendLog(String msg) {
        LogUtil.debug(msg);
    }
}
