package unnamed;

import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers calls on a proxy of a hidden callback interface. Kind 1 reports a tethering start to a
 * waiting MultiStateHolder (0 for started, else the failure code); kind 2 hands the proxy's binder
 * out and lets the binder take the transactions.
 */
public final class DelegatingInvocationHandler implements InvocationHandler {
    public final int kind;
    public final Object target;

    public DelegatingInvocationHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // The Object methods keep the proxy usable as a map key and in logs.
        if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (name.equals("equals")) {
            return proxy == args[0];
        }
        if (name.equals("toString")) {
            return "proxy(" + method.getDeclaringClass().getName() + ")";
        }
        switch (this.kind) {
            case 1: {
                MultiStateHolder waiter = (MultiStateHolder) this.target;
                if (name.equals("onTetheringStarted")) {
                    ((AtomicInteger) waiter.primary).set(0);
                } else if (name.equals("onTetheringFailed")) {
                    ((AtomicInteger) waiter.primary).set(((Number) args[0]).intValue());
                } else {
                    return null;
                }
                ((CountDownLatch) waiter.secondary).countDown();
                return null;
            }
            default: {
                // The callback's other methods return nothing; its binder takes the transactions.
                return name.equals("asBinder") ? (IBinder) this.target : null;
            }
        }
    }
}
