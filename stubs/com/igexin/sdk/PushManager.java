// Stand-in for the Getui push SDK (com.igexin.sdk, a host service no registry serves): no push service is contacted; initialize
// records the application context in GTServiceManager.context and the service classes the app registers.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushService;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        GTServiceManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        pushService = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        intentService = userIntentServiceClass;
    }
}
