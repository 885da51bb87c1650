package com.fr.base.j2v8;

import com.eclipsesource.v8.V8;
import com.fr.log.FineLoggerFactory;

public class J2V8Utils {

    /** Whether a V8 runtime can be created on this machine (it loads on x86-64 Linux only). */
    public static boolean SUPPORT_J2V8 = canCreateRuntime();

    private static boolean canCreateRuntime() {
        try {
            V8.createV8Runtime().release();
            return true;
        } catch (Exception | LinkageError e) {
            FineLoggerFactory.getLogger().info("No V8 runtime here, scripts run in Nashorn: {}", e.getMessage());
            return false;
        }
    }
}
