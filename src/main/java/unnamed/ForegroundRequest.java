package unnamed;

import android.app.Notification;

/**
 * The notification a piece of work shows while it runs in a foreground service.
 */
public final class ForegroundRequest {
    public final int notificationId;
    public final Notification notification;
    public final int foregroundServiceType;

    public ForegroundRequest(int notificationId, Notification notification, int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }
}
