package unnamed;

import com.evvelin.xcertplay.airplay.vehiclestate.Opack$DecodeException;
import com.evvelin.xcertplay.airplay.vehiclestate.OpackUuid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Reads one OPACK value into plain objects, the reverse of AirPlayMessages.writeOpackObject:
 * Boolean, null, OpackUuid, Long, Double, String, byte[], ArrayList and LinkedHashMap. Numbers,
 * strings, data and ids are kept in read order for the back-reference tags. position is the read
 * offset; malformed input throws Opack$DecodeException.
 */
public final class OpackDecoder {
    public final byte[] data;
    public final ArrayList values = new ArrayList();
    public int position;

    public OpackDecoder(byte[] data) {
        this.data = data;
    }

    public Object readValue() {
        int tag = readBytes(1)[0] & 0xFF;
        Object value;
        if (tag == 1 || tag == 2) {
            return tag == 1;
        } else if (tag == 4) {
            return null;
        } else if (tag == 5) {
            value = new OpackUuid(readBytes(16));
        } else if (tag == 6 || tag == 54) {
            value = Double.longBitsToDouble(readLittleEndian(8));
        } else if (tag == 53) {
            value = (double) Float.intBitsToFloat((int) readLittleEndian(4));
        } else if (tag >= 8 && tag < 48) {
            return (long) (tag - 8);
        } else if (tag >= 48 && tag < 52) {
            // 1, 2, 4 or 8 little-endian bytes, sign-extended.
            int width = 1 << (tag - 48);
            int shift = 64 - width * 8;
            value = (readLittleEndian(width) << shift) >> shift;
        } else if (tag >= 64 && tag < 101) {
            value = new String(readBytes(readLength(tag - 64)), StandardCharsets.UTF_8);
        } else if (tag >= 112 && tag < 149) {
            value = readBytes(readLength(tag - 112));
        } else if (tag >= 160 && tag < 197) {
            long index = tag < 193 ? tag - 160 : readLittleEndian(tag - 192);
            if (index >= values.size()) {
                throw new Opack$DecodeException("reference " + index + " to no value");
            }
            return values.get((int) index);
        } else if (tag >= 208 && tag < 224) {
            ArrayList list = new ArrayList();
            int count = tag - 208;
            while (count == 15 ? !atTerminator() : list.size() < count) {
                list.add(readValue());
            }
            return list;
        } else if (tag >= 224 && tag < 240) {
            LinkedHashMap map = new LinkedHashMap();
            int count = tag - 224;
            for (int read = 0; count == 15 ? !atTerminator() : read < count; read++) {
                Object key = readValue();
                map.put(key, readValue());
            }
            return map;
        } else {
            throw new Opack$DecodeException("unknown tag " + tag + " at " + (position - 1));
        }
        values.add(value);
        return value;
    }

    /** Count 15 marks a list or dictionary that runs to a 0x03 byte, which is consumed. */
    public boolean atTerminator() {
        if (position < data.length && data[position] == 3) {
            position++;
            return true;
        }
        return false;
    }

    /** Up to 32 the offset is the length; above, offset - 32 little-endian length bytes follow. */
    public int readLength(int offset) {
        if (offset <= 32) {
            return offset;
        }
        long length = readLittleEndian(offset - 32);
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new Opack$DecodeException("bad length " + length);
        }
        return (int) length;
    }

    public long readLittleEndian(int count) {
        byte[] bytes = readBytes(count);
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public byte[] readBytes(int count) {
        if (count < 0 || count > data.length - position) {
            throw new Opack$DecodeException("value runs past the end at " + position);
        }
        position += count;
        return Arrays.copyOfRange(data, position - count, position);
    }
}
