// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): keeps the application context the
// other stand-in classes need; no map service is contacted.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
