/*
 * A UnaryFunction whose type code picks one of many unrelated one-argument operations: view tests
 * and parent lookup, log lines under several tags, number labels, redaction of regex matches for
 * logs, opening a URL connection and starting a thread. Each case casts the argument to the type
 * it expects, so a mismatched argument throws ClassCastException. Side-effect cases return
 * Unit.INSTANCE. Codes above 28, and negative ones, fall through to the length-only redaction.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import unnamed.Unit;
import unnamed.MatchGroups;
import unnamed.MatchResultHolder;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.Collections2;

/**
 * Small value mappers and log callbacks; the index picks the operation.
 */
public final class ValueMapper implements UnaryFunction {

    /** Which operation this instance performs. */
    private final int type;

    public ValueMapper(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object value) {
        switch (type) {
            // Plain button (not a disclosure or compound button) or image button.
            case 0: {
                View view = (View) value;
                if (view instanceof Button) {
                    return (!(view instanceof DisclosureButton) && !(view instanceof CompoundButton)) || (view instanceof ImageButton);
                }
                return view instanceof ImageButton;
            }
            case 1:
                // requireNonNull turns a missing application context into an immediate
                // NullPointerException.
                return new BluetoothScoRouter(Objects.requireNonNull(((Context) value).getApplicationContext()));
            case 2: {
                // The thread is started and not kept, so nothing here waits for it or stops it.
                new Thread((Runnable) value, "diplay-update-install").start();
                return Unit.INSTANCE;
            }
            case 3: {
                // Zero and negatives become an empty label. Case 14 keeps 0, so 0 gives "" here
                // and "0" there.
                int addr = (Integer) value;
                return addr > 0 ? String.valueOf(addr) : "";
            }
            case 4:
                Log.i("DiPlayUi", (String) value);
                return Unit.INSTANCE;
            case 5:
                Log.i("CoastPlay-Hotspot", (String) value);
                return Unit.INSTANCE;
            // View to its parent View, or null.
            case 6: {
                ViewParent parent = ((View) value).getParent();
                return parent instanceof View ? (View) parent : null;
            }
            case 7: {
                ViewParent parent = ((View) value).getParent();
                return parent instanceof View ? (View) parent : null;
            }
            case 8:
                // Case 8 appends "%" with no space, while cases 9 to 12 append " %".
                return LogFormat.concat((Integer) value, "%");
            case 9:
                return LogFormat.concat((Integer) value, " %");
            case 10:
                return LogFormat.concat((Integer) value, " %");
            case 11:
                return LogFormat.concat((Integer) value, " %");
            case 12:
                return LogFormat.concat((Integer) value, " %");
            case 13:
                // Prefixes the matched text with one backslash, so a match of . becomes \.
                return "\\" + ((MatchResultHolder) value).getValue();
            case 14: {
                int addr = (Integer) value;
                return addr >= 0 ? String.valueOf(addr) : "";
            }
            case 15:
                Log.i("DiPlay-Hotspot", (String) value);
                return Unit.INSTANCE;
            case 16:
                Log.i("DiPlayUi", (String) value);
                return Unit.INSTANCE;
            case 17:
                return LogFormatter.format((String) value, true);
            case 18:
                return "• " + value;
            case 19:
                Log.i("DiPlay-Hotspot", (String) value);
                return Unit.INSTANCE;
            case 20: {
                URL url = (URL) value;
                try {
                    // openConnection only builds the connection object; no network traffic happens
                    // until the caller uses it.
                    URLConnection connection = url.openConnection();
                    return connection;
                } catch (IOException e) {
                    // The checked IOException is rethrown unchanged through sneakyThrow, because
                    // invoke declares no exceptions.
                    throw sneakyThrow(e);
                }
            }
            case 21:
                Log.i("CoastPlay", (String) value);
                return Unit.INSTANCE;
            case 22:
                return LogFormat.concat((Integer) value, " mm");
            case 23: {
                View view = (View) value;
                if (view instanceof Button) {
                    return (!(view instanceof DisclosureButton) && !(view instanceof CompoundButton)) || (view instanceof ImageButton);
                }
                return view instanceof ImageButton;
            }
            case 24: {
                ((Integer) value).intValue();
                return Unit.INSTANCE;
            }
            case 25:
                return LogFormatter.mask(((MatchResultHolder) value).getValue(), false);
            // Key kept, value hidden.
            case 26:
                return ((MatchResultHolder) value).getGroupValues().get(1) + "[hidden]";
            case 27:
                // Same as case 26, but with a space before the marker.
                return ((MatchResultHolder) value).getGroupValues().get(1) + " [hidden]";
            // Key plus value; a long hex value is cut to its first 16 bytes, spaced, with the byte count.
            case 28: {
                MatchGroups matcher = ((MatchResultHolder) value).getGroupValues();
                Object key = matcher.get(1);
                String raw = (String) matcher.get(2);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < raw.length(); i++) {
                    char c = raw.charAt(i);
                    if (!StringsKt.isWhitespace(c)) {
                        sb.append(c);
                    }
                }
                String clean = sb.toString();
                String preview = raw;
                // Whitespace is removed before the check, and only values over 32 characters are
                // cut. Forty characters become the first 32 split into 16 space-separated pairs
                // plus " …(20 bytes)". Shorter values keep their original spacing.
                if (clean.length() > 32) {
                    String head = Collections2.joinToString(StringsKt.chunked(2, StringsKt.take(32, clean)), " ", null, null, null, 62);
                    int byteLen = clean.length() / 2;
                    preview = head + " …(" + byteLen + " bytes)";
                }
                return key + preview;
            }
            // Key plus the value's length.
            default: {
                MatchResultHolder match = (MatchResultHolder) value;
                MatchGroups m = match.getGroupValues();
                Object key = m.get(1);
                int len = ((String) m.get(2)).length();
                // For example, a key of "token=" with a six-character value gives "token=[6
                // chars]".
                return key + "[" + len + " chars]";
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final Object accept(Object value) {
        return invoke(value);
    }
}
