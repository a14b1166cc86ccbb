/*
 * Holds three untyped slots and a flag that each constructor fills for a different job, and each
 * method reads them back under its own casts, so a method may only be called on an instance built
 * for it. One setup registers for spatializer state changes. Another wraps an extractor output,
 * wrapping its type-3 tracks and marking them in markPending(). Another turns metadata frames into
 * a cluster song, and others release a surface, post a one-shot action, or reset head-unit
 * properties once. setupRotation is a standalone static matrix helper.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.Spatializer;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Surface;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.CarPlayVideoActivity;
import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.SwitchFunction2;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.hud.ClusterSong;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

import java.util.ArrayList;
import java.util.Objects;

public final class AudioSpatializer implements ExtractorOutput {
    public Object first;
    public Object second;
    public Object third;
    public boolean flag;

    /**
     * With no context or audio service, or with bool true, every slot is left null and flag false.
     * Otherwise first holds the Spatializer, flag is true when its immersive level is not none
     * (0), second holds a Handler on the calling thread's looper, and third holds the adapter that
     * forwards state changes to runnable.
     */
    public AudioSpatializer(Context context, Runnable runnable, Boolean bool) {
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || (bool != null && bool.booleanValue())) {
            this.first = null;
            this.flag = false;
            this.second = null;
            this.third = null;
            return;
        }
        Spatializer spatializer = audioManager.getSpatializer();
        this.first = spatializer;
        this.flag = spatializer.getImmersiveAudioLevel() != 0;
        // Requires a looper on the calling thread; without one, requireNonNull throws
        // NullPointerException.
        Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper()));
        this.second = handler;
        ListenerAdapter listenerAdapter = new ListenerAdapter(runnable);
        this.third = listenerAdapter;
        // Listener callbacks run through this handler, that is, on the constructing thread.
        spatializer.addOnSpatializerStateChangedListener(new HandlerExecutor(handler, 0), listenerAdapter);
    }

    /**
     * Writes into fArr a rotation about the Y axis, built from elements 8 and 10 of the
     * column-major fArr2 (column 2, rows 0 and 2) and normalised by their length. For example,
     * fArr2[8]=3 and fArr2[10]=4 give cos 0.8 and sin 0.6. When both are 0 the length is 0 and the
     * four entries become NaN.
     */
    public static void setupRotation(float[] fArr, float[] fArr2) {
        Matrix.setIdentityM(fArr, 0);
        float f = fArr2[10];
        float f2 = fArr2[8];
        float length = (float) Math.sqrt(f2 * f2 + f * f);
        float cos = fArr[0] = fArr2[10] / length;
        float sin = fArr2[8];
        fArr[2] = sin / length;
        fArr[8] = -sin / length;
        fArr[10] = cos;
    }

    /**
     * Acts only on message 20481. Here first keeps string 1 of group 0, second keeps string 12,
     * third keeps the last published ClusterSong and flag the last state, so values missing from a
     * frame keep their earlier ones. Each parse step turns a thrown exception into a
     * FailureResult, which is then read as null.
     */
    public void onHdmiAudioKeySucc(Iap2Frame iap2Frame) {
        if (iap2Frame.messageId == 20481) {
            Object parsed;
            try {
                parsed = new ParameterReader(CarPlayCompat.parseParameters(iap2Frame.payload()));
            } catch (Throwable e) {
                parsed = new FailureResult(e);
            }
            ClusterSong clusterSong = null;
            ParameterReader parameterReader = (ParameterReader) (parsed instanceof FailureResult ? null : parsed);
            if (parameterReader != null) {
                Object groupResult;
                try {
                    groupResult = parameterReader.group(0);
                } catch (Throwable e) {
                    groupResult = new FailureResult(e);
                }
                ParameterReader parameterReader2 = (ParameterReader) (groupResult instanceof FailureResult ? null : groupResult);
                boolean matched = true;
                if (parameterReader2 != null) {
                    Object titleResult;
                    try {
                        titleResult = parameterReader2.string(1);
                    } catch (Throwable e) {
                        titleResult = new FailureResult(e);
                    }
                    String str4 = (String) (titleResult instanceof FailureResult ? null : titleResult);
                    if (str4 != null) {
                        this.first = str4;
                        // A blank string 1 also clears the saved string 12 and skips reading a new
                        // one.
                        if (StringsKt.isBlank(str4)) {
                            this.second = null;
                        }
                    }
                    if (str4 == null || !StringsKt.isBlank(str4)) {
                        Object artistResult;
                        try {
                            artistResult = parameterReader2.string(12);
                        } catch (Throwable e) {
                            artistResult = new FailureResult(e);
                        }
                        String str5 = (String) (artistResult instanceof FailureResult ? null : artistResult);
                        if (str5 != null) {
                            this.second = str5;
                        }
                    }
                }
                Object stateResult;
                try {
                    ParameterReader parameterReader3 = parameterReader.group(1);
                    if (parameterReader3 != null) {
                        stateResult = parameterReader3.integer(0);
                    } else {
                        stateResult = null;
                    }
                } catch (Throwable e) {
                    stateResult = new FailureResult(e);
                }
                // Flag becomes true for state 1, 3 or 4 and false for any other value; a missing
                // group 1 or integer leaves it unchanged.
                Number num = (Integer) (stateResult instanceof FailureResult ? null : stateResult);
                if (num != null) {
                    int intValue = num.intValue();
                    this.flag = intValue != 1 && intValue != 3 && intValue != 4 ? false : matched;
                }
                String str6 = (String) this.first;
                String str7 = (String) this.second;
                String str = null;
                // The display text is trimmed first, plus an em dash and trimmed second when that
                // is non-empty; a blank or missing first gives no song.
                if (str6 != null) {
                    String strTrim = StringsKt.trim(str6).toString();
                    if (strTrim.length() > 0) {
                        if (str7 != null) {
                            String strTrim2 = StringsKt.trim(str7).toString();
                            if (strTrim2.length() > 0) {
                                strTrim = LogFormat.concat(strTrim, " \u2014 ", strTrim2);
                            }
                        }
                        // Shorten to at most 255 encoded bytes without splitting a surrogate pair
                        int length = strTrim.length();
                        // Drops one char at a time until the UTF-8 bytes fit; a trailing low
                        // surrogate is dropped together with its pair. For example, 100 chars of 3
                        // bytes each (300 bytes) shrink to 85 chars (255 bytes).
                        while (true) {
                            byte[] bytes = strTrim.substring(0, length).getBytes(Charsets.UTF_8);
                            if (bytes.length <= 255) {
                                break;
                            }
                            int i2 = length - 1;
                            if (i2 > 0 && Character.isLowSurrogate(strTrim.charAt(i2))) {
                                length -= 2;
                                continue;
                            }
                            length = i2;
                        }
                        str = strTrim.substring(0, length);
                    }
                }
                if (str != null) {
                    String str8 = (String) this.first;
                    clusterSong = new ClusterSong(str, this.flag, AndroidUtils.trimString(str8, str8), null, 8);
                }
                // Third changes only when the new song differs by content; a null song (no text)
                // replaces a stored one with null.
                if (!ContentEquality.areEqual(clusterSong, (ClusterSong) this.third)) {
                    this.third = clusterSong;
                    return;
                }
            }
        }
    }

    /**
     * Expects first to be the surface consumer, second the follow-up callback, and third the
     * current Surface. The slots are cleared before the surface is handed on, so a second call
     * does nothing. The finally block runs the callback only when flag was set, even if accept
     * throws.
     */
    public void releaseSurface() {
        SwitchFunction2 switchFunction2 = (SwitchFunction2) this.second;
        Surface surface = (Surface) this.third;
        if (surface != null) {
            boolean z = this.flag;
            this.third = null;
            this.flag = false;
            try {
                ((HostActivityCallback) this.first).accept(surface);
            } finally {
                if (z) {
                    switchFunction2.invoke(surface);
                }
            }
        }
    }

    @Override
    public void markPending() {
        // Forwards to the wrapped output first. Only after createTrack has seen a track type other
        // than 3 or 5 does it mark every wrapped type-3 track as having output since its last
        // reset.
        SparseArray sparseArray = (SparseArray) this.third;
        ((ExtractorOutput) this.first).markPending();
        if (this.flag) {
            for (int i = 0; i < sparseArray.size(); i++) {
                ((WrappedTrackOutput) sparseArray.valueAt(i)).hasMadeSinceLastReset = true;
            }
        }
    }

    /**
     * Posts a one-shot action through the handler in third and clears flag, so repeated calls post
     * nothing until flag is set again.
     */
    public void onHdmiVideoInfoReq() {
        if (!this.flag) {
            return;
        }
        ((HandlerHolder) this.third).post(new SpatializerAction(6, this));
        this.flag = false;
    }

    /**
     * Runs only while flag is set: it zeroes three head-unit properties, pulses a fourth from 1 to
     * 0, then clears flag and the other two slots, so it runs once per arming.
     */
    public void onKeyFrameData() {
        CarPlayBridge carPlayBridge = (CarPlayBridge) this.first;
        if (!this.flag) {
            return;
        }
        carPlayBridge.setHeadUnitProperty(557842585, 0);
        carPlayBridge.setHeadUnitProperty(557842586, 0);
        carPlayBridge.setHeadUnitProperty(557842584, 0);
        carPlayBridge.setHeadUnitProperty(557842597, 1);
        carPlayBridge.setHeadUnitProperty(557842597, 0);
        this.flag = false;
        this.second = null;
        this.third = null;
    }

    @Override
    public TrackOutput createTrack(int i, int i2) {
        SparseArray sparseArray = (SparseArray) this.third;
        ExtractorOutput extractorOutput = (ExtractorOutput) this.first;
        if (i2 != 3 && i2 != 5) {
            this.flag = true;
        }
        if (i2 != 3) {
            return extractorOutput.createTrack(i, i2);
        }
        WrappedTrackOutput wrappedTrackOutput = (WrappedTrackOutput) sparseArray.get(i);
        if (wrappedTrackOutput != null) {
            return wrappedTrackOutput;
        }
        WrappedTrackOutput wrappedTrackOutput2 = new WrappedTrackOutput(extractorOutput.createTrack(i, i2), (SampleQueueListener) this.second);
        sparseArray.put(i, wrappedTrackOutput2);
        return wrappedTrackOutput2;
    }

    @Override
    public void configure(SeekMap seekMap) {
        ((ExtractorOutput) this.first).configure(seekMap);
    }

    /**
     * Selector 2 sets up a lock object, two empty lists and flag true; any other value sets up two
     * 4x4 float matrices and an Orientation, with flag left false.
     */
    public AudioSpatializer(int i, boolean z) {
        switch (i) {
            case 2:
                this.first = new Object();
                this.second = new ArrayList<>();
                this.third = new ArrayList<>();
                this.flag = true;
                return;
            default:
                this.first = new float[16];
                this.second = new float[16];
                this.third = new Orientation();
                return;
        }
    }

    /**
     * Setup for createTrack, markPending and configure; flag starts false until createTrack sees a
     * qualifying type.
     */
    public AudioSpatializer(ExtractorOutput extractorOutput, SampleQueueListener sampleQueueListener) {
        this.first = extractorOutput;
        this.second = sampleQueueListener;
        this.third = new SparseArray<>();
    }

    /**
     * Third holds a handler on the first looper; second holds a bridge whose handler uses the
     * second looper and which refers back to this instance.
     */
    public AudioSpatializer(CarPlayVideoActivity activity, Looper looper, Looper looper2, Dispatcher dispatcher) {
        this.first = activity.getApplicationContext();
        this.third = new HandlerHolder(new Handler(looper, null));
        this.second = new CallbackBridge(this, new HandlerHolder(new Handler(looper2, null)), dispatcher);
    }

    /**
     * Two-slot setup; third stays null and flag false.
     */
    public AudioSpatializer(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public AudioSpatializer() {
    }
}
