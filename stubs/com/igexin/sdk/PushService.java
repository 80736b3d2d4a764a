// Stand-in for the Getui push SDK (com.igexin.sdk, a host service no registry serves): the base of the app's own push service
// (DemoPushService); it binds nothing and receives nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
