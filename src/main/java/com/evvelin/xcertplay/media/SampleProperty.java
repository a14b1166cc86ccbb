/*
 * Property accessor that reads AudioPacket's sample field through the shared SAMPLE instance. get
 * casts its receiver, so any object other than an AudioPacket throws ClassCastException.
 */
package com.evvelin.xcertplay.media;

import unnamed.PropertyAccessor;

public final class SampleProperty extends PropertyAccessor {

    public static final SampleProperty SAMPLE = new SampleProperty(AudioPacket.class, "sample", "getSample()I");

    public SampleProperty(Class owner, String name, String signature) {
        super(owner, name, signature);
    }

    @Override
    public final Object get(Object receiver) {
        return ((AudioPacket) receiver).sample;
    }
}
