/*
 * Lists the decoders that accept a MIME type and caches each list in a process-wide map keyed by
 * lower-cased type, so the codec list is scanned once per type. Each entry pairs a codec name with
 * whether that codec reports the low-latency feature. isMtkLowLatencyDecoder is a separate test on
 * a codec name.
 */
package com.evvelin.xcertplay.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.StringsKt;

public final class DecoderCatalog {
    public static final DecoderCatalog INSTANCE = new DecoderCatalog();
    /**
     * Keys are lower-cased MIME types; values are candidate lists or the shared empty result.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static List listDecoders(String mimeType) {
        // Lowering the key lets "video/AVC" and "video/avc" share one entry, consistent with the
        // case-insensitive type match below.
        String lowerMime = mimeType.toLowerCase(Locale.ROOT);

        ConcurrentHashMap cacheMap = cache;
        Object cachedDecoders = cacheMap.get(lowerMime);
        if (cachedDecoders == null) {
            Object result;
            try {
                // 0 = MediaCodecList.REGULAR_CODECS
                MediaCodecList mediaCodecList = new MediaCodecList(0);
                MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();

                ArrayList decoders = new ArrayList();
                for (MediaCodecInfo info : codecInfos) {
                    boolean isDecoder = !info.isEncoder();
                    // isAlias exists only from API 29, so older releases keep every decoder; newer
                    // ones skip aliases so that a codec listed under several names appears once.
                    boolean isRegularEnough = Build.VERSION.SDK_INT < 29 || !info.isAlias();
                    
                    MtkDecoderCandidate candidate = null;
                    if (isDecoder && isRegularEnough) {
                        // Only the first matching type per codec matters, so each codec
                        // contributes at most one candidate.
                        for (String type : info.getSupportedTypes()) {
                            if (StringsKt.equalsIgnoreCase(type, mimeType)) {
                                boolean hasLowLatency;
                                Object capResult;
                                try {
                                    capResult = info.getCapabilitiesForType(mimeType).isFeatureSupported("low-latency");
                                } catch (Throwable t) {
                                    capResult = new FailureResult(t);
                                }
                                
                                // A failed capability query is recorded as no low-latency support
                                // instead of dropping the codec.
                                if (capResult instanceof FailureResult) {
                                    capResult = Boolean.FALSE;
                                }
                                hasLowLatency = ((Boolean) capResult).booleanValue();
                                
                                candidate = new MtkDecoderCandidate(Objects.requireNonNull(info.getName()), hasLowLatency);
                                break;
                            }
                        }
                    }

                    if (candidate != null) {
                        decoders.add(candidate);
                    }
                }
                result = decoders;
            } catch (Throwable t) {
                result = new FailureResult(t);
            }

            // If the scan throws, an empty list is cached, so later calls for that type don't
            // rescan.
            List safeResult = (List) (result instanceof FailureResult ? EmptyIterable.INSTANCE : result);
            
            // If two threads fill the same key at once, putIfAbsent keeps the first list stored
            // and both return it.
            cachedDecoders = cacheMap.putIfAbsent(lowerMime, safeResult);
            if (cachedDecoders == null) {
                cachedDecoders = safeResult;
            }
        }
        return (List) cachedDecoders;
    }

    /**
     * The name must start with "c2.mtk." ignoring case; it then passes if lowLatencyEnabled is set
     * or the name ends in ".lowlatency" or ".low_latency". For example, "C2.MTK.hevc.decoder" with
     * false fails, and "c2.mtk.hevc.decoder.low_latency" with false passes.
     */
    public static boolean isMtkLowLatencyDecoder(String name, boolean lowLatencyEnabled) {
        if (!StringsKt.startsWith(name, "c2.mtk.", true)) return false;
        
        return lowLatencyEnabled || 
               StringsKt.endsWith(name, ".lowlatency", true) || 
               StringsKt.endsWith(name, ".low_latency", true);
    }
}
