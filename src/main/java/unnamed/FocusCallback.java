package unnamed;

import android.media.AudioManager;
import android.util.Log;

import com.evvelin.xcertplay.compat.AudioFocusCompat;
import com.evvelin.xcertplay.media.AudioFocusController;

/**
 * Audio focus changes. Kind 1 is the listener a pre-API-26 request registers: it hands each change
 * to the request's own listener on the request's handler. Kind 2 is the navigation prompt's
 * listener: a lasting loss releases the prompt's focus.
 */
public final class FocusCallback implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (this.kind) {
            case 1: {
                AudioFocusCompat request = (AudioFocusCompat) this.owner;
                request.handler.post(() -> request.focusListener.onAudioFocusChange(focusChange));
                return;
            }
            default: {
                AudioFocusController controller = (AudioFocusController) this.owner;
                Log.i("DiPlay-AudioFocus", "Audio: navigation prompt focus change=" + focusChange);
                // -1 is AUDIOFOCUS_LOSS; transient losses are left to the system to restore.
                if (focusChange == -1) {
                    synchronized (controller) {
                        controller.releaseFocus("lost");
                    }
                }
            }
        }
    }
}
