package com.evvelin.xcertplay;

import android.os.IInterface;

import java.lang.reflect.Method;
import java.util.ArrayDeque;

import unnamed.BinaryFunction;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Shared holder class of three small value kinds:
 * - the wired pairing identity: the iPhone's key id (recordId), the id of the record matched for it
 *   (deviceId, null when none) and that lockdown record;
 * - a registration on a hidden system service: the register method and the service it was called
 *   on (method, target), which unregister undoes;
 * - a queue of pending session work (no-argument constructor), which the host drains.
 */
public final class CarPlayIdentity {
    public final Object recordId;
    public final Object deviceId;
    public final Object record;
    public final Object method;
    public final Object target;
    public final ArrayDeque pending = new ArrayDeque();

    public CarPlayIdentity() {
        this(null, null, null, null, null);
    }

    public CarPlayIdentity(Object method, Object target) {
        this(null, null, null, method, target);
    }

    public CarPlayIdentity(String recordId, String deviceId, Object record) {
        this(recordId, deviceId, record, null, null);
    }

    public CarPlayIdentity(Object recordId, Object deviceId, Object record, Object method, Object target) {
        this.recordId = recordId;
        this.deviceId = deviceId;
        this.record = record;
        this.method = method;
        this.target = target;
    }

    public final synchronized void enqueue(Object work) {
        this.pending.addLast(work);
    }

    /**
     * The oldest pending work, or null when none is left.
     */
    public final synchronized Object poll() {
        return this.pending.pollFirst();
    }

    public final synchronized boolean hasPending() {
        return !this.pending.isEmpty();
    }

    public final synchronized void clear() {
        this.pending.clear();
    }

    /**
     * Calls the service's unregister counterpart of the register method (registerX gives
     * unregisterX) with the callback.
     */
    public final void unregister(IInterface callback) throws Exception {
        Method register = (Method) this.method;
        String name = "un" + register.getName();
        for (Method candidate : this.target.getClass().getMethods()) {
            if (candidate.getName().equals(name) && candidate.getParameterTypes().length == 1) {
                candidate.invoke(this.target, callback);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * As a debounced sink (method: a scheduler taking a delay in ms and a task, target: the effect):
     * runs the effect with the latest value once 300 ms pass without a newer one.
     */
    public final synchronized void m(Object value) {
        Object previous = poll();
        if (previous != null) {
            ((Task) previous).invoke();
        }
        enqueue(((BinaryFunction) this.method).invoke(300L, (Task) () -> ((UnaryFunction) this.target).invoke(value)));
    }
}
