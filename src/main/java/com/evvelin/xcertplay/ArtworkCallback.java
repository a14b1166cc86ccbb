/*
 * A function object whose kind selects one of two jobs. Kind 0 takes decoded artwork for a
 * transfer reference and files it into MediaKeysController's bitmap and descriptor caches, each
 * capped at four entries. When the reference is the current now-playing artwork, it also publishes
 * it to the main thread, the observer and the media session. Every other kind probes whether a
 * named MediaCodec decoder accepts a square frame of a given size and returns true or false.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.session.MediaSession;
import android.os.Handler;
import android.util.Log;

import com.evvelin.xcertplay.backup.BackgroundTask;
import com.evvelin.xcertplay.media.MediaWorker;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.orchestration.PlaybackObserver;

import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.DispatchRunnable2;
import unnamed.FunctionReferenceBase;
import unnamed.Collections2;
import unnamed.Source;
import unnamed.Unit;

public final class ArtworkCallback extends FunctionReferenceBase implements Source {
    public final int kind;

    public ArtworkCallback(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, i2, cls, obj, str, str2);
        this.kind = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        switch (i) {
            case 0: {
                int reference = ((Number) obj2).intValue();
                AmbientArtwork ambientArtwork = (AmbientArtwork) obj3;
                // getClass() serves as a null check on the owner and throws if it is null.
                obj.getClass();
                MediaKeysController controller = (MediaKeysController) this.receiver;
                // Locking the controller makes the owner check and all cache updates atomic
                // against other code holding the same lock.
                synchronized (controller) {
                    Bitmap bitmap = ambientArtwork != null ? ambientArtwork.bitmap : null;
                    // The owner is compared by identity; artwork arriving for a replaced owner is
                    // recycled and never cached.
                    if (MediaKeysController.currentOwner != obj) {
                        // a stale owner's artwork is dropped
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    } else if (bitmap != null) {
                        LinkedHashMap bitmaps = MediaKeysController.artworkBitmaps;
                        // A LinkedHashMap keeps insertion order even on re-put, so the key is
                        // removed first to move it to the newest position.
                        bitmaps.remove(Integer.valueOf(reference));
                        bitmaps.put(reference, bitmap);
                        LinkedHashMap descriptors = MediaKeysController.artworkDescriptors;
                        descriptors.remove(Integer.valueOf(reference));
                        descriptors.put(reference, ambientArtwork != null ? ambientArtwork.color : null);
                        // keep only the four most recently added entries
                        while (true) {
                            // Evicts from the oldest end. Example: keys 1,2,3,4 held and 5 added
                            // gives 1,2,3,4,5, so 1 is removed. Re-adding 3 to keys 1 to 5 gives
                            // 1,2,4,5,3 and also evicts 1.
                            LinkedHashMap descriptorCache = MediaKeysController.artworkDescriptors;
                            if (descriptorCache.size() <= 4) {
                                break;
                            }
                            Set keys = descriptorCache.keySet();
                            keys.getClass();
                            descriptorCache.remove(Collections2.first((Iterable) keys));
                        }
                        while (true) {
                            LinkedHashMap bitmapCache = MediaKeysController.artworkBitmaps;
                            if (bitmapCache.size() <= 4) {
                                break;
                            }
                            Set keys = bitmapCache.keySet();
                            keys.getClass();
                            bitmapCache.remove(Collections2.first((Iterable) keys));
                        }
                        Integer artworkReference = MediaKeysController.nowPlaying.artworkTransferId;
                        // Artwork for any other reference is only cached; it is published only
                        // when it matches the now-playing transfer id.
                        if (artworkReference != null && artworkReference.intValue() == reference) {
                            MediaKeysController.currentArtwork = bitmap;
                            Handler mainHandler = AppContextHolder.mainHandler;
                            NowPlayingInfo nowPlaying = MediaKeysController.nowPlaying;
                            Bitmap currentArtwork = MediaKeysController.currentArtwork;
                            nowPlaying.getClass();
                            // The NowPlayingInfo update runs on the main thread through
                            // DispatchRunnable2 kind 21 with the new bitmap.
                            AppContextHolder.mainHandler.post(new DispatchRunnable2(21, nowPlaying, currentArtwork));
                            PlaybackObserver observer = MediaKeysController.observer;
                            if (observer != null) {
                                MediaWorker mediaWorker = MediaWorker.INSTANCE;
                                Object descriptor = ambientArtwork != null ? ambientArtwork.color : null;
                                // The artwork's color descriptor is handed to the observer on
                                // MediaWorker's executor, off the caller's thread.
                                MediaWorker.executor.execute(new BackgroundTask(8, observer, descriptor));
                            }
                            // The observer field is read again rather than reused from above.
                            PlaybackObserver observerAfter = MediaKeysController.observer;
                            if (observerAfter != null) {
                                controller.notifyObserver(observerAfter);
                            }
                            MediaSession mediaSession = MediaKeysController.mediaSession;
                            if (mediaSession != null) {
                                // Metadata is rebuilt from the updated now-playing state and the
                                // current playback position.
                                mediaSession.setMetadata(MediaKeysController.buildMetadata(MediaKeysController.nowPlaying, MediaKeysController.playbackPosition()));
                            }
                        }
                    } else {
                        // A null bitmap means decoding failed; the cache is left as it is and the
                        // observer is still notified.
                        Log.i("DiPlay-MediaKeys", "artwork decode failed reference=" + reference + "; retaining cover");
                        PlaybackObserver observer = MediaKeysController.observer;
                        if (observer != null) {
                            controller.notifyObserver(observer);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                String str = (String) obj;
                String str2 = (String) obj2;
                int size = ((Number) obj3).intValue();
                // Both names are null-checked, and the receiver is cast to CarPlayRotation, before
                // any codec is created.
                str.getClass();
                str2.getClass();
                ((CarPlayRotation) this.receiver).getClass();
                MediaCodec mediaCodec = null;
                try {
                    // probes whether the decoder accepts a square frame of this size
                    mediaCodec = MediaCodec.createByCodecName(str);
                    // Flag 0 configures the codec as a decoder with no surface or crypto. Any
                    // Exception from creation or configure yields false.
                    mediaCodec.configure(MediaFormat.createVideoFormat(str2, size, size), null, null, 0);
                    return true;
                } catch (Exception e) {
                    Log.i("DiPlay-Rotation", "decoder " + str + " declined a " + size + "x" + size + " square: " + e.getMessage());
                    return false;
                } finally {
                    // The finally block runs after the return too, so a created codec is always
                    // released; errors from release are ignored.
                    if (mediaCodec != null) {
                        try {
                            mediaCodec.release();
                        } catch (Throwable th) {
                        }
                    }
                }
            }
        }
    }
}
