/*
 * Keeps the last seen title, duration, playback state and position from iAP2 now-playing messages
 * and turns changes into one log line. describeMessage parses a message into two parameter groups
 * and reads each field under its own try. It merges non-null values into the shared fields and
 * reports only title, duration or state changes. statusText renders the current state from those
 * fields, and the synchronized method guards them across calls on the shared INSTANCE.
 */
package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;

import unnamed.FailureResult;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.LogFormat;

/**
 * Keeps the iPhone's now-playing state (title, duration, playback state,
 * position) from iAP2 messages and reports changes as log lines.
 */
public final class NowPlayingTracker {
    public static final NowPlayingTracker INSTANCE = new NowPlayingTracker();

    public Integer playbackState;
    public Long positionMillis;
    public Long durationMillis;
    public String title;
    public long startTimeMillis;
    public long messageCount;
    /**
     * Time source read once per parsed message. Its value becomes startTimeMillis when the
     * position moves.
     */
    public final Task clock = WallClockSupplier.WALL_CLOCK;

    public NowPlayingTracker() {
    }

    /**
     * Returns a log line when the track or the playback state changed, or
     * null if nothing changed or this isn't a now-playing message.
     */
    public final synchronized String describeMessage(Iap2Frame frame) {
        // 0x5001: now-playing update
        if (frame.messageId != 20481) {
            return null;
        }

        Object parsed;
        try {
            // If the payload fails to parse, the method returns null before messageCount or any
            // field changes.
            parsed = new ParameterReader(CarPlayCompat.parseParameters(frame.getPayload()));
        } catch (Throwable e) {
            parsed = new FailureResult(e);
        }
        ParameterReader message = (ParameterReader) (parsed instanceof FailureResult ? null : parsed);
        if (message == null) {
            return null;
        }

        Object mediaItemResult;
        try {
            mediaItemResult = message.getGroup(0);
        } catch (Throwable e) {
            mediaItemResult = new FailureResult(e);
        }
        // Group 0 supplies title and duration, and group 1 supplies playback state and position. A
        // group that fails to read becomes null, and its fields are skipped.
        ParameterReader mediaItem = (ParameterReader) (mediaItemResult instanceof FailureResult ? null : mediaItemResult);
        Object playbackInfoResult;
        try {
            playbackInfoResult = message.getGroup(1);
        } catch (Throwable e) {
            playbackInfoResult = new FailureResult(e);
        }
        ParameterReader playbackInfo = (ParameterReader) (playbackInfoResult instanceof FailureResult ? null : playbackInfoResult);
        long now = ((Number) clock.invoke()).longValue();
        // Counts every message whose payload parses, whether or not anything changed.
        messageCount++;

        String newTitle = null;
        if (mediaItem != null && mediaItem.has(1)) {
            Object result;
            try {
                // The title is trimmed, so titles that differ only in surrounding spaces count as
                // the same track.
                result = StringsKt.trim(mediaItem.getRequiredString(1)).toString();
            } catch (Throwable e) {
                result = new FailureResult(e);
            }
            newTitle = (String) (result instanceof FailureResult ? null : result);
        }
        Long newDuration = null;
        if (mediaItem != null && mediaItem.has(4)) {
            Object result;
            try {
                result = mediaItem.getUint32(4);
            } catch (Throwable e) {
                result = new FailureResult(e);
            }
            newDuration = (Long) (result instanceof FailureResult ? null : result);
        }
        Integer newPlaybackState = null;
        if (playbackInfo != null && playbackInfo.has(0)) {
            Object result;
            try {
                // single unsigned byte
                Iap2Parameter field = ParameterReader.field(playbackInfo, 0);
                ParameterReader.requireLength(field, 0, 1);
                // Masking with 0xff reads the byte as 0 to 255. For example, byte -1 gives 255,
                // which statusText shows as status 255.
                result = field.bytes()[0] & 0xff;
            } catch (Throwable e) {
                result = new FailureResult(e);
            }
            newPlaybackState = (Integer) (result instanceof FailureResult ? null : result);
        }
        Long newPosition = null;
        if (playbackInfo != null && playbackInfo.has(1)) {
            Object result;
            try {
                result = playbackInfo.getUint32(1);
            } catch (Throwable e) {
                result = new FailureResult(e);
            }
            newPosition = (Long) (result instanceof FailureResult ? null : result);
        }

        // Worked out before the fields are overwritten, so the comparisons are against the
        // previous message. A field that failed to read is null and never counts as a change.
        boolean trackChanged = newTitle != null && !newTitle.equals(this.title)
                || newDuration != null && !newDuration.equals(this.durationMillis);
        boolean stateChanged = newPlaybackState != null && !newPlaybackState.equals(this.playbackState);

        // A null value keeps the old one, so a message that lacks a field does not clear it.
        if (newTitle != null) {
            title = newTitle;
        }
        if (newDuration != null) {
            durationMillis = newDuration;
        }
        if (newPlaybackState != null) {
            playbackState = newPlaybackState;
        }
        // A position change on its own updates positionMillis and startTimeMillis but returns no
        // log line.
        if (newPosition != null && !newPosition.equals(positionMillis)) {
            positionMillis = newPosition;
            startTimeMillis = now;
        }

        // When both the track and the state changed, one line is returned with the new-track
        // suffix.
        if (trackChanged || stateChanged) {
            return "Now playing (iPhone): " + statusText() + (trackChanged ? " (new track)" : "");
        }
        return null;
    }

    /**
     * Joins the state label with position and duration, each formatted by
     * AmbientMediaUtils.formatDuration, in the form state position/duration.
     */
    public final String statusText() {
        Integer state = playbackState;
        // Codes 0 to 4 get names, any other code prints as status followed by the number, and a
        // state not yet seen prints status ?.
        String stateLabel = state == null ? "status ?"
                : state == 0 ? "stopped"
                : state == 1 ? "playing"
                : state == 2 ? "paused"
                : state == 3 ? "seeking forward"
                : state == 4 ? "seeking backward"
                : "status " + state;
        return LogFormat.concat(stateLabel, " ", AmbientMediaUtils.formatDuration(positionMillis), "/", AmbientMediaUtils.formatDuration(durationMillis));
    }
}
