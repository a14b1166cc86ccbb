package com.evvelin.xcertplay.adb;

import static org.junit.Assert.assertEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The adb client against a stand-in of the head unit's adbd on a free loopback port (xcertplay.adb.port). */
public class AdbClientTest {
    private StandInAdbd adbd;
    private KeyPair key;

    @Before
    public void start() throws Exception {
        adbd = new StandInAdbd(0);
        System.setProperty("xcertplay.adb.port", String.valueOf(adbd.server.getLocalPort()));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        key = generator.generateKeyPair();
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("xcertplay.adb.port");
        adbd.close();
    }

    @Test(timeout = 20000)
    public void approvedKeyRunsShellCommands() {
        AdbClient unknown = new AdbClient(key, "127.0.0.1", 5555);
        assertEquals(AdbState.NOT_APPROVED, unknown.connect(false));
        AdbClient authorize = new AdbClient(key, "127.0.0.1", 5555);
        assertEquals(AdbState.READY, authorize.connect(true));
        authorize.close();

        AdbClient client = new AdbClient(key, "127.0.0.1", 5555);
        assertEquals("shell ok\n", client.shell(5000, "echo shell ok"));
        AdbStream stream = client.openShell("sh");
        assertEquals("a\nb", stream.sendCommand(5000, "echo a; echo b; echo done"));
        stream.close();
        client.close();
    }
}
