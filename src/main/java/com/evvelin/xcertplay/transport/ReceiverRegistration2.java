/*
 * Handle that undoes a receiver registration: close unregisters the stored UsbPermissionReceiver
 * from the owning BootstrapTransport's context, which makes it usable with try-with-resources.
 */
package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.UsbPermissionReceiver;

import java.io.Closeable;

public final class ReceiverRegistration2 implements Closeable {
    public final BootstrapTransport owner;
    public final UsbPermissionReceiver receiver;

    public ReceiverRegistration2(BootstrapTransport owner, UsbPermissionReceiver receiver) {
        this.owner = owner;
        this.receiver = receiver;
    }

    @Override
    public void close() {
        UsbPermissionReceiver receiver = this.receiver;
        this.owner.context.unregisterReceiver(receiver);
    }
}
