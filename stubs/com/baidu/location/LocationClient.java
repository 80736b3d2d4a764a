// Stand-in for the Baidu Location SDK (com.baidu.location, a host service no registry serves): a client without a location service. Each
// start() reports, on the main thread, one result with no fix (TypeServerError, no city), which the app treats
// as "location failed".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation noFix = new BDLocation();
                noFix.setLocType(BDLocation.TypeServerError);
                for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(noFix);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
