package com.evvelin.xcertplay;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import unnamed.UnaryFunction;

/**
 * Functions without captured state. Kind 20 opens a URL on the default network.
 */
public final class DefaultFunction implements UnaryFunction {
    public final int kind;

    public DefaultFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object url) {
        try {
            return ((URL) url).openConnection();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
