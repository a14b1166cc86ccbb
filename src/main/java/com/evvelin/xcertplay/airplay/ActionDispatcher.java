/*
 * Routes one-argument calls to a fixed receiver by an integer selector. Each instance keeps its
 * receiver in the FunctionReferenceBase superclass and its selector in a field, and invoke
 * switches on that selector. It casts the argument and the receiver, then calls the matching
 * operation. Selectors 13 to 28 and the default case all target a SessionController, while lower
 * selectors target sessions, ADB clients, head-unit helpers, gates, a location map and a media
 * pipeline. The receiver must have the type the chosen case casts to, or invoke throws
 * ClassCastException.
 */
package com.evvelin.xcertplay.airplay;

import android.content.Context;
import android.location.Location;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.evvelin.xcertplay.TunnelTask;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.airplay.vehiclestate.HeadUnitHelper;
import com.evvelin.xcertplay.fisker.BacklightController;
import com.evvelin.xcertplay.fisker.FiskerCarPlay;
import com.evvelin.xcertplay.hud.BooleanGate;
import com.evvelin.xcertplay.hud.BydCarPlayCallTool;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.media.VideoDecoder;
import unnamed.EntryPredicate;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.mfi.MfiAccessory;
import com.evvelin.xcertplay.network.AdbAccessState;
import com.evvelin.xcertplay.orchestration.ControlChannel;
import com.evvelin.xcertplay.orchestration.DispatchFunction;
import com.evvelin.xcertplay.orchestration.SessionCloseTask;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.transport.ArtworkTransfer;
import com.evvelin.xcertplay.transport.ConnectionState;
import com.evvelin.xcertplay.transport.FramedLink;
import com.evvelin.xcertplay.transport.Iap2IdentificationConfig;
import com.evvelin.xcertplay.transport.IapEvent;
import com.evvelin.xcertplay.transport.OutgoingMessage;
import com.evvelin.xcertplay.transport.PacketChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FunctionReferenceBase;
import unnamed.Task;
import unnamed.Unit;
import unnamed.UnaryFunction;

public final class ActionDispatcher extends FunctionReferenceBase implements UnaryFunction {
    /**
     * Picks the branch taken in invoke; it is fixed at construction, so one instance always
     * performs the same operation.
     */
    public final int selector;

    /**
     * Builds a SessionController-bound dispatcher with arity 1 and flags 0. Selectors 25 to 28 get
     * the name and signature of debugLog, onArtworkTransfer, onRouteFrame or connectionDiagnostic,
     * and every other value is labelled startWirelessTunnelControl; invoke still dispatches on the
     * raw selector.
     */
    public ActionDispatcher(SessionController controller, int i) {
        super(1, 0, SessionController.class, controller,
                i == 25 ? "debugLog"
                        : i == 26 ? "onArtworkTransfer"
                        : i == 27 ? "onRouteFrame"
                        : i == 28 ? "connectionDiagnostic"
                        : "startWirelessTunnelControl",
                i == 25 ? "debugLog(Ljava/lang/String;)V"
                        : i == 26 ? "onArtworkTransfer(Lcom/evvelin/xcertplay/transport/Iap2ArtworkTransfer;)V"
                        : i == 27 ? "onRouteFrame(Lcom/evvelin/xcertplay/iap2/wire/Iap2Frame;)V"
                        : i == 28 ? "connectionDiagnostic(Ljava/lang/String;)V"
                        : "startWirelessTunnelControl(Lcom/evvelin/xcertplay/transport/BlockingDuplexByteStream;)Z");
        this.selector = i;
    }

    @Override
    public final Object invoke(Object argFromBase) {
        int i = this.selector;
        Iterable callbacks;
        // Result flag shared by selectors 5 and 8; it starts true, so the process probe reports
        // alive unless proven otherwise.
        boolean z = true;
        switch (i) {
            case 0:
                String message = (String) argFromBase;
                message.getClass();
                AirPlaySession2 tunnel = (AirPlaySession2) this.receiver;
                tunnel.getClass();
                // Submits the string with the second argument true; selector 1 does the same.
                tunnel.submit(message, true);
                return Unit.INSTANCE;
            case 1:
                String message2 = (String) argFromBase;
                message2.getClass();
                AirPlaySession2 tunnel2 = (AirPlaySession2) this.receiver;
                tunnel2.getClass();
                tunnel2.submit(message2, true);
                return Unit.INSTANCE;
            case 2:
                Context context = (Context) argFromBase;
                context.getClass();
                ((BacklightController) this.receiver).getClass();
                Map barSteps = HeadUnitHelper.cache;
                // Reads the master balance through FiskerCarPlay, parses it as a hex level and
                // converts that to a rounded percentage; if parsing yields null, the case returns
                // null rather than a default.
                Integer parseHexLevel = HeadUnitHelper.parseHexLevel(FiskerCarPlay.INSTANCE.readMasterBalance(context));
                if (parseHexLevel != null)
                    return Integer.valueOf((int) Math.round(HeadUnitHelper.levelToPercent(parseHexLevel.intValue())));
                return null;
            case 3:
                String command = (String) argFromBase;
                command.getClass();
                AdbClient client = (AdbClient) this.receiver;
                client.getClass();
                // Runs the string as an ADB shell command, passing 5000 as the first argument;
                // selectors 4 and 9 are identical.
                return client.shell(5000, command);
            case 4:
                String command2 = (String) argFromBase;
                command2.getClass();
                AdbClient client2 = (AdbClient) this.receiver;
                client2.getClass();
                return client2.shell(5000, command2);
            case 5:
                String processId = (String) argFromBase;
                processId.getClass();
                BydCarPlayCallTool tool = (BydCarPlayCallTool) this.receiver;
                BydCarPlayCallTool tool2 = BydCarPlayCallTool.instance;
                tool.getClass();
                // Signal 0 only probes whether the process still exists
                try {
                    // A non-numeric id such as "abc" throws NumberFormatException, which the outer
                    // catch turns into true, so only a parsed pid can report the process gone.
                    int pid = Integer.parseInt(processId);
                    try {
                        Os.kill(pid, 0);
                    } catch (ErrnoException exception) {
                        // Only ESRCH means no such process; any other errno, such as EPERM for a
                        // process that exists under another user, still counts as alive. Example:
                        // an exited pid 1234 gives ESRCH and returns false.
                        z = exception.errno != OsConstants.ESRCH;
                    }
                } catch (Throwable ignored) {
                    z = true;
                }
                return z;
            case 6:
                String binderMethod = (String) argFromBase;
                binderMethod.getClass();
                BydCarPlayCallTool tool3 = (BydCarPlayCallTool) this.receiver;
                BydCarPlayCallTool tool4 = BydCarPlayCallTool.instance;
                tool3.getClass();
                // Selectors 6 and 7 both call the static resolve; the receiver is only
                // null-checked.
                return BydCarPlayCallTool.resolve(binderMethod);
            case 7:
                String command3 = (String) argFromBase;
                command3.getClass();
                BydCarPlayCallTool tool5 = (BydCarPlayCallTool) this.receiver;
                BydCarPlayCallTool tool6 = BydCarPlayCallTool.instance;
                tool5.getClass();
                return BydCarPlayCallTool.resolve(command3);
            case 8:
                boolean enabled = ((Boolean) argFromBase).booleanValue();
                BooleanGate gate = (BooleanGate) this.receiver;
                // The gate's predicate can veto the change: if it returns false, the stored value
                // stays as it is and false is returned; otherwise the new value is stored and true
                // is returned.
                if (!((Boolean) gate.predicate.invoke(enabled)).booleanValue()) {
                    z = false;
                } else {
                    gate.enabled = enabled;
                }
                return Boolean.valueOf(z);
            case 9:
                String command4 = (String) argFromBase;
                command4.getClass();
                AdbClient client3 = (AdbClient) this.receiver;
                client3.getClass();
                return client3.shell(5000, command4);
            case 10:
                String packageName = (String) argFromBase;
                packageName.getClass();
                // Looks up the Location stored under the package name; returns null when the map
                // has no entry.
                return (Location) ((ConcurrentHashMap) this.receiver).get(packageName);
            case 11:
                VideoDecoder key = (VideoDecoder) argFromBase;
                key.getClass();
                MediaPipeline pipeline = (MediaPipeline) this.receiver;
                // All pipeline bookkeeping happens under pipeline.lock, so concurrent releases see
                // a consistent view of activeKeys, entries and pending.
                synchronized (pipeline.lock) {
                    pipeline.activeKeys.remove(key);
                    // Drops every entry matched by the predicate built from this decoder, not just
                    // the first one.
                    pipeline.entries.entrySet().removeIf(new EntryPredicate(0, new AdbCallbacks(8, key)));
                    // Pending callbacks are released only when the pipeline is closed and both
                    // collections are empty. Otherwise nothing runs now and the callbacks wait for
                    // a later release.
                    if (!pipeline.closed || !pipeline.entries.isEmpty() || !pipeline.activeKeys.isEmpty()) {
                        callbacks = EmptyIterable.INSTANCE;
                    } else {
                        // Copies and then clears pending inside the lock, so a later release does
                        // not run the same callbacks again.
                        callbacks = Collections2.toList(pipeline.pending);
                        pipeline.pending.clear();
                    }
                }
                // Callbacks run after the lock is released, so they never execute while
                // pipeline.lock is held; a throwing callback is swallowed so the rest still run.
                for (Task callback : (Iterable<Task>) callbacks) {
                    try {
                        callback.invoke();
                    } catch (Throwable ignored) {
                    }
                }
                return Unit.INSTANCE;
            case 12:
                boolean connected = ((Boolean) argFromBase).booleanValue();
                AdbAccessState state = (AdbAccessState) this.receiver;
                // Unlike selector 8, this returns the access function's verdict itself, and it
                // stores the new connected value only when that verdict is true.
                Boolean granted = (Boolean) state.adb.invoke(Boolean.valueOf(connected));
                if (granted.booleanValue()) {
                    state.connected = connected;
                }
                return granted;
            case 13:
                ((SessionController) this.receiver).setEnabled(((Boolean) argFromBase).booleanValue());
                return Unit.INSTANCE;
            case 14:
                String diagnostic = (String) argFromBase;
                diagnostic.getClass();
                ((SessionController) this.receiver).debugLog(diagnostic);
                return Unit.INSTANCE;
            case 15:
                ((SessionController) this.receiver).setEnabled(((Boolean) argFromBase).booleanValue());
                return Unit.INSTANCE;
            case 16:
                String message3 = (String) argFromBase;
                message3.getClass();
                ((SessionController) this.receiver).connectionDiagnostic(message3);
                return Unit.INSTANCE;
            case 17:
                String farewell = (String) argFromBase;
                farewell.getClass();
                ((SessionController) this.receiver).connectionDiagnostic(farewell);
                return Unit.INSTANCE;
            case 18:
                String sessionInfo = (String) argFromBase;
                sessionInfo.getClass();
                ((SessionController) this.receiver).debugLog(sessionInfo);
                return Unit.INSTANCE;
            case 19:
                String channelName = (String) argFromBase;
                channelName.getClass();
                ((SessionController) this.receiver).debugLog(channelName);
                return Unit.INSTANCE;
            case 20:
                ArtworkTransfer message4 = (ArtworkTransfer) argFromBase;
                message4.getClass();
                ((SessionController) this.receiver).onArtworkTransfer(message4);
                return Unit.INSTANCE;
            case 21:
                String diagnostic2 = (String) argFromBase;
                diagnostic2.getClass();
                ((SessionController) this.receiver).connectionDiagnostic(diagnostic2);
                return Unit.INSTANCE;
            case 22:
                Iap2Frame frame = (Iap2Frame) argFromBase;
                frame.getClass();
                ((SessionController) this.receiver).onRouteFrame(frame);
                return Unit.INSTANCE;
            case 23:
                String message5 = (String) argFromBase;
                message5.getClass();
                SessionController controller = (SessionController) this.receiver;
                AtomicInteger sessionCounter = SessionController.sessionCounter;
                controller.connectionDiagnostic(message5);
                return Unit.INSTANCE;
            case 24:
                PacketChannel channel = (PacketChannel) argFromBase;
                channel.getClass();
                SessionController controller2 = (SessionController) this.receiver;
                // Starts tunnel control only for an open wireless session whose identification,
                // outgoing message and control channel are all set; any missing piece falls
                // through to the final false.
                if (!controller2.closed && controller2.config.transport == TransportKind.WIRELESS) {
                    Iap2IdentificationConfig identification = controller2.identification;
                    if (identification != null) {
                        OutgoingMessage outgoing = controller2.outgoing;
                        if (outgoing != null) {
                            ControlChannel controlChannel = controller2.controlChannel;
                            if (controlChannel != null) {
                                MfiAccessory accessory = (MfiAccessory) controlChannel.receiver;
                                controller2.debugLog("wireless type-130 tunnel data stream accepted");
                                Iap2Session iap2Session;
                                try {
                                    // The debugLog and artwork callbacks are bound to this
                                    // controller, so the new connection and session report back to
                                    // it.
                                    DispatchFunction debugLogFunction = new DispatchFunction(1, controller2,
                                            SessionController.class, "debugLog", "debugLog(Ljava/lang/String;)V", 0, 6);
                                    DispatchFunction artworkFunction = new DispatchFunction(1, controller2,
                                            SessionController.class, "onArtworkTransfer",
                                            "onArtworkTransfer(Lcom/evvelin/xcertplay/transport/Iap2ArtworkTransfer;)V", 0, 7);
                                    ConnectionState connection = new ConnectionState(channel, ConnectionState.DEFAULT_OPTIONS, true, artworkFunction);
                                    // The connection thread is started before FramedLink and
                                    // Iap2Session wrap it; a failure anywhere in this block
                                    // returns false without touching tunnelSession.
                                    connection.thread.start();
                                    iap2Session = new Iap2Session(new FramedLink(connection), "wireless-tunnel", debugLogFunction);
                                } catch (Throwable openFailure) {
                                    controller2.logFailure("Could not open the tunneled iAP2 link", openFailure);
                                    return Boolean.FALSE;
                                }
                                // Recorded before the executor call so the rejection path below
                                // can tell whether this session is still the current one.
                                controller2.tunnelSession = iap2Session;
                                // Reads the current slot value without changing it and passes it
                                // to the tunnel task as its stream id.
                                int streamId = controller2.nextSlot.get();
                                controller2.debugLog("wireless iAP2 runtime tunnel control starting location=" + identification.locationInformationEnabled + " vehicleStatus=" + identification.vehicleStatusEnabled);
                                try {
                                    Executor executor = controller2.executor;
                                    executor.execute(new TunnelTask(iap2Session, accessory, identification, outgoing, controller2, streamId));
                                    return Boolean.TRUE;
                                } catch (Throwable rejected) {
                                    // Clears tunnelSession only if it still holds this session,
                                    // leaving in place any newer one set by another call. The
                                    // session is then queued for closing and the case falls
                                    // through to return false.
                                    if (controller2.tunnelSession == iap2Session) {
                                        controller2.tunnelSession = null;
                                    }
                                    controller2.addCloseTask("tunneled iAP2 link", new SessionCloseTask(iap2Session, 0));
                                    controller2.logFailure("iAP2 tunnel executor rejected the link", rejected);
                                }
                            }
                        }
                    }
                }
                return Boolean.FALSE;
            case 25:
                String message6 = (String) argFromBase;
                message6.getClass();
                ((SessionController) this.receiver).debugLog(message6);
                return Unit.INSTANCE;
            case 26:
                ArtworkTransfer message7 = (ArtworkTransfer) argFromBase;
                message7.getClass();
                ((SessionController) this.receiver).onArtworkTransfer(message7);
                return Unit.INSTANCE;
            case 27:
                Iap2Frame frame2 = (Iap2Frame) argFromBase;
                frame2.getClass();
                ((SessionController) this.receiver).onRouteFrame(frame2);
                return Unit.INSTANCE;
            case 28:
                String message8 = (String) argFromBase;
                message8.getClass();
                ((SessionController) this.receiver).connectionDiagnostic(message8);
                return Unit.INSTANCE;
            default:
                // Any selector above 28, or a negative one, delivers an IapEvent to handleEvent.
                IapEvent event = (IapEvent) argFromBase;
                event.getClass();
                ((SessionController) this.receiver).handleEvent(event);
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor: callers supply the arity, receiver, owner class, name, signature and
     * flags for the superclass along with the selector, with no check that the selector fits the
     * receiver.
     */
    public ActionDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int selector) {
        super(arity, flags, owner, receiver, name, signature);
        this.selector = selector;
    }
}
