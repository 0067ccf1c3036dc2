/*
 * Application subclass that, at startup, reads gdtId and gdtKey from the torvatoMsdk.ini
 * properties. Only when both are non-empty does it initialise GDTAction and set
 * MyGDTAdController.isReportGDTAd, so that later reports go through.
 */
package com.torvato.log.gdt;

import android.text.TextUtils;

import com.torvato.sdk.TorvatoApplication;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.model.bean.MsdkBean;
import com.qq.gdt.action.GDTAction;

/**
 * 广点通行为上报组件初始化
 */
public class MyGDTAdApplication extends TorvatoApplication{


    /**
     * 组件初始化操作，读取配置中的 gdtId 和 gdtKey
     */

    @Override
    public void onCreate() {
        super.onCreate();
        MsdkBean bean = MsdkBean.inflactBean(this, CommonUtil.readPropertites(this, "torvatoMsdk.ini"));
        String gdtId = bean.getPropValue("gdtId");
        String gdtKey = bean.getPropValue("gdtKey");
        // If either value is missing, the flag is cleared and every MyGDTAdController report is
        // skipped.
        if(TextUtils.isEmpty(gdtId) || TextUtils.isEmpty(gdtKey)){
            MyGDTAdController.isReportGDTAd = false;
            MyGDTAdController.showLog("初始化失败，因为没有配置 gdtId 和 gdtKey ");
        }else{
            GDTAction.init(this, gdtId, gdtKey);
            MyGDTAdController.isReportGDTAd = true;
            MyGDTAdController.showLog("初始化成功");
        }
    }
}
