package unnamed;

import android.content.Context;

import com.evvelin.xcertplay.ConnectionType;

/**
 * Writes the step delay lists per connection type to "fisker_step_times", where PrefBackedAction
 * reads them; wired lists are kept under "wired_" + the type name.
 */
public final class HostSettingsStore {
    public final Context context;
    public final boolean wired;

    public HostSettingsStore(Context context, boolean wired) {
        this.context = context;
        this.wired = wired;
    }

    public void put(ConnectionType connectionType, String value) {
        String name = connectionType.name();
        context.getSharedPreferences("fisker_step_times", 0).edit().putString(wired ? "wired_" + name : name, value).apply();
    }
}
