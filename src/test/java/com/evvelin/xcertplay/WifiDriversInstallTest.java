package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.StandInAdbd;
import com.evvelin.xcertplay.fisker.Bus;
import com.evvelin.xcertplay.fisker.ConnectionState;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings > Advanced, "Wi-Fi drivers" in a Fisker car in Park: the head unit's adbd is StandInAdbd, and its su a
 * stand-in that runs the root scripts in a temporary folder standing for the head unit; the kit comes from a
 * GitHub-style release server on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDriversInstallTest {
    StandInAdbd adbd;
    HttpServer server;
    Object gate = ReflectionHelpers.getField(FiskerCanReader.fallbackGate, "value");

    @After
    public void clear() throws Exception {
        ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", gate);
        System.clearProperty("xcertplay.adb.port");
        System.clearProperty("xcertplay.github.api");
        TransportUtils.apiToken = "";
        if (adbd != null) adbd.close();
        if (server != null) server.stop(0);
    }

    private static String sha256(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        while (!done.getAsBoolean()) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static View panel(Object tag) {
        return WifiDriverInstaller.dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static View panelText(String text) {
        return SettingsScreensTest.find(WifiDriverInstaller.dialog.getWindow().getDecorView(), TextView.class, text);
    }

    @Test(timeout = 90000)
    public void installFromTheSettingsRowVerifiesStagesAndTriesTheKit() throws Exception {
        // The head unit keeps driver-fix46; its ctl.sh notes each call. The app's own su refuses (stubs/bin/su), so root
        // goes through adbd, whose su runs the scripts with the head unit's paths moved into this folder.
        Path unit = Files.createTempDirectory("head-unit");
        Path home = Files.createDirectories(unit.resolve("data/local/tmp/coastplay-wifi/parts/driver-fix46")).getParent().getParent();
        Files.createDirectories(unit.resolve("vendor/etc/init")).resolve("coastplay-wifi.rc").toFile().createNewFile();
        for (String script : new String[]{"boot.sh", "evidence.sh"}) home.resolve(script).toFile().createNewFile();
        Files.writeString(home.resolve("ctl.sh"), "echo \"$*\" >> " + home + "/ctl.log\n");
        Files.writeString(home.resolve("keep.list"), "driver-fix46");
        Path bin = Files.createDirectories(unit.resolve("bin"));
        Files.writeString(bin.resolve("su"), "#!/bin/sh\nsed -e 's#/data/local/tmp/#" + unit + "/data/local/tmp/#g' -e 's#/vendor/etc/#"
                + unit + "/vendor/etc/#g' -e 's#/sys/fs/cgroup/#" + unit + "/#' -e 's#/system/bin/reboot#touch " + unit + "/rebooted#' | sh\n");
        bin.resolve("su").toFile().setExecutable(true);
        adbd = new StandInAdbd(0);
        adbd.environment.put("PATH", bin + ":" + System.getenv("PATH"));
        System.setProperty("xcertplay.adb.port", String.valueOf(adbd.server.getLocalPort()));
        // The head unit approved the app's key earlier; the status is read afresh through this app.
        FiskerSupport.appContext = null;
        WifiDriverInstaller.statusQueried = false;
        adbd.approvedKeys.add(AdbKeys.INSTANCE.loadOrCreateKeyPair(RuntimeEnvironment.getApplication()).getPublic());

        // The published kit "fix52" and its SHA256SUMS (with its final newline), first with a wrong sum.
        byte[] driver = "fix52 bcmdhd.ko".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("kit.txt"));
            zip.write(("kit fix52\ntry driver-fix52\nsha256 " + sha256(driver) + " upgrades/parts/driver-fix52/bcmdhd.ko\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("upgrades/parts/driver-fix52/bcmdhd.ko"));
            zip.write(driver);
        }
        byte[] kit = zipped.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String api = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, String> files = new HashMap<>(Map.of("/assets/2", "0".repeat(64) + "  coastplay-wifi-kit-fix52.zip\n",
                "/repos/example-owner/coastplay-releases/releases", "[{\"tag_name\":\"drivers-fix52\",\"assets\":["
                        + "{\"name\":\"coastplay-wifi-kit-fix52.zip\",\"url\":\"" + api + "/assets/1\"},"
                        + "{\"name\":\"SHA256SUMS-kit.txt\",\"url\":\"" + api + "/assets/2\"}]}]"));
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.equals("/assets/1") ? kit : files.get(path).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("xcertplay.github.api", api);
        TransportUtils.apiToken = "t";

        // A Fisker head unit (Build.DISPLAY "EVP-..."), no CarPlay session running, no gear read yet.
        CarPlayBackgroundSession.stopSink = null;
        CarPlayBackgroundSession.stopping = false;
        ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", Boolean.TRUE);
        FiskerCanReader.reader.gearSample = null;
        SettingsActivity screens = SettingsScreensTest.open("settings");
        screens.openCategory(SettingsPage.ADVANCED);
        View row = screens.container.findViewWithTag("wifi_drivers_button");
        String kept = screens.getString(R.string.settings_fisker_wifi_drivers_update_row) + ", " + screens.getString(R.string.settings_fisker_wifi_drivers_kept);
        await(() -> kept.contentEquals(row.getContentDescription()));

        // The dialog opens without waiting on the main thread for a gear value (up to 5000 ms); the first gear frame
        // (Park, 0x234) reaches the reader after it is opened, and the install is enabled once it arrives.
        long opened = System.currentTimeMillis();
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(System.currentTimeMillis() - opened < 5000);
        assertNotNull(panelText("101.10.591.46.22 []"));
        assertFalse(panel("wifi_drivers_install").isEnabled());
        for (Object event : FiskerSupport.decodeIbusMessage(Bus.IBUS1, 0x234, new byte[]{0, 0, 0x41, 0x01, 0, 0, 0, 0})) {
            FiskerCanReader.reader.submit((ConnectionState) event);
        }
        await(() -> panel("wifi_drivers_install").isEnabled());

        panel("wifi_drivers_install").performClick();
        await(() -> !WifiDriverInstaller.trialPending);
        assertNotNull(panelText(screens.getString(R.string.settings_fisker_wifi_drivers_download_failed, "Checksum mismatch for coastplay-wifi-kit-fix52.zip")));

        files.put("/assets/2", sha256(kit) + "  coastplay-wifi-kit-fix52.zip\n");
        panel("wifi_drivers_install").performClick();
        await(() -> !WifiDriverInstaller.trialPending && unit.resolve("rebooted").toFile().exists());
        assertEquals("fix52 bcmdhd.ko", Files.readString(home.resolve("parts/driver-fix52/bcmdhd.ko")));
        assertTrue(Files.readString(home.resolve("ctl.log")).contains("try driver-fix52"));
        assertNotNull(panelText(screens.getString(R.string.settings_fisker_wifi_drivers_restarting)));
    }
}
