/*
 * Captures a transport link, the controller, a transport config and an mDNS responder so that
 * invoke can later call SessionController.startAgain with them and return its result. The
 * constructor passes arity 0 and a name and signature string to the superclass as reference
 * metadata.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.network.WiredBonjourResponder;
import com.evvelin.xcertplay.transport.TransportConfig;
import com.evvelin.xcertplay.transport.TransportLink;

import unnamed.FunctionReferenceBase;
import unnamed.RunStack;
import unnamed.Task;

public final class StartAgainReference extends FunctionReferenceBase implements Task {
    public final TransportLink usbBridge;
    public final SessionController controller;
    public final TransportConfig endpoint;
    public final WiredBonjourResponder mdnsResponder;

    public StartAgainReference(TransportLink usbBridge, SessionController controller, TransportConfig endpoint, WiredBonjourResponder mdnsResponder) {
        super(0, RunStack.class, "startAgain", "runStack$startAgain(Lcom/evvelin/xcertplay/transport/NcmUsbBridge;Lcom/evvelin/xcertplay/orchestration/CarPlayController;Lcom/evvelin/xcertplay/transport/Iap2WiredCarPlayEndpoint;Lcom/evvelin/xcertplay/network/NcmMdnsResponder;)Lcom/evvelin/xcertplay/transport/Iap2WiredControlClient$StartAgain;", 0);
        this.usbBridge = usbBridge;
        this.controller = controller;
        this.endpoint = endpoint;
        this.mdnsResponder = mdnsResponder;
    }

    @Override
    public final Object invoke() {
        // Each call runs startAgain afresh with the same four captured objects; no result is
        // cached.
        return SessionController.startAgain(usbBridge, controller, endpoint, mdnsResponder);
    }
}
