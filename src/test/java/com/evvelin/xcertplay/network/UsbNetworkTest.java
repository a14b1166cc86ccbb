package com.evvelin.xcertplay.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.airplay.AirPlayConfig;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.transport.TransportLink;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Pair3;

/** The IP side of a wired session: the iPhone's frames over NCM, the AirPlay mDNS answer and the VPN tunnel. */
@RunWith(RobolectricTestRunner.class)
public class UsbNetworkTest {
    /** The car as AirPlay announces it: "Car Play", device id AA:BB:CC:DD:EE:FF, port 7000. */
    static final AirPlayConfig CONFIG = new AirPlayConfig("Car Play", "AA:BB:CC:DD:EE:FF", null, null, null, false, false, false, false, false, false,
            "Maker", "Model", null, Collections.emptyList(), false, false, false, false, false, null, null, 0, false, false, false, false, false, false);
    final List<byte[]> sent = new ArrayList<>();
    final SessionController controller = new SessionController(RuntimeEnvironment.getApplication(),
            new SessionConfig(TransportKind.WIRED, HotspotMode.MANUAL), null, null, null, null, Collections.emptyList(), Collections.emptySet());
    final PlaybackSession session = new PlaybackSession(controller, frame -> sent.add((byte[]) frame));
    final TransportLink link = new TransportLink(null, null, controller, null, null);
    final byte[] address = TransportLink.linkLocalAddress(link.localMac);
    final byte[] phoneMac = {2, 0, 0, 0, 0, 2};
    final WiredBonjourResponder responder = new WiredBonjourResponder(MdnsRecordBuilder.buildServiceRecords(CONFIG,
            AirPlayIdentity.generate("AA:BB:CC:DD:EE:FF"), "AA:BB:CC:DD:EE:FF", 7000, address), link.localMac,
            new AdbCallbacks(12, session), new ActionDispatcher(controller, 25), new SessionTask(session, 0));

    /** An Ethernet frame from the iPhone (fe80::2) carrying an IPv6 packet with the given next header and payload. */
    byte[] fromPhone(byte[] destinationMac, byte[] destination, int nextHeader, int sourcePort, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(CarPlayCompat.buildEthernetFrame(phoneMac, destinationMac, new byte[0]));
        out.writeBytes(new byte[]{0x60, 0, 0, 0, 0, (byte) (payload.length + 8), (byte) nextHeader, (byte) 255, (byte) 0xfe, (byte) 0x80});
        out.writeBytes(new byte[13]);
        out.write(2);
        out.writeBytes(destination);
        out.writeBytes(new byte[]{(byte) (sourcePort >> 8), (byte) sourcePort, 0x14, (byte) 0xe9, 0, (byte) (payload.length + 8), 0, 0});
        out.writeBytes(payload);
        return out.toByteArray();
    }

    @Test
    public void airPlayQueryIsAnsweredOnTheLink() {
        controller.activeConnection = link;
        ByteArrayOutputStream query = new ByteArrayOutputStream();
        query.writeBytes(new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        query.writeBytes(DnsPacketCodec.encodeTxtRecord(Arrays.asList("_airplay", "_tcp", "local")));
        query.writeBytes(new byte[]{0, 12, 0, 1});
        byte[] frame = fromPhone(WiredBonjourResponder.ANNOUNCE_HEADER, DnsPacketCodec.PACKET_TEMPLATE, 17, 5353, query.toByteArray());
        responder.handleIpv6(frame.length, frame, phoneMac);

        assertEquals(1, sent.size());
        byte[] reply = sent.get(0);
        assertArrayEquals(WiredBonjourResponder.ANNOUNCE_HEADER, Arrays.copyOfRange(reply, 0, 6));
        assertArrayEquals(address, Arrays.copyOfRange(reply, 22, 38));
        byte[] dns = Arrays.copyOfRange(reply, 62, reply.length);
        assertEquals(3, DnsPacketCodec.readUnsignedShort(6, dns));
        Pair3 ptr = DnsPacketCodec.readDnsName(12, dns);
        assertEquals("_airplay._tcp.local", DnsPacketCodec.decodeLabels((byte[]) ptr.first));
        assertArrayEquals(address, Arrays.copyOfRange(dns, dns.length - 16, dns.length));
        assertTrue(new String(dns, StandardCharsets.ISO_8859_1).contains("deviceid=AA:BB:CC:DD:EE:FF"));
        byte[] loop = new byte[14];
        loop[12] = (byte) 0xc0;
        loop[13] = 12;
        assertNull(DnsPacketCodec.readDnsName(12, loop));
    }

    @Test
    public void phonePacketsGoThroughTheTunnelBothWays() {
        ByteArrayOutputStream tunnel = new ByteArrayOutputStream();
        link.bridge(address, responder, tunnel, session.processor);
        byte[] frame = fromPhone(link.localMac, address, 6, 49152, new byte[20]);
        link.frameSink.invoke(frame);
        assertArrayEquals(Arrays.copyOfRange(frame, 14, frame.length), tunnel.toByteArray());

        byte[] reply = Arrays.copyOfRange(frame, 14, frame.length);
        assertEquals(Boolean.TRUE, link.outbound(session.processor).invoke(reply));
        assertArrayEquals(phoneMac, Arrays.copyOfRange(sent.get(0), 0, 6));
        assertArrayEquals(link.localMac, Arrays.copyOfRange(sent.get(0), 6, 12));
    }
}
