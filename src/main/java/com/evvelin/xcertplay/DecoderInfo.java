/*
 * Value pair of a decoder name and a hardware flag, with equality and hash over both fields. Name
 * must be non-null because equals and hashCode dereference it.
 */
package com.evvelin.xcertplay;

public final class DecoderInfo {
    public final String name;
    public final boolean hardware;

    public DecoderInfo(String name, boolean hardware) {
        this.name = name;
        this.hardware = hardware;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DecoderInfo) {
            DecoderInfo other = (DecoderInfo) obj;
            return name.equals(other.name) && hardware == other.hardware;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields equals compares, so equal decoders hash equally.
        return Boolean.hashCode(hardware) + (name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Decoder(name=" + name + ", hardware=" + hardware + ")";
    }
}
