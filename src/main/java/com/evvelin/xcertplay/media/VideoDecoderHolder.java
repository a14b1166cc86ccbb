package com.evvelin.xcertplay.media;

/**
 * The codec slot of one video stream, shared by the stream's decoders across recreations: a new decoder's worker waits
 * until a replaced one has let go of its codec, so two hardware codecs are never held for one stream.
 */
public final class VideoDecoderHolder {
    /** Whether the decoder renders to its parking surface because no surface is attached. */
    public volatile boolean parked;
    public VideoDecoder owner;

    /** Waits until the slot is free and takes it for decoder; false when the decoder stopped meanwhile. */
    public final synchronized boolean acquire(VideoDecoder decoder) throws InterruptedException {
        decoder.workerHeldSince = System.nanoTime();
        try {
            while (owner != null && owner != decoder) {
                if (!decoder.running) {
                    return false;
                }
                wait(50L);
            }
            owner = decoder;
            return true;
        } finally {
            decoder.workerHeldSince = 0L;
        }
    }

    public final synchronized void release(VideoDecoder decoder) {
        if (owner == decoder) {
            owner = null;
            notifyAll();
        }
    }

    /** Who holds the slot, for the watchdog's log; null when it is free. */
    public final synchronized String describe() {
        VideoDecoder holder = owner;
        if (holder == null) {
            return null;
        }
        return "Video: codec slot of stream " + holder.stream + " held by a decoder in phase=" + holder.phase
                + (holder.abandoned ? " (abandoned)" : "");
    }
}
