/*
 * Static helpers for audio setup: a polling loop with a time limit, a lookup from usage scope and
 * routing mode to a stream and content pairing, speaker routing, and an Opus encoder check.
 * Routing and the Opus check catch every throwable and report it as null or false, so callers
 * never see an exception from them.
 */
package com.evvelin.xcertplay.media;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.evvelin.xcertplay.DispatchTask;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.Closeables;
import unnamed.FailureResult;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.ToggleTask;
import unnamed.Unreachable;

public final class AudioCapabilities {
    public static final AudioCapabilities INSTANCE = new AudioCapabilities();

    /**
     * While isReady returns true, each pass sleeps, then fetches an index and returns it if it is
     * non-negative. It returns -1 once the elapsed time reaches the limit or isReady turns false.
     * The time is checked only after a fetch, so at least one fetch runs unless isReady is false
     * at entry.
     */
    public static int pollUntilReady(Task isReady, Task sleepTask, Task getIndex, int flag) {
        NanoClock clock = NanoClock.INSTANCE;
        // Bit 16 of flag picks the longer limit: 500,000,000 instead of 100,000,000, in the units
        // NanoClock returns. For example, flag 17 gets the longer limit and flag 1 the shorter
        // one.
        long checkInterval = (flag & 16) != 0 ? 500_000_000L : 100_000_000L;
        long startTime = ((Number) clock.invoke()).longValue();
        
        while (((Boolean) isReady.invoke()).booleanValue()) {
            sleepTask.invoke();
            int index = ((Number) getIndex.invoke()).intValue();
            if (index >= 0) {
                return index;
            }
            if (((Number) clock.invoke()).longValue() - startTime >= checkInterval) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Unknown scopes fall back on contentType: 102 gives MEDIA/MUSIC/3, and any other value gives
     * NAVIGATION/SPEECH/14. The two modes differ on compatibility: AUTOMOTIVE_BUS gives
     * MEDIA/MUSIC/3, while MOBILE_COMPATIBLE gives NAVIGATION/SPEECH/14. A null scope throws.
     */
    public static AudioChannelSelection chooseAudioAttributes(String scope, int contentType, AudioRoutingMode preferredMode) {
        // Locale.ROOT makes the lowering independent of the device locale, so "TELEPHONY" matches
        // too.
        String normalizedScope = scope.toLowerCase(Locale.ROOT);

        if (preferredMode == AudioRoutingMode.AUTOMOTIVE_BUS) {
            if (!normalizedScope.equals("telephony")) {
                if (normalizedScope.equals("alert") || normalizedScope.equals("default")) return new AudioChannelSelection(StreamType.NAVIGATION, AudioContentType.SPEECH, 14);
                if (normalizedScope.equals("speechrecognition")) return new AudioChannelSelection(StreamType.ASSISTANT, AudioContentType.SPEECH, 3);
                if (normalizedScope.equals("media") || normalizedScope.equals("compatibility")) {
                    return new AudioChannelSelection(StreamType.MEDIA, AudioContentType.MUSIC, 3);
                }
                return contentType == 102
                    ? new AudioChannelSelection(StreamType.MEDIA, AudioContentType.MUSIC, 3)
                    : new AudioChannelSelection(StreamType.NAVIGATION, AudioContentType.SPEECH, 14);
            }
            return new AudioChannelSelection(StreamType.PHONE, AudioContentType.SPEECH, 3);
        }

        // With the enum's two constants, this branch is reached only when preferredMode is null.
        if (preferredMode != AudioRoutingMode.MOBILE_COMPATIBLE) {
            Unreachable.fail();
            return null;
        }

        if (normalizedScope.equals("telephony")) return new AudioChannelSelection(StreamType.PHONE, AudioContentType.SPEECH, 3);
        if (normalizedScope.equals("alert") || normalizedScope.equals("compatibility") || normalizedScope.equals("default")) {
            return new AudioChannelSelection(StreamType.NAVIGATION, AudioContentType.SPEECH, 14);
        }
        if (normalizedScope.equals("media")) return new AudioChannelSelection(StreamType.MEDIA, AudioContentType.MUSIC, 3);
        if (normalizedScope.equals("speechrecognition")) return new AudioChannelSelection(StreamType.ASSISTANT, AudioContentType.SPEECH, 3);

        return contentType == 102 
            ? new AudioChannelSelection(StreamType.MEDIA, AudioContentType.MUSIC, 3) 
            : new AudioChannelSelection(StreamType.NAVIGATION, AudioContentType.SPEECH, 14);
    }

    /**
     * Returns an AudioModeState holding a task built with the manager, or null if no matching
     * device is listed, the manager refuses it, or any call throws.
     */
    public static AudioModeState routeCommunicationDevice(AudioManager audioManager) {
        int sdkInt = Build.VERSION.SDK_INT;
        
        Object result;
        try {
            if (sdkInt >= 31) {
                List<AudioDeviceInfo> availableDevices = audioManager.getAvailableCommunicationDevices();

                // 2 = AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                Iterator<AudioDeviceInfo> iterator = availableDevices.iterator();
                // Stops on the first match; if the list runs out first, selectedDevice is left
                // null.
                AudioDeviceInfo selectedDevice;
                do {
                    if (!iterator.hasNext()) {
                        selectedDevice = null;
                        break;
                    }
                    selectedDevice = iterator.next();
                } while (selectedDevice.getType() != 2);

                if (selectedDevice == null || !audioManager.setCommunicationDevice(selectedDevice)) {
                    return null;
                }
                DispatchTask task = new DispatchTask(14, audioManager);
                result = new AudioModeState(task);
            } else {
                // The state is read before forcing the speakerphone on, so ToggleTask receives the
                // value from before this call.
                boolean isSpeakerOn = audioManager.isSpeakerphoneOn();
                audioManager.setSpeakerphoneOn(true);
                ToggleTask task = new ToggleTask(audioManager, isSpeakerOn, 4);
                result = new AudioModeState(task);
            }
        } catch (Throwable t) {
            result = new FailureResult(t);
        }

        return (AudioModeState) (result instanceof FailureResult ? null : result);
    }

    /**
     * Returns true if any listed encoder advertises audio/opus, compared ignoring case. Otherwise
     * it tries an actual encode through FallbackConnection. The result is false only when both
     * steps fail or find nothing.
     */
    public boolean isOpusSupported() {
        Object opusEncoderFound;
        try {
            MediaCodecList mediaCodecList = new MediaCodecList(0);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();

            boolean found = false;
            loop0:
            for (MediaCodecInfo info : codecInfos) {
                if (info.isEncoder()) {
                    for (String type : info.getSupportedTypes()) {
                        if (StringsKt.equalsIgnoreCase(type, "audio/opus")) {
                            found = true;
                            break loop0;
                        }
                    }
                }
            }
            opusEncoderFound = Boolean.valueOf(found);
        } catch (Throwable t) {
            opusEncoderFound = new FailureResult(t);
        }

        // A failed scan or one that found nothing falls through to the encoding probe instead of
        // returning false.
        if (!(opusEncoderFound instanceof FailureResult) && ((Boolean) opusEncoderFound).booleanValue()) return true;

        Object result;
        try {
            FallbackConnection encoder = new FallbackConnection(48000, null, 14);
            boolean encodesData = false;
            try {
                if (encoder.initialize()) {
                    // Only whether some returned chunk is non-empty matters; the encoded bytes
                    // themselves are not inspected.
                    byte[] emptyFrame = new byte[1920];
                    List<byte[]> encodedChunks = encoder.encode(emptyFrame);
                    if (!encodedChunks.isEmpty()) {
                        Iterator<byte[]> it = encodedChunks.iterator();
                        while (it.hasNext()) {
                            if (it.next().length != 0) {
                                encodesData = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // The encoder is closed with the cause attached, then the error is rethrown so the
                // outer catch turns it into false.
                Closeables.closeWithCause(encoder, t);
                throw t;
            }
            // If close throws, the outer catch makes the result false even when data was produced.
            encoder.close();
            result = Boolean.valueOf(encodesData);
        } catch (Throwable t) {
            result = new FailureResult(t);
        }

        return !(result instanceof FailureResult) ? ((Boolean) result).booleanValue() : false;
    }
}
