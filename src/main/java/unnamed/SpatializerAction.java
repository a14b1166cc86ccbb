package unnamed;

import android.content.Context;

/**
 * Posted by AudioSpatializer.onHdmiVideoInfoReq: stops the spatializer's noisy-audio receiver
 * (second) from listening on its context (first).
 */
public final class SpatializerAction implements Runnable {
    public final int kind;
    public final AudioSpatializer owner;

    public SpatializerAction(int kind, AudioSpatializer owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        ((Context) owner.first).unregisterReceiver((CallbackBridge) owner.second);
    }
}
