package com.privevel.kekebo.uploadvideo;

/**
 * A video file found on the device: its path and its length in milliseconds.
 */
public class LocalVideoModel {

    private String videoPath;
    private long duration;

    public LocalVideoModel(String videoPath, long duration) {
        this.videoPath = videoPath;
        this.duration = duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getDuration() {
        return duration;
    }
}
