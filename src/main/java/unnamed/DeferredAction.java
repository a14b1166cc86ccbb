package unnamed;

import android.widget.TextView;

/**
 * Work posted to run a little later. Kind 1 runs after an invalid hex entry was announced: while
 * the field still holds that entry, its description names the error. Kind 7 runs on the player's
 * event thread when audio is about to become noisy and tells the player, unless the noisy
 * receiver was unregistered in the meantime.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DeferredAction(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public DeferredAction(int kind, Object first) {
        this(first, null, null, null, null, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                ScreenState pendingRaw = (ScreenState) this.first;
                TextView field = (TextView) ((ScreenState) this.third).value;
                if (field != null && ContentEquality.areEqual(pendingRaw.value, this.second)) {
                    field.setContentDescription(this.fourth + ", " + this.fifth);
                }
                return;
            }
            default: {
                AudioSpatializer manager = (AudioSpatializer) ((BluetoothStateReceiver) this.first).view;
                if (manager.flag) {
                    ((CallbackBridge) manager.second).onAudioBecomingNoisy();
                }
            }
        }
    }
}
