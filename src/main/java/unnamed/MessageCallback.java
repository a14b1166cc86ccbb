package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Display;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.evvelin.xcertplay.EmbeddedMapView;
import com.evvelin.xcertplay.MapEmbedService;
import com.evvelin.xcertplay.MessengerDeathWatcher;

/**
 * Kind 2 takes the map embedding service's client messages on the main thread. Message 1 asks for
 * the map (data: requester, displayId, hostToken, width, height); the answer is message 101 with
 * the map's surface package, or message 199 with an error. Message 2 gives the map back.
 */
public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final MapEmbedService service;
    private final Map<IBinder, IBinder.DeathRecipient> watchers = new HashMap<>();

    public MessageCallback(int kind, MapEmbedService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final boolean handleMessage(Message message) {
        MapEmbedService service = this.service;
        Messenger client = message.replyTo;
        if (client == null || (message.what != 1 && message.what != 2)) {
            return false;
        }
        IBinder clientBinder = client.getBinder();
        IBinder.DeathRecipient oldWatcher = watchers.remove(clientBinder);
        if (oldWatcher != null) {
            clientBinder.unlinkToDeath(oldWatcher, 0);
        }
        for (Iterator<IBinder> it = watchers.keySet().iterator(); it.hasNext(); ) {
            if (!it.next().isBinderAlive()) {
                it.remove();
            }
        }
        EmbeddedMapView previous = (EmbeddedMapView) service.clients.remove(clientBinder);
        if (previous != null) {
            previous.release();
        }
        if (message.what == 2) {
            return true;
        }
        Bundle data = message.getData();
        String requester = data.getString("requester", "a client");
        if (service.destroyed || !service.getSharedPreferences("xcertplay_airplay", 0).getBoolean("launcher_map_sharing", false)) {
            service.sendMapError(client, requester, "disabled");
            return true;
        }
        Display display = Build.VERSION.SDK_INT >= 30
                ? service.getSystemService(DisplayManager.class).getDisplay(data.getInt("displayId", Display.DEFAULT_DISPLAY)) : null;
        IBinder hostToken = data.getBinder("hostToken");
        int width = data.getInt("width");
        int height = data.getInt("height");
        if (display == null || hostToken == null || width <= 0 || height <= 0) {
            service.sendMapError(client, requester, display == null ? "unsupported" : "bad request");
            return true;
        }
        EmbeddedMapView view = new EmbeddedMapView(service, client, "launcher-" + System.identityHashCode(clientBinder), display, hostToken,
                width, height);
        service.clients.put(clientBinder, view);
        try {
            IBinder.DeathRecipient deathWatcher = new MessengerDeathWatcher(service, client);
            clientBinder.linkToDeath(deathWatcher, 0);
            watchers.put(clientBinder, deathWatcher);
        } catch (RemoteException e) {
            service.clients.remove(clientBinder);
            view.release();
            return true;
        }
        Bundle reply = new Bundle();
        reply.putParcelable("surfacePackage", view.viewHost.getSurfacePackage());
        service.sendMessage(client, 101, reply);
        return true;
    }
}
