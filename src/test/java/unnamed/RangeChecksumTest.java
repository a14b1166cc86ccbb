package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvelin.xcertplay.transport.TransportUtils;

import java.util.HexFormat;

import org.junit.Test;

/**
 * The wired link answers a neighbour solicitation only when its ICMPv6 checksum holds; the sum walks the words by
 * Ranges.step(Ranges.until(..), 2): end excluded, stride 2, last element actually reached.
 */
public class RangeChecksumTest {
    static final HexFormat HEX = HexFormat.of();
    static final byte[] ADDRESS = HEX.parseHex("fe80000000000000020000fffe000001");
    static final byte[] MAC = HEX.parseHex("000000000001");
    static final String SOLICITATION = "6000000000203afffe800000000000000000000000000002ff0200000000000000000001ff000001"
            + "8700799700000000fe80000000000000020000fffe0000010101020000000002";

    @Test
    public void solicitationIsAnsweredOnlyWhenItsChecksumHolds() {
        byte[] reply = TransportUtils.buildEncryptedFrame(HEX.parseHex(SOLICITATION), ADDRESS, MAC);
        assertEquals("181c", HEX.formatHex(reply, 42, 44));
        byte[] corrupt = HEX.parseHex(SOLICITATION);
        corrupt[71] ^= 1;
        assertNull(TransportUtils.buildEncryptedFrame(corrupt, ADDRESS, MAC));
    }

    @Test(expected = IllegalArgumentException.class)
    public void addressOfWrongSizeFailsTheRequirement() {
        TransportUtils.buildEncryptedFrame(HEX.parseHex(SOLICITATION), MAC, MAC);
    }
}
