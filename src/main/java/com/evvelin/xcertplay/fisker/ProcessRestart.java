/*
 * Value object describing a restarted process by name, pid before, pid after and state, with
 * field-wise equality, hashing and a Restarted(...) text form.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class ProcessRestart {
    public final String name;
    public final String pidBefore;
    public final String pidAfter;
    public final String state;

    public ProcessRestart(String name, String pidBefore, String pidAfter, String state) {
        this.name = name;
        this.pidBefore = pidBefore;
        this.pidAfter = pidAfter;
        this.state = state;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProcessRestart)) {
            return false;
        }
        ProcessRestart processRestart = (ProcessRestart) obj;
        // pidBefore is compared with its own equals and name is hashed directly, so both must be
        // non-null; the other fields go through ContentEquality.
        return ContentEquality.areEqual(this.name, processRestart.name) && this.pidBefore.equals(processRestart.pidBefore) && ContentEquality.areEqual(this.pidAfter, processRestart.pidAfter) && ContentEquality.areEqual(this.state, processRestart.state);
    }

    public final int hashCode() {
        // Folds name, pidBefore and pidAfter with multiplier 31 through LogFormat.hashWith, then
        // adds the state hash, which needs a non-null state.
        return this.state.hashCode() + LogFormat.hashWith(LogFormat.hashWith(this.name.hashCode() * 31, 31, this.pidBefore), 31, this.pidAfter);
    }

    public final String toString() {
        return LogFormat.finishFour(LogFormat.startBuilder("Restarted(name=", this.name, ", pidBefore=", this.pidBefore, ", pidAfter="), this.pidAfter, ", state=", this.state, ")");
    }
}
