/*
 * A no-argument task whose phase selects one session action. Phases 0 and 1 report whether the
 * session is closed. Phase 2 builds a CarPlayDiscovery filtered by the allowed USB devices, and
 * phase 3 launches the work held by the session's StartGate once. Phases 4 to 7 each close or stop
 * one session resource if it is present. The default phase releases what belongs to the current
 * device stage. Phases 3 to 7 return Unit.
 */
package com.evvelin.xcertplay.orchestration;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.evvelin.xcertplay.ContextRunnable;
import com.evvelin.xcertplay.SessionRunnable;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.orchestration.DeferredAction;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.network.NetworkExecutors;
import com.evvelin.xcertplay.transport.BootstrapTransport;
import com.evvelin.xcertplay.transport.CarPlayDiscovery;
import com.evvelin.xcertplay.transport.TransportHandle;
import com.evvelin.xcertplay.transport.TransportMonitor;

import java.util.Collection;
import java.util.Set;

import unnamed.Collections2;
import unnamed.DeviceFilter;
import unnamed.StartGate;
import unnamed.Task;
import unnamed.Unit;
import unnamed.Unreachable;

public final class SessionDispatcher implements Task {
    public final int phase;
    public final SessionController session;

    public SessionDispatcher(SessionController sessionController, int phase) {
        this.phase = phase;
        this.session = sessionController;
    }

    @Override
    public final Object invoke() {
        int phase = this.phase;
        Unit result = null;
        switch (phase) {
            case 0:
                return this.session.closed;
            case 1:
                return this.session.closed;
            case 2: {
                SessionController sessionController = this.session;
                Context context = sessionController.context;
                // getClass fails fast with NullPointerException when the controller has no
                // context.
                context.getClass();
                UsbManager manager = sessionController.usbManager();
                Collection allowed = sessionController.deviceSet.allowedDevices;
                DeviceFilter filter;
                // An empty allow-list means every device is accepted.
                if (!allowed.isEmpty()) {
                    allowed.getClass();
                    // A non-empty allow-list is turned into a Set and paired with the accept-all
                    // flag false.
                    Set set = Collections2.toSet(allowed);
                    filter = new DeviceFilter(set, false);
                } else {
                    filter = new DeviceFilter(null, true);
                }
                // Discovery diagnostics are routed to SessionController.connectionDiagnostic
                // through this one-String function reference.
                ActionDispatcher diagnostic = new ActionDispatcher(1, sessionController, SessionController.class,
                        "connectionDiagnostic", "connectionDiagnostic(Ljava/lang/String;)V", 0, 16);
                return new CarPlayDiscovery(context, manager, filter, diagnostic);
            }
            case 3: {
                StartGate gate = this.session.startGate;
                if (gate != null) {
                    // The started flag is tested and set inside the gate's monitor, so concurrent
                    // calls launch the deferred action at most once per gate.
                    synchronized (gate) {
                        if (!gate.started) {
                            gate.started = true;
                            Context context = (Context) gate.context;
                            context.getClass();
                            Object payload = gate.payload;
                            ActionDispatcher callback = (ActionDispatcher) gate.callback;
                            DeferredAction action = new DeferredAction(2, callback, payload);
                            // The gate's context, payload and callback are wrapped in a
                            // DeferredAction and run on NetworkExecutors.background, not on the
                            // calling thread.
                            NetworkExecutors.background.execute(new ContextRunnable(context, action, 3));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Iap2Session iap2Session = this.session.iap2Session;
                if (iap2Session != null) {
                    // Each close phase reads its field once into a local, so clearing that field
                    // concurrently between the null check and the call cannot cause a
                    // NullPointerException.
                    iap2Session.close();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                TransportHandle transportHandle = this.session.activeTransport;
                if (transportHandle != null) {
                    transportHandle.close();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                ControlLink controlLink = this.session.controlLink;
                if (controlLink != null) {
                    controlLink.close();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                TransportMonitor monitor = this.session.transportMonitor;
                if (monitor != null) {
                    monitor.stop();
                }
                return Unit.INSTANCE;
            }
            default: {
                SessionController sessionController = this.session;
                DeviceStage stage = sessionController.deviceSet.stage;
                // Stage cases 1 and 4 need nothing. Case 2 closes the bootstrap transport
                // directly, and case 3 schedules SessionRunnable action 4 on the session executor.
                // Any other value, including an unmapped 0, goes to Unreachable.fail and returns
                // null.
                switch (OrchestrationSwitchMaps.$SwitchMap$com$evvelin$xcertplay$orchestration$DeviceStage[stage.ordinal()]) {
                    case 1:
                    case 4:
                        break;
                    case 2: {
                        BootstrapTransport bootstrapTransport = sessionController.bootstrap;
                        if (bootstrapTransport != null) {
                            sessionController.closeTransport(bootstrapTransport);
                        }
                        break;
                    }
                    case 3:
                        sessionController.executor.execute(new SessionRunnable(sessionController, 4));
                        break;
                    default:
                        Unreachable.fail();
                        return result;
                }
                result = Unit.INSTANCE;
                return result;
            }
        }
    }
}
