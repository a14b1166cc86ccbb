/*
 * Bundles eighteen numbered callbacks, plus a default, into one UnaryFunction. The kind value,
 * fixed at construction, picks a branch in invoke. The state value is the object that branch casts
 * and works on, and the call argument supplies the per-call input. Branches fill BodyBuilder
 * fields, format log or status text, write bits into a frame, update preferences or a socket
 * timeout, and test map entries by identity. Each branch casts state and arg without checking, so
 * a kind paired with the wrong state fails with ClassCastException, which is rethrown unchanged
 * like every other throwable.
 */
package com.evvelin.xcertplay.adb;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbInterface;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.airplay.HandleAdapter;
import com.evvelin.xcertplay.fisker.ClimateCommands;
import com.evvelin.xcertplay.fisker.FiskerCarPlay;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.Signal;
import com.evvelin.xcertplay.fisker.SignalEvent;
import com.evvelin.xcertplay.hud.HudDevice;
import com.evvelin.xcertplay.hud.HudRequest;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.message.ClusterAsset;
import com.evvelin.xcertplay.iap2.message.WirelessSessionParameters;
import com.evvelin.xcertplay.media.VideoDecoder;
import com.evvelin.xcertplay.media.UsbSession;
import com.evvelin.xcertplay.network.StartupFailureReason;
import com.evvelin.xcertplay.network.HotspotStation;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.network.ConnectionMonitor;
import com.evvelin.xcertplay.network.P2pCreateRejected;
import com.evvelin.xcertplay.network.PlaybackSession;
import com.evvelin.xcertplay.network.VehicleStatusReporter;
import com.evvelin.xcertplay.network.WirelessStartupException;
import com.evvelin.xcertplay.transport.PairingConfig;
import com.evvelin.xcertplay.transport.TransportState;

import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LogFormat;
import unnamed.DispatchLambda;
import unnamed.UnaryFunction;
import unnamed.EmptyIterable;
import unnamed.StringsKt;
import unnamed.q31;
import unnamed.c53;

public final class AdbCallbacks implements UnaryFunction {
    /**
     * Selects the branch in invoke; any value outside 0 to 17 falls to the default branch.
     */
    public final int kind;
    /**
     * Captured object for the chosen branch; its required type depends on kind, and invoke casts
     * it without a check.
     */
    public final Object state;

    public AdbCallbacks(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    // Runs the callback selected by kind with the captured state.
    @Override
    public final Object invoke(Object arg) {
        // Every throwable from any branch, including checked ones such as the SocketException that
        // setSoTimeout may throw, reaches the catch below and is rethrown as is.
        try {
            switch (kind) {
                case 0:
                    AdbClient client = (AdbClient) state;
                    int timeout = ((Integer) arg).intValue();
                    Socket socket = client.socket;
                    // A client without a socket makes this a no-op instead of a failure; arg is
                    // the read timeout in milliseconds.
                    if (socket != null) {
                        socket.setSoTimeout(timeout);
                    }
                    return c53.a;
                case 1:
                    Map values = (Map) state;
                    String name = (String) arg;
                    Object raw = values.get(name);
                    // Only Number values count as a flag, so a String "0" is not a flag and is
                    // returned as text below.
                    Number number = raw instanceof Number ? (Number) raw : null;
                    // longValue truncates, so a Double 0.7 reads as 0 and yields "light", and 1.9
                    // yields "dark".
                    Long flag = number == null ? null : Long.valueOf(number.longValue());
                    if (flag != null && flag.longValue() == 0L) {
                        return "light";
                    }
                    if (flag != null && flag.longValue() == 1L) {
                        return "dark";
                    }
                    // Values that are not a flag fall through to text: the number 2 gives "2", and
                    // a missing key gives "-".
                    Object value = values.get(name);
                    String text = value == null ? null : value.toString();
                    return text == null ? "-" : text;
                case 2:
                    FiskerSupport support = (FiskerSupport) state;
                    byte[] result = (byte[]) arg;
                    // The frame-set table is keyed by the id read after casting support to
                    // SignalEvent; an absent entry becomes an empty iterable, so result passes
                    // through unchanged.
                    Iterable combos = (List) ClimateCommands.frameSets.get(((SignalEvent) (Object) support).id);
                    if (combos == null) {
                        combos = EmptyIterable.INSTANCE;
                    }
                    Iterator iterator = combos.iterator();
                    while (iterator.hasNext()) {
                        Signal combo = (Signal) iterator.next();
                        // Writes into the arg array in place, so the caller's array is changed and
                        // is also the return value.
                        FiskerSupport.writeBits(combo.start, combo.length, result, combo.value);
                    }
                    return result;
                case 3:
                    HostActivityCallback host = (HostActivityCallback) state;
                    String name2 = (String) arg;
                    FiskerCarPlay.INSTANCE.switchToCarScreen(name2, host);
                    return c53.a;
                case 4:
                    Iterable categories = (List) state;
                    BodyBuilder builder = (BodyBuilder) arg;
                    Iterator categories2 = categories.iterator();
                    while (categories2.hasNext()) {
                        // Every category is added under field 0, so repeated entries keep their
                        // list order.
                        builder.addString(0, (String) categories2.next());
                    }
                    return c53.a;
                case 5:
                    WirelessSessionParameters sdk = (WirelessSessionParameters) state;
                    BodyBuilder builder2 = (BodyBuilder) arg;
                    builder2.addString(0, sdk.ssid);
                    builder2.addString(1, sdk.passphrase);
                    builder2.addNumber(2, sdk.channel);
                    // All addresses go under field 3, one entry each, after the channel and before
                    // the security type.
                    Iterator addresses = sdk.ipAddresses.iterator();
                    while (addresses.hasNext()) {
                        builder2.addString(3, (String) addresses.next());
                    }
                    builder2.addNumber(4, sdk.securityType);
                    return c53.a;
                case 6:
                    ClusterAsset asset = (ClusterAsset) state;
                    BodyBuilder builder3 = (BodyBuilder) arg;
                    builder3.addString(0, asset.assetId);
                    builder3.addValue(1, asset.assetVersion);
                    return c53.a;
                case 7:
                    HudDevice hud = (HudDevice) state;
                    Boolean enabled = (Boolean) arg;
                    // The caller gets whatever handle returns for the submitted HudRequest;
                    // enabled travels only inside the DispatchLambda.
                    return hud.submit(new HudRequest(hud, 0)).handle(new HandleAdapter(2, new DispatchLambda(22, hud, enabled)));
                case 8:
                    // Compares by reference, not equals, so only the entry holding this exact
                    // decoder instance matches.
                    return Boolean.valueOf(((Map.Entry) arg).getValue() == ((VideoDecoder) state));
                case 9:
                    // Same reference test, here for the captured Surface.
                    return Boolean.valueOf(((Map.Entry) arg).getValue() == ((Surface) state));
                case 10:
                    UsbSession session = (UsbSession) state;
                    String message = (String) arg;
                    // Logs to logcat first, then to the session logger; a logger failure
                    // propagates out of invoke.
                    Log.i("xcertplay-usb", message);
                    session.logger.log(message);
                    return c53.a;
                case 11:
                    VehicleStatusReporter reporter = (VehicleStatusReporter) state;
                    HotspotStation station = (HotspotStation) arg;
                    String mac = station.mac;
                    StringBuilder line = new StringBuilder(HotspotWifiUtils.ipv6Wildcard(mac));
                    // The iPhone tag is added only when q31.i accepts the station MAC against
                    // reporter.log; reporting picks the tentative " iPhone?" form.
                    if (q31.i(mac, (String) reporter.log)) {
                        line.append(reporter.reporting ? " iPhone?" : " iPhone");
                    }
                    Number connected = station.connectedSeconds;
                    if (connected != null) {
                        // Example: 42 connected seconds appends " 42 s"; a null count appends
                        // nothing.
                        line.append(" " + connected.longValue() + " s");
                    }
                    if (q31.i(station.authorized, Boolean.FALSE)) {
                        line.append(" unauthorized");
                    }
                    return line.toString();
                case 12:
                    return ((PlaybackSession) state).processor.invoke(arg);
                case 13:
                    SharedPreferences preferences = (SharedPreferences) state;
                    boolean pending = ((Boolean) arg).booleanValue();
                    SharedPreferences.Editor editor = preferences.edit();
                    // Clearing removes the key instead of storing false, so a reader's default
                    // decides the absent case.
                    if (pending) {
                        editor.putBoolean("restore_pending", true);
                    } else {
                        editor.remove("restore_pending");
                    }
                    // commit writes synchronously, and its success flag becomes the result.
                    return Boolean.valueOf(editor.commit());
                case 14:
                    ConnectionMonitor monitor = (ConnectionMonitor) state;
                    P2pCreateRejected rejected = (P2pCreateRejected) arg;
                    Long replyMs = rejected.replyMs;
                    int apiLevel = Build.VERSION.SDK_INT;
                    Context appContext = monitor.context;
                    Boolean hotspotOn = HotspotWifiUtils.isHotspotEnabled(appContext);
                    Throwable refusal;
                    // All four must hold: API 33 or later, hotspot reported TRUE (null fails),
                    // code 2, and a reply of at least 1000 ms, with a null replyMs counting as 0.
                    // Example: API 34, hotspot on, code 2 and replyMs 1500 yield the exception,
                    // while replyMs 900 yields null.
                    if (apiLevel >= 33 && q31.i(hotspotOn, Boolean.TRUE) && rejected.code == 2 && (replyMs != null ? replyMs.longValue() : 0L) >= 1000L) {
                        refusal = new WirelessStartupException(StartupFailureReason.WIFI_DIRECT_BESIDE_HOTSPOT, "Android was not allowed to turn the car hotspot off for Wi-Fi Direct", null);
                        // Keeps the original rejection as the cause, so its details stay visible
                        // to whoever handles the exception.
                        refusal.initCause(rejected);
                    } else {
                        refusal = null;
                    }
                    if (refusal != null) {
                        monitor.logger.log("Wi-Fi P2P refused beside the car hotspot replyMs=" + replyMs + "; not asking again");
                        // The exception is returned, not thrown; every other rejection returns
                        // null.
                        return refusal;
                    }
                    return null;
                case 15:
                    PairingConfig config = (PairingConfig) state;
                    BodyBuilder agent = (BodyBuilder) arg;
                    // Fields 0, 1, 2, 4 and 5 are fixed values; only field 3, the MAC address,
                    // comes from config.
                    agent.addInt(0, 0);
                    agent.addString(1, "blue");
                    agent.addEmpty(2);
                    byte[] data = config.macBytes;
                    // Arrays.copyOf hands the builder its own array, so later changes to
                    // config.macBytes do not reach it.
                    agent.addBytes(3, Arrays.copyOf(data, data.length));
                    agent.addString(4, "blue");
                    agent.addEmpty(5);
                    return c53.a;
                case 16:
                    TransportState transportState = (TransportState) state;
                    String message2 = (String) arg;
                    Log.w("xcertplay-usb", message2);
                    // Logger failures are swallowed, so a warning never throws out of invoke,
                    // unlike the log branch for kind 10.
                    try {
                        transportState.logger.log(message2);
                    } catch (java.lang.Throwable ignored) {
                    }
                    return c53.a;
                case 17:
                    UsbConfiguration configuration = (UsbConfiguration) state;
                    // arg is an interface index into the captured configuration.
                    UsbInterface usbInterface = configuration.getInterface(((Integer) arg).intValue());
                    int id = usbInterface.getId();
                    int alternate = usbInterface.getAlternateSetting();
                    StringsKt.checkRadix(16);
                    // Class, subclass and protocol are printed in lowercase hex without padding:
                    // class 255 becomes "ff" and protocol 0 becomes "0".
                    String classCode = Integer.toString(usbInterface.getInterfaceClass(), 16);
                    StringsKt.checkRadix(16);
                    String subclassCode = Integer.toString(usbInterface.getInterfaceSubclass(), 16);
                    StringsKt.checkRadix(16);
                    String protocolCode = Integer.toString(usbInterface.getInterfaceProtocol(), 16);
                    int endpointCount = usbInterface.getEndpointCount();
                    StringBuilder summary = new StringBuilder();
                    summary.append(id);
                    summary.append("/");
                    summary.append(alternate);
                    summary.append(":");
                    summary.append(classCode);
                    LogFormat.appendFields(summary, ".", subclassCode, ".", protocolCode);
                    // The endpoint count stays decimal after "x": id 0, alternate 1 and class 255
                    // start the text "0/1:ff", and three endpoints end it with "x3".
                    summary.append("x").append(endpointCount);
                    return summary.toString();
                default:
                    ((Integer) arg).intValue();
                    // nextInt(16) picks an index from 0 to 15, so the result is one lowercase hex
                    // digit such as "a".
                    return String.valueOf("0123456789abcdef".charAt(((SecureRandom) state).nextInt(16)));
            }
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so the original throwable leaves
        // unwrapped; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
