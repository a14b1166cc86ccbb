package com.evvelin.xcertplay.fisker;

import static org.junit.Assert.assertEquals;

import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig;
import com.evvelin.xcertplay.airplay.vehiclestate.Gauges;
import com.evvelin.xcertplay.airplay.vehiclestate.Live;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
