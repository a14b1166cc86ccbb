/*
 * Packs one of many small deferred actions into a Task whose invoke() picks a branch by an integer
 * kind and casts a single payload object to the type that branch needs. The branches cover view
 * background and texture updates, reading vehicle state from CAN samples, registering with a
 * SOME/IP binder service while updating static SomeIpWatcher fields, building audio attributes and
 * codec calls, fsyncing directories, and deriving a group name with a DIRECT-dp prefix. Others
 * close sockets, tunnels and streams. Branches that only cause side effects return c53.a, and the
 * rest return what they read or build. Kind and payload must match, and any exception, checked or
 * not, leaves invoke unwrapped.
 */
package com.evvelin.xcertplay;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDeviceConnection;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.evvelin.xcertplay.fisker.Conditions;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.Speed;
import com.evvelin.xcertplay.fisker.VehicleStateCache;
import com.evvelin.xcertplay.hud.HudRequest;
import com.evvelin.xcertplay.hud.SomeIpWatcher;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.CallSession;
import com.evvelin.xcertplay.media.MicrophoneCapture;
import com.evvelin.xcertplay.media.PlaybackSession;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.network.ConversionFunction;
import com.evvelin.xcertplay.network.AdbAccessState;
import com.evvelin.xcertplay.network.ConnectionMonitor;
import com.evvelin.xcertplay.orchestration.ControlChannel;
import com.evvelin.xcertplay.transport.GearPosition;
import com.evvelin.xcertplay.transport.BluetoothRfcommStream;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import unnamed.ActionRunner;
import unnamed.LogFormat;
import unnamed.MultiActionTask;
import unnamed.PanelState;
import unnamed.BooleanHolder;
import unnamed.Snapshot;
import unnamed.FailureResult;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.Logger;
import unnamed.c53;

public final class DispatchTask implements Task {
    /**
     * Selects which branch invoke() runs; values 0 to 27 have their own cases and every other
     * value falls to the ControlChannel branch.
     */
    public final int kind;
    /**
     * Argument for the chosen branch, cast inside invoke() to the type that branch expects, so a
     * payload of another type makes invoke() throw ClassCastException.
     */
    public final Object payload;

    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    public DispatchTask(int i, Object unused, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // unnamed.xq0
    public final Object invoke() {
        // Every branch sits inside this try so that any Throwable reaches the catch below and is
        // rethrown as is, including checked ones such as IOException or ErrnoException from the
        // fsync branch.
        try {
            switch (this.kind) {
                case 0: {
                    View view = (View) this.payload;
                    // Only a background that isStyledDrawable rejects and from which a color can
                    // be extracted is replaced; otherwise the view is left untouched.
                    if (!UiHelper.isStyledDrawable(view.getBackground())) {
                        Number backgroundColor = UiHelper.extractBackgroundColor(view.getBackground());
                        if (backgroundColor != null) {
                            int intValue = backgroundColor.intValue();
                            Integer num = null;
                            // The extracted color is passed to the ripple only when
                            // isSaturatedColor accepts it; otherwise null goes in and the ripple
                            // is built without that color.
                            if (UiHelper.isSaturatedColor(intValue)) {
                                num = intValue;
                            }
                            view.setBackground(UiHelper.createRippleBackground(view, num));
                        }
                    }
                    return c53.a;
                }
                case 1:
                    return (Snapshot) this.payload;
                case 2:
                    return ((StateSource) this.payload).state.current();
                case 3:
                    // Returns PanelState.IDLE while the panel is inactive and null while it is
                    // active.
                    return !((ControlPanel) this.payload).active ? PanelState.IDLE : null;
                case 4: {
                    TextureMirror textureMirror = (TextureMirror) this.payload;
                    // The counter is bumped before the timer runs, so the timer action already
                    // sees the new count.
                    textureMirror.frameCounter.setIntValue(textureMirror.frameCounter.getIntValue() + 1);
                    ActionRunner actionRunner = textureMirror.timer;
                    if (actionRunner != null) {
                        actionRunner.invoke();
                    }
                    return c53.a;
                }
                case 5: {
                    EmbeddedMapView textureHost = (EmbeddedMapView) this.payload;
                    boolean z = textureHost.released;
                    TextureView textureView = textureHost.textureView;
                    if (!z) {
                        // Re-applies the texture view's current width and height, but skips this
                        // once the host is released so a released texture is not touched.
                        ColorSchemes.resize(textureView, textureView.getWidth(), textureView.getHeight());
                    }
                    return c53.a;
                }
                case 6: {
                    ContextHolder contextHolder = (ContextHolder) this.payload;
                    boolean started = false;
                    // compareAndSet lets exactly one caller flip started from false to true and
                    // run the action; every later or concurrent call returns false without running
                    // it.
                    if (contextHolder.started.compareAndSet(false, true)) {
                        ((MultiActionTask) contextHolder.context).run();
                        started = true;
                    }
                    return started;
                }
                case 7: {
                    VehicleStateCache cache = (VehicleStateCache) this.payload;
                    // Starts the CAN reader before waiting, since the gear sample is awaited on
                    // FiskerCanReader.reader rather than on the payload cache.
                    FiskerCanReader.INSTANCE.start();
                    VehicleStateCache reader = FiskerCanReader.reader;
                    // The three waits run one after another with limits of 5000, 3000 and 3000 ms.
                    GearPosition gear = (GearPosition) reader.awaitSample(() -> reader.gearSample, 5000L);
                    // A missing gear sample gives null rather than false, so Conditions can tell
                    // an unknown gear from a gear other than PARK.
                    Boolean parked = gear != null ? Boolean.valueOf(gear == GearPosition.PARK) : null;
                    Speed reading = (Speed) cache.awaitSample(() -> cache.speedSample, 3000L);
                    Double value = null;
                    // Speed stays null when no speed sample arrived; otherwise its km/h value is
                    // passed on.
                    if (reading != null) {
                        value = reading.kmh;
                    }
                    // Only presence matters for the body sample: hasStatus is true if one arrived
                    // within the limit, with no value taken from it.
                    boolean hasStatus = cache.awaitSample(() -> cache.body, 3000L) != null;
                    return new Conditions(parked, value, hasStatus);
                }
                case 8:
                    // Returns the next zip entry, or null once the stream has no more entries.
                    return ((ZipInputStream) this.payload).getNextEntry();
                case 9:
                    return ((HudRequest) this.payload).result;
                case 10: {
                    // Stores the binder and marks it bound before any transaction, so the watcher
                    // records the binding even if both transactions fail.
                    SomeIpWatcher.service = (IBinder) this.payload;
                    SomeIpWatcher.bound = true;
                    IBinder service = SomeIpWatcher.service;
                    // Both results start at -1, so a skipped or failed transaction counts as
                    // failure in the checks below and shows as -1 in the log.
                    int callbackResult = -1;
                    int startResult = -1;
                    boolean started = true;

                    if (service != null) {
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            // Transaction 1 registers callbackBinder with the service; transact
                            // returning false means the code is not handled, and that is turned
                            // into an exception so it is logged like any other failure.
                            data.writeInterfaceToken("ts.car.someip.sdk.ISomeIpServerInterface");
                            data.writeStrongBinder(SomeIpWatcher.callbackBinder);
                            if (!service.transact(1, data, reply, 0)) {
                                throw new IllegalStateException("Unsupported transaction 1");
                            }
                            // readException rethrows an exception the remote side wrote into the
                            // reply; only when none comes back is callbackResult set to 0.
                            reply.readException();
                            callbackResult = 0;
                        } catch (Throwable th) {
                            Log.w("DiPlay-BYD-HUD", "SOME/IP transaction 1 failed", th);
                        } finally {
                            // Recycling in finally returns both parcels to the pool on success and
                            // on failure.
                            reply.recycle();
                            data.recycle();
                        }
                    }

                    // Transaction 4 is sent only after the callback registration succeeded.
                    if (callbackResult == 0) {
                        IBinder startService = SomeIpWatcher.service;
                        if (startService != null) {
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                data.writeInterfaceToken("ts.car.someip.sdk.ISomeIpServerInterface");
                                data.writeLong(3097367205183488L);
                                if (!startService.transact(4, data, reply, 0)) {
                                    throw new IllegalStateException("Unsupported transaction 4");
                                }
                                reply.readException();
                                // The int read after the exception header is the start result
                                // checked below; e.g. a reply of 5 leaves started false, while 0
                                // or 13 keeps it true.
                                startResult = reply.readInt();
                            } catch (Throwable th) {
                                Log.w("DiPlay-BYD-HUD", "SOME/IP transaction 4 failed", th);
                            } finally {
                                reply.recycle();
                                data.recycle();
                            }
                        }
                    }

                    // 0 and 13 both mean the service is running
                    if (startResult != 0 && startResult != 13) {
                        // Any other value marks the service as not started, including the -1 kept
                        // when a transaction failed or was skipped.
                        started = false;
                    }
                    SomeIpWatcher.started = started;
                    Log.i("DiPlay-BYD-HUD",
                            LogFormat.builder("SOME/IP connected, callback=", callbackResult, " startResult=",
                                    startResult, " started=").append(started).toString());
                    // connecting is cleared and publishState called only after started is set, so
                    // observers see the final outcome of this attempt.
                    SomeIpWatcher.connecting = false;
                    SomeIpWatcher.publishState();
                    return c53.a;
                }
                case 11: {
                    int streamType = ((MediaPipeline) this.payload).audioSink.navigationChannel;
                    AudioAttributes attributes = null;
                    // Only legacy stream types 1 through 10 are tried; e.g. navigationChannel 3
                    // becomes setLegacyStreamType(3), while 0 or 11 skips straight to the
                    // usage-based attributes.
                    if (1 <= streamType && streamType < 11) {
                        try {
                            attributes = new AudioAttributes.Builder().setLegacyStreamType(streamType).build();
                        } catch (Exception e) {
                            Log.w("xcertplay-usb",
                                    "legacy audio stream " + streamType + " rejected; keeping usage routing", e);
                        }
                    }
                    if (attributes == null) {
                        attributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build();
                    }
                    return attributes;
                }
                case 12:
                    return ((PlaybackSession) this.payload).controller;
                case 13:
                    // The timeout is in microseconds, so this waits up to 10 ms and returns a
                    // buffer index, or a negative value if no buffer became free.
                    return ((MediaCodec) this.payload).dequeueInputBuffer(10000L);
                case 14:
                    ((AudioManager) this.payload).clearCommunicationDevice();
                    return c53.a;
                case 15: {
                    MicrophoneCapture capture = (MicrophoneCapture) this.payload;
                    // When the platform has no echo canceller this returns null and no effect is
                    // attached to the record's session.
                    if (AcousticEchoCanceler.isAvailable()) {
                        AudioRecord audioRecord = capture.audioRecord;
                        return AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    }
                    return null;
                }
                case 16:
                    return MicrophoneCapture.releaseRecord((AudioRecord) this.payload);
                case 17:
                    return ((CallSession) this.payload).state;
                case 18:
                    ((AdbSession) this.payload).close();
                    return c53.a;
                case 19: {
                    Socket socket = (Socket) this.payload;
                    try {
                        // A close failure is swallowed, so closing an already broken socket does
                        // not propagate an error.
                        socket.close();
                    } catch (Throwable ignored) {
                    }
                    return c53.a;
                }
                case 20: {
                    File file = (File) this.payload;
                    // Array order decides the fsync order: the parent first, then the path itself.
                    File[] files = new File[2];
                    files[0] = file.getParentFile();
                    files[1] = file;
                    // Flush the parent directory and the directory itself to disk
                    for (File dir : (List<File>) Collections2.listOf(files)) {
                        FileDescriptor descriptor = Os.open(dir.getPath(),
                                OsConstants.O_RDONLY | OsConstants.O_NOFOLLOW, 0);
                        try {
                            // fstat on the opened descriptor checks that what was actually opened
                            // is a directory; anything else raises IOException and ends the loop
                            // before any later fsync.
                            if (!OsConstants.S_ISDIR(Os.fstat(descriptor).st_mode)) {
                                throw new IOException();
                            }
                            Os.fsync(descriptor);
                        } finally {
                            // Closing in finally releases the descriptor even when the check or
                            // fsync throws.
                            Os.close(descriptor);
                        }
                    }
                    return c53.a;
                }
                case 21:
                    return ((AdbAccessState) this.payload).connected;
                case 22: {
                    ConnectionMonitor manager = (ConnectionMonitor) this.payload;
                    SharedPreferences preferences = manager.preferences;
                    Context context = manager.context;
                    Object androidId;
                    try {
                        // A lookup failure is captured as a FailureResult instead of thrown, then
                        // treated the same as a missing id.
                        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    } catch (Throwable th) {
                        androidId = new FailureResult(th);
                    }
                    String deviceId = (String) (androidId instanceof FailureResult ? null : androidId);
                    // Blank ids are discarded too, so only a non-blank android_id is used
                    // directly.
                    if (deviceId != null && StringsKt.isBlank(deviceId)) {
                        deviceId = null;
                    }
                    if (deviceId == null) {
                        // Without a usable android_id, a UUID stored under fallback_id is reused
                        // so the name stays the same across runs; a new one is generated and
                        // stored only when none exists.
                        deviceId = preferences.getString("fallback_id", null);
                        if (deviceId == null) {
                            deviceId = UUID.randomUUID().toString();
                            // commit writes synchronously and reports success; if the write fails
                            // the branch calls Logger.illegalState and then returns null rather
                            // than use an id that would not survive a restart.
                            if (!preferences.edit().putString("fallback_id", deviceId).commit()) {
                                Logger.illegalState("Check failed.");
                                return null;
                            }
                        }
                    }
                    String packageName = context.getPackageName();
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    // The hash input is package name, colon, then device id in UTF-8, so two
                    // packages on the same device produce different names.
                    byte[] bytes = LogFormat.concat(packageName, ":", deviceId).getBytes(Charsets.UTF_8);
                    byte[] hash = digest.digest(bytes);
                    // Group name built from the first 6 bytes of the hash
                    return LogFormat.concat("DIRECT-dp",
                            Collections2.joinToString(Collections2.take(6, hash), "", null, null, new ConversionFunction(13), 30), "-");
                }
                case 23:
                    // Returns the negation of the holder's value.
                    return !((BooleanHolder) this.payload).value;
                case 24: {
                    CarPlayVpnService service = (CarPlayVpnService) this.payload;
                    if (service != null) {
                        // Locking on the service serializes teardown with any other code holding
                        // the same monitor; a null service is skipped.
                        synchronized (service) {
                            service.teardown();
                        }
                    }
                    return c53.a;
                }
                case 25:
                    ((com.evvelin.xcertplay.airplay.IapTunnel) this.payload).close();
                    return c53.a;
                case 26:
                    ((BluetoothRfcommStream) this.payload).close();
                    return c53.a;
                case 27:
                    ((BluetoothSocket) this.payload).close();
                    return c53.a;
                default:
                    // Any kind outside 0 to 27 lands here and waits on the USB connection for a
                    // queued request to complete, returning that request.
                    return ((UsbDeviceConnection) ((ControlChannel) this.payload).connection).requestWait();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, checked or not, is thrown as is
     * without a throws clause on invoke; the RuntimeException return type exists only so callers
     * can write throw sneakyThrow(x).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
