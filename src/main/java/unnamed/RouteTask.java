package unnamed;

import com.evvelin.xcertplay.media.BindResult;
import com.evvelin.xcertplay.BluetoothScoRouter;
import com.evvelin.xcertplay.airplay.MicrophoneConfig;
import com.evvelin.xcertplay.airplay.StreamType;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.RouteRequest;

/**
 * Kind 7 brings up the car's Bluetooth SCO route for a stream's microphone, off the caller's
 * thread, and applies it, unless a newer request for the stream took its place meanwhile; the
 * route it bound is then given back.
 */
public final class RouteTask implements Runnable {
    public final MediaPipeline pipeline;
    public final StreamType stream;
    public final Object token;
    public final BluetoothScoRouter router;
    public final MicrophoneConfig microphone;
    public final int kind;

    public RouteTask(MediaPipeline pipeline, StreamType stream, Object token, BluetoothScoRouter router, MicrophoneConfig microphone, int kind) {
        this.pipeline = pipeline;
        this.stream = stream;
        this.token = token;
        this.router = router;
        this.microphone = microphone;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BindResult bound = this.router.connectDevice(this.stream);
        if (!this.pipeline.pendingRoutes.remove(this.stream, this.token)) {
            this.router.release(this.stream);
            return;
        }
        this.pipeline.applyRoute(this.stream, this.microphone, new RouteRequest(this.pipeline.source, bound, this.router));
    }
}
