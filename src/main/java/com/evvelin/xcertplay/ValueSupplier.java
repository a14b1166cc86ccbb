/*
 * Supplies values and actions for a ConnectionStatusPanel chosen by kind. Kind 0 returns 28 dp in
 * pixels, kind 1 the app's version name, or "?" when it can't be read, and kind 3 the same 28 dp
 * only when the panel is full-bleed or cornered, otherwise 0. Kind 2 hides the live log for the
 * connection screen, and any other kind hides it for the quick menu.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import unnamed.Task;
import unnamed.FailureResult;
import unnamed.Unit;
import unnamed.c53;

public final class ValueSupplier implements Task {
    public final int kind;
    public final ConnectionStatusPanel host;

    public ValueSupplier(ConnectionStatusPanel host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        Unit unit = c53.a;
        ConnectionStatusPanel host = this.host;
        switch (this.kind) {
            default:
                host.hideLiveLog("the quick menu");
                return unit;
            case 1:
                Context ctx = host.activity;
                Object versionName;
                // A failed lookup becomes a FailureResult and then null, so callers get "?"
                // instead of an exception.
                try {
                    versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
                } catch (Throwable th) {
                    versionName = new FailureResult(th);
                }
                if (versionName instanceof FailureResult) {
                    versionName = null;
                }
                String version = (String) versionName;
                return version == null ? "?" : version;
            case 2:
                host.hideLiveLog("the connection screen");
                return unit;
            case 0:
                return Float.valueOf((float) host.dpToPx(28));
            case 3:
                // Boxed as a Float like kind 0, so callers receive the same type from either kind.
                return (host.fullBleed || host.cornered) ? (float) host.dpToPx(28) : 0.0F;
        }
    }
}
