/*
 * Plays one audio Uri at a time through a process-wide singleton that holds the current
 * MediaPlayer, its Uri and its listener. startPlay stops any previous playback before creating a
 * new player. Completion, errors and setup failures all go through complete. Both stopPlay and
 * complete clear the shared state through release, then notify the listener they captured
 * beforehand.
 */
package com.syrorix.im.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.syrorix.im.util.LTLogUtil;

/**
 * 语音消息播放，同一时间只播放一条
 */
public class LTAudioPlayManager {
    private static final String TAG = "LTAudioPlayManager";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile LTAudioPlayManager instance;

    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private LTIAudioPlayListener playListener;

    private LTAudioPlayManager() {
    }

    public static LTAudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (LTAudioPlayManager.class) {
                if (instance == null) {
                    instance = new LTAudioPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 播放 uri；正在播放的语音先停止并回调 onStop
     */
    public void startPlay(Context context, final Uri uri, LTIAudioPlayListener listener) {
        // Stopping first sends onStop to the previous listener before its fields are overwritten
        // below.
        stopPlay();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingUri = uri;
        playListener = listener;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The captured player lets complete ignore late callbacks from a player that has
                // already been replaced or released.
                complete(player, uri);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LTLogUtil.e(TAG, "play error %d %d", what, extra);
                complete(player, uri);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and complete runs only once.
                return true;
            }
        });
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(context, uri);
            // prepare blocks the calling thread until the source is ready to play.
            player.prepare();
            player.start();
        } catch (Exception e) {
            LTLogUtil.e(TAG, e.getMessage(), e);
            // A setup failure reports onComplete instead of onStart, and the player is released.
            complete(player, uri);
            return;
        }
        if (listener != null) {
            listener.onStart(uri);
        }
    }

    /**
     * 停止当前播放并回调 onStop；没有播放时什么也不做
     */
    public void stopPlay() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        Uri uri = playingUri;
        // Uri and listener are read before release, because release nulls both fields.
        LTIAudioPlayListener listener = playListener;
        release();
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    /**
     * 正在播放的语音，没有时为 null
     */
    public Uri getPlayingUri() {
        return playingUri;
    }

    private void complete(MediaPlayer player, Uri uri) {
        // Late callbacks from an older player fail this check and are dropped, so they cannot end
        // the current playback.
        if (player != mediaPlayer) {
            return;
        }
        LTIAudioPlayListener listener = playListener;
        release();
        if (listener != null) {
            listener.onComplete(uri);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 未开始播放时 stop 会抛出，忽略
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playingUri = null;
        playListener = null;
    }
}
