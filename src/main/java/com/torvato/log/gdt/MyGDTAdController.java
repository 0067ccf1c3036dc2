/*
 * Static gate in front of GDTAction action reports. Each method checks isReportGDTAd, which the
 * application sets at startup, and then either logs the named action or prints a not-initialised
 * message. Order and purchase reports also attach a JSON object holding the goods name and a
 * scaled amount. showLog puts a fixed tag in front of every message and prints it to stdout.
 */
package com.torvato.log.gdt;

import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

/**
 * 对广点通广告次留控制类
 */

public class MyGDTAdController {

    /**
     * 是否已初始化，可以上报
     */
    public static boolean isReportGDTAd = false;

    /**
     * game开启
     */
    public static void appStart(){
        if(isReportGDTAd){
            GDTAction.logAction("START_APP");
            showLog("启动App 成功");
        }else{
            showLog("启动App失败，未初始化");
        }

    }

    /**
     * 注册成功上报
     */
    public static void userRegister() {
        if(isReportGDTAd){
            GDTAction.logAction("REGISTER");
            showLog("玩家注册 成功");
        }else{
            showLog("玩家注册 统计失败，未初始化");
        }

    }

    /**
     * 登入成功上报
     */
    public static void userLogin() {
        if (isReportGDTAd) {
            GDTAction.logAction("LOGIN");
            showLog("玩家登录 成功");
        }else{
            showLog("玩家登录 统计失败，未初始化");
        }
    }

    /**
     * 下单成功上报
     *
     * @param goodName 商品名称
     * @param costMoney 消费总金额
     */
    public static void userPay(String goodName,int costMoney){
        if(isReportGDTAd){
            // A JSON or reporting error is printed and swallowed, and the success message below is
            // still logged.
            try {
                JSONObject baseObj = new JSONObject();
                // value is costMoney times 100; for example 6 is sent as 600.
                baseObj.put("value", costMoney*100);
                baseObj.put("name", goodName);
                GDTAction.logAction("COMPLETE_ORDER", baseObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLog("玩家下单 成功:" + goodName + "-" + costMoney);
        }else{
            showLog("玩家下单 统计失败，未初始化");
        }

    }

    /**
     * 充值订单成功上报
     *
     * @param goodName 商品名称
     * @param costMoney 消费总金额
     */
    public static void userPaySuccess(String goodName,int costMoney){
        if (isReportGDTAd) {
            try {
                JSONObject baseObj = new JSONObject();
                // Uses the same scaling as userPay, so 25 is sent as 2500; only the action name
                // "PURCHASE" is different.
                baseObj.put("value", costMoney*100);
                baseObj.put("name", goodName);
                GDTAction.logAction("PURCHASE", baseObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLog("玩家充值成功：" + goodName + "-" +costMoney);
        }else{
            showLog("玩家充值成功 统计失败，未初始化");
        }
    }

    /**
     * Uses the same tag text that PlatformLogger.ADTAG holds, so messages from both classes can be
     * filtered together.
     */
    public static void showLog(String str){
        System.out.println("GDT-ziyingsdk-tag-"+str);
    }

}
