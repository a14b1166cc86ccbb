package com.evvelin.xcertplay.network;

import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Follows the tethered Wi-Fi interfaces through the hidden TetheringManager callback (Android 16
 * and later). apInterfaces stays null until the first report or when the callback is unavailable.
 */
public final class TetherMonitor implements AutoCloseable {
    public final Object tetheringManager;
    public final Object callback;
    public volatile Set apInterfaces;

    public TetherMonitor(Context context) {
        Object manager = context.getApplicationContext().getSystemService("tethering");
        Object registered = null;
        if (manager != null) {
            try {
                Class callbackClass = Class.forName("android.net.TetheringManager$TetheringEventCallback");
                Object proxy = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[]{callbackClass}, (self, method, args) -> {
                    if (method.getName().equals("onTetheredInterfacesChanged") && args != null && args.length == 1 && args[0] instanceof Collection) {
                        update((Collection) args[0]);
                    }
                    return null;
                });
                manager.getClass().getMethod("registerTetheringEventCallback", Executor.class, callbackClass)
                        .invoke(manager, (Executor) Runnable::run, proxy);
                registered = proxy;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // Without the hidden callback the probe falls back to its reflection path.
            }
        }
        this.tetheringManager = manager;
        this.callback = registered;
    }

    /** Keeps the Wi-Fi (type 0) tethered interfaces of a report of TetheringInterface objects. */
    public final void update(Collection interfaces) throws ReflectiveOperationException {
        LinkedHashSet wifi = new LinkedHashSet();
        for (Object item : interfaces) {
            if (item instanceof String) continue;
            Method type = item.getClass().getMethod("getType");
            if ((Integer) type.invoke(item) == 0) {
                wifi.add(item.getClass().getMethod("getInterface").invoke(item));
            }
        }
        apInterfaces = wifi;
    }

    @Override
    public final void close() {
        if (callback == null) return;
        try {
            tetheringManager.getClass().getMethod("unregisterTetheringEventCallback", callback.getClass().getInterfaces()[0])
                    .invoke(tetheringManager, callback);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }
}
