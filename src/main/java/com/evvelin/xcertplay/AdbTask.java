package com.evvelin.xcertplay;

import com.evvelin.xcertplay.adb.AdbClient;

import unnamed.Task;
import unnamed.Unit;

/**
 * Tasks on a local ADB connection. Kind 18 closes it, which also ends a read that is still
 * waiting on it.
 */
public final class AdbTask implements Task {
    public final int kind;
    public final AdbClient client;

    public AdbTask(int kind, AdbClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final Object invoke() {
        this.client.close();
        return Unit.INSTANCE;
    }
}
