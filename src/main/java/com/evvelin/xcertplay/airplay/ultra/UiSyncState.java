package com.evvelin.xcertplay.airplay.ultra;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.CommandHandler;
import com.evvelin.xcertplay.airplay.PlistCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.Pair3;

/**
 * The state of the ui-sync conversation with the phone: the identifiers of the message
 * chain ({@code ssn} / {@code psn} / {@code asn}), the handshake flags and the UI changes
 * the phone has announced.
 */
public final class UiSyncState {
    /** The session number, raised on every RESET from the phone. */
    public long sessionNumber;
    /** The OPACK fields of the last received message other than {@code data}, sent back with every message. */
    public List extraFields;
    /** The UI changes the phone has announced. */
    public final ArrayList uiChanges;
    /** Whether RESET_COMPLETE has been received, so that commands are accepted. */
    public boolean established;
    /** Whether a RESET has been answered and RESET_COMPLETE is awaited. */
    public boolean resetAwaited;
    /** The identifier the phone sent with its RESET, echoed back in the answers. */
    public Object clientId;
    /** The protocol version agreed on with RESET_COMPLETE. */
    public long protocolVersion;
    public boolean enabled;
    /** The sequence number of the next message the receiver sends. */
    public long sequenceNumber;
    /** The newest sequence number seen from the phone, echoed back as {@code asn}. */
    public long peerSequenceNumber;
    public final CommandHandler logger;

    public UiSyncState(CommandHandler logger) {
        this.logger = logger;
        // Starts empty so that messages built before any message arrives carry only the data
        // field.
        this.extraFields = EmptyIterable.INSTANCE;
        this.uiChanges = new ArrayList();
    }

    /**
     * Builds one outgoing message: the header plist with the counters, the extra header
     * fields and the optional {@code data} plist, wrapped into an OPACK dictionary together
     * with the extra OPACK fields of the last received message.
     */
    public final byte[] buildMessage(long type, Map data, List extras) throws IOException {
        // The counters are read before sequenceNumber is raised. The first message after a RESET
        // therefore carries psn 1.
        Map header = Collections2.mapOf(new Pair3[]{
                new Pair3("type", type),
                new Pair3("ssn", sessionNumber),
                new Pair3("psn", sequenceNumber),
                new Pair3("asn", peerSequenceNumber)});
        // Extras are put after the counters, so an extra named "type", "ssn", "psn" or "asn"
        // replaces that counter.
        Iterator it = extras.iterator();

        while (it.hasNext()) {
            Pair3 pair = (Pair3) it.next();
            header.put((String) pair.first, pair.second);
        }

        // The data map is nested as encoded plist bytes, not as a dictionary.
        if (data != null) {
            header.put("data", PlistCodec.encode(data));
        }
        // Raised once per built message, whether or not it is ever sent. After the RESET answer it
        // stands at 2, which readLoop relies on to spot a repeated RESET.
        sequenceNumber += 1L;

        // The echoed fields come first and data is appended last. readLoop strips "data" from
        // extraFields, so only one data entry is sent.
        ArrayList fields = Collections2.plus(this.extraFields, new Pair3(new StringValue("data"), new DataValue(PlistCodec.encode(header))));
        DictValue dict = new DictValue(fields);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AirPlayMessages.encodeOpackValue(out, dict);
        return out.toByteArray();
    }

    /**
     * Reads a string field out of a message's {@code data} map, or {@code null}
     * when the map or the field is missing or the field is not a string.
     */
    public static final String getString(String key, Map map2) {
        // A null map gives null, like a missing key.
        Object value = (map2 != null) ? map2.get(key) : null;
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * Reads a numeric field out of a map, or {@code null} when it is missing or not a number.
     */
    public static final Long getLong(String key, Map map2) {
        // The map must be non-null here.
        Object value = map2.get(key);
        if (value instanceof Number) {
            // longValue drops any fraction, so a real 2.7 reads as 2.
            return ((Number) value).longValue();
        }
        return null;
    }

    /**
     * Takes in one COMMAND message from the phone and records the UI change it announces.
     * Returns {@code true} when the phone asks for a token.
     */
    public final boolean handleMessage(Map msg) {
        Object data = msg.get("data");
        // Only raw bytes holding a nested plist count. Anything else records nothing and asks for
        // no token.
        if (!(data instanceof byte[])) {
            data = null;
        }

        if (data == null) {
            return false;
        }

        Object payload;
        try {
            Serializable decoded = PlistCodec.decode((byte[]) data);
            payload = (decoded instanceof Map) ? (Map) decoded : null;
        } catch (Throwable ex) {
            payload = new FailureResult(ex);
        }

        Map inner = (Map) (payload instanceof FailureResult ? null : payload);
        if (inner == null) {
            return false;
        }

        Object innerValue = inner.get("data");
        Map innerData = (innerValue instanceof Map) ? (Map) innerValue : null;
        Object typeValue = inner.get("type");
        if (!(typeValue instanceof Number)) {
            typeValue = null;
        }

        Long typeNumber = (typeValue != null) ? ((Number) typeValue).longValue() : null;
        CommandHandler log = this.logger;
        ArrayList queue = this.uiChanges;

        // Types 3, 16 and 19 record a UI change, 8 asks for a token, 7, 17 and 5 pass silently,
        // and all others are logged.
        if (typeNumber == null || typeNumber != 3L) {
            if (typeNumber != null && typeNumber == 16L) {
                String layoutId = getString("layoutIdentifier", innerData);
                // Both identifiers are needed. The palette is looked up only when the layout is
                // present.
                String paletteId = (layoutId == null) ? null : getString("paletteIdentifier", innerData);
                if (layoutId != null && paletteId != null) {
                    queue.add(new Palette(layoutId, paletteId));
                    log.log("uiSync: the phone changes layout " + layoutId + " to palette " + paletteId);
                }
            } else if (typeNumber == null || typeNumber != 19L) {
                if (typeNumber != null && typeNumber == 8L) {
                    // A token request records nothing in uiChanges.
                    return true;
                }

                if ((typeNumber == null || typeNumber != 7L) && (typeNumber == null || typeNumber != 17L) && (typeNumber == null || typeNumber != 5L)) {
                    Object shownValue = inner.get("type");
                    if (!(shownValue instanceof Number)) {
                        shownValue = null;
                    }

                    Long shownType = (shownValue != null) ? ((Number) shownValue).longValue() : null;
                    log.log("uiSync: the phone's " + ValueFormatter.commandName(shownType) + " is not followed (acknowledged only)");
                }
            } else {
                Object preference = (innerData != null) ? innerData.get("preference") : null;
                Long pref;
                if (!(preference instanceof Number)) {
                    pref = null;
                } else {
                    pref = ((Number) preference).longValue();
                }

                AppearanceMode mode;
                // 0 means automatic, 1 light and 2 dark. Any other or missing preference records
                // nothing.
                if (pref == null || pref != 0L) {
                    if (pref == null || pref != 1L) {
                        if (pref == null || pref != 2L) {
                            return false;
                        }

                        mode = AppearanceMode.DARK;
                    } else {
                        mode = AppearanceMode.LIGHT;
                    }
                } else {
                    mode = AppearanceMode.AUTOMATIC;
                }

                queue.add(new Appearance(mode));
                log.log("uiSync: the phone prefers appearance " + mode);
            }
        } else {
            // These keys are spelled "layoutID"/"paletteID", unlike type 16's
            // "layoutIdentifier"/"paletteIdentifier".
            String layoutId = getString("layoutID", innerData);
            if (layoutId != null) {
                queue.add(new Layout2(layoutId));
                String paletteId = getString("paletteID", innerData);
                if (paletteId != null) {
                    // The palette is optional and is always queued after its layout.
                    queue.add(new Palette(layoutId, paletteId));
                }

                // An absent palette shows as "null" in the log.
                log.log("uiSync: the phone starts layout " + layoutId + " palette " + getString("paletteID", innerData));
            }
        }

        return false;
    }

    /**
     * Logs a received message that gets no answer, with the reason.
     */
    public final void logIgnored(String reason) {
        String message = "uiSync: ignored (" + reason + "), no answer";
        this.logger.log(message);
    }
}
