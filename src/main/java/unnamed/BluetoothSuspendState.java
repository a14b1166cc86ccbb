package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.ActionDispatcher;
import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.hud.HudFactory;

/**
 * Android Bluetooth pause of one context. owner is the CarPlay session that holds the pause and
 * generation counts owner changes; a pause scheduled for a generation runs only while that
 * generation is current. "restore_initially_enabled" in stateStore records that Bluetooth was on
 * before a pause turned it off. disableAction switches Bluetooth (its argument is the wanted
 * state) and verifyAction waits for that state. Fields are guarded by lock.
 */
public final class BluetoothSuspendState {
    public static final String RESTORE_KEY = "restore_initially_enabled";
    public final Object lock = new Object();
    public final Context context;
    public final Object stateStore;
    public final Object disableAction;
    public final Object verifyAction;
    public Object owner;
    public long generation;

    public BluetoothSuspendState(Context context, ConfirmedConnectionStore stateStore) {
        this.context = context;
        this.stateStore = stateStore;
        this.disableAction = new ActionDispatcher(context, 10);
        this.verifyAction = new ActionDispatcher(context, 11);
    }

    public boolean isActive(long token) {
        synchronized (lock) {
            return owner != null && generation == token;
        }
    }

    /** True or false as Android reports Bluetooth, null when the state cannot be read. */
    public Boolean readBluetoothEnabled() {
        return HudFactory.isBluetoothEnabled(context);
    }

    /**
     * Settles a recorded restore: Bluetooth that is still off is switched back on, and the record
     * is cleared once Bluetooth is on. False when that could not be done.
     */
    public boolean syncRecoveryState() {
        SharedPreferences preferences = ((ConfirmedConnectionStore) stateStore).preferences;
        if (!preferences.getBoolean(RESTORE_KEY, false)) {
            return true;
        }
        Boolean enabled = readBluetoothEnabled();
        if (enabled == null) {
            return false;
        }
        if (!enabled) {
            try {
                ((ActionDispatcher) disableAction).invoke(Boolean.TRUE);
            } catch (Throwable ignored) {
                // The verify step below decides.
            }
            if (!Boolean.TRUE.equals(((ActionDispatcher) verifyAction).invoke(Boolean.TRUE))) {
                return false;
            }
        }
        return preferences.edit().remove(RESTORE_KEY).commit();
    }
}
