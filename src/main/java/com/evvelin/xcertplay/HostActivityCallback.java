/*
 * Routes one-argument callbacks into the host activity, with the kind given at construction
 * choosing the action. invoke casts the argument to the type that kind expects, stores it in an
 * activity field or forwards it, and then refreshes the related UI. Cases 0 to 2 store the device
 * identity and rebuild the label, 9 to 15 store hotspot, Wi-Fi or AirPlay values and hide a view,
 * and several cases only append to the log. Work that touches views is posted through
 * runOnUiThread or the main handler, and every branch returns Unit.INSTANCE.
 */
package com.evvelin.xcertplay;

import android.view.Surface;
import android.view.View;

import java.util.Set;

import com.evvelin.xcertplay.hud.ClusterTurnGuidance;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.orchestration.HotspotBand;

import unnamed.DispatchRunnable2;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.Unit;
import unnamed.UnaryFunction;

/** Wires host activity state changes to consume-and-forward runtime callbacks. */
public final class HostActivityCallback implements UnaryFunction {
    /**
     * Chooses the branch. An argument of the wrong type for the chosen kind fails at the cast with
     * a ClassCastException, and any value outside 0 to 24 falls to the default branch, which
     * expects a Surface.
     */
    public final int kind;
    public final CarPlayHostActivity activity;

    public HostActivityCallback(int i, CarPlayHostActivity carPlayHostActivity) {
        this.kind = i;
        this.activity = carPlayHostActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        CarPlayHostActivity carPlayHostActivity = this.activity;
        switch (kind) {
            case 0:
                String it = (String) obj;
                Set<String> set = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.deviceName = it;
                // Each of the three identity fields calls updateDeviceLabel, so the label is
                // rebuilt on every single change.
                carPlayHostActivity.updateDeviceLabel();
                return unit;
            case 1:
                String it2 = (String) obj;
                Set<String> set2 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.model = it2;
                carPlayHostActivity.updateDeviceLabel();
                return unit;
            case 2:
                String it3 = (String) obj;
                Set<String> set3 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.deviceId = it3;
                carPlayHostActivity.updateDeviceLabel();
                return unit;
            case 3:
                String it4 = (String) obj;
                Set<String> set4 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.appendLog(it4);
                return unit;
            case 4:
                String it5 = (String) obj;
                Set<String> set5 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.appendLog(it5);
                return unit;
            case 5:
                Task task = (Task) obj;
                Set<String> set6 = CarPlayHostActivity.giveUpStates;
                // Wraps the task in a DisconnectTask and runs it on the UI thread rather than on
                // the caller's thread.
                carPlayHostActivity.runOnUiThread(new DisconnectTask(carPlayHostActivity, task, 1));
                return unit;
            case 6:
                carPlayHostActivity.frostEnabled = ((Boolean) obj).booleanValue();
                // Frost and bottom-bar changes share the same two follow-up steps: the system bars
                // are applied again, and then a menu refresh is posted.
                carPlayHostActivity.applySystemBars();
                carPlayHostActivity.postMenuRefresh();
                return unit;
            case 7:
                carPlayHostActivity.bottomBarHidden = ((Boolean) obj).booleanValue();
                carPlayHostActivity.applySystemBars();
                carPlayHostActivity.postMenuRefresh();
                return unit;
            case 8:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                carPlayHostActivity.darkTheme = booleanValue;
                // Turning the dark theme off cancels any deferred start, while turning it on only
                // records the flag.
                if (!booleanValue) {
                    carPlayHostActivity.cancelDeferredStart();
                }
                return unit;
            case 9:
                String it6 = (String) obj;
                Set<String> set7 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.hotspotSsid = it6;
                View view = carPlayHostActivity.hintText;
                if (view != null) {
                    // 8 is View.GONE, so any change to a hotspot setting hides the hint text.
                    view.setVisibility(8);
                }
                return unit;
            case 10:
                HotspotBand it7 = (HotspotBand) obj;
                Set<String> set8 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.hotspotBand = it7;
                View view2 = carPlayHostActivity.hintText;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                return unit;
            case 11:
                String it8 = (String) obj;
                Set<String> set9 = CarPlayHostActivity.giveUpStates;
                // Parses the channel in base 10: "36" stores 36, and a string that is not a
                // number, such as "auto", stores -1.
                Integer channel = StringsKt.toIntOrNull(10, it8);
                carPlayHostActivity.hotspotChannel = channel != null ? channel.intValue() : -1;
                View view3 = carPlayHostActivity.hintText;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                return unit;
            case 12:
                String it9 = (String) obj;
                Set<String> set10 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.hotspotPassword = it9;
                View view4 = carPlayHostActivity.hintText;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                return unit;
            case 13:
                String it10 = (String) obj;
                Set<String> set11 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.existingWifiSsid = it10;
                // The Wi-Fi credentials and the AirPlay name hide the existing-Wi-Fi footer rather
                // than the hint text.
                View view5 = carPlayHostActivity.existingWifiFooter;
                if (view5 != null) {
                    view5.setVisibility(8);
                }
                return unit;
            case 14:
                String it11 = (String) obj;
                Set<String> set12 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.existingWifiPassword = it11;
                View view6 = carPlayHostActivity.existingWifiFooter;
                if (view6 != null) {
                    view6.setVisibility(8);
                }
                return unit;
            case 15:
                String it12 = (String) obj;
                Set<String> set13 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.airplayName = it12;
                View view7 = carPlayHostActivity.existingWifiFooter;
                if (view7 != null) {
                    view7.setVisibility(8);
                }
                return unit;
            case 16:
                String it13 = (String) obj;
                Set<String> set14 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.appendLog(it13);
                return unit;
            case 17:
                String it14 = (String) obj;
                Set<String> set15 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.appendLog(it14);
                return unit;
            case 18:
                Surface it15 = (Surface) obj;
                Set<String> set16 = CarPlayHostActivity.giveUpStates;
                MediaPipeline mediaPipeline = carPlayHostActivity.mediaSession;
                if (mediaPipeline != null) {
                    // The same surface is passed under both ids, 110 and 111, and each call is
                    // skipped when no media session exists.
                    mediaPipeline.setSurface(110, it15);
                }
                MediaPipeline mediaPipeline2 = carPlayHostActivity.mediaSession;
                if (mediaPipeline2 != null) {
                    mediaPipeline2.setSurface(111, it15);
                }
                return unit;
            case 19:
                String it16 = (String) obj;
                Set<String> set17 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.appendLog(it16);
                return unit;
            case 20:
                String it17 = (String) obj;
                Set<String> set18 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.appendLog(it17);
                return unit;
            case 21:
                ClusterTurnGuidance t = (ClusterTurnGuidance) obj;
                Set<String> set19 = CarPlayHostActivity.giveUpStates;
                // The turn guidance is applied on the UI thread through a DispatchRunnable2 with
                // id 11.
                carPlayHostActivity.runOnUiThread(new DispatchRunnable2(11, carPlayHostActivity, t));
                return unit;
            case 22:
                String it18 = (String) obj;
                Set<String> set20 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.appendLog(it18);
                return unit;
            case 23:
                GlassPalette palee = (GlassPalette) obj;
                Set<String> set21 = CarPlayHostActivity.giveUpStates;
                // Posts the activity's runnable 10 to the main handler.
                carPlayHostActivity.mainHandler.post(new HostActivityRunnable(10, carPlayHostActivity));
                return unit;
            case 24:
                Surface t2 = (Surface) obj;
                Set<String> set22 = CarPlayHostActivity.giveUpStates;
                // Case 24 sets the output surface on the calling thread, whereas the default case
                // hands its surface to the UI thread.
                carPlayHostActivity.setOutputSurface(t2);
                return unit;
            default:
                Surface t3 = (Surface) obj;
                Set<String> set23 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.runOnUiThread(new DispatchRunnable2(14, carPlayHostActivity, t3));
                return unit;
        }
    }

    /**
     * Forwards to invoke, so the callback can also be called through a consumer-style method name.
     */
    public final Object accept(Object obj) {
        return invoke(obj);
    }
}
