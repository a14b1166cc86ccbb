package com.evvelin.xcertplay.hud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Connection to the standalone HUD service, which takes guidance as Messenger messages: what 1
 * shows the bundle (maneuver, icon, distance, road, arrival), what 2 clears it.
 */
public final class HudServiceClient implements ServiceConnection {
    public static final ComponentName COMPONENT = new ComponentName("com.coastplay.hud", "com.coastplay.hud.HudService");
    public final Context context;
    public volatile Messenger messenger;
    public volatile boolean binding;

    public HudServiceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void connect() {
        if (messenger != null || binding) {
            return;
        }
        binding = true;
        try {
            if (!context.bindService(new Intent().setComponent(COMPONENT), this, Context.BIND_AUTO_CREATE)) {
                binding = false;
                context.unbindService(this);
            }
        } catch (Throwable th) {
            binding = false;
            Log.w("DiPlay-HUD", "HUD service bind failed", th);
        }
    }

    /** False when not connected or the service is gone. */
    public final boolean send(HudGuidance guidance) {
        Messenger target = messenger;
        if (target == null) {
            return false;
        }
        Message message = Message.obtain(null, guidance == null ? 2 : 1);
        if (guidance != null) {
            Bundle data = new Bundle();
            data.putInt("maneuver", guidance.maneuver);
            data.putInt("icon", guidance.gaode);
            data.putInt("distance", guidance.distanceMeters);
            data.putString("road", guidance.road);
            if (guidance.arrivalEpochSeconds != null) {
                data.putLong("arrival", guidance.arrivalEpochSeconds);
            }
            message.setData(data);
        }
        try {
            target.send(message);
            return true;
        } catch (Throwable th) {
            messenger = null;
            return false;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        binding = false;
        messenger = new Messenger(service);
        synchronized (HudServiceState.LOCK) {
            HudServiceState.shown = null;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        messenger = null;
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        messenger = null;
        binding = false;
        context.unbindService(this);
    }
}
