package com.evvelin.xcertplay.transport;

import java.io.IOException;
import java.util.Set;

/** The iPhone did not accept the accessory's identification. */
public abstract class Iap2IdentificationException extends IOException {
    public Iap2IdentificationException(String message) {
        super(message);
    }

    /** IdentificationRejected: the parameter ids it named and, for ids 6 and 7, the message ids it refused. */
    public static final class Rejected extends Iap2IdentificationException {
        public final Set parameterIds;
        public final RejectedMessageList firstRejectedMessages;
        public final RejectedMessageList secondRejectedMessages;

        public Rejected(Set parameterIds, RejectedMessageList firstRejectedMessages, RejectedMessageList secondRejectedMessages) {
            super("iAP2 identification rejected; parameters " + parameterIds + ", sent messages " + firstRejectedMessages
                    + ", received messages " + secondRejectedMessages);
            this.parameterIds = parameterIds;
            this.firstRejectedMessages = firstRejectedMessages;
            this.secondRejectedMessages = secondRejectedMessages;
        }
    }

    /** A message other than the identification ones arrived during identification. */
    public static final class UnexpectedMessage extends Iap2IdentificationException {
        public UnexpectedMessage(String message) {
            super(message);
        }
    }
}
