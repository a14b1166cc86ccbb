package com.evvelin.xcertplay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MatchResultHolder;
import unnamed.Pair3;
import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

/**
 * Takes private data out of log lines before they are shown, stored or sent with a report:
 * secrets, names, hardware ids, e-mail addresses and phone numbers always; in strict mode also
 * IP addresses and host names. Each rule is a pattern and the ValueFormatter case that rewrites
 * its matches.
 */
public final class LogFormatter {
    /** IPv4 addresses. */
    public static final RegexPattern pattern = new RegexPattern("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");
    /** Display names already made for USB ids. */
    public static final Map labels = new LinkedHashMap();
    private static final List rules = new ArrayList();
    private static final List strictRules = new ArrayList();

    static {
        rule(rules, "(?i)\\b((?:password|passphrase|psk|pass|token|secret|auth)\\s*[=:]\\s*)\\S+", 0);
        rule(rules, "(?i)\\b((?:ssid|name|device_?name|owner)\\s*[=:]\\s*)(\"[^\"]*\"|'[^']*'|\\S+)", 1);
        rule(rules, "\\b[0-9A-Fa-f]{2}(?:[:-][0-9A-Fa-f]{2}){5}\\b", 2);
        rule(rules, "\\b[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}\\b", 4);
        rule(rules, "\\b[0-9A-Fa-f]{24,40}\\b", 3);
        rule(rules, "(?i)(bearer\\s+)\\S+", 5);
        rule(rules, "(?i)\\b((?:serial|udid|imei|vin|iccid)\\s*[=:]\\s*)(\\S+)", 6);
        rule(rules, "\\b([A-Za-z0-9._%+-]+)@([A-Za-z0-9.-]+\\.[A-Za-z]{2,})\\b", 7);
        rule(rules, "(^|[\\s(=:])(\\+?)(\\d{2,3})\\d{6,}\\b", 11);
        rule(rules, "(?i)\\b((?:location|latitude|longitude|gps)\\s*[=:]\\s*)\\S+", 12);
        rule(strictRules, pattern.pattern.pattern(), 8);
        rule(strictRules, "\\b(?:[0-9A-Fa-f]{1,4}:){2,7}[0-9A-Fa-f]{1,4}(?:%\\w+)?", 9);
        rule(strictRules, "(?i)\\b((?:host|hostname|server)\\s*[=:]\\s*)([A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)+)", 10);
    }

    private static void rule(List list, String regex, int caseId) {
        list.add(new Pair3(Pattern.compile(regex), new ValueFormatter(caseId)));
    }

    /**
     * The line as it may be logged, or null for a blank line, which is not logged. Strict mode
     * (reports) also hides addresses and host names.
     */
    public static String format(String line, boolean strict) {
        if (line == null || StringsKt.isBlank(line)) {
            return null;
        }
        String result = apply(rules, line);
        return strict ? apply(strictRules, result) : result;
    }

    private static String apply(List list, String text) {
        for (Object item : list) {
            Pair3 rule = (Pair3) item;
            Matcher matcher = ((Pattern) rule.first).matcher(text);
            StringBuilder out = null;
            int last = 0;
            while (matcher.find()) {
                if (out == null) {
                    out = new StringBuilder(text.length());
                }
                out.append(text, last, matcher.start());
                out.append((String) ((UnaryFunction) rule.second).invoke(new MatchResultHolder(matcher, text)));
                last = matcher.end();
            }
            if (out != null) {
                text = out.append(text, last, text.length()).toString();
            }
        }
        return text;
    }

    /** Stars every letter and digit but the last four (keepEnd) or the first four. */
    public static String mask(String value, boolean keepEnd) {
        int letters = 0;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isLetterOrDigit(value.charAt(i))) {
                letters++;
            }
        }
        StringBuilder out = new StringBuilder(value.length());
        int seen = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                boolean kept = keepEnd ? seen >= letters - 4 : seen < 4;
                out.append(kept ? c : '*');
                seen++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Stars every letter and digit, keeping the separators; keepLast keeps the last two. */
    public static String maskAll(String value, boolean keepLast) {
        StringBuilder out = new StringBuilder(value.length());
        int keep = keepLast ? 2 : 0;
        for (int i = value.length() - 1; i >= 0; i--) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                c = keep-- > 0 ? c : '*';
            }
            out.append(c);
        }
        return out.reverse().toString();
    }

    /** A name cut to its first character: "Anna's iPhone" becomes "A***********". */
    public static String maskWord(String word) {
        if (word.length() <= 1) {
            return "*";
        }
        StringBuilder out = new StringBuilder().append(word.charAt(0));
        for (int i = 1; i < word.length(); i++) {
            out.append(word.charAt(i) == ' ' ? ' ' : '*');
        }
        return out.toString();
    }

    /** How a USB device id is shown: its last four characters when masked, else in full. */
    public static synchronized String usbDisplayName(String id, boolean masked) {
        if (!masked) {
            return id;
        }
        String name = (String) labels.get(id);
        if (name == null) {
            name = id.length() > 4 ? "…" + id.substring(id.length() - 4) : id;
            labels.put(id, name);
        }
        return name;
    }
}
