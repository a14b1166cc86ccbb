/*
 * Installs and reports on swappable Wi-Fi and Bluetooth driver parts on a rooted head unit. A kit
 * zip holds kit.txt plus files under upgrades/parts/<part>/. extractKit reads kit.txt through
 * parseKitManifest, then unpacks each part file into a local folder and checks its SHA-256.
 * buildInstallScript turns the resulting KitManifest into a shell script that copies, verifies and
 * moves each part into the device's parts folder. readDeviceStatus runs a root shell probe and
 * folds its key=value header and boot log into a status object, which the remaining helpers
 * compare with a part list to decide what blocks a trial and which version text to show per slot.
 */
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

import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FilesKt;
import unnamed.IteratorSequence;
import unnamed.LineIterator;
import unnamed.IterableSource;
import unnamed.MatchResultHolder;
import unnamed.RegexPattern;
import unnamed.SequenceSource;
import unnamed.Logger;
import unnamed.SequencesKt;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.vs;
import unnamed.Pair3;
import unnamed.xs1;
import unnamed.q31;
import unnamed.InstallerConfig;
import unnamed.KitRegistry;

/**
 * Holds only static state and static helpers; the wrappers at the end expose some of the same
 * helpers under a second set of names.
 */
public final class WifiKitInstaller {

    /** Read by the driver screens before they call these helpers. */
    public static final KitRegistry REGISTRY = new KitRegistry();
    public static final InstallerConfig CONFIG = new InstallerConfig();
    /**
     * isValidPartName checks part names against this pattern and also refuses any name containing
     * '..'; the same names are later spliced into shell paths.
     */
    public static final RegexPattern partNamePattern = new RegexPattern("[a-z0-9-]+");
    /**
     * Another name for the same pattern object, not a separate pattern.
     */
    public static final RegexPattern validNames = partNamePattern;
    /**
     * File names inside a part go through this pattern and a '..' check before they reach a zip
     * path, a local File or the install script.
     */
    public static final RegexPattern safePaths = new RegexPattern("[A-Za-z0-9._-]+");
    /**
     * A sha256 field in kit.txt must pass this pattern of 64 hex digits in either case;
     * parseKitManifest stores it lower-cased.
     */
    public static final RegexPattern checksums = new RegexPattern("[0-9a-fA-F]{64}");
    /**
     * Fallback stock version per slot, used by describeStock; it holds the six slots listed in the
     * static block.
     */
    public static final LinkedHashMap defaultVersions;
    /**
     * Built-in slot and version list per part name. describeParts uses it when kit.txt has no part
     * line for a name, and as the stock candidate passed to pickVersion.
     */
    public static final Map partDefaults;
    public static final RegexPattern versionIndex;
    public static final RegexPattern fixIndex;

    static {
        defaultVersions = Collections2.linkedMapOf(new Pair3[]{
                new Pair3(WifiComponent.WIFI_DRIVER, ""),
                new Pair3(WifiComponent.WIFI_FIRMWARE, ""),
                new Pair3(WifiComponent.WIFI_NVRAM, ""),
                new Pair3(WifiComponent.WIFI_CLM, ""),
                new Pair3(WifiComponent.WIFI_CONFIG, ""),
                new Pair3(WifiComponent.BT_FIRMWARE, "")
        });
        // Known versions of the parts that ship in kits, by part name
        partDefaults = Collections2.mapOf(new Pair3[]{
                new Pair3("driver-fix46", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.46.22 (Rockchip, 2026)"))),
                new Pair3("driver-fix52", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.52.27 (Rockchip, 2026)", ""))),
                new Pair3("", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.52.27 (Rockchip, 2026)", ""))),
                new Pair3("driver-fix68", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_DRIVER, "101.10.591.68.32 (Rockchip, 2026)", ""))),
                new Pair3("fw-wifi203", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_FIRMWARE, ""))),
                new Pair3("fw-wifi248", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_FIRMWARE, "7.45.96.248 (AMPAK, 2026)", ""))),
                new Pair3("fw-nvram15", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_NVRAM, "V1.5 (AMPAK, 2025)"))),
                new Pair3("", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_CLM, "25.06.01 (AMPAK, 2025)"))),
                new Pair3("", Collections2.listOf(new PartInfo[]{new PartInfo(WifiComponent.WIFI_CLM, "", ""),
                        new PartInfo(WifiComponent.WIFI_CONFIG, "ccode=US regrev=0 country_list=**:**/0")})),
                new Pair3("", Collections2.singletonList(new PartInfo(WifiComponent.WIFI_CONFIG, "country_list=**:**/0 (AMPAK, 2026)", ""))),
                new Pair3("", Collections2.singletonList(new PartInfo(WifiComponent.BT_FIRMWARE, ""))),
                new Pair3("", Collections2.singletonList(new PartInfo(WifiComponent.BT_FIRMWARE, "1089.1169, BT 5.2 (AMPAK, 2026)", "")))
        });
        // Group 1 lazily takes the text before a trailing parenthesised suffix and group 2 the
        // text inside it, so "1.5 (note)" gives "1.5" and "note". Text that does not end in ')'
        // does not match.
        versionIndex = new RegexPattern("^(.*?)\\s*\\((.*)\\)$");
        fixIndex = new RegexPattern("");
    }

    /**
     * Reduces a version to the text before its trailing parenthesised note, so "V1.5 (x)" becomes
     * "V1.5". Input without that suffix is returned trimmed. pickVersion compares kit and stock
     * text in this reduced form.
     */
    public static String normalizeVersion(String v) {
        MatchResultHolder mr = RegexPattern.find(versionIndex, v);
        if (mr != null) {
            String n = (String) mr.a().get(1);
            if (n != null) return n;
        }
        return StringsKt.trim(v).toString();
    }

    /**
     * Finds the first line that begins with "__ctl_rc=", trims the text after its first '=' and
     * parses it as a base-10 int, so "__ctl_rc= 3" gives 3. A non-numeric value, no such line, or
     * null text all give null, and later marker lines are ignored.
     */
    public static Integer parseMarkedNumber(String text) {
        if (text == null) {
            return null;
        }
        LineIterator lines = new LineIterator(text);
        String marked = null;
        while (lines.hasNext()) {
            String line = (String) lines.next();
            if (StringsKt.startsWith(line, "__ctl_rc=", false)) {
                marked = line;
                break;
            }
        }
        if (marked != null) {
            // The substringAfter fallback to the whole line never applies here, because the
            // matched prefix itself contains '='.
            String value = StringsKt.trim(StringsKt.substringAfter(marked, '=', marked)).toString();
            if (value != null) {
                return StringsKt.toIntOrNull(10, value);
            }
        }
        return null;
    }

    /**
     * Removes every "__ctl_rc=" line, rejoins the remaining lines with "\n" and trims the ends.
     * The result is the command output without its status marker; null text is treated as empty.
     */
    public static String stripMarkedLines(String text) {
        Iterable lines = StringsKt.lines(text == null ? "" : text);
        ArrayList kept = new ArrayList<>();
        for (Object line : lines) {
            if (!StringsKt.startsWith((String) line, "__ctl_rc=", false)) {
                kept.add(line);
            }
        }
        return StringsKt.trim(Collections2.joinToString(kept, "\n", null, null, null, 62)).toString();
    }

    /**
     * Returns a shell script that installs each part of the manifest from stagePath into the parts
     * folder under D, or null when the stage path, a part name or a file name fails validation. A
     * part already present is only hashed and reported as same or differs; it is not overwritten.
     * A new part is copied into a hidden .incoming-<part> folder, hashed, given root ownership and
     * tight modes, and renamed into place only if every file matched. Each outcome is printed as a
     * "part <name> ..." line.
     */
    public static String buildInstallScript(File stagePath, KitManifest manifest) {
        StringBuilder sb = new StringBuilder();
        String sp = stagePath.getAbsolutePath();
        // S wraps the stage path in single quotes, so a quote inside the path would end the
        // quoting early; such paths are refused.
        if (StringsKt.contains(sp, '\'')) {
            Logger.fail("stage path");
            return null;
        }
        sb.append("D=/data/local/tmp/coastplay-wifi; S='" + sp + "'");
        // The script stops with exit 0 when the parts folder does not exist. h prints a file's
        // SHA-256 hex, or nothing when the file cannot be read, so a missing file can never equal
        // a listed checksum.
        sb.append("\n[ -d $D/parts ] || { echo \"no parts folder\"; exit 0; }\nh() { sha256sum \"$1\" 2>/dev/null | cut -d' ' -f1; }\n");
        Set<Map.Entry<String, Map<String, String>>> entrySetEntries = manifest.files.entrySet();
        for (Map.Entry<String, Map<String, String>> entry : entrySetEntries) {
            String part = entry.getKey();
            Map<String, String> files = entry.getValue();
            // Names are checked before any text for this part is appended, because the part name
            // and file names are spliced into the script mostly without quoting.
            if (!isValidPartName(part)) {
                Logger.fail("Failed requirement.");
                return null;
            }
            Iterable iterable = (Iterable) files.keySet();
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                for (Object name : iterable) {
                    String entry2 = (String) name;
                    if (!safePaths.d(entry2) || StringsKt.contains(entry2, "..", false)) {
                        Logger.fail("Failed requirement.");
                        return null;
                    }
                }
            }
            // For an existing part folder, each listed file is compared with its checksum, and any
            // mismatch or missing file clears same. For part fw-nvram15 with file nvram.txt the
            // check reads [ "$(h $D/parts/fw-nvram15/nvram.txt)" = <sha> ] || same=0.
            sb.append("if [ -d $D/parts/" + part + " ]; then");
            sb.append("\n  same=1\n");
            Set<Map.Entry<String, String>> entrySetFiles = files.entrySet();
            for (Map.Entry<String, String> entry3 : entrySetFiles) {
                String name2 = entry3.getKey();
                String sha = entry3.getValue();
                sb.append(xs1.q("  [ \"$(h $D/parts/", part, "/", name2, ")\" = ").append(sha).append(" ] || same=0").toString());
                sb.append('\n');
            }
            sb.append(xs1.l("  if [ $same = 1 ]; then echo \"part ", part, " same\"; else echo \"part ", part, " differs\"; fi"));
            sb.append("\nelse\n");
            // For a new part, files go to a staging folder first, so a half-copied part never
            // appears under its final name. ok drops to 0 on any failed copy or hash mismatch.
            sb.append("  T=$D/parts/.incoming-" + part + "; mkdir -p $T; ok=1");
            sb.append('\n');
            Set<Map.Entry<String, String>> entrySetFiles2 = files.entrySet();
            for (Map.Entry<String, String> entry4 : entrySetFiles2) {
                String name3 = entry4.getKey();
                String sha2 = entry4.getValue();
                StringBuilder sbMv = xs1.q("  cp \"$S/", part, "/", name3, "\" $T/");
                xs1.A(sbMv, name3, " && [ \"$(h $T/", name3, ")\" = ");
                sb.append(sbMv.append(sha2).append(" ] || ok=0").toString());
                sb.append('\n');
            }
            // Everything in staging becomes root-owned, with mode 600 inside a 700 folder. Only
            // bcmdhd.ko, when present, is widened to 644 and relabelled u:object_r:vendor_file:s0.
            sb.append("  chown -R root:root $T; chmod 700 $T; chmod 600 $T/*\n  if [ -f $T/bcmdhd.ko ]; then chmod 644 $T/bcmdhd.ko; chcon u:object_r:vendor_file:s0 $T/bcmdhd.ko; fi\n");
            // The rename into $D/parts/<part> happens only when all checks passed. On failure the
            // staging folder is removed, so the next run starts over.
            sb.append(LogFormat.finish(new StringBuilder("  if [ $ok = 1 ] && mv $T $D/parts/").append(part).append("; then echo \"part "), part, " installed\"; else rm -rf $T; echo \"part ", part, " failed\"; fi"));
            sb.append("\nfi\n");
        }
        // sync flushes the writes, and the final true makes the script end with status 0 whatever
        // the last part printed.
        sb.append("sync\ntrue");
        return sb.toString();
    }

    // Parses kit.txt: "sha256", "kit", "try", "part" and "stock" lines; blank lines and "#" comments are skipped
    public static KitManifest parseKitManifest(String contents) {
        // Builds files (part -> file -> lower-case sha), partInfo (part -> PartInfo list) and
        // stockVersions (slot -> text) in file order. Malformed sha256 and try lines abort with
        // null, while unusable part and stock lines and unknown keywords are skipped. For example,
        // "sha256 <64 hex> upgrades/parts/driver-fix46/bcmdhd.ko" stores
        // files["driver-fix46"]["bcmdhd.ko"].
        LinkedHashMap files = new LinkedHashMap<>();
        LinkedHashMap partInfo = new LinkedHashMap<>();
        LinkedHashMap stockVersions = new LinkedHashMap<>();
        Iterator iterator = StringsKt.lines(contents).iterator();
        // Stays empty unless a try line appears; a later try line replaces an earlier one.
        List tryParts = EmptyIterable.INSTANCE;
        String kitName = "";
        while (iterator.hasNext()) {
            String line = StringsKt.trim((String) iterator.next()).toString();
            if (line.length() == 0) {
                continue;
            }
            if (StringsKt.startsWith(line, "#", false)) {
                continue;
            }
            // Splits the trimmed line on runs of whitespace. Because the line has no leading or
            // trailing space, no token is empty: "kit  my  kit" gives kit, my, kit.
            Pattern pattern = Pattern.compile("\\s+");
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = pattern.matcher(line);
            List tokens;
            if (!matcher.find()) {
                tokens = Collections2.singletonList(line);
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
                    String sha = (String) Collections2.getOrNull(1, tokens);
                    if (sha == null) {
                        Logger.fail("".concat(line));
                        return null;
                    }
                    String path = (String) Collections2.getOrNull(2, tokens);
                    if (path == null) {
                        Logger.fail("".concat(line));
                        return null;
                    }
                    if (!checksums.d(sha)) {
                        Logger.fail("kit.txt: bad checksum for ".concat(path));
                        return null;
                    }
                    Pair3 location = splitPartPath(path);
                    if (location == null) {
                        Logger.fail(xs1.j("", path, " is not a part file"));
                        return null;
                    }
                    String part = (String) location.first;
                    String fileName = (String) location.second;
                    Object partFiles = files.get(part);
                    if (partFiles == null) {
                        partFiles = new LinkedHashMap<>();
                        files.put(part, partFiles);
                    }
                    ((Map) partFiles).put(fileName, sha.toLowerCase(Locale.ROOT));
                    break;
                }
                case "kit": {
                    String name = (String) Collections2.getOrNull(1, tokens);
                    // Only the second token is kept, so a kit name stops at its first space, and a
                    // bare "kit" line clears it.
                    kitName = name != null ? name : "";
                    break;
                }
                case "try":
                    // Tokens after "try" are de-duplicated through a set, so "try a b a" yields a
                    // and b. One invalid name rejects the whole manifest.
                    tryParts = Collections2.toList(Collections2.toMutableSet(Collections2.drop(1, tokens)));
                    for (String name : (List<String>) tryParts) {
                        if (!isValidPartName(name)) {
                            Logger.fail("kit.txt: bad part name ".concat(name));
                            return null;
                        }
                    }
                    break;
                case "part": {
                    // A part line has the form part <name> <slot label> <version> [| <note>]. It
                    // is ignored when the name is invalid, the label matches no WifiComponent
                    // label, or the version is blank.
                    String name = (String) Collections2.getOrNull(1, tokens);
                    if (name == null || !isValidPartName(name)) {
                        break;
                    }
                    String slotName = (String) Collections2.getOrNull(2, tokens);
                    if (slotName == null) {
                        break;
                    }
                    WifiComponent slot = null;
                    for (WifiComponent candidate : WifiComponent.values()) {
                        if (candidate.label.equals(slotName)) {
                            slot = candidate;
                            break;
                        }
                    }
                    if (slot == null) {
                        break;
                    }
                    // "<version> | <note>"
                    String text = Collections2.joinToString(Collections2.drop(3, tokens), " ", null, null, null, 62);
                    // The version is the trimmed text before the first '|' and the note the
                    // trimmed text after it; without a '|' there is no note. For example, "part x
                    // lbl 1.2 (y) | test" gives version "1.2 (y)" and note "test".
                    String version = StringsKt.trim(StringsKt.substringBefore(text, '|', text)).toString();
                    if (version.length() == 0) {
                        break;
                    }
                    Object infos = partInfo.get(name);
                    if (infos == null) {
                        infos = new ArrayList<>();
                        partInfo.put(name, infos);
                    }
                    ((Collection) infos).add(new PartInfo(slot, version, StringsKt.trim(StringsKt.substringAfter(text, '|', "")).toString()));
                    break;
                }
                case "stock": {
                    // A stock line has the form stock <slot label> <version...>, and the label
                    // must equal a WifiComponent label exactly. A lone "-" records an empty stock
                    // version, and a repeated slot overwrites the earlier entry.
                    String slotName = (String) Collections2.getOrNull(1, tokens);
                    if (slotName == null) {
                        break;
                    }
                    WifiComponent slot = null;
                    for (WifiComponent candidate : WifiComponent.values()) {
                        if (candidate.label.equals(slotName)) {
                            slot = candidate;
                            break;
                        }
                    }
                    if (slot != null) {
                        String version = Collections2.joinToString(Collections2.drop(2, tokens), " ", null, null, null, 62);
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
        // A manifest needs at least one sha256 line, and every tried part must own at least one
        // checksummed file; the first tried part without files is reported.
        if (files.isEmpty()) {
            Logger.fail("kit.txt lists no parts");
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
        Logger.fail(xs1.j("kit.txt: part ", missing, ""));
        return null;
    }

    /**
     * True only when the field parses as a base-10 integer above zero: "1" or "3" give true, while
     * "0", a negative number, text or a missing key give false. Counters such as custom_now and
     * wifi_ipv4 rely on this, since grep -c can report more than one match.
     */
    public static final boolean isFlagSet(String key, Map reportFields) {
        String value = (String) reportFields.get(key);
        Integer number;
        int count;
        if (value != null && (number = StringsKt.toIntOrNull(10, value)) != null) {
            count = number;
        } else {
            count = 0;
        }
        return count > 0;
    }

    /**
     * Splits a field on single spaces. Empty tokens left by double spaces and any name failing
     * isValidPartName are dropped, and duplicates are collapsed through a set. A missing key gives
     * an empty list.
     */
    public static final List readPartList(String key, Map reportFields) {
        String value = (String) reportFields.get(key);
        Iterable names = StringsKt.split(value == null ? "" : value, new char[]{' '}, 0, 6);
        ArrayList valid = new ArrayList<>();
        for (Object name : names) {
            String partName = (String) name;
            if (!StringsKt.isBlank(partName) && isValidPartName(partName)) {
                valid.add(name);
            }
        }
        return Collections2.toList(Collections2.toMutableSet(valid));
    }

    // Splits "upgrades/parts/<part>/<file>" into (part, file)
    public static Pair3 splitPartPath(String path) {
        // Accepts exactly two segments after the prefix, so "upgrades/parts/fw-nvram15/nvram.txt"
        // gives ("fw-nvram15", "nvram.txt"). A deeper path, a file directly under parts/, an
        // invalid part name, or a file name failing safePaths or containing '..' gives null.
        // extractKit relies on this null to skip zip entries that are not part files.
        if (StringsKt.startsWith(path, "upgrades/parts/", false)) {
            List pieces = StringsKt.split(StringsKt.removePrefix(path, "upgrades/parts/"), new char[]{'/'}, 0, 6);
            if (pieces.size() == 2 && isValidPartName((String) pieces.get(0))) {
                String fileName = (String) pieces.get(1);
                if (safePaths.d(fileName) && !StringsKt.contains(fileName, "..", false)) {
                    return new Pair3(pieces.get(0), pieces.get(1));
                }
            }
        }
        return null;
    }

    /**
     * Returns the names joined by single spaces, so [a, b] gives "a b". An empty list or any
     * invalid name throws IllegalArgumentException instead.
     */
    public static String joinPartNames(List parts) {
        boolean valid = !parts.isEmpty();
        for (Object part : parts) {
            if (!isValidPartName((String) part)) {
                valid = false;
                break;
            }
        }
        if (valid) {
            return Collections2.joinToString(parts, " ", null, null, null, 62);
        }
        throw new IllegalArgumentException("invalid parts " + parts);
    }

    /**
     * Runs one root shell probe and builds the status from its three sections: key=value flags,
     * the last 80 lines of boot.log, and the output of ctl.sh status. Returns null when the
     * command yields no output. The trial state comes from the last boot in the log, and the
     * fallback parts from the boot before it.
     */
    public static CarPlayStatus2 readDeviceStatus(Context context) {
        FiskerSupport.ensureAppContext(context);
        // b prints 1 or 0 for a shell test, so most fields come back as flags or counts for
        // isFlagSet. The final true keeps the exit status at 0 even when ctl.sh is absent.
        String output = FiskerSupport.runRootCommand(20000L,
                "D=/data/local/tmp/coastplay-wifi\nb() { if eval \"$1\"; then echo 1; else echo 0; fi; }\necho \"hook=$(b '[ -f /vendor/etc/init/coastplay-wifi.rc ]')\"\necho \"scripts=$(b '[ -f $D/boot.sh ] && [ -f $D/ctl.sh ] && [ -f $D/evidence.sh ]')\"\necho \"kept=$(cat $D/keep.list 2>/dev/null)\"\necho \"next=$(cat $D/try.list 2>/dev/null)\"\necho \"parts=$(ls $D/parts 2>/dev/null | tr '\\n' ' ')\"\necho \"custom_boot=$(b '[ -f $D/last-boot-custom ]')\"\necho \"cancel_reboot=$(b '[ -f $D/cancel-reboot ]')\"\necho \"custom_now=$(grep -c -E ' (/vendor_dlkm/lib/modules/bcmdhd.ko|/vendor/etc/firmware) ' /proc/mounts)\"\necho \"wifi_ipv4=$(ip -4 addr show wlan0 2>/dev/null | grep -c inet)\"\necho \"bt_on=$(dumpsys bluetooth_manager 2>/dev/null | grep -c -m1 -E '^ *state: ON')\"\necho \"uptime=$(cut -d. -f1 /proc/uptime)\"\necho \"bcmdhd=$(b '[ -d /sys/module/bcmdhd ]')\"\necho \"--- boot.log ---\"\ntail -n 80 $D/boot.log 2>/dev/null\necho \"--- ctl.sh status ---\"\n[ -f $D/ctl.sh ] && sh $D/ctl.sh status 2>&1\ntrue");
        if (output == null) {
            return null;
        }
        // Each section is cut out by its marker text, so a marker missing from the output leaves
        // the sections after it empty.
        String header = StringsKt.substringBefore(output, "--- boot.log ---");
        String bootLog = StringsKt.trimEnd(StringsKt.substringBefore(StringsKt.substringAfter(output, "--- boot.log ---", ""), "--- ctl.sh status ---"), '\n', '\r');
        String ctlStatus = StringsKt.trim(StringsKt.substringAfter(output, "--- ctl.sh status ---", "")).toString();
        // Header lines are turned into the reportFields map, whose keys, such as hook, kept and
        // uptime, are looked up below.
        Map reportFields = Collections2.toMap(SequencesKt.mapNotNull(new SequenceSource(5, header), new KitFunctions(11)));

        // Each boot in the log starts with a "== " line
        ArrayList boots = new ArrayList<>();
        // Lines before the first "== " line belong to no boot and are dropped, since lastOrNull
        // returns null until then. With boots A and B, A becomes previousBoot and B becomes
        // lastBoot; with a single boot, index -1 gives no previousBoot and it stays empty.
        for (String line : (List<String>) StringsKt.lines(bootLog)) {
            if (StringsKt.startsWith(line, "== ", false)) {
                boots.add(Collections2.mutableListOf(new String[]{line}));
                continue;
            }
            List current = (List) Collections2.lastOrNull(boots);
            if (current != null) {
                current.add(line);
            }
        }
        EmptyIterable empty = EmptyIterable.INSTANCE;
        List lastBoot = (List) Collections2.lastOrNull(boots);
        if (lastBoot == null) {
            lastBoot = empty;
        }
        List previousBoot = (List) Collections2.getOrNull(boots.size() - 2, boots);
        if (previousBoot == null) {
            previousBoot = empty;
        }
        List tryThisBoot;
        // Tried parts count only when the probe found last-boot-custom; otherwise the last boot's
        // try line is ignored.
        if (isFlagSet("custom_boot", reportFields)) {
            tryThisBoot = parseTryParts(lastBoot);
        } else {
            tryThisBoot = empty;
        }

        ConfirmState state;
        // With no tried parts the state is NONE. Otherwise the order of checks decides: a working
        // line wins over a cancel, and a cancel (logged, or signalled by the cancel-reboot file)
        // wins over a fallback reboot. With none of these the trial is PENDING.
        if (tryThisBoot.isEmpty()) {
            state = ConfirmState.NONE;
        } else {
            boolean passed = false;
            for (Object line : lastBoot) {
                if (StringsKt.contains((String) line, "): working, no reboot", false)) {
                    passed = true;
                    break;
                }
            }
            boolean cancelled = false;
            for (Object line : lastBoot) {
                if (StringsKt.contains((String) line, "): reboot cancelled", false)) {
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
                    if (StringsKt.contains((String) line, "rebooting to the kept parts", false)) {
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
            if (StringsKt.contains((String) line, "rebooting to the kept parts", false)) {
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
        boolean reportedFlag = isFlagSet("bt_on", reportFields);
        String uptimeText = (String) reportFields.get("uptime");
        // uptime is the whole-seconds part of /proc/uptime; a missing or non-numeric value leaves
        // it null.
        Long uptime = uptimeText != null ? StringsKt.toLongOrNull(10, uptimeText) : null;
        // A missing bcmdhd field counts as true; only a field that is present goes through
        // isFlagSet.
        boolean optionalFlag = (String) reportFields.get("bcmdhd") != null ? isFlagSet("bcmdhd", reportFields) : true;
        return new CarPlayStatus2(hook, scripts, kept, next, parts, tryThisBoot, state, rebootedParts, customNow, wifiIpv4, reportedFlag, uptime, ctlStatus, optionalFlag);
    }

    /**
     * Maps each slot touched by the given parts to a VersionStockCell marked false. For each part,
     * kit.txt's part lines come first, each passed through pickVersion with the built-in version
     * for the same slot. Without them the built-in list is used, and for an unknown part the slot
     * is guessed from the name prefix with a null version. A later part that touches the same slot
     * replaces the earlier cell.
     */
    public static final LinkedHashMap describeParts(KitManifest manifest, List parts) {
        LinkedHashMap versions = new LinkedHashMap<>();
        for (String part : (List<String>) parts) {
            Map defaults = partDefaults;
            List slots;
            List kitInfos = manifest != null ? (List) manifest.info.get(part) : null;
            if (kitInfos != null && !kitInfos.isEmpty()) {
                ArrayList described = new ArrayList<>(Collections2.collectionSizeOrDefault(kitInfos));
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
                    described.add(new Pair3(info.slot, pickVersion(info.version, stock)));
                }
                slots = described;
            } else {
                Iterable known = (List) defaults.get(part);
                if (known != null) {
                    ArrayList described = new ArrayList<>(Collections2.collectionSizeOrDefault(known));
                    for (PartInfo info : (Iterable<PartInfo>) known) {
                        described.add(new Pair3(info.slot, info.version));
                    }
                    slots = described;
                } else {
                    // Unknown part: guess the slot from its name
                    WifiComponent slot;
                    // For example, "fw-wifi300" maps to WIFI_FIRMWARE with no version, and a name
                    // that matches no prefix adds no slot.
                    if (StringsKt.startsWith(part, "driver-", false)) {
                        slot = WifiComponent.WIFI_DRIVER;
                    } else if (StringsKt.startsWith(part, "fw-wifi", false)) {
                        slot = WifiComponent.WIFI_FIRMWARE;
                    } else if (StringsKt.startsWith(part, "fw-nvram", false)) {
                        slot = WifiComponent.WIFI_NVRAM;
                    } else if (StringsKt.startsWith(part, "fw-clm", false)) {
                        slot = WifiComponent.WIFI_CLM;
                    } else if (StringsKt.startsWith(part, "fw-config", false)) {
                        slot = WifiComponent.WIFI_CONFIG;
                    } else if (StringsKt.startsWith(part, "fw-bt", false)) {
                        slot = WifiComponent.BT_FIRMWARE;
                    } else {
                        slot = null;
                    }
                    slots = slot != null ? Collections2.singletonList(new Pair3(slot, null)) : EmptyIterable.INSTANCE;
                }
            }
            for (Pair3 slotVersion : (List<Pair3>) slots) {
                versions.put((WifiComponent) slotVersion.first, new VersionStockCell((String) slotVersion.second, false));
            }
        }
        return versions;
    }

    /**
     * Starts from defaultVersions for the slot, then lets a stock line from kit.txt take over
     * through pickVersion, with the kit text as the first argument. The cell is marked true. A
     * slot absent from both sources gives an empty version.
     */
    public static final VersionStockCell describeStock(KitManifest manifest, WifiComponent slot) {
        String version = (String) defaultVersions.get(slot);
        if (version == null) {
            version = "";
        }
        if (manifest != null) {
            String stock = (String) manifest.stock.get(slot);
            if (stock != null) {
                version = pickVersion(stock, version);
            }
        }
        return new VersionStockCell(version, true);
    }

    /**
     * True only when st is present, both status getters report true, and at least one part tried
     * this boot is missing from the kept list. An empty try list never counts as pending.
     */
    public static boolean hasPendingParts(CarPlayStatus2 st) {
        return st != null && st.getCarPlayEnabled() && st.getCarPlayRunning() && !st.keptList.containsAll(st.tryThisBootList);
    }

    // Reads the part names from the "try, this boot only:" line of a boot's log
    public static List parseTryParts(List lines) {
        // Uses the first "try, this boot only:" line and takes the text after its first ':'. That
        // text is split on single spaces, blank and invalid names are dropped, and duplicates are
        // collapsed, so "try, this boot only: a b" gives a and b. Without such a line the result
        // is empty.
        String tryLine = null;
        for (Object line : lines) {
            if (StringsKt.startsWith((String) line, "try, this boot only:", false)) {
                tryLine = (String) line;
                break;
            }
        }
        if (tryLine == null) {
            return EmptyIterable.INSTANCE;
        }
        Iterable names = StringsKt.split(StringsKt.substringAfter(tryLine, ':', tryLine), new char[]{' '}, 0, 6);
        ArrayList valid = new ArrayList<>();
        for (Object name : names) {
            String partName = (String) name;
            if (!StringsKt.isBlank(partName) && isValidPartName(partName)) {
                valid.add(name);
            }
        }
        return Collections2.toList(Collections2.toMutableSet(valid));
    }

    /**
     * Returns the first reason a trial of parts cannot start, or null when nothing blocks it. The
     * checks run in a fixed order: missing or disabled status, empty part list, any part not yet
     * in the parts folder, carplayRunning, then the gear. The gear checks apply only when
     * needsParking is set: a null parked value gives GEAR_UNKNOWN, and a value matching
     * Boolean.FALSE gives NOT_PARKED.
     */
    public static RecoveryState checkTryBlocker(CarPlayStatus2 status, List parts, Boolean parked, boolean needsParking, boolean carplayRunning) {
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
            IterableSource entries = SequencesKt.generate(nextEntry.invoke(), following);
            // The entry sequence is drawn from the same zip stream, and readBytes then reads from
            // that stream once an entry named exactly "kit.txt" is found.
            Iterator iterator = new IteratorSequence(entries).iterator();
            ZipEntry found = null;
            while (iterator.hasNext()) {
                ZipEntry candidate = (ZipEntry) iterator.next();
                if (q31.i(candidate.getName(), "kit.txt")) {
                    found = candidate;
                    break;
                }
            }
            if (found == null) {
                throw new IOException("the kit has no kit.txt");
            }
            // kit.txt is decoded as UTF-8.
            manifestText = new String(FilesKt.readBytes(zip), Charsets.UTF_8);
        }
        KitManifest manifest = parseKitManifest(manifestText);
        LinkedHashMap files = manifest.files;
        LinkedHashSet extracted = new LinkedHashSet<>();
        // A second stream starts again from the first entry, so part files stored before kit.txt
        // in the zip are not missed.
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(kitFile), 8192))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                Pair3 location = splitPartPath(entry.getName());
                if (location == null) {
                    continue;
                }
                String part = (String) location.first;
                String fileName = (String) location.second;
                Map partFiles = (Map) files.get(part);
                String expected = partFiles != null ? (String) partFiles.get(fileName) : null;
                if (expected == null) {
                    throw new IOException(entry.getName() + " is not in kit.txt");
                }
                // splitPartPath allowed exactly one '/' and refused '..', so the target sits two
                // levels inside partsDir.
                File target = new File(new File(partsDir, part), fileName);
                File parentFile = target.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                try (FileOutputStream out = new FileOutputStream(target)) {
                    // Copies in 64 KiB chunks, feeding the same bytes to the digest and to the
                    // file.
                    byte[] buffer = new byte[65536];
                    long total = 0L;
                    while (true) {
                        int read = zip.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        total += (long) read;
                        // Caps each file at 33554432 bytes (32 MiB), counted from the bytes
                        // actually read rather than from any size in the entry header.
                        if (total > 33554432L) {
                            throw new IOException(entry.getName() + " is too large");
                        }
                        digest.update(buffer, 0, read);
                        out.write(buffer, 0, read);
                    }
                }
                // The digest bytes are turned into text by KitFunctions(7) and compared with
                // MessageDigest.isEqual against the lower-case value stored by parseKitManifest.
                String actual = Collections2.joinToString(digest.digest(), "", new KitFunctions(7));
                if (!MessageDigest.isEqual(actual.getBytes(Charsets.UTF_8), expected.getBytes(Charsets.UTF_8))) {
                    throw new IOException("checksum mismatch for " + entry.getName());
                }
                // Records part/file so the check below can find listed files that never appeared
                // in the zip.
                extracted.add(part + "/" + fileName);
            }
        }
        // Every file named in kit.txt must have been extracted; the first missing one is reported
        // and the method returns null.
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
                Logger.fail(xs1.k("the kit lacks ", part, "/", missing));
                return null;
            }
        }
        return manifest;
    }

    /**
     * True as soon as one given part is not in the kept list. An empty list gives false, so
     * matches reports true for it.
     */
    public static boolean hasMissingKept(CarPlayStatus2 status, List parts) {
        for (String partName : (List<String>) parts) {
            if (!status.keptList.contains(partName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Part names from kit.txt, the probe output and zip paths are checked here before they are
     * used in paths or in the script.
     */
    public static boolean isValidPartName(String name) {
        return partNamePattern.d(name) && !StringsKt.contains(name, "..", false);
    }

    /**
     * Returns the stock text only when it describes the same version as a non-empty kit text: both
     * must reduce to the same normalizeVersion result, lookupRelease must find something in stock,
     * and it must find nothing in kit. In every other case, including a null stock, the kit text
     * is returned unchanged.
     */
    public static String pickVersion(String kit, String stock) {
        return (stock != null && kit.length() != 0 && lookupRelease(kit) == null && lookupRelease(stock) != null && q31.i(normalizeVersion(stock), normalizeVersion(kit)))
                ? stock : kit;
    }

    /**
     * Applies fixIndex to the parenthesised part of the version, group 2 of versionIndex. Text
     * without a trailing parenthesised group gives null.
     */
    public static String lookupRelease(String v) {
        MatchResultHolder v1 = RegexPattern.find(versionIndex, v);
        if (v1 != null) {
            String v2 = (String) v1.a().get(2);
            if (v2 != null) {
                MatchResultHolder v3 = RegexPattern.find(fixIndex, v2);
                if (v3 != null) {
                    return v3.c();
                }
            }
        }
        return null;
    }

    // The same helpers under the names the driver screens use.
    public static RecoveryState recoveryState(CarPlayStatus2 status, List parts, Boolean parked, boolean needsParking, boolean carplayRunning) {
        return checkTryBlocker(status, parts, parked, needsParking, carplayRunning);
    }

    /**
     * Reads the exit status that a command printed as a "__ctl_rc=" line.
     */
    public static Integer parseExitCode(String text) {
        return parseMarkedNumber(text);
    }

    public static String stripExitCode(String text) {
        return stripMarkedLines(text);
    }

    public static VersionStockCell stockCell(KitManifest manifest, WifiComponent slot) {
        return describeStock(manifest, slot);
    }

    public static LinkedHashMap resolveCells(KitManifest manifest, List parts) {
        return describeParts(manifest, parts);
    }

    public static boolean isTrialActive(CarPlayStatus2 status) {
        return hasPendingParts(status);
    }

    /**
     * True when the kept list lacks any of the given parts.
     */
    public static boolean needsUpdate(CarPlayStatus2 status, List parts) {
        return hasMissingKept(status, parts);
    }

    /** Whether every part of the kit is kept on the head unit. */
    public static boolean matches(CarPlayStatus2 status, List parts) {
        return !hasMissingKept(status, parts);
    }
}
