/*
 * Opens an ADB client to port 5555 on the loopback address, signed with a stored or newly made key
 * pair; closing the session closes that client.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;

import java.io.Closeable;

public final class AdbSession implements Closeable {
    public final AdbClient client;

    public AdbSession(Context context) {
        this.client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
    }

    @Override
    public final void close() {
        this.client.close();
    }
}
