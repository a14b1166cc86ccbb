package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.OverlayState;

/**
 * The song (and short messages) shown over the cluster display in an overlay window. overlayState
 * holds the request, the text view (primary) and its window manager (secondary).
 */
public final class ClusterSongDisplay {
    public static final OverlayState overlayState = new OverlayState();
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(10));
    public static volatile Context appContext;
    public static volatile boolean enabled = true;
    public static Object token;
    public static ClusterSong current;

    public static void setEnabled(boolean on) {
        enabled = on;
        Context context = appContext;
        if (context != null) {
            synchronized (overlayState) {
                redraw(context);
            }
        }
    }

    /** Shows the current request on the cluster display, or removes the window; runs on the main thread. */
    public static void redraw(Context context) {
        ClusterSong request = (ClusterSong) overlayState.request;
        boolean show = enabled && overlayState.shown && request != null && Settings.canDrawOverlays(context);
        String text = request == null ? null : request.line.equals(request.text) ? request.text : request.text + "\n" + request.line;
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (overlayState) {
                TextView view = (TextView) overlayState.primary;
                WindowManager manager = (WindowManager) overlayState.secondary;
                if (!show) {
                    if (view != null && manager != null) {
                        manager.removeViewImmediate(view);
                    }
                    overlayState.primary = null;
                    overlayState.secondary = null;
                    return;
                }
                if (view == null) {
                    Display display = HudDisplays.find(context);
                    if (display == null) {
                        return;
                    }
                    Context displayContext = context.createDisplayContext(display);
                    manager = displayContext.getSystemService(WindowManager.class);
                    view = new TextView(displayContext);
                    view.setTextColor(Color.WHITE);
                    view.setBackgroundColor(0xB0000000);
                    view.setTextSize(22.0f);
                    view.setPadding(24, 12, 24, 12);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            PixelFormat.TRANSLUCENT);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    manager.addView(view, params);
                    overlayState.primary = view;
                    overlayState.secondary = manager;
                }
                view.setText(text);
            }
        });
    }
}
