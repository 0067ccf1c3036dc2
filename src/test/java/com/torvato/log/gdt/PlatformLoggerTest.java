package com.torvato.log.gdt;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoggerTest {

    private PlatformLogger logger;

    @Before
    public void createPlugin() {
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
        logger.LogLogin(new Bundle());
        assertEquals(0, GDTAction.CALLS.size());
    }

    @Test
    public void roleCreatedAndLevelUpAreReported() {
        logger.LogRoleCreate(role("role_name", "Hero"));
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
