/*
 * A Runnable with two modes that store unrelated objects in shared Object fields. Mode 0, from the
 * first constructor, sizes an outline rectangle and an overlay view to the visible part of a
 * scroll view inside a frame. Mode 1 opens a tunneled iAP2 control link and waits for it to close.
 * It then maps the close reason to a controller status, unless the controller has closed or a
 * newer generation has started. It always drops its own tunnel session from the controller at the
 * end.
 */
package com.evvelin.xcertplay;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.mfi.MfiAccessory;
import com.evvelin.xcertplay.orchestration.CarPlayStatus;
import com.evvelin.xcertplay.orchestration.DispatchFunction;
import com.evvelin.xcertplay.orchestration.EnumSwitchMaps;
import com.evvelin.xcertplay.orchestration.HandoffCheck;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.transport.CloseReason;
import com.evvelin.xcertplay.transport.Iap2IdentificationConfig;
import com.evvelin.xcertplay.transport.Iap2Link;
import com.evvelin.xcertplay.transport.TransportHandle;
import com.evvelin.xcertplay.transport.VehicleStatusSource;
import com.evvelin.xcertplay.transport.WirelessControlResult;
import com.evvelin.xcertplay.transport.OutgoingMessage;

import unnamed.NoWhenBranchMatchedException;

public final class TunnelTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object view;
    public final Object container;
    /**
     * In mode 0, extra pixels added to the clip height. In mode 1, the controller generation
     * captured when the attempt started.
     */
    public final int extraHeight;
    public final Object rect;
    public final Object slot;

    public TunnelTask(int extraHeight, Rect rect, View view, View slot, FrameLayout container, ScrollView target) {
        this.mode = 0;
        this.target = target;
        this.view = view;
        this.container = container;
        this.extraHeight = extraHeight;
        this.rect = rect;
        this.slot = slot;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    View scrollView = (ScrollView) this.target;
                    View content = (View) this.view;
                    View frame = (FrameLayout) this.container;
                    int extraHeight = this.extraHeight;
                    Rect outlineRect = (Rect) this.rect;
                    View overlay = (View) this.slot;
                    // Height inside the vertical padding; the content height is capped at it and
                    // floored at 0.
                    int visibleHeight = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
                    int newHeight = Math.min(content.getHeight(), visibleHeight);
                    if (newHeight < 0) {
                        newHeight = 0;
                    }
                    int width = frame.getWidth();
                    int clipHeight;
                    // A frame that is not laid out yet gives clipHeight 0, which produces empty
                    // bounds and hides the overlay.
                    if (frame.getHeight() <= 0) {
                        clipHeight = 0;
                    } else {
                        int height = frame.getHeight();
                        int top = scrollView.getTop();
                        // Example: padding 20/20 on an 800 px scroll view gives 760, and content
                        // of 500 gives newHeight 500. With scroll top 100, extraHeight 40 and
                        // frame height 1000, clipHeight is min(1000, 20+100+500+40) = 660.
                        clipHeight = Math.min(height, scrollView.getPaddingTop() + top + newHeight + extraHeight);
                    }
                    // Outline bounds in the scroll view's own coordinates
                    Rect bounds;
                    if (clipHeight == 0) {
                        bounds = new Rect();
                    } else {
                        // The frame's origin expressed relative to the scroll view. In the example
                        // above (scroll left 0) the rectangle spans top -100 to bottom 560 across
                        // the frame's full width.
                        bounds = new Rect(-scrollView.getLeft(), 0 - scrollView.getTop(), width - scrollView.getLeft(),
                                0 - scrollView.getTop() + clipHeight);
                    }
                    // The shared rect is mutated in place, and the outline is invalidated only
                    // when it actually changed.
                    if (!bounds.equals(outlineRect)) {
                        outlineRect.set(bounds);
                        scrollView.invalidateOutline();
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
                    // Visibility changes only inside this branch, so it is updated only when one
                    // of the layout params differs.
                    if (params.width != width || params.height != clipHeight || params.leftMargin != 0
                            || params.topMargin != 0) {
                        params.width = width;
                        params.height = clipHeight;
                        params.leftMargin = 0;
                        params.topMargin = 0;
                        overlay.setVisibility(clipHeight == 0 ? View.INVISIBLE : View.VISIBLE);
                        overlay.setLayoutParams(params);
                    }
                    return;
                }
            default:
                {
                    Iap2Session session = (Iap2Session) this.target;
                    MfiAccessory accessory = (MfiAccessory) this.view;
                    Iap2IdentificationConfig identification = (Iap2IdentificationConfig) this.slot;
                    OutgoingMessage config = (OutgoingMessage) this.container;
                    SessionController controller = (SessionController) this.rect;
                    int generation = this.extraHeight;
                    try {
                        // The link authenticates through an authenticator built on the given
                        // accessory.
                        Iap2Link link = new Iap2Link(session, new AccessoryAuthenticator(accessory));
                        VehicleStatusSource statusSource = controller.vehicleStatusSource;
                        TransportHandle transportHandle = controller.transportHandle;
                        HandoffCheck handoffCheck = new HandoffCheck(controller, generation, 5);
                        DispatchFunction routeFrame = new DispatchFunction(1, controller, SessionController.class,
                                "onRouteFrame", "onRouteFrame(Lcom/evvelin/xcertplay/iap2/wire/Iap2Frame;)V", 0, 5);
                        // Returns a result whose reason tells how the link closed.
                        WirelessControlResult result = Iap2Link.connect(link, identification, config, Long.MAX_VALUE,
                                statusSource, transportHandle, handoffCheck, null, null, routeFrame, null,
                                new ControllerCallback(controller, 6), 704);
                        // A newer attempt or a shutdown owns the status now
                        if (controller.closed || generation != controller.generation.get()) {
                            return;
                        }
                        CloseReason reason = result.reason;
                        // Only two reasons are mapped. Any other one throws, is caught below, and
                        // is reported as a failure if the attempt is still current.
                        switch (EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$transport$CloseReason[reason.ordinal()]) {
                            case 1:
                                controller.setStatus(new CarPlayStatus.Failed("Wireless iAP2 tunnel closed", false, null,
                                        null), null);
                                break;
                            case 2:
                                controller.setStatus(CarPlayStatus.ControlEnded.INSTANCE, null);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    } catch (Throwable e) {
                        // The same staleness check as on the success path, so an outdated attempt
                        // never overwrites the status.
                        if (!controller.closed && generation == controller.generation.get()) {
                            controller.logFailure("tunneled iAP2 control failed", e);
                            String message = e.getMessage();
                            // A throwable without a message is reported by its simple class name,
                            // for example "NullPointerException".
                            controller.setStatus(new CarPlayStatus.Failed(message == null
                                    ? e.getClass().getSimpleName() : message, false, null, null), null);
                        }
                    } finally {
                        // Cleared only if the field still points at this session, so a newer
                        // tunnel session stored meanwhile stays in place.
                        if (controller.tunnelSession == session) {
                            controller.tunnelSession = null;
                        }
                    }
                    return;
                }
        }
    }

    /**
     * The fields are reused: rect holds the controller, extraHeight the generation, container the
     * outgoing config and slot the identification.
     */
    public TunnelTask(Iap2Session target, MfiAccessory view, Iap2IdentificationConfig slot,
            OutgoingMessage container, SessionController rect, int extraHeight) {
        this.mode = 1;
        this.target = target;
        this.view = view;
        this.slot = slot;
        this.container = container;
        this.rect = rect;
        this.extraHeight = extraHeight;
    }
}
