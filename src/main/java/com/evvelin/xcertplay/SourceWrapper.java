package com.evvelin.xcertplay;

import unnamed.Source;

/** Hands a three-argument call on to the object a track holder was built around. */
public final class SourceWrapper implements Source {
    public final Object delegate;

    public SourceWrapper(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return ((Source) delegate).invoke(first, second, third);
    }
}
