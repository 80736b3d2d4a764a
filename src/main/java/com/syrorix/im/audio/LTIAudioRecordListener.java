package com.syrorix.im.audio;

import android.net.Uri;

/**
 * 录音过程中的提示和结果回调，都在主线程
 */
public interface LTIAudioRecordListener {
    /**
     * 开始录音前创建提示框
     */
    void initTipView();

    /**
     * 录音音量变化，约 0~40
     */
    void onAudioDBChanged(int db);

    /**
     * 接近最长时长时每秒回调一次剩余秒数
     */
    void setTimeoutTipView(int counter);

    /**
     * 显示正在录音
     */
    void setRecordingTipView();

    /**
     * 录音时间太短
     */
    void setAudioShortTipView();

    /**
     * 松开手指将取消发送
     */
    void setCancelTipView();

    /**
     * 关闭提示框
     */
    void destroyTipView();

    void onStartRecord();

    /**
     * 录音完成
     *
     * @param audioPath 录音文件
     * @param duration  时长（秒）
     */
    void onFinish(Uri audioPath, int duration);
}
