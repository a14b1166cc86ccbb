/*
 * Immutable value describing one microphone stream: audio format, payload type, frame length,
 * destination host and port, key, codec, an optional bitrate and an Opus clock rate. equals,
 * hashCode and toString each cover all eleven fields, so two configs built from the same values
 * compare and hash alike.
 */
package com.evvelin.xcertplay.airplay;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import unnamed.Collections2;
import unnamed.q31;

public final class MicrophoneConfig {
    public final String        audioType;
    public final int           sampleRate;
    public final int           channels;
    public final int           payloadType;
    public final int           frameMillis;
    public final InetAddress   host;
    public final int           port;
    public final byte[]        key;
    public final AudioCodec    codec;
    public final Integer       bitrate;
    public final int           opusClockRate;

    /**
     * Candidate frame lengths, ordered 20, 10, 5. The constructor does not check frameMillis
     * against this list.
     */
    public static final List<Integer> frameMillisOptions = Collections2.listOf(new Integer[]{20, 10, 5});

    /**
     * Stores every argument as given. The key array is not copied, so the caller and this object
     * share it, and later changes to it alter equals and hashCode.
     */
    public MicrophoneConfig(String audioType, int sampleRate, int channels, int payloadType, int frameMillis, InetAddress host, int port, byte[] key, AudioCodec codec, Integer bitrate, int opusClockRate) {
        super();
        this.audioType = audioType;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.payloadType = payloadType;
        this.frameMillis = frameMillis;
        this.host = host;
        this.port = port;
        this.key = key;
        this.codec = codec;
        this.bitrate = bitrate;
        this.opusClockRate = opusClockRate;
    }

    /**
     * Identity short-circuits first. The fields are then compared in declaration order, with key
     * compared by array content and codec by reference.
     */
    @Override
    public boolean equals(Object o) {
        boolean bo = this != o;
        if (!bo) return true;
        if (!(o instanceof MicrophoneConfig)) return false;
        MicrophoneConfig microphoneConfig= (MicrophoneConfig) o;
        if (!q31.i(this.audioType, microphoneConfig.audioType)) return false;
        if (this.sampleRate != microphoneConfig.sampleRate) return false;
        if (this.channels != microphoneConfig.channels) return false;
        if (this.payloadType != microphoneConfig.payloadType) return false;
        if (this.frameMillis != microphoneConfig.frameMillis) return false;
        if (!this.host.equals(microphoneConfig.host)) return false;
        if (this.port != microphoneConfig.port) return false;
        if (!Arrays.equals(this.key, microphoneConfig.key)) return false;
        if (this.codec != microphoneConfig.codec) return false;
        if (!q31.i(this.bitrate, microphoneConfig.bitrate)) return false;
        if (this.opusClockRate != microphoneConfig.opusClockRate) return false;
        return true;
    }

    /**
     * A 31-multiplier fold over the same fields equals uses, so equal configs hash equally.
     * audioType, host and codec are dereferenced directly and must not be null; only bitrate may
     * be null, in which case it contributes 0.
     */
    @Override
    public int hashCode() {
        int result= this.audioType.hashCode();
        result= (31 * result)+ this.sampleRate;
        result= (31 * result)+ this.channels;
        result= (31 * result)+ this.payloadType;
        result= (31 * result)+ this.frameMillis;
        result= (31 * result)+ this.host.hashCode();
        result= (31 * result)+ this.port;
        result= (31 * result)+ Arrays.hashCode(key);
        result= (31 * result)+ this.codec.hashCode();
        int resultA=((this.bitrate==null)?0:this.bitrate.hashCode());
        result= (31 * result)+ (resultA);
        resultA=Integer.valueOf(this.opusClockRate).hashCode();
        result= (31 * result)+ resultA;
        return result;
    }

    /**
     * The key is printed as a decimal list such as [1, -2, 3], so any log that prints this config
     * also shows the key bytes.
     */
    @Override
    public String toString() {
        String s0=Arrays.toString(key);
        return "MicrophoneConfig(audioType=" + this.audioType + ", sampleRate=" + this.sampleRate + ", channels=" + this.channels + ", payloadType=" + this.payloadType + ", frameMillis=" + this.frameMillis + ", host=" + this.host + ", port=" + this.port + ", key=" + s0 + ", codec=" + this.codec + ", bitrate=" + this.bitrate + ", opusClockRate=" + this.opusClockRate + ")";
    }
}
