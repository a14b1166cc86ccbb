package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.media.MediaPipeline;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AirPlayDataHandler;
import unnamed.MultiActionTask;

/**
 * Where the sessions hand their decrypted media: the pipeline, the video reader of each stream and
 * the state of each audio stream.
 */
public final class AirPlayMedia {
    public final MediaPipeline pipeline;
    /** Audio stream state by stream. */
    public final ConcurrentHashMap sessions = new ConcurrentHashMap();
    /** The video reader of each stream. */
    public final ConcurrentHashMap readers = new ConcurrentHashMap();

    public AirPlayMedia(MediaPipeline pipeline) {
        this.pipeline = pipeline;
    }

    /**
     * Takes the frames of a video stream (110 main, 111 cluster) to the pipeline's decoders, while the reader is
     * still the one registered for the stream.
     */
    public ByteStreamListener videoSink(final int stream, final AirPlaySession2 session, VideoStreamReader reader) {
        final AirPlayDataHandler decoders = new AirPlayDataHandler(new MultiActionTask(this, new StreamKey(session, stream), reader, 20),
                pipeline, stream);
        return new ByteStreamListener() {
            @Override
            public void onEvent(VideoCodec videoCodec) {
                decoders.onEvent(videoCodec);
            }

            @Override
            public void onFrame(byte[] config) {
                decoders.onFrame(config);
            }

            @Override
            public void onChunk(byte[] frame, long timestampNs, long arrivalNs) {
                if (!session.framesReceived) {
                    session.framesReceived = true;
                    session.onFirstFrame();
                }
                decoders.onChunk(frame, timestampNs, arrivalNs);
            }

            @Override
            public void onError(Exception error) {
                session.log("video stream " + stream + " ended: " + (error == null ? "peer EOF" : error.getMessage()), true);
            }
        };
    }
}
