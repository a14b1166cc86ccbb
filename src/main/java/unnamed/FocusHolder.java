package unnamed;

import android.media.AudioManager;

public final class FocusHolder {
    public final AudioManager.OnAudioFocusChangeListener listener;

    public FocusHolder(AudioManager.OnAudioFocusChangeListener listener) {
        this.listener = listener;
    }
}
