package com.torvato.sdk;

import android.app.Application;

/**
 * SDK 的基础 Application，插件的 Application 继承它
 */
public class TorvatoApplication extends Application {
}
