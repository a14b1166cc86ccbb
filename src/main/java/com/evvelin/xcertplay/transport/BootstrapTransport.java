package com.evvelin.xcertplay.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.evvelin.xcertplay.AccessoryAuthenticator;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.UsbPermissionReceiver;
import com.evvelin.xcertplay.hud.HostEventLambda;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.network.AirplayControlListener;
import com.evvelin.xcertplay.network.HotspotWatchdog;
import com.evvelin.xcertplay.network.Iap2Stats;
import com.evvelin.xcertplay.orchestration.DispatchFunction;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

import unnamed.TaskDispatcher;
import unnamed.UnaryFunction;

/**
 * The link to the iPhone before CarPlay runs: it watches USB permission answers for the allowed
 * devices and, for wireless CarPlay, carries the iAP2 control session over Bluetooth RFCOMM.
 */
public final class BootstrapTransport implements AutoCloseable {
    /** The Wireless iAP service of the iPhone. */
    public static final UUID WIRELESS_IAP = UUID.fromString("00000000-deca-fade-deca-deafdecacaff");

    public final Context context;
    /** CarPlayBridge kind 3: the set of allowed vendor and product ids (EndpointSet). */
    public final CarPlayBridge bridge = new CarPlayBridge(3, false);
    public final String permissionAction;
    public final ReceiverRegistration2 registration;
    public volatile AirplayControlListener listener;
    public volatile BluetoothRfcommStream stream;
    public volatile Iap2Session session;

    public BootstrapTransport(SessionController controller) {
        this.context = controller.context;
        this.permissionAction = context.getPackageName() + ".BOOTSTRAP_USB_PERMISSION";
        Set allowed = (Set) bridge.state;
        for (Object device : controller.deviceSet.allowedDevices) {
            if (device instanceof EndpointSet) allowed.add(device);
        }
        UsbPermissionReceiver receiver = new UsbPermissionReceiver(1, this, new DispatchFunction(1, controller,
                SessionController.class, "handleTransition", "handleTransition(Lcom/evvelin/xcertplay/transport/IapEvent;)V", 0, 1));
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, new IntentFilter(permissionAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(permissionAction));
        }
        this.registration = new ReceiverRegistration2(this, receiver);
    }

    /**
     * Connects to the saved iPhone over Bluetooth and runs the wireless iAP2 control session until
     * the Bluetooth link ends; the iPhone is sent the car's Wi-Fi when it asks for it.
     */
    public static void connectWireless(SessionController controller, int generation, AirplayControlListener listener) throws IOException {
        Context context = controller.context;
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        String address = context.getSharedPreferences("diplay", 0).getString("phone_address", null);
        if (adapter == null || !adapter.isEnabled()) throw new IOException("Bluetooth is off");
        if (address == null) throw new IOException("No iPhone is paired for wireless CarPlay");
        BootstrapTransport transport = new BootstrapTransport(controller);
        transport.listener = listener;
        controller.bootstrap = transport;
        try {
            controller.prepareHotspot(generation, listener);
            BluetoothDevice phone = adapter.getRemoteDevice(address);
            BluetoothSocket socket = phone.createRfcommSocketToServiceRecord(WIRELESS_IAP);
            adapter.cancelDiscovery();
            try {
                socket.connect();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException closeFailure) {
                    e.addSuppressed(closeFailure);
                }
                throw e;
            }
            transport.stream = new BluetoothRfcommStream(socket);
            UnaryFunction log = new HostEventLambda(5, new Iap2Stats(SystemMonotonicClock.INSTANCE), controller);
            ConnectionState state = new ConnectionState(transport.stream, ConnectionState.DEFAULT_OPTIONS, true,
                    new DispatchFunction(1, controller, SessionController.class, "onArtworkTransfer",
                            "onArtworkTransfer(Lcom/evvelin/xcertplay/transport/ArtworkTransfer;)V", 0, 7));
            state.thread.start();
            Iap2Session session = new Iap2Session(new FramedLink(state), "bluetooth", log);
            transport.session = session;
            controller.wirelessSession = session;
            TaskDispatcher wifiConfiguration = new TaskDispatcher(0, controller, SessionController.class, "wifiConfiguration",
                    "wifiConfiguration()Lcom/evvelin/xcertplay/iap2/wire/Iap2Frame;", 0, 26);
            UnaryFunction wifiRequest = new UnaryFunction() {
                @Override
                public Object invoke(Object request) {
                    HotspotWatchdog watchdog = controller.watchdog;
                    if (watchdog != null) watchdog.arm(12000L);
                    return (Iap2Frame) wifiConfiguration.invoke();
                }
            };
            Iap2Link.connect(new Iap2Link(session, new AccessoryAuthenticator(TransportLink.accessory(controller))),
                    controller.identification, controller.outgoing, Long.MAX_VALUE, controller.vehicleStatusSource,
                    controller.transportHandle, null, wifiRequest, null,
                    new DispatchFunction(1, controller, SessionController.class, "onRouteFrame",
                            "onRouteFrame(Lcom/evvelin/xcertplay/iap2/wire/Iap2Frame;)V", 0, 5), null, log, 0x280);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Wireless iAP2 over Bluetooth failed: " + e.getMessage(), e);
        } finally {
            if (controller.wirelessSession == transport.session) controller.wirelessSession = null;
        }
    }

    @Override
    public void close() {
        Iap2Session current = session;
        if (current != null) current.close();
        BluetoothRfcommStream link = stream;
        if (link != null) link.close();
        try {
            registration.close();
        } catch (IllegalArgumentException alreadyGone) {
        }
    }
}
