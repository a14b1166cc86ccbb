package unnamed;

import java.util.List;

/**
 * Player events. Every method does nothing by default, so a listener overrides only what it needs.
 * Playback states: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface PlayerEventListener {
    default void onSourceInfo(MediaTimeline timeline, int reason) {
    }

    default void onPlaybackStateChanged(int state) {
    }

    default void onPlayerError(PlaybackBaseException error) {
    }

    default void onCues(List cues) {
    }

    default void onDeviceInfoChanged(DeviceDetails deviceDetails) {
    }

    default void onMetadataChanged(Metadata metadata) {
    }

    default void onParametersChanged(PlaybackParams playbackParams) {
    }

    default void onTracksChanged(TrackSet tracks) {
    }

    default void onVideoSizeChanged(n73 videoSize) {
    }

    default void onRenderedFirstFrame() {
    }
}
