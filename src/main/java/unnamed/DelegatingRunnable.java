package unnamed;

import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.MainActivity;
import com.evvelin.xcertplay.MapEmbedService;
import com.evvelin.xcertplay.telecom.PhoneAudioSession;

/**
 * Kind 12 runs a phone audio session step on the telecom executor. Kind 23 reads the diagnostic
 * screen's permission state again after the host state changed. Kind 24 disconnects the map
 * clients on the service's main looper.
 */
public final class DelegatingRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelegatingRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 12:
                ((PhoneAudioSession) this.target).step();
                return;
            case 23: {
                MainActivity activity = (MainActivity) this.target;
                activity.hasPermission.setValue(ActivityHolder.isDarkTheme(activity, null, 3));
                return;
            }
            default:
                ((MapEmbedService) this.target).disconnectAll();
        }
    }
}
