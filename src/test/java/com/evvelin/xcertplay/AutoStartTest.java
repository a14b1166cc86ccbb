package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.evvelin.xcertplay.airplay.AirPlaySession2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.nio.file.Files;

/** The saved phone's Bluetooth connect and the boot broadcast reach the manifest's receivers and open CoastPlay. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {

    static Intent broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static Intent aclConnected(String address) {
        BluetoothDevice phone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        return new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, phone);
    }

    @Test
    public void bootOpensTheAppAndSavedPhoneConnectStartsASession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("auto_start_on_boot", true).commit();
        TraceLogParser.startedAtMillis = null;
        Intent boot = broadcast(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(DiPlayActivity.class.getName(), boot.getComponent().getClassName());
        assertNotNull(TraceLogParser.startedAtMillis);
        // The host's first picture within 150 s of the boot start runs the boot-start check, which logs its outcome.
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        host.airPlayConnection = new AirPlaySession2(new Socket(), host.airPlayConfig("boot"), null, null, null, null);
        host.airPlayConnection.recording = true;
        CarPlayBackgroundSession.hostActivity = host;
        new SessionTask(host.retryCount3, host, host.airPlayConnection, 3).run();
        TraceLogParser.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new String(Files.readAllBytes(host.logWriter.file.toPath())).contains("Boot start: another app is in front"));
        shadowOf(app).clearNextStartedActivities();

        HostStartTest.grantSessionPermissions();
        app.getSharedPreferences("diplay", 0).edit().putString("phone_address", "AA:BB:CC:DD:EE:01")
                .putBoolean("connect_on_phone_bluetooth", true).commit();
        assertNull(broadcast(app, aclConnected("AA:BB:CC:DD:EE:02")));
        Intent launch = broadcast(app, aclConnected("AA:BB:CC:DD:EE:01"));
        assertEquals(DiPlayActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("true", launch.getStringExtra("com.coastplay.AUTO_CONNECT_SELECTED_PHONE"));
        Intent forwarded = shadowOf(Robolectric.buildActivity(DiPlayActivity.class, launch).setup().get()).getNextStartedActivity();
        assertNotNull(Robolectric.buildActivity(CarPlayHostActivity.class, forwarded).create().get().orchestrator);
    }
}
