package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.mfi.CoprocessorSession;
import com.evvelin.xcertplay.transport.TransportHandle;

import java.io.Closeable;

/**
 * The MFi coprocessor chosen on a CH341 adapter (or found on the I2C bus, without a handle), kept
 * open for the session. receiver is the coprocessor that signs for the accessory; connection is
 * the adapter's USB connection.
 */
public final class ControlChannel implements Closeable {
    public final CoprocessorSession session;
    public final TransportHandle handle;
    public final Object receiver;
    public final Object connection;

    public ControlChannel(CoprocessorSession session, TransportHandle handle) {
        this.session = session;
        this.handle = handle;
        this.receiver = session;
        this.connection = handle != null ? handle.connection : null;
    }

    @Override
    public final void close() {
        if (handle != null) handle.close();
    }
}
