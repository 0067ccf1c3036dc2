/*
 * Checks the account store on emulated external storage. A second save with an existing uname
 * replaces that entry in place, and passwords read back as saved while the file text never shows
 * the uname. A null display name must not break saving. Removal and clearAll must empty the store.
 * The file name follows the ini's gamePid, with pid 104 sharing the file of 102.
 */
package com.torvato.sdk.confuse.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.torvato.log.gdt.IniContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static AccountInfo account(String uname, String vname, String password) {
        AccountInfo account = new AccountInfo();
        account.setUname(uname);
        account.setVname(vname);
        account.setPassword(password);
        return account;
    }

    /**
     * Store files sit in a hidden directory under the external storage root, named system.config.
     * followed by the platform id.
     */
    private static File configFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), ".com.torvato.system/" + name);
    }

    @Test
    public void savedAccountsLoadWithTheirPasswordsAndSameUnameIsUpdated() throws Exception {
        AccountStore store = new AccountStore(app);
        store.saveAccount(app, account("alice", "Alice", "secret1"));
        store.saveAccount(app, account("bob", "Bob", "secret2"));
        // Re-saving alice keeps her first in the list and leaves its size at two.
        store.saveAccount(app, account("alice", "Alice2", "secret3"));

        List<AccountInfo> accounts = store.loadAccounts(app);
        assertEquals(2, accounts.size());
        assertEquals("alice", accounts.get(0).getUname());
        assertEquals("Alice2", accounts.get(0).getVname());
        assertEquals("secret3", accounts.get(0).getPassword());
        assertEquals("secret2", accounts.get(1).getPassword());
        String stored = new String(Files.readAllBytes(configFile("system.config.102").toPath()), "UTF-8");
        // The file text must not contain the login name.
        assertFalse(stored.contains("alice"));
    }

    @Test
    public void anAccountWithNoDisplayNameKeepsTheOthersSaved() {
        AccountStore store = new AccountStore(app);
        store.saveAccount(app, account("alice", null, "secret1"));
        store.saveAccount(app, account("bob", "Bob", "secret2"));
        assertEquals(2, store.loadAccounts(app).size());
    }

    @Test
    public void removingTheLastAccountLeavesNoneAndClearAllDeletesTheFile() {
        AccountStore store = new AccountStore(app);
        store.saveAccount(app, account("alice", "Alice", "secret1"));
        store.saveAccount(app, account("bob", "Bob", "secret2"));
        store.removeAccount(app, "alice");
        assertEquals("bob", store.loadAccounts(app).get(0).getUname());
        store.removeAccount(app, "bob");
        // After the last removal, loadAccounts gives null rather than an empty list, so callers
        // must check for null.
        assertNull(store.loadAccounts(app));

        store.saveAccount(app, account("carol", "Carol", "secret4"));
        store.clearAll(app);
        // clearAll must delete the file itself, not only its contents.
        assertFalse(configFile("system.config.102").exists());
    }

    @Test
    public void eachPlatformIdHasItsOwnFileAndPlatform104SharesThatOf102() throws Exception {
        // With gamePid 7 the store uses system.config.7. The default application, whose
        // configuration gives pid 104 and so the 102 file, sees none of it.
        IniContext other = new IniContext(app, "gamePid=7\n");
        new AccountStore(other).saveAccount(other, account("dave", "Dave", "secret5"));
        assertTrue(configFile("system.config.7").exists());
        assertNull(new AccountStore(app).loadAccounts(app));

        IniContext selfRun = new IniContext(app, "gamePid=102\n");
        // Saved through the default application and read through a context whose ini says 102,
        // which shows both pids share one file.
        new AccountStore(app).saveAccount(app, account("erin", "Erin", "secret6"));
        assertEquals("secret6", new AccountStore(selfRun).loadAccounts(selfRun).get(0).getPassword());
    }
}
