/*
 * Static helpers that build message maps describing this device, its displays, audio formats, HID
 * devices and vehicle-state panels. They also encode and decode binary framings: OPACK, TLV8,
 * 16-bit length-prefixed parameter lists and 32-byte packet headers. Other helpers decrypt audio
 * packets, scale rectangles between coordinate spaces, produce log summaries and render QR code
 * bitmaps. There is no instance state; the shared state is four volatile static flags, two of
 * which are read here. buildDeviceInfo is the main composer: it calls getDisplayName, buildDisplay
 * (which calls buildViewArea), the audio, resource and panel builders, and later reads back its
 * own displays entry, so the order of its puts matters.
 */
package com.evvelin.xcertplay.airplay;

import android.graphics.Bitmap;

import com.evvelin.xcertplay.SwitchFunction;
import com.evvelin.xcertplay.airplay.mfi4.MfiMessage;
import com.evvelin.xcertplay.airplay.ultra.ArrayValue;
import com.evvelin.xcertplay.airplay.ultra.BoolValue;
import com.evvelin.xcertplay.airplay.ultra.CatalogTheme;
import com.evvelin.xcertplay.airplay.ultra.DataValue;
import com.evvelin.xcertplay.airplay.ultra.DictValue;
import com.evvelin.xcertplay.airplay.ultra.IntValue;
import com.evvelin.xcertplay.airplay.ultra.NullValue;
import com.evvelin.xcertplay.airplay.ultra.OpackValue;
import com.evvelin.xcertplay.airplay.ultra.RealValue;
import com.evvelin.xcertplay.airplay.ultra.StringValue;
import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;
import com.evvelin.xcertplay.airplay.ultra.UuidValue;
import com.evvelin.xcertplay.airplay.ultra.ValueFormatter;
import com.evvelin.xcertplay.airplay.vehiclestate.Opack$DecodeException;
import com.evvelin.xcertplay.airplay.vehiclestate.OpackUuid;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages;
import com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSettings;
import com.evvelin.xcertplay.compat.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AirPlayDataHandler;
import unnamed.BitArray;
import unnamed.BlockPair;
import unnamed.EmptyIterable;
import unnamed.ByteMatrix;
import unnamed.CharsetEncoderSet;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.EcBlock;
import unnamed.EciTable;
import unnamed.EmptyMapping;
import unnamed.EncodeHint;
import unnamed.FailureResult;
import unnamed.GaloisField;
import unnamed.GaloisPoly;
import unnamed.StringsKt;
import unnamed.KeyNonce;
import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.MaskScorer;
import unnamed.MathUtils;
import unnamed.OpackDecoder;
import unnamed.Pair3;
import unnamed.PlistParser;
import unnamed.QrCharsets;
import unnamed.QrEncodeInput;
import unnamed.QrEncoder;
import unnamed.QrMatrixBuilder;
import unnamed.QrMode;
import unnamed.QrSegment;
import unnamed.QrSegmentSet;
import unnamed.QrVersion;
import unnamed.Unreachable;
import com.google.zxing.WriterException;
import unnamed.ContentEquality;

public abstract class AirPlayMessages {
    /**
     * Read by getDisplayName: when false and the CAN reader singleton reports available, the theme
     * name is withheld and an empty display name is used. Volatile, so a write from another thread
     * is seen by the next call without locking.
     */
    public static volatile boolean unrestrictedMode = false;

    /**
     * Read by buildDeviceInfo: when true, the modes resource list carries only resource 2 instead
     * of resources 1 and 2.
     */
    public static volatile boolean singleResourceMode = false;

    public static volatile boolean fallbackMode = false;

    public static volatile boolean pendingFlag = false;

    /**
     * Builds a type 7 message whose data map holds a fixed tokenID; the LinkedHashMap keeps type
     * before data wherever the map is walked in insertion order, as writeOpackObject does.
     */
    public static LinkedHashMap buildTokenMessage() {
        return Collections2.linkedMapOf(
                new Pair3("type", 7L),
                new Pair3("data", Collections2.linkedMapOf(new Pair3("tokenID", 4711L)))
        );
    }

    // Accepts hexadecimal, octal (leading zero) and decimal notation.
    public static Long parseLongLiteral(String text) {
        // Null input yields null, and so does any text that the chosen toLongOrNull call cannot
        // parse.
        if (text != null) {
            String trimmed = StringsKt.trim(text).toString();
            if (trimmed != null) {
                if (!StringsKt.startsWith(trimmed, "", false) && !StringsKt.startsWith(trimmed, "", false)) {
                    if (trimmed.length() > 1 && StringsKt.startsWith(trimmed, "0", false)) {
                        return StringsKt.toLongOrNull(8, trimmed.substring(1));
                    }
                    return StringsKt.toLongOrNull(10, trimmed);
                }
                return StringsKt.toLongOrNull(16, trimmed.substring(2));
            }
        }
        return null;
    }

    /**
     * The value is masked to its low 16 bits before formatting, so -1 is passed as 65535 and 65536
     * as 0.
     */
    public static String formatUint16(int value) {
        return String.format("", Arrays.copyOf(new Object[]{Integer.valueOf(value & 0xffff)}, 1));
    }

    /**
     * Uses the ultra theme's url field as the display name and returns the empty string when there
     * is no theme, when that field is null, or when the CAN reader is available and
     * unrestrictedMode is off. buildDeviceInfo uses the result as the main display's uuid and as
     * the display link of every HID device, so a change here moves all of those together.
     */
    public static String getDisplayName(AirPlayConfig config) {
        ThemeAsset theme = config.ultraTheme;

        if (theme != null) {
            String screenName = theme.url;

            if (com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable() && !unrestrictedMode) {
                screenName = null;
            }

            if (screenName != null) {
                return screenName;
            }
        }
        return "";
    }

    /**
     * Copies a 16-byte key starting at keyOffset and a 12-byte nonce starting at nonceOffset out
     * of one buffer; callers pass offsets whose ranges fit inside data. For example, offsets 0 and
     * 16 take bytes 0 to 15 and 16 to 27.
     */
    public static KeyNonce sliceKeyNonce(byte[] data, int keyOffset, int nonceOffset) {
        return new KeyNonce(1, Collections2.copyOfRange(data, keyOffset, keyOffset + 16),
                Collections2.copyOfRange(data, nonceOffset, nonceOffset + 12));
    }

    /**
     * Decrypts one audio packet laid out as a 12-byte header, the ciphertext and an 8-byte
     * trailer. Packets shorter than 36 bytes, or whose first byte is not 0x80, are rejected with
     * null before any work is done.
     */
    public static AudioFrame decryptAudioPacket(byte[] key, byte[] data) {
        if (data.length >= 36 && (data[0] & 255) == 128) {
            // iLength marks where the 8-byte trailer starts; the ciphertext is the range from byte
            // 12 up to it, so a 36-byte packet carries 16 bytes of ciphertext.
            int iLength = data.length - 8;
            byte[] nonce = new byte[12];
            // The trailer bytes are copied into the nonce at index 4, which leaves the nonce's
            // first four bytes zero.
            Collections2.copyInto(4, iLength, data.length, data, nonce);
            Object objCreateFailure;
            try {
                // Header bytes 4 to 11 go to the cipher as a separate argument. Any throwable from
                // decrypt is captured as a FailureResult and turns into a null return, so callers
                // see only a frame or null.
                objCreateFailure = CipherHelper.cipher.decrypt(key, nonce, Collections2.copyOfRange(data, 12, iLength),
                        Collections2.copyOfRange(data, 4, 12));
            } catch (Throwable th) {
                objCreateFailure = new FailureResult(th);
            }
            byte[] bArr = (byte[]) (objCreateFailure instanceof FailureResult ? null : objCreateFailure);
            if (bArr != null) {
                // The sequence number comes from bytes 2 and 3 and the timestamp from bytes 4 to
                // 7, both big-endian and unsigned; for example, bytes 0x01 0x02 give sequence 258.
                // The frame payload is the original 12 header bytes followed by the plaintext.
                int i = ((data[2] & 255) << 8) | (data[3] & 255);
                return new AudioFrame(i,
                        (data[4] & 0xffL) << 24 | (data[5] & 0xffL) << 16 | (data[6] & 0xffL) << 8 | 0xffL & data[7],
                        Collections2.plus(Arrays.copyOf(data, 12), bArr));
            }
        }
        return null;
    }

    /**
     * Maps feature bits to a sample rate. Bit 30 set, or none of bits 28 to 30 set, gives 48000;
     * otherwise bit 29 gives 24000 and then bit 28 gives 16000. For example, 0x30000000 gives
     * 24000 because bit 29 is tested first, and 0x50000000 gives 48000 because bit 30 wins.
     */
    public static int sampleRateForFeatures(long flags) {
        if ((0x40000000L & flags) == 0L) {
            if ((0x20000000L & flags) != 0L) {
                return 24000;
            }
            if ((flags & 0x10000000L) != 0L) {
                return 16000;
            }
        }
        return 48000;
    }

    /**
     * Prepends a 32-byte big-endian header to the payload: the total length including the header,
     * i, eight zero bytes, i2, the 64-bit j and four zero bytes. A 10-byte payload therefore
     * starts with the int 42, and the payload occupies bytes 32 to 41.
     */
    public static byte[] buildPacketHeader(long j, byte[] bArr, int i, int i2) {
        return ByteBuffer.allocate(bArr.length + 32).putInt(bArr.length + 32).putInt(i).putLong(0L).putInt(i2)
                .putLong(j).putInt(0).put(bArr).array();
    }

    /**
     * Parses text of the form id:version:name into a ThemeAsset with fixed center and cluster
     * display names. The id and name must be non-empty and the version a decimal number from 0 to
     * 4294967295; fields past the third are ignored. Any failed check, or an exception from the
     * ThemeAsset constructor, yields null.
     */
    public static ThemeAsset parseDisplayInfo(String str) {
        ThemeAsset themeAsset = null;
        Object created = null;
        if (str != null) {
            String trimmed = StringsKt.trim(str).toString();
            if (trimmed != null) {
                List parts = StringsKt.split(trimmed, new char[]{':'}, 0, 6);
                if (parts.size() >= 3) {
                    Object first = parts.get(0);
                    String assetId = (String) (((String) first).length() <= 0 ? null : first);
                    if (assetId != null) {
                        Long version = StringsKt.toLongOrNull((String) parts.get(1));
                        if (version != null) {
                            long versionValue = version.longValue();
                            // Rejects versions outside the unsigned 32-bit range, for example -1
                            // or 4294967296, which sends the method to its null result.
                            if (0L > versionValue || versionValue >= 4294967296L) {
                                version = null;
                            }
                            if (version != null) {
                                long checkedVersion = version;
                                Object third = parts.get(2);
                                String projectName = (String) (((String) third).length() <= 0 ? null : third);
                                if (projectName != null) {
                                    Object result;
                                    try {
                                        result = new ThemeAsset(assetId, checkedVersion, projectName,
                                                "Center_Display", "Cluster_Display", null);
                                    } catch (Throwable th) {
                                        result = new FailureResult(th);
                                    }
                                    if (!(result instanceof FailureResult)) {
                                        created = result;
                                    }
                                    themeAsset = (ThemeAsset) created;
                                }
                            }
                        }
                    }
                }
            }
        }
        return themeAsset;
    }

    /**
     * Trims and lowercases the text, then requires the split to give exactly two parts. Each part
     * must parse as a number from 1 to 8192, so 0 or 8193 on either side, or a third part, gives
     * null.
     */
    public static Pair3 parseDimensionPair(String str) {
        if (str != null) {
            String trimmed = StringsKt.trim(str).toString();
            if (trimmed != null) {
                String lowerCase = trimmed.toLowerCase(Locale.ROOT);
                List parts = StringsKt.split(lowerCase, new char[]{}, 0, 6);
                if (parts.size() == 2) {
                    Long parsedWidth = StringsKt.toLongOrNull((String) parts.get(0));
                    if (parsedWidth != null) {
                        long width = parsedWidth;
                        Long parsedHeight = StringsKt.toLongOrNull((String) parts.get(1));
                        if (parsedHeight != null) {
                            long height = parsedHeight;
                            if (1L <= width && width < 8193L && 1L <= height && height < 8193L) {
                                return new Pair3(parsedWidth, parsedHeight);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks a message header: at least 6 bytes, with the big-endian length at bytes 2 and 3 equal
     * to the whole array's length. It returns the 16-bit values at bytes 0 to 1 and 4 to 5; a
     * 10-byte array whose bytes 2 to 3 read 10 passes, and one that reads 12 does not.
     */
    public static Pair3 parseTlvPair(byte[] bArr) {
        if (bArr.length < 6 || readUint16(2, bArr) != bArr.length) {
            return null;
        }
        Integer first = readUint16(0, bArr);
        Integer second = readUint16(4, bArr);
        return new Pair3(first, second);
    }

    /**
     * Same 32-byte header layout as buildPacketHeader; buildFrame and buildFramedPacket both
     * delegate here.
     */
    public static byte[] buildPacket(long j, byte[] bArr, int i, int i2) {
        return ByteBuffer.allocate(bArr.length + 32).putInt(bArr.length + 32).putInt(i).putLong(0L).putInt(i2)
                .putLong(j).putInt(0).put(bArr).array();
    }

    /**
     * Writes the value big-endian in two bytes, so 300 writes 0x01 0x2C. Values outside 0 to 65535
     * write nothing and are reported through Logger.fail.
     */
    public static void writeUint16(ByteArrayOutputStream byteArrayOutputStream, int i) {
        if (i >= 0 && i < 65536) {
            byteArrayOutputStream.write(i >>> 8);
            byteArrayOutputStream.write(i & 255);
            return;
        }
        Logger.fail(LogFormat.concat("a length of ", i));
    }

    /**
     * Stores the value big-endian at offset to offset+3; readInt32 reverses it, so writing
     * 0x12345678 and reading it back at the same offset gives the same int.
     */
    public static void writeInt32(byte[] dest, int offset, int value) {
        dest[offset] = (byte) (value >>> 24);
        dest[offset + 1] = (byte) (value >>> 16);
        dest[offset + 2] = (byte) (value >>> 8);
        dest[offset + 3] = (byte) value;
    }

    /**
     * Each byte is masked to 0 to 255 before shifting, so the sign of a negative byte does not
     * spread into the higher bits.
     */
    public static final int readInt32(int offset, byte[] data) {
        int high = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8;
        return data[offset + 3] & 0xff | high;
    }

    /**
     * Builds a one-line log summary in which only names from two fixed lists can appear: methods
     * outside the list become OTHER and unknown routes become other. Method matching is
     * case-sensitive, so post becomes OTHER. The route is the last path segment after removing the
     * query and fragment, lowercased; POST /Pair-Verify?x=1 with 12 bytes gives method=POST
     * route=pair-verify contentBytes=12.
     */
    public static String describeControlRequest(int contentLength, String method, String uri) {
        boolean known = Collections2.setOf(new String[]{"GET", "POST", "SETUP", "RECORD", "TEARDOWN", "OPTIONS",
                "GET_PARAMETER", "SET_PARAMETER"}).contains(method);
        String route = null;
        if (!known) {
            method = null;
        }
        if (method == null) {
            method = "OTHER";
        }
        String path = StringsKt.substringBefore(uri, '?', uri);
        String lastSegment = StringsKt.substringAfterLast(StringsKt.substringBefore(path, '#', path), '/')
                .toLowerCase(Locale.ROOT);
        if (Collections2.setOf(new String[]{"info", "pair-setup", "pair-verify", "auth-setup", "fp-setup"})
                .contains(lastSegment)) {
            route = lastSegment;
        }
        return LogFormat.startBuilder("airplay control request method=", method, " route=",
                route == null ? "other" : route, " contentBytes=").append(contentLength).toString();
    }

    /**
     * Builds one entry of the modes resource list with the given resourceID and fixed transfer and
     * constraint values; buildDeviceInfo uses IDs 1 and 2.
     */
    public static LinkedHashMap buildResourceParams(int i) {
        return Collections2.linkedMapOf(
                new Pair3("resourceID", Integer.valueOf(i)),
                new Pair3("transferType", 1),
                new Pair3("transferPriority", 100),
                new Pair3("takeConstraint", 100),
                new Pair3("borrowConstraint", 100),
                new Pair3("unborrowConstraint", 100)
        );
    }

    /**
     * Returns size times quarters over four, rounded half up in long arithmetic so large sizes do
     * not overflow; size 1002 with one quarter gives (1002 + 2) / 4 = 251.
     */
    public static int scaleQuarter(int size, int quarters) {
        return (int) (((long) size * quarters + 2L) / 4L);
    }

    /**
     * Closes the resource if it is non-null and swallows any Exception, so cleanup code needs no
     * try block of its own; Errors still propagate.
     */
    public static final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    // value * target / source, rounded to the nearest integer
    public static int scaleRounded(int value, int source, int target) {
        long sourceSize = source;
        // Adding half the source before dividing rounds to the nearest integer: 100 scaled from
        // 1280 to 800 gives (640 + 80000) / 1280 = 63. The long product avoids int overflow;
        // source must be positive, and the callers check that first.
        return (int) ((sourceSize / 2L + (long) value * target) / sourceSize);
    }

    /**
     * Maps a rectangle from source to target coordinates. The rect is first clamped to the source
     * size, then each edge is scaled with scaleRounded. Left and top stay inside the target, and
     * right and bottom stay at least one past them, so the result is never empty. Non-positive
     * sizes log a warning and give null. For example, (0,0,640,360) from 1280x720 to 800x480 gives
     * (0,0,400,240).
     */
    public static SafeAreaRect scaleRect(SafeAreaRect rect, int sourceWidth, int sourceHeight, int targetWidth,
            int targetHeight) {
        if (sourceWidth > 0 && sourceHeight > 0) {
            if (targetWidth > 0 && targetHeight > 0) {
                SafeAreaRect clamped = rect.clampTo(sourceWidth, sourceHeight);
                int left = MathUtils.coerceIn(scaleRounded(clamped.left, sourceWidth, targetWidth), 0, targetWidth - 1);
                int top = MathUtils.coerceIn(scaleRounded(clamped.top, sourceHeight, targetHeight), 0,
                        targetHeight - 1);
                int right = MathUtils.coerceIn(scaleRounded(clamped.right, sourceWidth, targetWidth), left + 1,
                        targetWidth);
                int bottom = MathUtils.coerceIn(scaleRounded(clamped.bottom, sourceHeight, targetHeight), top + 1,
                        targetHeight);
                return new SafeAreaRect(left, top, right, bottom);
            }
            Logger.warn("Target dimensions must be positive");
            return null;
        }
        Logger.warn("Source dimensions must be positive");
        return null;
    }

    /**
     * Lists the feature names to announce, in a fixed order. iAPChannel and viewAreas are always
     * present, and hevc and altScreen depend only on the local config. Each remaining name needs
     * both a config switch and its presence in the supported list. A null supported list counts as
     * empty, so then only the unconditional and config-only names appear.
     */
    public static final ArrayList buildFeatures(AirPlayConfig airPlayConfig, List supported) {
        ArrayList arrayList = new ArrayList();

        if (airPlayConfig.hevc) {
            arrayList.add("hevc");
        }

        arrayList.add("iAPChannel");
        arrayList.add("viewAreas");

        if (airPlayConfig.cluster != null) {
            arrayList.add("altScreen");
        }

        List available = supported == null ? EmptyIterable.INSTANCE : supported;

        if (airPlayConfig.main.cornerMasksEnabled && available.contains("cornerMasks")) {
            arrayList.add("cornerMasks");
        }

        if (airPlayConfig.videoInCar && available.contains("videoPlayback")) {
            arrayList.add("videoPlayback");
        }

        if (isMainBuffered(airPlayConfig) && available.contains("mainBuffered")) {
            arrayList.add("mainBuffered");
        }

        if (airPlayConfig.ultraTheme != null && available.contains("uiSync")) {
            arrayList.add("uiSync");
        }

        if (airPlayConfig.shouldShowVehicleState() && available.contains("vehicleStateProtocol")) {
            arrayList.add("vehicleStateProtocol");
        }
        return arrayList;
    }

    /**
     * Returns the object when it is a String, and the empty string for null or any other type.
     */
    public static final String asStringOrEmpty(Object obj) {
        String str;
        if (obj instanceof String) {
            str = (String) obj;
        } else {
            str = null;
        }
        return str == null ? "" : str;
    }

    /**
     * Formats each byte with the SwitchFunction transform and joins the pieces in array order.
     */
    public static final String joinBytes(byte[] bytes) {
        return Collections2.joinToString(bytes, "", new SwitchFunction(17));
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. Masking with 0xff keeps
     * negative bytes from sign-extending, so {0x0f, (byte) 0xa0} gives 0fa0 and an empty array
     * gives the empty string.
     */
    public static final String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            byte value = bytes[i];
            int position = i * 2;
            chars[position] = "0123456789abcdef".charAt((value & 0xff) >>> 4);
            chars[position + 1] = "0123456789abcdef".charAt(value & 0xf);
        }
        return new String(chars);
    }

    /**
     * Builds a type 17 message whose data map has allow set to true.
     */
    public static LinkedHashMap buildAllowMessage() {
        return Collections2.linkedMapOf(
                new Pair3("type", 17L),
                new Pair3("data", Collections2.linkedMapOf(new Pair3("allow", Boolean.TRUE)))
        );
    }

    /**
     * Turns a rectangle in activity coordinates into insets from the display edges, and a null
     * area means the whole activity. Each edge is scaled with scaleRounded and clamped so the
     * rectangle stays non-empty, then width and height are made even. The result is
     * DisplayRegion(top, bottom inset, left, right inset); non-positive sizes or an empty
     * rectangle log a warning and give null.
     */
    public static DisplayRegion computeSafeArea(SafeAreaRect activityArea, int activityWidth, int activityHeight,
            int displayWidth, int displayHeight) {
        if (activityWidth <= 0 || activityHeight <= 0) {
            Logger.warn("Activity dimensions must be positive");
            return null;
        }
        if (displayWidth <= 0 || displayHeight <= 0) {
            Logger.warn("Display dimensions must be positive");
            return null;
        }
        SafeAreaRect rect;
        if (activityArea != null) {
            rect = activityArea.clampTo(activityWidth, activityHeight);
        } else {
            if (activityWidth <= 0 || activityHeight <= 0) {
                Logger.warn("Activity dimensions must be positive");
                return null;
            }
            rect = new SafeAreaRect(0, 0, activityWidth, activityHeight);
        }

        int left = MathUtils.coerceIn(scaleRounded(rect.left, activityWidth, displayWidth), 0, displayWidth - 1);
        int iTop = MathUtils.coerceIn(scaleRounded(rect.top, activityHeight, displayHeight), 0, displayHeight - 1);
        int iRight = MathUtils.coerceIn(scaleRounded(rect.right, activityWidth, displayWidth), left + 1, displayWidth);
        int iBottom = MathUtils.coerceIn(scaleRounded(rect.bottom, activityHeight, displayHeight), iTop + 1,
                displayHeight);

        if (left < 0 || iTop < 0 || iRight <= left || iBottom <= iTop) {
            Logger.warn("Safe area coordinates must describe a non-empty rectangle");
            return null;
        }

        // Width and height are made even, growing towards the far edge when there is room.
        if ((iRight - left) % 2 != 0) {
            if (iRight < displayWidth) {
                iRight++;
            } else {
                left--;
            }
        }
        if ((iBottom - iTop) % 2 != 0) {
            if (iBottom < displayHeight) {
                iBottom++;
            } else {
                iTop--;
            }
        }

        // The second set of clamps keeps the adjusted edges on the display. For example, take a
        // display of 800x600 and an activity of 1000x500 with rect (0,0,999,500). Right scales to
        // (500 + 799200) / 1000 = 799, the width 799 is odd and 799 < 800, so right becomes 800.
        // The insets are then top 0, bottom 0, left 0 and right 0.
        int clampedLeft = MathUtils.coerceIn(left, 0, displayWidth - 1);
        int clampedTop = MathUtils.coerceIn(iTop, 0, displayHeight - 1);
        int clampedRight = MathUtils.coerceIn(iRight, left + 1, displayWidth);
        int clampedBottom = MathUtils.coerceIn(iBottom, iTop + 1, displayHeight);
        if (clampedLeft >= 0 && clampedTop >= 0 && clampedRight > clampedLeft && clampedBottom > clampedTop) {
            return new DisplayRegion(
                    clampedTop,
                    displayHeight - clampedBottom,
                    clampedLeft,
                    displayWidth - clampedRight
            );
        }
        Logger.warn("Safe area coordinates must describe a non-empty rectangle");
        return null;
    }

    /**
     * Chooses a map or UI appearance update from isMapUpdate; appearanceMode is 1 for night and 0
     * otherwise, and uuid and appearanceSetting are passed through unchanged.
     */
    public static LinkedHashMap buildAppearanceUpdate(boolean isMapUpdate, String uuid, boolean isNightMode,
            int appearanceSetting) {
        Object obj;
        int iAndIn;
        if (isMapUpdate) {
            obj = "mapAppearanceUpdate";
        } else {
            obj = "uiAppearanceUpdate";
        }
        if (isNightMode) {
            iAndIn = 1;
        } else {
            iAndIn = 0;
        }
        return Collections2.linkedMapOf(
                new Pair3("type", obj),
                new Pair3("params", Collections2.linkedMapOf(
                        new Pair3("uuid", uuid),
                        new Pair3("appearanceMode", Integer.valueOf(iAndIn)),
                        new Pair3("appearanceSetting", Integer.valueOf(appearanceSetting))
                ))
        );
    }

    // Little-endian 16-bit value, or null when out of range.
    public static Integer readUint16OrNull(int i, byte[] r5b) {
        // The bounds check rejects negative offsets and offsets within one byte of the end, for
        // example offset 9 in a 10-byte array.
        if (i < 0 || i + 2 > r5b.length) {
            return null;
        }
        return Integer.valueOf((r5b[i] & 255) | ((r5b[i + 1] & 255) << 8));
    }

    // percent of pixels, at least 1 and rounded up to an even number
    public static final int scaleEvenPixels(int percent, int pixels) {
        if (pixels > 0) {
            // Rounds half up in long arithmetic. For example, 7 percent of 100 gives 7, which is
            // odd and becomes 8, and 1 percent of 20 gives 0, which is raised to 1 and then to 2.
            int scaled = (int) (((long) pixels * percent + 50L) / 100L);
            if (scaled < 1) {
                scaled = 1;
            }
            if (scaled % 2 == 0) {
                return scaled;
            }
            return scaled + 1;
        }
        // Non-positive pixel counts log a warning and return 0; for any positive count the result
        // is at least 2.
        Logger.warn("pixels must be positive");
        return 0;
    }

    // Big-endian 16-bit value.
    public static int readUint16(int offset, byte[] data) {
        int high = (data[offset] & 0xff) << 8;
        return data[offset + 1] & 0xff | high;
    }

    /**
     * Builds one view area map: the area's size and origin, an optional status bar edge and,
     * unless z asks to omit it, a safeArea sub-map. A view area's origin and size become insets;
     * without one, the screen's default safe area is used, or zero insets. For example, a 1920x720
     * screen with a view area at (200,0) sized 1720x720 gives left inset 200, so widthPixels 1720,
     * heightPixels 720 and originXPixels 200.
     */
    public static LinkedHashMap buildViewArea(ScreenConfig screenConfig, AirPlayViewArea airPlayViewArea, boolean z) {
        int i = screenConfig.width;
        int i2 = screenConfig.height;
        DisplayRegion displayRegion;
        if (airPlayViewArea != null) {
            int i3 = airPlayViewArea.originX;
            int i4 = airPlayViewArea.originY;
            displayRegion = new DisplayRegion(i4, (i2 - i4) - airPlayViewArea.height, i3,
                    (i - i3) - airPlayViewArea.width);
        } else {
            displayRegion = screenConfig.defaultSafeArea;
            if (displayRegion == null) {
                displayRegion = new DisplayRegion(0, 0, 0, 0);
            }
        }

        // The insets are read back out so both branches share the arithmetic: width is the screen
        // width minus the left and right insets, and height likewise.
        int iAndIn = displayRegion.bottom;
        int iAndIn2 = displayRegion.right;
        int iAndIn3 = displayRegion.top;
        int iAndIn4 = displayRegion.left;

        LinkedHashMap linkedMapOf = Collections2.linkedMapOf(
                new Pair3("widthPixels", Integer.valueOf((i - iAndIn4) - iAndIn2)),
                new Pair3("heightPixels", Integer.valueOf((i2 - iAndIn3) - iAndIn)),
                new Pair3("originXPixels", Integer.valueOf(iAndIn4)),
                new Pair3("originYPixels", Integer.valueOf(iAndIn3))
        );
        if (airPlayViewArea != null) {
            Number edge = airPlayViewArea.dockEdge;
            if (edge != null) {
                linkedMapOf.put("viewAreaStatusBarEdge", Integer.valueOf(edge.intValue()));
            }
        }
        if (!z) {
            DisplayRegion displayRegion2 = screenConfig.safeArea;
            if (displayRegion2 == null) {
                displayRegion2 = new DisplayRegion(0, 0, 0, 0);
            }
            // With a view area, each safe inset is the larger of the configured safe inset and the
            // view area's inset, so the safe area never reaches outside the view area.
            if (airPlayViewArea != null) {
                displayRegion2 = new DisplayRegion(Math.max(displayRegion2.top, iAndIn3),
                        Math.max(displayRegion2.bottom, iAndIn), Math.max(displayRegion2.left, iAndIn4),
                        Math.max(displayRegion2.right, iAndIn2));
            }
            // If the combined insets would leave no width or no height, the view area's own insets
            // are used instead. For example, a safe left of 1000 plus a view right of 1000 on a
            // 1920-wide screen takes this fallback.
            if (airPlayViewArea != null && (displayRegion2.left + displayRegion2.right >= i
                    || displayRegion2.top + displayRegion2.bottom >= i2)) {
                displayRegion2 = displayRegion;
            }
            int i5 = displayRegion2.top;
            int i6 = displayRegion2.left;
            Pair3 pair = new Pair3("widthPixels", Integer.valueOf((i - i6) - displayRegion2.right));
            Pair3 pair2 = new Pair3("heightPixels", Integer.valueOf((i2 - i5) - displayRegion2.bottom));
            Pair3 pair3 = new Pair3("originXPixels", Integer.valueOf(i6));
            Pair3 pair4 = new Pair3("originYPixels", Integer.valueOf(i5));
            // drawUIOutsideSafeArea defaults to true when the screen config leaves it null.
            Boolean bool = screenConfig.drawUiOutsideSafeArea;
            boolean zBooleanValue = bool != null ? bool.booleanValue() : true;
            linkedMapOf.put("safeArea", Collections2.linkedMapOf(
                    pair,
                    pair2,
                    pair3,
                    pair4,
                    new Pair3("drawUIOutsideSafeArea", Boolean.valueOf(zBooleanValue))
            ));
        }
        return linkedMapOf;
    }

    /**
     * Reads a little-endian unsigned 32-bit value as two little-endian halves, low half first. The
     * outer bounds check ensures both halves exist, so their zero fallbacks are not taken. Bytes
     * 01 00 02 00 give 0x00020001 = 131073; the Long return keeps values above Integer.MAX_VALUE
     * positive.
     */
    public static Long readUint32OrNull(int offset, byte[] data) {
        if (offset >= 0 && offset + 4 <= data.length) {
            Integer low = readUint16OrNull(offset, data);
            long lowValue = low != null ? low.intValue() : 0;
            Integer high = readUint16OrNull(offset + 2, data);
            return (long) (high != null ? high.intValue() : 0) << 16 | lowValue;
        }
        return null;
    }

    /**
     * Copies a Map into a LinkedHashMap keyed by String.valueOf(key), in the source's iteration
     * order, and gives null for anything that is not a Map. Keys with the same text, such as
     * Integer 1 and String 1, collapse into one entry where the later value wins, and a null key
     * becomes the text null.
     */
    public static final LinkedHashMap toStringKeyMap(Object obj) {
        Map map;
        if (obj instanceof Map) {
            map = (Map) obj;
        } else {
            map = null;
        }
        if (map == null) {
            return null;
        }
        LinkedHashMap result = new LinkedHashMap(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            result.put(String.valueOf(key), value);
        }
        return result;
    }

    // Decimal text of a number read as unsigned; null for negative BigIntegers and non-numbers.
    public static final String unsignedToString(Object obj) {
        boolean isLong = obj instanceof Long;
        int start = 63;
        if (isLong) {
            long longValue = ((Number) obj).longValue();
            if (longValue == 0L) {
                return "0";
            }
            if (longValue > 0L) {
                return Long.toString(longValue, 10);
            }
            // A negative long is read as unsigned. Shifting right by one without sign and dividing
            // by 5 gives the unsigned value divided by 10, and the last digit comes from wrapping
            // subtraction. For -1 the quotient is 1844674407370955161 and the last digit is 5,
            // giving 18446744073709551615.
            char[] chars = new char[64];
            long quotient = (longValue >>> 1) / 5L;
            chars[63] = Character.forDigit((int) (longValue - quotient * 10L), 10);
            for (; quotient > 0L; quotient /= 10L) {
                start--;
                chars[start] = Character.forDigit((int) (quotient % 10L), 10);
            }
            return new String(chars, start, 64 - start);
        }
        // Integer, Short and Byte are masked to their own width, so (short) -1 gives 65535 and
        // (byte) -1 gives 255.
        if (obj instanceof Integer) {
            return Long.toString(((Number) obj).intValue() & 0xffffffffL, 10);
        }
        if (obj instanceof Short) {
            return String.valueOf(((Number) obj).shortValue() & 0xffff);
        }
        if (obj instanceof Byte) {
            return String.valueOf(((Number) obj).byteValue() & 0xff);
        }
        if (obj instanceof BigInteger) {
            BigInteger integer = (BigInteger) obj;
            if (integer.signum() >= 0) {
                return integer.toString();
            }
            return null;
        }
        Number number;
        // Other Number types, such as Double, go through longValue first, so 2.9 prints as 2 and
        // -1.0 prints as 18446744073709551615.
        if (obj instanceof Number) {
            number = (Number) obj;
        } else {
            number = null;
        }
        if (number != null) {
            long longValue = number.longValue();
            if (longValue == 0L) {
                return "0";
            }
            if (longValue > 0L) {
                return Long.toString(longValue, 10);
            }
            char[] chars = new char[64];
            long quotient = (longValue >>> 1) / 5L;
            chars[63] = Character.forDigit((int) (longValue - quotient * 10L), 10);
            for (; quotient > 0L; quotient /= 10L) {
                start--;
                chars[start] = Character.forDigit((int) (quotient % 10L), 10);
            }
            return new String(chars, start, 64 - start);
        }
        return null;
    }

    /**
     * Builds one audioFormats entry for a stream type and an audio type; audioInputFormats is
     * added only when an input mask is given, so output-only entries carry no input key.
     */
    public static final LinkedHashMap buildAudioFormat(int streamType, int format, Integer inputFormat,
            String audioType) {
        LinkedHashMap linkedMapOf = Collections2.linkedMapOf(
                new Pair3("type", Integer.valueOf(streamType)),
                new Pair3("audioType", audioType),
                new Pair3("audioOutputFormats", Integer.valueOf(format))
        );
        if (inputFormat != null) {
            linkedMapOf.put("audioInputFormats", inputFormat);
        }
        return linkedMapOf;
    }

    // Negative Long and Integer values are reinterpreted as unsigned BigIntegers.
    public static final Object widenUnsigned(Object obj) {
        // Non-negative values and all other types are returned unchanged. A negative Long goes
        // through the same unsigned decimal conversion as unsignedToString, so -2 becomes
        // 18446744073709551614. A negative Integer becomes its 32-bit unsigned value, so -1
        // becomes 4294967295.
        if (obj instanceof Long) {
            Number number = (Number) obj;
            if (number.longValue() < 0L) {
                long longValue = number.longValue();
                String text;
                if (longValue == 0L) {
                    text = "0";
                } else if (longValue > 0L) {
                    text = Long.toString(longValue, 10);
                } else {
                    char[] chars = new char[64];
                    long quotient = (longValue >>> 1) / 5L;
                    char lastDigit = Character.forDigit((int) (longValue - quotient * 10L), 10);
                    int start = 63;
                    chars[63] = lastDigit;
                    for (; quotient > 0L; quotient /= 10L) {
                        start--;
                        chars[start] = Character.forDigit((int) (quotient % 10L), 10);
                    }
                    text = new String(chars, start, 64 - start);
                }
                return new BigInteger(text);
            }
        } else if (obj instanceof Integer) {
            Number number = (Number) obj;
            if (number.intValue() < 0) {
                String text = Long.toString(number.intValue() & 0xffffffffL, 10);
                obj = new BigInteger(text);
            }
        }
        return obj;
    }

    /**
     * Builds one audioLatencies entry with zero input and output latency; a null audioType leaves
     * the audioType key out of the map.
     */
    public static final LinkedHashMap buildAudioLatency(int streamType, String audioType) {
        LinkedHashMap linkedMapOf = Collections2.linkedMapOf(
                new Pair3("type", Integer.valueOf(streamType)),
                new Pair3("inputLatencyMicros", 0L),
                new Pair3("outputLatencyMicros", 0L)
        );
        if (audioType != null) {
            linkedMapOf.put("audioType", audioType);
        }
        return linkedMapOf;
    }

    /**
     * Builds a changeModes request whose resources list holds a single entry, resource 1 with
     * transfer type 2.
     */
    public static LinkedHashMap buildChangeModesRequest() {
        return Collections2.linkedMapOf(
                new Pair3("type", "changeModes"),
                new Pair3("params", Collections2.linkedMapOf(
                        new Pair3("resources", Collections2.singletonList(
                                Collections2.linkedMapOf(
                                        new Pair3("resourceID", 1),
                                        new Pair3("transferType", 2)
                                )
                        ))
                ))
        );
    }

    /**
     * Assembles the full device description map. Displays are put first because the vehicle-state
     * step reads them back to derive display panels. Audio latencies and formats exist only when
     * audio output is enabled. Optional blocks for icons, HEVC, buffered main video, video
     * playback and vehicle state each follow their own config switch. The getDisplayName result
     * serves as the main display uuid and as the display link of every HID device.
     */
    public static LinkedHashMap buildDeviceInfo(AirPlayConfig airPlayConfig) {
        EmptyMapping emptyMap = EmptyMapping.INSTANCE;
        EmptyIterable emptyList = EmptyIterable.INSTANCE;
        String displayName = getDisplayName(airPlayConfig);
        // The main display has type 110 and is flagged as the main screen. Night mode counts as on
        // unless appearanceNight is exactly Boolean.FALSE, so a null value also means night.
        ArrayList buildDisplay = Collections2.arrayListOf(new Object[]{
                buildDisplay(airPlayConfig.main, 110, displayName, true,
                        !ContentEquality.areEqual(airPlayConfig.appearanceNight, Boolean.FALSE) ? 1 : 0,
                        airPlayConfig.appearanceSetting)
        });
        ScreenConfig screenConfig = airPlayConfig.cluster;
        if (screenConfig != null) {
            ThemeAsset themeAsset = airPlayConfig.ultraTheme;
            // The cluster display has type 111 and uses the theme digest as its uuid, or the empty
            // string when there is no theme.
            buildDisplay.add(buildDisplay(screenConfig, 111, themeAsset != null ? themeAsset.digest : "", false,
                    !ContentEquality.areEqual(airPlayConfig.appearanceNight, Boolean.FALSE) ? 1 : 0,
                    airPlayConfig.appearanceSetting));
        }
        String sourceVersion = airPlayConfig.sourceVersion;
        Pair3 pair = new Pair3("sourceVersion", sourceVersion);
        long j;
        // The features value is one of two fixed masks, chosen only by disableAudioOutput; the
        // same pair is used again as the base for videoPlaybackInfo.
        if (airPlayConfig.disableAudioOutput) {
            j = 417987798242L;
        } else {
            j = 418060152546L;
        }
        List emptyResources;
        if (singleResourceMode) {
            emptyResources = Collections2.singletonList(buildResourceParams(2));
        } else {
            emptyResources = Collections2.listOf(new Map[]{buildResourceParams(1), buildResourceParams(2)});
        }
        LinkedHashMap linkedMapOf = Collections2.linkedMapOf(
                pair,
                new Pair3("features", j),
                new Pair3("statusFlags", 4L),
                new Pair3("model", airPlayConfig.model),
                new Pair3("manufacturer", airPlayConfig.manufacturer),
                new Pair3("deviceID", airPlayConfig.deviceId),
                new Pair3("bluetoothIDs", Collections2.singletonList(airPlayConfig.btMac)),
                new Pair3("name", airPlayConfig.deviceName),
                new Pair3("nightMode", Boolean.valueOf(!ContentEquality.areEqual(airPlayConfig.appearanceNight, Boolean.FALSE))),
                new Pair3("rightHandDrive", airPlayConfig.rightHandDrive),
                new Pair3("keepAliveLowPower", Boolean.FALSE),
                new Pair3("keepAliveSendStatsAsBody", Boolean.FALSE),
                new Pair3("modes", Collections2.linkedMapOf(
                        new Pair3("resources", emptyResources),
                        new Pair3("appStates", Collections2.listOf(new Map[]{
                                Collections2.linkedMapOf(new Pair3("appStateID", 2), new Pair3("state", Boolean.FALSE)),
                                Collections2.linkedMapOf(new Pair3("appStateID", 1), new Pair3("speechMode", -1)),
                                Collections2.linkedMapOf(new Pair3("appStateID", 3), new Pair3("state", Boolean.FALSE))
                        }))
                ))
        );
        // When audio output is enabled, nine latency entries are listed, all zero, across stream
        // types 100, 101 and 102.
        if (!airPlayConfig.disableAudioOutput) {
            linkedMapOf.put("audioLatencies", Collections2.listOf(new Map[]{
                    buildAudioLatency(100, null),
                    buildAudioLatency(100, "default"),
                    buildAudioLatency(100, "media"),
                    buildAudioLatency(100, "telephony"),
                    buildAudioLatency(100, "speechRecognition"),
                    buildAudioLatency(100, "alert"),
                    buildAudioLatency(101, null),
                    buildAudioLatency(101, "default"),
                    buildAudioLatency(102, "default")
            }));
            int i = airPlayConfig.entertainmentSampleRate;
            boolean microphone = airPlayConfig.microphone;
            boolean mainBufferedAudio = airPlayConfig.mainBufferedAudio;
            boolean microphoneOpus = airPlayConfig.microphoneOpus;
            boolean speechWithout8And16Khz = airPlayConfig.speechWithout8And16Khz;
            boolean callAtCallRate = airPlayConfig.callAtCallRate;
            boolean voiceInputOnIphone = airPlayConfig.voiceInputOnIphone;
            // The audio masks are built by OR-ing fixed constants. At 48000 Hz outputFormats is
            // 0xC3FC, and otherwise it is 0xFFC. speechWithout8And16Khz clears 0x3C from it before
            // it becomes part of the mixed formats. Input masks are base | 0x154, with base 0x4000
            // at 48000 Hz and 0x400 otherwise.
            boolean is48k = i == 48000;
            int outputFormats = (is48k ? 49152 : 3072) | 0x3fc;
            int speechFormats = speechWithout8And16Khz ? outputFormats & ~0x3c : outputFormats;
            int baseInput = is48k ? 16384 : 1024;
            int inputFormats = baseInput | 0x154;
            int mediaFormats = is48k ? 8388608 : 4194304;
            // callAtCallRate replaces the telephony mask with 340, which is 0x154 alone. When a
            // microphone exists it also sets the telephony input mask to the same value.
            int telephonyFormats = callAtCallRate ? 340 : baseInput | 0x70000154;
            // Without a microphone every input mask is null, so every audioFormats entry omits its
            // input key. voiceInputOnIphone also drops the default, speech recognition and
            // telephony inputs.
            Integer compatibilityInput = microphone ? Integer.valueOf(inputFormats) : null;
            Integer defaultInput;
            if (microphone) {
                defaultInput = microphoneOpus ? baseInput | 0x70000154 : inputFormats;
            } else {
                defaultInput = null;
            }
            Integer telephonyInput = callAtCallRate && microphone ? Integer.valueOf(340) : defaultInput;
            Integer num2 = voiceInputOnIphone ? null : defaultInput;
            Integer num3 = voiceInputOnIphone ? null : telephonyInput;
            int mixedFormats = speechFormats | 0x70000000;
            // mainBufferedAudio appends one more media entry, for stream type 103, after the nine
            // fixed entries.
            linkedMapOf.put("audioFormats", Collections2.plus(
                    Collections2.listOf(new Map[]{
                            buildAudioFormat(100, outputFormats, compatibilityInput, "compatibility"),
                            buildAudioFormat(101, outputFormats, null, "compatibility"),
                            buildAudioFormat(100, mixedFormats, num2, "default"),
                            buildAudioFormat(100, mixedFormats, null, "alert"),
                            buildAudioFormat(100, outputFormats, null, "media"),
                            buildAudioFormat(100, telephonyFormats, num3, "telephony"),
                            buildAudioFormat(100, baseInput | 0x70000154, num2, "speechRecognition"),
                            buildAudioFormat(101, mixedFormats, null, "default"),
                            buildAudioFormat(102, mediaFormats, null, "media")
                    }),
                    mainBufferedAudio ? Collections2.singletonList(buildAudioFormat(103, mediaFormats, null, "media"))
                            : emptyList));
        }

        // extendedFeatures and displays are present whether or not audio is enabled.
        linkedMapOf.put("extendedFeatures", Collections2.listOf(new String[]{"vocoderInfo", "enhancedRequestCarUI"}));
        linkedMapOf.put("displays", buildDisplay);
        ScreenConfig mainScreen = airPlayConfig.main;
        int i4 = mainScreen.width;
        int i5 = mainScreen.height;
        // Touchscreen HID report descriptor carrying the main display's size, repeated for two contacts.
        ArrayList arrayList2 = new ArrayList();
        arrayList2.addAll(Collections2.toList(new int[]{}));
        for (int contact = 0; contact < 2; contact++) {
            int[] report = new int[]{5, 13, 9, 34, 161, 2, 9, 56, 117, 8, 149, 1, 129, 2, 21, 0, 37, 1, 9, 51, 117,
                    1, 149, 1, 129, 2, 149, 7, 129, 3, 5, 1, 38, i4 & 255, (i4 >> 8) & 255, 9, 48, 117, 16, 149, 1,
                    129, 2, 38, i5 & 255, (i5 >> 8) & 255, 9, 49, 129, 2, 192};
            arrayList2.addAll(Collections2.toList(report));
        }
        // A closing byte ends the descriptor after both contact blocks, and the int list is then
        // narrowed to bytes in order. Width and height are written low byte first, so a width of
        // 1920 contributes 0x80 0x07.
        arrayList2.add(Integer.valueOf(192));
        ArrayList arrayList4 = new ArrayList(Collections2.sizeOrDefault(arrayList2));
        int size4 = arrayList2.size();
        int i6 = 0;
        while (i6 < size4) {
            Object value = arrayList2.get(i6);
            i6++;
            arrayList4.add(Byte.valueOf((byte) ((Number) value).intValue()));
        }
        byte[] byteArray2 = Collections2.toByteArray(arrayList4);
        // Four HID devices are always listed with fixed IDs, each tied to the main display name;
        // the knob descriptor is reused by the cluster knob below.
        LinkedHashMap touchscreen = HidDeviceInfo.hidDeviceInfo(707406378, "xcertplay Touchscreen", displayName,
                byteArray2);
        byte[] knobDescriptor = HidDeviceInfo.descriptorA;
        List hidDevices = Collections2.listOf(new Map[]{
                touchscreen,
                HidDeviceInfo.hidDeviceInfo(707406379, "xcertplay Knob", displayName, knobDescriptor),
                HidDeviceInfo.hidDeviceInfo(707406380, "xcertplay Media", displayName, HidDeviceInfo.descriptorB),
                HidDeviceInfo.hidDeviceInfo(707406381, "xcertplay Telephony", displayName,
                        HidDeviceInfo.descriptorC)
        });
        ThemeAsset themeAsset2 = airPlayConfig.ultraTheme;
        // A cluster knob is added only when both a theme and a cluster screen exist. It is bound
        // to the theme digest, which is the cluster display's uuid.
        linkedMapOf.put("hidDevices", Collections2.plus(hidDevices,
                themeAsset2 != null && airPlayConfig.cluster != null
                        ? Collections2.singletonList(HidDeviceInfo.hidDeviceInfo(707406382, "xcertplay Cluster Knob",
                        themeAsset2 != null ? themeAsset2.digest : "", knobDescriptor))
                        : emptyList));

        // OEM icons are announced only when the config has at least one; each icon is marked
        // prerendered and carries its own pixel size.
        if (!airPlayConfig.icons.isEmpty()) {
            linkedMapOf.put("oemIconVisible", Boolean.TRUE);
            linkedMapOf.put("oemIconLabel", airPlayConfig.oemLabel);
            Iterable icons = airPlayConfig.icons;
            ArrayList iconMaps = new ArrayList(Collections2.sizeOrDefault(icons));
            Iterator iconIterator = icons.iterator();
            while (iconIterator.hasNext()) {
                OemIcon icon = (OemIcon) iconIterator.next();
                iconMaps.add(Collections2.linkedMapOf(
                        new Pair3("imageData", icon.imageData),
                        new Pair3("widthPixels", icon.width),
                        new Pair3("heightPixels", icon.height),
                        new Pair3("prerendered", Boolean.TRUE)
                ));
            }
            linkedMapOf.put("oemIcons", iconMaps);
        }

        // HEVC and buffered main video are signalled by the presence of an empty info map under
        // their keys.
        if (airPlayConfig.hevc) {
            linkedMapOf.put("hevcInfo", emptyMap);
        }

        if (isMainBuffered(airPlayConfig)) {
            linkedMapOf.put("mainBufferedInfo", emptyMap);
        }

        if (airPlayConfig.videoInCar) {
            long j2;
            if (airPlayConfig.disableAudioOutput) {
                j2 = 417987798242L;
            } else {
                j2 = 418060152546L;
            }
            Pair3 allowed = new Pair3("videoPlaybackAllowed", AirPlayUtils.videoAllowed);
            // The extra feature bits from VideoPlaybackSupport are set on a BigInteger, which lets
            // bit indexes of 64 and above be represented.
            BigInteger featureBits = BigInteger.valueOf(j2);
            Iterator bitIterator = VideoPlaybackSupport.extraFeatureBits.iterator();
            while (bitIterator.hasNext()) {
                featureBits = featureBits.setBit(((Number) bitIterator.next()).intValue());
            }
            // Little-endian feature bytes without trailing zeros.
            byte[] featureBytes = featureBits.toByteArray();
            // toByteArray is big-endian and may begin with a zero sign byte when the top bit is
            // set. After the reversal that byte sits at the end, and the trim loop removes it. For
            // example, 0x80 becomes {0x00, 0x80}, then {0x80, 0x00}, then {0x80}.
            if (featureBytes.length != 0) {
                byte[] reversed = new byte[featureBytes.length];
                int last = featureBytes.length - 1;
                if (last >= 0) {
                    int index = 0;
                    while (true) {
                        reversed[last - index] = featureBytes[index];
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
                featureBytes = reversed;
            }
            int end = featureBytes.length - 1;
            List trimmedBytes;
            while (true) {
                // If every byte is zero the list is empty and featuresEx is the Base64 text of no
                // bytes.
                if (-1 >= end) {
                    trimmedBytes = emptyList;
                    break;
                }
                if (featureBytes[end] != 0) {
                    end++;
                    trimmedBytes = Collections2.take(end, featureBytes);
                    break;
                }
                end--;
            }
            String featuresEx = Base64Codec.encode(Collections2.toByteArray(trimmedBytes));
            linkedMapOf.put("videoPlaybackInfo", Collections2.linkedMapOf(
                    allowed,
                    new Pair3("featuresEx", featuresEx),
                    new Pair3("playbackCapabilities", Collections2.linkedMapOf(
                            new Pair3("supportsOfflineHLS", Boolean.FALSE),
                            new Pair3("supportsAirPlayVideoWithSharePlay", Boolean.FALSE),
                            new Pair3("supportsInterstitials", Boolean.FALSE),
                            new Pair3("supportsIntegratedTimeline", Boolean.FALSE),
                            new Pair3("supportsAVMetrics", Boolean.FALSE),
                            new Pair3("supportsUIForAudioOnlyContent", Boolean.TRUE),
                            new Pair3("supportsFPSSecureStop", Boolean.FALSE)
                    ))
            ));
        }

        // Vehicle state adds display panels and a description of a single plugin; the panels are
        // derived from the displays entry already put into the map above.
        if (airPlayConfig.shouldShowVehicleState()) {
            ThemeAsset theme = airPlayConfig.ultraTheme;
            CarPlayConfig plugin = new CarPlayConfig(theme != null ? theme.vehicleModel : null, null, 14);
            Pair3 panelIds;
            // With a theme, panel IDs come from the theme: the display name for displays that are
            // not type 111, and the theme digest for type 111. Without a theme, each panel ID is
            // the display uuid followed by -panel.
            if (theme != null) {
                panelIds = new Pair3(getDisplayName(airPlayConfig), theme.digest);
            } else {
                panelIds = null;
            }
            // A fallback panel is wanted only for a virtual cluster, and then only when display
            // plugins are enabled or a theme exists.
            boolean addFallbackPanel = airPlayConfig.vehicleStateVirtualCluster
                    && (VehicleStateSettings.displayPluginsEnabled || theme != null);
            if (airPlayConfig.vehicleStateDisplayPanels || theme != null) {
                Object displaysValue = linkedMapOf.get("displays");
                Iterable displayList;
                if (displaysValue instanceof List) {
                    displayList = (List) displaysValue;
                } else {
                    displayList = null;
                }
                Iterable displayItems = displayList == null ? emptyList : displayList;
                ArrayList displayMaps = new ArrayList();
                for (Object item : displayItems) {
                    if (item instanceof Map) {
                        displayMaps.add(item);
                    }
                }
                ArrayList panels;
                if (displayMaps.isEmpty()) {
                    panels = null;
                } else {
                    ArrayList panelMaps = new ArrayList();
                    int displayCount = displayMaps.size();
                    int index = 0;
                    while (index < displayCount) {
                        Map display = (Map) displayMaps.get(index);
                        index++;
                        Object uuidValue = display.get("uuid");
                        String uuid;
                        if (uuidValue instanceof String) {
                            uuid = (String) uuidValue;
                        } else {
                            uuid = null;
                        }
                        LinkedHashMap panel;
                        // Displays without a String uuid get no panel. Each panel streams its own
                        // display and shows instruments only for type 111. It gets a display
                        // plugin only on type 111, and only when a theme exists or display plugins
                        // are enabled.
                        if (uuid == null) {
                            panel = null;
                        } else {
                            String panelId = panelIds == null ? uuid.concat("-panel")
                                    : isCarDisplay(display) ? (String) panelIds.second : (String) panelIds.first;
                            List streams = Collections2.singletonList(uuid);
                            panel = buildDisplayPanel(display, panelId, streams, isCarDisplay(display),
                                    (panelIds != null || VehicleStateSettings.displayPluginsEnabled)
                                            && isCarDisplay(display), null, streams);
                        }
                        if (panel != null) {
                            panelMaps.add(panel);
                        }
                    }
                    ArrayList allPanels = new ArrayList(panelMaps);
                    // A themed car display already carries the instruments; otherwise a fallback panel may be added.
                    boolean hasThemedCarDisplay = false;
                    // hasThemedCarDisplay can only become true when a theme exists, since panelIds
                    // is null otherwise.
                    if (panelIds != null && !displayMaps.isEmpty()) {
                        for (Object display : displayMaps) {
                            if (isCarDisplay((Map) display)) {
                                hasThemedCarDisplay = true;
                                break;
                            }
                        }
                    }
                    if (!hasThemedCarDisplay && addFallbackPanel) {
                        Map carDisplay = null;
                        for (Object display : displayMaps) {
                            if (isCarDisplay((Map) display)) {
                                carDisplay = (Map) display;
                                break;
                            }
                        }
                        // The fallback panel copies its size from the first type 111 display, or
                        // from the first display of any type. It has an empty uid, no initial
                        // streams and the configured panel size. It manages the first other
                        // display's stream only when fallbackIncludesCluster is set and that
                        // display has a uuid.
                        Map source = carDisplay == null ? (Map) Collections2.first(displayMaps) : carDisplay;
                        Map otherDisplay = null;
                        for (Object display : displayMaps) {
                            if (!isCarDisplay((Map) display)) {
                                otherDisplay = (Map) display;
                                break;
                            }
                        }
                        Object otherUuidValue;
                        if (otherDisplay != null) {
                            otherUuidValue = otherDisplay.get("uuid");
                        } else {
                            otherUuidValue = null;
                        }
                        String otherUuid;
                        if (otherUuidValue instanceof String) {
                            otherUuid = (String) otherUuidValue;
                        } else {
                            otherUuid = null;
                        }
                        allPanels.add(buildDisplayPanel(source, "", emptyList,
                                VehicleStateSettings.fallbackShowsInstruments, true,
                                VehicleStateSettings.fallbackPanelSize,
                                VehicleStateSettings.fallbackIncludesCluster && otherUuid != null
                                        ? Collections2.singletonList(otherUuid) : emptyList));
                    }
                    panels = allPanels;
                }
                // panels is null only when the displays entry held no maps, and then displayPanels
                // is left out.
                if (panels != null) {
                    linkedMapOf.put("displayPanels", panels);
                }
            }
            // The single plugin config uses ID 0, matching its pluginMapping entry, and
            // pluginCount 1 matches the length of the pluginConfigs list.
            LinkedHashMap pluginConfig = Collections2.linkedMapOf(
                    new Pair3("name", "DiPlay"),
                    new Pair3("pluginID", 0L),
                    new Pair3("accessories", plugin.buildAccessories())
            );
            LinkedHashMap protocolInfo = Collections2.linkedMapOf(
                    new Pair3("protocolVersion", "1.0"),
                    new Pair3("pluginCount", 1L),
                    new Pair3("pluginMapping", Collections2.linkedMapOf(new Pair3("DiPlay", 0L))),
                    new Pair3("pluginConfigs", Collections2.singletonList(pluginConfig))
            );
            // The protocol description goes through VehicleMessages.normalizeValue before it is
            // stored; the cast expects that call to return a Map.
            linkedMapOf.put("vehicleStateProtocolInfo", (Map) VehicleMessages.normalizeValue(protocolInfo));
        }
        return linkedMapOf;
    }

    /**
     * Serializes a typed OpackValue tree, recursing into arrays and dictionaries. Each value
     * starts with a tag byte: 4 for null, 1 and 2 for true and false, 8 plus n for integers 0 to
     * 39, 48 plus log2 of the byte width for wider integers, and 54 for doubles. Strings use the
     * 64 family, data the 112 family, a UUID tag 5, arrays the 208 family and dictionaries the 224
     * family.
     */
    public static void encodeOpackValue(ByteArrayOutputStream byteArrayOutputStream, OpackValue opackValue)
            throws IOException {
        if (ContentEquality.areEqual(opackValue, NullValue.NULL)) {
            byteArrayOutputStream.write(4);
            return;
        }
        if (opackValue instanceof BoolValue) {
            byteArrayOutputStream.write(((BoolValue) opackValue).value ? 1 : 2);
            return;
        }
        if (opackValue instanceof IntValue) {
            long j = ((IntValue) opackValue).value;
            // Small integers fit inside the tag byte itself, so 5 becomes the single byte 13.
            if (0 <= j && j < 40) {
                byteArrayOutputStream.write(((int) j) + 8);
                return;
            }
            int r4;
            // Other integers take the smallest signed width. For example, 300 needs 2 bytes, so
            // the tag is 48 + 1 = 49, followed by 0x2C 0x01 little-endian. Negative values, even
            // -1, always take this path.
            if (-128 <= j && j <= 127) {
                r4 = 1;
            } else if (-32768 <= j && j <= 32767) {
                r4 = 2;
            } else if (-2147483648L <= j && j <= 2147483647L) {
                r4 = 4;
            } else {
                r4 = 8;
            }
            byteArrayOutputStream.write(Integer.numberOfTrailingZeros(r4) + 48);
            writeLittleEndian(r4, j, byteArrayOutputStream);
            return;
        }
        if (opackValue instanceof RealValue) {
            byteArrayOutputStream.write(54);
            // Raw bits keep NaN payloads unchanged; writeOpackObject uses doubleToLongBits
            // instead.
            writeLittleEndian(8, Double.doubleToRawLongBits(((RealValue) opackValue).value), byteArrayOutputStream);
        } else {
            if (opackValue instanceof StringValue) {
                // Strings are written as UTF-8 bytes, so the length counts bytes, not characters.
                byte[] bytes = ((StringValue) opackValue).value.getBytes(Charsets.UTF_8);
                writeTaggedLength(byteArrayOutputStream, 64, bytes.length);
                byteArrayOutputStream.write(bytes);
                return;
            }

            if (opackValue instanceof DataValue) {
                byte[] bytes = ((DataValue) opackValue).bytes;
                writeTaggedLength(byteArrayOutputStream, 112, bytes.length);
                byteArrayOutputStream.write(bytes);
                return;
            }

            if (opackValue instanceof UuidValue) {
                byteArrayOutputStream.write(5);
                // The UUID bytes are written as stored; their length is not checked here.
                byteArrayOutputStream.write(((UuidValue) opackValue).bytes);
                return;
            }

            if (opackValue instanceof ArrayValue) {
                ArrayList list = ((ArrayValue) opackValue).items;
                int size = list.size();
                // Up to 14 elements, the count is part of the tag as 208 + n. Larger arrays use
                // tag 223 and end with a terminator byte 3 after the last element.
                int i2 = size <= 14 ? 0 : 1;
                if (i2 == 0) {
                    byteArrayOutputStream.write(208 + size);
                } else {
                    byteArrayOutputStream.write(223);
                }
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    encodeOpackValue(byteArrayOutputStream, (OpackValue) it.next());
                }
                if (i2 != 0) {
                    byteArrayOutputStream.write(3);
                    return;
                }
                return;
            }
            if (!(opackValue instanceof DictValue)) {
                Unreachable.unreachable();
                return;
            }
            // Dictionaries follow the same rule with 224 + n or tag 239 and terminator 3; each
            // entry writes its key and then its value, in the order of the entries list.
            ArrayList list2 = ((DictValue) opackValue).entries;
            int size2 = list2.size();
            int i5 = size2 <= 14 ? 0 : 1;
            if (i5 == 0) {
                byteArrayOutputStream.write(224 + size2);
            } else {
                byteArrayOutputStream.write(239);
            }
            Iterator it2 = list2.iterator();
            while (it2.hasNext()) {
                Pair3 entry = (Pair3) it2.next();
                OpackValue first = (OpackValue) entry.first;
                OpackValue second = (OpackValue) entry.second;
                encodeOpackValue(byteArrayOutputStream, first);
                encodeOpackValue(byteArrayOutputStream, second);
            }
            if (i5 != 0) {
                byteArrayOutputStream.write(3);
            }
        }
    }

    /**
     * Takes the second token of the header, decodes it as unpadded URL-safe Base64 and parses the
     * text with PlistParser. Each usable entry of the Assets list becomes a CatalogTheme. Bad
     * Base64, a parse error, trailing text, a non-dictionary root or a missing Assets list give
     * null. Entries lacking a required field are skipped, so the result may be empty.
     */
    public static ArrayList parseAssetList(String header) {
        String str = (String) Collections2.getOrNull(1,
                StringsKt.split(StringsKt.trim(header).toString(), new char[]{}, 0, 6));
        if (str != null) {
            byte[] data;
            try {
                String unpadded = StringsKt.trimEnd(str, '=');
                String plusDecoded = unpadded.replace('-', '+');
                String standard = plusDecoded.replace('_', '/');
                // URL-safe characters are mapped back to + and /, and padding is restored to a
                // multiple of four: a 6-character token gets two = signs and an 8-character token
                // none.
                data = Base64Codec.decode(standard + StringsKt.repeat((4 - standard.length() % 4) % 4, "="));
            } catch (RuntimeException e) {
                return null;
            }
            String xml = new String(data, Charsets.UTF_8);
            Serializable decoded;
            try {
                PlistParser parser = new PlistParser(xml);
                decoded = parser.readValue();
                parser.expectEnd();
                // Characters left over after the value count as trailing data and end up in the
                // same catch, so partial documents yield null.
                if (parser.position != xml.length()) {
                    throw new IllegalArgumentException("trailing data at " + parser.position);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                decoded = null;
            }
            Map plist = decoded instanceof Map ? (Map) decoded : null;
            if (plist != null) {
                Object assetsValue = plist.get("Assets");
                Iterable assets = assetsValue instanceof List ? (List) assetsValue : null;
                if (assets != null) {
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : assets) {
                        Map asset = obj instanceof Map ? (Map) obj : null;

                        CatalogTheme catalogTheme = null;
                        if (asset != null) {
                            Object obj2 = asset.get("ContentIdentifier");
                            String id = obj2 instanceof String ? (String) obj2 : null;
                            if (id != null) {
                                Object obj3 = asset.get("_ContentVersion");
                                Number ver = obj3 instanceof Number ? (Number) obj3 : null;
                                if (ver != null) {
                                    long contentVersion = ver.longValue();
                                    Object obj4 = asset.get("__BaseURL");
                                    String baseUrl = obj4 instanceof String ? (String) obj4 : null;
                                    if (baseUrl != null) {
                                        Object obj5 = asset.get("__RelativePath");
                                        String relPath = obj5 instanceof String ? (String) obj5 : null;
                                        if (relPath != null) {
                                            Object obj6 = asset.get("MinimumSDKVersion");
                                            String minSdk = obj6 instanceof String ? (String) obj6 : null;
                                            // MinimumSDKVersion defaults to 19.0 and _DownloadSize
                                            // is optional; ContentIdentifier, _ContentVersion,
                                            // __BaseURL and __RelativePath are required.
                                            if (minSdk == null) {
                                                minSdk = "19.0";
                                            }
                                            Object obj7 = asset.get("_DownloadSize");
                                            Number downloadSize = obj7 instanceof Number ? (Number) obj7 : null;
                                            Long downloadSize2 = downloadSize != null
                                                    ? Long.valueOf(downloadSize.longValue()) : null;
                                            // The download URL is the base URL and the relative
                                            // path joined with no separator added.
                                            catalogTheme = new CatalogTheme(id, contentVersion, minSdk,
                                                    baseUrl.concat(relPath), downloadSize2);
                                        }
                                    }
                                }
                            }
                        }
                        if (catalogTheme != null) {
                            arrayList.add(catalogTheme);
                        }
                    }
                    return arrayList;
                }
            }
        }
        return null;
    }

    /**
     * Serializes plain Java values with the same tag scheme as encodeOpackValue. It handles null,
     * Boolean, integral numbers, Double and Float, String, byte[], OpackUuid, List and Map. Any
     * other type logs a warning and writes no bytes. Throwables, including IOException, are
     * rethrown through sneakyThrow without wrapping.
     */
    public static void writeOpackObject(ByteArrayOutputStream stream, Object value) {
        try {
            // width starts at 4, the size kept when a value needs more than 2 bytes but still fits
            // in an int.
            int width = 4;
            if (value == null) {
                stream.write(4);
                return;
            }
            if (value instanceof Boolean) {
                stream.write(((Boolean) value).booleanValue() ? 1 : 2);
                return;
            }
            int terminated = 1;
            int index = 0;
            // Integer, Long, Short and Byte share one path through longValue; Float is widened to
            // double on the real-number path.
            if (!(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Short)
                    && !(value instanceof Byte)) {
                if (!(value instanceof Double) && !(value instanceof Float)) {
                    if (value instanceof String) {
                        byte[] bytes = ((String) value).getBytes(Charsets.UTF_8);
                        writeStringLength(stream, 64, bytes.length);
                        stream.write(bytes);
                        return;
                    }
                    if (value instanceof byte[]) {
                        byte[] bytes = (byte[]) value;
                        writeStringLength(stream, 112, bytes.length);
                        stream.write(bytes);
                        return;
                    }
                    if (value instanceof OpackUuid) {
                        stream.write(5);
                        stream.write(((OpackUuid) value).bytes);
                        return;
                    }
                    if (value instanceof List) {
                        int size = ((List) value).size();
                        // Lists and maps with more than 14 entries get an open tag and are closed
                        // by terminator byte 3 after their contents.
                        if (size <= 14) {
                            stream.write(208 + size);
                            terminated = 0;
                        } else {
                            stream.write(223);
                        }
                        for (Object item : (Iterable) value) {
                            writeOpackObject(stream, item);
                        }
                        if (terminated != 0) {
                            stream.write(3);
                            return;
                        }
                    } else {
                        if (!(value instanceof Map)) {
                            Logger.warn("OPACK cannot carry ".concat(value.getClass().getSimpleName()));
                            return;
                        }
                        Map map = (Map) value;
                        int size = map.size();
                        if (size <= 14) {
                            stream.write(224 + size);
                            terminated = 0;
                        } else {
                            stream.write(239);
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            Object key = entry.getKey();
                            Object entryValue = entry.getValue();
                            writeOpackObject(stream, key);
                            writeOpackObject(stream, entryValue);
                        }
                        if (terminated != 0) {
                            stream.write(3);
                            return;
                        }
                    }
                } else {
                    stream.write(54);
                    // doubleToLongBits turns every NaN into one bit pattern, unlike the raw
                    // variant in encodeOpackValue; the eight bytes are written little-endian.
                    long doubleBits = Double.doubleToLongBits(((Number) value).doubleValue());
                    for (; index < 8; index++) {
                        stream.write((int) (doubleBits >>> index * 8 & 0xffL));
                    }
                }
            } else {
                long longValue = ((Number) value).longValue();
                if (0L <= longValue && longValue < 40L) {
                    stream.write((int) longValue + 8);
                    return;
                }
                // For example, -5 takes width 1 and writes tag 48 then 0xFB, and 100000 keeps
                // width 4 and writes tag 50 then four bytes.
                if (-128L <= longValue && longValue <= 127L) {
                    width = 1;
                } else if (-32768L <= longValue && longValue <= 32767L) {
                    width = 2;
                } else if (-2147483648L > longValue || longValue > 2147483647L) {
                    width = 8;
                }
                stream.write(Integer.numberOfTrailingZeros(width) + 48);
                for (; index < width; index++) {
                    stream.write((int) (longValue >>> index * 8 & 0xffL));
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sizes the output to the summed lengths of all parts and advances the write offset by each
     * part's length, in argument order; no arguments give an empty array.
     */
    public static final byte[] concatBytes(byte[]... bArr) {
        int iAndIn2 = 0;
        for (byte[] bArr2 : bArr) {
            iAndIn2 += bArr2.length;
        }
        byte[] r7b = new byte[iAndIn2];
        int i = 0;
        for (byte[] bArr3 : bArr) {
            Collections2.copyIntoDefault(i, 0, 12, bArr3, r7b);
            i += bArr3.length;
        }
        return r7b;
    }

    /**
     * Writes the low i bytes of j, least significant first, so i = 3 and j = 0x010203 write 03 02
     * 01; higher bytes are dropped.
     */
    public static void writeLittleEndian(int i, long j, ByteArrayOutputStream byteArrayOutputStream) {
        for (int i2 = 0; i2 < i; i2++) {
            byteArrayOutputStream.write((int) ((j >>> (i2 * 8)) & 255));
        }
    }

    /**
     * Parses left, top, right and bottom as exactly four comma-separated ints; any other count
     * gives null. parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
     * so bad numbers also give null. Spaces are not trimmed, so 0, 0,10,10 gives null.
     */
    public static SafeAreaRect parseRect(String input) {
        if (input != null) {
            List parts = StringsKt.split(input, new char[]{','}, 0, 6);
            if (parts.size() == 4) {
                try {
                    return new SafeAreaRect(Integer.parseInt((String) parts.get(0)),
                            Integer.parseInt((String) parts.get(1)), Integer.parseInt((String) parts.get(2)),
                            Integer.parseInt((String) parts.get(3)));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Writes a length for the string (base 64) or data (base 112) family. Lengths up to 32 are
     * added to the base. Longer lengths write base + 32 + width, then the length in that many
     * bytes little-endian. With base 64, length 20 gives 84, and length 300 gives 98, 0x2C, 0x01.
     */
    public static void writeTaggedLength(ByteArrayOutputStream byteArrayOutputStream, int i, int i2) {
        int i3;
        if (i2 <= 32) {
            byteArrayOutputStream.write(i + i2);
            return;
        }
        if (i2 <= 255) {
            i3 = 1;
        } else if (i2 <= 65535) {
            i3 = 2;
        } else {
            if (i2 <= 16777215) {
                i3 = 3;
            } else {
                i3 = 4;
            }
        }
        byteArrayOutputStream.write((i + 32) + i3);
        writeLittleEndian(i3, i2, byteArrayOutputStream);
    }

    /**
     * Splits a whole message into its two 16-bit header values and the parameter list that starts
     * at byte 6. A header that does not match the buffer length logs a warning and gives null. A
     * malformed parameter list still produces an MfiMessage, but with a null list.
     */
    public static MfiMessage parseMessage(byte[] r8b) {
        Pair3 tlvPair = parseTlvPair(r8b);
        if (tlvPair != null) {
            int iIntValue = ((Number) tlvPair.first).intValue();
            int iIntValue2 = ((Number) tlvPair.second).intValue();
            return new MfiMessage(iIntValue, iIntValue2, parseTlvList(Collections2.copyOfRange(r8b, 6, r8b.length)));
        }
        Logger.warn("not one whole message");
        return null;
    }

    /**
     * Uses the same encoding as writeTaggedLength, with the little-endian loop written inline;
     * writeOpackObject calls this one and encodeOpackValue the other.
     */
    public static void writeStringLength(ByteArrayOutputStream byteArrayOutputStream, int i, int i2) {
        int i3;
        if (i2 <= 32) {
            byteArrayOutputStream.write(i + i2);
            return;
        }
        if (i2 <= 255) {
            i3 = 1;
        } else if (i2 <= 65535) {
            i3 = 2;
        } else {
            if (i2 <= 16777215) {
                i3 = 3;
            } else {
                i3 = 4;
            }
        }
        byteArrayOutputStream.write((i + 32) + i3);
        for (int i5 = 0; i5 < i3; i5++) {
            byteArrayOutputStream.write((i2 >>> (i5 * 8)) & 255);
        }
    }

    /**
     * Decodes exactly one value. Any bytes after it raise Opack$DecodeException with their count;
     * a 10-byte buffer whose value ends at byte 8 reports 2 bytes after the value. Errors inside
     * readValue come straight from OpackDecoder.
     */
    public static Object decodeOpack(byte[] bytes) {
        OpackDecoder decoder = new OpackDecoder(bytes);
        Object value = decoder.readValue();
        int position = decoder.position;
        if (position != bytes.length) {
            throw new Opack$DecodeException(LogFormat.concat(bytes.length - position, " bytes after the value"));
        }
        return value;
    }

    // TLV8 items; consecutive fragments of the same type after a full 255-byte fragment are joined.
    public static HashMap parseTlv8(byte[] data) {
        HashMap streams = new HashMap();
        int offset = 0;
        int fragments = 0;
        Integer previousType = null;
        int previousLength = 0;
        while (true) {
            // Each item needs a 2-byte header and its full value; a truncated header or value ends
            // parsing and keeps what was read so far.
            int valueStart = offset + 2;
            if (valueStart > data.length) {
                break;
            }
            int type = data[offset] & 0xff;
            offset++;
            int length = data[offset] & 0xff;
            offset = valueStart + length;
            if (offset > data.length) {
                break;
            }
            // A new item starts unless the previous item had the same type and a full 255-byte
            // value. A new item of a type seen before replaces that type's earlier value.
            if (previousType == null || type != previousType.intValue() || previousLength != 255) {
                // Full-length items count as fragments, and at most 1024 fragments are accepted
                // across the whole buffer.
                if (length == 255 && ++fragments > 1024) {
                    break;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream(length);
                stream.write(data, valueStart, length);
                streams.put(type, stream);
            } else {
                ByteArrayOutputStream stream = (ByteArrayOutputStream) streams.get(type);
                if (stream == null) {
                    stream = new ByteArrayOutputStream();
                    streams.put(type, stream);
                }
                // Joined values are capped at 65536 bytes, and going past the cap or the fragment
                // count stops parsing. For example, type 6 with 255 bytes followed by type 6 with
                // 10 bytes gives one 265-byte value.
                if (stream.size() + length > 65536 || ++fragments > 1024) {
                    break;
                }
                stream.write(data, valueStart, length);
            }
            previousType = type;
            previousLength = length;
        }
        // The streams become plain byte arrays keyed by type; HashMap gives no key order.
        HashMap result = new HashMap(streams.size());
        for (Map.Entry entry : (Set<Map.Entry>) streams.entrySet()) {
            int key = ((Number) entry.getKey()).intValue();
            ByteArrayOutputStream value = (ByteArrayOutputStream) entry.getValue();
            result.put(key, value.toByteArray());
        }
        return result;
    }

    /**
     * Splits a buffer into (type, body) pairs. Each item has a 2-byte big-endian total length that
     * includes its own 4-byte header, then a 2-byte type and the body; 00 06 00 01 AA BB gives
     * type 1 with body AA BB. A length below 4 or past the remaining bytes, or fewer than 4 bytes
     * left over, makes the whole result null. An empty buffer gives an empty list.
     */
    public static ArrayList parseTlvList(byte[] data) {
        ArrayList parameters = new ArrayList();
        int offset = 0;
        while (offset < data.length) {
            int remaining = data.length - offset;
            if (remaining >= 4) {
                int len = readUint16(offset, data);
                if (4 <= len && len <= remaining) {
                    Integer type = readUint16(offset + 2, data);
                    int bodyStart = offset + 4;
                    offset += len;
                    byte[] body = Collections2.copyOfRange(data, bodyStart, offset);
                    parameters.add(new Pair3(type, body));
                    continue;
                }
                Logger.fail(LogFormat.concat("a parameter of length ", len, "", remaining, " bytes"));
                return null;
            }
            Logger.warn("a parameter cut short");
            return null;
        }
        return parameters;
    }

    /**
     * Returns the centered rectangle from one quarter to three quarters of each dimension, rounded
     * half up and kept non-empty by the clamps. 1000x600 gives (250,150,750,450), and 1x1 gives
     * (0,0,1,1).
     */
    public static SafeAreaRect computeSafeRect(int iPixels, int dPixels) {
        if (iPixels > 0 && dPixels > 0) {
            int xLow = MathUtils.coerceIn(scaleQuarter(iPixels, 1), 0, iPixels - 1);
            int yLow = MathUtils.coerceIn(scaleQuarter(dPixels, 1), 0, dPixels - 1);
            int xHigh = MathUtils.coerceIn(scaleQuarter(iPixels, 3), xLow + 1, iPixels);
            int yHigh = MathUtils.coerceIn(scaleQuarter(dPixels, 3), yLow + 1, dPixels);
            return new SafeAreaRect(xLow, yLow, xHigh, yHigh);
        }
        Logger.warn("Activity dimensions must be positive");
        return null;
    }

    /**
     * Builds a log line in three layers: the message's OPACK dictionary, the plist header in its
     * data field, and the plist command nested in that header's own data field. Each layer that
     * fails to decode ends the line with a size note instead of throwing, so any bytes can be
     * passed.
     */
    public static String describeMessage(byte[] message) {
        AirPlayDataHandler reader = new AirPlayDataHandler(message);
        Object result;
        try {
            result = reader.readValue();
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        OpackValue value = (OpackValue) (result instanceof FailureResult ? null : result);
        // The decode must consume the whole message and produce a dictionary; otherwise only the
        // byte count is reported.
        if (value == null || reader.position != message.length) {
            value = null;
        }
        DictValue dict = value instanceof DictValue ? (DictValue) value : null;

        String description;
        if (dict == null) {
            description = LogFormat.concat(message.length, " B, not OPACK");
        } else {
            OpackValue uuidValue = dict.get("displayUUID");
            String str;
            if (uuidValue != null) {
                StringValue uuidString = uuidValue instanceof StringValue ? (StringValue) uuidValue : null;
                str = uuidString != null ? uuidString.value : null;
                if (str == null) {
                    str = "no display";
                }
            } else {
                str = "no display";
            }

            ArrayList entries = dict.entries;
            ArrayList parts = new ArrayList();
            int size = entries.size();
            int index = 0;
            while (index < size) {
                Pair3 entry = (Pair3) entries.get(index);
                index++;
                OpackValue key = (OpackValue) entry.first;
                OpackValue entryValue = (OpackValue) entry.second;
                StringValue keyString = key instanceof StringValue ? (StringValue) key : null;
                String name = keyString != null ? keyString.value : null;
                String part;
                if (name == null) {
                    part = LogFormat.concat("?=", ValueFormatter.describe(entryValue));
                } else if (!name.equals("displayUUID") && !name.equals("data")) {
                    part = LogFormat.concat(name, "=", ValueFormatter.describe(entryValue));
                } else {
                    part = null;
                }
                if (part != null) {
                    parts.add(part);
                }
            }

            if (!parts.isEmpty()) {
                str = LogFormat.concat(str, " (", Collections2.joinToString(parts, " ", null, null, null, 62), ")");
            }

            OpackValue dataValue = dict.get("data");
            if (dataValue != null) {
                DataValue data = dataValue instanceof DataValue ? (DataValue) dataValue : null;
                byte[] headerBytes = data != null ? data.bytes : null;
                if (headerBytes != null) {
                    Object decodedHeader;
                    try {
                        Serializable serializable = PlistCodec.decode(headerBytes);
                        decodedHeader = serializable instanceof Map ? (Map) serializable : null;
                    } catch (Throwable th) {
                        decodedHeader = new FailureResult(th);
                    }
                    Map headerMap = (Map) (decodedHeader instanceof FailureResult ? null : decodedHeader);
                    if (headerMap == null) {
                        return new StringBuilder(str).append(": ").append(headerBytes.length)
                                .append(" B header, not a plist").toString();
                    }
                    Object typeValue = headerMap.get("type");
                    Number typeNumber = typeValue instanceof Number ? (Number) typeValue : null;
                    Long type = typeNumber != null ? Long.valueOf(typeNumber.longValue()) : null;
                    StringBuilder builder = new StringBuilder(LogFormat.concat(str, " ",
                            ValueFormatter.commandName(type)));
                    // Sequence and version fields are printed first in a fixed order, and the id
                    // is reported only as present, so its value does not appear in the line.
                    for (String key : (List<String>) Collections2.listOf(new String[]{"ssn", "psn", "asn", "version"})) {
                        Object keyValue = headerMap.get(key);
                        if (keyValue != null) {
                            builder.append(" " + key + "=");
                            builder.append(ValueFormatter.formatValue(0, keyValue, key));
                        }
                    }
                    if (headerMap.containsKey("id")) {
                        builder.append(" id=present");
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) headerMap.entrySet()) {
                        Object key = entry.getKey();
                        Object entryValue = entry.getValue();
                        String name = String.valueOf(key);
                        // Remaining header keys are appended unless ValueFormatter.reservedKeys
                        // lists them.
                        if (!ValueFormatter.reservedKeys.contains(name)) {
                            builder.append(" " + name + "=");
                            builder.append(ValueFormatter.formatValue(0, entryValue, name));
                        }
                    }
                    Object commandValue = headerMap.get("data");
                    byte[] commandBytes = commandValue instanceof byte[] ? (byte[]) commandValue : null;
                    if (commandBytes == null) {
                        return builder.toString();
                    }
                    Object decodedCommand;
                    try {
                        Serializable serializable = PlistCodec.decode(commandBytes);
                        decodedCommand = serializable instanceof Map ? (Map) serializable : null;
                    } catch (Throwable th) {
                        decodedCommand = new FailureResult(th);
                    }
                    Map commandMap = (Map) (decodedCommand instanceof FailureResult ? null : decodedCommand);
                    if (commandMap == null) {
                        return builder.append(": " + commandBytes.length + " B command, not a plist").toString();
                    }
                    builder.append(": ");
                    Object commandTypeValue = commandMap.get("type");
                    Number commandTypeNumber = commandTypeValue instanceof Number ? (Number) commandTypeValue : null;
                    // The command's type is shown through opcodeName. Then come its data entries
                    // when data is a map, or data as a single value otherwise, and last every
                    // command key other than type and data.
                    builder.append(ValueFormatter.opcodeName(commandTypeNumber != null
                            ? Long.valueOf(commandTypeNumber.longValue()) : null));
                    Object commandData = commandMap.get("data");
                    if (commandData instanceof Map) {
                        for (Map.Entry entry : (Set<Map.Entry>) ((Map) commandData).entrySet()) {
                            Object key = entry.getKey();
                            Object entryValue = entry.getValue();
                            builder.append(" " + key + "=");
                            builder.append(ValueFormatter.formatValue(0, entryValue, String.valueOf(key)));
                        }
                    } else if (commandData != null) {
                        builder.append(" data=");
                        builder.append(ValueFormatter.formatValue(0, commandData, "data"));
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) commandMap.entrySet()) {
                        Object key = entry.getKey();
                        Object entryValue = entry.getValue();
                        if (!ContentEquality.areEqual(key, "type") && !ContentEquality.areEqual(key, "data")) {
                            builder.append(" " + key + "=");
                            builder.append(ValueFormatter.formatValue(0, entryValue, String.valueOf(key)));
                        }
                    }
                    return builder.toString();
                }
            }
            description = str.concat(": no data");
        }
        return description;
    }

    /**
     * Summarizes the active buffered audio session, or returns null when there is no session
     * reference, the reference has been cleared, or the session's close flag is set. The fields
     * are read while holding the session lock. lead shows - until a sync timestamp exists, and
     * queued is getQueuedDuration divided by 1000.
     */
    public static String describePlayback() {
        Reference reference = BufferedAudioSession.ACTIVE_SESSION;
        if (reference != null) {
            BufferedAudioSession renderer = (BufferedAudioSession) reference.get();
            if (renderer != null) {
                if (renderer.closeFlag.get()) {
                    renderer = null;
                }
                if (renderer != null) {
                    String status;
                    synchronized (renderer.lock) {
                        int rate = renderer.rate;
                        Object position = renderer.rtpTimestamp;
                        Object shownPosition = position == null ? "-" : position;
                        long queued = renderer.getQueuedDuration() / 1000L;
                        int size = renderer.frames.size();
                        String lead = renderer.syncTimestamp == null ? "-" : renderer.getBufferedMs() + "";
                        String receiver = renderer.receiverState;
                        long reanchors = renderer.resetCount;
                        long outputFullWaits = renderer.underrunCount;
                        status = "rate=" + rate + " position=" + shownPosition + " queued=" + queued + "" + size
                                + " lead=" + lead + " receiver=" + receiver + " reanchors=" + reanchors
                                + " outputFullWaits=" + outputFullWaits;
                    }
                    return status;
                }
            }
        }
        return null;
    }

    /**
     * Hashes the parts in order with the named MessageDigest algorithm, which equals hashing their
     * concatenation; SHA-256 over {a, b} matches SHA-256 of a followed by b. An unknown algorithm
     * name throws NoSuchAlgorithmException.
     */
    public static byte[] digest(String str, byte[][] bArr) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(str);
        for (byte[] bArr2 : bArr) {
            digest.update(bArr2);
        }
        return digest.digest();
    }

    /**
     * Builds one displays entry. Physical width falls back to 200, and physical height to the
     * pixel aspect ratio, each passed through DataKey.roundToStep. maxFPS is the configured rate
     * clamped to 30 to 60 and rounded to the nearest multiple of 5, and features defaults to 10. z
     * marks the main display: only it can omit view-area safe areas and carry cornerMasks.
     */
    public static LinkedHashMap buildDisplay(ScreenConfig screenConfig, int i, String str, boolean z, int i2, int i3) {
        Integer num = screenConfig.physicalWidth;
        int width = screenConfig.width;
        int height = screenConfig.height;
        int iRoundToStep = DataKey.roundToStep(num != null ? num.intValue() : 200);
        Integer num2 = screenConfig.physicalHeight;
        // Height is derived from the already rounded width; on a 1920x720 screen it is round(width
        // * 720 / 1920) before its own rounding step.
        int iRoundToStep2 = DataKey.roundToStep(num2 != null ? num2.intValue()
                : (int) Math.round((double) iRoundToStep * height / width));
        // 44 gives (44 - 28) / 5 * 5 + 30 = 45, 42 gives 40, and any rate above 60 gives 60.
        int maxFps = (MathUtils.coerceIn(screenConfig.fps, 30, 60) - 28) / 5 * 5 + 30;
        Integer features = screenConfig.features;
        LinkedHashMap linkedMapOf = Collections2.linkedMapOf(
                new Pair3("uuid", str),
                new Pair3("type", Integer.valueOf(i)),
                new Pair3("maxFPS", Integer.valueOf(maxFps)),
                new Pair3("widthPixels", Integer.valueOf(width)),
                new Pair3("heightPixels", Integer.valueOf(height)),
                new Pair3("widthPhysical", Integer.valueOf(iRoundToStep)),
                new Pair3("heightPhysical", Integer.valueOf(iRoundToStep2)),
                new Pair3("features", Integer.valueOf(features != null ? features.intValue() : 10)),
                new Pair3("primaryInputDevice", screenConfig.primaryInputDevice),
                new Pair3("uiAppearanceMode", Integer.valueOf(i2)),
                new Pair3("uiAppearanceSetting", Integer.valueOf(i3)),
                new Pair3("mapAppearanceMode", Integer.valueOf(i2)),
                new Pair3("mapAppearanceSetting", Integer.valueOf(i3))
        );
        List viewAreas = screenConfig.viewAreas;
        // An empty view area list counts as none: a single view area is built from the screen's
        // default safe area, and initialViewArea is 0.
        if (viewAreas == null || viewAreas.isEmpty()) {
            viewAreas = null;
        }
        boolean omitSafeArea = z && screenConfig.omitViewAreaSafeArea;
        List plus;
        if (viewAreas != null) {
            ArrayList areas = new ArrayList(Collections2.sizeOrDefault(viewAreas));
            plus = areas;
            Iterator iterator = viewAreas.iterator();
            while (iterator.hasNext()) {
                areas.add(buildViewArea(screenConfig, (AirPlayViewArea) iterator.next(), omitSafeArea));
            }
        } else {
            plus = Collections2.singletonList(buildViewArea(screenConfig, null, omitSafeArea));
        }
        linkedMapOf.put("viewAreas", plus);
        // initialViewArea is clamped to a valid index into the configured list.
        linkedMapOf.put("initialViewArea", viewAreas != null
                ? MathUtils.coerceIn(screenConfig.initialViewArea, 0, viewAreas.size() - 1) : 0);
        if (z) {
            Boolean cornerMasks = screenConfig.cornerMasksValue;
            if (cornerMasks != null) {
                linkedMapOf.put("cornerMasks", cornerMasks);
            }
        }
        if (viewAreas != null && viewAreas.size() > 1) {
            linkedMapOf.put("viewAreaTransitionControl", Boolean.TRUE);
        }
        String initialUrl = screenConfig.initialUrl;
        if (initialUrl != null) {
            linkedMapOf.put("initialURL", initialUrl);
        }
        return linkedMapOf;
    }

    /**
     * True when the display map's type is the number 111, which buildDeviceInfo gives to the
     * cluster screen; a missing or non-numeric type gives false.
     */
    public static final boolean isCarDisplay(Map map) {
        Object obj = map.get("type");
        Number num = obj instanceof Number ? (Number) obj : null;
        return num != null && num.intValue() == 111;
    }

    /**
     * Builds one displayPanels entry from a display map. pair, when given, overrides the pixel
     * size; physical sizes are copied from the display or default to 0. list gives the initial
     * video streams, each at origin 0,0 with zIndex 0, and z adds the showsInstruments property.
     * z2 adds a display plugin whose videoStreams is list2 and whose managed streams wrap each
     * list2 uuid in a map.
     */
    public static final LinkedHashMap buildDisplayPanel(Map map, String str, List list, boolean z, boolean z2,
            Pair3 pair, List list2) {
        Long zero = 0L;
        Object widthPixels;
        if (pair != null) {
            widthPixels = ((Number) pair.first).longValue();
        } else {
            widthPixels = map.get("widthPixels");
            if (widthPixels == null) {
                widthPixels = zero;
            }
        }
        Object heightPixels;
        if (pair != null) {
            heightPixels = ((Number) pair.second).longValue();
        } else {
            heightPixels = map.get("heightPixels");
            if (heightPixels == null) {
                heightPixels = zero;
            }
        }
        Object widthPhysical = map.get("widthPhysical");
        Object heightPhysical = map.get("heightPhysical");
        ArrayList streams = new ArrayList(Collections2.sizeOrDefault(list));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            String uuid = (String) iterator.next();
            streams.add(Collections2.linkedMapOf(
                    new Pair3("uuid", uuid),
                    new Pair3("originXPixels", zero),
                    new Pair3("originYPixels", zero),
                    new Pair3("zIndex", zero)
            ));
        }
        LinkedHashMap linkedMapOf = Collections2.linkedMapOf(
                new Pair3("uid", str),
                new Pair3("widthPixels", widthPixels),
                new Pair3("heightPixels", heightPixels),
                new Pair3("widthPhysical", widthPhysical == null ? zero : widthPhysical),
                new Pair3("heightPhysical", heightPhysical == null ? zero : heightPhysical),
                new Pair3("properties", z ? Collections2.singletonList("showsInstruments") : EmptyIterable.INSTANCE),
                new Pair3("initialVideoStreams", streams)
        );
        if (z2) {
            // A panel with no initial streams, such as the fallback panel, uses a fixed plugin
            // uid; otherwise the plugin uid equals the panel uid.
            String pluginId = list.isEmpty() ? "b7e6c5a0-3333-4000-8000-000000000003-plugin" : str;
            ArrayList managedStreams = new ArrayList(Collections2.sizeOrDefault(list2));
            Iterator iterator1 = list2.iterator();
            while (iterator1.hasNext()) {
                String uuid = (String) iterator1.next();
                managedStreams.add(Collections2.linkedMapOf(new Pair3("uuid", uuid)));
            }
            linkedMapOf.put("displayPlugins", Collections2.singletonList(Collections2.linkedMapOf(
                    new Pair3("uid", pluginId),
                    new Pair3("videoStreams", list2),
                    new Pair3("managedVideoStreams", managedStreams)
            )));
        }
        return linkedMapOf;
    }

    // Encodes contents as a square QR code bitmap of the given size; dark modules use the given color.
    public static Bitmap renderQrCode(int size, int color, String contents) {
        try {
            // Only a margin hint of 2 is set. Error correction, character set, GS1, compact mode,
            // version and mask therefore take their defaults below: level index 1, the encoder's
            // default charset, automatic version and a mask search.
            Integer margin = 2;
            EncodeHint marginHint = EncodeHint.MARGIN;
            Map hints = Collections.singletonMap(marginHint, margin);
            if (!contents.isEmpty()) {
                if (size < 0 || size < 0) {
                    throw new IllegalArgumentException("Requested dimensions are too small: " + size + "" + size);
                }
                EncodeHint errorCorrectionHint = EncodeHint.ERROR_CORRECTION;
                int ecLevel;
                if (hints.containsKey(errorCorrectionHint)) {
                    String levelName = hints.get(errorCorrectionHint).toString();
                    if (levelName != null) {
                        if (levelName.equals("")) {
                            ecLevel = 1;
                        } else if (levelName.equals("")) {
                            ecLevel = 2;
                        } else if (levelName.equals("")) {
                            ecLevel = 3;
                        } else if (levelName.equals("")) {
                            ecLevel = 4;
                        } else {
                            Logger.warn("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel."
                                    .concat(levelName));
                            ecLevel = 0;
                        }
                    } else {
                        Logger.nullPointer("Name is null");
                        ecLevel = 0;
                    }
                } else {
                    ecLevel = 1;
                }
                int quietZone;
                // The quiet zone is taken from the margin hint, 2 modules on each side.
                if (hints.containsKey(marginHint)) {
                    quietZone = Integer.parseInt(hints.get(marginHint).toString());
                } else {
                    quietZone = 4;
                }
                Charset defaultCharset = QrEncoder.defaultCharset;
                EncodeHint gs1Hint = EncodeHint.GS1_FORMAT;
                boolean gs1;
                if (hints.containsKey(gs1Hint) && Boolean.parseBoolean(hints.get(gs1Hint).toString())) {
                    gs1 = true;
                } else {
                    gs1 = false;
                }
                EncodeHint compactHint = EncodeHint.QR_COMPACT;
                boolean compact = hints.containsKey(compactHint)
                        && Boolean.parseBoolean(hints.get(compactHint).toString());
                EncodeHint charsetHint = EncodeHint.CHARACTER_SET;
                boolean hasCharset = hints.containsKey(charsetHint);
                Charset charset;
                if (hasCharset) {
                    try {
                        charset = Charset.forName(hints.get(charsetHint).toString());
                    } catch (UnsupportedCharsetException e) {
                        charset = defaultCharset;
                    }
                } else {
                    charset = defaultCharset;
                }
                BitArray dataBits;
                QrVersion version;
                // The compact path encodes the contents for three version size classes and keeps
                // the smallest bit count that fits. It writes each segment's mode, count and data
                // bits, and an ECI segment writes its charset's designator instead of data.
                if (compact) {
                    Charset encoding = charset.equals(defaultCharset) ? null : charset;
                    QrSegmentSet[] candidates = new QrSegmentSet[3];
                    QrEncodeInput input = new QrEncodeInput();
                    input.contents = contents;
                    input.gs1 = gs1;
                    input.encoderSet = new CharsetEncoderSet(contents, encoding);
                    input.ecLevel = ecLevel;
                    int level = input.ecLevel;
                    QrVersion[] versions = {QrEncodeInput.versionForSize(1), QrEncodeInput.versionForSize(2),
                            QrEncodeInput.versionForSize(3)};
                    candidates[0] = input.encode(versions[0]);
                    candidates[1] = input.encode(versions[1]);
                    candidates[2] = input.encode(versions[2]);
                    int smallest = Integer.MAX_VALUE;
                    int best = -1;
                    for (int i = 0; i < 3; i++) {
                        QrSegmentSet candidate = candidates[i];
                        int bitCount = candidate.bitCount((QrVersion) candidate.version);
                        if (QrEncoder.willFit(bitCount, versions[i], level) && bitCount < smallest) {
                            smallest = bitCount;
                            best = i;
                        }
                    }
                    if (best < 0) {
                        throw new WriterException("Data too big for any version");
                    }
                    QrSegmentSet chosen = candidates[best];
                    dataBits = new BitArray();
                    ArrayList segments = (ArrayList) chosen.segments;
                    int segmentCount = segments.size();
                    int segmentIndex = 0;
                    while (segmentIndex < segmentCount) {
                        QrSegment segment = (QrSegment) segments.get(segmentIndex);
                        segmentIndex++;
                        int charsetIndex = segment.charsetIndex;
                        QrSegmentSet owner = segment.owner;
                        QrEncodeInput ownerInput = (QrEncodeInput) owner.input;
                        QrMode mode = segment.mode;
                        dataBits.appendBits(mode.bits, 4);
                        int length = segment.length;
                        if (length > 0) {
                            dataBits.appendBits(segment.countValue(), mode.countBits((QrVersion) owner.version));
                        }
                        if (mode == QrMode.ECI) {
                            Charset segmentCharset = ((CharsetEncoderSet) ownerInput.encoderSet).encoders[charsetIndex]
                                    .charset();
                            dataBits.appendBits(((EciTable) EciTable.byName.get(segmentCharset.name())).values[0], 8);
                            continue;
                        }
                        if (length > 0) {
                            String ownerContents = (String) ownerInput.contents;
                            int start = segment.start;
                            QrEncoder.appendBytes(ownerContents.substring(start, length + start), mode, dataBits,
                                    ((CharsetEncoderSet) ownerInput.encoderSet).encoders[charsetIndex].charset());
                        }
                    }
                    version = (QrVersion) chosen.version;
                } else {
                    Charset kanjiCharset = QrCharsets.kanjiCharset;
                    QrMode byteMode = QrMode.BYTE;
                    QrMode mode;
                    if (kanjiCharset == null || !kanjiCharset.equals(charset)
                            || !QrEncoder.isOnlyDoubleByteKanji(contents)) {
                        // Mode choice: only digits gives numeric mode; digits mixed with
                        // characters from the alphanumeric table give alphanumeric mode; any other
                        // character, including one at or above the backtick, gives byte mode. For
                        // example, 12345 is numeric.
                        boolean hasAlphanumeric = false;
                        boolean hasNumeric = false;
                        int index = 0;
                        while (true) {
                            if (index < contents.length()) {
                                char c = contents.charAt(index);
                                if (c >= '0' && c <= '9') {
                                    hasNumeric = true;
                                    index++;
                                    continue;
                                }
                                int[] table = QrEncoder.alphanumericTable;
                                if ((c < '`' ? table[c] : -1) != -1) {
                                    hasAlphanumeric = true;
                                    index++;
                                    continue;
                                }
                            } else {
                                if (hasAlphanumeric) {
                                    mode = QrMode.ALPHANUMERIC;
                                    break;
                                }
                                if (hasNumeric) {
                                    mode = QrMode.NUMERIC;
                                    break;
                                }
                            }
                            mode = byteMode;
                            break;
                        }
                    } else {
                        mode = QrMode.KANJI;
                    }
                    BitArray headerBits = new BitArray();
                    // In byte mode, an explicit charset with a known ECI entry is announced first
                    // with the 4-bit value 7 and its 8-bit designator.
                    if (mode == byteMode && hasCharset) {
                        EciTable eci = (EciTable) EciTable.byName.get(charset.name());
                        if (eci != null) {
                            headerBits.appendBits(7, 4);
                            headerBits.appendBits(eci.values[0], 8);
                        }
                    }
                    if (gs1) {
                        headerBits.appendBits(5, 4);
                    }
                    headerBits.appendBits(mode.bits, 4);
                    BitArray payloadBits = new BitArray();
                    QrEncoder.appendBytes(contents, mode, payloadBits, charset);
                    EncodeHint versionHint = EncodeHint.QR_VERSION;
                    // Without a version hint, the smallest fitting version is first found with
                    // count bits sized for version 1. Then the bits are recomputed with that
                    // version's count size, and the search starts again from version 1 to find the
                    // first version that holds them.
                    if (!hints.containsKey(versionHint)) {
                        QrVersion provisional = QrVersion.forNumber(1);
                        int provisionalHeader = headerBits.size;
                        int provisionalBits = mode.countBits(provisional) + provisionalHeader + payloadBits.size;
                        int versionNumber = 1;
                        search: while (true) {
                            if (versionNumber > 40) {
                                throw new WriterException("Data too big");
                            }
                            QrVersion candidate = QrVersion.forNumber(versionNumber);
                            if (QrEncoder.willFit(provisionalBits, candidate, ecLevel)) {
                                int candidateHeader = headerBits.size;
                                int totalBits = mode.countBits(candidate) + candidateHeader + payloadBits.size;
                                for (int number = 1; number <= 40; number++) {
                                    version = QrVersion.forNumber(number);
                                    if (QrEncoder.willFit(totalBits, version, ecLevel)) {
                                        break search;
                                    }
                                }
                                throw new WriterException("Data too big");
                            }
                            versionNumber++;
                        }
                    } else {
                        version = QrVersion.forNumber(Integer.parseInt(hints.get(versionHint).toString()));
                        int requestedHeader = headerBits.size;
                        if (!QrEncoder.willFit(mode.countBits(version) + requestedHeader + payloadBits.size, version,
                                ecLevel)) {
                            throw new WriterException("Data too big for requested version");
                        }
                    }
                    dataBits = new BitArray();
                    int headerSize = headerBits.size;
                    dataBits.ensureCapacity(headerSize);
                    for (int i = 0; i < headerSize; i++) {
                        dataBits.appendBit(headerBits.get(i));
                    }
                    // The character count is bytes in byte mode and characters otherwise, and it
                    // must fit the mode's count field; a 10-bit field allows at most 1023.
                    int letters;
                    if (mode == byteMode) {
                        letters = payloadBits.sizeInBytes();
                    } else {
                        letters = contents.length();
                    }
                    int countBits = mode.countBits(version);
                    int limit = 1 << countBits;
                    if (letters >= limit) {
                        throw new WriterException(letters + " is bigger than " + --limit);
                    }
                    dataBits.appendBits(letters, countBits);
                    int payloadSize = payloadBits.size;
                    dataBits.ensureCapacity(dataBits.size + payloadSize);
                    for (int i = 0; i < payloadSize; i++) {
                        dataBits.appendBit(payloadBits.get(i));
                    }
                }
                // Data capacity is the total codewords minus the EC codewords over all blocks. For
                // example, 26 total codewords with one block of 10 EC codewords leave 16 data
                // bytes, or 128 bits.
                PlistParser ecBlocks = version.ecBlocksByLevel[ecLevel - 1];
                int totalCodewords = version.totalCodewords;
                int ecPerBlock = ecBlocks.position;
                EcBlock[] blockGroups = (EcBlock[]) ecBlocks.payload;
                int blockTotal = 0;
                for (EcBlock block : blockGroups) {
                    blockTotal += block.count;
                }
                int dataBytes = totalCodewords - blockTotal * ecPerBlock;
                int capacityBits = dataBytes * 8;
                if (dataBits.size > capacityBits) {
                    throw new WriterException("data bits cannot fit in the QR Code" + dataBits.size + ""
                            + capacityBits);
                }
                // Up to four zero terminator bits are added, then zero bits up to a byte boundary,
                // then pad bytes alternating 236 and 17 until the capacity is filled exactly.
                for (int i = 0; i < 4 && dataBits.size < capacityBits; i++) {
                    dataBits.appendBit(false);
                }
                int partial = dataBits.size & 7;
                if (partial > 0) {
                    for (; partial < 8; partial++) {
                        dataBits.appendBit(false);
                    }
                }
                int padBytes = dataBytes - dataBits.sizeInBytes();
                for (int i = 0; i < padBytes; i++) {
                    dataBits.appendBits((i & 1) == 0 ? 236 : 17, 8);
                }
                if (dataBits.size != capacityBits) {
                    throw new WriterException("Bits size does not equal capacity");
                }
                int numBlocks = 0;
                for (EcBlock block : blockGroups) {
                    numBlocks += block.count;
                }
                if (dataBits.sizeInBytes() != dataBytes) {
                    throw new WriterException("Number of bits and data bytes does not match");
                }
                // Reed-Solomon error correction per block.
                ArrayList blocks = new ArrayList(numBlocks);
                int blockIndex = 0;
                int dataOffset = 0;
                int maxDataBytes = 0;
                int maxEcBytes = 0;
                while (blockIndex < numBlocks) {
                    int[] dataSizeOut = new int[1];
                    int[] ecSizeOut = new int[1];
                    if (blockIndex >= numBlocks) {
                        throw new WriterException("Block ID too large");
                    }
                    // Blocks split the codewords as evenly as possible, with long blocks after
                    // short ones, each holding one extra data byte. For example, 100 codewords
                    // with 80 data bytes in 4 blocks give no long blocks, and each block holds 20
                    // data and 5 EC bytes.
                    int longBlocks = totalCodewords % numBlocks;
                    int shortBlocks = numBlocks - longBlocks;
                    int shortTotal = totalCodewords / numBlocks;
                    int shortData = dataBytes / numBlocks;
                    int longData = shortData + 1;
                    int shortEc = shortTotal - shortData;
                    int longEc = shortTotal + 1 - longData;
                    if (shortEc != longEc) {
                        throw new WriterException("EC bytes mismatch");
                    }
                    if (numBlocks != shortBlocks + longBlocks) {
                        throw new WriterException("RS blocks mismatch");
                    }
                    if (totalCodewords != (longData + longEc) * longBlocks + (shortData + shortEc) * shortBlocks) {
                        throw new WriterException("Total bytes mismatch");
                    }
                    if (blockIndex < shortBlocks) {
                        dataSizeOut[0] = shortData;
                        ecSizeOut[0] = shortEc;
                    } else {
                        dataSizeOut[0] = longData;
                        ecSizeOut[0] = longEc;
                    }
                    int blockDataSize = dataSizeOut[0];
                    byte[] blockData = new byte[blockDataSize];
                    // Each block's data bytes are read most significant bit first from dataBits,
                    // starting at the running byte offset.
                    int bitOffset = dataOffset * 8;
                    for (int i = 0; i < blockDataSize; i++) {
                        int value = 0;
                        for (int bit = 0; bit < 8; bit++) {
                            if (dataBits.get(bitOffset)) {
                                value = 1 << 7 - bit | value;
                            }
                            bitOffset++;
                        }
                        blockData[i] = (byte) value;
                    }
                    int ecSize = ecSizeOut[0];
                    int totalSize = blockDataSize + ecSize;
                    int[] toEncode = new int[totalSize];
                    for (int i = 0; i < blockDataSize; i++) {
                        toEncode[i] = blockData[i] & 0xff;
                    }
                    GaloisField field = GaloisField.qrField;
                    // Generator polynomials are built up to degree ecSize by multiplying the
                    // previous one by x plus expTable[d - 1 + generatorBase]. The list is local,
                    // so each block rebuilds it.
                    ArrayList generators = new ArrayList();
                    generators.add(new GaloisPoly(field, new int[]{1}));
                    if (ecSize != 0) {
                        int dataCount = totalSize - ecSize;
                        if (dataCount > 0) {
                            if (ecSize >= generators.size()) {
                                GaloisPoly last = (GaloisPoly) generators.get(generators.size() - 1);
                                for (int degree = generators.size(); degree <= ecSize; degree++) {
                                    int[] factor = new int[2];
                                    factor[0] = 1;
                                    int exponent = degree - 1 + field.generatorBase;
                                    factor[1] = field.expTable[exponent];
                                    if (factor[0] == 0) {
                                        int firstNonZero;
                                        for (firstNonZero = 1; firstNonZero < 2 && factor[firstNonZero] == 0;
                                                firstNonZero++) {}
                                        if (firstNonZero == 2) {
                                            factor = new int[]{0};
                                        } else {
                                            int remaining = 2 - firstNonZero;
                                            int[] stripped = new int[remaining];
                                            System.arraycopy(factor, firstNonZero, stripped, 0, remaining);
                                            factor = stripped;
                                        }
                                    }
                                    GaloisField lastField = last.field;
                                    if (!lastField.equals(field)) {
                                        Logger.warn("GenericGFPolys do not have same GenericGF field");
                                        return null;
                                    }
                                    if (!last.isZero() && factor[0] != 0) {
                                        int[] coefficients = last.coefficients;
                                        int length = coefficients.length;
                                        int factorLength = factor.length;
                                        int[] product = new int[length + factorLength - 1];
                                        for (int m = 0; m < length; m++) {
                                            int coefficient = coefficients[m];
                                            for (int n = 0; n < factorLength; n++) {
                                                product[m + n] ^= lastField.multiply(coefficient, factor[n]);
                                            }
                                        }
                                        last = new GaloisPoly(lastField, product);
                                    } else {
                                        last = lastField.zero;
                                    }
                                    generators.add(last);
                                }
                            }
                            GaloisPoly generator = (GaloisPoly) generators.get(ecSize);
                            int[] info = new int[dataCount];
                            System.arraycopy(toEncode, 0, info, 0, dataCount);
                            if (dataCount != 0) {
                                if (dataCount > 1 && info[0] == 0) {
                                    int firstNonZero;
                                    for (firstNonZero = 1; firstNonZero < dataCount && info[firstNonZero] == 0;
                                            firstNonZero++) {}
                                    if (firstNonZero == dataCount) {
                                        info = new int[]{0};
                                    } else {
                                        int remaining = dataCount - firstNonZero;
                                        int[] stripped = new int[remaining];
                                        System.arraycopy(info, firstNonZero, stripped, 0, remaining);
                                        info = stripped;
                                    }
                                }
                                // The data polynomial is shifted up by ecSize degrees and divided
                                // by the generator. The remainder's coefficients become the EC
                                // bytes, left-padded with zeros when the remainder has fewer than
                                // ecSize terms.
                                if (ecSize >= 0) {
                                    int length = info.length;
                                    int[] shifted = new int[length + ecSize];
                                    for (int i = 0; i < length; i++) {
                                        shifted[i] = field.multiply(info[i], 1);
                                    }
                                    GaloisPoly remainder = new GaloisPoly(field, shifted);
                                    GaloisField generatorField = generator.field;
                                    int[] generatorCoefficients = generator.coefficients;
                                    boolean sameField = field.equals(generatorField);
                                    GaloisPoly zero = field.zero;
                                    if (sameField) {
                                        if (!generator.isZero()) {
                                            int generatorDegree = generator.degree();
                                            int leading = generatorCoefficients[generatorCoefficients.length - 1
                                                    - generatorDegree];
                                            if (leading == 0) {
                                                throw new ArithmeticException();
                                            }
                                            // inverse is the multiplicative inverse of the
                                            // generator's leading coefficient, read from the log
                                            // and exp tables.
                                            int inverse = field.expTable[field.size - field.logTable[leading] - 1];
                                            GaloisPoly quotient = zero;
                                            while (remainder.degree() >= generator.degree() && !remainder.isZero()) {
                                                int degreeDiff = remainder.degree() - generator.degree();
                                                int remainderDegree = remainder.degree();
                                                int[] remainderCoefficients = remainder.coefficients;
                                                int scale = field.multiply(remainderCoefficients[
                                                        remainderCoefficients.length - 1 - remainderDegree], inverse);
                                                GaloisField termField = generator.field;
                                                if (degreeDiff >= 0) {
                                                    GaloisPoly term;
                                                    if (scale == 0) {
                                                        term = termField.zero;
                                                    } else {
                                                        int termLength = generatorCoefficients.length;
                                                        int[] scaled = new int[termLength + degreeDiff];
                                                        for (int i = 0; i < termLength; i++) {
                                                            scaled[i] = termField.multiply(generatorCoefficients[i],
                                                                    scale);
                                                        }
                                                        term = new GaloisPoly(termField, scaled);
                                                    }
                                                    if (degreeDiff >= 0) {
                                                        GaloisPoly monomial;
                                                        if (scale == 0) {
                                                            monomial = zero;
                                                        } else {
                                                            int[] monomialCoefficients = new int[degreeDiff + 1];
                                                            monomialCoefficients[0] = scale;
                                                            monomial = new GaloisPoly(field, monomialCoefficients);
                                                        }
                                                        quotient = quotient.addOrSubtract(monomial);
                                                        remainder = remainder.addOrSubtract(term);
                                                        continue;
                                                    }
                                                    Logger.fail(null);
                                                    return null;
                                                }
                                                Logger.fail(null);
                                                return null;
                                            }
                                            int[] ecCoefficients = remainder.coefficients;
                                            int leadingZeros = ecSize - ecCoefficients.length;
                                            for (int i = 0; i < leadingZeros; i++) {
                                                toEncode[dataCount + i] = 0;
                                            }
                                            System.arraycopy(ecCoefficients, 0, toEncode, dataCount + leadingZeros,
                                                    ecCoefficients.length);
                                            byte[] ecBytes = new byte[ecSize];
                                            for (int i = 0; i < ecSize; i++) {
                                                ecBytes[i] = (byte) toEncode[blockDataSize + i];
                                            }
                                            blocks.add(new BlockPair(blockData, ecBytes));
                                            maxDataBytes = Math.max(maxDataBytes, blockDataSize);
                                            maxEcBytes = Math.max(maxEcBytes, ecSize);
                                            dataOffset += dataSizeOut[0];
                                            blockIndex++;
                                            continue;
                                        }
                                        Logger.warn("Divide by 0");
                                        return null;
                                    }
                                    Logger.warn("GenericGFPolys do not have same GenericGF field");
                                    return null;
                                }
                                Logger.fail(null);
                                return null;
                            }
                            Logger.fail(null);
                            return null;
                        }
                        Logger.warn("No data bytes provided");
                        return null;
                    }
                    Logger.warn("No error correction bytes");
                    return null;
                }
                if (dataBytes != dataOffset) {
                    throw new WriterException("Data bytes does not match offset");
                }
                // Interleaving takes byte i of every block in turn, first across the data bytes
                // and then across the EC bytes; a shorter block is skipped once it runs out.
                BitArray interleaved = new BitArray();
                for (int i = 0; i < maxDataBytes; i++) {
                    int count = blocks.size();
                    int index = 0;
                    while (index < count) {
                        Object block = blocks.get(index);
                        index++;
                        byte[] bytes = ((BlockPair) block).dataBytes;
                        if (i < bytes.length) {
                            interleaved.appendBits(bytes[i], 8);
                        }
                    }
                }
                for (int i = 0; i < maxEcBytes; i++) {
                    int count = blocks.size();
                    int index = 0;
                    while (index < count) {
                        Object block = blocks.get(index);
                        index++;
                        byte[] bytes = ((BlockPair) block).errorCorrectionBytes;
                        if (i < bytes.length) {
                            interleaved.appendBits(bytes[i], 8);
                        }
                    }
                }
                if (totalCodewords != interleaved.sizeInBytes()) {
                    throw new WriterException(LogFormat.wrapBuilder(totalCodewords, "Interleaving error: ", " and ")
                            .append(interleaved.sizeInBytes()).append(" differ.").toString());
                }
                // A version v symbol is 4v + 17 modules square, for example 21 for version 1.
                int dimension = version.number * 4 + 17;
                ByteMatrix matrix = new ByteMatrix(dimension, dimension);
                int height = matrix.height;
                int width = matrix.width;
                EncodeHint maskHint = EncodeHint.QR_MASK_PATTERN;
                int maskPattern;
                if (!hints.containsKey(maskHint)
                        || (maskPattern = Integer.parseInt(hints.get(maskHint).toString())) < 0
                        || maskPattern >= 8) {
                    maskPattern = -1;
                }
                if (maskPattern == -1) {
                    // Pick the mask pattern with the lowest penalty score.
                    maskPattern = -1;
                    int minPenalty = Integer.MAX_VALUE;
                    for (int pattern = 0; pattern < 8; pattern++) {
                        QrMatrixBuilder.buildMatrix(interleaved, ecLevel, version, pattern, matrix);
                        // The penalty for each pattern adds the two MaskScorer.penaltyRule1
                        // results and 3 per 2x2 block of one color. It also adds 40 per 1011101
                        // run in a row or column with four light modules on either side, and a
                        // dark-module balance term.
                        int horizontalPenalty = MaskScorer.penaltyRule1(matrix, true);
                        int runPenalty = MaskScorer.penaltyRule1(matrix, false) + horizontalPenalty;
                        byte[][] cells = (byte[][]) matrix.cells;
                        int squares = 0;
                        for (int y = 0; y < height - 1; y++) {
                            byte[] row = cells[y];
                            int next;
                            for (int x = 0; x < width - 1; x = next) {
                                byte cell = row[x];
                                next = x + 1;
                                if (cell == row[next]) {
                                    byte[] rowBelow = cells[y + 1];
                                    if (cell == rowBelow[x] && cell == rowBelow[next]) {
                                        squares++;
                                    }
                                }
                            }
                        }
                        int squarePenalty = squares * 3 + runPenalty;
                        int finderLike = 0;
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                byte[] row = cells[y];
                                int end = x + 6;
                                horizontal: {
                                    if (end < width && (row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1
                                            && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0
                                            && row[end] == 1)) {
                                        int before = x - 4;
                                        found: {
                                            if (before >= 0 && row.length >= x) {
                                                while (true) {
                                                    if (before >= x) {
                                                        break found;
                                                    }
                                                    if (row[before] == 1) {
                                                        break;
                                                    }
                                                    before++;
                                                }
                                            }
                                            int after = x + 7;
                                            int afterEnd = x + 11;
                                            if (after >= 0 && row.length >= afterEnd) {
                                                while (true) {
                                                    if (after >= afterEnd) {
                                                        break found;
                                                    }
                                                    if (row[after] == 1) {
                                                        break;
                                                    }
                                                    after++;
                                                }
                                            }
                                            break horizontal;
                                        }
                                        finderLike++;
                                    }
                                }
                                int below = y + 6;
                                if (below < height && cells[y][x] == 1 && cells[y + 1][x] == 0
                                        && cells[y + 2][x] == 1 && cells[y + 3][x] == 1 && cells[y + 4][x] == 1
                                        && cells[y + 5][x] == 0 && cells[below][x] == 1) {
                                    int before = y - 4;
                                    found: {
                                        if (before >= 0 && cells.length >= y) {
                                            while (true) {
                                                if (before >= y) {
                                                    break found;
                                                }
                                                if (cells[before][x] == 1) {
                                                    break;
                                                }
                                                before++;
                                            }
                                        }
                                        int after = y + 7;
                                        int afterEnd = y + 11;
                                        if (after >= 0 && cells.length >= afterEnd) {
                                            while (true) {
                                                if (after >= afterEnd) {
                                                    break found;
                                                }
                                                if (cells[after][x] == 1) {
                                                    break;
                                                }
                                                after++;
                                            }
                                        }
                                        continue;
                                    }
                                    finderLike++;
                                }
                            }
                        }
                        int finderPenalty = finderLike * 40 + squarePenalty;
                        int dark = 0;
                        for (int y = 0; y < height; y++) {
                            byte[] row = cells[y];
                            for (int x = 0; x < width; x++) {
                                if (row[x] == 1) {
                                    dark++;
                                }
                            }
                        }
                        int cellCount = height * width;
                        // The balance term is 10 for each full 10 percent step away from half
                        // dark; 55 dark cells out of 100 give |110 - 100| * 10 / 100 * 10 = 10.
                        int penalty = Math.abs(dark * 2 - cellCount) * 10 / cellCount * 10 + finderPenalty;
                        if (penalty < minPenalty) {
                            minPenalty = penalty;
                            maskPattern = pattern;
                        }
                    }
                }
                // The chosen mask is applied again because the search loop left the matrix holding
                // the last pattern it tried.
                QrMatrixBuilder.buildMatrix(interleaved, ecLevel, version, maskPattern, matrix);
                int quiet = quietZone * 2;
                int paddedWidth = width + quiet;
                int paddedHeight = quiet + height;
                // Output is at least the padded symbol size, the module scale is the largest
                // integer that fits, and leftover space is split evenly as padding. For example,
                // version 1 with a quiet zone of 2 is 25 modules; a 300-pixel request gives scale
                // 12 and left padding (300 - 252) / 2 = 24.
                int outputWidth = Math.max(size, paddedWidth);
                int outputHeight = Math.max(size, paddedHeight);
                int multiple = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
                int leftPadding = (outputWidth - width * multiple) / 2;
                int topPadding = (outputHeight - height * multiple) / 2;
                if (outputWidth >= 1 && outputHeight >= 1) {
                    // Dark modules are first set in a bit-packed grid holding 32 pixels per int,
                    // which is then expanded to ARGB.
                    int rowSize = (outputWidth + 31) / 32;
                    int[] packed = new int[rowSize * outputHeight];
                    int inputY = 0;
                    while (inputY < height) {
                        int outputX = leftPadding;
                        int inputX = 0;
                        while (inputX < width) {
                            if (matrix.get(inputX, inputY) == 1) {
                                if (topPadding < 0 || outputX < 0) {
                                    Logger.warn("Left and top must be nonnegative");
                                    return null;
                                }
                                if (multiple < 1 || multiple < 1) {
                                    Logger.warn("Height and width must be at least 1");
                                    return null;
                                }
                                int right = outputX + multiple;
                                int bottom = topPadding + multiple;
                                if (bottom > outputHeight || right > outputWidth) {
                                    Logger.warn("The region must fit inside the matrix");
                                    return null;
                                }
                                for (int y = topPadding; y < bottom; y++) {
                                    int rowOffset = y * rowSize;
                                    for (int x = outputX; x < right; x++) {
                                        packed[x / 32 + rowOffset] |= 1 << (x & 0x1f);
                                    }
                                }
                            }
                            inputX++;
                            outputX += multiple;
                        }
                        inputY++;
                        topPadding += multiple;
                    }
                    // Dark pixels get the color with alpha forced to opaque, and light pixels are
                    // 0, fully transparent; only the top-left size by size area of the packed grid
                    // is copied.
                    int argb = color | 0xff000000;
                    int[] pixels = new int[size * size];
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[y * size + x] = (packed[x / 32 + y * rowSize] >>> (x & 0x1f) & 1) != 0 ? argb : 0;
                        }
                    }
                    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
                }
                Logger.warn("Both dimensions must be greater than 0");
                return null;
            }
            Logger.warn("Found empty contents");
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // TLV8 encoding: values longer than 255 bytes are split into fragments of the same type.
    public static byte[] encodeChunks(List chunks) {
        ArrayList arrayList = new ArrayList();
        Integer num = null;
        for (Tlv8Item tlvItem : (List<Tlv8Item>) chunks) {
            int type = tlvItem.type;
            byte[] value = tlvItem.value;
            // Two consecutive items of the same type get an empty item of type 0xFF between them,
            // so parseTlv8 starts a new value instead of joining them.
            if (num != null && num.intValue() == type) {
                arrayList.add(new byte[]{-1, 0});
            }
            int offset = 0;
            while (true) {
                // Each pass writes a header of type and up to 255 bytes, so a 300-byte value
                // becomes fragments of 255 and 45; an empty value still writes one header with
                // length 0.
                int min = Math.min(255, value.length - offset);
                arrayList.add(new byte[]{(byte) type, (byte) min});
                int newOffset = min + offset;
                arrayList.add(Collections2.copyOfRange(value, offset, newOffset));
                if (newOffset >= value.length) {
                    num = type;
                    break;
                }
                offset = newOffset;
            }
        }
        byte[][] parts = (byte[][]) arrayList.toArray(new byte[0][]);
        return concatBytes(Arrays.copyOf(parts, parts.length));
    }

    /**
     * Searches nested maps and lists depth first for a byte[] stored under topLeftCornerMask. A
     * map's own key is checked before its children, the children are visited in iteration order,
     * and the first hit is returned. Nodes more than 6 levels below the root are not examined,
     * which also bounds the recursion.
     */
    public static final byte[] findCornerMask(int depth, Object node) {
        if (depth > 6) return null;
        if (node instanceof Map) {
            Map map = (Map) node;
            Object val = map.get("topLeftCornerMask");
            byte[] target = (val instanceof byte[]) ? (byte[]) val : null;
            if (target != null) return target;
            for (Object value : (Iterable) map.values()) {
                byte[] res = findCornerMask(depth + 1, value);
                if (res != null) return res;
            }
        } else if (node instanceof List) {
            for (Object value : (Iterable) node) {
                byte[] res = findCornerMask(depth + 1, value);
                if (res != null) return res;
            }
        }
        return null;
    }

    /**
     * Buffered main video counts as on only when buffered audio is requested and audio output is
     * not disabled; buildFeatures and buildDeviceInfo both rely on this test.
     */
    public static final boolean isMainBuffered(AirPlayConfig airPlayConfig) {
        if (airPlayConfig.mainBufferedAudio && !airPlayConfig.disableAudioOutput) {
            return true;
        }
        return false;
    }

    public String getLabel() {
        return null;
    }

    public static byte[] encodeTlv(List items) {
        return encodeChunks(items);
    }

    /**
     * The returned map holds the joined value for each type, with parseTlv8's fragment and size
     * limits.
     */
    public static HashMap decodeTlv(byte[] data) {
        return parseTlv8(data);
    }

    public static HashMap parseTlvMap(byte[] data) {
        return parseTlv8(data);
    }

    public static byte[] concat(byte[]... parts) {
        return concatBytes(parts);
    }

    public static byte[] buildFrame(long j, byte[] bArr, int i, int i2) {
        return buildPacket(j, bArr, i, i2);
    }

    public static byte[] buildFramedPacket(long j, byte[] bArr, int i, int i2) {
        return buildPacket(j, bArr, i, i2);
    }

    public static String describeBytes(byte[] message) {
        return describeMessage(message);
    }

    /** The first ui-sync command after RESET_COMPLETE: layout changes by the phone are allowed. */
    public static LinkedHashMap startupCommand() {
        return Collections2.linkedMapOf(new Pair3("type", 17L), new Pair3("data", Collections2.linkedMapOf(new Pair3("allowed", Boolean.TRUE))));
    }

    /** The second one: the phone is asked for its current layout. */
    public static LinkedHashMap startupFollowUpCommand() {
        return Collections2.linkedMapOf(new Pair3("type", 5L), new Pair3("data", new LinkedHashMap()));
    }

    /**
     * Rethrows any throwable, checked or not, without wrapping; the cast to T is erased, so the
     * compiler accepts it. It never returns, and the RuntimeException return type only lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Follows the same rules as scaleRect, including a null result for non-positive sizes.
     */
    public static SafeAreaRect computeScaledRect(SafeAreaRect rect, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        return scaleRect(rect, sourceWidth, sourceHeight, targetWidth, targetHeight);
    }
}
