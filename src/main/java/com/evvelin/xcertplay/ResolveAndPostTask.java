/*
 * Looks up two strings through TraceLogParser's primary and secondary caches, then posts a
 * BootStartCheck carrying both results and all captured tasks onto TraceLogParser's handler. Each
 * lookup is caught on its own, so a failure in one leaves the other usable and neither lookup's
 * exception escapes run.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Handler;

import unnamed.CarPlayEventHandler;
import unnamed.FailureResult;

public final class ResolveAndPostTask implements Runnable {
    public final Context context;
    public final ActivityTask primary;
    public final ActivityTask secondary;
    public final CarPlayEventHandler callback;
    public final String key;
    public final ActivityTask fallback;

    public ResolveAndPostTask(final Context context, final ActivityTask primary, final ActivityTask secondary, final CarPlayEventHandler callback, final String key, final ActivityTask fallback) {
        this.context = context;
        this.primary = primary;
        this.secondary = secondary;
        this.callback = callback;
        this.key = key;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final ActivityTask primary = this.primary;
        final ActivityTask secondary = this.secondary;
        final CarPlayEventHandler callback = this.callback;
        final String key = this.key;
        final ActivityTask fallback = this.fallback;
        Object fallbackPlaceholder2;
        // Any Throwable, including a ClassCastException from the String cast, becomes a
        // FailureResult instead of propagating.
        try {
            fallbackPlaceholder2 = (String) TraceLogParser.primaryCache.invoke(context);
        }
        catch (Throwable exception) {
            fallbackPlaceholder2 = new FailureResult(exception);
        }
        // The second lookup is handled the same way; afterwards each FailureResult becomes null
        // before posting, and BootStartCheck takes the primary value first and the secondary value
        // last in its argument list.
        Object fallbackPlaceholder;
        try {
            fallbackPlaceholder = (String) TraceLogParser.secondaryCache.invoke(context);
        }
        catch (Throwable exception2) {
            fallbackPlaceholder = (Object)new FailureResult(exception2);
        }
        ((Handler)TraceLogParser.queue.getValue()).post((Runnable)new BootStartCheck((String)((fallbackPlaceholder2 instanceof FailureResult) ? null : fallbackPlaceholder2), context, primary, secondary, callback, key, fallback, (String)((fallbackPlaceholder instanceof FailureResult) ? null : fallbackPlaceholder)));
    }
}
