package com.evvelin.xcertplay.transport;

import java.util.List;

/**
 * The message ids one identification-rejection parameter named: how many parameters, how many
 * were empty or of odd length (invalid), how many ids went past the preview (extra), and the
 * previewed ids.
 */
public final class RejectedMessageList {
    public final int parameterCount;
    public final int emptyCount;
    public final int invalidCount;
    public final int extraCount;
    public final List messageIds;

    public RejectedMessageList(int parameterCount, int emptyCount, int invalidCount, int extraCount, List messageIds) {
        this.parameterCount = parameterCount;
        this.emptyCount = emptyCount;
        this.invalidCount = invalidCount;
        this.extraCount = extraCount;
        this.messageIds = messageIds;
    }

    @Override
    public String toString() {
        return "RejectedMessageList(parameterCount=" + parameterCount + ", emptyCount=" + emptyCount + ", invalidCount="
                + invalidCount + ", extraCount=" + extraCount + ", messageIds=" + messageIds + ")";
    }
}
