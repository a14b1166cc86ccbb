package com.evvelin.xcertplay.network;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.UnaryFunction;

/**
 * The wireless control discovery: found services (from the NSD listener), interface targets (from
 * the interface watch) and the events they give, which are counted for the diagnostics line and
 * passed to the session log. The worker loop (TaskDispatcher kind 8) runs until stopped.
 */
public final class BonjourCounters {
    public final UnaryFunction listener;
    public final String mdnsFamilies;
    public volatile boolean stopped;
    public final Set seenServices = ConcurrentHashMap.newKeySet();
    public final ConcurrentLinkedQueue pendingServices = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
    public final LinkedBlockingQueue interfaceQueue = new LinkedBlockingQueue();
    public final AtomicInteger added = new AtomicInteger();
    public final AtomicInteger resolved = new AtomicInteger();
    public final AtomicInteger addressMismatch = new AtomicInteger();
    public final AtomicInteger connectProbes = new AtomicInteger();
    public final AtomicInteger connectProbe2xx = new AtomicInteger();
    public final AtomicReference lastProbe = new AtomicReference();

    public BonjourCounters(UnaryFunction listener, String mdnsFamilies) {
        this.listener = listener;
        this.mdnsFamilies = mdnsFamilies;
    }

    /** Counts an event and logs it; an interface target first becomes the Discovery it stands for. */
    public final void handle(Object event) {
        if (event instanceof InterfaceEvent) {
            InterfaceTarget target = ((InterfaceEvent) event).target;
            AddResult result = target.port < 1 || target.port > 65535 ? AddResult.INVALID_PORT
                    : target.addresses.isEmpty() ? AddResult.NO_MATCHING_ADDRESS : AddResult.ADDED;
            event = new Discovery(result, target.count(false), target.count(true));
        }
        if (event instanceof Discovery && ((Discovery) event).stage == AddResult.ADDED) {
            added.incrementAndGet();
        } else if (event instanceof ResolvedEndpoint) {
            resolved.incrementAndGet();
        } else if (event instanceof ProbeAttempt) {
            connectProbes.incrementAndGet();
        } else if (event instanceof ProbeResponse) {
            String status = ((ProbeResponse) event).statusLine;
            if (status != null && status.matches("^HTTP/\\d(?:\\.\\d)? 2\\d\\d(?: .*)?$")) connectProbe2xx.incrementAndGet();
            lastProbe.set(status != null ? status : ((ProbeResponse) event).error);
        }
        if (!stopped) listener.invoke(event);
    }

    /** The endpoint to probe for a target reached at address; null (and counted) when the address is not the target's. */
    public final ResolvedEndpoint resolve(InterfaceTarget target, InetAddress address) {
        if (!target.has(address)) {
            addressMismatch.incrementAndGet();
            return null;
        }
        String host = address.getHostAddress();
        if (address instanceof Inet6Address && target.interfaceName != null && host.indexOf('%') < 0) {
            host = host + "%" + target.interfaceName;
        }
        return new ResolvedEndpoint(new CarPlayBonjourEndpoint(target.port, target.serviceName, host, target.bluetoothId));
    }
}
