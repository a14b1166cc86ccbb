/*
 * Receives the results of the host activity's permission, consent and launch requests and applies
 * each one to fields on CarPlayHostActivity, choosing the branch by the caseIndex fixed at
 * construction. Several branches clear a pending-request flag or one-shot callback on the host
 * before acting. They then feed the result back into the host's startup sequence through
 * tryStartSession or prepareCarPlayStart. All state lives on the host, so a dispatcher instance
 * holds nothing but its case number and host reference.
 */
package com.evvelin.xcertplay;

import android.widget.Switch;

import com.coastplay.R;

import java.util.Iterator;
import java.util.Map;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.LaunchResult;
import unnamed.ResultCallback;
import unnamed.BinaryFunction;
import unnamed.UnaryFunction;

/** Result callbacks of CarPlayHostActivity; caseIndex selects which request the result belongs to. */
public final class CarPlayCallbackDispatcher implements ResultCallback {
    /**
     * Values 0 to 6 pick a dedicated branch; any other value, negative included, falls to the
     * default branch, which expects a LaunchResult.
     */
    public final int caseIndex;
    public final CarPlayHostActivity host;

    public CarPlayCallbackDispatcher(int caseIndex, CarPlayHostActivity host) {
        this.caseIndex = caseIndex;
        this.host = host;
    }

    @Override
    public final void onResult(final Object o) {
        // The runtime type of o must match the branch: a Map for 0, 3, 4 and 6, a LaunchResult for
        // 1, 2 and the default, and a Boolean for 5; a mismatch throws ClassCastException.
        switch (caseIndex) {
            case 0: {
                final Map data = (Map) o;
                // getClass() is called only to throw NullPointerException on a null result before
                // any host state changes; the same pattern repeats in the other branches.
                data.getClass();

            {
                final UnaryFunction callback = host.carplayConnection;
                // The field is cleared before the callback runs, so the callback fires at most
                // once per registration and can register a replacement without it being wiped
                // afterwards.
                host.carplayConnection = null;
                if (callback != null) callback.invoke(data);
            }
            return;
            }

            case 1: {
                final LaunchResult result = (LaunchResult) o;
                result.getClass();

            {
                final BinaryFunction handler = host.pendingCallback;
                host.pendingCallback = null;
                // The result code and intent data are forwarded unchanged; a null handler means
                // nobody is waiting and the result is dropped.
                if (handler != null) handler.handle(result.resultCode, result.data);
            }
            return;
            }

            case 2: {
                final LaunchResult result2 = (LaunchResult) o;
                result2.getClass();

            {
                final int result3 = result2.resultCode;
                // A result arriving when no consent request is outstanding is ignored, and the
                // flag is reset so a second delivery does nothing.
                if (host.vpnConsentRequested) {
                    host.vpnConsentRequested = false;

                    {
                        // -1 is Activity.RESULT_OK; the field is set true on that code and only
                        // then is a session start retried, otherwise a toast reports the refusal.
                        host.vpnDenied = (result3 == -1);
                        if (host.vpnDenied) host.tryStartSession();
                        else host.showStringResourceToast(R.string.vpn_consent_was_denied);
                    }
                }
            }
            return;
            }

            case 3: {
                final Map permissions = (Map) o;
                permissions.getClass();

            {
                // The map's contents are not read; the host re-checks its own permission state, so
                // the outcome reflects the current grants.
                host.awaitingPicture = host.hasRequiredPermissions();
                String string = host.awaitingPicture
                        ? "Wireless startup permissions granted"
                        : "Wireless startup permissions denied missing=" + Collections2.joinToString(
                        host.getMissingPermissions(), ",",
                        (String) null, (String) null, new SwitchFunction2(10), 30);
                host.showStatus(string);

            {
                // permissionPending is set before the hint and hotspot label are refreshed so they
                // read the new value, and tryStartSession runs last whether or not permissions
                // were granted.
                host.permissionPending = !host.awaitingPicture;
                host.showPermissionHint();
                host.updateHotspotLabel();
                host.tryStartSession();
                return;
            }
            }
            }

            case 4: {
                final Map grants = (Map) o;
                grants.getClass();

            {
                // Both flags are updated before the status and prepareCarPlayStart call so the
                // startup step sees this request as answered.
                host.localNetworkRequested = false;
                host.permissionsChecked = true;

        {
                    boolean allGranted = false;
                    final Iterable<?> receiver = grants.values();
                    // All values must be true and an empty map counts as granted; for example
                    // {A=true, B=false} stops at B and yields false. Each value is unboxed as a
                    // Boolean, so a null or non-Boolean value throws.
                    if (!(((receiver instanceof java.util.Collection<?>) && ((java.util.Collection<?>) receiver).isEmpty()))) {
                        final Iterator<?> iterator = receiver.iterator();
                        boolean allTrue;
                        while (true) {
                            if (!iterator.hasNext()) {
                                allTrue = true; // every permission was granted
                                break;
                            }
                            if (!(boolean) iterator.next()) {
                                allTrue = false; // found a denied permission
                                break;
                            }
                        }
                        allGranted = allTrue;
                    } else {
                        allGranted = true; // nothing was requested
                    }
                    boolean granted = allGranted;
                    host.showStatus(granted
                            ? "Wired startup permissions granted"
                            : "Local network access denied: Android 17 may drop the iPhone's AirPlay connection over USB");
                    // Startup continues either way; a denial only changes the status message.
                    host.prepareCarPlayStart();
                    return;
                }
            }
            }

            case 5: {
                // o is unboxed directly, so a null result throws NullPointerException here.
                final boolean micGranted = (boolean) o;

            {
                host.audioInputAllowed = micGranted;
                // audioInputRequested marks the request as answered for prepareCarPlayStart,
                // independent of the outcome.
                host.audioInputRequested = true;
                host.showStatus(micGranted ? "Microphone permission granted" : "Microphone permission denied");
                host.prepareCarPlayStart();
                return;
            }
            }

            case 6: {
                final Map data2 = (Map) o;
                data2.getClass();

            {
                host.locationRequestSent = false;
                // 0 is PackageManager.PERMISSION_GRANTED; the live fine-location check decides the
                // state, not the result map.
                host.carPlayActive = (host.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0);
                if (host.carPlayActive) {
                    host.showStatus("Location permission granted");
                } else {
                    // Reporting is switched off only when fine location is missing and
                    // carConnected was set; the coarse entry only selects the message, e.g. coarse
                    // true gives the precise-location wording.
                    if (host.carConnected) {
                        boolean granted = ContentEquality.areEqual(data2.get("android.permission.ACCESS_COARSE_LOCATION"), Boolean.TRUE);
                        host.carConnected = false;
        {
                            // The location setting and the switch are both turned off so the UI
                            // matches the stored state; the setting is left alone while the quick
                            // menu is open.
                            if (!host.quickMenuOpen) SettingsHelper.setLocationEnabled(host, false);
                            Switch modeSwitch = host.modeSwitch;
                            if (modeSwitch != null) modeSwitch.setChecked(false);
                        }
                        host.showStatus(granted
                                ? "Precise location permission denied; location reporting disabled"
                                : "Location permission denied; location reporting disabled");
                    }
                }
                host.updatePreviewText();
                // While the quick menu is open, the startup sequence is not resumed from here.
                if (!host.quickMenuOpen) host.prepareCarPlayStart();
                return;
            }
            }

            default: {
                final LaunchResult result4 = (LaunchResult) o;
                result4.getClass();

            {
                // Only RESULT_OK (-1) refreshes the icon; a cancelled or failed pick leaves it
                // unchanged and shows no message.
                if (result4.resultCode == -1) {
                    host.refreshCustomIcon();
                    host.showStatus("Custom AirPlay icon updated");
                }
            }
            return;
            }

        }
    }
}
