package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity results by request code. A result for a launched key goes to its callback; one that
 * arrives while no callback is registered is kept in pendingResults.
 */
public final class ResultRegistry {
    public final Activity activity;
    public final HashMap<Integer, String> codeToKey = new HashMap<>();
    public final HashMap<String, CallbackEntry> keyToCallback = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final HashMap<String, Object> parsedResults = new HashMap<>();
    public final Bundle pendingResults = new Bundle();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /** Returns false when no key is registered for the request code. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = codeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackEntry entry = keyToCallback.get(key);
        ResultCallback callback = entry != null ? entry.callback : null;
        LaunchResult result = new LaunchResult(resultCode, data);
        if (callback != null && launchedKeys.remove(key)) {
            callback.onResult(result);
        } else {
            parsedResults.remove(key);
            pendingResults.putInt(key, resultCode);
            pendingResults.putParcelable(key + ":data", data);
        }
        return true;
    }
}
