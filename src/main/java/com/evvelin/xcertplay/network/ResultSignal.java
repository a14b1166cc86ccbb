/*
 * Captures a ResultReceiver result code for another thread. Mode 0 stores the code in an
 * AtomicInteger and then releases a CountDownLatch, both held by a g43 target. Any other mode only
 * stores the code in an AtomicInteger target.
 */
package com.evvelin.xcertplay.network;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.g43;

public final class ResultSignal extends ResultReceiver {
    public final int mode;
    public final Object target;

    public ResultSignal(int mode, Object target) {
        // With a null Handler, onReceiveResult runs directly on the thread that sends the result.
        super(null);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (mode) {
            case 0:
                g43 holder = (g43) target;
                ((AtomicInteger) holder.p).set(resultCode);
                ((CountDownLatch) holder.q).countDown();
                break;
            default:
                ((AtomicInteger) target).set(resultCode);
                break;
        }
    }
}
