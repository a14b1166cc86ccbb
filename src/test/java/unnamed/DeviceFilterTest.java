package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvelin.xcertplay.transport.EndpointSet;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

public class DeviceFilterTest {

    @Test
    public void interactiveResponseEndsAtDoneEvenWhenSplitAndIsTrimmed() throws IOException {
        DeviceFilter response = new DeviceFilter(4);
        response.appendResponse("ok\r\ndo".getBytes(StandardCharsets.UTF_8));
        assertFalse(response.complete);
        response.appendResponse("ne\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(response.complete);
        assertEquals("ok", response.readResponseText());
        try {
            response.appendResponse(new byte[1]);
            fail("append after done");
        } catch (IOException expected) {
        }
        try {
            new DeviceFilter(4).appendResponse(new byte[4097]);
            fail("over 4096 bytes");
        } catch (IOException expected) {
        }
    }

    @Test
    public void usbFilterTakesAppleDevicesOrTheListedOnes() {
        DeviceFilter any = new DeviceFilter(null, true);
        assertTrue(any.matches(1452, 0x12a8));
        assertFalse(any.matches(0x1234, 0x12a8));
        DeviceFilter listed = new DeviceFilter(Collections.singleton(new EndpointSet(1452, 0x12a8)), false);
        assertTrue(listed.matches(1452, 0x12a8));
        assertFalse(listed.matches(1452, 0x12ab));
        try {
            new DeviceFilter(Collections.singleton(new EndpointSet(0x1234, 1)), false);
            fail("non-Apple vendor");
        } catch (IllegalArgumentException expected) {
        }
    }
}
