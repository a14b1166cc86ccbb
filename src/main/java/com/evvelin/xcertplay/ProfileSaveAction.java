/*
 * Saves the values submitted in the hotspot dialog and then applies the hotspot mode given at
 * construction to the settings screen. Both entry points end in the same four-argument invoke.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import unnamed.CredentialsCallback;
import unnamed.QuadFunction;
import unnamed.Unit;

public final class ProfileSaveAction implements QuadFunction, CredentialsCallback {
    public final SettingsActivity owner;
    public final HotspotMode profile;

    public ProfileSaveAction(SettingsActivity settingsActivity, HotspotMode hotspotMode) {
        this.owner = settingsActivity;
        this.profile = hotspotMode;
    }

    @Override // unnamed.QuadFunction
    public final Object invoke(Object object, Object inProgress, Object primaryPage, Object code) {
        String str = (String) object;
        String str2 = (String) inProgress;
        SecurityMode securityMode = (SecurityMode) primaryPage;
        String str3 = (String) code;
        // All four arguments are null-checked before anything is saved, so a null throws with
        // nothing written; the security mode is checked but never stored.
        str.getClass();
        str2.getClass();
        securityMode.getClass();
        str3.getClass();
        SettingsHelper.saveCredentials(this.owner, str, str2);
        SettingsHelper.saveCode(this.owner, str3);
        // The updating flag is cleared before applyMode runs with the captured profile.
        this.owner.updating = false;
        this.owner.applyMode(this.profile);
        return Unit.INSTANCE;
    }

    /** The hotspot dialog's submit: name, password, security mode and code. */
    @Override // unnamed.CredentialsCallback
    public final void onSubmit(String name, String password, SecurityMode securityMode, String extra) {
        invoke(name, password, securityMode, extra);
    }
}
