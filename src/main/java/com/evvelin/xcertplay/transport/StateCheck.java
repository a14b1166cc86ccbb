/*
 * Boolean predicate task over a shared ConnectionState, selected by kind: 0 waits for readiness
 * and any other value waits for pending work.
 */
package com.evvelin.xcertplay.transport;

import unnamed.Task;

public final class StateCheck implements Task {
   public final int kind;
   public final ConnectionState session;

   public StateCheck(ConnectionState p, int k) {
       this.kind = k;
       this.session = p;
   }

    @Override
    public Object invoke() {
        switch(kind) {
            case 0:
                // This reduces to ready || stopped. A stopped session satisfies both kinds, so
                // waiters return once it stops.
                return session.ready && !session.stopped || session.stopped;
            default:
                return !session.pending.isEmpty() || session.stopped;
        }
    }
}
