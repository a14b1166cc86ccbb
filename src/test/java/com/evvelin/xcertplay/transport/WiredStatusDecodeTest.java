package com.evvelin.xcertplay.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The iPhone's CarPlay availability (0x4300) as the iAP2 control loop logs it; a malformed body is refused. */
public class WiredStatusDecodeTest {
    /** One parameter: length (with its 4-byte header), id, then the value parts. */
    static byte[] param(int id, byte[]... parts) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] part : parts) value.writeBytes(part);
        int length = value.size() + 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) (length >> 8), (byte) length, (byte) (id >> 8), (byte) id});
        out.writeBytes(value.toByteArray());
        return out.toByteArray();
    }

    static void refused(byte[] body, String message) {
        assertEquals(message, assertThrows(Iap2ProtocolException.class, () -> Iap2Messages.describeWiredStatus(body)).getMessage());
    }

    @Test
    public void availabilityIsLoggedAndAMalformedBodyRefused() throws Exception {
        byte[] wired = param(0, param(0, new byte[]{1}), param(1, "usb0\0".getBytes()));
        assertEquals("iap2 4300 wiredAvailable=true usbTransport=usb0 wireless=unknown themeAssets=unknown", Iap2Messages.describeWiredStatus(wired));
        refused(param(0, param(0, new byte[]{2})), "wired availability must be 0 or 1, got 2");
        refused(param(0, param(0, new byte[]{1, 0})), "Parameter 0x0000 expected 1 bytes, got 2");
        refused(param(0, param(1, "usb0".getBytes())), "Malformed parameter 0x0001");
        refused(new byte[]{0, 9, 0, 0, 1}, "Parameter 0x0000 has bad length 9 at offset 0");
    }
}
