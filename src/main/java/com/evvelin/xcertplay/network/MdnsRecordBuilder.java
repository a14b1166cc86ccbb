/*
 * Builds the mDNS records that advertise an AirPlay service for one port and IPv6 address. It
 * turns the TXT map built from the config into "key=value" strings, optionally swapping in a
 * global features value, then encodes three names: the service type, the instance under that type,
 * and a host label made DNS-safe by stripInvalidCharacters.
 */
package com.evvelin.xcertplay.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.evvelin.xcertplay.airplay.AirPlayConfig;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import unnamed.Collections2;
import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.qh;
import unnamed.Logger;
import unnamed.LogFormat;
import unnamed.q31;

public abstract class MdnsRecordBuilder {

    @NotNull
    public static final RegexPattern HEX_ADDRESS_PATTERN = new RegexPattern("0x[0-9a-fA-F]{1,8}(,0x[0-9a-fA-F]{1,8})?");

    public static volatile boolean enabled = true;

    @Nullable
    public static volatile String featuresOverride = null;

    @NotNull
    public static qh buildServiceRecords(@NotNull AirPlayConfig config, @NotNull AirPlayIdentity identity, @NotNull String hostName, int port, @NotNull byte[] address) {
        // The instance name keeps the device name unchanged, spaces included, and falls back only
        // when it is blank.
        String friendlyName = StringsKt.isBlank(config.deviceName) ? "CoastPlay" : config.deviceName;
        String stripInvalidCharacters = stripInvalidCharacters(config.deviceName);
        // A name with no ASCII letters or digits strips down to empty, for example "   " becomes
        // "---", then "" after trimming, and falls back here.
        if (stripInvalidCharacters.length() == 0) {
            stripInvalidCharacters = "CoastPlay";
        }
        AirPlayConfig copy = AirPlayConfig.copy(config, hostName, null, 0, null, 0, -3);
        LinkedHashMap<String, String> txtRecord = HotspotWifiUtils.buildTxtRecord(copy, identity);
        ArrayList arrayList = new ArrayList(txtRecord.size());
        Iterator<Map.Entry<String, String>> it = txtRecord.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> next = it.next();
            String key = next.getKey();
            String value = next.getValue();
            if (q31.i(key, "features")) {
                String str = featuresOverride;
                if (str != null) {
                    value = str;
                }
            }
            arrayList.add(LogFormat.concat(key, "=", value));
        }
        qh records = new qh(0);
        records.o = port;
        records.p = arrayList;
        records.q = address;
        // Ports are limited to 1..65535, and the address must have exactly 16 bytes, the size of
        // an IPv6 address.
        if (1 > port || port >= 65536) {
            Logger.fail("port must be in 1..65535");
            throw null;
        }
        if (address.length != 16) {
            Logger.fail("address must be IPv6");
            throw null;
        }
        // Encodes the service type, the instance under that type and the host name, each under
        // local.
        records.r = DnsPacketCodec.encodeTxtRecord(Collections2.listOf(new String[]{"_airplay", "_tcp", "local"}));
        records.s = DnsPacketCodec.encodeTxtRecord(Collections2.listOf(new String[]{friendlyName, "_airplay", "_tcp", "local"}));
        records.t = DnsPacketCodec.encodeTxtRecord(Collections2.listOf(new String[]{stripInvalidCharacters, "local"}));
        return records;
    }

    // Builds a DNS host label: non-ASCII-alphanumerics become '-', runs collapsed, max 63 chars.
    @NotNull
    private static String stripInvalidCharacters(@NotNull String name) {
        ArrayList arrayList = new ArrayList(name.length());
        for (int i = 0; i < name.length(); i++) {
            char charAt = name.charAt(i);
            // Non-ASCII letters pass isLetterOrDigit but are still replaced, so "Café" yields
            // "Caf-", which trimming turns into "Caf".
            if (!Character.isLetterOrDigit(charAt) || charAt >= 128) {
                charAt = '-';
            }
            arrayList.add(Character.valueOf(charAt));
        }
        // Only trailing dashes are trimmed, so a leading space survives as a dash, for example "
        // Car" becomes "-Car".
        String trimmed = StringsKt.trimEnd(Collections2.joinToString(arrayList, "", null, null, null, 62), '-');
        String collapsed = Pattern.compile("-+").matcher(trimmed).replaceAll("-");
        return StringsKt.take(63, collapsed);
    }
}
