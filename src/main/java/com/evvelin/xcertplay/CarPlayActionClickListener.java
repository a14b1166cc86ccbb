/*
 * Turns a button tap into one of many host-activity actions, chosen by an integer id fixed when
 * the listener is built. onClick switches on that id. Most branches hand straight off to a host
 * method: settings navigation, language and image pickers, session start and no-picture recovery.
 * The safe-area branches share state kept on the host. The open branch builds the editor view tree
 * once and caches it in containerLayout and menuPanel, then records the size being edited in
 * safeAreaEditorItem. The save branch reads those fields back. Both the reset and save branches
 * record the prior rectangle in the host's rollback snapshot before writing.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.update.FeedbackSender;

import java.util.ArrayList;
import java.util.List;

import unnamed.CarPlayEventHandler;
import unnamed.Collections2;
import unnamed.Logger;
import unnamed.ProgressState;
import unnamed.ResultUnwrap;

/**
 * Some ids reach the same host call: 3 and 9 both validate and save, and 4 and 11 both navigate
 * back. This lets one class serve buttons on different pages.
 */
public final class CarPlayActionClickListener implements View.OnClickListener {

    /**
     * Fixed for the listener's life. Any value outside 0 to 20, including a negative one, falls to
     * the default branch.
     */
    public final int actionId;
    public final CarPlayHostActivity host;

    public CarPlayActionClickListener(int actionId,
                                      CarPlayHostActivity host) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                id00_remoteDisplay();
                break;
            case 1:
                id01_wirelessRecovery();
                break;
            case 2:
                id02_discardSettings();
                break;
            case 3:
                id03_selectLogDirectory();
                break;
            case 4:
                id04_backFromSettings();
                break;
            case 5:
                id05_languagePicker();
                break;
            case 6:
                id06_autoConnect();
                break;
            case 7:
                id07_saveBitrateResolution();
                break;
            case 8:
                id08_applyVideoSettings();
                break;
            case 9:
                id09_selectLogDirectory();
                break;
            case 10:
                id10_backFromSettings();
                break;
            case 11:
                id11_selectImageFile();
                break;
            case 12:
                id12_selectImageFile();
                break;
            case 13:
                id13_resetIcon();
                break;
            case 14:
                id14_safeArea();
                break;
            case 15:
                id15_resetSafeArea();
                break;
            case 16:
                id16_saveSafeAreaSelection();
                break;
            case 17:
                id17_cancelSafeArea();
                break;
            case 18:
                id18_saveSafeAreaSelection();
                break;
            case 19:
                id19_manualConnect();
                break;
            case 20:
                id20_wifiState();
                break;
            // The catch-all branch, so an unexpected id opens the home settings page rather than
            // doing nothing.
            default:
                id21_connectionGuide();
                break;
        }
    }

    private void id00_remoteDisplay() {
        // Returns early when no session wait is pending or the activity is closing or destroyed,
        // so a tap that arrives late starts nothing.
        if (!host.sessionWaitPending || host.closing.get() || host.isDestroyed()) {
            return;
        }
        long wait = SessionSettings.instance.getSessionManager(host)
                .computeWaitState(SystemClock.elapsedRealtime(), host.currentPhoneId,
                        host.connectionGuard).remainingMillis;
        // A negative remaining time is clamped so the logged duration never goes below zero.
        if (wait < 0) wait = 0;
        // Milliseconds to whole seconds, rounded up
        wait = (wait + 999) / 1000;
        final long sec = wait;
        // With 1500 ms left the rounding gives 2 seconds in this message. With 1 ms left it gives
        // 1, and with 0 ms it gives 0.
        host.appendLog(
                "Session wait skipped by the driver (" +
                        ActivityHolder.formatDuration(sec, Units.DEFAULT) + " left)");
        // Cancels the scheduled delayed login so it cannot also fire after the direct start below.
        host.mainHandler.removeCallbacks(host.delayedLogin);
        host.resetFlags();
        host.backgroundAllowed = true;
        host.adaptiveBitrate = true;
        if (host.overlayController != null)
            host.overlayController.flushPendingUpdate();
        // Flags are reset and background use and adaptive bitrate switched on before the start, so
        // the session starts with these values.
        host.tryStartSession();
    }

    private void id01_wirelessRecovery() {
        host.openSettingsPage("wireless-recovery");
    }

    private void id02_discardSettings() {
        host.discardPendingSettings();
        host.updateSidePanel(!host.fullScreenSidePanel);
    }

    private void id03_selectLogDirectory() {
        host.validateAndSave();
    }

    private void id04_backFromSettings() {
        host.navigateBack();
    }

    private void id05_languagePicker() {
        // A mutable holder lets the item-click lambda record the choice, because a lambda cannot
        // reassign a local variable.
        final ProgressState selected =
                new ProgressState();
        final List<String> codes = LanguageList.codes;
        int matchIndex = codes.indexOf(
                LanguageList.currentCode(host));
        // If the current language code is not in the list, the first entry is preselected.
        selected.progress = matchIndex < 0 ? 0 : matchIndex;
        AlertDialog.Builder builder =
                ActivityHolder.dialogBuilder(host)
                        .setTitle(R.string.language_app_language);
        // Labels are added in the same order as codes, so a dialog index is also an index into
        // codes.
        final List<String> labels = new ArrayList<>(
                Collections2.collectionSize(codes));
        for (String code : codes)
            labels.add(LanguageList.label(host, code));
        builder.setSingleChoiceItems(
                labels.toArray(new String[0]),
                selected.progress,
                (dialog, which) -> selected.progress = which);
        builder.setPositiveButton(R.string.language_apply,
                new LanguageApplyListener(0, selected, host));
        ActivityHolder
                .styleButton(builder, AlertDialog.BUTTON_NEGATIVE);
        builder.setNegativeButton(R.string.common_cancel, null).show();
    }

    private void id06_autoConnect() {
        host.scheduleDeferredStart();
    }

    private void id07_saveBitrateResolution() {
        host.discardPendingSettings();
    }

    private void id08_applyVideoSettings() {
        host.applySettingsChanges();
    }

    private void id09_selectLogDirectory() {
        host.validateAndSave();
    }

    private void id10_backFromSettings() {
        host.runAction(
                new HostActivityAction(19, host));
    }

    private void id11_selectImageFile() {
        host.navigateBack();
    }

    private void id12_selectImageFile() {
        // Both picker actions and the request are passed to launchFirstAvailable. A non-null
        // exception in its result means the launch failed. Only the exception's class name is
        // logged, and a localized message is shown.
        final HostActivityAction primaryPicker = new HostActivityAction(23, host);
        final HostActivityAction systemPicker = new HostActivityAction(24, host);
        final Throwable failure =
                ResultUnwrap.exceptionOrNull(
                        ActivityHolder.launchFirstAvailable(
                                primaryPicker, systemPicker,
                                ActivityHolder.imagePickerRequest(host)));
        if (failure != null) {
            host.appendLog(
                    "No image picker: " + failure.getClass().getSimpleName());
            final String message =
                    host.getString(R.string.this_head_unit_has_no_image_picker);
            FiskerSupport.showMessage(host, message, true);
        }
    }

    private void id13_resetIcon() {
        // The stored icon is cleared first, so the refresh that follows shows the result without
        // it.
        SettingsHelper.clearCustomIcon(host);
        host.refreshCustomIcon();
    }

    private void id14_safeArea() {
        final ScreenSize2 item =
                host.getContentSize();
        // The content size is unknown before layout, so the editor cannot be sized yet. The tap is
        // logged and ignored.
        if (item == null) {
            host.appendLog(
                    "Safe area editor is unavailable before display layout");
            return;
        }
        final int h = item.height;
        final int w = item.width;
        // The editor's view tree is built only on the first call and cached in containerLayout;
        // later calls reuse it and only reload the rectangle.
        if (host.containerLayout == null) {
            FrameLayout parent = null;
            final View decorView = host.rootView;
            final ViewParent raw =
                    decorView != null
                            ? decorView.getParent()
                            : null;
            // The container is attached only when the root view's parent is a FrameLayout.
            // Otherwise nothing is built here.
            if (raw instanceof FrameLayout) parent =
                    ((FrameLayout) raw);
            if (parent != null) {
                FrameLayout cont =
                        new FrameLayout(host);
                cont.setBackgroundColor(
                        host.getSessionSnapshot().background);
                // A clickable full-screen container takes the touches itself, so taps do not fall
                // through to the views beneath the editor.
                cont.setClickable(true);
                final CropOverlayView editor = new CropOverlayView(host,
                        host.getSessionSnapshot());
                cont.addView(editor,
                        new FrameLayout.LayoutParams(-1, -1));
                final String label =
                        host.getString(R.string.safe_area);
                final TextView tv = host.createLabel(label, 24.0F,
                        host.getSessionSnapshot().primaryText, true);
                tv.setPadding(host.dpToPx(16),
                        host.dpToPx(12),
                        host.dpToPx(16),
                        host.dpToPx(8));
                cont.addView(tv, new FrameLayout.LayoutParams(-2, -2, 8388659));
                LinearLayout buttons = new LinearLayout(
                        host);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // Gravity 17 centres the buttons within the row.
                buttons.setGravity(17);
                buttons.setPadding(host.dpToPx(16),
                        host.dpToPx(10),
                        host.dpToPx(16),
                        host.dpToPx(16));
                StyledButton cancel =
                        new StyledButton(host);
                cancel.setText(
                        host.getString(R.string.cancel));
                StyledButton.configure(cancel,
                        ButtonStyle.SECONDARY,
                        host.getSessionSnapshot(),
                        true,
                        true,
                        false,
                        16);
                // Cancel and save get nested listeners with ids 17 and 18, which route back into
                // this class to close the editor or save the selection.
                cancel.setOnClickListener(
                        new CarPlayActionClickListener(17,
                                host));
                // Zero width with weight 1 makes the two buttons share the row equally. Save also
                // gets a 12 dp start margin.
                buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1.0F));
                StyledButton save = new StyledButton(
                        host);
                save.setText(
                        host.getString(R.string.save));
                StyledButton.configure(save,
                        ButtonStyle.PRIMARY,
                        host.getSessionSnapshot(),
                        true,
                        true,
                        false,
                        16);
                save.setOnClickListener(
                        new CarPlayActionClickListener(18,
                                host));
                LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(0, -2, 1.0F);
                sp.setMarginStart(host.dpToPx(12));
                buttons.addView(save, sp);
                // Gravity 80 pins the button row to the bottom. The bottom inset is then applied
                // so the buttons stay clear of the system bars.
                cont.addView(buttons, new FrameLayout.LayoutParams(-1, -2, 80));
                FiskerSupport.applyBottomInset(buttons);
                host.menuPanel = editor;
                // The container is added hidden (8 is GONE) and is made visible (0) further down,
                // only when an editor exists.
                cont.setVisibility(8);
                // Inserted at the index findInsertIndex gives relative to carPlayView, so it
                // stacks among the parent's children in that position.
                int idx = host.findInsertIndex(parent,
                        host.carPlayView);
                parent.addView(cont, idx,
                        new FrameLayout.LayoutParams(-1, -1));
                host.containerLayout = cont;
            }
        }
        CropOverlayView editor = host.menuPanel;
        // Returns when no editor exists, for example when the root view's parent was not a
        // FrameLayout.
        if (editor == null) return;
        SafeAreaRect saved =
                SettingsHelper.loadSafeArea(
                        host, w, h);
        // With nothing saved for this size, the whole screen is used: for 1280x720 the rectangle
        // is (0, 0, 1280, 720).
        if (saved == null) {
            saved = new SafeAreaRect(0, 0, w, h);
        }
        final SafeAreaRect rect = saved;
        // The edited size is recorded so that saving uses the same dimensions the editor opened
        // with.
        host.safeAreaEditorItem = item;
        host.menuTransition = true;
        // The projection view is hidden and pending updates cancelled while the editor covers the
        // screen.
        if (host.carPlayView != null)
            host.carPlayView.setVisibility(8);
        host.cancelPendingUpdates();
        if (host.containerLayout != null)
            host.containerLayout.setVisibility(0);
        editor.setSource(rect, w, h);
        StringBuilder msg =
                new StringBuilder()
                        .append("Safe area editor opened for ")
                        .append(w)
                        .append("x")
                        .append(h)
                        .append("; drag the four boundaries");
        host.appendLog(msg.toString());
    }

    private void id15_resetSafeArea() {
        final ScreenSize2 item =
                host.getContentSize();
        if (item == null) {
            host.appendLog(
                    "Safe area reset is unavailable before display layout");
            return;
        }
        final int w = item.width;
        final int h = item.height;
        SettingsBaseline snap =
                host.rollbackSnapshot;
        // The rectangle in force before any change is recorded only the first time for this size.
        // Repeated resets or saves keep that first value for rollback.
        if (snap != null
                && !snap.safeAreaRects.containsKey(item)) {
            ((java.util.Map) snap.safeAreaRects).put(item, SettingsHelper.loadSafeArea(
                    host, w, h));
        }
        // With the CAN reader connected, an explicit full-screen rectangle is saved after checking
        // that both dimensions are positive. Otherwise the stored safe area for this size is
        // reset.
        if (FiskerCanReader.instance.isConnected()) {
            if (w <= 0 || h <= 0) {
                Logger.requireFailed(
                        "Activity dimensions must be positive");
                return;
            }
            SettingsHelper.saveSafeArea(host, w, h,
                    new SafeAreaRect(0, 0, w, h),
                    false);
        } else {
            SettingsHelper.resetSafeArea(host, w, h, false);
        }
        // The title and preview text are refreshed so they show the new full-screen area.
        host.updateTitleText();
        host.updatePreviewText();
        host.appendLog(
                "Safe area reset to full screen for "
                        + w
                        + "x"
                        + h);
    }

    private void id16_saveSafeAreaSelection() {
        host.applySettingsChanges();
    }

    private void id17_cancelSafeArea() {
        host.closeSafeAreaEditor();
    }

    private void id18_saveSafeAreaSelection() {
        // The size captured when the editor opened is preferred. The current content size is used
        // only if none was recorded.
        final ScreenSize2 item =
                host.safeAreaEditorItem != null
                        ? host.safeAreaEditorItem
                        : host.getContentSize();
        if (item == null) return;
        final int editH = item.height;
        final int editW = item.width;
        CropOverlayView editor = host.menuPanel;
        if (editor == null) return;
        final SafeAreaRect selected =
                editor.resolveCropRect();
        // If the editor cannot produce a rectangle, nothing is saved and the editor stays open.
        if (selected == null) return;
        SettingsBaseline snap =
                host.rollbackSnapshot;
        if (snap != null
                && !snap.safeAreaRects.containsKey(item)) {
            ((java.util.Map) snap.safeAreaRects).put(item, SettingsHelper.loadSafeArea(
                    host, editW, editH));
        }
        SettingsHelper.saveSafeArea(host, editW, editH,
                selected, false);
        // For left 40, top 0, right 1240 and bottom 720 on a 1280x720 screen, the log reads
        // "1200x720 at (40, 0)".
        StringBuilder msg =
                new StringBuilder()
                        .append("Safe area saved for ")
                        .append(editW)
                        .append("x")
                        .append(editH)
                        .append(": ")
                        .append(selected.right - selected.left)
                        .append("x")
                        .append(selected.bottom - selected.top)
                        .append(" at (")
                        .append(selected.left)
                        .append(", ")
                        .append(selected.top)
                        .append(")");
        host.appendLog(msg.toString());
        // The editor closes only after a successful save. The early returns above leave it open.
        host.closeSafeAreaEditor();
    }

    private void id19_manualConnect() {
        // The current session is stopped before the recovery dialog is offered.
        host.stopSession();
        // The send-log action is offered only when FeedbackSender has a token. Otherwise null is
        // passed.
        final HostActivityAction sendLog = FeedbackSender.hasToken()
                ? new HostActivityAction(10, host)
                : null;
        UiHelper.showNoPictureRecovery(
                host, ActivityHolder.dialogBuilder(host),
                sendLog,
                new CarPlayEventHandler(1,
                        host,
                        CarPlayHostActivity.class,
                        "appendLog",
                        "appendLog(Ljava/lang/String;)V", 0, 9));
    }

    private void id20_wifiState() {
        // No display state is treated the same as the default case: the phone sent no video.
        final FrameDisplayState state = host.activityHolder;
        String reason;
        if (state == null) {
            reason = "the iPhone sent no video";
        } else {
            // The switch map turns the enum's ordinal into cases 1 and 2. Any other state falls to
            // the default message.
            switch (CarPlaySwitchMaps.$SwitchMap$com$evvelin$xcertplay$VideoDisplayState[state.ordinal()]) {
                case 1:
                    reason = "video arrived but none was shown";
                    break;
                case 2:
                    reason = "the video decoder never started";
                    break;
                default:
                    reason = "the iPhone sent no video";
            }
        }
        // For example, a state that maps to case 2 produces "No picture (the video decoder never
        // started).\n".
        host.returnHomeWithNote("No picture (" + reason + ").\n");
    }

    private void id21_connectionGuide() {
        host.openSettingsPage("home");
    }
}
