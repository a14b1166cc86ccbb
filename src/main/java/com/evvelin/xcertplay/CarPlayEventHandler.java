/*
 * Routes callbacks from a CarPlay session to its SessionController, picking the behaviour from a
 * kind number fixed at construction. Most kinds only write a line to the controller's log: plain
 * messages, video-in-car gear, iAP tunnel, car hotspot and wireless Bonjour probe events. Kind 10
 * takes the opened USB transport and sets up the MFi coprocessor: it scans the I2C bus, probes
 * each configured address, selects a coprocessor, builds the control channel and starts it, and
 * closes the handle on every failure path. Kinds 0 and 1 post connect tasks to the main thread;
 * kind 0 first records its flag in the shared media lamp state.
 */
package com.evvelin.xcertplay;

import android.util.Log;

import com.evvelin.xcertplay.airplay.ReadyAgainNotifier;
import com.evvelin.xcertplay.media.MediaLampSync;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.mfi.ChipAddress;
import com.evvelin.xcertplay.mfi.ChipScanner;
import com.evvelin.xcertplay.mfi.CoprocessorSession;
import com.evvelin.xcertplay.mfi.ChipScan;
import com.evvelin.xcertplay.network.CarPlayBonjourEndpoint;
import com.evvelin.xcertplay.network.ConversionFunction;
import com.evvelin.xcertplay.network.Discovery;
import com.evvelin.xcertplay.network.ProbeOutcome;
import com.evvelin.xcertplay.network.ProbeAttempt;
import com.evvelin.xcertplay.network.ProbeFailed;
import com.evvelin.xcertplay.network.ProbeResponse;
import com.evvelin.xcertplay.network.ResolvedEndpoint;
import com.evvelin.xcertplay.orchestration.CarPlayStatus;
import com.evvelin.xcertplay.orchestration.ConnectionStage;
import com.evvelin.xcertplay.orchestration.ControlChannel;
import com.evvelin.xcertplay.orchestration.MfiCandidateProbe;
import com.evvelin.xcertplay.orchestration.MfiCoprocessorNotFoundException;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.transport.Ch341I2cTransport;
import com.evvelin.xcertplay.transport.I2cTransportException;
import com.evvelin.xcertplay.transport.TransportFailed;
import com.evvelin.xcertplay.transport.TransportHandle;
import com.evvelin.xcertplay.transport.TransportOpened;
import com.evvelin.xcertplay.transport.TransportResult;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.ContentEquality;
import unnamed.MultiStateHolder;
import unnamed.MatchResultHolder;
import unnamed.RegexKt;
import unnamed.StringsKt;
import unnamed.Unit;
import unnamed.UnaryFunction;
import unnamed.Unreachable;

public final class CarPlayEventHandler implements UnaryFunction {
    /**
     * Picks the branch in invoke; 12 and every value outside 0 to 11 take the default log-only
     * path.
     */
    public final int kind;
    public final SessionController orchestrator;

    public CarPlayEventHandler(SessionController sessionController, int n) {
        this.kind = n;
        this.orchestrator = sessionController;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.kind;
        SessionController sessionController = this.orchestrator;
        switch (n) {
            case 12:
            // Unknown kinds share this branch, so their argument must be a String or the cast
            // throws.
            default: {
                String message = (String) object;
                message.getClass();
                sessionController.log(message);
                return Unit.INSTANCE;
            }
            case 11: {
                String message = (String) object;
                message.getClass();
                sessionController.log(message);
                return Unit.INSTANCE;
            }
            case 10: {
                TransportResult result = (TransportResult) object;
                Unit unit = Unit.INSTANCE;
                result.getClass();
                // The opened transport is used only while the controller is open and at the MFi
                // stage; otherwise the handle is closed unused.
                if (result instanceof TransportOpened) {
                    TransportHandle handle = ((TransportOpened) result).handle;
                    if (!sessionController.closed && sessionController.stage == ConnectionStage.MFI) {
                        try {
                            Ch341I2cTransport transport = new Ch341I2cTransport(handle);
                            // The scan's found address shows whether a coprocessor answered. When
                            // none did, the exception message joins every response the scan
                            // collected.
                            ChipScan probeResult = new ChipScanner(transport, 2).scan();
                            ChipAddress coprocessorInfo = probeResult.found;
                            if (coprocessorInfo == null) {
                                throw new MfiCoprocessorNotFoundException("No MFi authentication coprocessor responded: "
                                        .concat(Collections2.joinToString(probeResult.responses, null, null, null,
                                        new ConversionFunction(23), 31)));
                            }
                            // The session on the scanned address is passed to selectCoprocessor
                            // together with the per-address probes, and the session it returns is
                            // the one used from then on.
                            CoprocessorSession coprocessorSession = new CoprocessorSession(transport, coprocessorInfo.address);
                            Iterable addresses = sessionController.addresses;
                            // The capacity comes from the address count through mapCapacity and is
                            // never below 16. LinkedHashMap keeps the probe and log order the same
                            // as the address order.
                            int capacity = Collections2.mapCapacity(Collections2.collectionSize(addresses));
                            LinkedHashMap probes = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                            for (Object address : addresses) {
                                probes.put(address, SessionController.probeCandidate(transport, ((Number) address).intValue()));
                            }
                            // Each probe is logged with its address in lowercase hex; for example,
                            // address 16 is logged as mfi probe address=0x10.
                            for (Map.Entry entry : (Set<Map.Entry>) probes.entrySet()) {
                                int address = ((Number) entry.getKey()).intValue();
                                MfiCandidateProbe probe = (MfiCandidateProbe) entry.getValue();
                                StringsKt.checkRadix(16);
                                String hex = Integer.toString(address, 16);
                                sessionController.log("mfi probe address=0x" + hex + " " + probe.describe());
                            }
                            CoprocessorSession selected = sessionController.selectCoprocessor(coprocessorSession, transport, probes);
                            int selectedAddress = selected.address;
                            StringsKt.checkRadix(16);
                            String hex = Integer.toString(selectedAddress, 16);
                            sessionController.log("mfi coprocessor address=0x" + hex + " protocolMajor=" + selected.getProtocolMajor());
                            // The control channel now holds the selected session and the USB
                            // handle; the status changes to MfiReady before the channel is
                            // started.
                            sessionController.controlChannel = new ControlChannel(selected, handle);
                            sessionController.log("mfi CH341 session ready");
                            sessionController.setStatus(CarPlayStatus.MfiReady.INSTANCE, null);
                            sessionController.startChannel();
                        } catch (MfiCoprocessorNotFoundException mfiCoprocessorNotFoundException) {
                            sessionController.log("mfi CH341 discovery failed: " + mfiCoprocessorNotFoundException.getMessage());
                            String message = mfiCoprocessorNotFoundException.getMessage();
                            // Uses a fixed text when getMessage returns null.
                            Log.w("xcertplay-usb", message == null ? "MFi discovery failed" : message);
                            handle.close();
                            sessionController.handleUnavailable();
                        } catch (Throwable throwable) {
                            handle.close();
                            sessionController.reportFailure(throwable, null);
                        }
                    } else {
                        handle.close();
                    }
                } else {
                    // Only TransportOpened and TransportFailed are handled; any other result goes
                    // to the unreachable helper and returns null.
                    if (!(result instanceof TransportFailed)) {
                        Unreachable.noWhenBranchMatched();
                        return null;
                    }
                    I2cTransportException error = ((TransportFailed) result).error;
                    // DeviceUnavailable is handled like a missing coprocessor; every other
                    // transport error is reported as a failure.
                    if (error instanceof I2cTransportException.DeviceUnavailable) {
                        sessionController.handleUnavailable();
                    } else {
                        sessionController.reportFailure(error, null);
                    }
                }
                return unit;
            }
            case 9: {
                String message = (String) object;
                message.getClass();
                sessionController.log("Video in CarPlay: " + message);
                return Unit.INSTANCE;
            }
            case 8: {
                // The value has three states: true logs gear=P, false logs gear=not-P and null
                // logs gear=unknown.
                Boolean gear = (Boolean) object;
                String label;
                if (ContentEquality.areEqual(gear, Boolean.TRUE)) {
                    label = "P";
                } else if (ContentEquality.areEqual(gear, Boolean.FALSE)) {
                    label = "not-P";
                } else {
                    if (gear != null) {
                        Unreachable.noWhenBranchMatched();
                        return null;
                    }
                    label = "unknown";
                }
                sessionController.log("video in car gear=" + label);
                return Unit.INSTANCE;
            }
            case 7: {
                String message = (String) object;
                message.getClass();
                sessionController.log(message);
                return Unit.INSTANCE;
            }
            case 6: {
                String message = (String) object;
                message.getClass();
                sessionController.log("iAP tunnel " + message);
                // After the raw tunnel message is logged, a second line is logged only if
                // ReadyAgainNotifier builds one from it.
                String readyMessage = ReadyAgainNotifier.instance.formatReadyMessage(message);
                if (readyMessage != null) {
                    sessionController.log(readyMessage);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                String message = (String) object;
                message.getClass();
                sessionController.log("car hotspot: " + message);
                return Unit.INSTANCE;
            }
            // Kinds 3, 4 and 5 log in the same way, with the car hotspot prefix.
            case 4: {
                String message = (String) object;
                message.getClass();
                sessionController.log("car hotspot: " + message);
                return Unit.INSTANCE;
            }
            case 3: {
                String message = (String) object;
                message.getClass();
                sessionController.log("car hotspot: " + message);
                return Unit.INSTANCE;
            }
            case 2: {
                ProbeOutcome event = (ProbeOutcome) object;
                event.getClass();
                String label;
                // Each probe event becomes one log line with the wireless bonjour prefix, and its
                // type decides which fields appear.
                if (event instanceof Discovery) {
                    Discovery discovery = (Discovery) event;
                    label = "control discovery stage=" + discovery.stage + " ipv4=" + discovery.ipv4Count + " ipv6=" + discovery.ipv6Count;
                } else if (event instanceof ResolvedEndpoint) {
                    CarPlayBonjourEndpoint endpoint = ((ResolvedEndpoint) event).endpoint;
                    // The family comes from the host text: a host containing ':' is logged as
                    // IPv6, any other as IPv4.
                    label = "control resolved family=" + (StringsKt.contains(endpoint.host, ':') ? "IPv6" : "IPv4") + " port=" + endpoint.port;
                } else if (event instanceof ProbeResponse) {
                    ProbeResponse response = (ProbeResponse) event;
                    String status = null;
                    String statusLine = response.statusLine;
                    if (statusLine != null) {
                        // Extracts the three-digit status code from an HTTP status line
                        Pattern pattern = Pattern.compile("^HTTP/\\d(?:\\.\\d)? (\\d{3})(?: |$)");
                        Matcher matcher = pattern.matcher(statusLine);
                        // Searches from index 0, and group 1 is the code: HTTP/1.1 200 OK gives
                        // status=200. A missing or unmatched status line gives status=none.
                        MatchResultHolder match = RegexKt.findNext(matcher, 0, statusLine);
                        if (match != null) {
                            status = (String) match.getGroupValues().get(1);
                        }
                    }
                    if (status == null) {
                        status = "none";
                    }
                    IOException error = response.error;
                    // Only the exception's simple class name is logged, not its message.
                    String errorName = error != null ? error.getClass().getSimpleName() : "none";
                    label = LogFormat.indexed(response.attempts, "control probe attempts=", " status=", status, " error=")
                            .append(errorName).toString();
                } else if (event instanceof ProbeAttempt) {
                    ProbeAttempt attempt = (ProbeAttempt) event;
                    String family = attempt.ipv6 ? "IPv6" : "IPv4";
                    label = "control probe stage=" + attempt.stage + " attempt=" + attempt.attempt + " family=" + family;
                } else {
                    if (!(event instanceof ProbeFailed)) {
                        Unreachable.noWhenBranchMatched();
                        return null;
                    }
                    ProbeFailed failed = (ProbeFailed) event;
                    String failureClass = failed.error.getClass().getSimpleName();
                    label = "control probe failed after=" + failed.stage + " attempt=" + failed.attempt + " failureClass=" + failureClass;
                }
                sessionController.log("wireless bonjour: " + label);
                return Unit.INSTANCE;
            }
            case 1: {
                ((NowPlayingInfo) object).getClass();
                // Kind 1 uses the now-playing info only for a null check and then posts connect
                // task 0 to the main thread.
                AppContextHolder.mainHandler.post(new CarPlayConnectTask(sessionController, 0));
                return Unit.INSTANCE;
            }
            case 0: {
                // Unboxing throws on null, so kind 0 needs a non-null Boolean.
                Boolean value = (Boolean) object;
                boolean bl = value;
                MultiStateHolder sourceState = MediaLampSync.sourceState;
                // The flag is stored only while this controller is the primary source. The check
                // and the write happen under the same lock, so the primary cannot change between
                // them.
                synchronized (sourceState) {
                    if (sourceState.primary == sessionController) {
                        sourceState.secondary = value;
                    }
                }
                // Only true posts connect task 1; false just records the flag.
                if (bl) {
                    AppContextHolder.mainHandler.post(new CarPlayConnectTask(sessionController, 1));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
