/*
 * Captures a short burst of input audio, measures its peak and RMS level, and can play the
 * captured samples back. probeMicrophone checks permission, connects a device through
 * BluetoothScoRouter for the CAR source, and falls back to JACK when no device connects. It then
 * records up to 3 s of 16 kHz PCM and packs the samples, level and routed device into an
 * AudioAnalysisResult. playSamples replays such a result through a static AudioTrack and replaces
 * any track it started before. Most failures give a silent result with failure text instead of
 * throwing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.evvelin.xcertplay.BluetoothScoRouter;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.AudioAnalysisResult;
import com.evvelin.xcertplay.media.BindResult;
import com.evvelin.xcertplay.media.DecodeSource;
import com.evvelin.xcertplay.media.PlaybackChoice;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SilenceProbe {
    /**
     * Holds a Context from the Context constructor, or an empty CopyOnWriteArraySet otherwise.
     * probeMicrophone casts it to Context, so it needs the Context constructor.
     */
    public final Object store;
    /**
     * Last AudioTrack started by playSamples, or null. It is volatile, so other threads see the
     * newest track.
     */
    public volatile Object audioTrack;

    public SilenceProbe() {
        this.store = new CopyOnWriteArraySet<>();
    }

    public SilenceProbe(Context context) {
        this.store = context;
    }

    /**
     * Empty result for the chosen source and fallback reason: peak 0, level silent, no routed
     * device, and the given failure text.
     */
    public static AudioAnalysisResult silentResult(PlaybackChoice c, String failure) {
        String peakLabel = AmbientMediaUtils.formatPeak(0);
        short[] emptyArr = new short[0];
        return new AudioAnalysisResult(c.source, c.reason, null, peakLabel, "silent", emptyArr, failure);
    }

    public AudioAnalysisResult probeMicrophone(DecodeSource decodeSource) throws InterruptedException {
        Context context = (Context) this.store;
        // This source is never recorded; it returns silent at once with no failure text.
        if (decodeSource == DecodeSource.IPHONE) {
            String peakLabel = AmbientMediaUtils.formatPeak(0);
            short[] emptyArr = new short[0];
            return new AudioAnalysisResult(DecodeSource.IPHONE, null, null, peakLabel, "silent", emptyArr, null);
        }
        // Any result other than granted (0) stops here, before audio services are touched.
        if (context.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
            String peakLabel = AmbientMediaUtils.formatPeak(0);
            short[] emptyArr = new short[0];
            return new AudioAnalysisResult(decodeSource, null, null, peakLabel, "silent", emptyArr,
                    "no microphone permission");
        }
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        BluetoothScoRouter router = null;
        // A router is built only for CAR when an AudioManager exists. Otherwise connect stays
        // null, and CAR falls back to JACK with reason "no audio service".
        if (decodeSource == DecodeSource.CAR && audioManager != null) {
            router = new BluetoothScoRouter(new CarPlayBridge(audioManager));
        }
        Object scope = new Object();
        // The same scope object is passed to release in the outer finally.
        BindResult connect = router != null ? router.connectDevice(scope) : null;
        String bluetoothFailure = connect != null ? connect.failure : null;
        // The default text is used only as the fallback reason when no router was built or it
        // reported no failure.
        if (bluetoothFailure == null) {
            bluetoothFailure = "no audio service";
        }
        // Without a connected car device the jack input is used instead
        PlaybackChoice choice = decodeSource == DecodeSource.CAR && (connect == null || connect.device == null)
                ? new PlaybackChoice(DecodeSource.JACK, bluetoothFailure)
                : new PlaybackChoice(decodeSource, null);
        try {
            // Source 7 is chosen only when CAR kept its connected device; any other choice records
            // from MIC.
            int captureSource = choice.source == DecodeSource.CAR
                    ? 7
                    : MediaRecorder.AudioSource.MIC;
            // getMinBufferSize reports a rejected configuration or an error as a non-positive
            // value, so nothing is recorded.
            int minSize = AudioRecord.getMinBufferSize(16000, 16, 2);
            if (minSize <= 0) {
                return silentResult(choice, "no input at 16000 Hz");
            }
            AudioRecord recorder;
            try {
                recorder = new AudioRecord(captureSource, 16000, 16, 2, minSize * 4);
            } catch (SecurityException e) {
                return silentResult(choice, "no microphone permission");
            } catch (Exception e) {
                return silentResult(choice, e.getClass().getSimpleName());
            }
            try {
                // A state other than 1 is reported as not initialized; the inner finally still
                // releases the recorder.
                if (recorder.getState() != 1) {
                    return silentResult(choice, "recorder not initialized");
                }
                // Prefers the connected device as input. A lookup miss or a throwing
                // setPreferredDevice is ignored, and default routing stays.
                if (connect != null && connect.device != null) {
                    AudioDeviceInfo audioDeviceInfo = router.findDevice(connect.device);
                    if (audioDeviceInfo != null) {
                        try {
                            recorder.setPreferredDevice(audioDeviceInfo);
                        } catch (Throwable th) {}
                    }
                }
                // Record up to 48000 samples (3 s at 16 kHz), giving up after 5 s
                short[] buffer = new short[48000];
                recorder.startRecording();
                String routed3 = null;
                // The loop ends at whichever comes first: a full buffer, this 5 s deadline, or a
                // negative read.
                long deadline = System.nanoTime() + 5000000000L;
                int total = 0;
                while (total < buffer.length && System.nanoTime() < deadline) {
                    // Each read asks for at most 1024 samples, capped by the space left, so total
                    // never passes 48000.
                    int n = recorder.read(buffer, total, Math.min(1024, buffer.length - total));
                    if (n < 0) {
                        break;
                    }
                    // A zero read sleeps 5 ms before retrying.
                    if (n == 0) {
                        Thread.sleep(5L);
                    } else {
                        // The routed device is described once, after the first non-empty read.
                        if (routed3 == null) {
                            AudioDeviceInfo routedDevice = recorder.getRoutedDevice();
                            routed3 = AmbientMediaUtils.describeDevice(
                                    routedDevice != null ? Integer.valueOf(routedDevice.getType()) : null,
                                    routedDevice != null ? routedDevice.getProductName() : null);
                        }
                        total += n;
                    }
                }
                String routed2;
                if (routed3 != null) {
                    routed2 = routed3;
                } else {
                    // When nothing was read, routing is queried once after the loop instead.
                    AudioDeviceInfo routedDevice = recorder.getRoutedDevice();
                    routed2 = AmbientMediaUtils.describeDevice(
                            routedDevice != null ? Integer.valueOf(routedDevice.getType()) : null,
                            routedDevice != null ? routedDevice.getProductName() : null);
                }
                try {
                    // Stop errors are ignored so the samples already read are still analysed.
                    recorder.stop();
                } catch (Throwable th) {}
                // Trims to the samples actually read; the array is empty when none arrived.
                short[] pcm2 = Arrays.copyOf(buffer, total);
                double peak = 0.0;
                double sumSq = 0.0;
                for (short sample : pcm2) {
                    int magnitude = Math.abs(sample);
                    if (magnitude > peak) {
                        peak = magnitude;
                    }
                    // short times short is an int, and the largest square (-32768 squared,
                    // 1073741824) still fits before it is added to the double.
                    sumSq += sample * sample;
                }
                // A zero length gives 0, which avoids dividing by zero.
                double rms = pcm2.length == 0 ? 0.0 : Math.sqrt(sumSq / pcm2.length);
                String level;
                // Only rms 0 is labelled silent. Otherwise the label is
                // round(20·log10(rms/32768)): rms 3277 gives -20, and rms 32768 gives 0.
                if (rms <= 0.0) {
                    level = "silent";
                } else {
                    // Level in dBFS
                    level = String.valueOf(Math.round(20 * Math.log10(rms / 32768.0)));
                }
                String peakLabel = AmbientMediaUtils.formatPeak((int) peak);
                // A zero total sets failure to "no audio" even though source and routing are
                // filled in.
                return new AudioAnalysisResult(
                        choice.source,
                        choice.reason,
                        routed2,
                        peakLabel,
                        level,
                        pcm2,
                        total == 0 ? "no audio" : null);
            } finally {
                try {
                    // Runs on every path once the recorder exists, including the early silent
                    // returns.
                    recorder.release();
                } catch (Throwable th) {
                }
            }
        } finally {
            // Releases the router connection on every exit, including the silent returns.
            if (router != null) {
                router.release(scope);
            }
        }
    }

    public void playSamples(AudioAnalysisResult analysis) {
        // With no samples nothing plays, and any current track keeps running.
        boolean empty = analysis.pcm.length == 0;
        if (empty) {
            return;
        }
        AudioTrack oldTrack = (AudioTrack) this.audioTrack;
        if (oldTrack != null) {
            // The field is cleared before the old track is stopped and released, and errors from
            // either step are ignored.
            this.audioTrack = null;
            try {
                oldTrack.stop();
            } catch (Throwable th) {
            }
            try {
                oldTrack.release();
            } catch (Throwable th2) {
            }
        }
        // Static mode holds the whole clip, at two bytes per 16-bit sample; e.g. 48000 samples
        // need 96000 bytes.
        int bufferBytes = analysis.pcm.length * 2;
        android.media.AudioAttributes attrs = new android.media.AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        android.media.AudioFormat format = new android.media.AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(16000)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build();
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(attrs)
                .setAudioFormat(format)
                .setTransferMode(AudioTrack.MODE_STATIC)
                .setBufferSizeInBytes(bufferBytes)
                .build();
        short[] shortPcm = analysis.pcm;
        // In static mode data is written before play, and the format matches the 16 kHz capture.
        track.write(shortPcm, 0, shortPcm.length);
        this.audioTrack = track;
        track.play();
    }
}
