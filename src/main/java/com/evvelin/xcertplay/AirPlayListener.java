/*
 * Receives the callbacks of one AirPlay session and turns them into stored phone details and work
 * posted to the host activity's UI thread. onRequest accepts only a colon-separated MAC address.
 * For the activity's active session it records that address as the current device. When the CAN
 * reader is available and the previous id began with "USB:", it also moves the paired-phone entry
 * and the per-iPhone session record from the old id to the new address. It then writes the name,
 * model, OS and Wi-Fi preferences keyed by the upper-cased address, posts a display label and
 * saves colour schemes. Every other callback only posts a task that carries sessionId, so the UI
 * side can tell which session the event came from.
 */
package com.evvelin.xcertplay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.DeviceInfo;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.DispatchRunnable2;
import unnamed.DispatchTask;
import unnamed.StringsKt;
import unnamed.Pair3;

public final class AirPlayListener implements SessionListener {
    public final CarPlayHostActivity activity;
    public final int sessionId;
    /**
     * Read once in the constructor from the activity's logWriter; onError writes diagnostic lines
     * here.
     */
    public final DebugLogger store;

    @Override
    public final boolean isReady() {
        // Always reports not ready, whatever the session state.
        return false;
    }

    public AirPlayListener(int sessionId, CarPlayHostActivity activity) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.store = activity.logWriter;
    }

    @Override
    public final void onRequest(AirPlaySession2 aps, DeviceInfo deviceInfo) {
        String address = deviceInfo.address;
        // matches() must cover the whole string: six two-digit hex groups joined by colons, in
        // either case. "a4:5e:60:01:02:03" passes, while an id such as "USB:..." fails and ends
        // the request before any preference is written.
        Pattern macPattern = Pattern.compile("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}");
        if (!macPattern.matcher(address).matches()) {
            address = null;
        }
        if (address == null) {
            return;
        }

        Context applicationContext = this.activity.getApplicationContext();
        int sessionId = this.sessionId;
        CarPlayHostActivity activity = this.activity;
        // Only the active session changes the current device. The old id is read before it is
        // overwritten, so the migration below can still see the previous USB id.
        if (sessionId == activity.activeSessionId) {
            String oldAddress = activity.activeDeviceId;
            this.activity.activeDeviceId = UiHelper.normalizeLocale(address);
            // The migration and the dispatch at the end of this block run only when the CAN reader
            // singleton reports that it is available.
            if (FiskerCanReader.INSTANCE.isAvailable()) {
                if (oldAddress != null && StringsKt.startsWith(oldAddress, "USB:", false)) {
                    // Move the paired phone known by its USB id over to the wireless address
                    PairedPhoneStore phoneTracker = new PairedPhoneStore(applicationContext);
                    synchronized (phoneTracker) {
                        String oldId = UiHelper.normalizeLocale(oldAddress);
                        String newId = UiHelper.normalizeLocale(address);
                        // Skips the move when either id normalizes to "unknown" or both ids are
                        // already equal, so no entry is ever rewritten onto itself.
                        if (!oldId.equals("unknown") && !newId.equals("unknown") && !oldId.equals(newId)) {
                            PairedPhones state = phoneTracker.loadState();
                            boolean listed = false;
                            for (Object item : state.phones) {
                                if (ContentEquality.areEqual(((PairedPhone) item).address, oldId)) {
                                    listed = true;
                                    break;
                                }
                            }
                            // The list is rewritten only when oldId appears as a phone address or
                            // as the primary address; otherwise the saved state is left alone.
                            if (listed || state.primaryAddress.equals(oldId)) {
                                List phones = state.phones;
                                // Every entry whose address equals oldId is replaced by a copy
                                // that carries newId and keeps id, autoConnect and favorite. List
                                // order is kept, and duplicate matches are all replaced.
                                ArrayList<PairedPhone> updated = new ArrayList<>(Collections2.collectionSizeOrDefault(phones));
                                for (Object item : phones) {
                                    PairedPhone phone = (PairedPhone) item;
                                    if (ContentEquality.areEqual(phone.address, oldId)) {
                                        phone = new PairedPhone(phone.id, newId, phone.autoConnect, phone.favorite);
                                    }
                                    updated.add(phone);
                                }
                                // The primary address moves to newId only when it was oldId;
                                // otherwise the existing primary is kept.
                                phoneTracker.saveState(PairedPhones.copy(state, updated, null, false,
                                        !state.primaryAddress.equals(oldId) ? state.primaryAddress : newId, false, 45));
                            }
                        }
                    }
                    // Move the stored iPhone session record to the wireless address as well
                    SessionTracker sessionTracker = SessionSettings.instance.getSessionManager(applicationContext);
                    synchronized (sessionTracker) {
                        String oldKey = SessionTracker.normalizeKey(oldAddress);
                        String newKey = SessionTracker.normalizeKey(address);
                        // Unlike the paired-phone step, only the new key is checked against
                        // "unknown"; the old key may be anything except equal to the new one.
                        if (!oldKey.equals(newKey) && !newKey.equals("unknown")) {
                            // The pending state held in second is moved to newKey only when its
                            // iphone field names oldKey.
                            PendingState entry = (PendingState) sessionTracker.second;
                            if (entry != null) {
                                if (!ContentEquality.areEqual(entry.iphone, oldKey)) {
                                    entry = null;
                                }
                                if (entry != null) {
                                    sessionTracker.second = PendingState.copyWithIphone(entry, newKey);
                                }
                            }
                            // When a record exists under oldKey, it is merged into any record
                            // already under newKey. The result is written under newKey, and then
                            // oldKey is removed, so the old entry's history is kept rather than
                            // dropped.
                            Counts oldRecord = Counts.parse(
                                    (String) ((SessionPrefs) sessionTracker.first).loadSessions().get(oldKey));
                            if (oldRecord != null) {
                                SessionPrefs sessionStore = (SessionPrefs) sessionTracker.first;
                                Counts newRecord = Counts.parse((String) sessionStore.loadSessions().get(newKey));
                                String merged = (newRecord != null ? newRecord.merge(oldRecord) : oldRecord).serialize();
                                sessionStore.context.getSharedPreferences("coastplay_iphone_sessions", 0).edit()
                                        .putString(newKey, merged).apply();
                                ((SessionPrefs) sessionTracker.first).context
                                        .getSharedPreferences("coastplay_iphone_sessions", 0).edit().remove(oldKey)
                                        .apply();
                            }
                        }
                    }
                }
                Activity uiActivity = this.activity;
                // The UI-side update is posted only when the address was recorded for the active
                // session with the reader available.
                uiActivity.runOnUiThread(new DispatchTask(uiActivity, address, deviceInfo, 20));
            }
        }

        // The label is written only when the name is non-blank and differs from the stored value,
        // which avoids an editor commit when nothing changed.
        if (!StringsKt.isBlank(deviceInfo.name)) {
            // Keys use the upper-cased address, so "a4:..." and "A4:..." share one entry.
            String labelKey = "phone_label_".concat(address.toUpperCase(Locale.ROOT));
            SharedPreferences preferences = applicationContext.getSharedPreferences("diplay", 0);
            if (!ContentEquality.areEqual(preferences.getString(labelKey, null), deviceInfo.name)) {
                preferences.edit().putString(labelKey, deviceInfo.name).apply();
            }
        }

        Locale locale = Locale.ROOT;
        String upperAddress = AndroidUtils.toUpperCaseIn(locale, address, locale);
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences("diplay", 0).edit();
        if (!StringsKt.isBlank(deviceInfo.model)) {
            editor.putString("phone_model_".concat(upperAddress), deviceInfo.model);
        }
        // When either OS field is present, a blank counterpart is removed rather than kept, so an
        // old build cannot pair with a new version. When both are blank, both stored values stay.
        if (!StringsKt.isBlank(deviceInfo.osVersion) || !StringsKt.isBlank(deviceInfo.osBuild)) {
            if (!StringsKt.isBlank(deviceInfo.osVersion)) {
                editor.putString("phone_os_".concat(upperAddress), deviceInfo.osVersion);
            } else {
                editor.remove("phone_os_".concat(upperAddress));
            }
            if (!StringsKt.isBlank(deviceInfo.osBuild)) {
                editor.putString("phone_os_build_".concat(upperAddress), deviceInfo.osBuild);
            } else {
                editor.remove("phone_os_build_".concat(upperAddress));
            }
        }
        if (!StringsKt.isBlank(deviceInfo.wifi)) {
            editor.putString("phone_wifi_".concat(upperAddress), deviceInfo.wifi.toLowerCase(locale));
        }
        // All model, OS and Wi-Fi edits are committed together in one asynchronous apply.
        editor.apply();

        // Show the phone's name and resolved model for the active session
        if (this.sessionId == this.activity.activeSessionId) {
            String sep = " · ";
            DeviceModelResolver resolver = DeviceModelResolver.INSTANCE;
            // A name that is empty after trimming becomes null, so it drops out of the joined
            // label.
            String name = StringsKt.trim(deviceInfo.name).toString();
            if (name != null && name.length() == 0)
                name = null;
            String model = resolver.resolveDeviceName(applicationContext, deviceInfo.model, deviceInfo.osVersion, deviceInfo.osBuild);
            List<String> parts = new ArrayList<String>(2);
            parts.add(name);
            parts.add(model);
            StringBuilder sb = new StringBuilder();
            int count = 0;
            // Non-null parts are joined with the separator. "Work" and "X" give "Work · X", and a
            // name alone gives just the name. With both null the result is empty, becomes null,
            // and the label reads "iPhone: unknown".
            for (String s : parts) {
                if (s != null) {
                    if (count++ > 0)
                        sb.append(sep);
                    sb.append(s);
                }
            }
            String deviceName = sb.toString();
            if (deviceName != null && deviceName.length() == 0)
                deviceName = null;

            Activity uiActivity = this.activity;
            uiActivity.runOnUiThread(new DispatchRunnable2(19, uiActivity, "iPhone: " + (deviceName != null ? deviceName : "unknown")));
        }

        String cachedArtUrl = (String) aps.pairState.value;
        // A null value or one shorter than 20 characters is skipped.
        if (cachedArtUrl != null && !(cachedArtUrl.length() < 20)) {
            ColorSchemes.save(applicationContext, address, cachedArtUrl);
        }

        Pair3 currentSession = this.activity.currentSession;
        // The current session's value is saved only when its id matches this listener's session.
        // flush runs in every case, even when nothing was saved.
        if (currentSession != null && ((Number) currentSession.first).intValue() == this.sessionId)
            ColorSchemes.save(applicationContext, address, (String) currentSession.second);
        ColorSchemes.flush(applicationContext);
    }

    @Override
    public final void onError(String message) {
        // Messages that LogFormatter.format maps to null are dropped entirely.
        if (LogFormatter.format(message, false) == null) {
            return;
        }
        // Diagnostic lines go only to the log store and never reach the UI.
        if (StringsKt.startsWith(message, "CONNECTION_DIAGNOSTIC ", false)) {
            AppLogger.log(this.store, message);
            return;
        }
        Activity uiActivity = this.activity;
        uiActivity.runOnUiThread(new DeferredActionRunnable(this.sessionId, uiActivity, message, this, 4));
    }

    @Override
    public final void onOpen(AirPlaySession2 aps) {
        CarPlayHostActivity carPlayHostActivity = this.activity;
        carPlayHostActivity.runOnUiThread(new SessionTask(this.sessionId, carPlayHostActivity, aps, 2));
    }

    @Override
    public final void onClose(AirPlaySession2 aps) {
        CarPlayHostActivity carPlayHostActivity = this.activity;
        carPlayHostActivity.runOnUiThread(new SessionTask(this.sessionId, carPlayHostActivity, aps, 3));
    }

    @Override
    public final void onFlush(AirPlaySession2 aps) {
        CarPlayHostActivity carPlayHostActivity = this.activity;
        carPlayHostActivity.runOnUiThread(new SessionTask(carPlayHostActivity, aps, this.sessionId));
    }

    @Override
    public final void onMessage(AirPlaySession2 aps, String cmd, Map map) {
        // Only "modesChanged" is forwarded; every other command is ignored.
        switch(cmd) {
            case "modesChanged": {
                Activity uiActivity = this.activity;
                uiActivity.runOnUiThread(new DeferredActionRunnable(this.sessionId, uiActivity, aps, map, 3));
                break;
            }
            default:
        }
    }

    @Override
    public final void onData(AirPlaySession2 aps, byte[] data, int length) {
        CarPlayHostActivity carPlayHostActivity = this.activity;
        // The buffer reference and length are handed to the UI thread as they are; no copy is made
        // here.
        carPlayHostActivity.runOnUiThread(new MaskUpdateRunnable(this.sessionId, carPlayHostActivity, aps, data, length, 1));
    }

    @Override
    public final void onWarning(String message) {
        CarPlayHostActivity carPlayHostActivity = this.activity;
        carPlayHostActivity.runOnUiThread(new StatusMessageTask(this.sessionId, 1, carPlayHostActivity, message));
    }
}
