/*
 * Hooks that a logging plugin implements. The platform calls the init hook with a context, the
 * register, login and pay hooks with a result Bundle, and the role hooks with a map of role
 * fields. The remaining hooks mirror Activity lifecycle, new-intent, result and configuration
 * events.
 */
package com.torvato.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 日志插件接口，平台在 SDK 事件时调用
 */
public interface PlatformLogInterface {

    void LogInit(Context context);

    void LogRegister(Bundle resultBundle);

    void LogLogin(Bundle resultBundle);

    void LogPayFinish(Bundle resultBundle);

    void LogRoleEnterGame(HashMap<String, String> roleInfo);

    void LogRoleCreate(HashMap<String, String> roleInfo);

    void LogRoleLevelUp(HashMap<String, String> roleInfo);

    void LogStart();

    void LogRestart();

    void LogResume();

    void LogPause();

    void LogStop();

    void LogDestroy();

    void LogNewIntent(Intent intent);

    void LogActivityResult(int requestCode, int resultCode, Intent data);

    void LogConfigurationChanged(Configuration newConfig);
}
