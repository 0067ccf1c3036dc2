package com.torvato.sdk.framework.http;

/**
 * 网络请求回调
 */
public interface HttpCallBack {

    /**
     * 请求成功
     *
     * @param response 服务器返回内容
     */
    void onSuccess(String response);

    /**
     * 请求失败
     *
     * @param tag    HTTP 状态码，网络异常时为 -1
     * @param strMsg 失败信息
     */
    void onFail(int tag, String strMsg);
}
