/*
 * Bundles many small, unrelated conversions into one UnaryFunction, chosen by the kind given at
 * construction. They include parsing neighbour-table lines into stations, formatting bytes as hex
 * and naming DNS record types. Others describe throwables, devices and attributes, test protocol
 * line prefixes, toggle a telecom source or fill a message body. Each case casts its argument to
 * the type it expects, so the wrong type throws ClassCastException. Cases run only for their side
 * effect return c53.a.
 */
package com.evvelin.xcertplay.network;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.fisker.TaskRunnable;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.mfi.MfiAttribute;
import com.evvelin.xcertplay.telecom.TelecomController;
import com.evvelin.xcertplay.telecom.CallKind;
import com.evvelin.xcertplay.telecom.TelecomState;
import com.evvelin.xcertplay.telecom.PhoneAudioSession;
import com.evvelin.xcertplay.transport.ConnectorType;

import unnamed.Collections2;
import unnamed.EmptyElements;
import unnamed.RegexPattern;
import unnamed.SequenceSource;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import unnamed.xs1;
import unnamed.q31;
import unnamed.c53;

public final class ConversionFunction implements UnaryFunction {
    /**
     * Selects the conversion; any value outside 0 to 28 falls to the default case, which fills a
     * BodyBuilder.
     */
    public final int kind;

    @Override
    public final Object invoke(Object param) {
        switch (kind) {
            case 0: {
                HotspotStation p1 = (HotspotStation) param;
                // The getClass calls here and in later cases only force a NullPointerException on
                // a null argument.
                p1.getClass();
                return p1.mac;
            }
            case 1: {
                // Parses an "ip neigh" line into a station when it has a usable lladdr entry.
                String p12 = (String) param;
                String trimmedString = AndroidUtils.trimString(p12, p12);
                Pattern compile = Pattern.compile("\\s+");
                compile.getClass();
                trimmedString.getClass();
                StringsKt.requireNonNegativeLimit(0);
                // Tokens are split on each whitespace run and every piece is kept. For "x dev y
                // lladdr m STALE" the tokens are x, dev, y, lladdr, m and STALE, with lladdr at
                // index 3 and m at index 4. A line with no whitespace becomes a single token,
                // which cannot yield a station.
                Matcher matcher = compile.matcher(trimmedString);
                List listOf;
                int startIndex = 0;
                if (!matcher.find()) {
                    listOf = Collections2.singletonList(trimmedString.toString());
                } else {
                    ArrayList arrayList = new ArrayList(10);
                    do {
                        arrayList.add(trimmedString.subSequence(startIndex, matcher.start()).toString());
                        startIndex = matcher.end();
                    } while (matcher.find());
                    arrayList.add(trimmedString.subSequence(startIndex, trimmedString.length()).toString());
                    listOf = arrayList;
                }
                int idx = listOf.indexOf("lladdr");
                HotspotStation station = null;
                // A station needs a token after lladdr; a line without lladdr, or one ending with
                // it, gives null.
                if (idx >= 0 && idx + 1 < listOf.size()) {
                    // The state is read from the last token. A line that ends with the address
                    // itself is therefore checked against that address and accepted.
                    String state = (String) Collections2.last(listOf);
                    Locale locale = Locale.ROOT;
                    String uiUpper = AndroidUtils.toUpperCaseIn(locale, state, locale);
                    // The comparison uses a copy upper-cased in Locale.ROOT, so failed or
                    // incomplete written in any letter case is rejected.
                    if (!uiUpper.equals("FAILED") && !uiUpper.equals("INCOMPLETE")) {
                        RegexPattern macPattern = MacAddresses.MAC_PATTERN;
                        // normalizeMac returns null for a malformed or all-zero address, and this
                        // case then returns null too.
                        String mac = MacAddresses.normalizeMac((String) listOf.get(idx + 1));
                        if (mac != null) {
                            // Only the MAC is known from this source; the two middle fields stay
                            // null and "neigh" records the source.
                            station = new HotspotStation(mac, null, null, "neigh");
                        }
                    }
                }
                return station;
            }
            case 2: {
                HotspotStation p13 = (HotspotStation) param;
                p13.getClass();
                return p13.mac;
            }
            case 3: {
                HotspotStation p14 = (HotspotStation) param;
                p14.getClass();
                String ipv6Wildcard = HotspotWifiUtils.ipv6Wildcard(p14.mac);
                Boolean authorized = p14.authorized;
                // Appends " unauthorized" or nothing, depending on q31.i applied to the station's
                // authorized value and Boolean.FALSE.
                return ipv6Wildcard.concat(q31.i(authorized, Boolean.FALSE) ? " unauthorized" : "");
            }
            case 4:
                // The & 255 maps a signed byte into 0 to 255, so (byte) -1 formats as ff instead
                // of ffffffff. Cases 5, 6, 9, 13, 15 and 19 repeat the same formatting.
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) (Byte) param).byteValue() & 255)}, 1));
            case 5:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) (Byte) param).byteValue() & 255)}, 1));
            case 6:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) (Byte) param).byteValue() & 255)}, 1));
            case 7:
                String p15 = (String) param;
                p15.getClass();
                // Only the null check touches the string; the result is c53.a.
                return c53.a;
            case 8: {
                InetAddress p16 = (InetAddress) param;
                p16.getClass();
                // Any address that is not an Inet6Address is labelled IPv4.
                return ((p16 instanceof Inet6Address) ? "IPv6" : "IPv4");
            }
            case 9:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) (Byte) param).byteValue() & 255)}, 1));
            case 10:
                // DNS record type names.
                int type = ((Number) (Integer) param).intValue();
                switch (type) {
                    case 1:
                        return "A";
                    case 12:
                        return "PTR";
                    case 16:
                        return "TXT";
                    case 28:
                        return "AAAA";
                    case 33:
                        return "SRV";
                    case 47:
                        return "NSEC";
                    case 255:
                        return "ANY";
                    default:
                        // Unlisted type codes come back as their decimal text; for example, 5
                        // gives "5".
                        return String.valueOf(type);
                }
            case 11:
                Throwable p17 = (Throwable) param;
                p17.getClass();
                // Only the exception's simple class name is used, not its message, and it is
                // passed through sanitizeName with 64.
                return HotspotWifiUtils.sanitizeName(64, p17.getClass().getSimpleName());
            case 12:
                Throwable p18 = (Throwable) param;
                p18.getClass();
                StackTraceElement[] stackTrace = p18.getStackTrace();
                stackTrace.getClass();
                // An empty stack trace maps to the shared EmptyElements instance instead of a
                // SequenceSource over a zero-length array.
                return stackTrace.length == 0 ? EmptyElements.INSTANCE : new SequenceSource(0, stackTrace);
            case 13:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) (Byte) param).byteValue() & 255)}, 1));
            case 14: {
                StartupGate p19 = (StartupGate) param;
                p19.getClass();
                // Logs only when no keys are pending and permissionCheck.b() returns true; either
                // way the result is c53.a.
                if (p19.pendingKeys.isEmpty() && ((Boolean) p19.permissionCheck.b()).booleanValue()) {
                    Log.i("DiPlayWifiScan",
                            "Wi-Fi scan recovery restored=" + p19.isComplete());
                }
                return c53.a;
            }
            case 15:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) (Byte) param).byteValue() & 255)}, 1));
            case 16: {
                String p110 = (String) param;
                p110.getClass();
                // Cases 16 and 17 test the prefixes "Udp:" and "Udp6". These differ in their
                // fourth character, so a line matches at most one of them.
                return Boolean.valueOf(StringsKt.startsWith(p110, "Udp:", false));
            }
            case 17: {
                String p111 = (String) param;
                p111.getClass();
                return Boolean.valueOf(StringsKt.startsWith(p111, "Udp6", false));
            }
            case 18: {
                String p112 = (String) param;
                p112.getClass();
                return Boolean.valueOf(!StringsKt.isBlank(p112));
            }
            case 19:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) (Byte) param).byteValue() & 255)}, 1));
            case 20:
                Throwable p113 = (Throwable) param;
                p113.getClass();
                // Returns the cause, which is null for a throwable that has none; cases 22, 25 and
                // 26 do the same.
                return p113.getCause();
            case 21: {
                BluetoothDevice p114 = (BluetoothDevice) param;
                String name = p114.getName();
                if (name == null) {
                    // Falls back to "iPhone" when getName returns null; the address is used as
                    // returned.
                    name = "iPhone";
                }
                String address = p114.getAddress();
                return xs1.k(name, " (", address, ")");
            }
            case 22:
                Throwable p115 = (Throwable) param;
                p115.getClass();
                return p115.getCause();
            case 23: {
                MfiAttribute p116 = (MfiAttribute) param;
                p116.getClass();
                int i = p116.id;
                StringsKt.checkRadix(16);
                // The id is written in lowercase hex without padding, so id 26 gives "0x1a="
                // followed by the value.
                String hexString = Integer.toString(i, 16);
                hexString.getClass();
                return "0x" + hexString + "=" + p116.value;
            }
            case 24: {
                boolean p117 = (Boolean) param;
                TelecomState telecomState = TelecomState.INSTANCE;
                TelecomController telecom = TelecomState.controller;
                // Nothing happens while no controller is registered; the case still returns c53.a.
                if (telecom != null) {
                    CallKind source = CallKind.VOIP_APP;
                    // The source set changes only under telecom.lock, with true adding VOIP_APP
                    // and false removing it. The PhoneAudioSession task is queued after the lock
                    // is released.
                    synchronized (telecom.lock) {
                        Collection sources = telecom.activeSources;
                        if (p117) {
                            sources.add(source);
                        } else {
                            sources.remove(source);
                        }
                    }
                    PhoneAudioSession task = new PhoneAudioSession(telecom, 0);
                    Object executor = TelecomState.executor.getValue();
                    ((ScheduledExecutorService) executor).execute(new TaskRunnable(12, task));
                }
                return c53.a;
            }
            case 25:
                Throwable p118 = (Throwable) param;
                p118.getClass();
                return p118.getCause();
            case 26:
                Throwable p119 = (Throwable) param;
                p119.getClass();
                return p119.getCause();
            case 27:
                // Unlike the masked cases, the Byte is formatted directly. Formatter treats a
                // negative Byte as unsigned for %x, so (byte) -1 still gives ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) param}, 1));
            case 28:
                ConnectorType p120 = (ConnectorType) param;
                p120.getClass();
                return p120.name();
            default:
                BodyBuilder p121 = (BodyBuilder) param;
                p121.getClass();
                // Writes fixed values at indices 0, 1, 2, 4, 6, 7 and 8 of the builder; indices 3
                // and 5 are not written.
                p121.putNumber(0, 42);
                p121.putString(1, "RouteGuidance");
                p121.putNumber(2, 64);
                p121.putNumber(4, 64);
                p121.putNumber(6, 8);
                p121.putNumber(7, 64);
                p121.putNumber(8, 8);
                return c53.a;
        }
    }

    public ConversionFunction(int kind) {
        this.kind = kind;
    }
}
