/*
 * Tracks whether the app is in the foreground or background from activity resume and pause events.
 * A resume marks the app as foreground and cancels any pending check. A pause schedules a check
 * that reports background only if no resume arrives within CHECK_DELAY. The foreground and paused
 * flags and the single pending check runnable are the state these two callbacks share.
 */
package com.syrorix.im.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跟踪应用前后台状态。第一个 Activity 恢复时进入前台；最后一个 Activity 暂停后
 * 一段时间内没有 Activity 恢复（如页面切换）才算进入后台
 */
public class LTForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * 页面切换时 pause 和下一个 resume 之间的等待时间
     */
    private static final long CHECK_DELAY = 500;

    private static LTForegroundCallbacks instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so each dispatch iterates a snapshot; a listener added during a dispatch is
     * not notified in that pass.
     */
    private final List<LTAppStatusListener> listeners = new CopyOnWriteArrayList<>();
    private boolean foreground = false;
    private boolean paused = true;
    private Runnable check;

    /**
     * 只在第一次调用时注册到 Application，之后返回同一个实例
     */
    public static LTForegroundCallbacks init(Application application) {
        // Registration happens once; later calls return the first instance and ignore their
        // Application argument.
        if (instance == null) {
            instance = new LTForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * 未 init 时为 null
     */
    public static LTForegroundCallbacks get() {
        return instance;
    }

    public void addListener(LTAppStatusListener listener) {
        // Duplicates, judged by equals, are ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Listeners are told only about the transition into the foreground, not about every
        // resume.
        if (wasBackground) {
            for (LTAppStatusListener listener : listeners) {
                listener.onBecameForeground(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Example: activity A pauses at 0 ms and B resumes at 200 ms, so the check is removed and
        // nothing is reported; if nothing resumes, the check runs at 500 ms and reports background
        // once.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // Both flags are needed: foreground being false means background has already been
                // reported.
                if (foreground && paused) {
                    foreground = false;
                    for (LTAppStatusListener listener : listeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface LTAppStatusListener {
        void onBecameForeground(Activity activity);

        void onBecameBackground();
    }
}
