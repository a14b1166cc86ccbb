package com.evvelin.xcertplay;

import com.coastplay.R;

import unnamed.EnumList;

/** The no-picture situations the help screen explains, each followed by the stall steps. */
public enum StallStep {
    NO_PICTURE(R.string.iphone_sent_no_picture),
    DECODER_RESTARTING(R.string.no_picture_decoder_restarting),
    NOT_SHOWN(R.string.no_picture_not_shown);

    public static final EnumList steps = new EnumList(values());

    public final int resId;

    StallStep(int resId) {
        this.resId = resId;
    }
}
