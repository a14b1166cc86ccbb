/*
 * Runs the iAP2 identification handshake over an Iap2Session: it waits for the session to be
 * ready, then loops receiving frames until the device accepts, rejects for good, or the deadline
 * runs out. A request frame (7424) makes it send an identification built from the config, accepted
 * (7426) returns, and rejected (7427) may allow one retry that leaves out the message ids the
 * device named. Readiness, every receive and every send draw their timeout from one deadline
 * computed once from timeoutMillis.
 */
package com.evvelin.xcertplay.transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.orchestration.DispatchFunction;

import unnamed.Collections2;
import unnamed.EmptySetValue;
import unnamed.StringsKt;
import unnamed.Logger;
import unnamed.UnaryFunction;
import unnamed.xs1;

public final class Iap2IdentifyFlow {

    public static final int[] primaryMessageIds = new int[]{
            43521, 43523, 20480, 20482, 20992, 20995, 44544, 44546, 16727, 16729, 16724, 16726, 44547, 17153
    };
    public static final int[] secondaryMessageIds = new int[]{
            43520, 43522, 43524, 43525, 59904, 59905, 20481, 20993, 20994, 20996, 44545, 16728, 16725, 17152
    };
    /**
     * Parameter ids a rejection may carry and still be retried; any other parameter id in the
     * rejection makes it final.
     */
    public static final Set retryRejectIds = Collections2.toSet(new Integer[]{6, 7});
    /**
     * Message ids a retry may never leave out; if a rejection lists any of them, identification
     * fails instead of retrying.
     */
    public static final Set identificationMessageIds = Collections2.toSet(new Integer[]{
            43520, 43521, 43522, 43523, 43524, 43525
    });
    public static final int[] commandIds = new int[]{19981, 19982, 22274};
    public final Iap2Session session;

    public Iap2IdentifyFlow(Iap2Session session) {
        this.session = session;
    }

    /**
     * Blocks until the device accepts. Throws TimedOut when readiness or a frame does not arrive
     * in time, Rejected when no retry applies or the retry is rejected too, and UnexpectedMessage
     * for any other message id.
     */
    public void identify(Iap2IdentificationConfig identificationConfig, long timeoutMillis, UnaryFunction logger) {
        try {
            Iap2Session session = this.session;
            // Wraps session.awaitReady(long) so it can be called with the remaining time; a false
            // result means the session was not ready in time.
            DispatchFunction dispatchFunction = new DispatchFunction(1, session, Iap2Session.class, "awaitReady", "awaitReady(J)Z", 0, 8);
            // Accepts 1 to 300000 ms inclusive; any other value skips the loop and reaches
            // Logger.fail below.
            if (1L <= timeoutMillis && timeoutMillis < 300001L) {
                // Deadline in nanoTime units, e.g. 5000 ms gives now + 5,000,000,000 ns, shared by
                // every later wait.
                long deadlineNanos = timeoutMillis * 1000000L + System.nanoTime();
                if (!(Boolean) dispatchFunction.invoke(Iap2IdentificationBuilder.remainingTimeoutMillis(deadlineNanos))) {
                    throw new IphoneUsbException.TimedOut("Timed out waiting for iAP2 control session readiness", null);
                }
                // Null until the first rejection, then the set of ids dropped in the retry; once
                // non-null, any further rejection is thrown at once.
                Set excluded = null;
                while (true) {
                    Iap2Frame iap2Frame = session.receive(Iap2IdentificationBuilder.remainingTimeoutMillis(deadlineNanos));
                    // A null frame means the remaining time ran out.
                    if (iap2Frame == null) {
                        throw new IphoneUsbException.TimedOut("Timed out waiting for iAP2 identification", null);
                    }
                    int n = iap2Frame.messageId;
                    // 0x1D00: identification requested, 0x1D02: accepted, 0x1D03: rejected
                    if (n != 7424) {
                        if (n != 7426) {
                            if (n == 7427) {
                                List iap2Parameters = Collections2.toList(CarPlayCompat.parseParameters(iap2Frame.getPayload()).parameters);
                                LinkedHashSet parameterIds = new LinkedHashSet<>();
                                Iterator iterator = iap2Parameters.iterator();
                                while (iterator.hasNext()) {
                                    parameterIds.add(((Iap2Parameter) iterator.next()).id);
                                }
                                // Summaries for parameters 6 and 7; either may be null, and
                                // filterNotNull below drops the missing ones.
                                RejectedMessageList rejectedMessageList1 = Iap2IdentificationBuilder.summarizeParameters(6, iap2Parameters);
                                RejectedMessageList rejectedMessageList2 = Iap2IdentificationBuilder.summarizeParameters(7, iap2Parameters);
                                Iap2IdentificationException.Rejected rejected = new Iap2IdentificationException.Rejected(parameterIds,
                                        rejectedMessageList1, rejectedMessageList2);
                                if (excluded != null) {
                                    throw rejected;
                                }
                                Set rejectedIds = rejected.parameterIds;
                                // Retry only when every rejected message list is clean and names no identification message
                                Set retryIds = null;
                                // Example: parameters {6} whose summary lists messages 20480 and
                                // 16727 with zero extra and invalid counts give retryIds {20480,
                                // 16727}; a listed 43521, or a parameter id such as 5, leaves
                                // retryIds null.
                                if (!rejectedIds.isEmpty() && retryRejectIds.containsAll((Collection) rejectedIds)) {
                                    ArrayList summaries = Collections2.filterNotNull(new RejectedMessageList[]{
                                            rejected.firstRejectedMessages, rejected.secondRejectedMessages});
                                    boolean countsClear = true;
                                    for (int i = 0; i < summaries.size(); i++) {
                                        RejectedMessageList summary = (RejectedMessageList) summaries.get(i);
                                        if (summary.extraCount > 0 || summary.invalidCount > 0) {
                                            countsClear = false;
                                            break;
                                        }
                                    }
                                    if (countsClear) {
                                        ArrayList messageIds = new ArrayList<>();
                                        for (int i = 0; i < summaries.size(); i++) {
                                            messageIds.addAll((java.util.Collection) ((RejectedMessageList) summaries.get(i)).messageIds);
                                        }
                                        Set candidate = Collections2.toSet(messageIds);
                                        // An empty union gives nothing to drop, so there is no
                                        // retry.
                                        if (!candidate.isEmpty()) {
                                            boolean namesIdentification = false;
                                            Iterator idIterator = candidate.iterator();
                                            while (idIterator.hasNext()) {
                                                int id = ((Number) idIterator.next()).intValue();
                                                if (identificationMessageIds.contains(id)) {
                                                    namesIdentification = true;
                                                    break;
                                                }
                                            }
                                            if (!namesIdentification) {
                                                retryIds = candidate;
                                            }
                                        }
                                    }
                                }
                                excluded = retryIds;
                                if (excluded == null) {
                                    throw rejected;
                                }
                                logger.a("iap2 identification retry without unsupported messages "
                                        .concat(CarPlayCompat.formatBracketed(Collections2.sorted((Iterable) excluded))));
                                // Resends the identification without the dropped messages, then
                                // loops to wait for the device's answer.
                                session.send(Iap2IdentificationBuilder.buildIdentification(identificationConfig, excluded),
                                        Iap2IdentificationBuilder.remainingTimeoutMillis(deadlineNanos));
                                continue;
                            }
                            StringsKt.checkRadix(16);
                            // Lowercase hex of the id for the error text, e.g. 7425 gives "1d01".
                            String hex = Integer.toString(n, 16);
                            hex.getClass();
                            String string = xs1.i("Unexpected iAP2 identification message 0x", StringsKt.padStart(4, hex));
                            throw new Iap2IdentificationException.UnexpectedMessage(string);
                        }
                        // Accepted: identification is complete.
                        return;
                    }
                    // The first send drops nothing; a request that comes after a retry reuses the
                    // dropped set.
                    session.send(Iap2IdentificationBuilder.buildIdentification(identificationConfig, excluded == null ? EmptySetValue.INSTANCE : excluded),
                            Iap2IdentificationBuilder.remainingTimeoutMillis(deadlineNanos));
                }
            }
            // Reached only for an out-of-range timeout.
            Logger.fail("timeoutMillis must be in 1..300000");
        } catch (Throwable thrown) {
            // Passes every error on unchanged, checked exceptions included, without wrapping it.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
