/*
 * Builds and reads DNS wire-format data for a multicast DNS reply, and reports hotspot state. The
 * big-endian helpers writeShort, writeShortAt and readUnsignedShort underlie writeRecord.
 * buildResponsePacket calls writeRecord once per record to assemble a reply. readDnsName,
 * decodeLabels and nameMatches read and compare names taken from packets, and recordTypeName turns
 * type codes into text. describeHotspotStations formats the snapshot held in the shared volatile
 * field. queryHotspotCapability registers a hidden soft-AP callback through reflection and waits
 * briefly for one answer.
 */
package com.evvelin.xcertplay.network;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcelable;

import com.evvelin.xcertplay.CarPlayIdentity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Charsets;
import unnamed.DelegatingInvocationHandler;
import unnamed.IntIterator;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.qh;
import unnamed.Pair3;
import unnamed.LogFormat;
import unnamed.Collections2;

public final class DnsPacketCodec {
    public static final DnsPacketCodec INSTANCE = new DnsPacketCodec();
    public static final byte[] PACKET_TEMPLATE = {(byte) -1, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) -5};
    /**
     * Read once per call into a local, so one description comes from a single snapshot even if
     * another thread replaces the field meanwhile.
     */
    public static volatile VehicleStatusReporter hotspotSnapshot;
    public static volatile int counter;

    /**
     * Produces text such as "Hotspot stations (p, s, 5 s ago): none". It uses the snapshot's
     * provider and the read's source, and falls back to "Hotspot stations: not read" while no
     * snapshot exists.
     */
    public static String describeHotspotStations() {
        long currentTimeMillis = System.currentTimeMillis();
        VehicleStatusReporter vehicleStatusReporter = hotspotSnapshot;
        if (vehicleStatusReporter != null) {
            long ageSeconds = (currentTimeMillis - vehicleStatusReporter.lastSentTime) / 1000;
            // A lastSentTime later than the current clock would give a negative age, so the age is
            // clamped to 0.
            if (ageSeconds < 0) {
                ageSeconds = 0;
            }
            // The snapshot's clock and provider are cast to HotspotStationRead and String, so the
            // snapshot must have been filled with those types.
            HotspotStationRead hotspotStationRead = (HotspotStationRead) vehicleStatusReporter.clock;
            String joined = Collections2.joinToString(hotspotStationRead.stations, ", ", null, null, new com.evvelin.xcertplay.adb.AdbCallbacks(11, vehicleStatusReporter), 30);
            if (joined.length() == 0) {
                joined = "none";
            }
            StringBuilder builder = LogFormat.startBuilder("Hotspot stations (", (String) vehicleStatusReporter.provider, ", ", hotspotStationRead.source, ", ");
            builder.append(ageSeconds);
            builder.append(" s ago): ");
            builder.append(joined);
            return builder.toString();
        }
        return "Hotspot stations: not read";
    }

    /**
     * Encodes each string as one length byte followed by its UTF-8 bytes, then writes a closing
     * zero. For example, ["a=1"] becomes 3,'a','=','1',0, and an empty list becomes the single
     * byte 0.
     */
    public static byte[] encodeTxtRecord(List list) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            for (String str : (List<String>) list) {
                byte[] bytes = str.getBytes(Charsets.UTF_8);
                bytes.getClass();
                // Each string is capped at 63 bytes, so its length always fits the single prefix
                // byte.
                if (bytes.length > 63) {
                    bytes = Arrays.copyOf(bytes, 63);
                }
                byteArrayOutputStream.write(bytes.length);
                byteArrayOutputStream.write(bytes);
            }
            byteArrayOutputStream.write(0);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArray.getClass();
            return byteArray;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static String decodeLabels(byte[] packet) {
        packet.getClass();
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < packet.length) {
            int labelLength = packet[i] & 255;
            if (labelLength == 0) {
                break;
            }
            int start = i + 1;
            if (start + labelLength > packet.length) {
                break;
            }
            String str = new String(packet, start, labelLength, Charsets.UTF_8);
            ArrayList chars = new ArrayList(str.length());
            for (int j = 0; j < str.length(); j++) {
                char charAt = str.charAt(j);
                // Control characters and DEL become '?' so that each label prints as readable
                // text.
                if (charAt < ' ' || charAt == 127) {
                    charAt = '?';
                }
                chars.add(Character.valueOf(charAt));
            }
            arrayList.add(Collections2.joinToString(chars, "", null, null, null, 62));
            i += labelLength + 1;
        }
        String joined = Collections2.joinToString(arrayList, ".", null, null, null, 62);
        return joined.length() == 0 ? "." : joined;
    }

    /**
     * Writes the low 16 bits big-endian in place. Value 0x1234 at offset 2 sets packet[2]=0x12 and
     * packet[3]=0x34. offset+1 must lie inside the array.
     */
    public static void writeShortAt(byte[] packet, int offset, int value) {
        packet[offset] = (byte) (value >>> 8);
        packet[offset + 1] = (byte) value;
    }

    /**
     * Returns the capability that the callback reports within 2 s. It returns null if the hidden
     * classes or fields are missing, if registration fails, if the wait times out or if it is
     * interrupted. The shared flag starts true and is cleared on every exit path.
     */
    public static InterfaceScanResult queryHotspotCapability(CarPlayIdentity carPlayIdentity) {
        AtomicBoolean atomicBoolean = new AtomicBoolean(true);
        IInterface callback;
        CountDownLatch countDownLatch;
        AtomicReference atomicReference;
        try {
            Class<?> callbackClass = Class.forName("android.net.wifi.ISoftApCallback");
            Class<?> stubClass = Class.forName("android.net.wifi.ISoftApCallback$Stub");
            Class<?> capabilityClass = Class.forName("android.net.wifi.SoftApCapability");
            Field declaredField = stubClass.getDeclaredField("TRANSACTION_onCapabilityChanged");
            declaredField.setAccessible(true);
            // The transaction code is read at run time, so the binder matches the value assigned
            // by the running framework.
            int transactionCode = declaredField.getInt(null);
            Object creatorObject = capabilityClass.getField("CREATOR").get(null);
            creatorObject.getClass();
            Parcelable.Creator creator = (Parcelable.Creator) creatorObject;
            long band5gFeature = capabilityClass.getField("SOFTAP_FEATURE_BAND_5G_SUPPORTED").getLong(null);
            countDownLatch = new CountDownLatch(1);
            atomicReference = new AtomicReference();
            Binder binder = new SoftApCapabilityBinder(transactionCode, atomicBoolean, creator, capabilityClass, band5gFeature, atomicReference, countDownLatch);
            // The proxy implements the callback interface and hands each call to the binder.
            // attachInterface then lets the binder answer queryLocalInterface for that descriptor
            // with the proxy.
            Object newProxyInstance = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[]{callbackClass}, new DelegatingInvocationHandler(2, binder));
            newProxyInstance.getClass();
            callback = (IInterface) newProxyInstance;
            binder.attachInterface(callback, "android.net.wifi.ISoftApCallback");
        } catch (Exception e) {
            // Hidden API not available; nothing was registered
            atomicBoolean.set(false);
            return null;
        } catch (Throwable th) {
            atomicBoolean.set(false);
            throw th;
        }
        InterfaceScanResult interfaceScanResult = null;
        try {
            ((Method) carPlayIdentity.method).invoke(carPlayIdentity.target, callback);
            // The latch is counted down through the binder. If it is not counted down within 2000
            // ms, the result stays null.
            if (countDownLatch.await(2000L, TimeUnit.MILLISECONDS)) {
                interfaceScanResult = (InterfaceScanResult) atomicReference.get();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status so that callers can still see the interrupt.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Registration failed; the callback is still unregistered below
        } finally {
            // The flag is cleared before unregistering, on success, failure and timeout alike.
            atomicBoolean.set(false);
            if (callback != null) {
                try {
                    // Unregister failures are ignored so they cannot replace the result already
                    // obtained.
                    carPlayIdentity.unregister(callback);
                } catch (Throwable ignored) {
                }
            }
        }
        return interfaceScanResult;
    }

    /**
     * Expands a possibly compressed name into uncompressed wire form, ending with a zero byte. It
     * returns a Pair3 of those bytes and the offset just past the name where it first appears. For
     * example, 3,'a','b','c',0xC0,0x0C at offset 40 copies "abc", follows the pointer to offset 12
     * and reports end offset 46. It returns null on truncation, on reserved label types or when a
     * limit is exceeded.
     */
    public static Pair3 readDnsName(int offset, byte[] packet) {
        int i = offset;
        int length = packet.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int endOffset = -1;
        int jumps = 0;
        while (true) {
            if (i < length) {
                byte b = packet[i];
                int labelLength = b & 255;
                if (labelLength == 0) {
                    byteArrayOutputStream.write(0);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    if (endOffset < 0) {
                        endOffset = i + 1;
                    }
                    return new Pair3(byteArray, Integer.valueOf(endOffset));
                }
                // The top two bits pick the kind: 11 is a pointer, 00 is a plain label, and 01 or
                // 10 are rejected.
                int kind = b & 192;
                if (kind == 192) {
                    // Compression pointer; the jump count guards against pointer loops
                    int next = i + 1;
                    if (next >= length) {
                        break;
                    }
                    jumps++;
                    if (jumps > 16) {
                        break;
                    }
                    if (endOffset < 0) {
                        // Only the first pointer fixes the end offset. A pointer takes two bytes,
                        // and later jumps do not move the caller's position.
                        endOffset = i + 2;
                    }
                    // The 14-bit target joins the low six bits with the next byte. For example,
                    // 0xC0,0x0C jumps to offset 12.
                    i = ((b & 63) << 8) | (packet[next] & 255);
                } else if (kind == 0) {
                    int start = i + 1;
                    // Rejects a label that runs past the packet, or collected bytes that would
                    // exceed 255.
                    if (start + labelLength > length || byteArrayOutputStream.size() + labelLength + 1 > 255) {
                        return null;
                    }
                    byteArrayOutputStream.write(labelLength);
                    byteArrayOutputStream.write(packet, start, labelLength);
                    i = start + labelLength;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        // Reached only through a break: a pointer missing its second byte, or more than 16 jumps.
        return null;
    }

    /**
     * Writes a header followed by PTR, SRV, TXT and AAAA records. All names and addresses are
     * copied byte for byte from the service object.
     */
    public static byte[] buildResponsePacket(qh service, int transactionId) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
            writeShort(byteArrayOutputStream, transactionId);
            // 33792 is 0x8400, which sets the response and authoritative-answer bits of the DNS
            // header.
            writeShort(byteArrayOutputStream, 33792);
            // The counts are 0 questions, 3 answers, 0 authority records and 1 additional record.
            // These match the PTR, SRV and TXT answers followed by the AAAA record.
            writeShort(byteArrayOutputStream, 0);
            writeShort(byteArrayOutputStream, 3);
            writeShort(byteArrayOutputStream, 0);
            writeShort(byteArrayOutputStream, 1);
            byte[] serviceType = (byte[]) service.r;
            byte[] instanceName = (byte[]) service.s;
            // The PTR record uses class 1 without the top bit and a TTL of 4500. The SRV, TXT and
            // AAAA records below use a TTL of 120.
            writeRecord(byteArrayOutputStream, serviceType, 12, 1, 4500, instanceName);
            ByteArrayOutputStream srvStream = new ByteArrayOutputStream();
            // The SRV data is priority 0, weight 0, the port, and then the target name bytes.
            writeShort(srvStream, 0);
            writeShort(srvStream, 0);
            writeShort(srvStream, service.o);
            byte[] hostName = (byte[]) service.t;
            srvStream.write(hostName);
            byte[] srvData = srvStream.toByteArray();
            srvData.getClass();
            // Class 32769 is 0x8001: class IN with the top bit set, which multicast DNS uses as
            // the cache-flush flag.
            writeRecord(byteArrayOutputStream, instanceName, 33, 32769, 120, srvData);
            ArrayList list = (ArrayList) service.p;
            ByteArrayOutputStream txtStream = new ByteArrayOutputStream();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                byte[] bytes = ((String) it.next()).getBytes(Charsets.UTF_8);
                bytes.getClass();
                // Each TXT string is capped at 255 bytes to fit its length byte. Unlike
                // encodeTxtRecord, no closing zero is added.
                if (bytes.length > 255) {
                    bytes = Arrays.copyOf(bytes, 255);
                }
                txtStream.write(bytes.length);
                txtStream.write(bytes);
            }
            // An empty string list becomes one zero-length string, so the TXT data is never empty.
            if (txtStream.size() == 0) {
                txtStream.write(0);
            }
            byte[] txtData = txtStream.toByteArray();
            txtData.getClass();
            writeRecord(byteArrayOutputStream, instanceName, 16, 32769, 120, txtData);
            writeRecord(byteArrayOutputStream, hostName, 28, 32769, 120, (byte[]) service.q);
            byte[] packet = byteArrayOutputStream.toByteArray();
            packet.getClass();
            return packet;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The name is written as given, so it must already be in wire format. The 32-bit TTL keeps
     * only the low 16 bits of ttl. For example, 4500 becomes 00 00 11 94.
     */
    public static void writeRecord(ByteArrayOutputStream result, byte[] name, int type, int clazz, int ttl, byte[] rdata) throws IOException {
        result.write(name);
        writeShort(result, type);
        writeShort(result, clazz);
        writeShort(result, 0);
        writeShort(result, ttl & 65535);
        writeShort(result, rdata.length);
        result.write(rdata);
    }

    /**
     * Compares two wire-format names byte by byte, folding only ASCII A–Z to lower case. For
     * example, "Foo" and "fOO" match. Different lengths return false, and two empty arrays return
     * true. Label length bytes are at most 63, below 'A', so they are never folded.
     */
    public static boolean nameMatches(byte[] a, byte[] b) {
        a.getClass();
        b.getClass();
        if (a.length != b.length) {
            return false;
        }
        IntRange indices = Collections2.indices(a);
        boolean isCollection = indices instanceof Collection;
        // An empty index range skips the loop and falls through to true.
        if (!isCollection || !((Collection) indices).isEmpty()) {
            Iterator it = indices.iterator();
            while (true) {
                ProgressionIterator rangeIterator = (ProgressionIterator) it;
                if (!rangeIterator.hasNext) {
                    break;
                }
                int index = ((IntIterator) it).nextInt();
                int left = a[index] & 255;
                if (65 <= left && left < 91) {
                    left += 32;
                }
                int right = b[index] & 255;
                if (65 <= right && right < 91) {
                    right += 32;
                }
                if (left != right) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps known type codes to mnemonics; any other code becomes its decimal text. For example, 47
     * gives "NSEC" and 5 gives "5".
     */
    public static String recordTypeName(int type) {
        if (type == 1) {
            return "A";
        }
        if (type == 12) {
            return "PTR";
        }
        if (type == 16) {
            return "TXT";
        }
        if (type == 28) {
            return "AAAA";
        }
        if (type == 33) {
            return "SRV";
        }
        if (type == 47) {
            return "NSEC";
        }
        if (type != 255) {
            return String.valueOf(type);
        }
        return "ANY";
    }

    public static int readUnsignedShort(int offset, byte[] packet) {
        // Reads big-endian. For example, 0x84,0x00 gives 33792. offset+1 must lie inside the
        // packet.
        return ((packet[offset] & 255) << 8) | (packet[offset + 1] & 255);
    }

    public static void writeShort(ByteArrayOutputStream result, int value) {
        // Only the low 16 bits are written. For example, 70000 (0x11170) writes 0x11 and 0x70.
        result.write((value >>> 8) & 255);
        result.write(value & 255);
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
