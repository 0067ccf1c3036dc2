/*
 * Sends form requests without waiting for them. Each requestFree call starts its own thread,
 * URL-encodes the parameters into the body, sends it with the given method, reads the whole reply
 * as UTF-8 and reports to the callback. The callback therefore runs on that background thread,
 * never on the caller's. A 2xx status goes to onSuccess. Any other status passes the status and
 * body to onFail, and an I/O failure passes -1 with the exception message.
 */
package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共网络请求
 */
public class MReqPublic {

    /**
     * 在子线程中以表单方式发送请求
     *
     * @param method   请求方式，如 POST
     * @param url      地址
     * @param params   参数
     * @param callBack 2xx 时 onSuccess，其他状态码时 onFail(状态码, 内容)，网络异常时 onFail(-1, 信息)
     */
    public static void requestFree(Context context, final String method, final String url,
                                   final HashMap<String, String> params, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    // Field order follows the HashMap and is unspecified, and an empty map sends
                    // an empty body. A null value is sent as empty: {a=null} becomes "a=".
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        String value = entry.getValue() == null ? "" : entry.getValue();
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(value, "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    int status = conn.getResponseCode();
                    // Statuses of 400 and above deliver their body through getErrorStream, because
                    // getInputStream would throw for them. That error stream can be null, which
                    // read turns into an empty string.
                    String body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                    if (status >= 200 && status < 300) {
                        callBack.onSuccess(body);
                    } else {
                        callBack.onFail(status, body);
                    }
                } catch (IOException e) {
                    // Only IOException is caught. A RuntimeException, such as one thrown by the
                    // callback itself, ends the thread without any further callback.
                    callBack.onFail(-1, e.getMessage());
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // The try-with-resources closes the passed stream once it is drained. Bytes are gathered
        // in 4096-byte chunks and decoded only at the end, so a multi-byte character split across
        // two chunks stays intact.
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }
}
