package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.evvelin.xcertplay.network.CarHotspotSavedCredentials;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.update.UpdateReady;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreRulesTest {

    @Test
    public void importedHotspotIsSavedUnderTheKeysTheSessionReadsOnlyWhenNew() {
        SettingsActivity screens = SettingsScreensTest.open("home");
        CarHotspotSavedCredentials car = new CarHotspotSavedCredentials("Car", "secret123", SecurityMode.WPA2);
        new HotspotImportTask(screens, car, 0).run();
        SharedPreferences prefs = screens.getSharedPreferences("xcertplay_airplay", 0);
        assertEquals("Car", prefs.getString("manual_hotspot_ssid", null));
        assertEquals("secret123", prefs.getString("manual_hotspot_passphrase", null));
        assertEquals("MANUAL", prefs.getString("wireless_hotspot_mode", null));
        SettingsHelper.saveHotspotMode(screens, HotspotMode.values()[0]);
        new HotspotImportTask(screens, car, 0).run();
        assertEquals(HotspotMode.values()[0], SettingsHelper.hotspotMode(screens));
    }

    @Test
    public void backgroundDownloadedUpdateIsOfferedOnlyForItsOwnTag() throws Exception {
        SettingsActivity screens = SettingsScreensTest.open("home");
        File apk = File.createTempFile("update", ".apk");
        screens.getSharedPreferences("coastplay_pending_update", 0).edit().putString("ready_tag", "v2")
                .putString("ready_path", apk.getAbsolutePath()).commit();
        new ServerTask(1, screens, new UpdateReady("v1")).run();
        assertEquals(UpdateState.IDLE, screens.updateState);
        new ServerTask(1, screens, new UpdateReady("v2")).run();
        assertEquals(UpdateState.READY, screens.updateState);
        assertEquals(apk, screens.readyApk);
    }
}
