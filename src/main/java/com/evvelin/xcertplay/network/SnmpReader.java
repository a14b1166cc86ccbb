package com.evvelin.xcertplay.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.FilteringSequence;
import unnamed.RegexPattern;
import unnamed.SequenceSource;
import unnamed.SequencesKt;
import unnamed.SourceIterator;
import unnamed.StringsKt;
import unnamed.Task;

public final class SnmpReader implements Task {
    public final int mode;
    public final InterfaceStats owner;

    public SnmpReader(InterfaceStats owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 reads IPv4 counters from /proc/net/snmp; any other mode reads /proc/net/snmp6. Any
     * failure surfaces unchecked through sneakyThrow, since b() declares no exceptions.
     */
    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    InterfaceStats er = this.owner;
                    RegexPattern log = InterfaceStats.namePattern;
                    String tckt = (String) er.files.h("/proc/net/snmp", 16384);
                    tckt.getClass();
                    // The reader already rejects files over 16384 bytes; this second check counts
                    // decoded characters.
                    if (tckt.length() > 16384) {
                        throw new IOException();
                    }
                    SequenceSource cont = new SequenceSource(5, tckt);
                    ConversionFunction pattern = new ConversionFunction(16);
                    List animator = SequencesKt.toList(SequencesKt.take(new FilteringSequence(cont, true, pattern), 3));
                    // Exactly two lines must survive the filter: a header line of names and a line
                    // of values.
                    if (animator.size() != 2) {
                        throw new IOException();
                    }
                    String title = StringsKt.trim((String) animator.get(0)).toString();
                    // Splits on runs of whitespace. "Ip: Forwarding DefaultTTL" gives ["Ip:",
                    // "Forwarding", "DefaultTTL"]. A line with no whitespace gives one token.
                    // Leading whitespace would give an empty first token.
                    Pattern pat = Pattern.compile("\\s+");
                    pat.getClass();
                    title.getClass();
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher matcher = pat.matcher(title);
                    List list;
                    if (!matcher.find()) {
                        list = Collections2.singletonList(title.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        int materialDepth = 0;
                        do {
                            parts.add(title.subSequence(materialDepth, matcher.start()).toString());
                            materialDepth = matcher.end();
                        } while (matcher.find());
                        // The piece after the last whitespace run is always added, even when it is
                        // empty.
                        parts.add(title.subSequence(materialDepth, title.length()).toString());
                        list = parts;
                    }
                    List text = Collections2.drop(1, list);
                    String arg = StringsKt.trim((String) animator.get(1)).toString();
                    Pattern regex = Pattern.compile("\\s+");
                    regex.getClass();
                    arg.getClass();
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher runner = regex.matcher(arg);
                    List symbol;
                    if (!runner.find()) {
                        symbol = Collections2.singletonList(arg.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        int modifier = 0;
                        do {
                            parts.add(arg.subSequence(modifier, runner.start()).toString());
                            modifier = runner.end();
                        } while (runner.find());
                        parts.add(arg.subSequence(modifier, arg.length()).toString());
                        symbol = parts;
                    }
                    List loop = Collections2.drop(1, symbol);
                    // Names and values must pair one to one. A count mismatch throws rather than
                    // shifting every later counter.
                    if (text.size() != loop.size() || Collections2.toList(Collections2.toMutableSet(text)).size() != text.size()) {
                        throw new IOException();
                    }
                    List mask = Collections2.zip(text, loop);
                    Map stream = Collections2.toMap(mask);
                    return NetStats.fromCounters(stream);
                }
                default: {
                    InterfaceStats uer = this.owner;
                    RegexPattern mlk = InterfaceStats.namePattern;
                    String snmp = (String) uer.files.h("/proc/net/snmp6", 16384);
                    snmp.getClass();
                    if (snmp.length() > 16384) {
                        throw new IOException();
                    }
                    // Keeps keys in file order. Every line must add a new key.
                    LinkedHashMap map = new LinkedHashMap();
                    SequenceSource obj = new SequenceSource(5, snmp);
                    ConversionFunction obj2 = new ConversionFunction(17);
                    FilteringSequence obj3 = new FilteringSequence(obj, true, obj2);
                    SourceIterator obj4 = new SourceIterator(obj3);
                    while (obj4.hasNext()) {
                        // Each line is split on whitespace and must hold exactly one name and one
                        // value.
                        String key = StringsKt.trim((String) obj4.next()).toString();
                        Pattern pattern = Pattern.compile("\\s+");
                        pattern.getClass();
                        key.getClass();
                        StringsKt.requireNonNegativeLimit(0);
                        Matcher m = pattern.matcher(key);
                        List arr;
                        if (!m.find()) {
                            arr = Collections2.singletonList(key.toString());
                        } else {
                            ArrayList parts = new ArrayList<>(10);
                            int next = 0;
                            do {
                                parts.add(key.subSequence(next, m.start()).toString());
                                next = m.end();
                            } while (m.find());
                            parts.add(key.subSequence(next, key.length()).toString());
                            arr = parts;
                        }
                        // put returning non-null means the key, as rewritten by fr2.C0, was
                        // already present, so a repeated counter throws instead of overwriting.
                        if (arr.size() != 2 || map.put(StringsKt.removePrefix((String) arr.get(0), "Udp6"), arr.get(1)) != null) {
                            throw new IOException();
                        }
                    }
                    return NetStats.fromCounters(map);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
