package com.evvelin.xcertplay.fisker;

import android.content.Context;

import com.evvelin.xcertplay.DispatchTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.de1;
import unnamed.ds;
import unnamed.ee1;
import unnamed.es;
import unnamed.fr2;
import unnamed.gd;
import unnamed.h72;
import unnamed.id;
import unnamed.jl0;
import unnamed.mr2;
import unnamed.pj2;
import unnamed.q31;
import unnamed.qj0;
import unnamed.qq;
import unnamed.re0;
import unnamed.s91;
import unnamed.th0;
import unnamed.u10;
import unnamed.vs;
import unnamed.vu1;
import unnamed.vx;
import unnamed.xd1;
import unnamed.xs1;
import unnamed.y6;

public final class WifiKitInstaller {

    public static final h72 partNamePattern = new h72("");
    public static final h72 safePaths = new h72("");
    public static final h72 checksums = new h72("");
    public static final LinkedHashMap defaultVersions;
    public static final Map partDefaults;
    public static final h72 versionIndex;
    public static final h72 fixIndex;

    static {
        defaultVersions = xd1.u1(new vu1[]{
                new vu1(WifiComponent.WIFI_DRIVER, ""),
                new vu1(WifiComponent.WIFI_FIRMWARE, ""),
                new vu1(WifiComponent.WIFI_NVRAM, ""),
                new vu1(WifiComponent.WIFI_CLM, ""),
                new vu1(WifiComponent.WIFI_CONFIG, ""),
                new vu1(WifiComponent.BT_FIRMWARE, "")
        });
        // Known versions of the parts that ship in kits, by part name
        partDefaults = xd1.w1(new vu1[]{
                new vu1("driver-fix46", es.P(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.46.22 (Rockchip, 2026)"))),
                new vu1("driver-fix52", es.P(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.52.27 (Rockchip, 2026)", ""))),
                new vu1("", es.P(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.52.27 (Rockchip, 2026)", ""))),
                new vu1("driver-fix68", es.P(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.68.32 (Rockchip, 2026)", ""))),
                new vu1("fw-wifi203", es.P(new PartInfo(WifiComponent.WIFI_FIRMWARE, ""))),
                new vu1("fw-wifi248", es.P(new PartInfo(WifiComponent.WIFI_FIRMWARE, "7.45.96.248 (AMPAK, 2026)", ""))),
                new vu1("fw-nvram15", es.P(new PartInfo(WifiComponent.WIFI_NVRAM, "V1.5 (AMPAK, 2025)"))),
                new vu1("", es.P(new PartInfo(WifiComponent.WIFI_CLM, "25.06.01 (AMPAK, 2025)"))),
                new vu1("", es.Q(new PartInfo[]{new PartInfo(WifiComponent.WIFI_CLM, "", ""),
                        new PartInfo(WifiComponent.WIFI_CONFIG, "ccode=US regrev=0 country_list=**:**/0")})),
                new vu1("", es.P(new PartInfo(WifiComponent.WIFI_CONFIG, "country_list=**:**/0 (AMPAK, 2026)", ""))),
                new vu1("", es.P(new PartInfo(WifiComponent.BT_FIRMWARE, ""))),
                new vu1("", es.P(new PartInfo(WifiComponent.BT_FIRMWARE, "1089.1169, BT 5.2 (AMPAK, 2026)", "")))
        });
        versionIndex = new h72("");
        fixIndex = new h72("");
    }

    public static String normalizeVersion(String v) {
        ee1 mr = h72.b(versionIndex, v);
        if (mr != null) {
            String n = (String) ((de1) mr.a()).get(1);
            if (n != null) return n;
        }
        return fr2.W0(v).toString();
    }

    public static Integer parseMarkedNumber(String text) {
        if (text == null) {
            return null;
        }
        s91 lines = new s91(text);
        String marked = null;
        while (lines.hasNext()) {
            String line = (String) lines.next();
            if (mr2.e0(line, "", false)) {
                marked = line;
                break;
            }
        }
        if (marked != null) {
            String value = fr2.W0(fr2.L0(marked, '=', marked)).toString();
            if (value != null) {
                return mr2.f0(10, value);
            }
        }
        return null;
    }

    public static String stripMarkedLines(String text) {
        Iterable lines = fr2.z0(text == null ? "" : text);
        ArrayList kept = new ArrayList<>();
        for (Object line : lines) {
            if (!mr2.e0((String) line, "", false)) {
                kept.add(line);
            }
        }
        return fr2.W0(ds.W0(kept, "\n", null, null, null, 62)).toString();
    }

    public static String buildInstallScript(File stagePath, KitManifest manifest) {
        StringBuilder sb = new StringBuilder();
        String sp = stagePath.getAbsolutePath();
        if (fr2.l0(sp, '\'')) {
            qj0.n("stage path");
            return null;
        }
        sb.append("D=/data/local/tmp/coastplay-wifi; S='" + sp + "'");
        sb.append("\n[ -d $D/parts ] || { echo \"no parts folder\"; exit 0; }\nh() { sha256sum \"$1\" 2>/dev/null | cut -d' ' -f1; }\n");
        Set<Map.Entry<String, Map<String, String>>> entrySetEntries = (Set) manifest.files.entrySet();
        for (Map.Entry<String, Map<String, String>> entry : entrySetEntries) {
            String part = entry.getKey();
            Map<String, String> files = entry.getValue();
            if (!isValidPartName(part)) {
                qj0.n("Failed requirement.");
                return null;
            }
            Iterable iterable = (Iterable) files.keySet();
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                for (Object name : iterable) {
                    String entry2 = (String) name;
                    if (!safePaths.d(entry2) || fr2.k0(entry2, "..", false)) {
                        qj0.n("Failed requirement.");
                        return null;
                    }
                }
            }
            sb.append("if [ -d $D/parts/" + part + " ]; then");
            sb.append("\n  same=1\n");
            Set<Map.Entry<String, String>> entrySetFiles = files.entrySet();
            for (Map.Entry<String, String> entry3 : entrySetFiles) {
                String name2 = (String) entry3.getKey();
                String sha = (String) entry3.getValue();
                sb.append(xs1.q("  [ \"$(h $D/parts/", part, "/", name2, "").append(sha).append(" ] || same=0").toString());
                sb.append('\n');
            }
            sb.append(xs1.l("  if [ $same = 1 ]; then echo \"part ", part, " same\"; else echo \"part ", part, " differs\"; fi"));
            sb.append("\nelse\n");
            sb.append("  T=$D/parts/.incoming-" + part + "");
            sb.append('\n');
            Set<Map.Entry<String, String>> entrySetFiles2 = files.entrySet();
            for (Map.Entry<String, String> entry4 : entrySetFiles2) {
                String name3 = (String) entry4.getKey();
                String sha2 = (String) entry4.getValue();
                StringBuilder sbMv = xs1.q("", part, "/", name3, "");
                xs1.A(sbMv, name3, "", name3, "");
                sb.append(sbMv.append(sha2).append("").toString());
                sb.append('\n');
            }
            sb.append("  chown -R root:root $T; chmod 700 $T; chmod 600 $T/*\n  if [ -f $T/bcmdhd.ko ]; then chmod 644 $T/bcmdhd.ko; chcon u:object_r:vendor_file:s0 $T/bcmdhd.ko; fi\n");
            sb.append(u10.m(new StringBuilder("  if [ $ok = 1 ] && mv $T $D/parts/").append(part).append("; then echo \"part "), part, " installed\"; else rm -rf $T; echo \"part ", part, " failed\"; fi"));
            sb.append("");
        }
        sb.append("sync\ntrue");
        return sb.toString();
    }

    // Parses kit.txt: "sha256", "kit", "try", "part" and "stock" lines; blank lines and "#" comments are skipped
    public static KitManifest parseKitManifest(String contents) {
        LinkedHashMap files = new LinkedHashMap<>();
        LinkedHashMap partInfo = new LinkedHashMap<>();
        LinkedHashMap stockVersions = new LinkedHashMap<>();
        Iterator iterator = fr2.z0(contents).iterator();
        List tryParts = th0.o;
        String kitName = "";
        while (iterator.hasNext()) {
            String line = fr2.W0((String) iterator.next()).toString();
            if (line.length() == 0) {
                continue;
            }
            if (mr2.e0(line, "#", false)) {
                continue;
            }
            Pattern pattern = Pattern.compile("");
            fr2.G0(0);
            Matcher matcher = pattern.matcher(line);
            List tokens;
            if (!matcher.find()) {
                tokens = es.P(line);
            } else {
                ArrayList split = new ArrayList<>(10);
                int pos = 0;
                do {
                    split.add(line.subSequence(pos, matcher.start()).toString());
                    pos = matcher.end();
                } while (matcher.find());
                split.add(line.subSequence(pos, line.length()).toString());
                tokens = split;
            }
            switch ((String) tokens.get(0)) {
                case "sha256": {
                    String sha = (String) ds.T0(1, tokens);
                    if (sha == null) {
                        re0.k("".concat(line));
                        return null;
                    }
                    String path = (String) ds.T0(2, tokens);
                    if (path == null) {
                        re0.k("".concat(line));
                        return null;
                    }
                    if (!checksums.d(sha)) {
                        re0.k("kit.txt: bad checksum for ".concat(path));
                        return null;
                    }
                    vu1 location = splitPartPath(path);
                    if (location == null) {
                        re0.k(xs1.j("", path, " is not a part file"));
                        return null;
                    }
                    String part = (String) location.o;
                    String fileName = (String) location.p;
                    Object partFiles = files.get(part);
                    if (partFiles == null) {
                        partFiles = new LinkedHashMap<>();
                        files.put(part, partFiles);
                    }
                    ((Map) partFiles).put(fileName, sha.toLowerCase(Locale.ROOT));
                    break;
                }
                case "kit": {
                    String name = (String) ds.T0(1, tokens);
                    kitName = name != null ? name : "";
                    break;
                }
                case "try":
                    tryParts = ds.w1(ds.y1(ds.N0(1, tokens)));
                    for (String name : (List<String>) tryParts) {
                        if (!isValidPartName(name)) {
                            re0.k("kit.txt: bad part name ".concat(name));
                            return null;
                        }
                    }
                    break;
                case "part": {
                    String name = (String) ds.T0(1, tokens);
                    if (name == null || !isValidPartName(name)) {
                        break;
                    }
                    String slotName = (String) ds.T0(2, tokens);
                    if (slotName == null) {
                        break;
                    }
                    WifiComponent slot = null;
                    for (WifiComponent candidate : WifiComponent.values()) {
                        if (candidate.key.equals(slotName)) {
                            slot = candidate;
                            break;
                        }
                    }
                    if (slot == null) {
                        break;
                    }
                    // "<version> | <note>"
                    String text = ds.W0(ds.N0(3, tokens), " ", null, null, null, 62);
                    String version = fr2.W0(fr2.P0(text, '|', text)).toString();
                    if (version.length() == 0) {
                        break;
                    }
                    Object infos = partInfo.get(name);
                    if (infos == null) {
                        infos = new ArrayList<>();
                        partInfo.put(name, infos);
                    }
                    ((Collection) infos).add(new PartInfo(slot, version, fr2.W0(fr2.L0(text, '|', "")).toString()));
                    break;
                }
                case "stock": {
                    String slotName = (String) ds.T0(1, tokens);
                    if (slotName == null) {
                        break;
                    }
                    WifiComponent slot = null;
                    for (WifiComponent candidate : WifiComponent.values()) {
                        if (candidate.key.equals(slotName)) {
                            slot = candidate;
                            break;
                        }
                    }
                    if (slot != null) {
                        String version = ds.W0(ds.N0(2, tokens), " ", null, null, null, 62);
                        if (version.equals("-")) {
                            version = "";
                        }
                        stockVersions.put(slot, version);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        if (files.isEmpty()) {
            re0.k("kit.txt lists no parts");
            return null;
        }
        String missing = null;
        for (Object name : tryParts) {
            if (!files.containsKey((String) name)) {
                missing = (String) name;
                break;
            }
        }
        if (missing == null) {
            return new KitManifest(kitName, tryParts, files, partInfo, stockVersions);
        }
        re0.k(xs1.j("kit.txt: part ", missing, ""));
        return null;
    }

    public static final boolean isFlagSet(String key, Map reportFields) {
        String value = (String) reportFields.get(key);
        Integer number;
        int count;
        if (value != null && (number = mr2.f0(10, value)) != null) {
            count = number;
        } else {
            count = 0;
        }
        return count > 0;
    }

    public static final List readPartList(String key, Map reportFields) {
        String value = (String) reportFields.get(key);
        Iterable names = fr2.I0(value == null ? "" : value, new char[]{}, 0, 6);
        ArrayList valid = new ArrayList<>();
        for (Object name : names) {
            String partName = (String) name;
            if (!fr2.v0(partName) && isValidPartName(partName)) {
                valid.add(name);
            }
        }
        return ds.w1(ds.y1(valid));
    }

    // Splits "upgrades/parts/<part>/<file>" into (part, file)
    public static vu1 splitPartPath(String path) {
        if (mr2.e0(path, "upgrades/parts/", false)) {
            List pieces = fr2.I0(fr2.C0(path, "upgrades/parts/"), new char[]{}, 0, 6);
            if (pieces.size() == 2 && isValidPartName((String) pieces.get(0))) {
                String fileName = (String) pieces.get(1);
                if (safePaths.d(fileName) && !fr2.k0(fileName, "..", false)) {
                    return new vu1(pieces.get(0), pieces.get(1));
                }
            }
        }
        return null;
    }

    public static String joinPartNames(List parts) {
        boolean valid = !parts.isEmpty();
        for (Object part : parts) {
            if (!isValidPartName((String) part)) {
                valid = false;
                break;
            }
        }
        if (valid) {
            return ds.W0(parts, " ", null, null, null, 62);
        }
        throw new IllegalArgumentException("invalid parts " + parts);
    }

    public static CarPlayStatus readDeviceStatus(Context context) {
        FiskerSupport.ensureAppContext(context);
        String output = FiskerSupport.runRootCommand(20000L,
                "D=/data/local/tmp/coastplay-wifi\nb() { if eval \"$1\"; then echo 1; else echo 0; fi; }\necho \"hook=$(b '[ -f /vendor/etc/init/coastplay-wifi.rc ]')\"\necho \"scripts=$(b '[ -f $D/boot.sh ] && [ -f $D/ctl.sh ] && [ -f $D/evidence.sh ]')\"\necho \"kept=$(cat $D/keep.list 2>/dev/null)\"\necho \"next=$(cat $D/try.list 2>/dev/null)\"\necho \"parts=$(ls $D/parts 2>/dev/null | tr '\\n' ' ')\"\necho \"custom_boot=$(b '[ -f $D/last-boot-custom ]')\"\necho \"cancel_reboot=$(b '[ -f $D/cancel-reboot ]')\"\necho \"custom_now=$(grep -c -E ' (/vendor_dlkm/lib/modules/bcmdhd.ko|/vendor/etc/firmware) ' /proc/mounts)\"\necho \"wifi_ipv4=$(ip -4 addr show wlan0 2>/dev/null | grep -c inet)\"\necho \"bt_on=$(dumpsys bluetooth_manager 2>/dev/null | grep -c -m1 -E '^ *state: ON')\"\necho \"uptime=$(cut -d. -f1 /proc/uptime)\"\necho \"bcmdhd=$(b '[ -d /sys/module/bcmdhd ]')\"\necho \"--- boot.log ---\"\ntail -n 80 $D/boot.log 2>/dev/null\necho \"--- ctl.sh status ---\"\n[ -f $D/ctl.sh ] && sh $D/ctl.sh status 2>&1\ntrue");
        if (output == null) {
            return null;
        }
        String header = fr2.Q0(output, "--- boot.log ---");
        String bootLog = fr2.X0(fr2.Q0(fr2.M0(output, "--- boot.log ---", ""), ""), '\n', '\r');
        String ctlStatus = fr2.W0(fr2.M0(output, "", "")).toString();
        Map reportFields = xd1.y1(pj2.N(new id(5, header), new KitFunctions(11)));

        // Each boot in the log starts with a "== " line
        ArrayList boots = new ArrayList<>();
        for (String line : (List<String>) fr2.z0(bootLog)) {
            if (mr2.e0(line, "== ", false)) {
                boots.add(es.Y(new String[]{line}));
                continue;
            }
            List current = (List) ds.Z0(boots);
            if (current != null) {
                current.add(line);
            }
        }
        th0 empty = th0.o;
        List lastBoot = (List) ds.Z0(boots);
        if (lastBoot == null) {
            lastBoot = empty;
        }
        List previousBoot = (List) ds.T0(boots.size() - 2, boots);
        if (previousBoot == null) {
            previousBoot = empty;
        }
        List tryThisBoot;
        if (isFlagSet("custom_boot", reportFields)) {
            tryThisBoot = parseTryParts(lastBoot);
        } else {
            tryThisBoot = empty;
        }

        ConfirmState state;
        if (tryThisBoot.isEmpty()) {
            state = ConfirmState.NONE;
        } else {
            boolean passed = false;
            for (Object line : lastBoot) {
                if (fr2.k0((String) line, "): working, no reboot", false)) {
                    passed = true;
                    break;
                }
            }
            boolean cancelled = false;
            for (Object line : lastBoot) {
                if (fr2.k0((String) line, "): reboot cancelled", false)) {
                    cancelled = true;
                    break;
                }
            }
            if (passed) {
                state = ConfirmState.PASSED;
            } else if (cancelled || isFlagSet("cancel_reboot", reportFields)) {
                state = ConfirmState.CANCELLED;
            } else {
                boolean rebooted = false;
                for (Object line : lastBoot) {
                    if (fr2.k0((String) line, "rebooting to the kept parts", false)) {
                        rebooted = true;
                        break;
                    }
                }
                state = rebooted ? ConfirmState.REBOOTED : ConfirmState.PENDING;
            }
        }

        // Parts tried on the previous boot, only if that boot fell back to the kept parts
        List rebootedParts = parseTryParts(previousBoot);
        boolean fellBack = false;
        for (Object line : previousBoot) {
            if (fr2.k0((String) line, "rebooting to the kept parts", false)) {
                fellBack = true;
                break;
            }
        }
        if (!fellBack) {
            rebootedParts = empty;
        }

        boolean hook = isFlagSet("hook", reportFields);
        boolean scripts = isFlagSet("scripts", reportFields);
        List kept = readPartList("kept", reportFields);
        List next = readPartList("next", reportFields);
        List parts = readPartList("parts", reportFields);
        boolean customNow = isFlagSet("custom_now", reportFields);
        boolean wifiIpv4 = isFlagSet("wifi_ipv4", reportFields);
        boolean reportedFlag = isFlagSet("", reportFields);
        String uptimeText = (String) reportFields.get("uptime");
        Long uptime = uptimeText != null ? mr2.h0(10, uptimeText) : null;
        boolean optionalFlag = (String) reportFields.get("") != null ? isFlagSet("", reportFields) : true;
        return new CarPlayStatus(hook, scripts, kept, next, parts, tryThisBoot, state, rebootedParts, customNow, wifiIpv4, reportedFlag, uptime, ctlStatus, optionalFlag);
    }

    public static final LinkedHashMap describeParts(KitManifest manifest, List parts) {
        LinkedHashMap versions = new LinkedHashMap<>();
        for (String part : (List<String>) parts) {
            Map defaults = partDefaults;
            List slots;
            List kitInfos = manifest != null ? (List) manifest.partInfo.get(part) : null;
            if (kitInfos != null && !kitInfos.isEmpty()) {
                ArrayList described = new ArrayList<>(es.r(kitInfos));
                for (PartInfo info : (List<PartInfo>) kitInfos) {
                    String stock = null;
                    Iterable known = (List) defaults.get(part);
                    if (known != null) {
                        for (Object candidate : known) {
                            if (((PartInfo) candidate).slot == info.slot) {
                                stock = ((PartInfo) candidate).version;
                                break;
                            }
                        }
                    }
                    described.add(new vu1(info.slot, pickVersion(info.version, stock)));
                }
                slots = described;
            } else {
                Iterable known = (List) defaults.get(part);
                if (known != null) {
                    ArrayList described = new ArrayList<>(es.r(known));
                    for (PartInfo info : (Iterable<PartInfo>) known) {
                        described.add(new vu1(info.slot, info.version));
                    }
                    slots = described;
                } else {
                    // Unknown part: guess the slot from its name
                    WifiComponent slot;
                    if (mr2.e0(part, "driver-", false)) {
                        slot = WifiComponent.WIFI_DRIVER;
                    } else if (mr2.e0(part, "fw-wifi", false)) {
                        slot = WifiComponent.WIFI_FIRMWARE;
                    } else if (mr2.e0(part, "fw-nvram", false)) {
                        slot = WifiComponent.WIFI_NVRAM;
                    } else if (mr2.e0(part, "", false)) {
                        slot = WifiComponent.WIFI_CLM;
                    } else if (mr2.e0(part, "fw-config", false)) {
                        slot = WifiComponent.WIFI_CONFIG;
                    } else if (mr2.e0(part, "", false)) {
                        slot = WifiComponent.BT_FIRMWARE;
                    } else {
                        slot = null;
                    }
                    slots = slot != null ? es.P(new vu1(slot, null)) : th0.o;
                }
            }
            for (vu1 slotVersion : (List<vu1>) slots) {
                versions.put((WifiComponent) slotVersion.o, new ComponentVersion((String) slotVersion.p, false));
            }
        }
        return versions;
    }

    public static final ComponentVersion describeStock(KitManifest manifest, WifiComponent slot) {
        String version = (String) defaultVersions.get(slot);
        if (version == null) {
            version = "";
        }
        if (manifest != null) {
            String stock = (String) manifest.stockVersions.get(slot);
            if (stock != null) {
                version = pickVersion(stock, version);
            }
        }
        return new ComponentVersion(version, true);
    }

    public static boolean hasPendingParts(CarPlayStatus st) {
        return st != null && st.getCarPlayEnabled() && st.getCarPlayRunning() && !st.keptList.containsAll(st.tryThisBootList);
    }

    // Reads the part names from the "try, this boot only:" line of a boot's log
    public static List parseTryParts(List lines) {
        String tryLine = null;
        for (Object line : lines) {
            if (mr2.e0((String) line, "try, this boot only:", false)) {
                tryLine = (String) line;
                break;
            }
        }
        if (tryLine == null) {
            return th0.o;
        }
        Iterable names = fr2.I0(fr2.L0(tryLine, ':', tryLine), new char[]{}, 0, 6);
        ArrayList valid = new ArrayList<>();
        for (Object name : names) {
            String partName = (String) name;
            if (!fr2.v0(partName) && isValidPartName(partName)) {
                valid.add(name);
            }
        }
        return ds.w1(ds.y1(valid));
    }

    public static RecoveryState checkTryBlocker(CarPlayStatus status, List parts, Boolean parked, boolean needsParking, boolean carplayRunning) {
        if (status == null || !status.getCarPlayEnabled()) {
            return RecoveryState.SWITCH_MISSING;
        }
        if (parts.isEmpty()) {
            return RecoveryState.NOTHING_TO_TRY;
        }
        for (String partName : (List<String>) parts) {
            if (!status.partsList.contains(partName)) {
                return RecoveryState.PARTS_MISSING;
            }
        }
        if (carplayRunning) {
            return RecoveryState.CARPLAY_RUNNING;
        }
        if (needsParking && parked == null) {
            return RecoveryState.GEAR_UNKNOWN;
        }
        if (needsParking && q31.i(parked, Boolean.FALSE)) {
            return RecoveryState.NOT_PARKED;
        }
        return null;
    }

    // Reads kit.txt from the kit zip, then extracts and verifies every listed part file into partsDir
    public static KitManifest extractKit(File kitFile, File partsDir) throws IOException, NoSuchAlgorithmException {
        String manifestText;
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(kitFile), 8192))) {
            DispatchTask nextEntry = new DispatchTask(8, zip);
            vs following = new vs(2, nextEntry);
            jl0 entries = new jl0(nextEntry, following, 2);
            Iterator iterator = new vx(entries).iterator();
            ZipEntry found = null;
            while (iterator.hasNext()) {
                ZipEntry candidate = (ZipEntry) iterator.next();
                if (q31.i(candidate.getName(), "")) {
                    found = candidate;
                    break;
                }
            }
            if (found == null) {
                throw new IOException("the kit has no kit.txt");
            }
            manifestText = new String(y6.R(zip), qq.a);
        }
        KitManifest manifest = parseKitManifest(manifestText);
        LinkedHashMap files = manifest.files;
        LinkedHashSet extracted = new LinkedHashSet<>();
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(kitFile), 8192))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                vu1 location = splitPartPath(entry.getName());
                if (location == null) {
                    continue;
                }
                String part = (String) location.o;
                String fileName = (String) location.p;
                Map partFiles = (Map) files.get(part);
                String expected = partFiles != null ? (String) partFiles.get(fileName) : null;
                if (expected == null) {
                    throw new IOException(entry.getName() + " is not in kit.txt");
                }
                File target = new File(new File(partsDir, part), fileName);
                File parentFile = target.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                try (FileOutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[65536];
                    long total = 0L;
                    while (true) {
                        int read = zip.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        total += (long) read;
                        if (total > 33554432L) {
                            throw new IOException(entry.getName() + " is too large");
                        }
                        digest.update(buffer, 0, read);
                        out.write(buffer, 0, read);
                    }
                }
                String actual = gd.B0(digest.digest(), "", new KitFunctions(7));
                if (!MessageDigest.isEqual(actual.getBytes(qq.a), expected.getBytes(qq.a))) {
                    throw new IOException("checksum mismatch for " + entry.getName());
                }
                extracted.add(part + "/" + fileName);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) files.entrySet()) {
            String part = (String) entry.getKey();
            String missing = null;
            for (Object fileName : ((Map) entry.getValue()).keySet()) {
                if (!extracted.contains(part + "/" + (String) fileName)) {
                    missing = (String) fileName;
                    break;
                }
            }
            if (missing != null) {
                re0.k(xs1.k("the kit lacks ", part, "/", missing));
                return null;
            }
        }
        return manifest;
    }

    public static boolean hasMissingKept(CarPlayStatus status, List parts) {
        for (String partName : (List<String>) parts) {
            if (!status.keptList.contains(partName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidPartName(String name) {
        return partNamePattern.d(name) && !fr2.k0(name, "..", false);
    }

    public static String pickVersion(String kit, String stock) {
        return (stock != null && kit.length() != 0 && lookupRelease(kit) == null && lookupRelease(stock) != null && q31.i(normalizeVersion(stock), normalizeVersion(kit)))
                ? stock : kit;
    }

    public static String lookupRelease(String v) {
        ee1 v1 = h72.b(versionIndex, v);
        if (v1 != null) {
            String v2 = (String) ((de1) v1.a()).get(2);
            if (v2 != null) {
                ee1 v3 = h72.b(fixIndex, v2);
                if (v3 != null) {
                    return v3.c();
                }
            }
        }
        return null;
    }
}
