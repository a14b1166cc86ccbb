package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * The intent that asks SystemForegroundService to run a piece of work in the foreground; its
 * extras are the ones the service reads.
 */
public final class ForegroundIntents {
    public static final String TAG = "WM-SystemFgDispatcher";

    public static Intent createStartForegroundIntent(Context context, WorkId id, ForegroundRequest request) {
        Intent intent = new Intent(context, SystemForegroundService.class);
        intent.setAction("ACTION_START_FOREGROUND");
        intent.putExtra("KEY_WORKSPEC_ID", id.workSpecId);
        intent.putExtra("KEY_GENERATION", id.generation);
        intent.putExtra("KEY_NOTIFICATION_ID", request.notificationId);
        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", request.foregroundServiceType);
        intent.putExtra("KEY_NOTIFICATION", request.notification);
        return intent;
    }
}
