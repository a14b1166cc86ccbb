/*
 * One UnaryFunction whose behaviour is picked by the kind given at construction. invoke casts its
 * argument to the type that kind expects, so each kind must be paired with the matching argument
 * type or a ClassCastException follows. Kinds cover hex formatting of bytes and ints, throwable
 * summaries, opening a connection with a fallback, filling a BodyBuilder, random numbers, file
 * sync and rate-limited logging for MediaLampSync. Any kind outside 0 to 28 falls to the default
 * branch, which formats a Byte.
 */
package com.evvelin.xcertplay.hud;

import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.hud.Snapshot;
import com.evvelin.xcertplay.media.AudioEnhancementMode;
import com.evvelin.xcertplay.media.DiscontinuityMarker;
import com.evvelin.xcertplay.media.FallbackConnection;
import com.evvelin.xcertplay.media.Frame;
import com.evvelin.xcertplay.media.MediaLampSync;
import com.evvelin.xcertplay.media.ParkingCallback;
import com.evvelin.xcertplay.media.ProbeConnection;
import com.evvelin.xcertplay.media.VideoDecoder;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.network.TunnelCandidate;
import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import unnamed.Unit;
import unnamed.ValueTriple;
import unnamed.MatchResultHolder;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.SequenceSource;
import unnamed.EmptyElements;
import com.evvelin.xcertplay.fisker.TaskRunnable;
import unnamed.Task;
import unnamed.RandomSource;
import unnamed.UnaryFunction;

public final class SwitchFunction implements UnaryFunction {
    /**
     * Fixed for the object's lifetime; every invoke call on this instance takes the same branch.
     */
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.kind) {
            case 10:
                return Unit.INSTANCE;
            case 11:
                Pending request = (Pending) p;
                // Copies every field, so the result equals the input while sharing the same
                // future.
                return new Pending(request.generation, request.area, request.color, request.brightness, request.future);
            case 12:
                return Unit.INSTANCE;
            case 13:
                VideoDecoder codecSettings = (VideoDecoder) p;
                // Thread.isAlive is false both before start and after the thread ends, so this is
                // also true for a worker never started.
                return Boolean.valueOf(!codecSettings.workerThread.isAlive());
            case 14:
                // Class name reduced to identifier-safe characters.
                CharSequence shortName = StringsKt.take(64, ((Throwable) p).getClass().getSimpleName());
                StringBuilder sb = new StringBuilder();
                int length = shortName.length();
                for (int i = 0; i < length; i++) {
                    char ch = shortName.charAt(i);
                    if (Character.isLetterOrDigit(ch) || ch == '.' || ch == '_' || ch == '$') {
                        sb.append(ch);
                    }
                }
                String cleaned = sb.toString();
                // getSimpleName is empty for an anonymous class, and a name may lose every
                // character in the filter, so an empty result becomes "unknown".
                return cleaned.length() == 0 ? "unknown" : cleaned;
            case 15:
                StackTraceElement[] stackTrace = ((Throwable) p).getStackTrace();
                // An empty trace yields the shared EmptyElements.INSTANCE; otherwise a
                // SequenceSource reads the array from index 0.
                return stackTrace.length == 0 ? EmptyElements.INSTANCE : new SequenceSource(0, stackTrace);
            case 16:
                int index = ((Integer) p).intValue();
                ProbeConnection probeConnection = new ProbeConnection(index);
                if (probeConnection.isReady()) {
                    return probeConnection;
                }
                // A connection that is not ready is closed before the next one is tried. The
                // result is null only when neither the probe nor the fallback is ready.
                probeConnection.close();
                FallbackConnection fallbackConnection = new FallbackConnection(index, new CallbackDispatcher(17), 10);
                if (fallbackConnection.isReady()) {
                    return fallbackConnection;
                }
                fallbackConnection.close();
                return null;
            case 17:
                ParkingCallback callback = (ParkingCallback) p;
                // True only for frames and discontinuity markers, not for other callbacks.
                return (callback instanceof Frame) || (callback instanceof DiscontinuityMarker);
            case 18:
                // Masking with 255 turns the signed byte into 0 to 255, so (byte) -1 prints "ff"
                // rather than "ffffffff". Kinds 27, 3 and the default branch do the same.
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) p).byteValue() & 255)}, 1));
            case 19:
                return Unit.INSTANCE;
            case 20:
                MatchResultHolder match = (MatchResultHolder) p;
                Number number = StringsKt.toIntOrNull((String) match.groupValues().get(1));
                if (number != null) {
                    int version = number.intValue();
                    // Only versions 10 to 14 give a Boolean, true just for 13: "12" gives false,
                    // while "15" or a non-numeric group gives null.
                    if (10 <= version && version < 15) {
                        return version == 13;
                    }
                }
                return null;
            case 21:
                InetAddress address = (InetAddress) p;
                // Any address that is not an Inet4Address is labelled IPv6.
                return address instanceof Inet4Address ? "IPv4" : "IPv6";
            case 22:
                TunnelCandidate candidate = (TunnelCandidate) p;
                int count = CarPlayVpnService.SERVICE_ID;
                return candidate.name;
            case 23:
                return ((Throwable) p).getCause();
            case 24:
                String errorType = p.getClass().getSimpleName();
                String message = ((Throwable) p).getMessage();
                if (message == null) {
                    message = "no message";
                }
                // For example, an IOException with a null message gives "IOException: no message".
                // The runtime class is used, so subclasses show their own name.
                return errorType + ": " + message;
            case 25:
                Integer num = (Integer) p;
                // Uppercase with Locale.ROOT: 10 gives "0A", 300 gives "12C", and a negative value
                // prints as eight hex digits.
                String hex = String.format(Locale.ROOT, "%02X", Arrays.copyOf(new Object[]{Integer.valueOf(num.intValue())}, 1));
                return hex;
            case 26:
                Map.Entry entry = (Map.Entry) p;
                // Length-prefixed pair, so key "ab" and value "xyz" give "2:ab3:xyz"; a reader can
                // split on the counts, not a delimiter. Key and value must both be non-null
                // Strings.
                return ((String) entry.getKey()).length() + ":" + ((String) entry.getKey()) + ((String) entry.getValue()).length() + ":" + ((String) entry.getValue());
            case 27:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) p).byteValue() & 255)}, 1));
            case 28:
                FileOutputStream fileOutputStream = (FileOutputStream) p;
                try {
                    // Forces buffered file data to the device through the file descriptor before
                    // returning.
                    fileOutputStream.getFD().sync();
                } catch (IOException e) {
                    throw rethrow(e);
                }
                return Unit.INSTANCE;
            case 0:
                // True when the string contains an '=' character.
                return StringsKt.contains((String) p, '=');
            case 1:
                BodyBuilder builder = (BodyBuilder) p;
                // Adds 1, 4, 6, 12 and 26 to the builder in this order.
                Iterator it = Collections2.listOf(new Integer[]{1, 4, 6, 12, 26}).iterator();
                while (it.hasNext()) {
                    builder.add(((Number) it.next()).intValue());
                }
                return Unit.INSTANCE;
            case 2:
                BodyBuilder builder2 = (BodyBuilder) p;
                // Adds 0, 1 and 7 to the builder in this order.
                Iterator it2 = Collections2.listOf(new Integer[]{0, 1, 7}).iterator();
                while (it2.hasNext()) {
                    builder2.add(((Number) it2.next()).intValue());
                }
                return Unit.INSTANCE;
            case 3:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) p).byteValue() & 255)}, 1));
            case 4:
                int value = ((Integer) p).intValue();
                StringsKt.checkRadix(16);
                String digits = Integer.toString(value, 16);
                // Lowercase digits with a sign, padded by padStart to at least four characters:
                // 255 gives "ff", then a four-character pad after "0x".
                return "0x" + StringsKt.padStart(4, digits);
            case 5:
                // The text is truncated for the log first, then escaped and quoted.
                return CarPlayCompat.escapeAndQuote(CarPlayCompat.truncateForLog((String) p));
            case 6:
                int bound = ((Integer) p).intValue();
                // The Integer argument is the bound passed straight to nextInt on the default
                // generator.
                return Integer.valueOf(RandomSource.DEFAULT.generator().nextInt(bound));
            case 7:
                // The task is wrapped and handed to MediaLampSync.worker, so it runs there and not
                // on the calling thread.
                MediaLampSync.worker.execute(new TaskRunnable(12, (Task) p));
                return Unit.INSTANCE;
            case 8:
                Log.i("DiPlay-Ambient", (String) p);
                return Unit.INSTANCE;
            case 9:
                ValueTriple update = (ValueTriple) p;
                // The counter grows on every call, but logging happens at most once per 5000 ms of
                // uptime. With lastSeen at 1000, a call at 4000 only counts; a call at 6000 logs
                // the running total and moves lastSeen to 6000.
                MediaLampSync.lastUpdate++;
                long now = SystemClock.uptimeMillis();
                if (now - MediaLampSync.lastSeen >= 5000) {
                    MediaLampSync.lastSeen = now;
                    long applied = MediaLampSync.lastUpdate;
                    Object area = update.first;
                    Object color = update.second;
                    Object brightness = update.third;
                    AudioEnhancementMode audioEnhancementMode = MediaLampSync.settings.colorMode;
                    Double bpm = MediaLampSync.beatState.estimatedBpm;
                    // A missing BPM estimate logs as 0; otherwise the estimate is truncated toward
                    // zero to an int.
                    Log.i("DiPlay-Ambient", "applied=" + applied + " area=" + area + " color=" + color + " brightness=" + brightness + " colorMode=" + audioEnhancementMode + " estimatedBpm=" + (bpm != null ? (int) bpm.doubleValue() : 0));
                }
                return Unit.INSTANCE;
            default:
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) p).byteValue() & 255)}, 1));
        }
    }

    // Lets the checked exception from the file sync pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets the call site be
        // written as a throw statement.
        throw (T) thrown;
    }
}
