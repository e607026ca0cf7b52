// Stand-in for EpMedia (VideoHandle): a source video and the edits to make on it.
package VideoHandle;

public class EpVideo {

    final String videoPath;
    int rotation;
    float clipStart;
    float clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Turns the picture clockwise by rotation degrees (a multiple of 90); isFlip, a mirror, is not applied (see EpEditor). */
    public EpVideo rotation(int rotation, boolean isFlip) {
        this.rotation = rotation;
        return this;
    }

    /** Keeps duration seconds from start seconds on. */
    public EpVideo clip(float start, float duration) {
        this.clipStart = start;
        this.clipDuration = duration;
        return this;
    }
}
