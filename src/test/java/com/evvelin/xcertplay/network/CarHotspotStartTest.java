package com.evvelin.xcertplay.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvelin.xcertplay.orchestration.ConnectionStage;
import com.evvelin.xcertplay.orchestration.HandoffCheck;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BinaryFunction;

/** Turning the car hotspot on for a wireless start: through the firmware's tethering command over ADB, only when wanted. */
@RunWith(RobolectricTestRunner.class)
public class CarHotspotStartTest {
    final List<String> commands = new ArrayList<>();
    final int[] apReads = {0};

    boolean start(String help, String exit) {
        BinaryFunction shell = (command, timeout) -> {
            commands.add((String) command);
            return command.equals("cmd tethering help") ? help : ((String) command).startsWith("cmd tethering start") ? exit : "Unknown command";
        };
        return HotspotWifiUtils.startCarHotspot(System.nanoTime() + 900_000_000L, () -> false, () -> apReads[0]++ > 0, shell, line -> null, "fallback");
    }

    @Test
    public void firmwareTetheringCommandStartsTheHotspot() {
        assertTrue(start("Tethering commands:\n  start wifi [--no-provisioning]\n  stop wifi\n", "\nDIPLAY_HOTSPOT_EXIT:0\n"));
        assertEquals("cmd tethering start wifi 2>&1; printf '\\nDIPLAY_HOTSPOT_EXIT:%s\\n' \"$?\"", commands.get(2));
    }

    @Test
    public void refusedStartIsAFailure() {
        assertFalse(start("  start wifi\n", "Permission denial\nDIPLAY_HOTSPOT_EXIT:255\n"));
    }

    @Test
    public void autoEnableOnlyWhenTheSettingIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        SessionController controller = new SessionController(context, new SessionConfig(TransportKind.WIRELESS, HotspotMode.MANUAL), null, null, null, null,
                Collections.emptyList(), Collections.emptySet());
        controller.stage = ConnectionStage.WIRELESS;
        HandoffCheck wanted = new HandoffCheck(controller, controller.generation.get(), 2);
        assertEquals(AutoEnableResult.CANCELLED, HotspotAutoEnabler.autoEnable(context, wanted, 500L, line -> null));
        context.getSharedPreferences("diplay_car_hotspot", 0).edit().putBoolean("auto_enable", true).commit();
        assertNotEquals(AutoEnableResult.CANCELLED, HotspotAutoEnabler.autoEnable(context, wanted, 500L, line -> null));
    }
}
