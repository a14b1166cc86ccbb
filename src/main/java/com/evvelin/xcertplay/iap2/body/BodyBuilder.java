package com.evvelin.xcertplay.iap2.body;

import com.evvelin.xcertplay.iap2.catalog.Endpoint;
import com.evvelin.xcertplay.iap2.catalog.FieldSpec;
import com.evvelin.xcertplay.iap2.catalog.WireType;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import unnamed.UnaryFunction;

/**
 * Writes the parameters of one iAP2 control message (or of one parameter group): each parameter
 * is `length:u16 | id:u16 | payload`, the length counting its four header bytes. Integer puts
 * without an explicit width take the wire type the catalog gives the field. In strict mode a
 * parameter the catalog does not list is refused.
 */
public final class BodyBuilder {
    public final Endpoint endpoint;
    public final int messageId;
    public final List<FieldSpec> fields;
    public final boolean strict;
    public final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public BodyBuilder(Endpoint endpoint, Integer messageId, List fields, boolean strict) {
        this.endpoint = endpoint;
        this.messageId = endpoint != null ? endpoint.id : messageId != null ? messageId : -1;
        this.fields = fields;
        this.strict = strict;
    }

    public Iap2Frame build() {
        return new Iap2Frame(messageId, body.toByteArray());
    }

    public Iap2Frame c() {
        return build();
    }

    // ---- typed puts

    public void putString(int id, String value) {
        if (value.indexOf('\u0000') >= 0) {
            throw new IllegalArgumentException("NUL-terminated strings must not contain U+0000");
        }
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[text.length + 1];
        System.arraycopy(text, 0, payload, 0, text.length);
        put(id, WireType.STRING, payload);
    }

    public void addString(int id, String value) {
        putString(id, value);
    }

    public void g(int id, String value) {
        putString(id, value);
    }

    public void putFlag(int id) {
        put(id, WireType.VOID, new byte[0]);
    }

    public void putEmpty(int id) {
        putFlag(id);
    }

    public void addFlag(int id) {
        putFlag(id);
    }

    public void addEmpty(int id) {
        putFlag(id);
    }

    public void add(int id) {
        putFlag(id);
    }

    public void putBytes(int id, byte[] value) {
        put(id, WireType.BYTES, value);
    }

    public void addBytes(int id, byte[] value) {
        putBytes(id, value);
    }

    public void putUInt8(int id, int value) {
        put(id, WireType.U8, encode(WireType.U8, value));
    }

    public void putUInt16(int id, int value) {
        put(id, WireType.U16, encode(WireType.U16, value));
    }

    public void putUInt32(int id, long value) {
        put(id, WireType.U32, encode(WireType.U32, value));
    }

    public void putBoolean(int id, boolean value) {
        putUInt8(id, value ? 1 : 0);
    }

    public void putUInt16List(int id, List<Integer> values) {
        byte[] payload = new byte[values.size() * 2];
        for (int i = 0; i < values.size(); i++) {
            System.arraycopy(encode(WireType.U16, values.get(i)), 0, payload, i * 2, 2);
        }
        put(id, WireType.U16_LIST, payload);
    }

    /** Writes an already encoded payload under the given wire type. */
    public void putRaw(int id, byte[] payload, WireType type) {
        put(id, type, payload);
    }

    // ---- integers typed by the catalog

    public void putInt(int id, int value) {
        putNumber(id, value, WireType.U32);
    }

    public void putEnum(int id, int value) {
        putNumber(id, value, WireType.U8);
    }

    public void putByte(int id, int value) {
        putNumber(id, value, WireType.U8);
    }

    public void putNumber(int id, int value) {
        putNumber(id, value, WireType.U32);
    }

    public void putLong(int id, long value) {
        putNumber(id, value, WireType.U32);
    }

    public void addInt(int id, int value) {
        putNumber(id, value, WireType.U32);
    }

    public void addNumber(int id, int value) {
        putNumber(id, value, WireType.U32);
    }

    public void addValue(int id, long value) {
        putNumber(id, value, WireType.U32);
    }

    public void j(int id, int value) {
        putNumber(id, value, WireType.U32);
    }

    public void k(int id, int value) {
        putNumber(id, value, WireType.U8);
    }

    private void putNumber(int id, long value, WireType fallback) {
        FieldSpec spec = spec(id);
        WireType type = spec != null ? spec.type : fallback;
        put(id, type, encode(type, value));
    }

    // ---- groups

    /** Writes a parameter group: fill receives a builder for the group's own parameters. */
    public void putGroup(int id, UnaryFunction fill) {
        FieldSpec spec = spec(id);
        BodyBuilder group = new BodyBuilder(null, null, spec != null ? spec.children : java.util.Collections.emptyList(),
                strict && spec != null);
        fill.invoke(group);
        put(id, WireType.GROUP, group.body.toByteArray());
    }

    public void putFunction(int id, UnaryFunction fill) {
        putGroup(id, fill);
    }

    public void set(int id, UnaryFunction fill) {
        putGroup(id, fill);
    }

    public void f(int id, UnaryFunction fill) {
        putGroup(id, fill);
    }

    // ---- encoding

    public FieldSpec spec(int id) {
        for (FieldSpec field : fields) {
            if (field.id == id) return field;
        }
        return null;
    }

    private void put(int id, WireType type, byte[] payload) {
        if (id < 0 || id >= 0x10000) {
            throw new IllegalArgumentException("CSM parameter id must fit in u16");
        }
        FieldSpec spec = spec(id);
        if (strict && spec == null) {
            throw new IllegalArgumentException("Parameter " + id + " is not part of message 0x" + Integer.toString(messageId, 16));
        }
        if (spec != null && spec.type != type && !(isInteger(spec.type) && isInteger(type))) {
            throw new IllegalArgumentException("Parameter " + id + " is " + spec.type + ", not " + type);
        }
        if (payload.length > 0xFFFB) {
            throw new IllegalArgumentException("CSM parameter payload exceeds 65531 bytes");
        }
        int length = payload.length + 4;
        body.write(length >>> 8);
        body.write(length);
        body.write(id >>> 8);
        body.write(id);
        body.write(payload, 0, payload.length);
    }

    private static boolean isInteger(WireType type) {
        return type == WireType.U8 || type == WireType.I8 || type == WireType.U16 || type == WireType.I16
                || type == WireType.U32 || type == WireType.I32 || type == WireType.U64;
    }

    /** Big-endian bytes of value in the width of type; a value outside the type's range is refused. */
    public static byte[] encode(WireType type, long value) {
        int width;
        long min;
        long max;
        switch (type) {
            case U8: width = 1; min = 0; max = 0xFF; break;
            case I8: width = 1; min = Byte.MIN_VALUE; max = Byte.MAX_VALUE; break;
            case U16: width = 2; min = 0; max = 0xFFFF; break;
            case I16: width = 2; min = Short.MIN_VALUE; max = Short.MAX_VALUE; break;
            case U32: width = 4; min = 0; max = 0xFFFFFFFFL; break;
            case I32: width = 4; min = Integer.MIN_VALUE; max = Integer.MAX_VALUE; break;
            case U64: width = 8; min = 0; max = Long.MAX_VALUE; break;
            default: throw new IllegalArgumentException(type + " is not an integer type");
        }
        if (value < min || value > max) {
            throw new IllegalArgumentException(type + " value must be in " + min + ".." + max + ", got " + value);
        }
        byte[] out = new byte[width];
        for (int i = 0; i < width; i++) {
            out[i] = (byte) (value >>> (8 * (width - 1 - i)));
        }
        return out;
    }
}
