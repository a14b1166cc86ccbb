/*
 * Runs one of many small jobs for the settings, image crop, main and map screens and for the phone
 * connection channels, chosen by an integer kind and fed two untyped objects given at
 * construction. Each run casts first and second to the types its kind expects, so whoever builds a
 * task must pair the kind with matching objects or the cast fails. Some kinds work in pairs: a
 * worker kind does the blocking work and posts a new ServerTask of the following kind to the UI
 * thread (15 to 16, 17 to 18). The socket kinds (21 to 23 and 25 to 28) accept or read until the
 * owning session's closed flag is set, and they treat errors raised after closing as a normal
 * shutdown. Checked exceptions escaping any kind are rethrown unchanged through sneakyThrow.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.ControlChannel;
import com.evvelin.xcertplay.airplay.IapTunnel;
import com.evvelin.xcertplay.airplay.IapTunnelLog;
import com.evvelin.xcertplay.airplay.MicrophoneStartHandler;
import com.evvelin.xcertplay.airplay.CommandHandler;
import com.evvelin.xcertplay.airplay.UdpSession;
import com.evvelin.xcertplay.airplay.VideoStreamReader;
import com.evvelin.xcertplay.airplay.ultra.UiSyncConnection;
import com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig;
import com.evvelin.xcertplay.airplay.vehiclestate.Gauges;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateConnection;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.ListHolder;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.media.AudioAnalysisResult;
import com.evvelin.xcertplay.mfi.MfiProbeResult;
import com.evvelin.xcertplay.network.Result;
import com.evvelin.xcertplay.network.HotspotResult;
import com.evvelin.xcertplay.network.HotspotStatus;
import com.evvelin.xcertplay.orchestration.NameValidationError;
import com.evvelin.xcertplay.transport.I2cBus;
import com.evvelin.xcertplay.transport.I2cBusFactory;
import com.evvelin.xcertplay.update.NoUpdate;
import com.evvelin.xcertplay.update.UpdateReady;
import com.evvelin.xcertplay.update.UpdateState;
import com.evvelin.xcertplay.update.FeedbackSent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BooleanHolder;
import unnamed.Charsets;
import unnamed.Closeables;
import unnamed.Collections2;
import unnamed.RegexPattern;
import unnamed.FailureResult;
import unnamed.FilesKt;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.SafeAreaHelperHolder;
import unnamed.ScreenState;
import unnamed.SegmentedCipherStream;
import unnamed.SilenceProbe;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import unnamed.Unreachable;
import unnamed.ContentEquality;

/**
 * Runnable that performs one of several background or UI tasks, selected by {@code kind},
 * on the two objects it was created with.
 */
public final class ServerTask implements Runnable {
    /**
     * Selects the branch in run. The typed constructors set 6 and 4, values 0 to 28 have their own
     * cases, and any other value falls to the vehicle readings loop in default.
     */
    public final int kind;
    /**
     * Meaning depends on kind. Usually it is the owning screen or session, but for kinds 7, 10,
     * 11, 17 and 20 it is a reason string, log text, flag holder, device path or function; for
     * kind 17 the activity is in second.
     */
    public final Object first;
    public final Object second;

    /**
     * Builds a kind 6 task that plays the analysed samples through the probe; the activity
     * argument is not stored.
     */
    public ServerTask(SettingsActivity settingsActivity, SilenceProbe first, AudioAnalysisResult second) {
        kind = 6;
        this.first = first;
        this.second = second;
    }

    /**
     * General form. The caller must pass objects whose types match what the chosen kind casts to,
     * or run fails with a ClassCastException.
     */
    public ServerTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a kind 4 task that shows the hotspot setup outcome on the given settings screen.
     */
    public ServerTask(HotspotResult second, SettingsActivity first) {
        kind = 4;
        this.second = second;
        this.first = first;
    }

    /**
     * Serves one vehicle state stream for kind 28. It blocks in accept until a socket arrives from
     * the connection's control session address. It then sets the output stream and cipher, flushes
     * the frames queued before the connect, and hands the socket to readLoop, returning when that
     * ends. Sockets from other addresses are closed and the wait goes on. However the wait or the
     * read ends, closedLatch is counted down and the connection closed.
     */
    private void acceptVehicleStream() {
        VehicleStateConnection connection = (VehicleStateConnection) this.first;
        ServerSocket serverSocket = (ServerSocket) this.second;
        try {
            InetAddress address = connection.address;
            while (true) {
                Socket accepted = serverSocket.accept();
                // Compares by InetAddress equality, so another host that reaches the port is
                // turned away and only the control session's peer can attach.
                if (ContentEquality.areEqual(accepted.getInetAddress(), address)) {
                    connection.socket = accepted;
                    // The cipher for this socket is built from the connection's pairing key and
                    // session key.
                    SegmentedCipherStream stream = new SegmentedCipherStream(connection.pairingKey, connection.sessionKey);
                    // Both values are set inside one lock block, so code holding the same lock
                    // sees either neither or both.
                    synchronized (connection.lock) {
                        connection.outputStream = accepted.getOutputStream();
                        connection.cipher = stream;
                    }
                    connection.logger.log("vehicleState: " + connection.name + " stream connected");
                    Iterable queued;
                    // Queued frames are copied and the queue cleared under the lock, then written
                    // outside it, so write is not called while this block holds the lock.
                    synchronized (connection.lock) {
                        queued = Collections2.toList(connection.pendingWrites);
                        connection.pendingWrites.clear();
                    }
                    for (byte[] frame : (Iterable<byte[]>) queued) {
                        connection.write(frame);
                    }
                    // readLoop blocks until the stream ends; returning here still runs the finally
                    // block below.
                    connection.readLoop(accepted, stream);
                    return;
                }
                accepted.getInetAddress();
                connection.logger.log("vehicleState: " + connection.name + " stream rejected a sender outside the control session");
                try {
                    accepted.close();
                } catch (Throwable ignored) {
                }
            }
        } catch (Exception e) {
            // An error raised after the connection was closed is expected, and the closed flag
            // keeps it out of the log.
            if (!connection.closed.get()) {
                connection.logger.log("vehicleState: " + connection.name + " stream ended: " + e.getMessage());
            }
        } finally {
            // Counted down on every exit path, so anything awaiting closedLatch is released even
            // when no socket ever matched.
            connection.closedLatch.countDown();
            connection.close();
        }
    }

    @Override
    public void run() {
        // Any Throwable from a case, including checked ones such as InterruptedException from the
        // await in case 7, reaches the catch at the end and is rethrown as is.
        try {
            switch (this.kind) {
                case 0: {
                    SettingsActivity settingsActivity = (SettingsActivity) this.first;
                    AlertDialog alertDialog = (AlertDialog) this.second;
                    Object grant;
                    try {
                        Context applicationContext = settingsActivity.getApplicationContext();
                        String packageName = settingsActivity.getPackageName();
                        // Runs on the worker; any failure becomes a FailureResult, so the UI step
                        // below still runs.
                        grant = VehicleFieldProbe.grantBackgroundViaAdb(applicationContext, packageName);
                    } catch (Throwable th) {
                        grant = new FailureResult(th);
                    }
                    // A failed grant is passed on as null, and the UI task dispatched with code 26
                    // handles that case.
                    ListHolder grantResult = (ListHolder) (grant instanceof FailureResult ? null : grant);
                    settingsActivity.runOnUi(new unnamed.DispatchTask(settingsActivity, alertDialog, grantResult, 26));
                    return;
                }
                case 1: {
                    SettingsActivity settingsActivity2 = (SettingsActivity) this.first;
                    UpdateState feedbackResult = (UpdateState) this.second;
                    DisplaySettingsHandler2 displaySettingsHandler2 = settingsActivity2.feedbackResetTask;
                    Handler handler = settingsActivity2.handler;
                    // The result is dropped once the screen is finishing or destroyed, before any
                    // toast, dialog or handler post.
                    if (settingsActivity2.isActivityFinishing() || settingsActivity2.isActivityDestroyed()) {
                        return;
                    }
                    if (feedbackResult instanceof FeedbackSent) {
                        FeedbackSent feedbackSent = (FeedbackSent) feedbackResult;
                        int issueNumber = feedbackSent.number;
                        boolean addedAsComment = feedbackSent.added;
                        // An added value of true picks feedback_added and false picks
                        // feedback_sent_later; both format the issue number, so number 42 fills
                        // the placeholder with 42.
                        String message = settingsActivity2.getString(addedAsComment ? R.string.feedback_added
                                : R.string.feedback_sent_later, Integer.valueOf(issueNumber));
                        FiskerSupport.showToast(settingsActivity2, message, true);
                        // Only a QUEUED feedback state moves to SENT. A result arriving in any
                        // other state only shows the toast.
                        if (settingsActivity2.feedbackState == FeedbackState.QUEUED) {
                            settingsActivity2.feedbackState = FeedbackState.SENT;
                            settingsActivity2.feedbackIssueNumber = issueNumber;
                            settingsActivity2.feedbackAddedAsComment = addedAsComment;
                            // Removing the pending reset first leaves a single reset queued on the
                            // handler. It fires 10000 ms, ten seconds, after the latest move to
                            // SENT.
                            handler.removeCallbacks(displaySettingsHandler2);
                            handler.postDelayed(displaySettingsHandler2, 10000L);
                        }
                    } else if (feedbackResult instanceof UpdateReady) {
                        settingsActivity2.showReadyUpdate(((UpdateReady) feedbackResult).tag);
                    } else if (feedbackResult.equals(NoUpdate.INSTANCE)) {
                        settingsActivity2.handleFeedbackCancelled();
                        if (ContentEquality.areEqual(settingsActivity2.page, "home")) {
                            settingsActivity2.refreshHome();
                        }
                        return;
                    } else {
                        Unreachable.noWhenBranchMatched();
                        return;
                    }
                    // Only FeedbackSent and UpdateReady reach this point; the tab is redrawn only
                    // while home or settings is the current page.
                    if (ContentEquality.areEqual(settingsActivity2.page, "home") || ContentEquality.areEqual(settingsActivity2.page, "settings")) {
                        settingsActivity2.refreshCurrentTab();
                    }
                    return;
                }
                case 2:
                    ((SettingsActivity) this.first).showMessage((String) this.second);
                    return;
                case 3: {
                    SettingsActivity settingsActivity3 = (SettingsActivity) this.first;
                    Task producer = (Task) this.second;
                    // The producer runs only while the activity is alive.
                    if (settingsActivity3.isActivityFinishing() || settingsActivity3.isActivityDestroyed()) {
                        return;
                    }
                    producer.invoke();
                    return;
                }
                case 4: {
                    HotspotResult hotspotResult = (HotspotResult) this.second;
                    SettingsActivity settingsActivity4 = (SettingsActivity) this.first;
                    // ADB_UNAVAILABLE only records a warning and redraws; no dialog is shown.
                    if (hotspotResult.status == HotspotStatus.ADB_UNAVAILABLE) {
                        AdbState adbState = hotspotResult.adbState;
                        // A null adbState maps to -1, which falls through to the generic message.
                        int mapped = adbState == null ? -1
                                : SwitchMapHolder.$SwitchMap$com$evvelin$xcertplay$adb$AdbFailure[adbState.ordinal()];
                        // Mapped index 1 gives adb_not_approved, 3 gives adb_pairing_only, and
                        // every other value, including -1, gives the activity's own unavailable
                        // message.
                        settingsActivity4.adbWarning = mapped != 1
                                ? mapped != 3 ? Integer.valueOf(settingsActivity4.adbUnavailableMessage()) : Integer.valueOf(R.string.adb_pairing_only)
                                : Integer.valueOf(R.string.adb_not_approved);
                        settingsActivity4.refreshCurrentTab();
                        return;
                    }
                    // Any other status clears the warning before the confirmation dialog opens.
                    settingsActivity4.adbWarning = null;
                    settingsActivity4.refreshCurrentTab();
                    AlertDialog.Builder title = ActivityHolder.dialogBuilder(settingsActivity4)
                            .setTitle(settingsActivity4.getString(R.string.settings_car_hotspot_config_dialog_title));
                    // The stored SSID and passphrase decide which message the dialog shows.
                    String ssid = SettingsHelper.getHotspotSsid(settingsActivity4);
                    String pw = SettingsHelper.getHotspotPassphrase(settingsActivity4);
                    NameValidationError error = null;
                    int messageRes;
                    // A blank SSID goes straight to the generate message. Otherwise the checks
                    // below run in order, and the first one that fails sets error.
                    if (!StringsKt.isBlank(ssid)) {
                        if (StringsKt.isBlank(ssid)) {
                            error = NameValidationError.EMPTY_NAME;
                        } else if (StringsKt.encode(ssid).length > 32) {
                            error = NameValidationError.LONG_NAME;
                        } else if (!StringsKt.contains(ssid, '\0') && !StringsKt.contains(pw, '\0')) {
                            // An empty passphrase passes. A non-empty one must be 8 to 63
                            // characters, so a length of 7 or 64 sets PASSWORD_LENGTH.
                            if (pw.length() > 0) {
                                int length = pw.length();
                                if (8 > length || length >= 64) {
                                    error = NameValidationError.PASSWORD_LENGTH;
                                }
                            }
                        } else {
                            error = NameValidationError.INVALID_CHARACTER;
                        }
                        // Valid stored values get the confirm message; any error uses the same
                        // generate message as a blank SSID.
                        if (error == null) {
                            messageRes = R.string.settings_car_hotspot_config_dialog_message;
                        } else {
                            messageRes = R.string.settings_car_hotspot_config_dialog_generate_message;
                        }
                    } else {
                        messageRes = R.string.settings_car_hotspot_config_dialog_generate_message;
                    }
                    AlertDialog.Builder confirm = title.setMessage(settingsActivity4.getString(messageRes))
                            .setPositiveButton(settingsActivity4.getString(R.string.settings_car_hotspot_config_dialog_confirm),
                                    new SettingsClickListener(20, settingsActivity4));
                    // The value -2 matches DialogInterface.BUTTON_NEGATIVE.
                    ActivityHolder.styleButton(confirm, -2);
                    // The Cancel button and a dialog cancel each have their own listener, so both
                    // paths call back into the activity.
                    confirm.setNegativeButton(settingsActivity4.getString(R.string.cancel), new SettingsClickListener(21, settingsActivity4))
                            .setOnCancelListener(new DialogCancelListener(4, settingsActivity4)).show();
                    return;
                }
                case 5: {
                    SettingsActivity settingsActivity5 = (SettingsActivity) this.first;
                    ScreenState screenState = (ScreenState) this.second;
                    if (settingsActivity5.isActivityFinishing() || settingsActivity5.isActivityDestroyed()) {
                        return;
                    }
                    Object dialog = screenState.value;
                    // The dialog reference must be set before this runs; a null value throws an
                    // uninitialized-property error naming dialog.
                    if (dialog == null) {
                        ContentEquality.throwUninitialized("dialog");
                        throw null;
                    }
                    ((AlertDialog) dialog).dismiss();
                    // Resumes only after the dialog has been dismissed.
                    settingsActivity5.resumeAfterDialog();
                    return;
                }
                case 6: {
                    SilenceProbe silenceProbe = (SilenceProbe) this.first;
                    AudioAnalysisResult audioAnalysisResult = (AudioAnalysisResult) this.second;
                    // Playback errors are swallowed, so the task ends quietly whether or not
                    // playback worked.
                    try {
                        silenceProbe.playSamples(audioAnalysisResult);
                    } catch (Throwable ignored) {
                    }
                    return;
                }
                case 7: {
                    String reason = (String) this.first;
                    Task producer3 = (Task) this.second;
                    CarPlayBackgroundSession carPlayBackgroundSession = CarPlayBackgroundSession.INSTANCE;
                    // When a background session is running, it is stopped first, and this thread
                    // waits up to 20 seconds for the stop callback to count the latch down.
                    if (carPlayBackgroundSession.isRunning()) {
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        carPlayBackgroundSession.stopWithReason(reason, new LatchCountDown(countDownLatch, 0));
                        // The await result is ignored: after a timeout the producer still runs,
                        // while the session may still be stopping.
                        countDownLatch.await(20L, TimeUnit.SECONDS);
                    }
                    producer3.invoke();
                    return;
                }
                case 8:
                    ((DialogWindowInsetsListener) this.first).onShow((Dialog) this.second);
                    return;
                case 9:
                    ((DisplaySettingsHandler) this.first).invoke((String) this.second);
                    return;
                case 10: {
                    String str = (String) this.first;
                    File file = (File) this.second;
                    try {
                        RegexPattern driverRulesHandle = LogFormatter.pattern;
                        // A null formatted line means nothing is written, and the file is neither
                        // created nor trimmed.
                        String formatLogLine = LogFormatter.format(str, false);
                        if (formatLogLine == null) {
                            return;
                        }
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            // Creates any missing parent folders so the append below can open the
                            // file.
                            parentFile.mkdirs();
                        }
                        // Keep only the newer half of the log once it grows past 128 KiB.
                        if (file.length() > 131072L) {
                            // Trimming reads the whole file as UTF-8 and keeps the text from the
                            // middle character onward, dropping everything up to the first newline
                            // so no cut line remains. With 140000 characters, the kept part starts
                            // after the first newline at or past character 70000. If there is no
                            // newline, the whole half is kept.
                            String readText = FilesKt.readText(file, Charsets.UTF_8);
                            String substring = readText.substring(readText.length() / 2);
                            FilesKt.writeText(file, StringsKt.substringAfter(substring, '\n', substring));
                        }
                        String str2 = formatLogLine + '\n';
                        Charset charset = Charsets.UTF_8;
                        // Opens in append mode, so each call adds one line after any trimmed
                        // content.
                        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                        try {
                            FilesKt.writeString(fileOutputStream, str2, charset);
                        } catch (Throwable e) {
                            Closeables.closeFinally(fileOutputStream, e);
                            throw e;
                        }
                        fileOutputStream.close();
                    } catch (Throwable ignored) {
                    }
                    return;
                }
                case 11: {
                    BooleanHolder done = (BooleanHolder) this.first;
                    UnaryFunction callback = (UnaryFunction) this.second;
                    // Only the first run for a holder calls the callback, with a null argument;
                    // later runs see value true and do nothing.
                    if (!done.value) {
                        done.value = true;
                        callback.apply(null);
                    }
                    return;
                }
                case 12: {
                    RowHolder rowHolder = (RowHolder) this.first;
                    View view = (View) this.second;
                    // Scrolls so the view's top lines up with the container's top, clamped at 0 if
                    // the top is negative.
                    rowHolder.scrollContainer.scrollTo(0, Math.max(0, view.getTop()));
                    return;
                }
                case 13: {
                    RippleOverlay rippleOverlay = (RippleOverlay) this.first;
                    GlassPalette glassPalette = (GlassPalette) this.second;
                    // Stores the palette first, then sets maxRadius from LiquidGlass.getClarity,
                    // which is read each time this runs.
                    rippleOverlay.themeColor.setValue(glassPalette);
                    LiquidGlass liquidGlass = LiquidGlass.instance;
                    int clarity = LiquidGlass.getClarity();
                    rippleOverlay.maxRadius.setIntValue(clarity);
                    return;
                }
                case 14: {
                    HotspotJoinView hotspotJoinView = (HotspotJoinView) this.first;
                    Result result = (Result) this.second;
                    // Results arriving after disposal are ignored. Otherwise the working flag is
                    // cleared and the views are rebuilt from the new join state.
                    if (!hotspotJoinView.disposed) {
                        hotspotJoinView.working = false;
                        hotspotJoinView.joinState = result;
                        hotspotJoinView.rebuildViews();
                    }
                    return;
                }
                case 15: {
                    ImageCropActivity activity = (ImageCropActivity) this.first;
                    Uri uri = (Uri) this.second;
                    int cropFlags = ImageCropActivity.DEFAULT_FLAGS;
                    Object bitmap = null;
                    try {
                        // Decoding runs off the UI thread; any Exception leaves bitmap null, which
                        // kind 16 reports as a decode failure.
                        bitmap = activity.decodeBitmap(uri);
                    } catch (Exception ignored) {
                    }
                    // Hands the result, possibly null, to kind 16 on the UI thread.
                    activity.runOnUiThread(new ServerTask(16, activity, bitmap));
                    return;
                }
                case 16: {
                    ImageCropActivity activity2 = (ImageCropActivity) this.first;
                    Bitmap bitmap2 = (Bitmap) this.second;
                    int cropFlags2 = ImageCropActivity.DEFAULT_FLAGS;
                    // If the activity is gone, the new bitmap is recycled here because no view
                    // will take it.
                    if (activity2.isFinishing() || activity2.isDestroyed()) {
                        if (bitmap2 != null) {
                            bitmap2.recycle();
                        }
                        return;
                    }
                    if (bitmap2 == null) {
                        TextView textView = activity2.statusView;
                        if (textView == null) {
                            ContentEquality.throwUninitialized("statusView");
                            throw null;
                        }
                        textView.setText(activity2.getString(R.string.could_not_decode_image));
                        return;
                    }
                    ImageCropView imageCropView = activity2.cropView;
                    if (imageCropView == null) {
                        ContentEquality.throwUninitialized("cropView");
                        throw null;
                    }
                    // The bitmap the view held before is recycled before the new one replaces it.
                    Bitmap bitmap3 = imageCropView.bitmap;
                    if (bitmap3 != null) {
                        bitmap3.recycle();
                    }
                    imageCropView.bitmap = bitmap2;
                    // fitImage needs a measured view. Before layout the width or height is 0, so
                    // the fit is skipped here.
                    if (imageCropView.getWidth() > 0 && imageCropView.getHeight() > 0) {
                        imageCropView.fitImage();
                    }
                    imageCropView.invalidate();
                    TextView textView2 = activity2.statusView;
                    if (textView2 == null) {
                        ContentEquality.throwUninitialized("statusView");
                        throw null;
                    }
                    textView2.setText(activity2.getString(R.string.drag_to_move_pinch_to_zoom));
                    return;
                }
                case 17: {
                    String devicePath = (String) this.first;
                    MainActivity mainActivity = (MainActivity) this.second;
                    int mainFlags = MainActivity.DEFAULT_FLAGS;
                    ObservableBase state;
                    try {
                        RegexPattern busHandle = com.evvelin.xcertplay.transport.ErrorPatterns.accessDeniedPattern;
                        // Opens the I2C device at the given path; the bus is closed whether the
                        // chip probe succeeds or throws.
                        I2cBus bus = I2cBusFactory.open(devicePath);
                        MfiProbeResult chipInfo;
                        try {
                            chipInfo = new CarPlayBridge(bus).probeMfiChip();
                        } catch (Throwable e) {
                            Closeables.closeFinally(bus, e);
                            throw e;
                        }
                        bus.close();
                        state = new SelfCheckResult(chipInfo);
                    } catch (LinkageError e) {
                        String message = e.getMessage();
                        state = new com.evvelin.xcertplay.FailureResult(message == null ? "I2C native library is unavailable" : message);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        state = new com.evvelin.xcertplay.FailureResult(message == null ? e.getClass().getSimpleName() : message);
                    }
                    // Posts the outcome to kind 18 on the UI thread, which drops it if the
                    // activity is finishing or destroyed.
                    mainActivity.runOnUiThread(new ServerTask(18, mainActivity, state));
                    return;
                }
                case 18: {
                    MainActivity mainActivity2 = (MainActivity) this.first;
                    ObservableBase state2 = (ObservableBase) this.second;
                    int mainFlags2 = MainActivity.DEFAULT_FLAGS;
                    if (mainActivity2.isFinishing() || mainActivity2.isDestroyed()) {
                        return;
                    }
                    // The state is published to uiState only while the activity is alive.
                    mainActivity2.uiState.setValue(state2);
                    return;
                }
                case 19: {
                    MapEmbedService mapEmbedService = (MapEmbedService) this.first;
                    Messenger messenger = (Messenger) this.second;
                    // Removes the client keyed by the messenger's binder; an unknown binder
                    // removes nothing, and no release runs.
                    EmbeddedMapView embeddedMapView = (EmbeddedMapView) mapEmbedService.clients.remove(messenger.getBinder());
                    if (embeddedMapView != null) {
                        embeddedMapView.release();
                    }
                    return;
                }
                case 20: {
                    UnaryFunction unaryFunction = (UnaryFunction) this.first;
                    WheelKeyService wheelKeyService = (WheelKeyService) this.second;
                    WheelKeyService service = WheelKeyService.instance;
                    // Passes the service held in second to the function.
                    unaryFunction.apply(wheelKeyService);
                    return;
                }
                case 21: {
                    AirPlaySession2 airPlaySession = (AirPlaySession2) this.first;
                    DatagramSocket datagramSocket = (DatagramSocket) this.second;
                    AtomicBoolean stopped = airPlaySession.stopped;
                    // Each datagram is read into this 512-byte buffer and discarded;
                    // DatagramPacket truncates anything longer than 512 bytes.
                    byte[] data = new byte[512];
                    // Drain incoming packets until the session stops.
                    while (!stopped.get()) {
                        try {
                            datagramSocket.receive(new DatagramPacket(data, 512));
                        } catch (Exception e) {
                            // A receive error after stop ends the task. An error before stop is
                            // ignored, and the loop receives again.
                            if (stopped.get()) {
                                return;
                            }
                        }
                    }
                    return;
                }
                case 22: {
                    UdpSession udpSession = (UdpSession) this.first;
                    DatagramSocket datagramSocket2 = (DatagramSocket) this.second;
                    AtomicBoolean closed = udpSession.closed;
                    // Same drain as kind 21, but with a 4096-byte buffer and the UDP session's
                    // closed flag.
                    byte[] data2 = new byte[4096];
                    while (!closed.get()) {
                        try {
                            datagramSocket2.receive(new DatagramPacket(data2, 4096));
                        } catch (Exception e) {
                            if (closed.get()) {
                                return;
                            }
                        }
                    }
                    return;
                }
                case 23: {
                    IapTunnel tunnel = (IapTunnel) this.first;
                    ServerSocket server = (ServerSocket) this.second;
                    tunnel.logger.log("AirPlay iAP tunnel accepting local=" + server.getLocalSocketAddress());
                    // Serves one peer at a time until the tunnel closes; after each peer
                    // disconnects, the loop goes back to accept the next.
                    while (!tunnel.closed.get()) {
                        Socket accepted;
                        try {
                            accepted = server.accept();
                        } catch (Exception e) {
                            // An accept failure ends the task, and it is logged only while the
                            // tunnel is still open.
                            if (!tunnel.closed.get()) {
                                tunnel.logger.error(e);
                            }
                            return;
                        }
                        // A socket accepted just as the tunnel closed is dropped.
                        if (tunnel.closed.get()) {
                            AirPlayMessages.closeQuietly(accepted);
                            return;
                        }
                        // Only the control session's peer address may connect; any other sender is
                        // closed and the loop waits again.
                        if (!ContentEquality.areEqual(accepted.getInetAddress(), tunnel.peerAddress)) {
                            AirPlayMessages.closeQuietly(accepted);
                            tunnel.logger.log("AirPlay iAP tunnel rejected sender outside the control session");
                            continue;
                        }
                        // A linger of 0 makes close reset the connection at once instead of
                        // waiting to send buffered data.
                        accepted.setSoLinger(true, 0);
                        tunnel.socket = accepted;
                        // The received counter restarts at 0 for each new peer. connectedLatch
                        // releases whatever awaits the first connection, and later count-downs
                        // have no effect.
                        tunnel.receivedCount.set(0L);
                        tunnel.connectedLatch.countDown();
                        IapTunnelLog tunnelLog = tunnel.logger;
                        SocketAddress remoteAddress = accepted.getRemoteSocketAddress();
                        tunnelLog.connected(remoteAddress != null ? remoteAddress.toString() : null);
                        // leftover holds the bytes of an incomplete frame, and pending holds the
                        // bytes handlePayload returned; both start empty for each connection.
                        byte[] leftover = new byte[0];
                        byte[] pending = new byte[0];
                        Exception failure = null;
                        try {
                            InputStream peerInput = accepted.getInputStream();
                            byte[] rawBuffer = new byte[16384];
                            boolean loggedData = false;
                            while (!tunnel.closed.get()) {
                                // Blocks until up to 16384 bytes arrive; -1 means the peer closed
                                // its side.
                                int read = peerInput.read(rawBuffer);
                                if (read < 0) {
                                    tunnel.logger.log("AirPlay iAP tunnel peer EOF");
                                    break;
                                }
                                if (!loggedData) {
                                    tunnel.logger.log("AirPlay iAP tunnel received data");
                                    loggedData = true;
                                }
                                // Split complete frames off the buffered bytes; the rest waits for more data.
                                Pair3 processed = tunnel.splitFrames(Collections2.plus(leftover, Arrays.copyOf(rawBuffer, read)));
                                // Complete frame bytes are appended after pending, and the new
                                // pending is carried into the next round. For example, 10 leftover
                                // bytes plus a 100-byte read give splitFrames 110 bytes, and
                                // whatever it returns in second waits for the next read.
                                byte[] payload = Collections2.plus(pending, (byte[]) processed.first);
                                leftover = (byte[]) processed.second;
                                pending = tunnel.handlePayload(payload);
                            }
                        } catch (Exception e) {
                            failure = e;
                        } finally {
                            // Clears the shared socket only if it still points at this connection,
                            // then closes the connection in all cases.
                            if (tunnel.socket == accepted) {
                                tunnel.socket = null;
                            }
                            AirPlayMessages.closeQuietly(accepted);
                        }
                        // Errors are logged only while the tunnel is open; the loop then returns
                        // to accept.
                        if (failure != null && !tunnel.closed.get()) {
                            tunnel.logger.error(failure);
                        }
                    }
                    return;
                }
                case 24: {
                    MicrophoneStartHandler microphoneStartHandler = (MicrophoneStartHandler) this.first;
                    ContextHolder contextHolder = (ContextHolder) this.second;
                    // Passes a kind 6 DispatchTask built from the context holder to the microphone
                    // handler.
                    microphoneStartHandler.invoke(new DispatchTask(6, contextHolder));
                    return;
                }
                case 25: {
                    VideoStreamReader videoStreamReader = (VideoStreamReader) this.first;
                    ServerSocket serverSocket = (ServerSocket) this.second;
                    try {
                        InetAddress inetAddress = videoStreamReader.bindAddress;
                        // Waits for the control session peer; any other sender is closed and the
                        // accept repeats.
                        while (true) {
                            Socket accepted = serverSocket.accept();
                            if (ContentEquality.areEqual(accepted.getInetAddress(), inetAddress)) {
                                // The socket is stored before closed is checked; if the reader is
                                // already closed, the socket is shut without reading any frames.
                                videoStreamReader.socket = accepted;
                                if (videoStreamReader.closed.get()) {
                                    AirPlayMessages.closeQuietly(accepted);
                                    return;
                                }
                                // readFrames blocks for the life of the stream, and this task ends
                                // when it returns.
                                videoStreamReader.readFrames(accepted);
                                return;
                            }
                            accepted.getInetAddress();
                            videoStreamReader.config.invoke("Video: rejected sender outside the control session");
                            try {
                                accepted.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    } catch (Exception e) {
                        // Failures go to the sink only while the reader is open, so closing it
                        // does not report an error.
                        if (!videoStreamReader.closed.get()) {
                            videoStreamReader.sink.onError(e);
                        }
                    }
                    return;
                }
                case 26: {
                    ControlChannel controlChannel = (ControlChannel) this.first;
                    ServerSocket serverSocket3 = (ServerSocket) this.second;
                    // Same accept rule as the other channels. The channel is closed in finally
                    // whether serve returns or something throws.
                    CommandHandler sessionLog = controlChannel.listener;
                    try {
                        InetAddress inetAddress3 = controlChannel.address;
                        while (true) {
                            Socket accepted3 = serverSocket3.accept();
                            if (ContentEquality.areEqual(accepted3.getInetAddress(), inetAddress3)) {
                                controlChannel.socket = accepted3;
                                sessionLog.log("video settings channel connected");
                                controlChannel.serve(accepted3);
                                return;
                            }
                            accepted3.getInetAddress();
                            sessionLog.log("video settings channel rejected sender outside the control session");
                            try {
                                accepted3.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    } catch (Exception e) {
                        // Errors after the channel was closed are expected and not logged.
                        if (!controlChannel.closed.get()) {
                            sessionLog.log("video settings channel ended: " + e.getMessage());
                        }
                    } finally {
                        controlChannel.close();
                    }
                    return;
                }
                case 27: {
                    UiSyncConnection uiSyncConnection = (UiSyncConnection) this.first;
                    ServerSocket server4 = (ServerSocket) this.second;
                    try {
                        InetAddress inetAddress5 = uiSyncConnection.address;
                        while (true) {
                            Socket accepted4 = server4.accept();
                            if (ContentEquality.areEqual(accepted4.getInetAddress(), inetAddress5)) {
                                uiSyncConnection.socket = accepted4;
                                // The output stream is set before readLoop, so it is already
                                // available while the loop runs.
                                uiSyncConnection.output = accepted4.getOutputStream();
                                uiSyncConnection.logger.log("uiSync: channel connected");
                                uiSyncConnection.readLoop(accepted4);
                                // A normal return from readLoop is logged as the phone ending the
                                // channel, before the finally block runs.
                                uiSyncConnection.logger.log("uiSync: channel closed by the phone");
                                return;
                            }
                            accepted4.getInetAddress();
                            uiSyncConnection.logger.log("uiSync: channel rejected sender outside the control session");
                            try {
                                accepted4.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    } catch (Exception e) {
                        if (!uiSyncConnection.closed.get()) {
                            uiSyncConnection.logger.log("uiSync: channel ended: " + e.getMessage());
                        }
                    } finally {
                        // startLatch is released on every exit, so a waiter is freed even if no
                        // phone ever connected.
                        uiSyncConnection.startLatch.countDown();
                        uiSyncConnection.close();
                    }
                    return;
                }
                case 28:
                    acceptVehicleStream();
                    return;
                default: {
                    // Polls vehicle readings until the thread is interrupted. It sleeps before
                    // each poll, 500 ms with the debug flag and 2000 ms otherwise, so the first
                    // send comes one interval after start.
                    VehicleStateSession session = (VehicleStateSession) this.first;
                    Task readingsProvider = (Task) this.second;
                    int sentCount = 0;
                    try {
                        while (!Thread.currentThread().isInterrupted()) {
                            List signals = CarPlayConfig.allSections;
                            Thread.sleep(CarPlayConfig.debugFlag ? 500L : 2000L);
                            Object polled;
                            // A throwing provider is treated like a null reading, and the round is
                            // skipped.
                            try {
                                polled = (Gauges) readingsProvider.invoke();
                            } catch (Throwable th) {
                                polled = new FailureResult(th);
                            }
                            if (polled instanceof FailureResult) {
                                polled = null;
                            }
                            Gauges readings = (Gauges) polled;
                            if (readings != null) {
                                // A null frame skips the round. Otherwise first is the key used to
                                // find a connection, and second holds the bytes to write.
                                Pair3 frame = session.encoder.encode(readings);
                                if (frame == null) {
                                    continue;
                                }
                                VehicleStateConnection connection;
                                // Looks up the connection for the frame's key under the session
                                // lock. With no match, the first connection in the map is used,
                                // and with no connections at all the frame is dropped.
                                synchronized (session) {
                                    connection = (VehicleStateConnection) session.connections.get(frame.first);
                                    if (connection == null) {
                                        Collection values = session.connections.values();
                                        connection = (VehicleStateConnection) Collections2.firstOrNull((Iterable) values);
                                    }
                                }
                                if (connection == null) {
                                    continue;
                                }
                                connection.write((byte[]) frame.second);
                                int next = sentCount + 1;
                                // Only the first write is logged, with a sentCount of 0 marking
                                // it.
                                if (sentCount == 0) {
                                    // The log text uses the readings already polled this round.
                                    session.logger.log("vehicleState: car readings sent to the phone (" + readings + ")");
                                }
                                sentCount = next;
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // Rethrows the original Throwable without wrapping, so checked exceptions can leave
            // run even though Runnable does not declare them.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so any Throwable passes through; the method never
        // returns normally.
        throw (T) thrown;
    }
}
