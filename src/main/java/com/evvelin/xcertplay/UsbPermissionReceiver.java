/*
 * A BroadcastReceiver with two roles, chosen by the mode. In mode 0 it delays an IconCacheRedrawer
 * task while transparent icons are enabled. Each broadcast cancels the pending task and re-posts
 * it 30 seconds later, so a burst of broadcasts yields one run. In the other mode it handles the
 * result of a USB permission request for a BootstrapTransport. A matching broadcast for a known
 * device becomes a grant or a denial event passed to the DispatchFunction target. Other broadcasts
 * produce no event.
 */
package com.evvelin.xcertplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.Set;

import com.evvelin.xcertplay.orchestration.DispatchFunction;
import com.evvelin.xcertplay.transport.BootstrapTransport;
import com.evvelin.xcertplay.transport.EndpointSet;
import com.evvelin.xcertplay.transport.PermissionDenied;
import com.evvelin.xcertplay.transport.IapEvent;
import com.evvelin.xcertplay.transport.UsbPermissionGrant;

import unnamed.ContentEquality;
import unnamed.Lazy;

public final class UsbPermissionReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object owner;
    public final Object context;

    public UsbPermissionReceiver(int mode, Object owner, Object context) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int mode = this.mode;
        Object target = this.context;
        Object owner = this.owner;
        context.getClass();
        intent.getClass();
        switch (mode) {
            case 0:
                IconCacheRedrawer manager = (IconCacheRedrawer) owner;
                if (IconCacheRedrawer.isTransparentIconsEnabled(context)) {
                    Lazy mainHandlerHolder = IconCacheRedrawer.mainHandler;
                    IconCacheRedrawer token = IconCacheRedrawer.instance;
                    ((Handler) mainHandlerHolder.getValue()).removeCallbacksAndMessages(token);
                    Handler handler = (Handler) mainHandlerHolder.getValue();
                    // Example: broadcasts at 0 s and 10 s lead to one run at 40 s. The token lets
                    // the next broadcast find and cancel this post.
                    handler.postAtTime(new SeekMapImpl(this, manager, (Context) target, 0), token, SystemClock.uptimeMillis() + 30000L);
                }
                return;
            default:
                BootstrapTransport bootstrapTransport = (BootstrapTransport) owner;
                IapEvent event = null;
                // Broadcasts whose action differs from the transport's permission action fall
                // through with no event.
                if (ContentEquality.areEqual(intent.getAction(), bootstrapTransport.permissionAction)) {
                    UsbDevice device;
                    // From API 33 the device extra is read through a typed helper; older releases
                    // use the untyped getParcelableExtra.
                    if (Build.VERSION.SDK_INT >= 33) {
                        device = (UsbDevice) unnamed.IntentExtras.getDeviceExtra(intent);
                    } else {
                        device = (UsbDevice) intent.getParcelableExtra("device");
                    }
                    if (device != null) {
                        CarPlayBridge carPlayBridge = bootstrapTransport.bridge;
                        int vendorId = device.getVendorId();
                        int productId = device.getProductId();
                        // Only devices whose vendor and product pair is in the bridge's set of
                        // known endpoints produce an event; others are ignored.
                        if (((Set) carPlayBridge.state).contains(new EndpointSet(vendorId, productId))) {
                            // A missing "permission" extra defaults to false, so it is reported as
                            // a denial.
                            if (intent.getBooleanExtra("permission", false)) {
                                event = new UsbPermissionGrant(device);
                            } else {
                                event = new PermissionDenied(device);
                            }
                        }
                    }
                }
                if (event != null) {
                    ((DispatchFunction) target).invoke(event);
                }
                return;
        }
    }
}
