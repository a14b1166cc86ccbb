/*
 * Immutable record of the active video decode setup. It holds the codec, an optional H.264
 * fallback reason, the decoder name, a software flag, the canvas size and the performance mode,
 * with field-by-field equality. describe() turns it into one localized status line of four parts:
 * codec text, decoder label, the width×height size and the performance label, joined by " · ".
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.coastplay.R;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.Unreachable;
import unnamed.Collections2;
import unnamed.StringsKt;

import com.evvelin.xcertplay.airplay.VideoCodec;
import unnamed.Unreachable;

public final class VideoInUse {

    public final VideoCodec codec;
    public final HevcFailureType h264Reason;
    public final String decoderName;
    public final boolean software;
    public final int canvasWidth;
    public final int canvasHeight;
    public final boolean performanceMode;

    public VideoInUse(
            VideoCodec codec,
            HevcFailureType h264Reason,
            String decoderName,
            boolean software,
            int canvasWidth,
            int canvasHeight,
            boolean performanceMode) {
        // Only codec is null-checked; h264Reason and decoderName may be null.
        codec.getClass();
        this.codec = codec;
        this.h264Reason = h264Reason;
        this.decoderName = decoderName;
        this.software = software;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.performanceMode = performanceMode;
    }

    /**
     * For example, H.264 with no reason, hardware decoder "c2.qti.avc.decoder", 1920×1080 and
     * performance off gives the text "H.264", the hardware label plus "c2.qti.avc", "1920×1080"
     * and the performance-off label, joined by " · ".
     */
    public final String describe(Context context) {
        String string;
        String decoderLabel;
        VideoCodec videoCodec = VideoCodec.H265;
        HevcFailureType hevcFailureType = this.h264Reason;
        // The H.264 fallback reason only applies when HEVC is not in use
        if (this.codec != videoCodec && hevcFailureType != null) {
            // Adding 1 makes the first reason constant case 1 (hang), the second case 2 (off) and
            // the third case 3 (unsupported).
            int switchIndex = hevcFailureType.ordinal() + 1;
            if (switchIndex == 1) {
                string = context.getString(R.string.video_in_use_h264_hang);
            } else if (switchIndex != 2) {
                if (switchIndex != 3) {
                    // Any other ordinal goes to Unreachable.noWhenBranchMatched, and null is
                    // returned if that call returns.
                    Unreachable.noWhenBranchMatched();
                    return null;
                }
                string = context.getString(R.string.video_in_use_h264_unsupported);
            } else {
                string = context.getString(R.string.video_in_use_h264_off);
            }
        } else {
            this.codec.getClass();
            // With HEVC the reason is ignored even when set; any other codec shows "H.264".
            string = this.codec == videoCodec ? "HEVC" : "H.264";
        }
        String str = this.decoderName;
        if (str != null) {
            // Each suffix is removed at most once and case-sensitively, e.g. "c2.qti.avc.decoder"
            // becomes "c2.qti.avc" and "OMX.foo.Decoder" becomes "OMX.foo".
            decoderLabel = LogFormat.concat(context.getString(this.software ? R.string.video_sw : R.string.video_hw), " ", StringsKt.removeSuffix(StringsKt.removeSuffix(str, ".decoder"), ".Decoder"));
        } else {
            // With no decoder name, the software flag has no effect on the text.
            decoderLabel = context.getString(R.string.video_in_use_no_decoder);
        }
        decoderLabel.getClass();
        String perfLabel = context.getString(this.performanceMode ? R.string.video_in_use_perf_on : R.string.video_in_use_perf_off);
        perfLabel.getClass();
        return Collections2.joinToString(Collections2.listOf(new String[]{string, decoderLabel, this.canvasWidth + "×" + this.canvasHeight, perfLabel}), " · ", null, null, new SwitchFunction(11), 30);
    }

    public final int hashCode() {
        // Fields are combined with multiplier 31 and null fields count as 0, so equal records hash
        // alike.
        int iHashCode = ((this.codec.hashCode() * 31) + (this.h264Reason == null ? 0 : this.h264Reason.hashCode())) * 31;
        String str = this.decoderName;
        return Boolean.hashCode(this.performanceMode) + LogFormat.combineHash(this.canvasHeight, LogFormat.combineHash(this.canvasWidth, LogFormat.hashWith((iHashCode + (str != null ? str.hashCode() : 0)) * 31, 31, this.software), 31), 31);
    }

    public final String toString() {
        return "VideoInUse(codec=" + this.codec + ", h264Reason=" + this.h264Reason + ", decoderName=" + this.decoderName + ", software=" + this.software + ", canvasWidth=" + this.canvasWidth + ", canvasHeight=" + this.canvasHeight + ", performanceMode=" + this.performanceMode + ")";
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof VideoInUse)) {
                return false;
            }
            VideoInUse videoInUse = (VideoInUse) obj;
            // Enums compare by identity and decoderName by content, null-tolerant via
            // ContentEquality.
            if (this.codec != videoInUse.codec || this.h264Reason != videoInUse.h264Reason || !ContentEquality.areEqual(this.decoderName, videoInUse.decoderName) || this.software != videoInUse.software || this.canvasWidth != videoInUse.canvasWidth || this.canvasHeight != videoInUse.canvasHeight || this.performanceMode != videoInUse.performanceMode) {
                return false;
            }
        }
        return true;
    }
}
