package com.evvelin.xcertplay.media;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AudioSyncBufferTest {

    @Test
    public void readsAnchoredWindowAndSilenceOutsideIt() {
        AudioSyncBuffer buffer = new AudioSyncBuffer(1000);
        short[] target = new short[4];
        buffer.readSamples(target, 0L);
        assertArrayEquals(new short[4], target);

        for (int i = 0; i < 6; i++) {
            buffer.ringBuffer[i] = (short) (i + 1);
        }
        buffer.writtenSamples = 6;
        buffer.playoutAnchor = 8;
        buffer.readSamples(target, 0L);
        // The window ends at the anchor: samples 4..7, of which 6 and 7 were never written.
        assertArrayEquals(new short[] {5, 6, 0, 0}, target);
    }
}
