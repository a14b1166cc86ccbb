/*
 * Watches a client Messenger's binder and, when its process dies, posts a ServerTask for that
 * messenger to the service's main handler. The follow-up work then runs on the main thread instead
 * of the binder thread that delivers binderDied.
 */
package com.evvelin.xcertplay;

import android.os.IBinder;
import android.os.Messenger;

public final class MessengerDeathWatcher implements IBinder.DeathRecipient {
    public final MapEmbedService service;
    public final Messenger messenger;

    public MessengerDeathWatcher(MapEmbedService service, Messenger messenger) {
        this.service = service;
        this.messenger = messenger;
    }

    @Override
    final public void binderDied() {
        this.service.mainHandler.post(new ServerTask(19, this.service, this.messenger));
    }
}
