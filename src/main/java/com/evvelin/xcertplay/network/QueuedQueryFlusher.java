/*
 * Runs a deferred WiredBonjourResponder action chosen by kind. Kind 0 answers the queries waiting
 * in pendingReplies; any other kind calls tryAnnounce(1).
 */
package com.evvelin.xcertplay.network;

import java.util.List;

import unnamed.Unit;
import unnamed.Collections2;
import unnamed.Task;
import unnamed.c53;

public final class QueuedQueryFlusher implements Task {
    public final WiredBonjourResponder owner;
    public final int kind;

    public QueuedQueryFlusher(WiredBonjourResponder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Unit unit = c53.a;
                WiredBonjourResponder outer = owner;
                List replay;
                // The queue is copied and cleared under the owner's lock, and answers are sent
                // after the lock is released. Queries queued in the meantime wait for the next
                // flush.
                synchronized (outer.lock) {
                    replay = Collections2.toList(outer.pendingReplies);
                    outer.pendingReplies.clear();
                }
                if (!replay.isEmpty()) {
                    outer.log.a("wired bonjour: NCM link open; answering " + replay.size() + " queued quer" + (replay.size() == 1 ? "y" : "ies"));
                }
                // Multicast queries on port 5353 get a single answer per flush.
                boolean answeredMulticast = false;
                for (Object o : replay) {
                    QueuedPacket pending = (QueuedPacket) o;
                    // Stops at the first packet after the owner closes; the rest of the snapshot
                    // is already off the queue and is dropped.
                    if (outer.closed) break;
                    // Example: two multicast 5353 queries and one unicast query in the snapshot
                    // give two answers, the first multicast one and the unicast one.
                    if (pending.port == 5353 && !pending.query.unicast) {
                        if (!answeredMulticast) {
                            outer.answerQuery(pending.frame, pending.port, pending.payload, pending.query, "queued");
                            answeredMulticast = true;
                        }
                    } else {
                        outer.answerQuery(pending.frame, pending.port, pending.payload, pending.query, "queued");
                    }
                }
                return unit;
            }
            default: {
                this.owner.tryAnnounce(1);
                break;
            }
        }
        return c53.a;
    }
}
