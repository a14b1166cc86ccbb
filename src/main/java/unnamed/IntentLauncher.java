package unnamed;

import android.content.Intent;

/**
 * Starts an activity for a result under one registry key; the result comes back through the
 * registry.
 */
public final class IntentLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final int requestCode;

    public IntentLauncher(ResultRegistry registry, String key, int requestCode) {
        this.registry = registry;
        this.key = key;
        this.requestCode = requestCode;
        registry.codeToKey.put(requestCode, key);
    }

    public final void launch(Intent intent) {
        registry.launchedKeys.add(key);
        registry.activity.startActivityForResult(intent, requestCode);
    }
}
