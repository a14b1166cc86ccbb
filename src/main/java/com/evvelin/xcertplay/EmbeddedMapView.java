package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Messenger;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceControlViewHost;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coastplay.R;

import unnamed.SwitchedLambda;

/**
 * The CarPlay map shown inside a launcher that asked MapEmbedService for it. The map surface is
 * published in SurfaceRegistry under key while the texture is available; the waiting text shows
 * until a map stream is active. The view tree is hosted for the client's window through a
 * SurfaceControlViewHost, whose package the service sends back to the client.
 */
public final class EmbeddedMapView {
    public final MapEmbedService service;
    public final Messenger messenger;
    public final String key;
    public final SurfaceControlViewHost viewHost;
    public final TextureView textureView;
    public final TextView waitingView;
    /** Told by SurfaceRegistry whether the map stream is active; registered while the view lives. */
    public final SwitchedLambda streamListener;
    public Surface surface;
    public boolean released;

    public EmbeddedMapView(MapEmbedService service, Messenger messenger, String key, Display display, IBinder hostToken, int width, int height) {
        this.service = service;
        this.messenger = messenger;
        this.key = key;
        Context context = service.createDisplayContext(display);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        this.textureView = new TextureView(context);
        this.textureView.setSurfaceTextureListener(new TextureSurfaceListener(this, this.textureView, service));
        root.addView(this.textureView, new FrameLayout.LayoutParams(-1, -1));
        this.waitingView = new TextView(context);
        this.waitingView.setText(R.string.cluster_waiting_for_map);
        this.waitingView.setTextColor(Color.WHITE);
        this.waitingView.setGravity(Gravity.CENTER);
        root.addView(this.waitingView, new FrameLayout.LayoutParams(-1, -1));
        this.viewHost = new SurfaceControlViewHost(context, display, hostToken);
        this.viewHost.setView(root, width, height);
        this.streamListener = new SwitchedLambda(28, this, service);
        SurfaceRegistry.removedListeners.add(this.streamListener);
        // A stream already running is shown at once; later changes come through the registry.
        if (SurfaceRegistry.isReady) {
            this.streamListener.apply(true);
        }
    }

    /** Unpublishes the map surface and tears the hosted view down; later calls do nothing. */
    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        SurfaceRegistry.removedListeners.remove(this.streamListener);
        if (this.surface != null) {
            SurfaceRegistry.setSurface(this.key, null);
            this.surface.release();
            this.surface = null;
        }
        this.viewHost.release();
    }
}
