/*
 * Lists name prefixes of interfaces to ignore, and picks the first (name, address) pair whose name
 * a filter such as ChoiceFilter accepts, wrapping it in a Choice of the given kind.
 */
package com.evvelin.xcertplay.backup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

public abstract class InterfaceUtils {
    /**
     * Matching is by prefix, so "lo" also covers any name starting with "lo", and "tun" already
     * covers "tunl"; "r_rmnet" needs its own entry because it does not start with "rmnet".
     */
    public static final List IGNORED_PREFIXES = Collections2.listOf(new String[]{"tun", "eth", "dummy", "lo", "rmnet", "r_rmnet", "ccmni", "v4-", "sit", "ip6tnl", "tunl", "bond", "p2p", "usb", "rndis", "ncm", "bt-pan", "docker", "veth", "ifb", "wwan"});

    // Entries are pairs of (interface name, address); the first one accepted by the filter wins
    public static final Choice findFirstInterface(ArrayList arrayList, InterfaceKind interfaceKind, UnaryFunction filter) {
        int size = arrayList.size();
        int index = 0;
        Object candidate;
        do {
            if (index >= size) {
                candidate = null;
                break;
            }
            candidate = arrayList.get(index);
            index++;
        } while (!(Boolean) filter.invoke((String) ((Pair3) candidate).first));
        Pair3 pair3 = (Pair3) candidate;
        if (pair3 == null) {
            return null;
        }
        return new Choice((String) pair3.second, (String) pair3.first, interfaceKind);
    }

    /**
     * Example: "rmnet_data0" and "eth0" return true, while "wlan0" returns false.
     */
    public static boolean matchesIgnoredPrefix(String str) {
        List list = IGNORED_PREFIXES;
        if (list == null || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (StringsKt.startsWith(str, (String) it.next(), false)) {
                    return true;
                }
            }
        }
        return false;
    }
}
