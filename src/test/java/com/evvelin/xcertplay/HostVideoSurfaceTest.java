package com.evvelin.xcertplay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture's surface: the texture's is released when it goes; smooth video moves the picture to a SurfaceView. */
@RunWith(RobolectricTestRunner.class)
public class HostVideoSurfaceTest {
    @Test
    public void textureSurfaceIsReleasedWhenItGoes() {
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        TextureView.SurfaceTextureListener handler = ((TextureView) host.projectionView).getSurfaceTextureListener();
        SurfaceTexture texture = new SurfaceTexture(0);
        handler.onSurfaceTextureAvailable(texture, 800, 480);
        Surface surface = host.surface;
        assertTrue(surface.isValid());
        handler.onSurfaceTextureDestroyed(texture);
        assertTrue(!surface.isValid());
        assertNull(host.surface);
    }

    @Test
    public void smoothVideoUsesASurfaceView() {
        RuntimeEnvironment.getApplication().getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("smooth_video", true).commit();
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceHolder holder = host.surfaceView.getHolder();
        assertTrue(shadowOf(host.surfaceView).getFakeSurfaceHolder().getCallbacks().contains(host.surfaceCallback));
        host.surfaceCallback.surfaceCreated(holder);
        assertSame(holder.getSurface(), host.surface);
    }
}
