package com.syrorix.im.audio;

import android.net.Uri;

/**
 * 语音播放状态回调，都在主线程
 */
public interface LTIAudioPlayListener {
    /**
     * 开始播放
     */
    void onStart(Uri uri);

    /**
     * 被 stopPlay 或播放其他语音打断
     */
    void onStop(Uri uri);

    /**
     * 播放完成（出错也按完成处理）
     */
    void onComplete(Uri uri);
}
