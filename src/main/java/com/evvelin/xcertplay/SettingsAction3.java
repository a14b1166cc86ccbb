/*
 * Applies the user's pick from a settings list: invoke gets the index of the chosen row, looks up
 * the matching element of the list given at construction, and kind decides how that element is
 * stored and what else is refreshed. Most branches write one value to SharedPreferences with apply
 * and return Unit; several then restart the activity's session, post a DispatchRunnable to its
 * handler, or refresh shared state such as SessionTracker or MainThreadHub. One branch builds a
 * preview drawable instead of saving, and one reports failed authentication through the activity's
 * authError field.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.media.DecodeSource;
import com.evvelin.xcertplay.orchestration.ChipTransport;

import java.util.List;

import unnamed.Collections2;
import unnamed.ChannelHandle;
import unnamed.FailureResult;
import unnamed.Logger;
import unnamed.MathUtils;
import unnamed.ResultUnwrap;
import unnamed.UnaryFunction;
import unnamed.Unit;

public final class SettingsAction3 implements UnaryFunction {

	/**
	 * Selects the branch in invoke; 0 to 14 have their own cases and every other value falls into
	 * the default low-charge branch.
	 */
	public final int kind;
	public final List items;
	public final SettingsActivity target;

	/**
	 * Shortcut constructor that always produces the transport-selection action (kind 2).
	 */
	public SettingsAction3(List list, SettingsActivity settingsActivity) {
		this.kind = 2;
		this.items = list;
		this.target = settingsActivity;
	}

	public SettingsAction3(int i, SettingsActivity settingsActivity, List list) {
		this.kind = i;
		this.target = settingsActivity;
		this.items = list;
	}

	@Override
	public final Object invoke(Object obj) {
		Unit unit = Unit.INSTANCE;
		switch (this.kind) {
			case 0: {
				int index = (Integer) obj;
				SettingsHelper.saveIntChoice(this.target, ((Number) this.items.get(index)).intValue());
				return unit;
			}

			case 1: {
				int index = (Integer) obj;
				Context context = this.target;
				ConnectionMode connectionMode = (ConnectionMode) this.items.get(index);
				// The connection mode is saved by its key string rather than its position, so
				// reordering items does not change the stored value.
				String str = connectionMode.key;

				context.getSharedPreferences("diplay", 0)
						.edit()
						.putString(
								"default_connection_mode",
								str)
						.apply();

				return unit;
			}

			case 2: {
				int index = (Integer) obj;
				SettingsActivity settingctivity = this.target;
				List list = this.items;

				ChipTransport stage = (ChipTransport) list.get(index);
				// The transport's enum name is saved before authentication is loaded, so the
				// choice is kept even when loading then fails.
				settingctivity.getSharedPreferences("xcertplay_airplay", 0).edit()
						.putString("mfi_target", stage.name()).apply();

				Object outcome;
				try {
					Platform.INSTANCE.loadAuthentication(settingctivity, stage);
					outcome = unit;
				} catch (Throwable e) {
					// Any Throwable from loadAuthentication is wrapped in a FailureResult so
					// ResultUnwrap.failureOf can pull it back out; on success the outcome is Unit
					// and failureOf yields null.
					outcome = new FailureResult(e);
				}
				Throwable failure = ResultUnwrap.failureOf(outcome);

				String messageId = null;
				if (failure != null) {
					Log.e("DiPlaySetup", "CarPlay authentication could not be loaded", failure);
					messageId = settingctivity.getString(
							R.string.setup_error_auth
					);
				}
				// Always overwritten: a successful load clears any earlier error to null, a
				// failure stores the localized setup_error_auth text.
				settingctivity.authError = messageId;

				return unit;
			}

			case 3: {
				int index = (Integer) obj;
				Context context = this.target;
				int size = ((Number) this.items.get(index)).intValue();

				SharedPreferences.Editor editor1 = context.getSharedPreferences("xcertplay_airplay", 0).edit();
				// The picked size is snapped through NearestSizeFinder.nearestPresetSize before
				// saving, so only preset sizes reach launcher_bubble_size.
				editor1.putInt("launcher_bubble_size", NearestSizeFinder.nearestPresetSize(size));
				editor1.apply();

				return unit;
			}

			case 4: {
				int index = (Integer) obj;

				SettingsActivity activity = this.target;
				int value = ((Number) this.items.get(index)).intValue();
				// Unlike the other branches this saves nothing and returns a
				// SettingsPreviewDrawable for the chosen value, so callers must not expect Unit
				// here.
				return new SettingsPreviewDrawable(activity, value);
			}

			case 5: {
				int index = (Integer) obj;
				SettingsActivity settingsActivity = this.target;

				int value = ((Number) this.items.get(index)).intValue();
				SettingsHelper.storeIntChoice(settingsActivity, value);
				return unit;
			}

			case 6: {
				int index = (Integer) obj;
				SettingsActivity settingctivity1 = this.target;
				List list = this.items;

				ChargingCurrent current = (ChargingCurrent) list.get(index);
				String _current = current.key;
				SharedPreferences pref = settingctivity1.getSharedPreferences("xcertplay_airplay", 0);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("usb_charging_current", _current);
				editor.apply();
				// The current is always saved, but the session is restarted only when
				// SettingsHelper reports it cannot be applied live.
				boolean result = SettingsHelper.appliesChargingLive(settingctivity1);
				if (!result) {
					settingctivity1.restartSession(null);
				}
				return unit;
			}

			case 7: {
				int index = (Integer) obj;
				SettingsActivity settingActivity2 = this.target;
				SettingsHelper.applyIntChoice(settingActivity2, ((Number) this.items.get(index)).intValue());
				return unit;
			}

			case 8: {
				int index = (Integer) obj;
				Context context = this.target;
				int i = ((Number) this.items.get(index)).intValue();

				Object result = null;
				// Only delays listed in WheelMapPrefs.validTriggerDelays are saved and followed by
				// a wheel-settings refresh; anything else saves nothing, calls Logger.fail, and
				// leaves the result null if that call returns.
				if (WheelMapPrefs.validTriggerDelays.contains(i)) {
					SharedPreferences prefs = context.getSharedPreferences("diplay_wheel_map_zoom", 0);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("siri_trigger_delay", i);
					editor.apply();

					MainThreadHub.refreshWheelSettings();
					result = unit;
				} else {
					Logger.fail("Failed requirement.");
				}

				return result;
			}

			case 9: {
				int index = (Integer) obj;
				SettingsActivity settingActivity3 = this.target;
				List items = this.items;

				String str = (String) items.get(index);

				SharedPreferences.Editor prefEditor = settingActivity3.getSharedPreferences("fisker_settings", 0).edit();

				// Any entry other than exactly "wallpaper" is stored as "live", so
				// settings_background only ever holds one of those two strings.
				boolean z = !str.equals("wallpaper");

				if (z) {
					str = "live";
				} else {
					str = "wallpaper";
				}
				prefEditor.putString("settings_background", str);

				prefEditor.apply();

				// The DispatchRunnable is posted rather than run inline, so the background change
				// is applied after this call returns.
				settingActivity3.handler.post(new DispatchRunnable(22, settingActivity3));
				return unit;
			}

			case 10: {
				int index = (Integer) obj;
				Context context = this.target;
				List list = this.items;

				int value = ((Number) list.get(index)).intValue();

				// Clamped to 0..600 seconds before saving; 900 becomes 600, which also sets
				// residualLaunchDelayMs to 600000.
				value = MathUtils.clamp(value, 0, 600);

				// Written through the application context, and the new delay is mirrored into
				// SessionTracker at once so it applies without a restart.
				context.getApplicationContext().getSharedPreferences("xcertplay_airplay", 0).edit()
						.putInt("session_cooldown_seconds", value).apply();
				SessionTracker.residualLaunchDelayMs = value * 1000L;

				return unit;
			}

			case 11: {
				int index = (Integer) obj;
				SettingsActivity settingctivity5 = this.target;

				DecodeSource source = (DecodeSource) this.items.get(index);
				String decodeName = source.key;

				SharedPreferences settingsPrefsEditor = settingctivity5.getSharedPreferences("fisker_settings", 0);
				SharedPreferences.Editor edit = settingsPrefsEditor.edit();
				edit.putString("microphone_source", decodeName);
				edit.apply();

				// The session is restarted first and activeJob is read afterwards, so whatever job
				// is current once the restart returns is the one cancelled.
				settingctivity5.restartSession(null);

				ChannelHandle job = settingctivity5.activeJob;

				if (job != null) {
					job.cancel(null);
				}

				return unit;
			}

			case 12: {
				int index = (Integer) obj;
				SettingsActivity settingActivity4;
				settingActivity4 = this.target;

				ThemeMode themeMode = (ThemeMode) this.items.get(index);

				SettingsHelper.setThemeMode(settingActivity4, themeMode);

				// Assumes the activity's host is a HostActions; the hosting activity re-applies
				// its theme at once and the settings screen follows through the posted
				// DispatchRunnable.
				CarPlayHostActivity hostActivity = ((HostActions) settingActivity4.host).host;
				hostActivity.applyTheme();

				settingActivity4.handler.post(new DispatchRunnable(21, settingActivity4));
				return unit;
			}

			case 13: {
				int index = (Integer) obj;
				SettingsActivity settingActivity5 = this.target;
				int i = ((Number) this.items.get(index)).intValue();

				SharedPreferences.Editor editor = settingActivity5.getSharedPreferences("xcertplay_airplay", 0).edit();

				int min = 30;

				// round to the nearest multiple of 5 within 30..60
				int i1 = MathUtils.clamp(i, min, 60);
				// Example: 42 gives (42 - 28) / 5 = 2, so 40 is saved; 43 gives 3, so 45; values
				// under 30 or over 60 end up as 30 or 60.
				i1 = (i1 - 28) / 5;
				int i2 = i1 * 5 + 30;

				editor.putInt("display_fps", i2).apply();

				settingActivity5.restartSession(null);
				return unit;
			}

			case 14: {
				int index = (Integer) obj;
				SettingsActivity settingActivity6 = this.target;
				int i = ((Number) this.items.get(index)).intValue();

				SharedPreferences editor1 = settingActivity6.getSharedPreferences("xcertplay_airplay", 0);

				Integer[] arr = new Integer[4];
				arr[0] = 5;
				arr[1] = 10;
				arr[2] = 15;
				arr[3] = 30;

				List arrlist = Collections2.listOf(arr);

				// Only 5, 10, 15 or 30 seconds are accepted; any other value, such as 20, is saved
				// as 10.
				boolean r = !arrlist.contains(i);

				if (r)
					i = 10;

				SharedPreferences.Editor editor2 = editor1.edit();
				editor2.putInt("bt_suspend_delay_seconds", i);
				editor2.apply();

				settingActivity6.restartSession(null);
				return unit;
			}

			// Reached by every kind not listed above and stores the chosen percentage unchecked in
			// the diplay_byd_outputs preferences.
			default: {
				int index = (Integer) obj;
				Context context = this.target;
				List items = this.items;

				int i = ((Number) items.get(index)).intValue();

				SharedPreferences prefs2;
				prefs2 = context.getSharedPreferences("diplay_byd_outputs", 0);
				SharedPreferences.Editor edit = prefs2.edit();
				edit.putInt("low_charge_percent", i);
				edit.apply();

				return unit;
			}
		}
	}
}
