package com.evvelin.xcertplay.media;

public final class CodecState {
    /**
     * Only refs is mutable. The kind and tunneled values are fixed at construction.
     */
    public int refs;
    public final int kind;
    public final boolean tunneled;

    public CodecState(int kind, boolean tunneled) {
        this.kind = kind;
        this.tunneled = tunneled;
    }
}
