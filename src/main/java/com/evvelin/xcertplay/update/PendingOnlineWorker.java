/*
 * Background worker that runs TransportUtils.runUpdateCheck with its run attempt count and the
 * "worker" tag. It maps the resulting SendStatus onto a worker result.
 */
package com.evvelin.xcertplay.update;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvelin.xcertplay.transport.TransportUtils;

import unnamed.ja1;
import unnamed.ka1;
import unnamed.la1;
import unnamed.Unreachable;

public final class PendingOnlineWorker extends Worker {
    public PendingOnlineWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final la1 c() {
        SendStatus outcome = TransportUtils.runUpdateCheck(getRunAttemptCount(), this.a, "worker");
        // DONE gives a ka1. AGAIN and BUSY both give a ja1, so the two cases cannot be told apart
        // from the result.
        switch (outcome) {
            case DONE:
                return new ka1();
            case AGAIN:
            case BUSY:
                return new ja1();
            default:
                Unreachable.noWhenBranchMatched();
                return null;
        }
    }
}
