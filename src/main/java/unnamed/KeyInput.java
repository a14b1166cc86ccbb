package unnamed;

import android.view.KeyEvent;

public final class KeyInput {
    public final KeyEvent nativeKeyEvent;

    public KeyInput(KeyEvent nativeKeyEvent) {
        this.nativeKeyEvent = nativeKeyEvent;
    }
}
