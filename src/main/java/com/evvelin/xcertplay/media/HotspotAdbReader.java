package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.network.HotspotResult;
import com.evvelin.xcertplay.network.HotspotStatus;
import com.evvelin.xcertplay.network.HotspotWifiUtils;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.DispatchAdapter;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Reads the car hotspot's saved configuration through the head unit's own adbd (the helper run by app_process) and puts
 * the HotspotResult into result; without ADB access the result says so. Returns true once it has an answer.
 */
public final class HotspotAdbReader implements Task {
    public final AdbClient client;
    public final long deadline;
    public final AtomicReference result;
    public final String sourceDir;
    public final UnaryFunction log;

    public HotspotAdbReader(AdbClient client, long deadline, AtomicReference result, String sourceDir, UnaryFunction log) {
        this.client = client;
        this.deadline = deadline;
        this.result = result;
        this.sourceDir = sourceDir;
        this.log = log;
    }

    @Override
    public final Object invoke() {
        AdbState state = this.client.connect(false);
        if (state != AdbState.READY) {
            this.log.invoke("car hotspot config: ADB access=" + state);
            this.result.set(new HotspotResult(null, HotspotStatus.ADB_UNAVAILABLE, state, 1));
            return Boolean.TRUE;
        }
        int timeoutMs = (int) Math.max(1000L, (this.deadline - System.nanoTime()) / 1_000_000L);
        DispatchAdapter shell = new DispatchAdapter(2, this.client, AdbClient.class, "shell", "shell(Ljava/lang/String;I)Ljava/lang/String;", 0, 18);
        Object read = HotspotWifiUtils.readApConfig(shell, this.sourceDir, timeoutMs, this.log);
        this.result.set(read);
        return Boolean.TRUE;
    }
}
