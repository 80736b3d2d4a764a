/*
 * Schedules a periodic heartbeat and, on each tick, notifies listeners and sends a heartbeat
 * request when the user is logged in and the socket is connected. On Lollipop and later it
 * schedules a JobScheduler job with a fixed id whose component is LTJobSchedulerService. On older
 * systems it registers a runtime broadcast receiver for a private action and drives it with
 * AlarmManager; from KitKat on, the one-shot alarm is re-armed on every tick. mStartHeartBeat
 * records whether scheduling is active, so startHeartbeat does nothing on the job path when
 * already started, and on the alarm path it stops and restarts. Both start and stop return early
 * when LTRef has no context.
 */
package com.syrorix.im.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.syrorix.im.net.protocal.LTHeartBeatRequest;
import com.syrorix.im.service.LTJobSchedulerService;
import com.syrorix.im.util.LTLogUtil;

import java.util.ArrayList;
import java.util.List;

public class LTHeartBeatManager {

    private final static String TAG = "LTHeartbeatManager";
    private final static String ACTION_HEARTBEAT = "cn.com.syrorix.im.core.HEARTBEAT";
    /**
     * 心跳频率  没隔多少时间执行
     */
    private final static int HEARTBEAT_INTERVAL = 1000 * 60;
    /**
     * Fixed request code so that a restart yields a PendingIntent matching the earlier one, which
     * lets cancel in stopHeartbeat find the scheduled alarm.
     */
    private final static int HEARTBEAT_REQ_CODE = 100000;
    /**
     * The same id is used to schedule and to cancel; scheduling again with an existing id replaces
     * that job.
     */
    public static final int JOB_ID = 7777;
    private static volatile LTHeartBeatManager manager;
    /**
     * 心跳服务任务是否启动了
     */
    private boolean mStartHeartBeat = false;

    private AlarmManager mAlarmManager;
    private PendingIntent mHBPendingIntent;
    private LTHeartBeatReceiver mHeartbeatReceiver;
    private final Object lock = new Object();

    private List<LTHeartBeatListener> heartBeatListeners;

    private LTHeartBeatManager() {
        heartBeatListeners = new ArrayList<>();

    }

    public static LTHeartBeatManager get() {
        if (manager == null) {
            synchronized (LTHeartBeatManager.class) {
                if (manager == null) {
                    manager = new LTHeartBeatManager();
                }
            }
        }
        return manager;
    }

    /**
     * 添加监听器
     */
    public void addHeartBeatListener(LTHeartBeatListener listener) {
        synchronized (lock) {
            if (!heartBeatListeners.contains(listener)) {
                this.heartBeatListeners.add(listener);
            }
        }
    }

    /**
     * 移出监听器
     */
    public void removeHeartBeatListener(LTHeartBeatListener listener) {
        synchronized (lock) {
            this.heartBeatListeners.remove(listener);
        }
    }

    //停止心跳
    void stopHeartbeat() {

        Context context = LTRef.getContext();
        if (context == null) {
            return;
        }

        // Cancelling by id needs no stored reference, so this path only clears the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(JOB_ID);
            }

            mStartHeartBeat = false;
        } else {
            synchronized (lock) {
                //如果任务启动！
                if (mStartHeartBeat) {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered, so failures are swallowed and the alarm is still cancelled
                    // below.
                    try {
                        //解除Receiver
                        LTRef.getContext().unregisterReceiver(mHeartbeatReceiver);
                    } catch (Exception e) {

                    }
                }

                mStartHeartBeat = false;
                // 取消定时器
                if (mAlarmManager != null) {
                    mAlarmManager.cancel(mHBPendingIntent);
                }
            }
        }
    }

    /**
     * 开始心跳
     */
    void startHeartbeat() {

        Context context = LTRef.getContext();
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mStartHeartBeat) {
                return;
            }

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder =
                    new JobInfo.Builder(JOB_ID, new ComponentName(context,
                            LTJobSchedulerService.class));
            // From Android N, periodic jobs are clamped to a minimum interval of 15 minutes, so a
            // one-shot job with a 60 to 180 second window is used there instead of setPeriodic.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //最小缓存60秒
                builder.setMinimumLatency(HEARTBEAT_INTERVAL);
                //3分钟至少会执行一次
                builder.setOverrideDeadline(3 * HEARTBEAT_INTERVAL);
            } else {
                builder.setPeriodic(HEARTBEAT_INTERVAL);
            }
            // No idle requirement, so the job may run while the device is in use.
            builder.setRequiresDeviceIdle(false);

            if (jobScheduler != null) {
                // ret is JobScheduler's success or failure code and is only logged; the flag below
                // is set either way.
                int ret = jobScheduler.schedule(builder.build());
                LTLogUtil.i(TAG, "JobScheduler ret: " + ret);
            }

            mStartHeartBeat = true;

        } else {
            // Restarting instead of returning means the receiver and alarm are replaced rather
            // than registered twice.
            if (mStartHeartBeat) {
                stopHeartbeat();
            }
            synchronized (lock) {
                mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // FLAG_UPDATE_CURRENT with the fixed request code reuses the same pending
                // broadcast across restarts.
                mHBPendingIntent = PendingIntent.getBroadcast(context,
                        HEARTBEAT_REQ_CODE,
                        new Intent(ACTION_HEARTBEAT),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mHeartbeatReceiver = new LTHeartBeatReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_HEARTBEAT);
                context.registerReceiver(mHeartbeatReceiver, intentFilter);

                //小于4.4
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Before KitKat, repeating alarms keep their interval, so one repeating alarm
                    // is enough; from KitKat they are inexact, so a one-shot alarm is set and
                    // re-armed by the receiver on each tick.
                    mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HEARTBEAT_INTERVAL,
                            HEARTBEAT_INTERVAL, mHBPendingIntent);
                } else {
                    //设置一个闹钟，心跳
                    setAlarmInterval();
                }
                mStartHeartBeat = true;
            }
        }
    }

    /**
     * 修正HeartbeatInterval下次心跳的准确性(大于4.4)
     */
    private void setAlarmInterval() {
        // Below KitKat neither branch runs, so the receiver's call here does nothing and the
        // repeating alarm keeps ticking; from M, setExactAndAllowWhileIdle lets the alarm fire
        // during Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <
                Build.VERSION_CODES.M) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HEARTBEAT_INTERVAL,
                    mHBPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HEARTBEAT_INTERVAL,
                    mHBPendingIntent);
        }
    }

    //心跳包
    public void sendHeartBeat() {
        // Listeners are called on the caller's thread while the lock is held; because the lock is
        // reentrant, a listener that adds or removes a listener from onHeartBeat would change the
        // list during iteration and raise ConcurrentModificationException, so listeners must not
        // do that.
        synchronized (lock) {
            for (LTHeartBeatListener listener : heartBeatListeners) {
                listener.onHeartBeat();
            }
        }

        // Listeners are notified on every tick, but a request is only sent when the user is both
        // logged in and connected.
        if (LTIMClient.isUserLogin() && LTIMClient.isIMConnected()) {
            LTHeartBeatRequest heartBeatRequest =
                    new LTHeartBeatRequest();

            LTSocketManager.getManager().send(heartBeatRequest);
        }
    }

    public interface LTHeartBeatListener {
        /**
         * 心跳回调
         */
        void onHeartBeat();
    }

    /**
     * Registered at runtime on the pre-Lollipop path only; it re-arms the next alarm before
     * sending, so the next tick is already scheduled while this one is handled.
     */
    private class LTHeartBeatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LTLogUtil.i(TAG, "onHeartbeatReceiver: action(%s)", intent.getAction());

            setAlarmInterval();
            sendHeartBeat();
        }
    }
}
