/*
 * Holds per-thread animation bookkeeping: a map of pending callbacks, a listener list, two helpers
 * built with this handler as their owner, the clock passed in, and a duration scale that starts at
 * 1.
 */
package unnamed;

import java.util.ArrayList;

public final class AnimationHandler {
    public static final ThreadLocal threadInstance = new ThreadLocal<>();
    public final CallbackMap pendingCallbacks;
    public final ArrayList listeners;
    public final go1 frameCallbackProvider;
    public final r0 frameCallbackScheduler;
    public c21 rootNode;
    public boolean sizeChanged;
    public final c21 clock;
    public float durationScale;

    public AnimationHandler(c21 clock) {
        this.pendingCallbacks = new CallbackMap(0);
        this.listeners = new ArrayList<>();
        this.frameCallbackProvider = new go1(4, this);
        this.frameCallbackScheduler = new r0(4, this);
        this.sizeChanged = false;
        this.durationScale = 1.0f;
        this.clock = clock;
    }

    public static AnimationHandler getInstance() {
        ThreadLocal threadLocal = threadInstance;
        // The handler is created lazily on the first call from each thread, so every thread gets
        // its own instance and repeated calls on one thread return that same one.
        if (threadLocal.get() == null) {
            threadLocal.set(new AnimationHandler(new c21(4)));
        }
        return (AnimationHandler) threadLocal.get();
    }
}
