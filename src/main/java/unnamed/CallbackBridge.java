package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * The audio-becoming-noisy receiver of an AudioSpatializer (its owner). While the owner is enabled
 * (flag), audio about to move to the speaker makes the dispatcher's player stop playing (value 0),
 * on the handler's looper.
 */
public final class CallbackBridge extends BroadcastReceiver {
    public final AudioSpatializer owner;
    public final HandlerHolder handler;
    public final Dispatcher dispatcher;

    public CallbackBridge(AudioSpatializer owner, HandlerHolder handler, Dispatcher dispatcher) {
        this.owner = owner;
        this.handler = handler;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && owner.flag) {
            onAudioBecomingNoisy();
        }
    }

    public void onAudioBecomingNoisy() {
        handler.post(new ActionRunnable(new OwnerRef(dispatcher), 0, 2));
    }
}
