/*
 * Decides whether the current Wi-Fi link is an iPhone personal hotspot and tells listeners when
 * that answer changes. refreshHotspotState snapshots the LinkProperties in networks and first
 * tests their addresses and gateways. If that fails, it runs root shell commands. It reads the
 * joined BSSID, checks a per-BSSID cache, looks for Apple's vendor element in the scan dump, and
 * finally decodes the raw information elements from wpa_cli. The networks and hotspotByBssid maps
 * are guarded by locking on themselves. startWatching registers the Wi-Fi network callback only
 * once.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.util.Log;


import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.LineIterator;
import unnamed.RegexKt;
import unnamed.UnaryFunction;
import unnamed.MatchResultHolder;
import unnamed.NetworkWatcher;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.ResultUnwrap;
import unnamed.Unit;

public final class IphoneHotspotDetector {
    /**
     * Singleton used as the owner passed to the network callback; all detector state besides this
     * is static.
     */
    public static final IphoneHotspotDetector INSTANCE = new IphoneHotspotDetector();

    // Apple's OUI (00:17:F2)
    public static final byte[] appleOui = {0, 23, -14};

    /**
     * Values are LinkProperties; refreshHotspotState reads only the values, copying them under
     * this map's own lock.
     */
    public static final LinkedHashMap networks = new LinkedHashMap();

    // BSSID → iPhone-hotspot flag
    public static final LinkedHashMap hotspotByBssid = new LinkedHashMap();

    /**
     * Each entry is called with the Boolean verdict. Copy-on-write lets the notify loop iterate
     * while listeners are added or removed.
     */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /**
     * Becomes true only after callback registration succeeds, so a failed startWatching can be
     * retried.
     */
    public static volatile boolean watching = false;

    /**
     * Stays false until the first refresh finishes, which forces that first verdict to reach
     * listeners even when it is false.
     */
    public static volatile boolean initialized = false;

    public static volatile boolean lastHotspotState = false;

    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new com.evvelin.xcertplay.NamedThreadFactory(23));

    /**
     * Pulls the MAC address after "Connected to " out of iw link output and lowercases it so it
     * matches cache keys. For example, "Connected to AA:BB:CC:DD:EE:FF (on wlan0)" gives
     * "aa:bb:cc:dd:ee:ff". It returns null when no such line exists, such as for empty text.
     */
    public static String parseConnectedBssid(String text) {
        Pattern p = Pattern.compile("Connected to ([0-9a-fA-F]{2}(?::[0-9a-fA-F]{2}){5})");
        Matcher m = p.matcher(text);
        MatchResultHolder match = RegexKt.find(m, 0, text);
        if (match != null) {
            String bssid = (String) match.groupValues().get(1);
            if (bssid != null) {
                return bssid.toLowerCase(Locale.ROOT);
            }
        }
        return null;
    }

    /**
     * Collects (IPv4 host, prefix length) pairs from the link addresses and IPv4 gateways from the
     * routes. Non-IPv4 entries and routes without a gateway are dropped before isIphoneSubnet
     * decides.
     */
    public static boolean hasHotspotSubnet(LinkProperties props) {
        Iterable linkAddresses = props.getLinkAddresses();
        ArrayList addresses = new ArrayList();
        for (Object obj : linkAddresses) {
            LinkAddress la = (LinkAddress) obj;
            InetAddress addr = la.getAddress();
            Pair3 p2 = null;
            Inet4Address v4Address = addr instanceof Inet4Address ? (Inet4Address) addr : null;
            if (v4Address != null) {
                String hostAddress = v4Address.getHostAddress();
                if (hostAddress != null) {
                    Integer prefix = la.getPrefixLength();
                    p2 = new Pair3(hostAddress, prefix);
                }
            }
            if (p2 != null) addresses.add(p2);
        }
        Iterable routes = props.getRoutes();
        ArrayList gateways = new ArrayList();
        for (Object obj2 : routes) {
            RouteInfo routeInfo = (RouteInfo) obj2;
            InetAddress gateway = routeInfo.getGateway();
            Inet4Address v4Gateway = gateway instanceof Inet4Address ? (Inet4Address) gateway : null;
            String hostAddress2 = v4Gateway != null ? v4Gateway.getHostAddress() : null;
            if (hostAddress2 != null) gateways.add(hostAddress2);
        }
        return isIphoneSubnet(addresses, gateways);
    }

    // An iPhone hotspot hands out 172.20.10.1..14 with gateway 172.20.10.1
    public static boolean isIphoneSubnet(ArrayList addresses, ArrayList gateways) {
        boolean hasIphoneGw = gateways.contains("172.20.10.1");
        if (hasIphoneGw && !addresses.isEmpty()) {
            Iterator it = addresses.iterator();
            while (it.hasNext()) {
                Pair3 key = (Pair3) it.next();
                String host = (String) key.first;
                if (StringsKt.startsWith(host, "172.20.10.", false)) {
                    Integer num = StringsKt.toIntOrNull(10, StringsKt.substringAfter(host, "172.20.10."));
                    if (num != null) {
                        int i = num;
                        if (1 <= i && i < 15) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs blocking root commands with timeouts of 5000, 8000 and 5000 ms, so it belongs on a
     * background thread. It ends by notifying listeners if the verdict changed or this is the
     * first run.
     */
    public static void refreshHotspotState() throws IOException {
        List allNetworks;
        // The snapshot is taken under the lock, so the later shell commands run without holding
        // it.
        synchronized (networks) {
            allNetworks = Collections2.toList((Iterable) networks.values());
        }
        boolean linkSubnet = false;
        // With no Wi-Fi networks, the verdict is false and no commands are run.
        if (!allNetworks.isEmpty()) {
            for (Object network : allNetworks) {
                if (hasHotspotSubnet((LinkProperties) network)) {
                    linkSubnet = true;
                    break;
                }
            }
        }
        boolean hotspot = false;
        if (!allNetworks.isEmpty()) {
            if (linkSubnet) {
                hotspot = true;
            } else {
                // The trailing "; true" makes the shell exit with success even when iw fails. A
                // null output is treated as empty text.
                String linkOutput = FiskerSupport.runRootCommand(5000L, "iw dev wlan0 link 2>/dev/null; true");
                String bssid = parseConnectedBssid(linkOutput == null ? "" : linkOutput);
                Object result2 = null;
                if (bssid != null) {
                    synchronized (hotspotByBssid) {
                        result2 = hotspotByBssid.get(bssid);
                    }
                }
                // A cached verdict for this BSSID skips all scanning. Only definite verdicts are
                // ever stored.
                if (result2 == null) {
                    String scanDump = FiskerSupport.runRootCommand(8000L, "iw dev wlan0 scan dump -u 2>/dev/null; true");
                    if (scanDump == null) scanDump = "";
                    // Split the scan dump into one block per BSS
                    Iterable blocks;
                    // The zero-width lookahead at each line start splits before every "BSS xx:"
                    // header without consuming it, so each block keeps its header. Text before the
                    // first header forms its own block, and a dump with no header stays one block.
                    Pattern pat = Pattern.compile("(?m)^(?=BSS [0-9a-fA-F]{2}:)");
                    StringsKt.requireNonNegativeLimit(0);
                    CharSequence input = scanDump;
                    Matcher matcher = pat.matcher(input);
                    if (!matcher.find()) {
                        blocks = Collections2.listOf(input.toString());
                    } else {
                        ArrayList split = new ArrayList(10);
                        int iStart = 0;
                        do {
                            split.add(input.subSequence(iStart, matcher.start()).toString());
                            iStart = matcher.end();
                        } while (matcher.find());
                        split.add(input.subSequence(iStart, input.length()).toString());
                        blocks = split;
                    }
                    String connectedBlock = null;
                    for (Object bA : blocks) {
                        String block = (String) bA;
                        LineIterator lines = new LineIterator(block);
                        String first = !lines.hasNext() ? null : (String) lines.next();
                        // The joined network is the block whose header line contains "--
                        // associated".
                        if (first != null && StringsKt.contains(first, "-- associated", false)) {
                            connectedBlock = block;
                            break;
                        }
                    }
                    if (connectedBlock != null) {
                        LineIterator lines = new LineIterator(connectedBlock);
                        boolean flag = false;
                        while (lines.hasNext()) {
                            String l = (String) lines.next();
                            // A vendor line with OUI 00:17:f2 whose first data byte is 06 marks a
                            // hotspot. The hex-only capture group keeps parseInt from throwing.
                            Pattern vendorPattern = Pattern.compile("Vendor specific: OUI ([0-9a-fA-F:]{8}), data:\\s*([0-9a-fA-F]{2})");
                            Matcher matcher2 = vendorPattern.matcher(l);
                            MatchResultHolder match = RegexKt.find(matcher2, 0, l);
                            if (match != null && StringsKt.equalsIgnoreCase((String) match.groupValues().get(1), "00:17:f2")) {
                                String dataHex = (String) match.groupValues().get(2);
                                StringsKt.checkRadix(16);
                                int parsedInt = Integer.parseInt(dataHex, 16);
                                if (parsedInt == 6) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        // An associated block without that element gives a definite false. Having
                        // no associated block gives null, which falls through to wpa_cli.
                        result2 = flag;
                    } else {
                        result2 = null;
                    }
                    // wpa_cli is queried by BSSID, so this last source is tried only when the
                    // BSSID is known.
                    if (result2 == null && bssid != null) {
                        Object ieResult = null;
                        String wpaResult = FiskerSupport.runRootCommand(5000L, "wpa_cli -p /data/vendor/wifi/wpa/sockets -i wlan0 bss " + bssid + " 2>/dev/null; true");
                        if (wpaResult != null) {
                            LineIterator lines = new LineIterator(wpaResult);
                            String ieLine = null;
                            while (lines.hasNext()) {
                                String l = (String) lines.next();
                                if (StringsKt.startsWith(l, "ie=", false)) {
                                    ieLine = l;
                                    break;
                                }
                            }
                            if (ieLine != null) {
                                // Strips the "ie=" prefix and trims the rest, then drops spaces
                                // and colons, so "0a:0b" becomes "0a0b" before it is split into
                                // byte pairs.
                                String ieHex = StringsKt.trim(StringsKt.substringAfter(ieLine, "ie=")).toString();
                                StringBuilder filtered = new StringBuilder();
                                for (int i2 = 0; i2 < ieHex.length(); i2++) {
                                    char c2 = ieHex.charAt(i2);
                                    if (c2 != ' ' && c2 != ':') {
                                        filtered.append(c2);
                                    }
                                }
                                String filteredStr = filtered.toString();
                                boolean iosHotspot = false;
                                // An odd digit count, or a non-hex pair that makes parsing throw,
                                // leaves the verdict false rather than null.
                                if (filteredStr.length() % 2 == 0) {
                                    Object ieBytes;
                                    try {
                                        int size = filteredStr.length() / 2;
                                        byte[] ieByteArr = new byte[size];
                                        for (int bi = 0; bi < size; bi++) {
                                            int offset = bi * 2;
                                            String substring = filteredStr.substring(offset, offset + 2);
                                            StringsKt.checkRadix(16);
                                            ieByteArr[bi] = (byte) Integer.parseInt(substring, 16);
                                        }
                                        ieBytes = ieByteArr;
                                    } catch (Throwable t) {
                                        ieBytes = new FailureResult(t);
                                    }
                                    Object out = ieBytes instanceof FailureResult ? null : ieBytes;
                                    byte[] bytes = (byte[]) out;
                                    if (bytes != null) {
                                        // Walk the information elements looking for Apple's vendor element of type 6
                                        int pos = 0;
                                        // Walks the elements as id byte, length byte and body. It
                                        // stops when a header or body would run past the array.
                                        // Because pos + 2 + elementLength fits and elementLength
                                        // is at least 4, reading up to pos + 5 stays in bounds.
                                        while (pos + 2 <= bytes.length) {
                                            int id = bytes[pos] & 255;
                                            int elementLength = bytes[pos + 1] & 255;
                                            if (pos + 2 + elementLength > bytes.length)
                                                break;
                                            if (id == 221 && elementLength >= 4) {
                                                byte b0 = bytes[pos + 2];
                                                byte[] ouiRef1 = appleOui;
                                                if (b0 == ouiRef1[0] && bytes[pos + 3] == ouiRef1[1] && bytes[pos + 4] == ouiRef1[2] && (bytes[pos + 5] & 255) == 6) {
                                                    iosHotspot = true;
                                                    break;
                                                }
                                            }
                                            pos = pos + 2 + elementLength;
                                        }
                                    }
                                }
                                ieResult = iosHotspot;
                            }
                        }
                        // Stays null when wpa_cli returned nothing or had no "ie=" line, so the
                        // next refresh tries again.
                        result2 = ieResult;
                    }
                    Log.i("CarPlay-Fisker-iPhoneAP", "beacon of " + (bssid != null ? "the joined network" : "?") + ": Apple hotspot element=" + result2);
                    // Only a known BSSID with a definite verdict is cached; null results are never
                    // stored.
                    if (bssid != null && result2 != null) {
                        synchronized (hotspotByBssid) {
                            hotspotByBssid.put(bssid, result2);
                        }
                    }
                }
                // Null and false both count as not a hotspot.
                hotspot = ContentEquality.areEqual(result2, Boolean.TRUE);
            }
        }
        Log.i("CarPlay-Fisker-iPhoneAP", "Wi-Fi networks=" + allNetworks.size() + " subnet=" + linkSubnet + " -> iPhone hotspot=" + hotspot);
        boolean was = initialized;
        initialized = true;
        if (hotspot != lastHotspotState || !was) {
            lastHotspotState = hotspot;
            // Exceptions from a listener are swallowed, so one failing listener neither stops the
            // others nor aborts the refresh.
            for (UnaryFunction listener : (CopyOnWriteArrayList<UnaryFunction>) listeners) {
                try {
                    listener.invoke(hotspot);
                } catch (Throwable th2) {
                }
            }
        }
    }

    /**
     * Registration is synchronized and gated on watching, so at most one callback is registered.
     * It also requires FiskerCanReader availability and stores the application context if none is
     * set. A null ConnectivityManager returns early with watching still false.
     */
    public final synchronized void startWatching(Context ctx) {
        if (!watching && FiskerCanReader.INSTANCE.isAvailable()) {
            Context app = ctx.getApplicationContext();
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            if (cm == null) return;
            if (FiskerSupport.appContext == null) {
                FiskerSupport.appContext = app.getApplicationContext();
            }
            Object result;
            try {
                // Transport type 1 is NetworkCapabilities.TRANSPORT_WIFI, so only Wi-Fi networks
                // reach the callback.
                NetworkRequest request3 = new NetworkRequest.Builder().addTransportType(1).build();
                NetworkWatcher networkCallback = new NetworkWatcher(2, this);
                cm.registerNetworkCallback(request3, networkCallback);
                result = Unit.INSTANCE;
            } catch (Throwable t5) {
                result = new FailureResult(t5);
            }
            Throwable ex3 = ResultUnwrap.exceptionOf(result);
            if (ex3 != null) {
                // Only the exception's class name is logged. watching stays false, so a later call
                // retries.
                Log.w("CarPlay-Fisker-iPhoneAP", "cannot watch Wi-Fi: " + ex3.getClass().getSimpleName());
            }
            watching = !(result instanceof FailureResult);
        }
    }
}
