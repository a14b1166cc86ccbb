/*
 * Opens server sockets for incoming connections; portRange spans ports 7001 to 7010.
 */
package com.evvelin.xcertplay.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import unnamed.e52;
import unnamed.IntRange;

public abstract class PortBinder {
    public static final IntRange portRange = new IntRange(7001, 7010);

    public static ServerSocket bind(InetAddress host, int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        try {
            // If bind fails, the socket is closed before the error is rethrown, so a failed
            // attempt does not leak an open socket.
            socket.bind(new InetSocketAddress(host, port));
            return socket;
        } catch (Throwable throwable) {
            try {
                socket.close();
            } catch (Throwable throwable2) {
                // A failure while closing is passed to e52.i with the bind failure, and the bind
                // failure is still the one rethrown.
                e52.i(throwable, throwable2);
            }
            throw throwable;
        }
    }
}
