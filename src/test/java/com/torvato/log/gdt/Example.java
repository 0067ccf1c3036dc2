/*
 * Walks through the plugin and the account store under Robolectric, printing what happens instead
 * of asserting. It starts the local HTTPS log server and mounts emulated external storage. It then
 * fires the logging hooks in the order of an SDK session and waits for the pay lines. Finally it
 * saves two accounts, prints them, removes one and prints again.
 */
package com.torvato.log.gdt;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import com.torvato.sdk.confuse.account.AccountInfo;
import com.torvato.sdk.confuse.account.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import logserver.LogServer;

/**
 * The start: Robolectric starts MyGDTAdApplication from the manifest; this plays the SDK platform's part.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The server must be listening before the pay hook posts its lines.
        LogServer.start();
        // The account store keeps its file under external storage, so that storage is marked as
        // mounted before any save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sends android.util.Log output, including the SDK's debug lines, to the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        PlatformLogger logger = new PlatformLogger(app);
        logger.LogResume();
        Bundle result = new Bundle();
        result.putString("state", "success");
        logger.LogRegister(result);
        logger.LogLogin(result);
        HashMap<String, String> role = new HashMap<>();
        role.put("role_name", "Hero");
        role.put("role_level", "12");
        logger.LogRoleCreate(role);
        logger.LogRoleLevelUp(role);
        // The order comes before the payment finishes, as in a real flow; MyGDTAdControllerTest
        // expects this amount of 6 to be reported as 600.
        MyGDTAdController.userPay("gem", 6);
        result.putString("money", "6");
        result.putString("order_no_m", "NO1");
        result.putString("order_name", "gem");
        logger.LogPayFinish(result);
        // Waits up to ten seconds for at least two lines, the number PlatformLoggerTest expects
        // one pay to post. It carries on without failing if fewer arrive.
        LogServer.awaitLines(2);

        AccountStore store = new AccountStore(app);
        store.saveAccount(app, account("alice", "secret1"));
        store.saveAccount(app, account("bob", "secret2"));
        print(store);
        store.removeAccount(app, "alice");
        print(store);
    }

    private static AccountInfo account(String uname, String password) {
        AccountInfo account = new AccountInfo();
        account.setUname(uname);
        account.setVname(uname);
        account.setPassword(password);
        return account;
    }

    private static void print(AccountStore store) {
        for (AccountInfo account : store.loadAccounts(RuntimeEnvironment.getApplication())) {
            System.out.println("account loaded: " + account.getUname() + " / " + account.getPassword());
        }
    }
}
