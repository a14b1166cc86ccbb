/*
 * Converts a value between representations according to the kind given at construction, with one
 * branch per kind. The vector branches pack two 32-bit values into one long, with x in the high
 * half and y in the low half, and unpack them the same way. The database branches run a statement
 * on the given handle and close the resulting cursor in a finally block. Kinds 1 to 5 ignore their
 * input and return c53.a.
 */
package unnamed;

import java.util.List;

public final class TypeConverter implements UnaryFunction {
    /** Selects which conversion {@link #convert} performs. */
    public final int kind;

    public TypeConverter(int i) {
        this.kind = i;
    }

    @Override // unnamed.Mapper
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Expects index 1 to hold a Boolean that chooses vertical when true, and index 0
                // to hold a Float; other element types throw ClassCastException.
                List list = (List) obj;
                SwipeConfig swipeConfig = SwipeConfig.defaultConfig;
                Object obj2 = list.get(1);
                gt1 orientation = ((Boolean) obj2).booleanValue() ? gt1.Vertical : gt1.Horizontal;
                Object obj3 = list.get(0);
                return new SwipeConfig(orientation, ((Float) obj3).floatValue());
            case 1:
                return c53.a;
            case 2:
                return c53.a;
            case 3:
                return c53.a;
            case 4:
                return c53.a;
            case 5:
                return c53.a;
            case 6:
                pb2 cursor2 = (pb2) obj;
                return Boolean.valueOf(cursor2.G());
            case 7:
                pb2 cursor22 = (pb2) obj;
                LongList longList = new LongList();
                while (cursor22.G()) {
                    // Each row's first column is narrowed to int, so values outside int range keep
                    // only their low 32 bits.
                    longList.add((int) cursor22.getLong(0));
                }
                return Collections2.build(longList);
            case 8:
                return new Scalar(((Float) obj).floatValue());
            case 9:
                return new Scalar(((Integer) obj).intValue());
            case 10:
                return Integer.valueOf((int) ((Scalar) obj).value);
            case 11:
                return new Scalar(((FloatValue) obj).value);
            case 12:
                return new FloatValue(((Scalar) obj).value);
            case 13:
                long j = ((PackedVec2) obj).packed;
                // Example: packed 0x3F80000040000000 splits into high bits 0x3F800000 and low bits
                // 0x40000000, giving x 1.0 and y 2.0.
                return new Vec2(Float.intBitsToFloat((int) (j >> 32)), Float.intBitsToFloat((int) (j & 4294967295L)));
            case 14:
                Vec2 vec2 = (Vec2) obj;
                // The mask stops y's bits from sign-extending into the high half, where x's raw
                // float bits are shifted.
                return new PackedVec2((Float.floatToRawIntBits(vec2.y) & 4294967295L) | ((long) Float.floatToRawIntBits(vec2.x) << 32));
            case 15:
                long j2 = ((PackedVec2Alt) obj).packed;
                return new Vec2(Float.intBitsToFloat((int) (j2 >> 32)), Float.intBitsToFloat((int) (j2 & 4294967295L)));
            case 16:
                Vec2 vec22 = (Vec2) obj;
                return new PackedVec2Alt((Float.floatToRawIntBits(vec22.y) & 4294967295L) | ((long) Float.floatToRawIntBits(vec22.x) << 32));
            case 17:
                long j3 = ((PackedVec2Alt2) obj).packed;
                return new Vec2(Float.intBitsToFloat((int) (j3 >> 32)), Float.intBitsToFloat((int) (j3 & 4294967295L)));
            case 18:
                Vec2 vec23 = (Vec2) obj;
                return new PackedVec2Alt2((Float.floatToRawIntBits(vec23.y) & 4294967295L) | ((long) Float.floatToRawIntBits(vec23.x) << 32));
            case 19:
                long j4 = ((PackedRect) obj).packed;
                // Both halves are read as ints, so a low half of 0xFFFFFFFF comes back as y = -1.
                return new Vec2((int) (j4 >> 32), (int) (j4 & 4294967295L));
            case 20:
                Vec2 vec24 = (Vec2) obj;
                // Coordinates are rounded to the nearest int; for example, x 2.6 and y -1.2 round
                // to 3 and -1 and pack as 0x00000003FFFFFFFF.
                return new PackedRect((Math.round(vec24.y) & 4294967295L) | ((long) Math.round(vec24.x) << 32));
            case 21:
                long j5 = ((PackedPoint) obj).packed;
                return new Vec2((int) (j5 >> 32), (int) (j5 & 4294967295L));
            case 22:
                Vec2 vec25 = (Vec2) obj;
                int round = Math.round(vec25.x);
                // Unlike kind 20, negative rounded coordinates are clamped to 0 here, so x -3.4
                // packs as 0.
                if (round < 0) {
                    round = 0;
                }
                int round2 = Math.round(vec25.y);
                return new PackedPoint(((round2 >= 0 ? round2 : 0) & 4294967295L) | ((long) round << 32));
            case 23:
                Rect4 rect4 = (Rect4) obj;
                return new Rect4Float(rect4.left, rect4.top, rect4.right, rect4.bottom);
            case 24:
                Rect4Float rect4Float = (Rect4Float) obj;
                return new Rect4(rect4Float.left, rect4Float.top, rect4Float.right, rect4Float.bottom);
            case 25:
                return Float.valueOf(((Scalar) obj).value);
            case 26:
                return (Owner2) obj;
            case 27:
                return ((androidx.work.Worker) obj).getClass().getSimpleName();
            case 28:
                nb2 database = (nb2) obj;
                pb2 l = database.M("DELETE FROM WorkProgress");
                try {
                    // The cursor is closed in finally even if this call throws, and the shared
                    // Unit value is returned.
                    l.G();
                    return c53.a;
                } finally {
                    l.close();
                }
            default:
                nb2 database2 = (nb2) obj;
                pb2 l2 = database2.M("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
                try {
                    int i = 0;
                    // If G reports false the count stays 0; otherwise column 0 is narrowed to int.
                    if (l2.G()) {
                        i = (int) l2.getLong(0);
                    }
                    return Integer.valueOf(i);
                } finally {
                    l2.close();
                }
        }
    }
}
