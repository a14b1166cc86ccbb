package com.evvelin.xcertplay;

import static com.evvelin.xcertplay.SettingsScreensTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.StandInAdbd;
import com.evvelin.xcertplay.orchestration.SecurityMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Settings > Permissions, "Car hotspot settings" and the join page, against StandInAdbd whose shell finds a stand-in for
 * the car's app_process: it prints the result line set for its mode (apconfig-read, apconfig).
 */
@RunWith(RobolectricTestRunner.class)
public class CarHotspotSettingsTest {
    StandInAdbd adbd;
    Path bin;
    SettingsActivity screens;

    @After
    public void clear() throws Exception {
        System.clearProperty("xcertplay.adb.port");
        if (adbd != null) adbd.close();
    }

    private void answer(String mode, String line) throws Exception {
        Files.write(bin.resolve(mode), (line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Turns "Car hotspot settings" off (when on), then on: the read starts. */
    private void turnOn() {
        String title = screens.getString(R.string.settings_car_hotspot_config_title);
        for (boolean on : new boolean[]{false, true}) {
            Switch row = find(screens.keyedViews.get(title), Switch.class, null);
            if (row.isChecked() != on) row.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        while (!done.getAsBoolean()) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test(timeout = 60000)
    public void importWriteAndJoinFromTheSettingsPage() throws Exception {
        adbd = new StandInAdbd(0);
        System.setProperty("xcertplay.adb.port", String.valueOf(adbd.server.getLocalPort()));
        bin = Files.createTempDirectory("car-helper");
        Path helper = bin.resolve("app_process");
        Files.write(helper, ("#!/bin/sh\nif [ \"$3\" = apconfig ]; then read n; head -c \"$n\" >/dev/null; fi\n"
                + "if [ \"$4\" = check ]; then echo \"$3 $5\" >\"$(dirname \"$0\")/join\"; echo \"DIPLAY_HOTSPOT_JOIN_V1 READY $5 0\"; exit; fi\n"
                + "cat \"$(dirname \"$0\")/$3\"\n").getBytes(StandardCharsets.UTF_8));
        helper.toFile().setExecutable(true);
        adbd.environment.put("PATH", bin + ":" + System.getenv("PATH"));
        screens = SettingsScreensTest.open("settings");
        // The head unit approved the app's key earlier.
        adbd.approvedKeys.add(AdbKeys.INSTANCE.loadOrCreateKeyPair(screens.getApplicationContext()).getPublic());
        screens.openCategory(SettingsPage.PERMISSIONS);

        String[][] saved = {{"Car One", "first-pass-1", "1", "WPA2"}, {"Open Car", "", "0", "OPEN"}};
        for (String[] car : saved) {
            answer("apconfig-read", "DIPLAY_HOTSPOT_APCONFIG_READ_V1|ok|" + b64(car[0]) + "|" + b64(car[1]) + "|" + car[2]);
            turnOn();
            await(() -> screens.importedConfig != null && car[0].equals(screens.importedConfig.ssid));
            assertEquals(car[0], SettingsHelper.getHotspotSsid(screens));
            assertEquals(car[1], SettingsHelper.getHotspotPassphrase(screens));
            assertEquals(SecurityMode.valueOf(car[3]), SettingsHelper.getHotspotSecurity(screens));
        }

        // The car cannot give its settings: the dialog offers to write the saved ones.
        answer("apconfig-read", "DIPLAY_HOTSPOT_APCONFIG_READ_V1|unsupported");
        String[][] writes = {{"DIPLAY_HOTSPOT_APCONFIG_V1|ok|" + b64("Open Car"), "settings_car_hotspot_config_written"},
                {"DIPLAY_HOTSPOT_APCONFIG_V1|error rejected", "settings_car_hotspot_config_failed"}};
        for (String[] write : writes) {
            answer("apconfig", write[0]);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            turnOn();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            screens.messageResId = 0;
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> screens.messageResId != 0);
            assertEquals(write[1], screens.getResources().getResourceEntryName(screens.messageResId));
        }

        find(screens.keyedViews.get(screens.getString(R.string.hotspot_join_title)), View.class, null).performClick();
        ShadowLooper.idleMainLooper();
        // Check: the helper gets the package and a session UUID and answers READY with it.
        find(screens.hotspotJoinView.container, TextView.class, screens.getString(R.string.hotspot_join_check)).performClick();
        await(() -> find(screens.hotspotJoinView.container, TextView.class, screens.getString(R.string.hotspot_join_ready)) != null);
        String call = new String(Files.readAllBytes(bin.resolve("join")), StandardCharsets.UTF_8).trim();
        assertTrue(call, call.matches(Pattern.quote(screens.getPackageName()) + " [0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
    }
}
