/*
 * Checks the logging plugin that turns platform hooks into GDTAction calls and log-server lines.
 * Register and login are reported only when the Bundle's state is success, and resume reports an
 * app start. A finished pay posts two lines and reports a purchase worth the money times one
 * hundred. Money that is not a number posts an error instead of the after line and reports
 * nothing. The role hooks pass the name or the parsed level through, and an unparseable level is
 * swallowed.
 */
package com.torvato.log.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoggerTest {

    private PlatformLogger logger;

    @Before
    public void createPlugin() {
        // CALLS is cleared after the plugin is built, so calls made during construction, if any,
        // are not counted.
        logger = new PlatformLogger(RuntimeEnvironment.getApplication());
        GDTAction.CALLS.clear();
    }

    private static Bundle state(String state) {
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        return bundle;
    }

    private static HashMap<String, String> role(String key, String value) {
        HashMap<String, String> role = new HashMap<>();
        role.put(key, value);
        return role;
    }

    @Test
    public void successfulRegisterAndLoginAndResumeAreReported() {
        logger.LogRegister(state("success"));
        logger.LogLogin(state("success"));
        logger.LogResume();
        assertEquals(Arrays.asList("logAction REGISTER", "logAction LOGIN", "logAction START_APP"), GDTAction.CALLS);
    }

    @Test
    public void registerAndLoginThatDidNotSucceedAreNotReported() {
        logger.LogRegister(state("fail"));
        // A Bundle with no state at all must count as not successful, just like fail.
        logger.LogLogin(new Bundle());
        assertEquals(0, GDTAction.CALLS.size());
    }

    /** Pays with the given money and gives the two lines that the log server received. */
    private List<Map<String, String>> payAtLogServer(String money) throws Exception {
        LogServer.start();
        LogServer.LINES.clear();
        Bundle bundle = state("success");
        bundle.putString("money", money);
        bundle.putString("order_no_m", "NO1");
        bundle.putString("order_name", "gem");
        logger.LogPayFinish(bundle);

        // awaitLines returns the live list as soon as two lines exist. The extra sleep lets an
        // unexpected third line arrive, so the size check can catch it.
        List<Map<String, String>> lines = LogServer.awaitLines(2);
        Thread.sleep(300);
        assertEquals(2, lines.size());
        return lines;
    }

    @Test
    public void successfulPayPostsLinesBeforeAndAfterAndReportsPurchase() throws Exception {
        List<Map<String, String>> lines = payAtLogServer("6");
        // The two lines are joined so the test does not depend on which phase arrived first.
        String data = lines.get(0).get("data") + lines.get(1).get("data");
        assertTrue(data.contains("\"type\":\"before\"") && data.contains("\"type\":\"after\""));
        for (Map<String, String> line : lines) {
            assertEquals("pay_success", line.get("type"));
            assertTrue(line.get("data").contains("\"money\":\"6\",\"order_no\":\"NO1\""));
        }
        assertEquals(Arrays.asList("logAction PURCHASE {\"value\":600,\"name\":\"gem\"}"), GDTAction.CALLS);
    }

    @Test
    public void payWhoseMoneyIsNoNumberPostsOneLineCarryingTheError() throws Exception {
        List<Map<String, String>> lines = payAtLogServer("six");
        String data = lines.get(0).get("data") + lines.get(1).get("data");
        // Splitting on the quoted error key with limit -1 gives occurrences plus one, so 2 means
        // the key appears exactly once.
        assertEquals(2, data.split("\"error\"", -1).length);
        assertFalse(data.contains("after"));
        assertEquals(0, GDTAction.CALLS.size());
    }

    @Test
    public void roleCreatedAndLevelUpAreReported() {
        logger.LogRoleCreate(role("role_name", "Hero"));
        // A role map without role_name must still be reported, with an empty name rather than
        // null.
        logger.LogRoleCreate(new HashMap<>());
        logger.LogRoleLevelUp(role("role_level", "12"));
        assertEquals(Arrays.asList("onCreateRole Hero", "onCreateRole ", "onUpdateLevel 12"), GDTAction.CALLS);
    }

    @Test
    public void levelThatIsNoNumberIsCaughtAndNotReported() {
        logger.LogRoleLevelUp(role("role_level", "twelve"));
        assertEquals(0, GDTAction.CALLS.size());
    }
}
