package com.evvelin.xcertplay.backup;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.SettingsActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A browser (HttpURLConnection) pairs with the settings backup server, exports and restores; the reset backup. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupServerTest {
    private String base;

    private String http(String method, String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void aBrowserExportsThenRestoresTheSettings() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        System.setProperty("xcertplay.backup.port", String.valueOf(port));
        base = "http://127.0.0.1:" + port;
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).create().get();
        host.openSettingsPage("settings");
        SettingsActivity activity = host.screenController.screenSession.activity;
        activity.openBackupServer();
        SharedPreferences prefs = activity.getSharedPreferences("diplay_wheel_map_zoom", 0);
        prefs.edit().putInt("siri_trigger_delay", 300).commit();
        try {
            assertEquals("{\"left\":4}", http("POST", "/code", "12".getBytes()));
            String session = new JSONObject(http("POST", "/code", activity.settingsServer.pairingCode.getBytes())).getString("path");
            assertTrue(http("GET", session, null).contains("href='export'"));
            byte[] export = http("GET", session + "export", null).getBytes("UTF-8");
            prefs.edit().putInt("siri_trigger_delay", 5).commit();
            assertTrue(http("POST", session + "import", export).endsWith("\"invalid\":false}"));
            assertEquals(300, prefs.getInt("siri_trigger_delay", 0));
            assertEquals("{\"applied\":0,\"skipped\":0,\"invalid\":true}", http("POST", session + "import", "{}".getBytes()));
            assertEquals("Not found", http("GET", "/b/other/export", null));
            assertEquals("Not found", http("GET", "/b/" + activity.settingsServer.sessionPath + "/export", null));
        } finally {
            activity.stopSettingsServer();
            System.clearProperty("xcertplay.backup.port");
        }
    }

    @Test
    public void aSetRestoresWhereNoValueIsStoredYet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("xcertplay_airplay", 0);
        prefs.edit().putStringSet("cluster_pages", Set.of("map", "media")).commit();
        byte[] export = SettingsBackupCodec.exportSettings(context, "t");
        prefs.edit().clear().commit();
        SettingsBackupCodec.importSettings(context, export);
        assertEquals(Set.of("map", "media"), prefs.getStringSet("cluster_pages", null));
    }

    @Test
    public void aResetBackupHoldsOnlyResettableKeysTyped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("diplay", 0).edit().putString("page", "home").putInt("zoom", 3).putBoolean("tip_v3", true).commit();
        JSONObject reset = new JSONObject(new String(Files.readAllBytes(SettingsBackup.backupAndReset(context, "t").toPath()))).getJSONObject("reset");
        assertEquals("{\"diplay\":{\"zoom\":{\"t\":\"i\",\"v\":3}}}", reset.toString());
    }
}
