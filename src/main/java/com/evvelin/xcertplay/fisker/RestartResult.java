package com.evvelin.xcertplay.fisker;

import java.util.List;

/** Result of restarting the init services of one kind: whether root worked and each service's pids. */
public final class RestartResult {
    public final DataKind kind;
    public final boolean rooted;
    public final List services;
    public final List processes;

    public RestartResult(DataKind kind, boolean rooted, List services) {
        this.kind = kind;
        this.rooted = rooted;
        this.services = services;
        this.processes = services;
    }

    /** True when every restarted service is running again under a new pid. */
    public final boolean allBack() {
        for (Object entry : services) {
            ProcessRestart restart = (ProcessRestart) entry;
            if (!"running".equals(restart.state) || restart.pidAfter.isEmpty() || restart.pidAfter.equals(restart.pidBefore)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "RestartResult(kind=" + kind + ", rooted=" + rooted + ", services=" + services + ")";
    }
}
