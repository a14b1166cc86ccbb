package unnamed;

import android.media.AudioFocusRequest;

/** Focus requests exist from API 26; callers check the level first. */
public abstract class AudioFocusRequestApi26 {
    public static AudioFocusRequest.Builder newBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
