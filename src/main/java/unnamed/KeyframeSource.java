package unnamed;

/** A video source that can be asked for a fresh keyframe. */
public interface KeyframeSource {
    void requestKeyframe();
}
