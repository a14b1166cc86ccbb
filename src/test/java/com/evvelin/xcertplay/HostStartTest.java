package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.coastplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The launcher forwards into the single host window, which builds its views and hands later starts on. */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest {
    static final String AUTO = "com.coastplay.AUTO_CONNECT_SELECTED_PHONE";

    static Intent forward(Intent start) {
        Activity launcher = Robolectric.buildActivity(DiPlayActivity.class, start).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launcherForwardsAndHostShowsItsWindow() {
        Intent forwarded = forward(new Intent().putExtra(AUTO, PhoneBluetoothReceiver.AUTO_CONNECT_VALUE));
        assertEquals(CarPlayHostActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(forwarded.getBooleanExtra("com.coastplay.SINGLE_WINDOW_SCREENS", false));
        assertEquals("true", forwarded.getStringExtra(AUTO));

        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class, forwarded).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(host, ActivityHolder.hostActivity.get());
        assertSame(host.rootLayout, ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0));
        assertNotNull(host.screenController);
        assertEquals(View.VISIBLE, host.connectionMonitor.getVisibility());
        assertEquals(host.getString(R.string.retry_carplay_connection), ((android.widget.TextView) host.retryButton).getText().toString());
    }

    @Test
    public void launcherHandsAStartToTheLiveHost() {
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        forward(new Intent().putExtra("page", "connection"));
        assertEquals("connection", host.pendingIntent.getStringExtra("page"));
        // Not taken up within 1500 ms: the host routes it itself and opens that page over the window.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertNull(host.pendingIntent);
        assertNotNull(host.screenController.screenSession);
    }
}
