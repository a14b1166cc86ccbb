package com.evvelin.xcertplay;

import android.net.Network;

import java.io.IOException;
import java.net.URL;

import unnamed.UnaryFunction;

/**
 * Opens a URL's connection through one chosen network (for example the one a download was
 * started on), instead of the default network.
 */
public final class NetworkFunction implements UnaryFunction {
    public final Network network;
    public final int kind;

    public NetworkFunction(Network network, int kind) {
        this.network = network;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object url) {
        try {
            return this.network.openConnection((URL) url);
        } catch (IOException e) {
            // Rethrown as it is, so the download sees the IOException itself.
            throw NetworkFunction.<RuntimeException>sneakyThrow(e);
        }
    }

    private static <T extends Throwable> T sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
