/*
 * Receives playback events for the CarPlay video activity's player and turns them into log lines
 * and projection-side reactions. On a source change, it logs the encryption details of the first
 * HLS manifest it sees, once per activity. When playback first becomes ready, it logs duration and
 * video size. On an error, it logs a readable code name with the cause chain, sends a mapped error
 * event if a channel is open, shows a toast and stops the projection. The once-only behaviour
 * rests on the activity's encryptionLogged and preparedLogged flags.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayUtils;
import com.evvelin.xcertplay.fisker.FiskerSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Collections2;
import unnamed.DrmInfo;
import unnamed.HlsManifestInfo;
import unnamed.HlsMediaPlaylistInfo;
import unnamed.FrozenList;
import unnamed.ProgressionIterator;
import unnamed.IntRange;
import unnamed.ContentEquality;
import unnamed.SequencesKt;
import unnamed.MediaPlayerImpl;
import unnamed.MediaTimeline;
import unnamed.Pair3;
import unnamed.PlaybackBaseException;
import unnamed.PlayerEventListener;
import unnamed.PlaylistSegment;
import unnamed.MathUtils;
import unnamed.StringsKt;

public final class VideoPlayerListener implements PlayerEventListener {
    /**
     * Owns the player and the two once-only flags this listener reads and sets.
     */
    public final CarPlayVideoActivity activity;

    public VideoPlayerListener(CarPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSourceInfo(MediaTimeline timeline, int index) {
        CarPlayVideoActivity carPlayVideoActivity = this.activity;
        // Once encryptionLogged is set, later source changes do nothing here.
        if (!carPlayVideoActivity.encryptionLogged) {
            MediaPlayerImpl player = carPlayVideoActivity.player;
            if (player == null) {
                // With no player set, the call ends in an exception instead of quietly skipping
                // the log.
                ContentEquality.throwUninitialized("player");
                throw null;
            }
            // The manifest comes from the player's current timeline and item index; an empty
            // timeline yields no manifest and so no log.
            MediaTimeline currentTimeline = player.getCurrentTimeline();
            Object manifest = !currentTimeline.isEmpty()
                    ? currentTimeline.getWindow(player.getCurrentItemIndex(), player.window, 0L).manifest
                    : null;
            // A non-HLS or missing manifest leaves the flag unset, so a later HLS source can still
            // be reported.
            HlsManifestInfo hlsManifest = manifest instanceof HlsManifestInfo ? (HlsManifestInfo) manifest : null;
            if (hlsManifest != null) {
                // Only the first HLS manifest is reported
                carPlayVideoActivity.encryptionLogged = true;
                HlsMediaPlaylistInfo mediaPlaylist = hlsManifest.mediaPlaylist;
                DrmInfo drmInitData = mediaPlaylist.protectionSchemes;
                FrozenList segments = mediaPlaylist.segments;

                // First segment that carries a full-segment encryption key
                int segmentCount = segments.size();
                String keyUri = null;
                // Stops at the first segment with a non-null key URI. For example, segments [none,
                // none, k1, k2] end the loop after index 2 with keyUri = k1. With no keyed
                // segment, keyUri stays null and the scheme logs as null.
                for (int i = 0; i < segmentCount && keyUri == null; i++) {
                    keyUri = ((PlaylistSegment) segments.get(i)).fullSegmentEncryptionKeyUri;
                }
                String itemScheme;
                if (keyUri != null) {
                    // Only the key URI's scheme is logged, not the URI itself. A schemeless URI
                    // such as "key.bin" is shown as "relative".
                    itemScheme = Uri.parse(keyUri).getScheme();
                    if (itemScheme == null) {
                        itemScheme = "relative";
                    }
                } else {
                    itemScheme = null;
                }

                ArrayList drmUuids;
                if (drmInitData != null) {
                    // Collects the UUID of each scheme entry for indices 0 to schemeDataCount - 1;
                    // a count of 2 gives a two-element list. Without DRM init data the list is
                    // null and appends as "null".
                    IntRange indices = unnamed.Ranges.until(0, drmInitData.schemeDataCount);
                    drmUuids = new ArrayList<>(Collections2.collectionSizeOrDefault(indices));
                    Iterator iterator = indices.iterator();
                    while (((ProgressionIterator) iterator).hasNext) {
                        int schemeIndex = ((ProgressionIterator) iterator).nextInt();
                        drmUuids.add(drmInitData.schemeDatas[schemeIndex].uuid);
                    }
                } else {
                    drmUuids = null;
                }

                Iterable sessionKeyData = hlsManifest.multivariantPlaylist.sessionKeyDrmInfos;
                // Each session key entry of the multivariant playlist contributes its scheme type.
                // An empty source gives an empty list, which appends as [].
                ArrayList sessionKeys = new ArrayList<>(Collections2.collectionSizeOrDefault(sessionKeyData));
                for (DrmInfo sessionKey : (Iterable<DrmInfo>) sessionKeyData) {
                    sessionKeys.add(sessionKey.schemeType);
                }

                // Follows drmInitData: null when the media playlist declares no protection
                // schemes.
                String schemeType = drmInitData != null ? drmInitData.schemeType : null;
                int segmentTotal = segments.size();
                // One line combines every value gathered above, with segments giving the total
                // segment count of the media playlist.
                Log.i("DiPlay-Video",
                        StringsKt.concatHead("HLS encryption aes128KeyScheme=", itemScheme, " sampleAesSchemeType=", schemeType, " drmUuids=")
                        .append(drmUuids).append(" sessionKeys=").append(sessionKeys).append(" segments=").append(segmentTotal)
                        .toString());
                return;
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackBaseException resp) {
        String str;
        int errorCode = resp.errorCode;
        switch (errorCode) {
            case -110:
                str = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            case -109:
                str = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -108:
                str = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -107:
                str = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                str = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                str = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -104:
                str = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -103:
                str = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                str = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            case -6:
                str = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                str = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                str = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                str = "ERROR_CODE_INVALID_STATE";
                break;
            case -100:
                str = "ERROR_CODE_DISCONNECTED";
                break;
            case 1000:
                str = "ERROR_CODE_UNSPECIFIED";
                break;
            case 1001:
                str = "ERROR_CODE_REMOTE_ERROR";
                break;
            case 1002:
                str = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;
            case 1003:
                str = "ERROR_CODE_TIMEOUT";
                break;
            case 1004:
                str = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;
            case 2000:
                str = "ERROR_CODE_IO_UNSPECIFIED";
                break;
            case 2001:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                break;
            case 2002:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                break;
            case 2003:
                str = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                break;
            case 2004:
                str = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                break;
            case 2005:
                str = "ERROR_CODE_IO_FILE_NOT_FOUND";
                break;
            case 2006:
                str = "ERROR_CODE_IO_NO_PERMISSION";
                break;
            case 2007:
                str = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                break;
            case 2008:
                str = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                break;
            case 3001:
                str = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                break;
            case 3002:
                str = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                break;
            case 3003:
                str = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                break;
            case 3004:
                str = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                break;
            case 4001:
                str = "ERROR_CODE_DECODER_INIT_FAILED";
                break;
            case 4002:
                str = "ERROR_CODE_DECODER_QUERY_FAILED";
                break;
            case 4003:
                str = "ERROR_CODE_DECODING_FAILED";
                break;
            case 4004:
                str = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                break;
            case 4005:
                str = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                break;
            case 4006:
                str = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                break;
            case 5001:
                str = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                break;
            case 5002:
                str = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                break;
            case 5003:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                break;
            case 5004:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                break;
            case 6000:
                str = "ERROR_CODE_DRM_UNSPECIFIED";
                break;
            case 6001:
                str = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                break;
            case 6002:
                str = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                break;
            case 6003:
                str = "ERROR_CODE_DRM_CONTENT_ERROR";
                break;
            case 6004:
                str = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                break;
            case 6005:
                str = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                break;
            case 6006:
                str = "ERROR_CODE_DRM_SYSTEM_ERROR";
                break;
            case 6007:
                str = "ERROR_CODE_DRM_DEVICE_REVOKED";
                break;
            case 6008:
                str = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                break;
            case 7000:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            case 7001:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            // Codes outside the table become "custom error code" when at least 1000000 and
            // "invalid error code" otherwise; e.g. 1000123 gives the first and 42 the second.
            default:
                str = errorCode >= 1000000 ? "custom error code" : "invalid error code";
                break;
        }
        // Up to four links of the cause chain, joined into one line
        Log.w("DiPlay-Video", "player error " + str + ": "
                + SequencesKt.joinToString(SequencesKt.take(SequencesKt.generate(resp, new IndexedLambda(22)), 4), " <- ", new IndexedLambda(21), 30));
        // Picks the code reported outward by thousands band of the error code: 2000–2999 gives one
        // value, 4000–4999 another, anything else a third. For example, 2001 falls in the first
        // band and 4003 in the second, while 3002 or 6001 take the fallback.
        int i = resp.errorCode;
        int i2;
        if (2000 <= i && i < 3000) {
            i2 = -17221;
        } else if (4000 <= i && i < 5000) {
            i2 = -12911;
        } else {
            i2 = -12927;
        }
        Log.w("DiPlay-Video", "item cannot play here code=" + i2);
        // The event goes out only when an event channel id is known; otherwise the error is only
        // logged, toasted and the projection stopped.
        Number eventChannelId = ProjectionController.eventChannelId;
        if (eventChannelId != null) {
            long longValue = eventChannelId.longValue();
            Object uuid = ProjectionController.playbackUuid;
            // The error entry carries an empty domain and the mapped code boxed as a long.
            LinkedHashMap error = Collections2.linkedMapOf(new Pair3[]{
                    new Pair3("domain", ""),
                    new Pair3("code", Long.valueOf((long) i2))});
            // The linked map keeps key order type, error, uuid; the result passes through
            // withoutNulls before sending.
            Object message = AirPlayUtils.withoutNulls(Collections2.linkedMapOf(new Pair3[]{
                    new Pair3("type", "error"),
                    new Pair3("error", error),
                    new Pair3("uuid", uuid)}));
            ProjectionController.sendEvent(longValue, (Map) message);
        }
        // The toast needs a context; with none, only the stop below still runs.
        Context context = ProjectionController.context;
        if (context != null) {
            String text = context.getString(R.string.video_cannot_play);
            FiskerSupport.showToast(context, text, true);
        }
        // Runs for every error, whether or not an event was sent or a toast shown.
        ProjectionController.stop();
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // 3: ready
        if (state == 3) {
            CarPlayVideoActivity carPlayVideoActivity = this.activity;
            // preparedLogged limits this log to once per activity, even if the state reaches 3
            // again later.
            if (!carPlayVideoActivity.preparedLogged) {
                carPlayVideoActivity.preparedLogged = true;
                MediaPlayerImpl player = carPlayVideoActivity.player;
                if (player == null) {
                    ContentEquality.throwUninitialized("player");
                    throw null;
                }
                // Read as milliseconds, matching the "ms" label in the log line.
                long p = player.getDuration();
                MediaPlayerImpl player2 = carPlayVideoActivity.player;
                if (player2 == null) {
                    ContentEquality.throwUninitialized("player");
                    throw null;
                }
                // verifyThread precedes each read of videoSize, both for the width here and the
                // height below.
                player2.verifyThread();
                int i = player2.videoSize.width;
                MediaPlayerImpl player3 = carPlayVideoActivity.player;
                if (player3 != null) {
                    player3.verifyThread();
                    // For example, a 1920x1080 stream lasting 90500 ms logs "prepared
                    // duration=90500 ms size=1920x1080".
                    Log.i("DiPlay-Video", "prepared duration=" + p + " ms size=" + i + "x" + player3.videoSize.height);
                } else {
                    ContentEquality.throwUninitialized("player");
                    throw null;
                }
            }
        }
    }
}
