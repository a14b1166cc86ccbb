/*
 * Creates threads through AndroidUtils.createDaemonThread. The name depends on kind: 0 gives
 * coastplay-pending-online and any other value gives coastplay-unit.
 */
package com.evvelin.xcertplay.update;

import com.evvelin.xcertplay.AndroidUtils;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String name;
        // Any kind other than 0, negative values included, takes the default name.
        switch (this.kind) {
            case 0:
                name = "coastplay-pending-online";
                break;
            default:
                name = "coastplay-unit";
                break;
        }
        return AndroidUtils.createDaemonThread(runnable, name, true);
    }
}
