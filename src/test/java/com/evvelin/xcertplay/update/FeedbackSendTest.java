package com.evvelin.xcertplay.update;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;

import com.evvelin.xcertplay.CarPlayHostActivity;

import com.evvelin.xcertplay.DefaultFunction;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Feedback posted as an issue to a GitHub-style server on a loopback port, and queued while it is away. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/repos/example-owner/coastplay-feedback/", ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes()));
            byte[] b = (ex.getRequestMethod().equals("PUT") ? "{\"content\":{\"html_url\":\"h\"}}" : "{\"number\":7,\"html_url\":\"u\"}").getBytes();
            ex.sendResponseHeaders(201, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("xcertplay.github.api", "http://127.0.0.1:" + server.getAddress().getPort());
        FeedbackSender.token = "t";
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("xcertplay.github.api");
        FeedbackSender.token = "";
    }

    private SendOutcome send(String note, long millis) {
        ReportItem item = FeedbackQueue.mergeAndQueue(context, TransportUtils.createReportRecord(note, "log", "1.0", "", millis));
        return FeedbackQueue.sendFeedback(context, item, "test", new DefaultFunction(20));
    }

    @Test
    public void aReportIsUploadedAndPostedAsAnIssue() {
        assertEquals("sent as #7", FeedbackQueue.describeResult(send("Radio is silent", System.currentTimeMillis())));
        assertTrue(requests.get(0).startsWith("PUT /repos/example-owner/coastplay-feedback/contents/reports/"));
        assertTrue(requests.get(1).startsWith("POST /repos/example-owner/coastplay-feedback/issues {\"title\":\"Radio is silent [1.0]\""));
        assertTrue(FeedbackQueue.loadQueue(FeedbackQueue.INSTANCE, context).isEmpty());
        assertEquals(Integer.valueOf(7), FeedbackSender.lastIssue(context, "1.0", FeedbackSender.userAgent()));
    }

    @Test
    public void aSenderNameStaysInTheReportFileName() {
        assertTrue(TransportUtils.createReportRecord("n", "log", "1.0", "Ann B", 0L).reportPath.endsWith("_1.0_Ann_B.txt.gz"));
    }

    @Test(timeout = 60000)
    public void addressesInTheReportAreSentMasked() throws Exception {
        context.getSharedPreferences("diplay", 0).edit().putString("wifi_gateway", "192.168.43.1")
                .putString("wifi_router", "2001:db8:85a3:0:0:8a2e:370:7334").commit();
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        host.openSettingsPage("settings");
        host.screenController.screenSession.activity.openFeedback();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (requests.size() < 2) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String put = requests.get(0);
        byte[] gzip = Base64.decode(new JSONObject(put.substring(put.indexOf('{'))).getString("content"), Base64.DEFAULT);
        String report = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("wifi_gateway=192.*.*.1\n") && report.contains("wifi_router=2001:*:7334\n"));
    }

    @Test
    public void offlineReportsWaitInTheQueueMergedIntoOne() {
        server.stop(0);
        long now = System.currentTimeMillis();
        assertEquals(ConstantOutcome.queued, send("first", now - 1000));
        assertEquals(ConstantOutcome.queued, send("second", now));
        List queue = FeedbackQueue.loadQueue(FeedbackQueue.INSTANCE, context);
        assertEquals(1, queue.size());
        ReportItem item = (ReportItem) queue.get(0);
        assertTrue(item.note.contains("first") && item.note.contains("second"));
        assertEquals(1, item.attempts);
    }
}
