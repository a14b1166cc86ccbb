package unnamed;

/**
 * MPEG transport stream helpers.
 */
public final class yd1 {
    /**
     * The programme clock reference of the 188-byte packet at start when it belongs to pcrPid and
     * carries one, else -9223372036854775807 (unset). The buffer's position moves past what was
     * read.
     */
    public static long r(pv1 buffer, int start, int pcrPid) {
        byte[] data = buffer.a;
        if (buffer.c - start < 5) {
            return TimeValues.UNSET;
        }
        int header = ((data[start] & 255) << 24) | ((data[start + 1] & 255) << 16) | ((data[start + 2] & 255) << 8)
                | (data[start + 3] & 255);
        buffer.b = start + 4;
        // A transport error, another pid or no adaptation field: no clock reference here.
        if ((header & 0x800000) != 0 || ((header & 0x1FFF00) >> 8) != pcrPid || (header & 0x20) == 0) {
            return TimeValues.UNSET;
        }
        int adaptationLength = data[start + 4] & 255;
        buffer.b = start + 5;
        if (adaptationLength < 7 || buffer.c - buffer.b < 7 || (data[start + 5] & 0x10) == 0) {
            return TimeValues.UNSET;
        }
        int p = start + 6;
        buffer.b = p + 6;
        return ((long) (data[p] & 255) << 25) | ((long) (data[p + 1] & 255) << 17) | ((long) (data[p + 2] & 255) << 9)
                | ((long) (data[p + 3] & 255) << 1) | ((long) (data[p + 4] & 255) >> 7);
    }
}
