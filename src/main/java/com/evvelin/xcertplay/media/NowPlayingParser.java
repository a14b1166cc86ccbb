/*
 * Turns now-playing update frames into NowPlayingInfo values by merging each frame's parameters
 * over the last snapshot held in cachedInfo. A value that a frame omits, or whose read fails,
 * keeps its previous value, so partial updates accumulate across frames. parseNowPlaying returns a
 * new snapshot only when it differs from the cached one. It returns null for other message ids,
 * unparsable payloads and updates that change nothing.
 */
package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;

import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.StringsKt;

public final class NowPlayingParser {
    /**
     * Starts as the all-unknown snapshot; volatile makes each replaced snapshot visible to other
     * threads that read it.
     */
    public volatile NowPlayingInfo cachedInfo = new NowPlayingInfo();

    /** Reads a trimmed text parameter; an empty value clears it, a failed read keeps the fallback. */
    public static String readText(ParameterReader reader, int id, String fallback) {
        String result = fallback;
        if (reader != null && reader.hasParameter(id)) {
            Object value;
            try {
                // The text is trimmed before the empty check, so a value of only spaces also
                // becomes null and clears the field rather than keeping the fallback.
                String text = StringsKt.trim(reader.readString(id)).toString();
                value = text;
                if (text.length() == 0) {
                    value = null;
                }
            } catch (Throwable e) {
                value = new FailureResult(e);
            }
            // A thrown read becomes a FailureResult, which exceptionOrNull reports, so the
            // fallback is used; otherwise the trimmed text or null is returned. A null reader or
            // an absent parameter also yields the fallback.
            result = (String) (ResultUnwrap.exceptionOrNull(value) == null ? value : fallback);
        }
        return result;
    }

    /** Reads a numeric parameter; a failed read keeps the fallback. */
    public static Long readLong(ParameterReader reader, int id, Long fallback) {
        Long result = fallback;
        if (reader != null && reader.hasParameter(id)) {
            Object value;
            try {
                value = reader.readLong(id);
            } catch (Throwable e) {
                value = new FailureResult(e);
            }
            // As with readText, a thrown read falls back to the previous value, but a successful
            // read is returned as is, with no empty-value rule.
            result = (Long) (ResultUnwrap.exceptionOrNull(value) == null ? value : fallback);
        }
        return result;
    }

    /**
     * Merges a now-playing update into the cached info. Returns the new info if it changed, otherwise null.
     */
    public final NowPlayingInfo parseNowPlaying(Iap2Frame frame) {
        // Now-playing update message
        if (frame.messageId == 20481) {
            Object parsed;
            try {
                parsed = new ParameterReader(CarPlayCompat.parseParameters(frame.payload()));
            } catch (Throwable e) {
                parsed = new FailureResult(e);
            }
            // An unparsable payload leaves reader null, so the method returns null without
            // touching the cache.
            ParameterReader reader = (ParameterReader) (parsed instanceof FailureResult ? null : parsed);
            if (reader != null) {
                // Group 0 holds the media item attributes.
                Object itemGroup;
                try {
                    itemGroup = reader.readGroup(0);
                } catch (Throwable e) {
                    itemGroup = new FailureResult(e);
                }
                // A missing or unreadable group gives a null reader; readText and readLong then
                // return their fallbacks, so that group's fields keep their previous values.
                ParameterReader item = (ParameterReader) (itemGroup instanceof FailureResult ? null : itemGroup);
                // Group 1 holds the playback attributes.
                Object playbackGroup;
                try {
                    playbackGroup = reader.readGroup(1);
                } catch (Throwable e) {
                    playbackGroup = new FailureResult(e);
                }
                ParameterReader playback = (ParameterReader) (playbackGroup instanceof FailureResult ? null
                        : playbackGroup);
                NowPlayingInfo previous = this.cachedInfo;
                String title = readText(item, 1, previous.title);
                String album = readText(item, 6, previous.album);
                String artist = readText(item, 12, previous.artist);
                Integer artworkTransferId = previous.artworkTransferId;
                Object artworkValue = artworkTransferId;
                // The artwork id is the first byte of parameter 26, read unsigned through & 0xff,
                // so it ranges from 0 to 255; a byte 0xC8 gives 200. If reading the parameter
                // throws, the previous id is kept.
                if (item != null && item.hasParameter(26)) {
                    Object value;
                    try {
                        Iap2Parameter parameter = ParameterReader.requireParameter(item, 26);
                        ParameterReader.requireLength(parameter, 26, 1);
                        value = parameter.data()[0] & 0xff;
                    } catch (Throwable e) {
                        value = new FailureResult(e);
                    }
                    if (ResultUnwrap.exceptionOrNull(value) == null) {
                        artworkValue = value;
                    }
                    artworkTransferId = (Integer) artworkValue;
                }
                // Source app and elapsed time come from the playback group, while duration comes
                // from the item group.
                String sourceApp = readText(playback, 7, previous.sourceApp);
                Long durationMillis = readLong(item, 4, previous.durationMillis);
                Long elapsedMillis = readLong(playback, 1, previous.elapsedMillis);
                boolean playing = previous.playing;
                if (playback != null && playback.hasParameter(0)) {
                    Object value;
                    try {
                        Iap2Parameter parameter = ParameterReader.requireParameter(playback, 0);
                        ParameterReader.requireLength(parameter, 0, 1);
                        // Only a first byte equal to 1 means playing; any other byte, such as 0 or
                        // 2, gives false.
                        value = (parameter.data()[0] & 0xff) == 1;
                    } catch (Throwable e) {
                        value = new FailureResult(e);
                    }
                    // A thrown read keeps the previous playing flag.
                    playing = (Boolean) (ResultUnwrap.exceptionOrNull(value) != null ? Boolean.valueOf(playing)
                            : value);
                }
                NowPlayingInfo updated = new NowPlayingInfo(title, album, artist, artworkTransferId, sourceApp,
                        durationMillis, elapsedMillis, playing);
                // An update equal to the cached snapshot leaves the cache untouched and returns
                // null, so callers only receive changes.
                if (!updated.equals(previous)) {
                    this.cachedInfo = updated;
                    return updated;
                }
            }
        }
        return null;
    }
}
