package com.evvelin.xcertplay;

import android.content.Context;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.VideoCodec;

/**
 * One step of the video recovery shown to the user: what happened to the decoder of codec, the
 * attempt out of total when counted, and whether the software decoder was involved.
 */
public final class PulseSource {
    public final CodecStuckKind kind;
    public final VideoCodec codec;
    public final boolean software;
    public final int attempt;
    public final int total;
    public final boolean finalStep;

    public PulseSource(CodecStuckKind kind, VideoCodec codec, boolean software, int attempt, int total, boolean finalStep) {
        this.kind = kind;
        this.codec = codec;
        this.software = software;
        this.attempt = attempt;
        this.total = total;
        this.finalStep = finalStep;
    }

    /** Default-argument form; the defaults (false, 0, 0, false) are the values passed. */
    public PulseSource(CodecStuckKind kind, VideoCodec codec, boolean software, int attempt, int total, boolean finalStep, int mask) {
        this(kind, codec, software, attempt, total, finalStep);
    }

    public final String label(Context context) {
        String text;
        switch (this.kind) {
            case SOFTWARE:
                text = context.getString(R.string.hevc_software_decoder);
                break;
            case REBOOT_PULSE:
                text = context.getString(R.string.video_step_reboot_pulse, this.codec.name());
                break;
            case GAVE_UP_SOFTWARE:
            case GAVE_UP_NO_SOFTWARE:
                text = context.getString(R.string.video_step_reboot_after_media, this.codec.name());
                break;
            default:
                text = context.getString(R.string.no_picture_decoder_restarting);
        }
        return this.attempt > 0 && this.total > 0 ? text + " (" + this.attempt + "/" + this.total + ")" : text;
    }
}
