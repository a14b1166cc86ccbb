/*
 * Declares twelve callbacks, one per event; only onPacket, onAddressResolved and onMessage carry
 * data, and the other nine take no arguments.
 */
package unnamed;

import java.net.InetAddress;

public interface StateListener {
    void onPacket(Packet packet);

    void onStart();

    void onConnect();

    void onStop();

    void onPause();

    void onResume();

    void onAddressResolved(Peer peer, InetAddress address, int port);

    void onMessage(String message);

    void onReset();

    void onClose();

    void onTimeout();

    void onReady();
}
