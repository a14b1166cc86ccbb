package com.evvelin.xcertplay.fisker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.RegexPattern;
import unnamed.LineIterator;
import unnamed.MatchResultHolder;
import unnamed.RegexKt;
import unnamed.UnaryFunction;
import unnamed.StringsKt;

public abstract class Wlan0ApCheck {
    // Last result of isApState; the stale state is only logged when it first appears.
    public static volatile boolean staleAp;
    public static final RegexPattern channelPattern = new RegexPattern("type AP[\\s\\S]*channel (\\d+) \\((\\d+) MHz\\)");

    // Probes wlan0 up to three times; null when the probe never produced output.
    public static Boolean isActiveAp(UnaryFunction logger) {
        // A probe whose output arrives ends the loop at once, because result is then true or
        // false. Only a null output leads to the 500 ms sleep and another probe.
        try {
            int attempt = 0;
            Boolean result;
            while (true) {
                result = null;
                // The third probe returns its result directly, even when it is null.
                if (attempt >= 2) {
                    String out = ShellCommand.run(5000L,
                            "iw dev wlan0 info 2>/dev/null; echo \"@@ap-evidence hostapd=$(pidof hostapd) svc=$(getprop init.svc.hostapd) ipv4=$(ip -4 -o addr show dev wlan0 2>/dev/null | grep -c inet)\"; true");
                    if (out != null) {
                        // When there is output but no "type AP", the result is false rather than
                        // null; a stale AP also counts as false.
                        result = StringsKt.contains(out, "type AP", false) && !isApState(out, logger);
                    }
                    return result;
                }
                String out = ShellCommand.run(5000L,
                        "iw dev wlan0 info 2>/dev/null; echo \"@@ap-evidence hostapd=$(pidof hostapd) svc=$(getprop init.svc.hostapd) ipv4=$(ip -4 -o addr show dev wlan0 2>/dev/null | grep -c inet)\"; true");
                if (out != null) {
                    result = StringsKt.contains(out, "type AP", false) && !isApState(out, logger);
                }
                if (result != null) {
                    break;
                }
                // An InterruptedException from this sleep leaves the method through sneakyThrow,
                // unchecked.
                Thread.sleep(500L);
                attempt++;
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final String extractValue(String s, String key) {
        // The key goes into the regex as written. \b stops "svc" from matching inside "xsvc=". A
        // missing key and an empty value both return "", e.g. "hostapd= svc=running" gives "" for
        // hostapd and "running" for svc.
        Pattern pattern = Pattern.compile("\\b" + key + "=(\\S*)");
        Matcher matcher = pattern.matcher(s);
        MatchResultHolder match = RegexKt.find(matcher, 0, s);
        String value;
        if (match != null) {
            value = (String) match.groupValues().get(1);
        } else {
            value = null;
        }
        return value == null ? "" : value;
    }

    // Channel of the AP, only when it runs at 5000 MHz or above.
    public static Integer fiveGhzChannel(String s) {
        MatchResultHolder match = RegexPattern.find(channelPattern, s);
        if (match != null) {
            // Frequencies below 5000 discard the match. For example, "channel 6 (2437 MHz)" gives
            // null, while "channel 149 (5745 MHz)" gives 149.
            if (Integer.parseInt((String) match.groupValues().get(2)) < 5000) {
                match = null;
            }
            if (match != null) {
                String channel = (String) match.groupValues().get(1);
                if (channel != null) {
                    return Integer.parseInt(channel);
                }
            }
        }
        return null;
    }

    public static Integer activeFiveGhzChannel(UnaryFunction logger) {
        String out = ShellCommand.run(5000L,
                "iw dev wlan0 info 2>/dev/null; echo \"@@ap-evidence hostapd=$(pidof hostapd) svc=$(getprop init.svc.hostapd) ipv4=$(ip -4 -o addr show dev wlan0 2>/dev/null | grep -c inet)\"; true");
        if (out == null) {
            // With no output, the empty text can match no channel, so the result is null.
            out = "";
        }
        Integer channel = fiveGhzChannel(out);
        // isApState also updates staleAp and may log, so calling this method has effects beyond
        // its return value.
        if (channel != null && !isApState(out, logger)) {
            return channel;
        }
        return null;
    }

    // True when wlan0 reports AP mode but nothing (hostapd, its service, an IPv4 address) backs it.
    public static boolean isApState(String s, UnaryFunction logger) {
        boolean z = false;
        if (StringsKt.contains(s, "type AP", false)) {
            LineIterator lines = new LineIterator(s);
            Object evidence = null;
            while (lines.hasNext()) {
                // Keeps the last evidence line if several appear.
                Object next = lines.next();
                if (StringsKt.startsWith((String) next, "@@ap-evidence", false)) {
                    evidence = next;
                }
            }
            String evidenceLine = (String) evidence;
            if (evidenceLine != null) {
                // Stale only when all three checks fail: hostapd has no pid, the service is not
                // "running", and the IPv4 count is zero or unparseable. For example, "hostapd=
                // svc=stopped ipv4=0" is stale, but "ipv4=1" is not.
                if (extractValue(evidenceLine, "hostapd").length() <= 0 && !extractValue(evidenceLine, "svc").equals("running")) {
                    Integer ipv4 = StringsKt.toIntOrNull(10, extractValue(evidenceLine, "ipv4"));
                    if ((ipv4 != null ? ipv4.intValue() : 0) <= 0) {
                        z = true;
                    }
                }
            } else {
                // Output that shows AP mode but has no evidence line counts as stale.
                z = true;
            }
        }
        // Logs only when the result turns from false to true. Later stale results stay quiet until
        // a non-stale result resets staleAp.
        if (z && !staleAp) {
            MatchResultHolder match = RegexPattern.find(channelPattern, s);
            String str;
            if (match == null || (str = (String) match.groupValues().get(1)) == null) {
                str = "?";
            }
            logger.apply("wlan0 left in AP mode (channel " + str + ") with no hostapd and no IPv4: stale, the hotspot is off; starting it normally");
        }
        staleAp = z;
        return z;
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, including checked ones such as
     * InterruptedException, is rethrown without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
