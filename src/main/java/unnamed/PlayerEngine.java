package unnamed;

import android.view.Surface;

/**
 * A player as its controls and video outputs see it. Command 29 sets the track selection
 * parameters; setSurface(null) detaches the video output.
 */
public interface PlayerEngine {
    boolean isCommandAvailable(int command);

    TrackParams getTrackParams();

    void setTrackParams(TrackParams params);

    void setSurface(Surface surface);
}
