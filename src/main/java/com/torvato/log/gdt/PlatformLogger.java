/*
 * Implements PlatformLogInterface to pass game lifecycle events on to ad-action tracking. Register
 * and login bundles whose state is "success" are echoed to the platform log and sent to GDTAction.
 * A successful payment is reported to the log server before and after the purchase report, and an
 * error on that path is reported with its message. Role creation and level-up go to ActionUtils,
 * resume triggers MyGDTAdController.appStart, and the remaining hooks do nothing.
 */
package com.torvato.log.gdt;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.interfaces.PlatformLogInterface;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广告次留sdk对接类
 */
public class PlatformLogger implements PlatformLogInterface {

    /**
     * Tag put in front of every message that sendAdLog sends.
     */
    public final static String ADTAG = "GDT-ziyingsdk-tag-";

    private LogRequest request;

    private Context mContext;

    /**
     * 发送广告上报日志
     * @param msg 内容
     */
    public void sendAdLog(String msg){
        // Writes through the platform singleton's log instead of stdout.
        IFoxMsdk.getPlatform().sendLog(ADTAG+msg);
    }

    public PlatformLogger(Context mContext) {
        this.mContext = mContext;
        // Each logger owns one LogRequest bound to the same context.
        this.request = new LogRequest(mContext);
    }

    @Override
    public void LogInit(Context context) {

    }

    /**
     * 上报注册信息
     */
    @Override
    public void LogRegister(Bundle resultBundle) {
        // Calling equals on the literal avoids a NullPointerException when state is absent; any
        // state other than "success" is ignored.
        if("success".equals(resultBundle.getString("state"))){
            sendAdLog("上报注册"+resultBundle.toString());
            // Unlike MyGDTAdController, this direct call does not check isReportGDTAd.
            GDTAction.logAction("REGISTER");
        }
    }

    /**
     * 上报登入信息
     */
    @Override
    public void LogLogin(Bundle resultBundle) {
        if("success".equals(resultBundle.getString("state"))){
            sendAdLog("上报登录"+resultBundle.toString());
            GDTAction.logAction("LOGIN");
        }
    }

    /**
     * 上报充值订单信息,成功的订单才发
     * @param resultBundle key.{
     *                     "state": "成功或者失败",
     *                     "order_name": "商品名称",
     *                     "money": "金额",
     *                     "order_no_m": "订单ID"
     */
    @Override
    public void LogPayFinish(Bundle resultBundle) {
        try {
            // money must be a numeric string, because a missing or non-numeric value makes
            // parseInt below throw, and control then goes to the catch block.
            String total_fee = resultBundle.getString("money");
            String out_trade_no = resultBundle.getString("order_no_m");
            String goodName = resultBundle.getString("order_name");
            JSONObject object = new JSONObject();
            object.put("state","success");
            object.put("money",total_fee);
            object.put("order_no",out_trade_no);
            if("success".equals(resultBundle.getString("state"))){
                sendAdLog("上报支付信息"+resultBundle.toString());
                // The same object is sent tagged "before" and then "after" the purchase report.
                // For example, money "abc" produces a "before" record, and then the catch block
                // sends a record carrying the parse error.
                object.put("type","before");
                request.report2Server(LogRequest.TYPE_PAY_SUCCESS,object.toString());
                MyGDTAdController.userPaySuccess(goodName,Integer.parseInt(total_fee));
                object.put("type","after");
                request.report2Server(LogRequest.TYPE_PAY_SUCCESS,object.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
            // The error record reads the bundle fields again and adds e.getMessage(); it still
            // uses TYPE_PAY_SUCCESS, and a failure here is only printed.
            try {
                JSONObject object = new JSONObject();
                object.put("state", resultBundle.getString("state"));
                object.put("money", resultBundle.getString("money"));
                object.put("order_no", resultBundle.getString("order_no_m"));
                object.put("error", e.getMessage());
                request.report2Server(LogRequest.TYPE_PAY_SUCCESS,object.toString());
            }catch (Exception e2){
                e2.printStackTrace();
            }

        }
    }

    /**
     * 上报进入游戏
     * @param roleInfo 角色信息
     */
    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleInfo) {

    }

    /**
     * 上报创建角色
     *
     * @param roleInfo 角色信息
     */
    @Override
    public void LogRoleCreate(HashMap<String, String> roleInfo) {
        try {
            String roleName = roleInfo.get("role_name");
            // A missing or empty role_name is passed on as an empty string.
            ActionUtils.onCreateRole(TextUtils.isEmpty(roleName) ? "":roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色升级
     *
     * @param roleInfo 角色信息
     */
    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleInfo) {
        try {
            // A missing or non-numeric role_level throws, and the level-up is then skipped with
            // only a stack trace.
            int roleLevel = Integer.parseInt(roleInfo.get("role_level"));
            ActionUtils.onUpdateLevel(roleLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LogStart() {

    }

    @Override
    public void LogRestart() {

    }

    @Override
    public void LogResume() {
        // Every LogResume call reports START_APP through appStart, not only the first one.
        sendAdLog("LOG：onResume");
        MyGDTAdController.appStart();
    }

    @Override
    public void LogPause() {

    }

    @Override
    public void LogStop() {

    }

    @Override
    public void LogDestroy() {

    }

    @Override
    public void LogNewIntent(Intent intent) {

    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {

    }

}
