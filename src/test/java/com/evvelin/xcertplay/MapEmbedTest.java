package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;

import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.network.CarPlayVpnService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Pair3;

/** Launchers that embed the shared map follow the session's map stream until they give it back or sharing goes off. */
@RunWith(RobolectricTestRunner.class)
public class MapEmbedTest {
    static Messenger launcher(List<Message> got) {
        return new Messenger(new Handler(Looper.getMainLooper(), message -> got.add(Message.obtain(message))));
    }

    static void send(Messenger service, Messenger client, int what) throws Exception {
        Message message = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putString("requester", "launcher");
        data.putBinder("hostToken", new Binder());
        data.putInt("width", 800);
        data.putInt("height", 480);
        message.setData(data);
        message.replyTo = client;
        service.send(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Boolean lastStreamActive(List<Message> got) {
        for (int i = got.size() - 1; i >= 0; i--) {
            if (got.get(i).what == 102) return got.get(i).getData().getBoolean("streamActive");
        }
        return null;
    }

    @Test
    public void launchersFollowTheMapStream() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("launcher_map_sharing", true).commit();
        HostStartTest.grantSessionPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), CarPlayVpnService.class));
        // The program's start: the host window starts the session, whose pipeline takes the map stream
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPipeline pipeline = host.mediaSession;
        assertNotNull(pipeline);

        MapEmbedService service = Robolectric.buildService(MapEmbedService.class).create().get();
        Messenger bound = new Messenger(service.onBind(new Intent("com.coastplay.MAP_EMBED")));
        List<Message> gotA = new ArrayList<>();
        List<Message> gotB = new ArrayList<>();
        Messenger a = launcher(gotA);
        Messenger b = launcher(gotB);
        send(bound, a, 1);
        send(bound, b, 1);
        assertEquals(101, gotA.get(0).what);
        assertNotNull(gotA.get(0).getData().getParcelable("surfacePackage"));
        assertEquals(101, gotB.get(0).what);
        EmbeddedMapView viewA = (EmbeddedMapView) service.clients.get(a.getBinder());
        EmbeddedMapView viewB = (EmbeddedMapView) service.clients.get(b.getBinder());
        // Each map's texture comes up: its surface reaches the session's map output
        viewA.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 800, 480);
        viewB.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 800, 480);
        assertTrue(pipeline.mirrorSurfaces.containsKey(new Pair3(111, viewA.key)));
        assertTrue(pipeline.mirrorSurfaces.containsKey(new Pair3(111, viewB.key)));

        pipeline.setVideoStreamActive(111, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, lastStreamActive(gotA));
        assertEquals(Boolean.TRUE, lastStreamActive(gotB));
        assertEquals(View.GONE, viewA.waitingView.getVisibility());
        assertEquals(View.GONE, viewB.waitingView.getVisibility());

        pipeline.setVideoStreamActive(111, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, lastStreamActive(gotA));
        assertEquals(Boolean.FALSE, lastStreamActive(gotB));
        assertEquals(View.VISIBLE, viewA.waitingView.getVisibility());

        // A gives the map back; sharing off drops B with "disabled"
        send(bound, a, 2);
        assertFalse(pipeline.mirrorSurfaces.containsKey(new Pair3(111, viewA.key)));
        RuntimeEnvironment.getApplication().getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("launcher_map_sharing", false).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(199, gotB.get(gotB.size() - 1).what);
        assertEquals("disabled", gotB.get(gotB.size() - 1).getData().getString("error"));
        assertTrue(service.clients.isEmpty());
        int countA = gotA.size();
        int countB = gotB.size();
        pipeline.setVideoStreamActive(111, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(countA, gotA.size());
        assertEquals(countB, gotB.size());
        assertTrue(pipeline.mirrorSurfaces.isEmpty());
        pipeline.setVideoStreamActive(111, false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
