/*
 * Static holder shared by the logic package for the current uid, configuration, context and a
 * per-user ObjectBox store. setContext and setConfigure must run before initBoxStore, which opens
 * a store named after the uid. getBoxStore throws until that has happened.
 */
package com.syrorix.im.logic;

import android.content.Context;
import android.text.TextUtils;

import com.syrorix.im.entity.MyObjectBox;
import com.syrorix.im.util.LTUtil;

import io.objectbox.BoxStore;
import io.objectbox.android.AndroidObjectBrowser;

public class LTRef {
    private static String uid;

    private static BoxStore boxStore;
    private static boolean boxInit;
    private static LTIMConfigure configure;
    private static Context context;
    public static Context getContext() {
        return context;
    }

    static void setContext(Context ctx) {
        context = ctx;
    }

    public static LTIMConfigure getConfigure() {
        return configure;
    }

    static void setConfigure(LTIMConfigure conf) {
        configure = conf;
    }

    /**
     * Calling again for the same uid does nothing. A different uid closes the previous store
     * first, so each uid gets its own database.
     */
    public static synchronized void initBoxStore(String iuid) {
        if(boxInit && TextUtils.equals(uid, iuid)) {
            return;
        }
        if(boxInit && boxStore != null) {
            boxStore.close();
        }
        uid = iuid;
        boxStore = MyObjectBox.builder()
                .name(LTUtil.convertToIMId(uid))
                .androidContext(context)
                .build();
        boxInit = true;
        if(configure.isDebugDb()) {
            new AndroidObjectBrowser(boxStore).start(context);
        }

    }

    public static String getUid() {
        return uid;
    }

    public static BoxStore getBoxStore() {
        if(boxStore == null) {
            throw new RuntimeException("Please init box store first");
        }
        return boxStore;
    }
}
