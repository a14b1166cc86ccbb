package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.update.ChecksumUtils;
import com.evvelin.xcertplay.update.NetworkCandidate;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;

import unnamed.Pair3;
import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Small functions, chosen by kind: 2, 4 and 15 format a byte as two hex digits; 6, 7 and 16 open
 * a URL on the default network; 9 gives a throwable's cause and 10 describes it; 11, 12 and 13
 * describe a network candidate; 14 parses a SHA256SUMS line into (file name, hash), or null;
 * 17 ignores its argument.
 */
public final class ElementFormatter implements UnaryFunction {
    public final int kind;

    public ElementFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        try {
            switch (kind) {
                case 2:
                case 4:
                case 15:
                    return String.format("%02x", ((Byte) value) & 0xff);
                case 6:
                case 7:
                case 16:
                    return ((URL) value).openConnection();
                case 9:
                    return ((Throwable) value).getCause();
                case 10: {
                    Throwable error = (Throwable) value;
                    String message = error.getMessage();
                    return message == null || message.isEmpty() ? error.getClass().getSimpleName()
                            : error.getClass().getSimpleName() + ": " + message;
                }
                case 11:
                case 12:
                case 13:
                    return ((NetworkCandidate) value).describe();
                case 14: {
                    Matcher matcher = ChecksumUtils.CHECKSUM_LINE_PATTERN.pattern.matcher(((String) value).trim());
                    if (!matcher.matches()) return null;
                    String name = matcher.group(2);
                    // "*name" marks a file hashed in binary mode.
                    if (name.startsWith("*")) name = name.substring(1);
                    return new Pair3(name, matcher.group(1).toLowerCase(Locale.ROOT));
                }
                default:
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw sneaky(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
