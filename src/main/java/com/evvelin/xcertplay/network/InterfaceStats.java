package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.media.SwitchedTask;

import java.util.Map;

import unnamed.BinaryFunction;
import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.RegexPattern;
import unnamed.Task;

/**
 * The receive counters of the startup diagnostics: UDP from /proc/net/snmp and snmp6, and the
 * statistics of one interface. Each report covers the time since the previous one.
 */
public final class InterfaceStats {
    public static final RegexPattern namePattern = new RegexPattern("[A-Za-z0-9_.-]{1,15}");
    public static final Map counterFiles = Collections2.linkedMapOf(new Pair3[]{
            new Pair3("rx_bytes", "rxBytes"), new Pair3("rx_packets", "rxPackets"),
            new Pair3("rx_dropped", "rxDropped"), new Pair3("rx_errors", "rxErrors")});
    public final BinaryFunction files = BoundedFileReaderFunction.READER;
    public final Task clock;
    public Long lastReading;
    public final Registration firstCounters;
    public final Registration secondCounters;
    public final Registration thirdCounters;

    public InterfaceStats(String interfaceName, Task clock) {
        this.clock = clock;
        this.firstCounters = new Registration("udp", new SnmpReader(this, 0));
        this.secondCounters = new Registration("udp6", new SnmpReader(this, 1));
        this.thirdCounters = new Registration(interfaceName, new SwitchedTask(interfaceName, this));
    }
}
