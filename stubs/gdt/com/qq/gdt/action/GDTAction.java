/*
 * Stand-in for GDT's action SDK (Tencent's ad-conversion reporting), which no package registry serves.
 * It sends nothing: each call prints what it got and is kept in CALLS, where a test can read it.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {

    /** Every call received, in order, e.g. "init 1110000001 key" or "logAction PURCHASE {...}". */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    static void record(String call) {
        System.out.println("GDT stand-in: " + call);
        CALLS.add(call);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init " + userActionSetId + " " + appSecretKey);
    }

    public static void logAction(String actionType) {
        record("logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record("logAction " + actionType + " " + actionParam);
    }
}
