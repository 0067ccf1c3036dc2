/*
 * Reports SDK log events to a fixed HTTP endpoint. report2Server puts the event type and the
 * caller's data string into a parameter map, together with a timestamp, game and platform ids from
 * MConfigManager and the device IMEI. It then hands the map to sendRequest, which posts it through
 * MReqPublic.requestFree. sendRequest wraps the caller's callback so that the shared progress
 * dialog is dismissed before the result is passed on. report2Server asks for no dialog and only
 * prints the outcome. Two static helpers URL-encode a string and return today's date as an
 * integer.
 */
package com.torvato.log.gdt;

import android.app.ProgressDialog;
import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.model.MConfigManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * ADLog 请求
 */
public class LogRequest {

    /**
     * 全局进度框
     */
    private ProgressDialog loading;

    /**
     * 日志类别：初始化
     */
    public final static String TYPE_INIT = "init";
    /**
     * 日志类别：注册成功
     */
    public final static String TYPE_REG_SUCCESS = "reg_success";
    /**
     * 日志类别：注册失败
     */
    public final static String TYPE_REG_FAIL = "reg_fail";
    /**
     * 日志类别：登录成功
     */
    public final static String TYPE_LOGIN_SUCCESS = "login_success";
    /**
     * 日志类别：登录失败
     */
    public final static String TYPE_LOGIN_FAIL = "login_fail";
    /**
     * 日志类别：下单
     */
    public final static String TYPE_ORDER = "order";
    /**
     * 日志类别：充值成功
     */
    public final static String TYPE_PAY_SUCCESS = "pay_success";
    /**
     * 日志类别：充值失败
     */
    public final static String TYPE_PAY_FAIL = "pay_fail";

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context  传入上下文
     */
    public LogRequest(Context context) {
        // The context is kept for the config lookups, the device id and any progress dialog, so it
        // must stay usable for every later report.
        mContext = context;
    }


    /**
     * 上报日志
     *
     * @param type  日志类型： {@link #TYPE_INIT} {@link #TYPE_LOGIN_SUCCESS} {@link #TYPE_LOGIN_FAIL} {@link #TYPE_REG_SUCCESS} {@link #TYPE_REG_FAIL} {@link #TYPE_ORDER} {@link #TYPE_PAY_SUCCESS} {@link #TYPE_PAY_FAIL}
     * @param data  数据
     */
    public void report2Server(String type, String data) {
        HashMap<String, String> rpm = new HashMap<String, String>();
        // Seconds since the epoch as a decimal string, found by integer division; for example
        // 1700000000123 ms becomes "1700000000".
        rpm.put("tm", (System.currentTimeMillis() / 1000)+"");//时间戳
        rpm.put("gid", MConfigManager.getGameId(mContext));//游戏id
        rpm.put("pid", MConfigManager.getGamePid(mContext));//平台id
        rpm.put("p_mid", MConfigManager.getGamePMid(mContext));
        rpm.put("mid", MConfigManager.getGameMid(mContext));
        rpm.put("device", CommonUtil.getPhoneIMEI(mContext));//设备标识
        rpm.put("data", data);//参数
        rpm.put("type", type);// 日志类型

        // isLoading is false, so no dialog is shown, and both outcomes are only printed to stdout;
        // the caller of report2Server gets no result back.
        this.sendRequest("https://log.sdk.example/api/v1/sdkLog/index", rpm,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        System.out.println("请求成功" + response);
                    }

                    @Override
                    public void onFail(int tag, String strMsg) {
                        System.out.println("请求失败" + tag + strMsg);
                    }
                }, false);
    }


    /**
     * 执行与服务器交互请求
     */
    private void sendRequest(String strUrl, HashMap<String, String> hmParams,
                             final HttpCallBack callBack, boolean isLoading) {
        // 显示对话框
        if (isLoading) {
            // A new dialog replaces the field on each call, and setCancelable(false) stops the
            // user from closing it, so only the wrapped callback below hides it.
            loading = new ProgressDialog(mContext);// 进度条

            loading.setCancelable(false);
            if (loading != null && !loading.isShowing()) {
                loading.setMessage("请稍等..");
                loading.show();
            }
        } else {
            // When no dialog is requested, any dialog left from an earlier call is dismissed
            // before this request starts.
            if (loading != null) {
                loading.dismiss();
            }
        }

        // Hides the shared dialog first on either outcome, then forwards the result; on failure a
        // fixed network-error text is put before strMsg.
        HttpCallBack dismissingCallBack = new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // 消除对话框
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                callBack.onSuccess(result);

            }

            @Override
            public void onFail(int tag, String strMsg) {
                // 消除对话框
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                callBack.onFail(tag, "网络异常，请稍候再试" + strMsg);

            }

        };
        // The parameters are sent as a POST, and the result arrives later through
        // dismissingCallBack, not as a return value.
        MReqPublic.requestFree(mContext, "POST", strUrl, hmParams,
                dismissingCallBack);

    }

    /**
     * 编码URL
     */
    public static String toURLEncoded(String str) {
        // Null or empty input gives an empty string instead of an exception.
        if (str == null || str.equals("")) {
            System.out.println("toURLEncoded error:" + str);
            return "";
        }

        try {
            // The bytes are taken in the platform default charset and read back as UTF-8 before
            // encoding; for example "a b" encodes to "a+b".
            String temp = new String(str.getBytes(), "UTF-8");
            str = URLEncoder.encode(temp, "UTF-8");
        } catch (Exception e) {
            System.out.println("toURLEncoded error:" + str + e);

            // An encoding failure also returns an empty string, so callers cannot tell it apart
            // from empty input.
            return "";
        }

        return str;
    }

    /**
     * 获取当前日期
     * @return 返回 yyyyMMdd
     */
    public static int getYYYYMMDD(){
        // The current local date is formatted as eight digits, year then month then day, and
        // parsed as an int, so a later day always gives a larger value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return Integer.parseInt(date);
    }
}
