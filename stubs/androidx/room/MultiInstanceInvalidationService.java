// Stands in for Room's MultiInstanceInvalidationService: p holds the names of the connected clients by their id.
package androidx.room;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.LinkedHashMap;

public final class MultiInstanceInvalidationService extends Service {
    public final LinkedHashMap p = new LinkedHashMap();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
