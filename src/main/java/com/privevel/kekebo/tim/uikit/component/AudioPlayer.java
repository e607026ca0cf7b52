package com.privevel.kekebo.tim.uikit.component;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time.
 */
public class AudioPlayer {

    public interface Callback {
        /** success: false when the file could not be played. */
        void onCompletion(Boolean success);
    }

    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player;
    private Callback callback;

    public static AudioPlayer getInstance() {
        return instance;
    }

    /** Stops what is playing and plays path (a file path or URL); callback hears when it ends. */
    public synchronized void startPlay(String path, Callback callback) {
        stopPlay();
        this.callback = callback;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(MediaPlayer::start);
        mp.setOnCompletionListener(p -> finish(p, true));
        mp.setOnErrorListener((p, what, extra) -> {
            finish(p, false);
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            finish(mp, false);
        }
    }

    /** Stops playing; the callback of the stopped message hears false. */
    public synchronized void stopPlay() {
        if (player != null) finish(player, false);
    }

    public synchronized boolean isPlaying() {
        return player != null;
    }

    private synchronized void finish(MediaPlayer mp, boolean success) {
        if (mp != player) return;
        player = null;
        mp.release();
        Callback cb = callback;
        callback = null;
        if (cb != null) cb.onCompletion(success);
    }
}
