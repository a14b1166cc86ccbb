/*
 * Shared single instance of TransportUtils that adds no behaviour.
 */
package com.evvelin.xcertplay.update;

import com.evvelin.xcertplay.transport.TransportUtils;

public final class DefaultTransport extends TransportUtils {
    public static final DefaultTransport INSTANCE = new DefaultTransport();
}
