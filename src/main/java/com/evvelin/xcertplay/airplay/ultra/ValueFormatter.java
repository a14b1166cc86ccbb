/*
 * Turns protocol values into short log text. commandName and opcodeName map numeric types to
 * names. describe summarises decoded values by variant. describeId shortens id strings and labels
 * known 8-character keys through the knownDevices table. formatValue prints plain Java values:
 * maps and short lists are expanded only at depth 0 or below, and deeper ones are reduced to a
 * count, so nested output stays bounded.
 */
package com.evvelin.xcertplay.airplay.ultra;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.ListItemFormatter;
import unnamed.LogFormat;
import unnamed.MapEntryFormatter;
import unnamed.Pair3;
import unnamed.RegexPattern;

public final class ValueFormatter {

    /**
     * Maps an upper-case 8-character key to a display name; describeId looks keys up here only
     * after upper-casing its first 8 characters.
     */
    public static final Map<String, String> knownDevices;

    public static final RegexPattern uuidPattern;

    public static final Set<String> reservedKeys;

    static {
        Pair3[] pairs = new Pair3[]{new Pair3("6C45CC47", "Cobranded"), new Pair3("8BC9ABB1", "DigiRing"), new Pair3("0D38B526", "Modular"), new Pair3("1B0484EC", "DigiBandTicks"), new Pair3("1B54747B", "DigiBand"), new Pair3("DB7C6944", "MapsMedia"), new Pair3("12F8041E", "SingleDigiRing"), new Pair3("572441BE", "SingleDigiBandTicks"), new Pair3("D1040B8C", "SingleDigiBand"), new Pair3("BFB3D9B9", "Overlay"), new Pair3("9E19BC4E", "Wallpaper")};
        Map map = Collections2.mapOf(pairs);
        knownDevices = map;
        // Case-insensitive: 8 hex digits followed by one to four groups, each a '-' and 4 to 12
        // hex digits, anchored at both ends.
        uuidPattern = new RegexPattern("(?i)^[0-9a-f]{8}(-[0-9a-f]{4,12}){1,4}$");
        reservedKeys = Collections2.toSet(new String[]{"type", "ssn", "psn", "asn", "version", "id", "data"});
    }

    public static String commandName(Long cmd) {
        if (cmd == null) {
            return "command without a type";
        }
        long type = cmd.longValue();
        if (type == 3L) {
            return "START_LAYOUT_TRANSITION";
        } else if (type == 5L) {
            return "REQUEST_LAYOUT";
        } else if (type == 7L) {
            return "GIVE_FOCUS";
        } else if (type == 8L) {
            return "REQUEST_FOCUS";
        } else if (type == 16L) {
            return "PALETTE_CHANGE";
        } else if (type == 17L) {
            return "ALLOW_LAYOUT_CHANGE";
        } else if (type == 19L) {
            return "APPEARANCE_PREFERENCE_CHANGE";
        } else {
            // Unnamed types fall back to at least two hex digits, e.g. 20 gives "command 0x14" and
            // 300 gives "command 0x12c".
            return String.format("command 0x%02x", cmd);
        }
    }

    public static String opcodeName(Long value) {
        if (value == null) {
            return "no type";
        }
        long type = value.longValue();
        if (type == 0L) {
            return "RESET";
        } else if (type == 1L) {
            return "RESET_COMPLETE";
        } else if (type == 2L) {
            return "COMMAND";
        } else if (type == 3L) {
            return "ACK";
        } else {
            // Unknown values keep their decimal number, e.g. 9 gives "type 9".
            return "type " + value;
        }
    }

    /**
     * Strings go through describeId. Scalars print their value. Byte data, arrays and dictionaries
     * print only their size, so large payloads never reach the log. Anything else, including null,
     * prints "null".
     */
    public static String describe(OpackValue value) {
        if (value instanceof StringValue) {
            return describeId(((StringValue) value).value);
        } else if (value instanceof IntValue) {
            return String.valueOf(((IntValue) value).value);
        } else if (value instanceof BoolValue) {
            return String.valueOf(((BoolValue) value).value);
        } else if (value instanceof RealValue) {
            return String.valueOf(((RealValue) value).value);
        } else if (value instanceof DataValue) {
            return LogFormat.wrap(((DataValue) value).bytes.length, "<", " B>");
        } else if (value instanceof UuidValue) {
            return "<uuid>";
        } else if (value instanceof ArrayValue) {
            return LogFormat.wrap(((ArrayValue) value).items.size(), "[", " items]");
        } else {
            return value instanceof DictValue ? LogFormat.wrap(((DictValue) value).entries.size(), "{", " entries}") : "null";
        }
    }

    public static String describeId(String value) {
        boolean uuidLike = ValueFormatter.uuidPattern.matches(value);
        Map map = ValueFormatter.knownDevices;
        // A value enters the labelled branch below only if it matches uuidPattern, or if it is
        // exactly 8 letters or digits whose upper-case form is a key in knownDevices. Every other
        // string is cut to 48 characters plus "…".
        if (!uuidLike) {
            boolean known = false;
            if (value.length() == 8) {
                boolean alphanumeric = true;
                for (int index = 0; index < value.length(); index++) {
                    if (!Character.isLetterOrDigit(value.charAt(index))) {
                        alphanumeric = false;
                        break;
                    }
                }

                if (alphanumeric) {
                    known = map.containsKey(value.toUpperCase(Locale.ROOT));
                }
            }

            if (!known) {
                return value.length() > 48 ? StringsKt.take(48, value).concat("…") : value;
            }
        }

        // UUID-like values and known theme keys are shown by their first 8 characters
        String upper = StringsKt.take(8, value).toUpperCase(Locale.ROOT);
        String type = (String) map.get(upper);
        if (type != null) {
            // For example "6c45cc47" or "12f8041e-aaaa" gives "Cobranded(6C45CC47)" and
            // "SingleDigiRing(12F8041E)".
            return LogFormat.concat(type, "(", upper, ")");
        }
        // An unknown UUID-like value shows only its first 8 characters upper-cased, with "…"
        // marking the cut.
        if (value.length() > 8) {
            return upper.concat("…");
        }
        return upper;
    }

    /**
     * depth controls expansion: maps print their entries only when depth is 0 or less, and lists
     * print their entries only when depth is 0 or less and they have at most 6 items. Otherwise
     * only the size is shown. Entries are formatted by MapEntryFormatter and ListItemFormatter
     * with the depth and 4. name must be non-null whenever value is a Number.
     */
    public static String formatValue(int depth, Object value, String name) {
        if (value == null) {
            return "null";
        } else if (value instanceof byte[]) {
            return LogFormat.wrap(((byte[]) value).length, "<", " B>");
        } else if (value instanceof String) {
            return describeId((String) value);
        } else if (value instanceof Number) {
            Number number = (Number) value;
            long digit = number.longValue();
            String hint;
            // Only the exact name "preference" uses the three-way hint. Its hints differ from
            // "appearanceMode", where 0 means light rather than automatic.
            if (name.equals("preference")) {
                if (digit == 0L) {
                    hint = "automatic";
                } else if (digit == 1L) {
                    hint = "light";
                } else if (digit == 2L) {
                    hint = "dark";
                } else {
                    hint = null;
                }
            } else if (StringsKt.textEquals(name, "appearanceMode", true)) {
                if (digit == 0L) {
                    hint = "light";
                } else if (digit == 1L) {
                    hint = "dark";
                } else {
                    hint = null;
                }
            } else {
                hint = null;
            }

            if (hint != null) {
                // For example preference 2 prints "2(dark)". Values with no hint, such as
                // preference 5, print the bare number.
                return value + "(" + hint + ")";
            } else {
                return number.toString();
            }

        } else if (value instanceof Map) {
            if (depth > 0) {
                return LogFormat.wrap(((Map) value).size(), "{", " entries}");
            } else {
                return Collections2.joinToString((Iterable) ((Map) value).entrySet(), ", ", "{", "}", new MapEntryFormatter(depth, 4), 24);
            }
        } else if (value instanceof List) {
            if (depth <= 0 && ((List) value).size() <= 6) {
                return Collections2.joinToString((Iterable) value, ", ", "[", "]", new ListItemFormatter(name, depth, 4), 24);
            } else {
                return LogFormat.wrap(((List) value).size(), "[", " items]");
            }
        } else {
            return value.toString();
        }
    }
}
