/*
 * Checks the log request against the local HTTPS log server. One report must arrive as a POST to
 * the log path, carrying the type, the data, the four ids from the test configuration, the device
 * id and a timestamp in seconds. A second test checks form URL encoding and the yyyyMMdd integer
 * date.
 */
package com.torvato.log.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class LogRequestTest {

    @Test
    public void report2ServerPostsTheLineWithTheIniIdsAndTheDevice() throws Exception {
        LogServer.start();
        // LINES is static and shared across test classes, so it is cleared to make index 0 this
        // test's line.
        LogServer.LINES.clear();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // tm is compared in whole seconds, with five seconds of slack for the request to travel.
        long now = System.currentTimeMillis() / 1000;

        new LogRequest(app).report2Server(LogRequest.TYPE_LOGIN_SUCCESS, "{\"uid\":\"u1\"}");

        Map<String, String> line = LogServer.awaitLines(1).get(0);
        assertEquals("POST", line.get("method"));
        assertEquals("/api/v1/sdkLog/index", line.get("path"));
        assertEquals("login_success", line.get("type"));
        assertEquals("{\"uid\":\"u1\"}", line.get("data"));
        assertEquals("1001", line.get("gid"));
        assertEquals("104", line.get("pid"));
        assertEquals("2001", line.get("p_mid"));
        assertEquals("3001", line.get("mid"));
        assertEquals("861234567890123", line.get("device"));
        assertTrue(Math.abs(Long.parseLong(line.get("tm")) - now) <= 5);
    }

    @Test
    public void urlEncodingAndToday() {
        // A space becomes +, & and = are percent-escaped, and the non-ASCII character becomes its
        // three UTF-8 bytes.
        assertEquals("a+b%26c%3D%E5%85%83", LogRequest.toURLEncoded("a b&c=元"));
        assertEquals("", LogRequest.toURLEncoded(""));
        assertEquals(Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)),
                LogRequest.getYYYYMMDD());
    }
}
