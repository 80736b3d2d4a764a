/*
 * Records voice messages with a MediaRecorder and drives timing and tip views from a main-looper
 * Handler. A tick runnable, posted every TICK ms while recording, samples volume, shows the
 * countdown and finishes automatically at the limit. The recording, cancel and shortTipShowing
 * flags are the shared state that each public method checks before acting. finishRecord and the
 * cancel path both stop the tick and release the recorder, then either delete the file or pass it
 * to onFinish.
 */
package com.syrorix.im.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.syrorix.im.util.LTLogUtil;

import java.io.File;

/**
 * 语音消息录音（AMR，单声道 8kHz）。
 * <p>
 * startRecord 开始；willCancelRecord / continueRecord 切换"松开取消"状态；stopRecord 结束：
 * 取消状态下丢弃录音，不足 1 秒提示太短并丢弃，否则回调 onFinish；destroyRecord 释放录音机。
 * 达到最长时长时自动结束并回调 onFinish，最后 10 秒每秒提示剩余时间。所有回调在主线程
 */
public class LTAudioRecordManager {
    private static final String TAG = "LTAudioRecordManager";
    /**
     * Polling interval in milliseconds for the tick runnable.
     */
    private static final long TICK = 150;
    /**
     * Recordings shorter than this many milliseconds are discarded as too short.
     */
    private static final long MIN_DURATION = 1000;
    private static final int COUNTDOWN_SECONDS = 10;

    private static volatile LTAudioRecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LTIAudioRecordListener listener;
    /**
     * Limit in seconds, compared against elapsed milliseconds through maxVoiceDuration * 1000L.
     */
    private int maxVoiceDuration = 60;
    private String audioSaveFolder;

    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private boolean recording;
    private boolean cancel;
    private boolean shortTipShowing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (elapsed >= maxVoiceDuration * 1000L) {
                finishRecord();
                return;
            }
            // Example with a limit of 60: after 52,300 ms remaining is 60 - 52 = 8, so the
            // countdown tip shows 8; after 45,000 ms remaining is 15 and a volume level is sent
            // instead. This runs on every tick, so the same remaining value is passed several
            // times per second.
            int remaining = (int) (maxVoiceDuration - elapsed / 1000);
            // In the cancel state no updates are sent, so the cancel tip stays on screen.
            if (!cancel && listener != null) {
                if (remaining <= COUNTDOWN_SECONDS) {
                    listener.setTimeoutTipView(remaining);
                } else {
                    listener.onAudioDBChanged(currentDB());
                }
            }
            handler.postDelayed(this, TICK);
        }
    };

    private final Runnable hideShortTip = new Runnable() {
        @Override
        public void run() {
            shortTipShowing = false;
            if (listener != null) {
                listener.destroyTipView();
            }
        }
    };

    private LTAudioRecordManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument.
     */
    public static LTAudioRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LTAudioRecordManager.class) {
                if (instance == null) {
                    instance = new LTAudioRecordManager(context);
                }
            }
        }
        return instance;
    }

    public void setAudioRecordListener(LTIAudioRecordListener listener) {
        this.listener = listener;
    }

    /**
     * 最长录音时长（秒）
     */
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        this.maxVoiceDuration = maxVoiceDuration;
    }

    /**
     * 录音文件保存的文件夹，不设置时用应用缓存目录
     */
    public void setAudioSaveFolder(String audioSaveFolder) {
        this.audioSaveFolder = audioSaveFolder;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        // A pending hide left over from an earlier too-short tip would otherwise close the tip
        // view of this new recording.
        handler.removeCallbacks(hideShortTip);
        shortTipShowing = false;
        if (listener != null) {
            listener.initTipView();
        }
        File folder = audioSaveFolder != null ? new File(audioSaveFolder) : context.getCacheDir();
        folder.mkdirs();
        // The file is named after the current time in milliseconds; the result of mkdirs is not
        // checked, so an unwritable folder shows up as a failure in prepare or start.
        audioFile = new File(folder, System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LTLogUtil.e(TAG, "start record failed", e);
            // On failure recording stays false, the partial file is deleted and the tip is closed,
            // so a later stopRecord does nothing.
            releaseRecorder();
            audioFile.delete();
            if (listener != null) {
                listener.destroyTipView();
            }
            return;
        }
        recording = true;
        cancel = false;
        // elapsedRealtime is used so that wall-clock changes during a recording do not affect the
        // measured duration.
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.setRecordingTipView();
            listener.onStartRecord();
        }
        handler.postDelayed(tick, TICK);
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        // The cancel path discards the file and closes the tip without a too-short tip or
        // onFinish.
        if (cancel) {
            recording = false;
            handler.removeCallbacks(tick);
            releaseRecorder();
            audioFile.delete();
            if (listener != null) {
                listener.destroyTipView();
            }
            return;
        }
        finishRecord();
    }

    /**
     * 释放录音机并关闭提示框（"太短"提示会显示满 1 秒再关闭）
     */
    public void destroyRecord() {
        // Removed unconditionally so that no tick survives, even when recording has already ended.
        handler.removeCallbacks(tick);
        if (recording) {
            recording = false;
            releaseRecorder();
            audioFile.delete();
        }
        // A visible too-short tip is left for hideShortTip to close once its second is up.
        if (!shortTipShowing && listener != null) {
            listener.destroyTipView();
        }
    }

    public void willCancelRecord() {
        if (!recording) {
            return;
        }
        cancel = true;
        if (listener != null) {
            listener.setCancelTipView();
        }
    }

    public void continueRecord() {
        if (!recording) {
            return;
        }
        cancel = false;
        if (listener != null) {
            listener.setRecordingTipView();
        }
    }

    private void finishRecord() {
        // recording is cleared first, so a tick that is already queued returns without
        // rescheduling itself.
        recording = false;
        handler.removeCallbacks(tick);
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = releaseRecorder();
        // A failed stop is treated like a recording under MIN_DURATION; for example, 800 ms shows
        // the too-short tip and deletes the file.
        if (!stopped || duration < MIN_DURATION) {
            audioFile.delete();
            if (listener != null) {
                shortTipShowing = true;
                listener.setAudioShortTipView();
                // The too-short tip is shown, and hidden after 1000 ms, only when a listener is
                // set.
                handler.postDelayed(hideShortTip, 1000);
            }
            return;
        }
        if (listener != null) {
            listener.destroyTipView();
            // Seconds are truncated and capped at the limit: 12,700 ms reports 12, and 60,120 ms
            // with a limit of 60 reports 60.
            listener.onFinish(Uri.fromFile(audioFile), (int) Math.min(maxVoiceDuration, duration / 1000));
        }
    }

    /**
     * 停止并释放录音机，返回是否正常停止（录音太短时 stop 会失败）
     */
    private boolean releaseRecorder() {
        // Starts as true, so with no recorder the call counts as a normal stop.
        boolean stopped = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                stopped = false;
            }
            recorder.release();
            recorder = null;
        }
        return stopped;
    }

    /**
     * 当前音量，约 0（安静）~ 40（很响）
     */
    private int currentDB() {
        if (recorder == null) {
            return 0;
        }
        int amplitude;
        try {
            amplitude = recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
        // Amplitudes of 0 or 1 return 0 directly, which keeps log10 of zero out of the formula.
        if (amplitude <= 1) {
            return 0;
        }
        // Converts peak amplitude to decibels minus 50, clamped at 0: 32767 gives 90 - 50 = 40,
        // 1000 gives 60 - 50 = 10, and 300 gives 49 - 50, which is clamped to 0.
        return Math.max(0, (int) (20 * Math.log10(amplitude)) - 50);
    }
}
