/*
 * One class whose three fields (data, sink, position) take different roles depending on which
 * constructor built the instance, and each method assumes the matching constructor was used. As a
 * video stream sink, it checks a gate and then forwards codec events, config bytes and chunks into
 * a MediaPipeline under the pipeline's lock. As a byte reader, it decodes tagged values from a
 * byte array with a read cursor and a back-reference list. Other methods manage packed three-long
 * node records, key/value pair arrays, a SparseArray cursor, a transport-packet timestamp search
 * and the building of a precomputed point table.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import com.evvelin.xcertplay.airplay.ByteStreamListener;
import com.evvelin.xcertplay.airplay.VideoCodec;
import com.evvelin.xcertplay.airplay.ultra.ArrayValue;
import com.evvelin.xcertplay.airplay.ultra.BoolValue;
import com.evvelin.xcertplay.airplay.ultra.DataValue;
import com.evvelin.xcertplay.airplay.ultra.DictValue;
import com.evvelin.xcertplay.airplay.ultra.IntValue;
import com.evvelin.xcertplay.airplay.ultra.NullValue;
import com.evvelin.xcertplay.airplay.ultra.RealValue;
import com.evvelin.xcertplay.airplay.ultra.StringValue;
import com.evvelin.xcertplay.airplay.ultra.UuidValue;
import com.evvelin.xcertplay.airplay.ultra.OpackValue;
import com.evvelin.xcertplay.media.VideoDecoder;
import com.evvelin.xcertplay.media.MediaPipeline;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AirPlayDataHandler implements oj, f22, ByteStreamListener {
    /**
     * Role depends on the constructor: the gate, a byte array's back-reference list, a pair array,
     * a packed node array, a SparseArray or a timestamp converter.
     */
    public Object data;
    public Object sink;
    /**
     * Read cursor, entry count, stream number or device type, depending on the constructor.
     */
    public int position;

    public AirPlayDataHandler() {
    }

    /**
     * Kind 12 binds to the car hardware manager through reflection; every other kind leaves
     * position 0, a four-slot ok0 array and a null sink.
     */
    public AirPlayDataHandler(int i, byte b) {
        try {
            switch (i) {
                case 12:
                    try {
                        // prepareMainLooper throws when a main looper already exists; that failure
                        // is ignored so setup continues.
                        Looper.prepareMainLooper();
                    } catch (Throwable unused) {
                    }
                    Object[] objArr = new Object[1];
                    Class<?> cls = Class.forName("android.app.ActivityThread");
                    // ActivityThread is not in the public SDK, so systemMain and getSystemContext
                    // are reached by reflection.
                    Object invoke = cls.getMethod("systemMain", (Class[]) null).invoke(null, (Object[]) null);
                    Object invoke2 = cls.getMethod("getSystemContext", (Class[]) null).invoke(invoke, (Object[]) null);
                    invoke2.getClass();
                    // The package context for the shell package is the argument given to both
                    // getInstance calls below.
                    objArr[0] = ((Context) invoke2).createPackageContext("com.android.shell", 0);
                    Class<?> managerClass = Class.forName("android.hardware.bydauto.BYDAutoDeviceManager");
                    Object invoke3 = managerClass.getMethod("getInstance", Context.class).invoke(null, objArr);
                    if (invoke3 != null) {
                        this.data = invoke3;
                        // Scans the manager's public methods for setIntArray(int, int[], int[])
                        // and keeps the first match in sink; if none matches, the scan ends in the
                        // noSuchElement branch.
                        Method[] methods = managerClass.getMethods();
                        int length = methods.length;
                        int i3 = 0;
                        while (true) {
                            if (i3 >= length) {
                                Logger.noSuchElement("Array contains no element matching the predicate.");
                                throw null;
                            }
                            Method method = methods[i3];
                            if (q31.i(method.getName(), "setIntArray") && Arrays.equals(method.getParameterTypes(), new Class[]{Integer.TYPE, int[].class, int[].class})) {
                                method.getClass();
                                this.sink = method;
                                Class<?> audioClass = Class.forName("android.hardware.bydauto.audio.BYDAutoAudioDevice");
                                Object invoke4 = audioClass.getMethod("getInstance", Context.class).invoke(null, objArr[0]);
                                if (invoke4 != null) {
                                    Object invoke5 = audioClass.getMethod("getDevicetype", (Class[]) null).invoke(invoke4, (Object[]) null);
                                    invoke5.getClass();
                                    // position holds the audio device type that getDevicetype
                                    // reports.
                                    this.position = ((Number) invoke5).intValue();
                                    return;
                                }
                                Logger.illegalState("Required value was null.");
                                throw null;
                            }
                            i3++;
                        }
                    } else {
                        Logger.illegalState("Required value was null.");
                        throw null;
                    }
                default:
                    this.position = 0;
                    this.data = new ok0[4];
                    this.sink = null;
                    return;
            }
        } catch (Throwable th) {
            // Any failure, including reflection exceptions, is rethrown unchanged, without being
            // wrapped.
            throw rethrow(th);
        }
    }

    /**
     * Reader setup: sink holds the input bytes, data holds the back-reference list that readValue
     * fills, and position is the cursor, starting at 0.
     */
    public AirPlayDataHandler(byte[] bytes) {
        bytes.getClass();
        this.sink = bytes;
        this.data = new ArrayList<>();
    }

    /**
     * Kind 13 keeps i in position with an empty ArrayQueue; any other kind allocates 2*i slots for
     * i key/value pairs and starts the entry count at 0.
     */
    public AirPlayDataHandler(int i, int i2) {
        switch (i2) {
            case 13:
                this.position = i;
                this.data = new ArrayQueue();
                return;
            default:
                this.data = new Object[i * 2];
                this.position = 0;
                return;
        }
    }

    public AirPlayDataHandler(dq0 dq0Var, int i, String str) {
        this.data = dq0Var;
        this.position = i;
        this.sink = str;
    }

    /**
     * A video stream's sink: while the gate (MultiActionTask kind 20, the stream's reader is still the registered one)
     * holds, configs and frames go to the pipeline's decoders for the stream.
     */
    public AirPlayDataHandler(MultiActionTask gate, MediaPipeline pipeline, int stream) {
        this.data = gate;
        this.sink = pipeline;
        this.position = stream;
    }

    /**
     * Stream 110 also sets framesReceived. onStreamData runs outside the lock; sink writes run
     * inside it and are skipped once the pipeline is closed. The primary sink is skipped for
     * bypassed streams, and each extra sink receives the same bytes with zero timestamps.
     */
    @Override
    public final void onBytes(byte[] bArr) {
        if (!((Boolean) ((MultiActionTask) this.data).invoke()).booleanValue()) {
            return;
        }
        MediaPipeline mediaPipeline = (MediaPipeline) this.sink;
        int i = this.position;
        if (i == 110) {
            mediaPipeline.framesReceived = true;
        }
        mediaPipeline.onStreamData(i, bArr);
        synchronized (mediaPipeline.lock) {
            if (mediaPipeline.closed) {
                return;
            }
            if (!mediaPipeline.bypassedStreams.contains(i)) {
                mediaPipeline.primarySink(i).write(bArr, 0L, 0L);
            }
            Iterator it = mediaPipeline.extraSinks(i).iterator();
            while (it.hasNext()) {
                ((VideoDecoder) it.next()).write(bArr, 0L, 0L);
            }
        }
    }

    /**
     * Builds or reuses a b93 table sized from position, clamped to 2..16; with width w it needs
     * 2^(w-2) entries, so position 5 gives w=5 and 8 entries, and position 40 is clamped to 16 and
     * needs 16384. A reused or replaced table has its positive countdown a reduced by one.
     */
    @Override
    public g22 c(g22 g22Var) {
        b93 b93Var = g22Var instanceof b93 ? (b93) g22Var : null;
        e52 zScale = null;
        int width = Math.max(2, Math.min(16, this.position));
        int required = 1 << (width - 2);
        // Reuse the existing table when it is already wide and long enough
        if (b93Var != null && b93Var.f >= Math.max(b93Var.b, width)) {
            yf0[] points = b93Var.c;
            if (points != null && points.length >= required) {
                yf0[] negatedPoints = b93Var.d;
                if (negatedPoints != null && negatedPoints.length >= required) {
                    int countdown = b93Var.a;
                    if (countdown > 0) {
                        b93Var.a = countdown - 1;
                    }
                    return b93Var;
                }
            }
        }
        // The new holder inherits the old countdown, the b width and both arrays, so only the
        // missing entries are computed.
        b93 b93Var2 = new b93();
        yf0[] points = null;
        yf0[] negatedPoints = null;
        yf0 twice = null;
        if (b93Var != null) {
            int countdown = b93Var.a;
            if (countdown > 0) {
                countdown--;
                b93Var.a = countdown;
            }
            b93Var2.a = countdown;
            b93Var2.b = b93Var.b;
            points = b93Var.c;
            negatedPoints = b93Var.d;
            twice = b93Var.e;
        }
        // The table is sized by the larger of the old b and the new width, still capped at 16.
        int min = Math.min(16, Math.max(b93Var2.b, width));
        int count = 1 << (min - 2);
        int length;
        if (points == null) {
            points = new yf0[0];
            length = 0;
        } else {
            length = points.length;
        }
        // Existing entries are copied and only indices from the old length up to count are filled.
        if (length < count) {
            yf0[] grown = new yf0[count];
            System.arraycopy(points, 0, grown, 0, points.length);
            if (count == 1) {
                grown[0] = ((yf0) this.data).m();
            } else {
                int next;
                if (length == 0) {
                    // For an empty table, entry 0 is data itself, and each later entry is the
                    // previous one combined with step through a().
                    grown[0] = (yf0) this.data;
                    next = 1;
                } else {
                    next = length;
                }
                if (count == 2) {
                    grown[1] = ((yf0) this.data).t();
                } else {
                    yf0 last = grown[next - 1];
                    yf0 step = twice;
                    if (twice == null) {
                        twice = grown[0].v();
                        step = twice;
                        // The step is replaced, and the last entry is scaled by zScale squared and
                        // cubed, only when the doubled value fails j(), sink's a.a() is 1, sink's
                        // l() is at least 64 and sink's mode f is 2, 3 or 4. Otherwise zScale
                        // stays null.
                        if (!twice.j() && ((rf0) this.sink).a.a() == 1 && ((rf0) this.sink).l() >= 64) {
                            int mode = ((rf0) this.sink).f;
                            if (mode == 2 || mode == 3 || mode == 4) {
                                zScale = twice.h();
                                step = ((rf0) this.sink).e(twice.b, twice.g());
                                e52 squared = zScale.G0();
                                e52 cubed = squared.g0(zScale);
                                last = last.q(squared).r(cubed);
                                if (length == 0) {
                                    grown[0] = last;
                                }
                            }
                        }
                    }
                    for (; next < count; next++) {
                        last = last.a(step);
                        grown[next] = last;
                    }
                }
                ((rf0) this.sink).p(grown, length, count - length, zScale);
            }
            points = grown;
        }
        int filled = 0;
        // The second array holds l() of each entry of the first; entries already present are kept,
        // and only the new tail is computed.
        if (negatedPoints == null) {
            negatedPoints = new yf0[count];
        } else {
            filled = negatedPoints.length;
            if (filled < count) {
                yf0[] grown = new yf0[count];
                System.arraycopy(negatedPoints, 0, grown, 0, negatedPoints.length);
                negatedPoints = grown;
            }
        }
        for (; filled < count; filled++) {
            negatedPoints[filled] = points[filled].l();
        }
        b93Var2.c = points;
        b93Var2.d = negatedPoints;
        b93Var2.e = twice;
        b93Var2.f = min;
        return b93Var2;
    }

    /**
     * Records the codec for this stream while the gate holds; onFrame later reads it when
     * configuring the decoders.
     */
    @Override
    public final void onEvent(VideoCodec videoCodec) {
        videoCodec.getClass();
        if (((Boolean) ((MultiActionTask) this.data).invoke()).booleanValue()) {
            MediaPipeline mediaPipeline = (MediaPipeline) this.sink;
            int i = this.position;
            synchronized (mediaPipeline.lock) {
                if (!mediaPipeline.closed) {
                    mediaPipeline.streamCodecs.put(i, videoCodec);
                }
            }
        }
    }

    /**
     * Same path as onBytes, except that the primary sink receives the timestamps j and j2, while
     * the extra sinks still get zeros.
     */
    @Override
    public final void onChunk(byte[] bArr, long j, long j2) {
        if (!((Boolean) ((MultiActionTask) this.data).invoke()).booleanValue()) {
            return;
        }
        MediaPipeline mediaPipeline = (MediaPipeline) this.sink;
        int i = this.position;
        if (i == 110) {
            mediaPipeline.framesReceived = true;
        }
        mediaPipeline.onStreamData(i, bArr);
        synchronized (mediaPipeline.lock) {
            if (mediaPipeline.closed) {
                return;
            }
            if (!mediaPipeline.bypassedStreams.contains(i)) {
                mediaPipeline.primarySink(i).write(bArr, j, j2);
            }
            Iterator it = mediaPipeline.extraSinks(i).iterator();
            while (it.hasNext()) {
                ((VideoDecoder) it.next()).write(bArr, 0L, 0L);
            }
        }
    }

    /**
     * Treats the bytes as codec config. The stream's codec defaults to H264 when onEvent has
     * recorded none. The pair is stored in codecConfigs before the decoders are configured.
     */
    @Override
    public final void onFrame(byte[] bArr) {
        if (!((Boolean) ((MultiActionTask) this.data).invoke()).booleanValue()) {
            return;
        }
        MediaPipeline mediaPipeline = (MediaPipeline) this.sink;
        int i = this.position;
        VideoCodec videoCodec;
        synchronized (mediaPipeline.lock) {
            if (mediaPipeline.closed) {
                return;
            }
            videoCodec = (VideoCodec) mediaPipeline.streamCodecs.get(i);
            if (videoCodec == null) {
                videoCodec = VideoCodec.H264;
            }
            mediaPipeline.codecConfigs.put(i, new Pair3(videoCodec, bArr));
            if (!mediaPipeline.bypassedStreams.contains(i)) {
                mediaPipeline.primarySink(i).configure(videoCodec, bArr);
            }
            Iterator it = mediaPipeline.extraSinks(i).iterator();
            while (it.hasNext()) {
                ((VideoDecoder) it.next()).configure(videoCodec, bArr);
            }
        }
        // Logging happens after the lock is released, and any exception it throws is swallowed so
        // a logger cannot disturb config handling.
        UnaryFunction mapper = (UnaryFunction) mediaPipeline.streamLoggers.get(i);
        if (mapper == null) {
            return;
        }
        try {
            int i2 = mediaPipeline.width;
            int i3 = mediaPipeline.height;
            int length = bArr.length;
            mapper.log("video codec config received codec=" + videoCodec + " size=" + i2 + "x" + i3 + " configBytes=" + length);
        } catch (Throwable unused) {
        }
    }

    /**
     * With z set, a non-null d01 sink is thrown both before and after the build; the second check
     * catches a sink present once ArrayBackedMap.create, which receives this handler, has
     * finished.
     */
    public final ArrayBackedMap create(boolean z) {
        if (z) {
            d01 d01Var = (d01) this.sink;
            if (d01Var != null) {
                throw d01Var.a();
            }
        }
        ArrayBackedMap b = ArrayBackedMap.create(this.position, (Object[]) this.data, this);
        if (z) {
            d01 d01Var2 = (d01) this.sink;
            if (d01Var2 != null) {
                throw d01Var2.a();
            }
        }
        return b;
    }

    /**
     * Reads at most 112800 bytes (600 packets of 188) from the input's position and searches for
     * the packet nearest the target time j.
     */
    @Override
    public final nj h(lk0 input, long j) {
        long position = input.getPosition();
        int min = (int) Math.min(112800L, input.c() - position);
        pv1 c = (pv1) this.sink;
        c.J(min);
        input.p(c.a, 0, min);
        int i = c.c;
        long j2 = -1;
        long j3 = -1;
        long j4 = TimeValues.UNSET;
        // Scan 188-byte transport packets (sync byte 0x47) for timestamps around the target
        while (c.a() >= 188) {
            byte[] bArr = c.a;
            int i2 = c.b;
            int i3 = i2;
            // Resynchronises on the sync byte 0x47 (71); a packet that would run past the buffer
            // limit ends the scan.
            while (i3 < i && bArr[i3] != 71) {
                i3++;
            }
            int i4 = i3 + 188;
            if (i4 > i) {
                break;
            }
            // Extracts the packet's timestamp, using position, and converts it through data;
            // packets without one are stepped over.
            long r = yd1.r(c, i3, this.position);
            if (r != TimeValues.UNSET) {
                long b = ((n03) this.data).b(r);
                // For a first timestamp already past j, the result carries that time and the
                // window start; otherwise it points to the last packet before j.
                if (b > j) {
                    return j4 == TimeValues.UNSET ? new nj(-1, b, position) : new nj(0, TimeValues.UNSET, j3 + position);
                }
                // A timestamp within 100000 below j is close enough: with j=500000, b=450000 gives
                // 550000 > 500000, so this packet's offset is returned.
                if (100000 + b > j) {
                    return new nj(0, TimeValues.UNSET, i3 + position);
                }
                j4 = b;
                j3 = i3;
            }
            c.M(i4);
            j2 = i4;
        }
        // With no hit, the result is the last timestamp seen and the end of the last whole packet,
        // or nj.d when none was seen.
        return j4 != TimeValues.UNSET ? new nj(-2, j4, j2 + position) : nj.d;
    }

    /**
     * Moves the cursor from its previous place to the entry with the largest key at or below i;
     * keys 0, 10, 20 with i=15 give index 1. When i is below every key, the result is the first
     * entry. Nearby lookups scan only a few steps.
     */
    public final Object findValueAt(int i) {
        SparseArray sparseArray = (SparseArray) this.data;
        int i2 = this.position;
        if (i2 == -1) {
            this.position = 0;
        }
        while (true) {
            int i3 = this.position;
            if (i3 > 0 && i < sparseArray.keyAt(i3)) {
                this.position--;
            } else {
                break;
            }
        }
        while (this.position < sparseArray.size() - 1 && i >= sparseArray.keyAt(this.position + 1)) {
            this.position++;
        }
        return sparseArray.valueAt(this.position);
    }

    /**
     * Appends a three-long record and returns its start slot. The first long holds val and
     * childIndex, the second annotatedKeysCount and scopesCount. The third holds the compact,
     * formatType and endInner flags in bits 63..61, a marker in bit 60, the subtree span in bits
     * 50..59 (starting at 0), line as the parent id in bits 25..49 and index in bits 0..24.
     */
    public final int addChildNode(int index, int val, int childIndex, int annotatedKeysCount, int scopesCount, int line, int column, boolean endInner, boolean formatType, boolean compact) {
        int i2 = index & 33554431;
        long[] jArr = (long[]) this.data;
        int modCountIn = this.position;
        int i3 = modCountIn + 3;
        this.position = i3;
        // sink grows to the same length as data because adjustOffsets uses it as a work stack of
        // at most that many records.
        if (jArr.length <= i3) {
            int length = Math.max(jArr.length * 2, i3);
            this.data = Arrays.copyOf(jArr, length);
            this.sink = Arrays.copyOf((long[]) this.sink, length);
        }
        long[] jArr2 = (long[]) this.data;
        jArr2[modCountIn] = ((long) val << 32) | (childIndex & 4294967295L);
        jArr2[modCountIn + 1] = ((long) annotatedKeysCount << 32) | (scopesCount & 4294967295L);
        long flags = ((compact ? 1L : 0L) << 63) | ((formatType ? 1L : 0L) << 62) | ((endInner ? 1L : 0L) << 61) | 0x1000000000000000L
                | ((long) Math.min(0, 1023) << 50);
        int parentId = line & 33554431;
        jArr2[modCountIn + 2] = flags | ((long) parentId << 25) | (index & 33554431);
        // A line of -1 marks a record without a parent, so no parent is updated.
        if (line == -1) {
            return modCountIn;
        }
        if (column == -4) {
            Logger.illegalState("Inserted child " + i2 + " without valid parent index");
        }
        // column is the parent's start slot; its third long must carry the parent id in its low 25
        // bits.
        int parentInfoIndex = column + 2;
        long j2 = jArr2[parentInfoIndex];
        if (((int) j2 & 33554431) != parentId) {
            Logger.illegalState("Inserted child " + i2 + " without valid parent index or parent " + parentId + " not found");
        }
        // Span counted in records: a parent at slot 3 and a child at slot 12 give 3.
        int distance = (modCountIn - column) / 3;
        // Record in the parent how far its subtree now extends (capped at 1023 entries)
        jArr2[parentInfoIndex] = (j2 & 0xf003ffffffffffffL) | ((long) Math.min(distance, 1023) << 50);
        return modCountIn;
    }

    /**
     * Tags up to 32 past the base give the length directly. Larger ones give the byte count of a
     * following little-endian length: tag 97 with base 64 is 33, so the length is one byte. The
     * length must lie in 0..2^31-1.
     */
    public final int readVarLength(int i, int i2) {
        int i3 = i - i2;
        if (i3 <= 32) {
            return i3;
        }
        long readLittleEndianLong = readLittleEndianLong(i3 - 32);
        if (0 <= readLittleEndianLong && readLittleEndianLong < 2147483648L) {
            return (int) readLittleEndianLong;
        }
        Logger.fail("Failed requirement.");
        return 0;
    }

    /**
     * Grows the array as tz0.e decides when pair n would not fit; the key goes at 2n and the value
     * at 2n+1, and both are checked before being stored.
     */
    public final void addEntry(Object obj, Object value) {
        int i = this.position + 1;
        Object[] objArr = (Object[]) this.data;
        if (i * 2 > objArr.length) {
            this.data = Arrays.copyOf(objArr, tz0.e(objArr.length, i * 2));
        }
        CommonUtils.checkEntryNotNull(obj, value);
        Object[] objArr2 = (Object[]) this.data;
        int i2 = this.position;
        objArr2[i2 * 2] = obj;
        objArr2[(i2 * 2) + 1] = value;
        this.position = i2 + 1;
    }

    /**
     * Presizes once for the whole set, so the addEntry calls after it do not regrow the array.
     */
    public final void putAll(Set set) {
        if (set instanceof Collection) {
            int size = set.size() + this.position;
            Object[] objArr = (Object[]) this.data;
            if (size * 2 > objArr.length) {
                this.data = Arrays.copyOf(objArr, tz0.e(objArr.length, size * 2));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) set) {
            addEntry(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Fails for a negative count or for one past the end; otherwise it copies the bytes and
     * advances the cursor.
     */
    public final byte[] readBytes(int i) {
        if (i >= 0) {
            int i2 = this.position;
            byte[] bArr = (byte[]) this.sink;
            if (i2 + i <= bArr.length) {
                byte[] bArrN0 = Collections2.copyOfRange(bArr, i2, i2 + i);
                this.position += i;
                return bArrN0;
            }
        }
        Logger.fail("Failed requirement.");
        return null;
    }

    /**
     * Reverses the bytes and folds them in, with the first byte as the least significant: bytes 01
     * 02 give 0x0201 = 513. Eight bytes can yield a negative value.
     */
    public final long readLittleEndianLong(int i) {
        byte[] bArrReadBytes = readBytes(i);
        Iterable byteReverseOrder;
        if (bArrReadBytes.length == 0) {
            byteReverseOrder = EmptyIterable.INSTANCE;
        } else {
            ArrayList list = new ArrayList<>(bArrReadBytes.length);
            for (byte b : bArrReadBytes) {
                list.add(Byte.valueOf(b));
            }
            Collections.reverse(list);
            byteReverseOrder = list;
        }
        Iterator it = byteReverseOrder.iterator();
        long longValue = 0;
        while (it.hasNext()) {
            longValue = (longValue << 8) | (((Number) it.next()).byteValue() & 255);
        }
        return longValue;
    }

    /**
     * Does nothing unless the record's span bits 50..59 are nonzero. It walks the subtree with
     * sink as an explicit stack: each entry holds a parent id, a start slot in bits 25..49 and a
     * span, where 1023 means scanning to the end of data.
     */
    public final void adjustOffsets(int index, int column, int line, long nodeInfoPacked) {
        if (((int) (nodeInfoPacked >> 50) & 1023) > 0) {
            long[] data = (long[]) this.data;
            long[] workStack = (long[]) this.sink;
            int nodeInfoArraySize = this.position;
            // The seed keeps the record's id and span but swaps its start for index, the first
            // slot to scan.
            workStack[0] = (nodeInfoPacked & ~0x3fffffe000000L) | ((long) (index & 33554431) << 25);
            int stackPosition = 1;
            // Walk the subtree iteratively, shifting every descendant's packed bounds
            while (stackPosition > 0) {
                stackPosition--;
                long packedChunkInfo = workStack[stackPosition];
                int parentId = (int) packedChunkInfo & 33554431;
                int ptr = (int) (packedChunkInfo >> 25) & 33554431;
                int chunkCount = (int) (packedChunkInfo >> 50) & 1023;
                int lastPtr;
                if (chunkCount == 1023) {
                    lastPtr = nodeInfoArraySize;
                } else {
                    lastPtr = chunkCount * 3 + ptr;
                }
                if (ptr < 0) {
                    return;
                }
                for (; ptr < nodeInfoArraySize - 2 && ptr <= lastPtr; ptr += 3) {
                    long scopeOffset = data[ptr + 2];
                    if (((int) (scopeOffset >> 25) & 33554431) == parentId) {
                        long startLocationOffsetCombined = data[ptr];
                        long endLocationOffsetCombined = data[ptr + 1];
                        // Shifts the record's first two longs by adding line to the low half and
                        // column to the high half.
                        data[ptr] = (((int) startLocationOffsetCombined + line) & 4294967295L) | ((long) ((int) (startLocationOffsetCombined >> 32) + column) << 32);
                        data[ptr + 1] = (((int) endLocationOffsetCombined + line) & 4294967295L) | ((long) ((int) (endLocationOffsetCombined >> 32) + column) << 32);
                        // Copies bit 63 into bit 60; existing bits are only ORed, never cleared.
                        data[ptr + 2] = ((scopeOffset >> 63 & 1L) << 60) | scopeOffset;
                        if (((int) (scopeOffset >> 50) & 1023) > 0) {
                            // A child with its own span is pushed, starting at the slot after it,
                            // so that its descendants are shifted too.
                            workStack[stackPosition] = (scopeOffset & ~0x3fffffe000000L) | ((long) ((ptr + 3) & 33554431) << 25);
                            stackPosition++;
                        }
                    }
                }
            }
        }
    }

    // Decodes one tagged value; scalars, strings and data are also kept for back-references
    public final OpackValue readValue() {
        byte[] data = (byte[]) this.sink;
        ArrayList<OpackValue> values = (ArrayList<OpackValue>) this.data;
        int byteNumber = readBytes(1)[0] & 0xFF;
        if (byteNumber == 1) {
            return new BoolValue(true);

        } else if (byteNumber == 2) {
            return new BoolValue(false);

        } else if (byteNumber == 4) {
            return NullValue.NULL;

        } else if (byteNumber == 5) {
            UuidValue value = new UuidValue(readBytes(16));
            values.add(value);
            return value;

        } else if (byteNumber==6 || byteNumber==54) {
            RealValue value = new RealValue(Double.longBitsToDouble(readLittleEndianLong(8)));
            values.add(value);
            return value;

        } else if (byteNumber==53){
            RealValue value = new RealValue(Float.intBitsToFloat((int)readLittleEndianLong(4)));
            values.add(value);
            return value;
        
        } else if (8<=byteNumber && byteNumber<48) {
            return new IntValue(byteNumber-8);

        } else if (48<=byteNumber && byteNumber<52) {
            // Tag 49 reads 2 bytes; shifting left then right by 48 sign-extends them, so FF FF
            // gives -1.
            int n = 1<<(byteNumber-48);
            int bit = 64-n*8;
            IntValue value = new IntValue((readLittleEndianLong(n)<<bit)>>bit);
            values.add(value);
            return value;
        
        } else if (64<=byteNumber && byteNumber<101) {
            int size = readVarLength(byteNumber, 64);
            StringValue value = new StringValue(new String(readBytes(size), Charsets.UTF_8));
            values.add(value);
            return value;

        } else if (112<=byteNumber && byteNumber<149) {
            DataValue value = new DataValue(readBytes(readVarLength(byteNumber, 112)));
            values.add(value);
            return value;

        } else if (160<=byteNumber && byteNumber<193) {
            // Tags 160..192 index the back-reference list directly; an index beyond it yields
            // null.
            return (OpackValue) Collections2.getOrNull(byteNumber-160, values);

        } else if (193<=byteNumber && byteNumber<197) {
            // Tags 193..196 read the index in 1..4 bytes; an index out of range gives null.
            long id = readLittleEndianLong(byteNumber-192);
            return (0<=id) && (id<values.size()) ? values.get((int)id) : null;

        } else if (208<=byteNumber && byteNumber<224) {
            int size = byteNumber-208;
            // A count of 15 means the list runs until a 0x03 terminator
            Integer size2 = size==15 ? null : size;
            ArrayList<OpackValue> arrayList = new ArrayList<>();
            while ((size2==null) || (arrayList.size()<size2)) {
                // The terminator is peeked without being consumed unless it is 0x03; a null
                // element makes the whole array null.
                if (size2==null && Collections2.getOrNull(position, data) != null && Collections2.getOrNull(position, data).byteValue()==3) {
                    position += 1;
                    break;
                }
                OpackValue item = readValue();
                if (item==null) { return null; }
                arrayList.add(item);
            }
            return new ArrayValue(arrayList);
                
        } else if (224<=byteNumber && byteNumber<240) {
            int size = byteNumber-224;
            // A count of 15 means the dictionary runs until a 0x03 terminator
            Integer size2 = size==15 ? null : size;
            ArrayList<Pair3> arrayList = new ArrayList<>();
            while ((size2==null) || (arrayList.size()<size2)) {
                // Keys and values are read in turn; a null for either makes the whole dictionary
                // null.
                if (size2==null && Collections2.getOrNull(position, data) != null && Collections2.getOrNull(position, data).byteValue()==3) {
                    position += 1;
                    break;
                }
                OpackValue key = readValue();
                if (key==null) { return null; }
                OpackValue value = readValue();
                if (value==null) { return null; }
                arrayList.add(new Pair3(key, value));
            }
            return new DictValue(arrayList);

        } else { return null; }
    }

    /**
     * Hands the pv1 buffer an empty array through K.
     */
    @Override
    public void y() {
        pv1 c = (pv1) this.sink;
        byte[] bArr = new byte[0];
        c.K(bArr.length, bArr);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast is never checked, so the original throwable escapes; the return type
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
