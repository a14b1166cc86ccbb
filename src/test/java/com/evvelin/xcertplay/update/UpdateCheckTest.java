package com.evvelin.xcertplay.update;

import static org.junit.Assert.*;

import android.content.Context;

import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.DefaultFunction;
import com.evvelin.xcertplay.transport.ElementFormatter;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check against a GitHub-style release server on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final byte[] apk = "apk".getBytes();
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    private void serve(String path, String body) {
        server.createContext(path, ex -> {
            byte[] b = body.getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("xcertplay.github.api", base);
        String assets = "[{'name':'app.apk','url':'" + base + "/a/app.apk'},{'name':'SHA256SUMS.txt','url':'" + base + "/a/sums'}]";
        serve("/repos/example-owner/coastplay-releases/releases", ("[{'tag_name':'v3.0.0','prerelease':true,'assets':" + assets
                + "},{'tag_name':'v2.0.0','assets':" + assets + "},{'tag_name':'v2.1.0','draft':true,'assets':" + assets + "}]").replace('\'', '"'));
        serve("/a/app.apk", new String(apk));
        serve("/a/sums", String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(apk))) + "  app.apk\n");
        serve("/a/bad", "00  app.apk\n");
        server.start();
        TransportUtils.apiToken = "t";
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("xcertplay.github.api");
        TransportUtils.apiToken = "";
    }

    private UpdateRelease check(String installed) {
        return TransportUtils.fetchLatestRelease(installed, "ua", UpdateChannelPrefs.load(context), new DefaultFunction(20));
    }

    private File download(UpdateRelease release) {
        return TransportUtils.downloadVerifiedAsset(release, new File(context.getCacheDir(), "update/ready/work"),
                Collections.emptyMap(), new DefaultFunction(20), new ElementFormatter(17), new CallbackDispatcher(27));
    }

    @Test
    public void checkFindsTheNewestStableReleaseAndStagesItsVerifiedApk() throws Exception {
        UpdateRelease release = check("1.0.0");
        assertEquals("v2.0.0", release.tagName);
        File file = download(release);
        FeedbackQueue.markUpdateReady(context, release, file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("v2.0.0", context.getSharedPreferences("coastplay_pending_update", 0).getString("ready_tag", null));
    }

    @Test
    public void betaTakesPrereleasesAndOnlyNewerVersionsCount() {
        context.getSharedPreferences("diplay_update_availability", 0).edit().putString("track", "BETA").commit();
        assertEquals("v3.0.0", check("1.0.0").tagName);
        assertNull(check("3.0.0"));
        assertTrue(VersionUtils.isNewerVersion("v1.10.0", "1.9.3"));
        assertFalse(VersionUtils.isNewerVersion("24.05.12.0001", "24.05.13.0001"));
    }

    @Test
    public void aChecksumMismatchAndUntrustedUrlsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> download(new UpdateRelease("v2.0.0", "app.apk", base + "/a/app.apk", base + "/a/bad")));
        System.clearProperty("xcertplay.github.api");
        assertTrue(ReleaseAssets.isTrustedHostUrl("https://api.github.com/x", "api.github.com"));
        assertFalse(ReleaseAssets.isTrustedHostUrl("https://api.github.com:8443/x", "api.github.com"));
    }
}
