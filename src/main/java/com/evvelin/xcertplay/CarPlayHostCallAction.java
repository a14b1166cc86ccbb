package com.evvelin.xcertplay;

import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Reference to a one-argument method of the host bound to one host; kind 0 is appendLog(String).
 */
public final class CarPlayHostCallAction extends FunctionReferenceBase implements UnaryFunction {
    public final int kind;
    public final CarPlayHostActivity host;

    public CarPlayHostCallAction(int arity, int kind, Class owner, CarPlayHostActivity host, String name, String signature) {
        super(arity, owner, name, signature, 0);
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke(Object message) {
        this.host.appendLog((String) message);
        return Unit.INSTANCE;
    }
}
