package com.evvelin.xcertplay.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BydCallWriteTest {

    /** The car's media manager: records each property write and refuses one feature id. */
    public static final class Car {
        public final List<String> writes = new ArrayList<>();
        public int refused = -1;

        public int setMediaState(int device, int feature, int value) {
            writes.add(feature + "=" + value);
            return feature == refused ? -1 : 0;
        }

        public int setMediaInfo(int device, int feature, byte[] value) {
            writes.add(feature + "=" + new String(value));
            return 0;
        }
    }

    private static Object ring(Car car, File sink) throws Exception {
        // "ringing", caller "Anna" in base64, pipe, timestamp, pid.
        String[] args = {"ringing", "QW5uYQ==", "/tmp/pipe", "42", "7"};
        return new SessionStepLambda(new MediaToolHandle(car, Car.class), args, args[4], 1).invoke(sink);
    }

    @Test
    public void aRingingCallWritesTheCallPropertiesThenTheName() throws Exception {
        Car car = new Car();
        File sink = File.createTempFile("call", ".state");
        assertNotNull(ring(car, sink));
        assertEquals(List.of("11=1", "12=2", "13=1", "14=Anna"), car.writes);
        assertEquals("ringing 42 7", new String(Files.readAllBytes(sink.toPath())).trim());
    }

    @Test
    public void theWatcherStartedForAPipeAnswersItsProbe() throws Exception {
        File marker = File.createTempFile("pipe", ".state");
        String pipe = marker.getPath().replace(".state", "");
        String owner = String.valueOf(ProcessHandle.current().pid());
        BydCarPlayCallTool.args = new String[]{"watch", pipe, "com.coastplay", owner};
        Thread watcher = new Thread(() -> {
            try {
                BydCarPlayCallTool.run(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        watcher.start();
        for (int i = 0; i < 100 && !MarkerFiles.companionFile(marker).exists(); i++) {
            Thread.sleep(50);
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            BydCarPlayCallTool.args = new String[]{"probe", "-", pipe, owner};
            BydCarPlayCallTool.run(null);
        } finally {
            System.setOut(out);
            marker.delete();
            watcher.join(3000);
        }
        assertEquals("watch=0", printed.toString().trim());
    }

    @Test
    public void aRefusedWriteRestoresTheWrittenPropertiesLastFirst() throws Exception {
        Car car = new Car();
        car.refused = 13;
        File sink = File.createTempFile("call", ".state");
        try {
            ring(car, sink);
            fail();
        } catch (RuntimeException refused) {
            // The tool ends with the error, so its caller reads no "write=0".
        }
        assertEquals(List.of("11=1", "12=2", "13=1", "13=2", "12=5", "11=0"), car.writes);
        assertFalse(new String(Files.readAllBytes(sink.toPath())).contains("ringing"));
    }
}
