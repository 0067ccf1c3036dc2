/*
 * Stand-in for GDT's action SDK helpers (see GDTAction): each call is printed and kept in GDTAction.CALLS.
 */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onCreateRole(String roleName) {
        GDTAction.record("onCreateRole " + roleName);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.record("onUpdateLevel " + level);
    }
}
