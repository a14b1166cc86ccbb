package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Kind 3 hears the Wi-Fi keeper's broadcast, sent after its loop turned Wi-Fi back on.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final int kind;
    public final Context context;

    public ActionReceiver(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            default:
                Log.i("CarPlay-Fisker-Wifi", "Wi-Fi keeper: Wi-Fi was off with no hotspot and is on again");
        }
    }
}
