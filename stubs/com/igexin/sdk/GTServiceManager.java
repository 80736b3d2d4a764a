// Stand-in for the Getui push SDK (com.igexin.sdk, a host service no registry serves): holds the application context the SDK
// keeps once PushManager.initialize has run (the app reads it as an app-wide context).
package com.igexin.sdk;

import android.content.Context;

public class GTServiceManager {
    public static Context context;
}
