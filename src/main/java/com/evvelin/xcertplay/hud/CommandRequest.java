/*
 * Immutable parsed command: an op name and its integer argument list, both non-null, since the
 * constructor's getClass calls throw on null.
 */
package com.evvelin.xcertplay.hud;

import java.util.List;

import unnamed.ContentEquality;

public final class CommandRequest {
    public final List args;
    public final String op;

    public CommandRequest(String str, List list) {
        str.getClass();
        list.getClass();
        this.op = str;
        this.args = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommandRequest)) {
            return false;
        }
        CommandRequest other = (CommandRequest) obj;
        if (!ContentEquality.areEqual(this.op, other.op)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.args, other.args)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines op hash times 31 plus the list's hash, over the same two fields equals
        // compares, so equal requests hash alike.
        return this.args.hashCode() + (this.op.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Request(op=" + this.op + ", args=" + this.args + ")";
    }
}
