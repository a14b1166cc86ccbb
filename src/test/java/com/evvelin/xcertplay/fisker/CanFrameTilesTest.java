package com.evvelin.xcertplay.fisker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.SettingsPage;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig;
import com.evvelin.xcertplay.airplay.vehiclestate.Gauges;
import com.evvelin.xcertplay.airplay.vehiclestate.Live;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CanFrameTilesTest {

    /** What the bus reader does with each frame it reads. */
    private static void receive(Bus bus, int id, byte[] frame) {
        for (Object event : FiskerSupport.decodeIbusMessage(bus, id, frame)) {
            FiskerCanReader.reader.submit((ConnectionState) event);
        }
    }

    @Test
    public void climateAndChargingFramesShowInTheCarTiles() {
        CarPlayConfig.carAvailable = true;
        CarPlayConfig.climateEnabled = true;
        // 0x373: A/C (bit 7), fan 3 (bit 12), driver 22.0 C and passenger 25.0 C in half degrees.
        receive(Bus.IBUS1, 0x373, new byte[]{(byte) 0x80, 0x06, 44, 50, 0, 0, 0, 0});
        // 0x236 on IBUS2: AC plug; 0x554: AC lamp 3 (charging) and raw power 6072 = 7.2 kW.
        receive(Bus.IBUS2, 0x236, new byte[]{0, 0, 0x08});
        receive(Bus.IBUS1, 0x554, new byte[]{0, 0x60, 0, 0, 0x17, (byte) 0xB8, 0, 0});

        Gauges gauges = (Gauges) new VehicleStateTask(19).invoke();
        assertEquals(22.0, gauges.climate.driverCelsius, 0.0);
        assertEquals(25.0, gauges.climate.passengerCelsius, 0.0);
        assertEquals(Long.valueOf(3), gauges.climate.fanLevel);
        assertEquals(Boolean.TRUE, gauges.climate.acOn);
        assertEquals("AC 7.2 kW", ((Live) gauges.status.get("CoastPlayCharging")).text);
        CarPlayConfig.carAvailable = false;
        CarPlayConfig.climateEnabled = false;
    }

    /** Fisker mode on, Settings > Audio: Test records from the audio source, Play plays that capture. */
    @Test(timeout = 20000)
    public void microphoneTestOnTheAudioPageRecordsAndPlays() throws Exception {
        // A Fisker head unit (Build.DISPLAY "EVP-..."), as the cached fallback gate reads it.
        Object gate = ReflectionHelpers.getField(FiskerCanReader.fallbackGate, "value");
        ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", Boolean.TRUE);
        try {
            CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
            shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            host.openSettingsPage("settings");
            SettingsActivity screens = host.screenController.screenSession.activity;
            screens.openCategory(SettingsPage.AUDIO);

            screens.micTestButtons.testButton.performClick();
            while (screens.micCapture == null) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(48000, screens.micCapture.pcm.length);
            assertTrue(screens.micTestButtons.playButton.isEnabled());
            screens.micTestButtons.playButton.performClick();
            while (screens.micProbe.audioTrack == null) {
                Thread.sleep(20);
            }
            // The 3 s sample went into the playback track (Robolectric's AudioTrack takes no short[] data, so it
            // is not started here).
            assertEquals(3000, screens.micPlayDurationMs);
        } finally {
            ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", gate);
        }
    }
}
