/*
 * Keeps a process-wide ConcurrentHashMap of stream volumes read from Android's AudioManager, keyed
 * by each VolumeCategory's key. syncVolumes walks every category, stores each readable volume as a
 * double, then derives a text entry for the media volume; the broadcast and refresh entry points
 * just call it. Static fields hold contexts, the host's log callback, a receiver, a single-thread
 * scheduler and two CarPlayIdentity sinks built on one shared dispatcher. Alias fields point at
 * these same objects.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.media.AudioManager;

import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.CarPlayIdentity;
import com.evvelin.xcertplay.NamedThreadFactory;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateKeys;
import com.evvelin.xcertplay.airplay.vehiclestate.VolumeCategory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.FailureResult;
import unnamed.UnaryFunction;

/** Mirrors the head unit's stream volumes into a shared cache. */
public final class HeadUnitSound {
    public static volatile Context context;
    public static final HeadUnitSound INSTANCE = new HeadUnitSound();
    public static final HeadUnitSound instance = INSTANCE;
    /** Set by FiskerSupport.setupHeadUnit: the app context, the host's log and the volume receiver once registered. */
    public static volatile Context appContext;
    /**
     * The log function reads this field afresh on each call, so it forwards to whatever value is
     * here at that moment and needs the field set before use.
     */
    public static volatile UnaryFunction dispatcher;
    public static volatile android.content.BroadcastReceiver bridge;
    public static volatile UnaryFunction listener = new FiskerCallbacks(6);
    /**
     * Values are Double volumes, except for the sound entry, which is a String; the raw type lets
     * both kinds coexist in one map.
     */
    public static final ConcurrentHashMap volumeCache = new ConcurrentHashMap<>();
    public static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(19));
    public static final CarPlayIdentity mediaSink;
    public static final CarPlayIdentity followSink;

    static {
        // Both sinks share this one dispatcher instance, and this local name shadows the static
        // dispatcher field.
        CallbackDispatcher dispatcher = new CallbackDispatcher(11);
        mediaSink = new CarPlayIdentity(dispatcher, new FiskerCallbacks(7));
        followSink = new CarPlayIdentity(dispatcher, new FiskerCallbacks(8));
    }

    /** The names the head-unit write path uses: the host's log, the cache and the two sinks. */
    public static final UnaryFunction log = message -> dispatcher.invoke(message);
    public static final ConcurrentHashMap values = volumeCache;
    public static final CarPlayIdentity brightness = mediaSink;
    public static final CarPlayIdentity balance = followSink;

    /** Reads each stream's volume into the cache and stores the media volume as a sound entry. */
    public static void syncVolumes(AudioManager manager) {
        for (VolumeCategory stream : VolumeCategory.values()) {
            Object result;
            // A failing read is wrapped in FailureResult instead of being thrown, so one bad
            // stream type does not stop the loop. It then maps to null and leaves that key's
            // earlier cached value in place.
            try {
                result = manager.getStreamVolume(stream.streamType);
            } catch (Throwable e) {
                result = new FailureResult(e);
            }
            Integer volume = (result instanceof FailureResult) ? null : (Integer) result;
            if (volume != null) {
                // The volume is stored as a double so the media check below can test for Double.
                volumeCache.put(stream.key, (double) volume.intValue());
            }
        }
        // This runs only when a media volume was cached, now or on an earlier pass. The value is
        // rounded to the nearest int, so 7.0 becomes "Media 7".
        Object media = volumeCache.get(VolumeCategory.MEDIA.key);
        if (media instanceof Double) {
            double mediaVolume = ((Double) media).doubleValue();
            Map keys = VehicleStateKeys.keys;
            volumeCache.put("CoastPlay.HeadUnit.Sound", "Media " + (int) Math.round(mediaVolume));
        }
    }

    /**
     * Both entry points delegate to syncVolumes with no other work.
     */
    public static void onMusicVolumeBroadcast(AudioManager manager) {
        syncVolumes(manager);
    }

    public static void refreshVolumes(AudioManager manager) {
        syncVolumes(manager);
    }
}
