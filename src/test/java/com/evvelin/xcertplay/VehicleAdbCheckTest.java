package com.evvelin.xcertplay;

import static com.evvelin.xcertplay.SettingsScreensTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.StandInAdbd;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.HudStatus;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ADB buttons of the BYD vehicle data section (check, probe, grant), with adbd (xcertplay.adb.port) closed or the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleAdbCheckTest {

    @After
    public void clear() {
        System.clearProperty("xcertplay.adb.port");
        VehicleFieldProbe.cachedProbe = null;
    }

    @Test(timeout = 20000)
    public void checkWithAdbdClosedShowsItUnreachable() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("xcertplay.adb.port", String.valueOf(free.getLocalPort()));
        free.close();
        UiHelper.vehicleLink.close();
        UiHelper.vehicleLink.retryAfter = 0;
        SettingsActivity screens = SettingsScreensTest.open("settings");
        screens.bydAdvanced = true;
        screens.openCategory(SettingsPage.CONNECTION);

        find(screens.keyedViews.get("BYD_ADB"), TextView.class, screens.getString(R.string.check_adb_access)).performClick();
        assertTrue(screens.adbChecking);
        while (screens.adbChecking) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(HudStatus.ADB_OFF, screens.adbStatus);
        assertNotNull(find(screens.keyedViews.get("BYD_ADB"), TextView.class, screens.getString(R.string.adb_check_failed)));
        assertNotNull(find(screens.keyedViews.get("BYD_ADB"), TextView.class, screens.getString(R.string.check_adb_access)));
    }

    /** The probe button with nothing saved, against the stand-in adbd and a fresh key: the fields are discovered, saved and shown. */
    @Test(timeout = 30000)
    public void probeWithoutSavedDataDiscoversAndSavesTheFields() throws Exception {
        StandInAdbd adbd = new StandInAdbd(0);
        System.setProperty("xcertplay.adb.port", String.valueOf(adbd.server.getLocalPort()));
        UiHelper.vehicleLink.close();
        UiHelper.vehicleLink.retryAfter = 0;
        SettingsActivity screens = SettingsScreensTest.open("settings");
        HudOverlayChecker.setHudOutput(screens, true);
        screens.bydAdvanced = true;
        screens.openCategory(SettingsPage.CONNECTION);

        find(screens.keyedViews.get("BYD_ADB"), TextView.class, screens.getString(R.string.probe_adb_and_vehicle_data)).performClick();
        while (screens.vehicleProbing) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(HudStatus.READY, screens.adbStatus);
        assertNotNull(VehicleFieldProbe.INSTANCE.loadCachedProbe(screens));
        assertNotNull(find(screens.keyedViews.get("BYD_ADB"), TextView.class, screens.getString(R.string.vehicle_probe_catalog_fallback, 0)));
        assertNotNull(UiHelper.connectAdbShell(screens).capabilities);
        UiHelper.vehicleLink.close();
        adbd.close();
    }

    /** An ADB grant greys the vehicle buttons (operationRunning) until its result is reported. */
    @Test(timeout = 20000)
    public void grantWithAdbdClosedEndsTheOperation() throws Exception {
        // adbd takes the connection but never answers until it closes.
        ServerSocket adbd = new ServerSocket(0);
        System.setProperty("xcertplay.adb.port", String.valueOf(adbd.getLocalPort()));
        SettingsActivity screens = SettingsScreensTest.open("settings");
        new SettingsActionTask(0, screens).invoke();
        ((AlertDialog) screens.currentDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screens.operationRunning);
        adbd.close();
        while (screens.operationRunning) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(screens.isAdbBusy());
    }
}
