package com.evvelin.xcertplay.compat;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.iap2.message.LaneGuidanceLane;
import com.evvelin.xcertplay.iap2.message.LaneIndexComparator;
import com.evvelin.xcertplay.iap2.trace.Direction;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;
import com.evvelin.xcertplay.iap2.wire.ParameterList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the session, settings and network code: iAP2 parameter parsing and frame
 * traces, log quoting, Wi-Fi Direct channels, Ethernet framing and plain text views.
 */
public abstract class CarPlayCompat {

    /** Longest text a log line quotes; longer text is cut and marked with an ellipsis. */
    private static final int LOG_TEXT_LIMIT = 120;

    /** Elapsed time since boot in ms, unaffected by wall-clock changes. */
    public static long monotonicMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Splits an iAP2 body into its parameters: each is `length:u16 BE | id:u16 BE | payload`, the
     * length counting its own four header bytes. Any leftover or overlong entry is malformed.
     */
    public static ParameterList parseParameters(byte[] payload) throws Iap2ProtocolException {
        ArrayList<Iap2Parameter> parameters = new ArrayList<>();
        int offset = 0;
        while (offset < payload.length) {
            if (payload.length - offset < 4) {
                throw new Iap2ProtocolException("Truncated parameter header at offset " + offset, null);
            }
            int length = (payload[offset] & 255) << 8 | payload[offset + 1] & 255;
            int id = (payload[offset + 2] & 255) << 8 | payload[offset + 3] & 255;
            if (length < 4 || offset + length > payload.length) {
                throw new Iap2ProtocolException("Parameter 0x" + hex4(id) + " has bad length " + length
                        + " at offset " + offset, null);
            }
            parameters.add(new Iap2Parameter(id, Arrays.copyOfRange(payload, offset + 4, offset + length)));
            offset += length;
        }
        return new ParameterList(parameters);
    }

    /**
     * The lanes of a lane guidance message (0x5204), ordered by lane index. Every top-level
     * parameter that is a group holding a lane index (0, u16) and a status (1, u8) is a lane; its
     * angle (2, s16) defaults to 0 and its highlight angle (3, s16) may be absent.
     */
    public static List parseParameterGroups(byte[] payload) throws Iap2ProtocolException {
        ArrayList<LaneGuidanceLane> lanes = new ArrayList<>();
        for (Object item : parseParameters(payload).parameters) {
            ParameterList group;
            try {
                group = parseParameters(((Iap2Parameter) item).payload);
            } catch (Iap2ProtocolException notAGroup) {
                continue;
            }
            Iap2Parameter index = group.findParameter(0);
            Iap2Parameter status = group.findParameter(1);
            if (index == null || index.payload.length != 2 || status == null || status.payload.length != 1) {
                continue;
            }
            Iap2Parameter angle = group.findParameter(2);
            Iap2Parameter highlight = group.findParameter(3);
            lanes.add(new LaneGuidanceLane(readU16(index.payload), status.payload[0] & 255,
                    angle != null && angle.payload.length >= 2 ? (short) readU16(angle.payload) : 0,
                    highlight != null && highlight.payload.length >= 2 ? Integer.valueOf((short) readU16(highlight.payload)) : null));
        }
        lanes.sort(new LaneIndexComparator());
        return lanes;
    }

    /** Whether a WirelessCarPlayUpdate (0x4e0d) reports wireless CarPlay as available (parameter 0 is 1). */
    public static boolean isWirelessCarPlayAvailable(Iap2Frame frame) throws Iap2ProtocolException {
        Iap2Parameter status = parseParameters(frame.payload).findParameter(0);
        return status != null && status.payload.length == 1 && status.payload[0] == 1;
    }

    /** A trace line of a frame that went through, e.g. "IAP2 RX [wired] 0x5204 12 bytes". */
    public static String formatTracedFrame(Direction direction, String tag, Iap2Frame frame) {
        return "IAP2 " + direction.label + " [" + tag + "] 0x" + hex4(frame.messageId) + " "
                + frame.payload.length + " bytes";
    }

    /** A trace line of a failed receive or send; the message id is null when no frame came in. */
    public static String formatFailedFrame(Direction direction, String tag, Integer messageId, Throwable error) {
        return "IAP2 " + direction.label + " [" + tag + "] "
                + (messageId != null ? "0x" + hex4(messageId) : "no frame") + " failed: " + error;
    }

    /** Message ids as a bracketed hex list, e.g. "[0x4e0d, 0x5204]"; other values as they print. */
    public static String formatBracketed(List values) {
        StringBuilder text = new StringBuilder("[");
        for (Object value : values) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(value instanceof Integer ? "0x" + hex4((Integer) value) : String.valueOf(value));
        }
        return text.append(']').toString();
    }

    /** Cuts text for a log line to LOG_TEXT_LIMIT characters, marking the cut. */
    public static String truncateForLog(String text) {
        if (text.length() <= LOG_TEXT_LIMIT) {
            return text;
        }
        return text.substring(0, LOG_TEXT_LIMIT) + "\u2026";
    }

    /** The text in double quotes, with quotes, backslashes and control characters escaped. */
    public static String escapeAndQuote(String text) {
        StringBuilder quoted = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': quoted.append("\\\""); break;
                case '\\': quoted.append("\\\\"); break;
                case '\n': quoted.append("\\n"); break;
                case '\r': quoted.append("\\r"); break;
                case '\t': quoted.append("\\t"); break;
                default:
                    if (c < ' ') {
                        quoted.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    } else {
                        quoted.append(c);
                    }
            }
        }
        return quoted.append('"').toString();
    }

    /** An Ethernet II frame carrying an IPv6 packet: destination, source, EtherType 0x86dd. */
    public static byte[] buildEthernetFrame(byte[] sourceMac, byte[] destinationMac, byte[] packet) {
        byte[] frame = new byte[14 + packet.length];
        System.arraycopy(destinationMac, 0, frame, 0, 6);
        System.arraycopy(sourceMac, 0, frame, 6, 6);
        frame[12] = (byte) 0x86;
        frame[13] = (byte) 0xdd;
        System.arraycopy(packet, 0, frame, 14, packet.length);
        return frame;
    }

    /** Releases a Wi-Fi Direct channel; before API 27 a channel cannot be closed and is left to the system. */
    public static void closeP2pChannel(WifiP2pManager.Channel channel) {
        if (channel != null && Build.VERSION.SDK_INT >= 27) {
            try {
                channel.close();
            } catch (RuntimeException ignored) {
                // an already closed channel needs nothing more
            }
        }
    }

    /** The app name followed by the host's name in the given colour, or the app name alone. */
    public static CharSequence buildAppTitle(int color, Context context, String hostName) {
        SpannableStringBuilder title = new SpannableStringBuilder(context.getString(R.string.app_name));
        if (hostName != null && hostName.length() > 0) {
            title.append(" \u00b7 ");
            int start = title.length();
            title.append(hostName);
            title.setSpan(new ForegroundColorSpan(color), start, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }

    /** A bold text view in the given colour, for a row title. */
    public static TextView createTitleView(Context context, CharSequence text, int color) {
        TextView view = createBodyView(context, text, color);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    /** A plain text view in the given colour. */
    public static TextView createBodyView(Context context, CharSequence text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    private static int readU16(byte[] bytes) {
        return (bytes[0] & 255) << 8 | bytes[1] & 255;
    }

    private static String hex4(int value) {
        return String.format(Locale.ROOT, "%04x", value);
    }
}
