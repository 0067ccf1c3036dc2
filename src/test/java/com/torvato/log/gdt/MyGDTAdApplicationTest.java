/*
 * Checks application start-up. Robolectric must create the manifest's application, and that
 * application must have initialised GDTAction from the ini and switched reporting on. Given an ini
 * holding only gdtId, onCreate must leave reporting off and make no GDTAction call.
 */
package com.torvato.log.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGDTAdApplicationTest {

    @Test
    public void androidStartsTheAppFromTheManifestAndItInitialisesGdtFromTheIni() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyGDTAdApplication);
        assertEquals("init 1110000001 sample0gdt0key", GDTAction.CALLS.get(GDTAction.CALLS.size() - 1));
        assertTrue(MyGDTAdController.isReportGDTAd);
    }

    @Test
    public void withoutGdtKeyReportingStaysOffAndGdtIsNotInitialised() throws Exception {
        int calls = GDTAction.CALLS.size();
        IniContext ini = new IniContext(RuntimeEnvironment.getApplication(), "gdtId=1110000001\n");
        // An anonymous subclass is needed because attachBaseContext is protected. It attaches the
        // ini-overriding context before onCreate, as Android would.
        new MyGDTAdApplication() {
            {
                attachBaseContext(ini);
            }
        }.onCreate();
        assertFalse(MyGDTAdController.isReportGDTAd);
        assertEquals(calls, GDTAction.CALLS.size());
    }
}
