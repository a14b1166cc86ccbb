package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A remote invalidation callback seen through its binder.
 */
public final class CallbackProxy implements IInterface {
    public final IBinder remote;

    public CallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
