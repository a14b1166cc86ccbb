/*
 * Parses kernel network counters into NetStats. Mode 0 reads the two-line table of /proc/net/snmp,
 * and any other mode reads the name-value lines of /proc/net/snmp6. Both paths build a map from
 * counter name to value string and pass it to NetStats.fromCounters. Any malformed shape (wrong
 * line count, mismatched or duplicate names, or a line without exactly two fields) fails with
 * IOException.
 */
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

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    InterfaceStats stats = this.owner;
                    RegexPattern log = InterfaceStats.namePattern;
                    String content = (String) stats.files.h("/proc/net/snmp", 16384);
                    content.getClass();
                    // Text longer than 16384 characters counts as a failure, like every other
                    // parse error here.
                    if (content.length() > 16384) {
                        throw new IOException();
                    }
                    SequenceSource lineSource = new SequenceSource(5, content);
                    ConversionFunction lineFilter = new ConversionFunction(16);
                    // Taking up to three filtered lines and then requiring exactly two rejects
                    // input where the filter matches fewer or more than two lines, without
                    // scanning the rest.
                    List lines = SequencesKt.toList(SequencesKt.take(new FilteringSequence(lineSource, true, lineFilter), 3));
                    if (lines.size() != 2) {
                        throw new IOException();
                    }
                    String headerLine = StringsKt.trim((String) lines.get(0)).toString();
                    Pattern headerSplitter = Pattern.compile("\\s+");
                    headerSplitter.getClass();
                    headerLine.getClass();
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher headerMatcher = headerSplitter.matcher(headerLine);
                    List headerTokens;
                    // Because the line is trimmed first, the split yields no empty tokens, and a
                    // line with no whitespace becomes a single token.
                    if (!headerMatcher.find()) {
                        headerTokens = Collections2.singletonList(headerLine.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        int tokenStart = 0;
                        do {
                            parts.add(headerLine.subSequence(tokenStart, headerMatcher.start()).toString());
                            tokenStart = headerMatcher.end();
                        } while (headerMatcher.find());
                        parts.add(headerLine.subSequence(tokenStart, headerLine.length()).toString());
                        headerTokens = parts;
                    }
                    // The first token of each row is a label and is dropped from both rows. For
                    // example, header "Udp: InDatagrams NoPorts" and values "Udp: 10 0" give names
                    // [InDatagrams, NoPorts] and values [10, 0].
                    List names = Collections2.drop(1, headerTokens);
                    String valueLine = StringsKt.trim((String) lines.get(1)).toString();
                    Pattern valueSplitter = Pattern.compile("\\s+");
                    valueSplitter.getClass();
                    valueLine.getClass();
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher valueMatcher = valueSplitter.matcher(valueLine);
                    List valueTokens;
                    if (!valueMatcher.find()) {
                        valueTokens = Collections2.singletonList(valueLine.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        int tokenStart = 0;
                        do {
                            parts.add(valueLine.subSequence(tokenStart, valueMatcher.start()).toString());
                            tokenStart = valueMatcher.end();
                        } while (valueMatcher.find());
                        parts.add(valueLine.subSequence(tokenStart, valueLine.length()).toString());
                        valueTokens = parts;
                    }
                    List values = Collections2.drop(1, valueTokens);
                    // Counts must line up and names must be unique, because zip would pair the
                    // wrong entries and toMap would keep only one value for a repeated name.
                    if (names.size() != values.size() || Collections2.toList(Collections2.toMutableSet(names)).size() != names.size()) {
                        throw new IOException();
                    }
                    List pairs = Collections2.zip(names, values);
                    // Continuing the example, the map is {InDatagrams=10, NoPorts=0}.
                    Map counters = Collections2.toMap(pairs);
                    return NetStats.fromCounters(counters);
                }
                default: {
                    InterfaceStats uer = this.owner;
                    RegexPattern mlk = InterfaceStats.namePattern;
                    String snmp = (String) uer.files.h("/proc/net/snmp6", 16384);
                    snmp.getClass();
                    if (snmp.length() > 16384) {
                        throw new IOException();
                    }
                    LinkedHashMap map = new LinkedHashMap();
                    SequenceSource obj = new SequenceSource(5, snmp);
                    ConversionFunction obj2 = new ConversionFunction(17);
                    FilteringSequence obj3 = new FilteringSequence(obj, true, obj2);
                    SourceIterator obj4 = new SourceIterator(obj3);
                    // Every filtered line is split into its own name and value, in file order,
                    // into an insertion-ordered map.
                    while (obj4.hasNext()) {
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
                        // Each line must have exactly two fields, and the name loses its Udp6
                        // prefix. For example, "Udp6InDatagrams 42" becomes InDatagrams=42, the
                        // same key shape as mode 0. A repeated name makes put return the earlier
                        // value, which fails the read.
                        if (arr.size() != 2 || map.put(StringsKt.removePrefix((String) arr.get(0), "Udp6"), arr.get(1)) != null) {
                            throw new IOException();
                        }
                    }
                    return NetStats.fromCounters(map);
                }
            }
        } catch (Throwable thrown) {
            // This lets the IOExceptions above leave invoke unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
