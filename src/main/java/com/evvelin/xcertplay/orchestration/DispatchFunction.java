/*
 * Routes one-argument calls to an action chosen by the opcode fixed at construction. Opcodes 0 to
 * 7 forward events, messages, frames and artwork to a SessionController, with opcode 0 gating
 * device attachment on the controller stage. Opcode 8 waits for an iAP2 link to become ready.
 * Opcode 11 builds a NetworkRoute from a ConnectivityManager. Opcode 12 probes a Network, with
 * results cached in NetworkSelector.cache. The remaining opcodes prefix a string or open a URL
 * connection on a Network. Any throwable raised inside invoke leaves through sneakyThrow unchanged
 * and unwrapped, so checked exceptions such as IOException reach callers without being declared.
 */
package com.evvelin.xcertplay.orchestration;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.SystemClock;

import com.evvelin.xcertplay.NetworkUrlOpener;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.transport.ArtworkTransfer;
import com.evvelin.xcertplay.transport.ConnectionState;
import com.evvelin.xcertplay.transport.ElementFormatter;
import com.evvelin.xcertplay.transport.FramedLink;
import com.evvelin.xcertplay.transport.StateCheck;
import com.evvelin.xcertplay.transport.IapEvent;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.NetworkCandidate;
import com.evvelin.xcertplay.update.NetworkRoute;
import com.evvelin.xcertplay.update.NetworkSelector;
import com.evvelin.xcertplay.update.Selection;
import com.evvelin.xcertplay.update.UpdateLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.Logger;
import unnamed.EmptyIterable;
import unnamed.Pair3;
import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class DispatchFunction extends FunctionReferenceBase implements UnaryFunction {
    /**
     * Selects the switch branch in invoke, so one class can serve many call sites. The receiver
     * passed to the constructor must match the type that branch casts to.
     */
    public final int opcode;

    /**
     * The arguments reach the superclass in a different order from this constructor's parameters:
     * flags moves ahead of kotlinFqn and receiver. Only opcode is kept here.
     */
    public DispatchFunction(int arity, Object receiver, Class<?> kotlinFqn, String name, String signature, int flags, int opcode) {
        super(arity, flags, kotlinFqn, receiver, name, signature);
        this.opcode = opcode;
    }

    @Override
    public final Object invoke(Object input) {
        try {
            switch (opcode) {
                case 0: {
                    UsbDevice device = (UsbDevice) input;
                    SessionController controller = (SessionController) this.p;
                    // Only some controller states accept a newly attached device.
                    switch (SessionStateMappings.$SwitchMap$com$evvelin$xcertplay$orchestration$SessionState[controller.stage.ordinal()]) {
                        case 1:
                        case 2:
                            // The counter is raised before the task is posted, so it already
                            // counts the device while ControllerTask waits on the handler. States
                            // outside cases 1 and 2 drop the device without counting it.
                            controller.attachCount.incrementAndGet();
                            controller.handler.post(new ControllerTask(controller, device, 0));
                            break;
                        default:
                            break;
                    }
                    return c53.a;
                }
                case 1:
                    ((SessionController) this.p).handleTransition((IapEvent) input);
                    return c53.a;
                case 2:
                    ((SessionController) this.p).onMessage((String) input);
                    return c53.a;
                case 3:
                    ((SessionController) this.p).onMessage((String) input);
                    return c53.a;
                case 4:
                    ((SessionController) this.p).onMessage((String) input);
                    return c53.a;
                case 5:
                    ((SessionController) this.p).onRouteFrame((Iap2Frame) input);
                    return c53.a;
                case 6:
                    ((SessionController) this.p).onMessage((String) input);
                    return c53.a;
                case 7:
                    ((SessionController) this.p).onArtworkTransfer((ArtworkTransfer) input);
                    return c53.a;
                case 8: {
                    // The input is any Number and is widened to long, so an Integer timeout works
                    // as well.
                    final long timeoutMillis = ((Number) input).longValue();
                    final Iap2Session iap2Session = (Iap2Session) this.p;
                    FramedLink framedLink = iap2Session.transport;
                    ConnectionState state = framedLink.connection;
                    // Runs before the flush. A flush Error goes to abortOnError, and other flush
                    // exceptions fall through to the outer catch and are rethrown.
                    FramedLink.checkTimeout(timeoutMillis);
                    try {
                        framedLink.flush();
                    } catch (Error exception) {
                        framedLink.abortOnError(exception);
                        throw null;
                    }
                    boolean ready = false;
                    try {
                        if (timeoutMillis >= 0) {
                            // The wait and the three reads after it share state.lock, so
                            // pendingError, connected and stopped are read as one consistent
                            // snapshot after waitFor returns.
                            synchronized (state.lock) {
                                state.waitFor(timeoutMillis, new StateCheck(state, 0));
                                Throwable pendingError = state.pendingError;
                                if (pendingError != null) {
                                    // Raised inside the inner try, so a stored connection error is
                                    // passed to framedLink.abort or abortOnError before it leaves
                                    // this method.
                                    throw pendingError;
                                }
                                // The link counts as ready only if it is connected and not
                                // stopped. A connected but stopped link returns false without an
                                // error.
                                ready = state.connected && !state.stopped;
                            }
                        } else {
                            Logger.fail("timeoutMillis must not be negative");
                        }
                        if (ready) {
                            Integer peerLimit;
                            synchronized (state.lock) {
                                peerLimit = state.peerLimit;
                            }
                            // A ready link must also have received the peer's payload limit.
                            // Otherwise the IOException below aborts the link, even though it
                            // reported ready.
                            if (peerLimit == null) {
                                throw new IOException("iAP2 link became writable without a peer control payload limit");
                            }
                        }
                    } catch (Throwable exception) {
                        if (exception instanceof Error) {
                            framedLink.abortOnError((Error) exception);
                            throw null;
                        }
                        framedLink.abort(exception);
                        throw null;
                    }
                    // The log line is reached only when no exception was thrown, and it is written
                    // whether ready is true or false.
                    iap2Session.log("IAP2 READY [" + iap2Session.tag + "] ready=" + ready);
                    return ready;
                }
                case 9:
                    // For example, the input "abc" gives "lockdown_abc".
                    return "lockdown_".concat((String) input);
                case 10:
                    return ((Network) this.p).openConnection((URL) input);
                case 11: {
                    Context context = (Context) input;
                    ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
                    Selection selection;
                    if (connectivityManager != null) {
                        Object selectionResult;
                        try {
                            // A throwing selector becomes a FailureResult, which is then turned
                            // into null. A selection failure therefore gives a route with no
                            // selection instead of an error.
                            selectionResult = NetworkSelector.selectUsableNetwork(connectivityManager);
                        } catch (Throwable error) {
                            selectionResult = new FailureResult(error);
                        }
                        selection = (Selection) (selectionResult instanceof FailureResult ? null : selectionResult);
                    } else {
                        selection = null;
                    }
                    List candidates;
                    if (connectivityManager != null) {
                        Object candidatesResult;
                        try {
                            ArrayList networks = NetworkSelector.collectNetworks(connectivityManager);
                            // Capacity comes from collectionSizeOrDefault on the network list.
                            // Only the second element of each Pair3 is kept as a NetworkCandidate.
                            ArrayList<NetworkCandidate> collected = new ArrayList<>(Collections2.collectionSizeOrDefault(networks));
                            candidatesResult = collected;
                            for (Object item : networks) {
                                collected.add((NetworkCandidate) ((Pair3) item).second);
                            }
                        } catch (Throwable error) {
                            // An exception part way through the loop discards the candidates
                            // collected so far. The whole list becomes a FailureResult, and from
                            // there null.
                            candidatesResult = new FailureResult(error);
                        }
                        candidates = (List) (candidatesResult instanceof FailureResult ? null : candidatesResult);
                    } else {
                        candidates = null;
                    }
                    if (candidates == null) {
                        // With no ConnectivityManager, or a failed collection, the route gets
                        // EmptyIterable.INSTANCE instead of null candidates.
                        candidates = EmptyIterable.INSTANCE;
                    }
                    Network network = selection != null ? selection.network : null;
                    // The opener is a NetworkUrlOpener bound to the selected network only when a
                    // selection with a non-null network exists. Otherwise ElementFormatter(7) is
                    // used.
                    return new NetworkRoute(selection, candidates,
                            network != null ? new NetworkUrlOpener(network, 1) : new ElementFormatter(7));
                }
                case 12: {
                    Network network = (Network) input;
                    // The cache is keyed by the Network's string form, so entries from different
                    // calls meet only if toString matches.
                    final String networkKey = network.toString();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    LinkedHashMap cache = NetworkSelector.cache;
                    // A cached probe result is reused for 60 s after success and 15 s after failure.
                    synchronized (cache) {
                        Pair3 cachedEntry = (Pair3) cache.get(networkKey);
                        if (cachedEntry != null) {
                            boolean cachedResult = ((Boolean) cachedEntry.first).booleanValue();
                            // For example, a success cached at 10 000 ms is reused until 69 999
                            // ms. A failure cached at 10 000 ms is probed again from 25 000 ms.
                            if (elapsedRealtime - ((Number) cachedEntry.second).longValue() < (cachedResult ? 60000L : 15000L)) {
                                return cachedResult;
                            }
                        }
                    }
                    // The lock is released before the network request, so two threads that miss
                    // the cache can both probe. The later write then replaces the earlier one.
                    boolean result = false;
                    try {
                        // The HEAD request goes through the given Network, with 4 s connect and
                        // read limits. Redirects are not followed, and the HTTP cache is off.
                        HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(FeedbackQueue.apiUrl() + "/"));
                        try {
                            connection.setRequestMethod("HEAD");
                            connection.setConnectTimeout(4000);
                            connection.setReadTimeout(4000);
                            connection.setUseCaches(false);
                            connection.setInstanceFollowRedirects(false);
                            // Any positive status counts as reachable, including error pages and
                            // unfollowed redirects. Only a failed exchange leaves the result
                            // false.
                            result = connection.getResponseCode() > 0;
                        } finally {
                            connection.disconnect();
                        }
                    } catch (Exception error) {
                        StringBuilder message = new StringBuilder().append("probe ").append(networkKey).append(": ");
                        message.append(TransportUtils.describeError(error));
                        // A failed probe is logged with the network key and is still cached below
                        // as false. That suppresses retries for 15 s.
                        UpdateLogger.log(message.toString());
                    }
                    synchronized (cache) {
                        // The timestamp is taken after the probe completes, not before it started,
                        // so the cache window starts when the answer arrives.
                        cache.put(networkKey, new Pair3(Boolean.valueOf(result), Long.valueOf(SystemClock.elapsedRealtime())));
                    }
                    return result;
                }
                case 13:
                    return ((Network) this.p).openConnection((URL) input);
                case 14:
                    return ((Network) this.p).openConnection((URL) input);
                default:
                    return ((Network) this.p).openConnection((URL) input);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
