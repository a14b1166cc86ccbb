package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.evvelin.xcertplay.AccessoryAuthenticator;
import com.evvelin.xcertplay.ScheduleFunction;
import com.evvelin.xcertplay.backup.BackgroundTask;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.hud.HostEventLambda;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.mfi.ChipScan;
import com.evvelin.xcertplay.mfi.ChipScanner;
import com.evvelin.xcertplay.mfi.CoprocessorSession;
import com.evvelin.xcertplay.mfi.MfiAccessory;
import com.evvelin.xcertplay.network.WiredBonjourResponder;
import com.evvelin.xcertplay.orchestration.ControlChannel;
import com.evvelin.xcertplay.orchestration.DispatchFunction;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.StartAgainReference;
import com.evvelin.xcertplay.orchestration.TimeoutScheduler;
import com.evvelin.xcertplay.orchestration.WiredLinkEndpoint;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.MultiActionTask;
import unnamed.ScreenState;
import unnamed.StepContinuation;
import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * The wired data paths of an iPhone whose iAP2 interface is open: the CDC-NCM network function
 * (its status endpoint is watched by BackgroundTask kind 14, its bulk endpoints carry Ethernet
 * frames in NTB16 blocks) and the iAP2 control session run by run().
 */
public final class TransportLink implements java.io.Closeable {
    public final Context context;
    public final UsbDevice device;
    public final SessionController controller;
    public final UsbDeviceConnection connection;
    public final NcmFunction ncm;
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final ChannelCloser.RequestQueue requestQueue = new ChannelCloser.RequestQueue();
    public final AtomicInteger framesIn = new AtomicInteger();
    public final AtomicInteger framesOut = new AtomicInteger();
    /** Receives every Ethernet frame the iPhone sends over NCM; set by the network side. */
    public volatile UnaryFunction frameSink;
    /** The car's Ethernet address on the NCM link (locally administered), and the iPhone's, learnt from its frames. */
    public final byte[] localMac = localMac();
    public volatile byte[] peerMac;
    /** The mDNS responder announcing AirPlay on this link; announced again when the start is sent again. */
    public volatile WiredBonjourResponder responder;
    private int sequence;

    public TransportLink(Context context, UsbDevice device, SessionController controller, UsbDeviceConnection connection, NcmFunction ncm) {
        this.context = context;
        this.device = device;
        this.controller = controller;
        this.connection = connection;
        this.ncm = ncm;
    }

    /** Opens a second connection to the iPhone for its NCM function; without NCM only the iAP2 control runs. */
    public static TransportLink open(Context context, UsbDevice device, SessionController controller) throws IOException {
        UsbDeviceConnection connection = context.getSystemService(UsbManager.class).openDevice(device);
        if (connection == null) {
            throw new IphoneUsbException.DeviceUnavailable("UsbManager could not open the iPhone's data paths", null);
        }
        NcmFunction ncm = findNcm(device);
        if (ncm != null && !(connection.claimInterface(ncm.controlInterface, true) && connection.claimInterface(ncm.dataInterface, true)
                && connection.setInterface(ncm.dataInterface))) {
            connection.close();
            throw new IphoneUsbException.DeviceUnavailable("Could not claim the iPhone's NCM interfaces", null);
        }
        TransportLink link = new TransportLink(context, device, controller, connection, ncm);
        controller.log("USB data paths open; NCM " + link.describeNcm(null));
        if (ncm != null) {
            if (ncm.statusInEndpoint != null) {
                daemon(new BackgroundTask(14, link, ncm.statusInEndpoint), "xcertplay-ncm-status");
            }
            daemon(link::readFrames, "xcertplay-ncm-rx");
        }
        return link;
    }

    /** The NCM control interface (class 2, subclass 0x0d) and the data alternate setting with bulk endpoints. */
    public static NcmFunction findNcm(UsbDevice device) {
        UsbInterface control = null;
        UsbEndpoint status = null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (control == null && usbInterface.getInterfaceClass() == UsbTransport.CDC_CLASS
                    && usbInterface.getInterfaceSubclass() == UsbTransport.NCM_SUBCLASS) {
                control = usbInterface;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    if (usbInterface.getEndpoint(e).getType() == UsbConstants.USB_ENDPOINT_XFER_INT) status = usbInterface.getEndpoint(e);
                }
            } else if (control != null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                unnamed.Pair3 pair = TransportUtils.findBulkEndpointPair(usbInterface);
                if (pair != null) {
                    return new NcmFunction(control, usbInterface, status, (UsbEndpoint) pair.first, (UsbEndpoint) pair.second);
                }
            }
        }
        return null;
    }

    private static void daemon(Runnable body, String name) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Runs the wired iAP2 control session over the iAP2 interface until it ends: the MFi
     * coprocessor of the CH341 adapter when one was set up, otherwise the one on the head unit's
     * I2C bus, authenticates the accessory. The wired control log (HostEventLambda 8) arms the start
     * watchdog on the first carplay-start-session; AirPlay opening cancels it, otherwise it ends the
     * session. The iPhone's availability report is answered with the start again while no AirPlay came.
     */
    public <C extends PacketChannel & ChannelOwner> void run(C channel, SessionController controller) throws Exception {
        TransportConfig config = controller.outgoing != null ? controller.outgoing.config : null;
        ScreenState startWatchdog = new ScreenState();
        TimeoutScheduler watchdog = new TimeoutScheduler(new ScheduleFunction(controller, 3), new StepContinuation(this, controller, config, null, 16),
                new StepContinuation(controller, startWatchdog, this, config, 15), new MultiActionTask(controller, this, config, 26));
        startWatchdog.value = watchdog;
        controller.timeoutScheduler = watchdog;
        UnaryFunction log = new HostEventLambda(8, startWatchdog, controller);
        WiredLinkEndpoint endpoint = new WiredLinkEndpoint(controller, new WiredLinkEndpoint(channel, channel));
        ConnectionState state = new ConnectionState(endpoint, ConnectionState.DEFAULT_OPTIONS, false,
                new DispatchFunction(1, controller, SessionController.class, "onArtworkTransfer",
                        "onArtworkTransfer(Lcom/evvelin/xcertplay/transport/ArtworkTransfer;)V", 0, 7));
        state.thread.start();
        Iap2Session session = new Iap2Session(new FramedLink(state), "wired", log);
        controller.wiredSession = session;
        controller.iap2Session = session;
        try {
            Iap2Link link = new Iap2Link(session, new AccessoryAuthenticator(accessory(controller)));
            link.startAgain = new StartAgainReference(this, controller, config, responder);
            Iap2Link.connect(link, controller.identification, controller.outgoing, Long.MAX_VALUE, controller.vehicleStatusSource,
                    controller.transportHandle, null, null, null,
                    new DispatchFunction(1, controller, SessionController.class, "onRouteFrame",
                            "onRouteFrame(Lcom/evvelin/xcertplay/iap2/wire/Iap2Frame;)V", 0, 5), null, log, 0x2c0);
        } finally {
            session.close();
            if (controller.wiredSession == session) controller.wiredSession = null;
        }
    }

    /**
     * The MFi coprocessor that authenticates the accessory: the one behind the CH341 adapter when
     * it was set up, otherwise the one on the head unit's I2C bus (kept open as the session's MFi
     * part until teardown).
     */
    public static MfiAccessory accessory(SessionController controller) throws IOException {
        if (controller.controlChannel != null) {
            return controller.controlChannel.session;
        }
        String path = controller.context.getSharedPreferences("xcertplay_airplay", 0).getString("mfi_i2c_path", "/dev/i2c-1");
        I2cBus bus = I2cBusFactory.open(path);
        ChipScan scan;
        try {
            scan = new ChipScanner(bus, 6).scan();
        } catch (Throwable t) {
            bus.close();
            throw t;
        }
        if (scan.found == null) {
            bus.close();
            throw new IphoneUsbException.Protocol("No MFi coprocessor on " + path + ": " + scan.responses, null);
        }
        AutoCloseable previous = controller.mfiSession;
        controller.mfiSession = bus;
        if (previous != null) {
            try {
                previous.close();
            } catch (Exception ignored) {
            }
        }
        CoprocessorSession session = new CoprocessorSession(bus, scan.found.address);
        // Kept as the control channel too: the wireless type-130 tunnel signs with its receiver.
        controller.controlChannel = new ControlChannel(session, null);
        return session;
    }

    /** Reads NTB16 blocks from the NCM bulk-in endpoint and hands each datagram to frameSink. */
    private void readFrames() {
        byte[] block = new byte[16384];
        while (active.get()) {
            int count = connection.bulkTransfer(ncm.bulkInEndpoint, block, block.length, 500);
            if (count <= 0) continue;
            for (byte[] frame : unwrapNtb16(Arrays.copyOf(block, count))) {
                framesIn.incrementAndGet();
                UnaryFunction sink = frameSink;
                if (sink != null) sink.invoke(frame);
            }
        }
    }

    /** The datagrams of one NTB16 block (NTH16 "NCMH", then NDP16 "NCM0" tables); a malformed block gives none. */
    public static java.util.List<byte[]> unwrapNtb16(byte[] block) {
        java.util.ArrayList<byte[]> frames = new java.util.ArrayList<>();
        if (block.length < 12 || TransportUtils.readUInt32LE(0, block) != 0x484d434e) return frames;
        int ndp = TransportUtils.readUInt16LE(10, block);
        for (int guard = 0; ndp >= 12 && ndp + 8 <= block.length && guard < 16; guard++) {
            if ((TransportUtils.readUInt32LE(ndp, block) & 0xfeffffff) != 0x304d434e) break;
            int length = TransportUtils.readUInt16LE(ndp + 4, block);
            for (int entry = ndp + 8; entry + 4 <= Math.min(block.length, ndp + length); entry += 4) {
                int index = TransportUtils.readUInt16LE(entry, block);
                int size = TransportUtils.readUInt16LE(entry + 2, block);
                if (index == 0 || size == 0) break;
                if (index + size <= block.length) frames.add(Arrays.copyOfRange(block, index, index + size));
            }
            ndp = TransportUtils.readUInt16LE(ndp + 6, block);
        }
        return frames;
    }

    /** Sends one Ethernet frame to the iPhone in its own NTB16 block. */
    public synchronized void sendFrame(byte[] frame) throws IOException {
        if (ncm == null) throw new IphoneUsbException.DeviceUnavailable("The iPhone has no NCM function", null);
        byte[] block = TransportUtils.wrapNtb16Frame(sequence, frame);
        sequence = (sequence + 1) & 0xffff;
        if (connection.bulkTransfer(ncm.bulkOutEndpoint, block, block.length, 1000) != block.length) {
            throw new IphoneUsbException.DeviceUnavailable("NCM write to the iPhone failed", null);
        }
        framesOut.incrementAndGet();
    }

    /** A random locally administered unicast MAC. */
    public static byte[] localMac() {
        byte[] mac = new byte[6];
        new SecureRandom().nextBytes(mac);
        mac[0] = (byte) ((mac[0] & 0xfc) | 0x02);
        return mac;
    }

    /** The IPv6 link-local address (fe80::/64, modified EUI-64) of a MAC. */
    public static byte[] linkLocalAddress(byte[] mac) {
        return new byte[]{(byte) 0xfe, (byte) 0x80, 0, 0, 0, 0, 0, 0, (byte) (mac[0] ^ 0x02), mac[1], mac[2], (byte) 0xff,
                (byte) 0xfe, mac[3], mac[4], mac[5]};
    }

    /** Sends IPv6 packets from Android to the iPhone as frames through processor (multicast to its 33:33 group address). */
    public UnaryFunction outbound(UnaryFunction processor) {
        return value -> {
            byte[] packet = (byte[]) value;
            byte[] peer = peerMac;
            if (packet.length < 40 || peer == null) return Boolean.FALSE;
            byte[] destination = (packet[24] & 0xff) == 0xff ? new byte[]{0x33, 0x33, packet[36], packet[37], packet[38], packet[39]} : peer;
            return processor.invoke(CarPlayCompat.buildEthernetFrame(localMac, destination, packet));
        };
    }

    /**
     * Carries the iPhone's IPv6 frames: each goes to the mDNS responder (the first one starts its
     * announcements), a neighbour solicitation for address is answered with our MAC, and any other
     * packet goes into the VPN tunnel.
     */
    public void bridge(byte[] address, WiredBonjourResponder responder, OutputStream tunnel, UnaryFunction processor) {
        this.responder = responder;
        frameSink = value -> {
            byte[] frame = (byte[]) value;
            if (frame.length < 54 || (frame[12] & 0xff) != 0x86 || (frame[13] & 0xff) != 0xdd) return Unit.INSTANCE;
            byte[] source = Arrays.copyOfRange(frame, 6, 12);
            boolean first = peerMac == null;
            peerMac = source;
            if (first) responder.scheduleAnnouncement();
            responder.handleIpv6(frame.length, frame, source);
            byte[] packet = Arrays.copyOfRange(frame, 14, frame.length);
            byte[] advertisement = TransportUtils.buildEncryptedFrame(packet, address, localMac);
            try {
                if (advertisement != null) {
                    processor.invoke(CarPlayCompat.buildEthernetFrame(localMac, source, advertisement));
                } else {
                    tunnel.write(packet);
                }
            } catch (IOException tunnelClosed) {
            }
            return Unit.INSTANCE;
        };
    }

    /** The NCM state for the log. */
    public String describeNcm(String interfaceName) {
        if (ncm == null) return "absent";
        return "interfaces=" + ncm.controlInterface.getId() + "/" + ncm.dataInterface.getId()
                + (interfaceName != null ? " netif=" + interfaceName : "") + " rx=" + framesIn.get() + " tx=" + framesOut.get()
                + (active.get() ? "" : " closed");
    }

    public String describe(String interfaceName) {
        return describeNcm(interfaceName);
    }

    @Override
    public void close() {
        if (!active.compareAndSet(true, false)) return;
        if (ncm != null) {
            connection.releaseInterface(ncm.dataInterface);
            connection.releaseInterface(ncm.controlInterface);
        }
        connection.close();
    }
}
