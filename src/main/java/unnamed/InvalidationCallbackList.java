/*
 * Tracks callbacks for a MultiInstanceInvalidationService. When a registered callback's process
 * dies, it removes that callback's Integer cookie from the service's p collection.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

public final class InvalidationCallbackList
        extends RemoteCallbackList {
    public final MultiInstanceInvalidationService service;

    public InvalidationCallbackList(MultiInstanceInvalidationService multiInstanceInvalidationService) {
        this.service = multiInstanceInvalidationService;
    }

    @Override
    public final void onCallbackDied(IInterface iInterface, Object object) {
        ((CallbackProxy)((Object)iInterface)).getClass();
        // getClass() throws NullPointerException on a null cookie before anything is removed.
        object.getClass();
        this.service.p.remove((Integer)object);
    }
}
