/*
 * Reads scalar and nested values by ID from one decoded parameter list. Optional getters return
 * null when the ID is absent. The require variants throw Iap2ProtocolException. Length and
 * NUL-terminator checks apply only once a parameter is found. String errors are rewrapped so the
 * outer message names the parameter ID in hex. getGroup parses a parameter's payload into a fresh
 * reader, one reader per nesting level. The final block re-exposes the same lookups under alias
 * names.
 */
package com.evvelin.xcertplay.iap2.body;

import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;
import com.evvelin.xcertplay.iap2.wire.ParameterList;

import java.util.Arrays;
import java.util.List;

import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.StringsKt;

/**
 * One level of the parameter body: scalar lookups, optional and required.
 * Optional misses return `null`; a present-but-malformed parameter (wrong length, missing NUL)
 * throws [Iap2ProtocolException]. The `require*` variants throw when the parameter is absent.
 */
public final class ParameterReader {
    public final ParameterList parameters;

    public ParameterReader(ParameterList parameters) {
        this.parameters = parameters;
    }

    public boolean hasParameter(int id) {
        List<Iap2Parameter> list = parameters.parameters;
        // An empty list is answered false before the loop; otherwise the scan stops at the first
        // matching ID.
        if (list.isEmpty()) return false;
        for (Iap2Parameter p : list) {
            if (p.id == id) return true;
        }
        return false;
    }

    /**
     * Formats a parameter ID as hex, padded to four characters.
     */
    public static String formatParameterId(int id) {
        StringsKt.checkRadix(16);
        // Integer.toString gives lowercase hex with no prefix, e.g. 0x1D becomes "1d" before
        // padding; a negative ID keeps its minus sign.
        String hex = Integer.toString(id, 16);
        return StringsKt.padStart(4, hex);
    }

    public static Iap2Parameter requireParameter(ParameterReader reader, int id) throws Iap2ProtocolException {
        // The hex description is built up front so the missing-parameter message can name the ID.
        String description = "parameter 0x" + formatParameterId(id);
        Iap2Parameter parameter = reader.parameters.findParameter(id);
        // Here absence is an error, unlike the get lookups; the exception carries no cause.
        if (parameter == null) {
            throw new Iap2ProtocolException("Missing required " + description, null);
        }
        return parameter;
    }

    public static void requireLength(Iap2Parameter parameter, int id, int length) throws Iap2ProtocolException {
        // The length must match exactly, so shorter and longer payloads both fail, and the message
        // reports expected and actual sizes.
        if (parameter.getPayload().length != length) {
            throw new Iap2ProtocolException(
                    "Parameter 0x" + formatParameterId(id)
                            + " expected " + length + " bytes, got "
                            + parameter.getPayload().length, null);
        }
    }

    /** First parameter with the given ID parsed as a nested parameter-list group, or `null`. */
    public ParameterReader getGroup(int id) throws Iap2ProtocolException {
        Iap2Parameter parameter = parameters.findParameter(id);
        // A missing parameter yields null rather than an exception; a payload that fails to parse
        // propagates the parser's exception unwrapped.
        byte[] payload = parameter != null ? parameter.getPayload() : null;
        return payload != null ? new ParameterReader(CarPlayCompat.parseParameters(payload)) : null;
    }

    /** NUL-terminated string, or `null` when absent. */
    public String getString(int id) throws Iap2ProtocolException {
        Iap2Parameter parameter = parameters.findParameter(id);
        if (parameter == null) return null;
        try {
            byte[] payload = parameter.getPayload();
            // Rejects an empty payload or one whose last byte is not 0, then drops just that byte
            // and decodes UTF-8: bytes 41 42 00 give "AB", a lone 00 gives "". Earlier zero bytes
            // are kept.
            if (payload.length != 0 && Collections2.last(payload) == 0) {
                return new String(Arrays.copyOf(payload, payload.length - 1), Charsets.UTF_8);
            }
            // Thrown inside the try so the catch below wraps it with the parameter ID.
            throw new Iap2ProtocolException("CSM string is not NUL terminated", null);
        } catch (Iap2ProtocolException cause) {
            throw new Iap2ProtocolException("Malformed parameter 0x" + formatParameterId(id), cause);
        }
    }

    /** `u8` scalar, or `null` when absent. */
    public Integer getUint8(int id) throws Iap2ProtocolException {
        Iap2Parameter parameter = parameters.findParameter(id);
        if (parameter == null) return null;
        requireLength(parameter, id, 1);
        // Masking with 0xFF reads the byte unsigned, so 0xFF gives 255 rather than -1.
        return parameter.getPayload()[0] & 0xFF;
    }

    /** Required NUL-terminated string. */
    public String requireString(int id) throws Iap2ProtocolException {
        try {
            // requireParameter runs inside the try, so a missing parameter is also rewrapped as
            // malformed, with the missing-parameter exception as its cause.
            byte[] payload = requireParameter(this, id).getPayload();
            if (payload.length != 0 && Collections2.last(payload) == 0) {
                return new String(Arrays.copyOf(payload, payload.length - 1), Charsets.UTF_8);
            }
            throw new Iap2ProtocolException("CSM string is not NUL terminated", null);
        } catch (Iap2ProtocolException cause) {
            throw new Iap2ProtocolException("Malformed parameter 0x" + formatParameterId(id), cause);
        }
    }

    /** Required `u32` scalar. */
    public long requireUint32(int id) throws Iap2ProtocolException {
        Iap2Parameter parameter = requireParameter(this, id);
        // A wrong length here is thrown as is, not rewrapped like the string readers.
        requireLength(parameter, id, 4);
        byte[] payload = parameter.getPayload();
        // Big-endian assembly into a long keeps the full unsigned range: bytes 00 01 00 02 give
        // 65538, and FF FF FF FF give 4294967295 instead of -1.
        return ((long) (payload[0] & 0xFF) << 24)
                | ((long) (payload[1] & 0xFF) << 16)
                | ((long) (payload[2] & 0xFF) << 8)
                |  (long) (payload[3] & 0xFF);
    }

    // The same lookups under the names their callers use.

    public boolean has(int id) {
        return hasParameter(id);
    }

    public static Iap2Parameter field(ParameterReader reader, int id) throws Iap2ProtocolException {
        return requireParameter(reader, id);
    }

    public ParameterReader group(int id) throws Iap2ProtocolException {
        return getGroup(id);
    }

    public ParameterReader readGroup(int id) throws Iap2ProtocolException {
        return getGroup(id);
    }

    /**
     * Optional: returns null when absent, unlike readString.
     */
    public String string(int id) throws Iap2ProtocolException {
        return getString(id);
    }

    /**
     * Required: throws when the parameter is absent.
     */
    public String readString(int id) throws Iap2ProtocolException {
        return requireString(id);
    }

    public String getRequiredString(int id) throws Iap2ProtocolException {
        return requireString(id);
    }

    /**
     * Optional u8 that returns null when absent.
     */
    public Integer integer(int id) throws Iap2ProtocolException {
        return getUint8(id);
    }

    /**
     * Despite the get prefix, this throws when the parameter is absent, because it delegates to
     * requireUint32.
     */
    public long getUint32(int id) throws Iap2ProtocolException {
        return requireUint32(id);
    }

    public long readLong(int id) throws Iap2ProtocolException {
        return requireUint32(id);
    }
}
