package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * The centre of a packed int size as a packed offset, and blocks run on the work database.
 */
public final class zc3 {
    public static long s(long size) {
        float x = (int) (size >> 32) / 2.0F;
        float y = (int) size / 2.0F;
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    public static Object T(WorkDatabase database, boolean readOnly, boolean inTransaction, UnaryFunction block) {
        return DatabaseCalls.perform(database, readOnly, inTransaction, block);
    }
}
