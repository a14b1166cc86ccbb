/*
 * Holds the outcome of one audio analysis: a decode source, a note, a device, peak and average
 * levels kept as text, decoded PCM samples and a failure message. Equality, hashing and the text
 * form all cover the same seven fields. The pcm array is compared by contents, so two results with
 * distinct but equal arrays compare equal and hash alike.
 */
package com.evvelin.xcertplay.media;

import java.util.Arrays;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class AudioAnalysisResult {
    public final DecodeSource source;
    public final String note;
    public final String device;
    public final String peakDbfs;
    public final String averageDbfs;
    /**
     * Compared and hashed by element contents through Arrays.equals and Arrays.hashCode, so
     * changing its elements after the result is stored in a hash-based collection changes its
     * hash.
     */
    public final short[] pcm;
    public final String failure;

    public AudioAnalysisResult(DecodeSource source, String note, String device, String peakDbfs, String averageDbfs,
            short[] pcm, String failure) {
        this.source = source;
        this.note = note;
        this.device = device;
        this.peakDbfs = peakDbfs;
        this.averageDbfs = averageDbfs;
        this.pcm = pcm;
        this.failure = failure;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AudioAnalysisResult) {
                AudioAnalysisResult other = (AudioAnalysisResult) o;
                // source is compared by identity, not equals; the text fields use null-tolerant
                // comparisons, so two null notes count as equal.
                if (source == other.source && ContentEquality.areEqual(note, other.note)
                        && ContentEquality.areEqual(device, other.device)
                        && ContentEquality.areEqual(peakDbfs, other.peakDbfs)
                        && ContentEquality.areEqual(averageDbfs, other.averageDbfs) && Arrays.equals(pcm, other.pcm)
                        && ContentEquality.areEqual(failure, other.failure)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // source must be non-null or hashCode throws; note, device and failure add 0 when null,
        // and Arrays.hashCode of a null array is 0.
        int hash = source.hashCode() * 31;
        hash = (hash + (note == null ? 0 : note.hashCode())) * 31;
        hash = LogFormat.hashWith(LogFormat.hashWith((hash + (device == null ? 0 : device.hashCode())) * 31,
                31, peakDbfs), 31, averageDbfs);
        hash = (Arrays.hashCode(pcm) + hash) * 31;
        return hash + (failure != null ? failure.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Arrays.toString renders every sample, so the text grows with the length of pcm, and a
        // null array prints as "null".
        String pcmText = Arrays.toString(pcm);
        StringBuilder builder = new StringBuilder("Result(source=");
        builder.append(source);
        builder.append(", note=");
        builder.append(note);
        builder.append(", device=");
        LogFormat.appendFields(builder, device, ", peakDbfs=", peakDbfs, ", averageDbfs=");
        LogFormat.appendFields(builder, averageDbfs, ", pcm=", pcmText, ", failure=");
        return LogFormat.finish(builder, failure, ")");
    }
}
