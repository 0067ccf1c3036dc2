/*
 * Checks the static reporting facade's calls into GDTAction. Start, register and login become
 * plain actions. Order and purchase carry the amount times one hundred and the goods name as JSON.
 * With reporting switched off, nothing reaches GDTAction, and each of the five calls prints the
 * 未初始化 marker once.
 */
package com.torvato.log.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyGDTAdControllerTest {

    @Before
    public void clearGdtCalls() {
        // CALLS is static and is also filled by the application's start-up init, so it is emptied
        // before every test.
        GDTAction.CALLS.clear();
    }

    @Test
    public void appStartRegisterAndLoginReachGdt() {
        MyGDTAdController.appStart();
        MyGDTAdController.userRegister();
        MyGDTAdController.userLogin();
        assertEquals(Arrays.asList("logAction START_APP", "logAction REGISTER", "logAction LOGIN"), GDTAction.CALLS);
    }

    @Test
    public void orderAndPurchaseReportValueInCentsAndGoodsName() {
        MyGDTAdController.userPay("gem", 6);
        MyGDTAdController.userPaySuccess("gem", 6);
        assertEquals(Arrays.asList("logAction COMPLETE_ORDER {\"value\":600,\"name\":\"gem\"}",
                "logAction PURCHASE {\"value\":600,\"name\":\"gem\"}"), GDTAction.CALLS);
    }

    @Test
    public void withoutInitNothingReachesGdtAndEachCallLogsIt() {
        MyGDTAdController.isReportGDTAd = false;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The print stream autoflushes, so everything the calls print is in the buffer before it
        // is read.
        System.setOut(new PrintStream(printed, true));
        try {
            MyGDTAdController.appStart();
            MyGDTAdController.userRegister();
            MyGDTAdController.userLogin();
            MyGDTAdController.userPay("gem", 6);
            MyGDTAdController.userPaySuccess("gem", 6);
        } finally {
            System.setOut(out);
        }
        assertTrue(GDTAction.CALLS.isEmpty());
        // A split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // the markers: five markers give six pieces.
        assertEquals(5, printed.toString().split("未初始化", -1).length - 1);
    }
}
