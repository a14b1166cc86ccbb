/*
 * Static helpers for the media side. They build one-line diagnostic strings for microphone configs
 * and failures, audio devices, exception chains, durations and length-prefixed NAL buffers, and
 * they turn MotionEvents into AirPlayContact lists. They also store ambient-lamp settings in the
 * "ambient_music" SharedPreferences file. loadSettings and saveSettings share key names, clamp
 * ranges and normalizeColors, so a saved LampConfig reads back with the same values; the exception
 * is that loadSettings forces enabled, carRhythm and carRhythmFeed off while FiskerCanReader
 * reports available. The formatting and parsing methods touch none of the static fields.
 */
package com.evvelin.xcertplay.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import com.evvelin.xcertplay.airplay.AirPlayContact;
import com.evvelin.xcertplay.airplay.MicrophoneConfig;
import com.evvelin.xcertplay.airplay.VideoCodec;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.hud.SwitchFunction;
import unnamed.ActionTask2;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.Pair3;
import unnamed.SequenceIteratorSelector;
import unnamed.ExpandingSequence;
import unnamed.SequenceSource;
import unnamed.MathUtils;
import unnamed.SourceIterator;
import unnamed.StringsKt;

public abstract class AmbientMediaUtils {

    public static volatile long lastLevel;

    public static volatile long lastTimestamp;

    public static volatile Pair3 cachedSource;

    public static final byte[] NAL_START_CODE = new byte[] { 0, 0, 0, 1 };


    /**
     * Renders the codec enum name and the three numeric fields as space-separated key=value pairs;
     * rate 48000, 2 channels and 20 ms frames give "codec=<name> rate=48000 channels=2
     * frameMs=20".
     */
    public static String describeCodec(MicrophoneConfig config) {
        String name = config.codec.name();
        int n = config.sampleRate;
        int n2 = config.channels;

        int n3 = config.frameMillis;
        String msg =
                "codec=" + name +
                " rate=" + n +
                " channels=" + n2 +
                " frameMs=" + n3;
        return msg;
    }

    /**
     * Puts the label pair from classifyVoiceSource in front of describeCodec's text, so a
     * "telephony" audioType yields "type=telephony source=VOICE_COMMUNICATION codec=...".
     */
    public static String describeSource(MicrophoneConfig config) {
        Pair3 audioType = classifyVoiceSource(config.audioType);
        String type = (String) audioType.first;
        String source = (String) audioType.second;
        String msg =
                "type=" + type +
                " source=" + source + " " +
                AmbientMediaUtils.describeCodec(config);
        return msg;
    }

    /**
     * Builds a log line that carries only the exception's simple class name, never its message; a
     * null throwable or a null code each print as "none".
     */
    public static String describeMicFailure(
            String service,
            MicFailureStage stage,
            Throwable throwable,
            Integer code
    ) {

        String stageName = stage.name();
        String name;
        if (throwable != null) {
            String simpleName = throwable.getClass().getSimpleName();
            // Drops every character outside [A-Za-z0-9_] and then keeps at most 64, which leaves a
            // bounded token with no spaces. An anonymous class has an empty simple name, so it
            // produces an empty error= value.
            Pattern pattern = Pattern.compile("[^A-Za-z0-9_]");
            String stripped = pattern.matcher(simpleName).replaceAll("");
            name = StringsKt.take(64, stripped);
        } else {
            name = "none";
        }

        String codeText = code != null ? code.toString() : "none";
        String msg2 =
                "Microphone: failure " + service +
                " stage=" + stageName +
                " error=" + name +
                " code=" + codeText;
        return msg2;
    }

    /**
     * Reads each lamp setting with a default for a missing key and clamps numbers to their ranges.
     * It falls back to a default enum constant when the stored name no longer matches one, so a
     * corrupt or older file still yields a usable LampConfig.
     */
    public static LampConfig loadSettings(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("ambient_music", 0);

        // color is read first because it is the fallback for an absent or unreadable colour list;
        // a stored 0 or 40 becomes 1 or 31.
        int n = MathUtils.clamp(AmbientMediaUtils.readInt(preferences, "color", 1), 1, 31);
        // Checked once here. While it is true, the && short-circuits, so the three feature flags
        // below are false without their stored values being read.
        boolean fiskerActive = FiskerCanReader.INSTANCE.isAvailable();

        List<Integer> storedColors;
        // getStringSet can throw if the key holds another type; any failure, like a missing key,
        // leaves storedColors null. Entries that do not parse as integers are skipped: {"3", "x",
        // "40"} parses to [3, 40], which normalizeColors later cuts to [3].
        try {
            Set<String> stringSet = preferences.getStringSet("selectedColors", null);
            if (stringSet != null) {
                List<Integer> parsed = new ArrayList<>();
                for (String entry : stringSet) {
                    Integer it = StringsKt.toIntOrNull(10, entry);
                    if (it != null) {
                        parsed.add(it);
                    }
                }
                storedColors = parsed;
            }
            else {
                storedColors = null;
            }
        }
        catch (final Throwable throwable) {
            storedColors = null;
        }

        boolean enabled = !fiskerActive && AmbientMediaUtils.readBoolean(preferences, "enabled", false);
        boolean music = AmbientMediaUtils.readBoolean(preferences, "music", true);

        String string = AmbientMediaUtils.readString(preferences, "colorMode", AudioEnhancementMode.BEAT.name());
        AudioEnhancementMode colorMode;
        // valueOf throws IllegalArgumentException for an unknown name and the catch maps it to
        // BEAT; the same pattern guards speed, colorSource and idle below.
        try {
            colorMode = AudioEnhancementMode.valueOf(string);
        }
        catch (final Throwable throwable) {
            colorMode = AudioEnhancementMode.BEAT;
        }

        string = AmbientMediaUtils.readString(preferences, "speed", PlaybackSpeed.STANDARD.name());
        PlaybackSpeed playbackSpeed;
        try {
            playbackSpeed = PlaybackSpeed.valueOf(string);
        }
        catch (final Throwable throwable) {
            playbackSpeed = PlaybackSpeed.STANDARD;
        }

        // With no usable stored list the list is just [n]; normalizeColors then filters,
        // de-duplicates and sorts whichever list was chosen.
        List list = storedColors == null ? Collections2.singletonList(Integer.valueOf(n)) : storedColors;
        List selectedColors = AmbientMediaUtils.normalizeColors(n, list);
        boolean colorCycle = AmbientMediaUtils.readBoolean(preferences, "colorCycle", false);
        // brightness is kept in 0..6 and area in 1..3; saveSettings applies the same bounds, so
        // in-range values round-trip unchanged.
        int brightness = MathUtils.clamp(AmbientMediaUtils.readInt(preferences, "brightness", 0), 0, 6);
        int area = MathUtils.clamp(AmbientMediaUtils.readInt(preferences, "area", 3), 1, 3);

        String string3 = AmbientMediaUtils.readString(preferences, "colorSource", ArtworkSource.SELECTED.name());
        ArtworkSource artworkSource;
        try {
            artworkSource = ArtworkSource.valueOf(string3);
        }
        catch (final Throwable throwable) {
            artworkSource = ArtworkSource.SELECTED;
        }

        String string2 = AmbientMediaUtils.readString(preferences, "idle", CarState.STEADY.name());
        CarState carState;
        try {
            carState = CarState.valueOf(string2);
        }
        catch (final Throwable throwable) {
            carState = CarState.STEADY;
        }

        boolean carRhythm = !fiskerActive && AmbientMediaUtils.readBoolean(preferences, "carRhythm", false);
        boolean carRhythmFeed = !fiskerActive && AmbientMediaUtils.readBoolean(preferences, "carRhythmFeed", false);

        return new LampConfig(
                enabled,
                music,
                colorMode,
                playbackSpeed,
                selectedColors,
                colorCycle,
                n,
                brightness,
                area,
                artworkSource,
                carState,
                carRhythm,
                carRhythmFeed
        );

    }

    /**
     * Writes the same keys loadSettings reads, storing enum fields by name and applying the same
     * clamps. It then queues the write with apply() and submits an ActionTask2 to
     * MediaLampSync.worker. The Fisker gate is not applied here, so enabled and the carRhythm
     * flags are stored as given.
     */
    public static void saveSettings(Context ctx, LampConfig config) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("ambient_music", 0).edit();
        editor.putBoolean("enabled", config.enabled)
                .putBoolean("music", config.music)
                .putBoolean("colorCycle", config.colorCycle)
                .putString("colorMode", config.colorMode.name())
                .putString("speed", config.speed.name())
                .putString("colorSource", config.colorSource.name())
                .putString("idle", config.idle.name());

        // Colours are normalized before storing and written as decimal strings in a set. The set
        // keeps no order, which does not matter because loadSettings sorts them again through
        // normalizeColors.
        Iterable colors = AmbientMediaUtils.normalizeColors(config.color, config.selectedColors);
        ArrayList<String> list = new ArrayList<>(Collections2.collectionSizeOrDefault(colors));
        for (Object color : colors) {
            list.add(String.valueOf(((Number) color).intValue()));
        }
        editor.putStringSet("selectedColors", Collections2.toSet(list))
                .putInt("color", MathUtils.clamp(config.color, 1, 31))
                .putInt("brightness", MathUtils.clamp(config.brightness, 0, 6))
                .putInt("area", MathUtils.clamp(config.area, 1, 3))
                .putBoolean("carRhythm", config.carRhythm)
                .putBoolean("carRhythmFeed", config.carRhythmFeed)
                .apply();

        // Runs on MediaLampSync.worker rather than on the calling thread; by then apply() has
        // already updated the in-memory preferences.
        MediaLampSync.worker.execute(new ActionTask2(ctx, 22));
    }

    /**
     * Matches only the strings "telephony" and "speechrecognition"; any other value maps to
     * ("other", "MIC").
     */
    public static Pair3 classifyVoiceSource(String audioType) {
        if (ContentEquality.isEqual(audioType, "telephony")) {
            return new Pair3("telephony", "VOICE_COMMUNICATION");
        }
        else if (ContentEquality.isEqual(audioType, "speechrecognition")) {
            return new Pair3("speechrecognition", "VOICE_RECOGNITION");
        }
        else {
            return new Pair3("other", "MIC");
        }
    }

    /**
     * Level in dB relative to 16-bit full scale, or "silent" for non-positive amplitudes.
     */
    public static String toDecibelText(int amplitude) {
        // Computes 20·log10(amplitude/32768) rounded to a whole number: 16384 gives "-6", 3277
        // gives "-20" and 32767 gives "0".
        return amplitude <= 0 ? "silent" : String.valueOf(
                Math.round(Math.log10(amplitude / 32768.0) * 20.0)
        );
    }

    /**
     * Keeps values in 1..31, removes duplicates and sorts the rest. When nothing survives it
     * returns a single element, selected clamped to 1..31. For example, [5, 0, 40, 5, 2] gives [2,
     * 5], and [] with selected 0 gives [1]. Every element must be a Number.
     */
    public static final List normalizeColors(int selected, List colors) {

        ArrayList inRange = new ArrayList<>();
        for (Object element : colors) {
            int it = ((Number) element).intValue();
            if (1 <= it && it < 32) {
                inRange.add(element);
            }
        }

        List list = Collections2.sorted(Collections2.toList(Collections2.toMutableSet(inRange)));
        if (list.isEmpty()) {
            return Collections2.singletonList(MathUtils.clamp(selected, 1, 31));
        }
        else {
            return list;
        }
    }

    /**
     * readBoolean, readInt and readString return the fallback for a missing key, and also when the
     * stored value has another type and the typed getter throws.
     */
    public static final boolean readBoolean(SharedPreferences p, String key, boolean fallback) {
        try {
            return p.getBoolean(key, fallback);
        }
        catch (final Throwable throwable) {
            return fallback;
        }
    }

    public static final int readInt(SharedPreferences p, String key, int fallback) {
        try {
            return p.getInt(key, fallback);
        }
        catch (final Throwable throwable) {
            return fallback;
        }
    }

    public static final String readString(SharedPreferences p, String key, String fallback) {
        try {
            String value = p.getString(key, fallback);
            // Covers getString returning null, so callers get either a non-null stored value or
            // fallback.
            return value == null ? fallback : value;
        }
        catch (final Throwable throwable) {
            return fallback;
        }
    }

    /**
     * Formats "<label> (<type>) <name>". Listed type codes get fixed labels, any other code
     * becomes TYPE_<code>, and a null or blank name prints as "unnamed". For example, (7, "Car")
     * gives "BLUETOOTH_SCO (7) Car" and (99, null) gives "TYPE_99 (99) unnamed". A null type
     * returns just "unknown" and ignores the name.
     */
    public static String describeAudioDevice(Integer deviceType, CharSequence deviceName) {

        if (deviceType == null) {
            return "unknown";
        }

        String type;
        switch (deviceType) {
            default: {
                type= "TYPE_" + deviceType;
                break;
            }
            case 22: {
                type= "USB_HEADSET";
                break;
            }
            case 21: {
                type= "BUS";
                break;
            }
            case 18: {
                type= "TELEPHONY";
                break;
            }
            case 15: {
                type= "BUILTIN_MIC";
                break;
            }
            case 11: {
                type= "USB_DEVICE";
                break;
            }
            case 7: {
                type= "BLUETOOTH_SCO";
                break;
            }
            case 5: {
                type= "LINE_ANALOG";
                break;
            }
            case 3: {
                type= "WIRED_HEADSET";
                break;
            }
            case 25: {
                type= "REMOTE_SUBMIX";
                break;
            }
        }

        String displayName = deviceName != null ? deviceName.toString() : null;
        if (displayName == null || StringsKt.isBlank(displayName)) {
            displayName = "unnamed";
        }

        return type + " (" + deviceType + ") " + displayName;
    }

    /**
     * Summarizes an exception as its simple class name, up to three links of its cause chain
     * joined by "/", and the first stack frame from an android.media or
     * com.evvelin.xcertplay.media class. throwable must be non-null, because the final message
     * calls throwable.getClass().
     */
    public static String describeError(Throwable throwable) throws IOException {

        ArrayList<Throwable> throwables = new ArrayList<>();
        Throwable current = throwable;
        // Stops after three entries or at the end of the chain. The inner scan stops early when a
        // throwable is already listed, so a cause cycle A → B → A yields [A, B] instead of
        // looping.
        while (throwables.size() < 3 && current != null) {
            if (!(throwables.isEmpty())) {
                boolean contains = false;
                int i = 0;
                int size = throwables.size();
                while(i < size) {
                    Object next = throwables.get(i);
                    i++;
                    // Compared by identity, not equals(), so two distinct exceptions that compare
                    // equal are both kept.
                    if (((Throwable)next) == current) {
                        contains = true;
                        break;
                    }
                }
                if (contains) {
                    break;
                }
            }
            throwables.add(current);
            current = current.getCause();
        }


        String throwableText = Collections2.joinToString(
                throwables,
                "/",
                null,
                null,
                new SwitchFunction(14),
                30
        );

        // Walk the stack frames of the collected throwables for the first media frame.
        SequenceSource throwableSequence = new SequenceSource(1, throwables);
        SwitchFunction stackTraceOf = new SwitchFunction(15);
        SequenceIteratorSelector iteratorOf = SequenceIteratorSelector.INSTANCE;
        ExpandingSequence frames = new ExpandingSequence(throwableSequence, stackTraceOf);
        SourceIterator frameIterator = new SourceIterator(frames);
        StackTraceElement element = null;
        while (frameIterator.hasNext()) {
            StackTraceElement it = (StackTraceElement) frameIterator.next();
            String name = it.getClassName();
            // Frames from other packages are skipped; the loop keeps the first frame whose class
            // name has one of these two prefixes.
            if (StringsKt.startsWith(name, "android.media.", false)
                    || StringsKt.startsWith(name, "com.evvelin.xcertplay.media.", false)) {
                element = it;
                break;
            }
        }

        String throwableAt = "unavailable";
        if (element != null) {
            String name = element.getClassName();
            // Class and method names pass through sanitizeIdentifier with limits of 128 and 64
            // characters, giving text such as "com.evvelin.xcertplay.media.Foo.bar:42"; without a
            // matching frame, at= reads "unavailable".
            throwableAt = AmbientMediaUtils.sanitizeIdentifier(128, name)  +
                    "." +
                    AmbientMediaUtils.sanitizeIdentifier(64, element.getMethodName())  +
                    ":" +
                    element.getLineNumber();
        }

        String msg =
                "error=" + AmbientMediaUtils.sanitizeIdentifier(
                        64, throwable.getClass().getSimpleName()
                ) +
                " causes=" + throwableText +
                " at=" + throwableAt;
        return msg;
    }

    /**
     * Truncates to maxLength first and then drops every character other than letters, digits, '.',
     * '_' and '$', so the result can be shorter than maxLength. "a b<c>" becomes "abc",
     * "Outer$Inner" passes through unchanged, and a value with nothing left becomes "unknown".
     */
    public static String sanitizeIdentifier(int maxLength, String value) throws IOException {

        String truncated = StringsKt.take(maxLength, value);
        StringBuilder sb = new StringBuilder();
        int length = truncated.length();
        int i = 0;
        while(i < length) {
            char ch = truncated.charAt(i);
            i++;
            if (Character.isLetterOrDigit(ch) || ch == '.' || ch == '_' || ch == '$') {
                ((Appendable)sb).append(ch);
            }
        }

        String filtered = sb.toString();
        String identifier = filtered.length() == 0 ? "unknown" : filtered;

        return identifier;
    }

    /**
     * Considers only outputs whose deviceType is 7, the code describeAudioDevice labels
     * BLUETOOTH_SCO. It returns the first of those whose name contains "fisker" ignoring case,
     * else the first type-7 output, else null. From [type 3, type 7 "Phone", type 7 "fisker link"]
     * it picks "fisker link"; without that entry it picks "Phone". Every element must be a
     * DeviceInfo.
     */
    public static DeviceInfo pickPreferredOutput(List outputs) {
        ArrayList filtered = new ArrayList<>();
        for (final Object next : outputs) {
            if (((DeviceInfo)next).deviceType == 7) {
                filtered.add (next);
            }
        }
        List btOutputs = filtered;

        DeviceInfo fiskerOutput = null;
        for (final Object candidate : btOutputs) {
            if (StringsKt.contains(((DeviceInfo)candidate).deviceName, "fisker", true)) {
                fiskerOutput = (DeviceInfo)candidate;
                break;
            }
        }

        if (fiskerOutput == null) {
            return (DeviceInfo)Collections2.firstOrNull(btOutputs);
        }
        return fiskerOutput;
    }

    /**
     * Splits whole seconds into minutes and seconds and pads the seconds to two characters with
     * padStart. 125000 ms gives minutes 2 and seconds 5; fractional seconds are dropped, and a
     * null input prints "-".
     */
    public static String formatMillis(Long millis) {
        if (millis == null) {
            return "-";
        }
        long seconds = millis / 1000L;
        return seconds / 60L + ":" + StringsKt.padStart(2, String.valueOf(seconds % 60L));
    }

    /**
     * Maps each pointer into [0,1] viewport coordinates; a pointer counts as down unless the
     * gesture ends or it is the pointer being lifted.
     */
    public static ArrayList toTouchContacts(MotionEvent event, VideoLayout viewport) {
        int actionMasked = event.getActionMasked();
        // Only ACTION_POINTER_UP names a single lifting pointer. ACTION_UP and ACTION_CANCEL mark
        // every pointer up, and any other action leaves all of them down.
        int liftedIndex = actionMasked == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        boolean ending = actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL;
        int pointerCount = event.getPointerCount();
        ArrayList contacts = new ArrayList<>(pointerCount);
        for (int index = 0; index < pointerCount; index++) {
            // Width and height below 1 are raised to 1 so a collapsed viewport cannot divide by
            // zero.
            float width = viewport.width < 1.0F ? 1.0F : viewport.width;
            float height = !(viewport.height < 1.0F) ? viewport.height : 1.0F;
            // For a viewport at left 100 with width 800, x = 500 maps to (500-100)/800 = 0.5,
            // while x = 50 gives -0.0625 and is clamped to 0.
            contacts.add(new AirPlayContact(event.getPointerId(index),
                    MathUtils.clamp((double) (event.getX(index) - viewport.left) / width, 0.0, 1.0),
                    MathUtils.clamp((double) (event.getY(index) - viewport.top) / height, 0.0, 1.0),
                    !ending && index != liftedIndex));
        }
        return contacts;
    }

    /**
     * Summarizes a length-prefixed NAL buffer: size, first bytes and up to six NAL unit types.
     */
    public static String describeNalUnits(VideoCodec codec, byte[] data) {
        String head = Collections2.joinToString(Collections2.take(8, data), "", null, null, new SwitchFunction(18), 30);
        ArrayList nalTypes = new ArrayList<>();
        int offset = 0;
        while (true) {
            int payload = offset + 4;
            // Each unit needs a 4-byte big-endian length plus at least one header byte, and at
            // most six types are collected.
            if (payload >= data.length || nalTypes.size() >= 6) {
                break;
            }
            // Same big-endian read as readInt32. A length with the top bit set comes out negative
            // and is rejected below together with zero.
            int size = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
                    | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
            // A length running past the array ends the scan, so a truncated last unit is not
            // reported.
            if (size <= 0 || size > data.length - payload) {
                break;
            }
            byte header = data[payload];
            // For H.265 the type is bits 1-6 of the first header byte, for H.264 the low five
            // bits: header 0x67 gives 7 under H.264, and header 0x40 gives 32 under H.265.
            nalTypes.add(Integer.valueOf(codec == VideoCodec.H265 ? (header & 0xff) >> 1 & 0x3f : header & 0x1f));
            // Skips the prefix and the payload. For 00 00 00 02 67 42 00 00 00 01 68, offset moves
            // from 0 to 6 and then to 11, and the result under H.264 lists "7,8".
            offset += size + 4;
        }
        String types = Collections2.joinToString(nalTypes, ",", null, null, null, 62);
        String typesText = types.length() == 0 ? "?" : types;
        return "bytes=" + data.length + " head=" + head + " nalTypes=" + typesText;
    }

    /**
     * Reads up to end units, each preceded by a 2-byte big-endian length, starting at offset, and
     * returns copies of their payloads. It stops early when a prefix or payload would run past the
     * array. Bytes 00 03 AA BB CC 00 01 DD from offset 0 with end 2 give [AA BB CC] and [DD]. A
     * zero length yields an empty array and still counts toward end. A negative end makes the
     * ArrayList constructor throw IllegalArgumentException.
     */
    public static ArrayList<byte[]> splitNalUnits(byte[] annexB, int offset, int end) {

        int offset2 = offset;
        ArrayList arrayList = new ArrayList(end);
        int i = 0;
        while (i < end) {
            int start = offset2 + 2;
            if (start > annexB.length) {
                break;
            } else {
                // i2 is the exclusive end of this payload and becomes the position of the next
                // length prefix.
                int i2 = start + (((annexB[offset2] & 255) << 8) | (annexB[offset2 + 1] & 255));
                if (i2 > annexB.length) {
                    break;
                } else {
                    arrayList.add(Collections2.copyOfRange(annexB, start, i2));
                    i++;
                    offset2 = i2;
                }
            }
        }

        return arrayList;
    }

    /**
     * Big-endian 32-bit read at offset: bytes 00 00 01 00 give 256 and FF FF FF FF gives -1.
     * offset + 3 must lie inside data.
     */
    public static int readInt32(int offset, byte[] data) {
        int high = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8;
        return data[offset + 3] & 0xff | high;
    }


    // The names some callers use for the helpers above.

    public static String formatPeak(int amplitude) {
        return toDecibelText(amplitude);
    }

    public static String describeDevice(Integer deviceType, CharSequence deviceName) {
        return describeAudioDevice(deviceType, deviceName);
    }

    public static String formatDuration(Long millis) {
        return formatMillis(millis);
    }

}
