package unnamed;

import com.evvelin.xcertplay.media.AudioFocusController;

/** A scheduled release of audio focus; cancelled when focus is released earlier. */
public final class ReleaseTask implements Runnable {
    public final AudioFocusController focus;
    public final String reason;

    public ReleaseTask(AudioFocusController focus, String reason) {
        this.focus = focus;
        this.reason = reason;
    }

    @Override
    public final void run() {
        synchronized (focus) {
            focus.releaseFocus(reason);
        }
    }
}
