/*
 * Opens a URLConnection for a URL through the given Android Network, so the connection is bound to
 * that network rather than the default one.
 */
package com.evvelin.xcertplay;

import android.net.Network;

import java.net.URL;

import unnamed.UnaryFunction;

public final class NetworkUrlOpener implements UnaryFunction {
    public final int kind;
    public final Network network;

    public NetworkUrlOpener(Network network2, int kind2) {
        this.kind = kind2;
        this.network = network2;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    return this.network.openConnection((URL) obj);
                default:
                    return this.network.openConnection((URL) obj);
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, leaves unwrapped through sneakyThrow,
            // which never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
