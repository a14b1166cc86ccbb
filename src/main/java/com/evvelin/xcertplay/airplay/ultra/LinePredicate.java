package com.evvelin.xcertplay.airplay.ultra;

import unnamed.UnaryFunction;

/**
 * A test on one line of shell output, picked by kind. Kind 18 holds for the "@@ap-evidence" line
 * of an access point that is not serving: no hostapd process or no IPv4 address on wlan0.
 */
public final class LinePredicate implements UnaryFunction {
    public final int kind;

    public LinePredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object line) {
        String text = ((String) line).trim();
        if (!text.startsWith("@@ap-evidence")) {
            return Boolean.FALSE;
        }
        return text.contains("hostapd= ") || text.contains("ipv4=0");
    }
}
