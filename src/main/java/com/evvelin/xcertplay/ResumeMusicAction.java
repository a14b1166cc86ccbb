package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.coastplay.R;

import unnamed.DispatchTask;
import unnamed.ScreenState;
import unnamed.Task;
import unnamed.Unit;

/**
 * Actions of setup and settings rows, chosen by kind: 9 and 17 connect the phone, 10 picks the
 * iPhone, 11 opens the app's permissions, 12 the Bluetooth settings, 15 resets the settings, 16
 * forgets the iPhones, 19 and 20 tell whether automatic start and start at boot can work, 21
 * grants the permissions over ADB and 22 repairs the start at boot. Without a kind it gives the
 * music level during prompts, in dB.
 */
public final class ResumeMusicAction implements Task {
    public final int kind;
    public final SettingsActivity activity;

    public ResumeMusicAction(int kind, SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public ResumeMusicAction(SettingsActivity activity) {
        this(-1, activity);
    }

    public final Object execute() {
        return invoke();
    }

    @Override
    public final Object invoke() {
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 9:
            case 17:
                activity.startConnection();
                break;
            case 10:
                activity.pickPhoneDevice();
                break;
            case 11:
                activity.openPermissionSettings();
                break;
            case 12:
                activity.startIntent(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case 15:
                activity.resetSettings();
                break;
            case 16:
                return activity.forgetIphones(new ScreenState());
            case 19:
                return Boolean.valueOf(PermissionKind.USAGE.isGranted(activity));
            case 20:
                return Boolean.valueOf(Permission.BOOT_LAUNCH.isGranted(activity));
            case 21: {
                // Every PermissionKind is granted over adbd (DispatchTask 24) under a progress dialog;
                // the result (DispatchTask2 8) dismisses it and shows what was granted.
                GrantAttempt attempt = new GrantAttempt(activity);
                AlertDialog progress = ActivityHolder.dialogBuilder(activity.currentContext())
                        .setTitle(R.string.btn_auto_apply_permissions).setMessage(R.string.adb_checking_may_ask).setCancelable(false).create();
                activity.grantAttempt = attempt;
                activity.grantDialog = progress;
                activity.showDialog(progress);
                new Thread(new DispatchTask(attempt, activity, progress, 24), "diplay-adb-grant").start();
                break;
            }
            case 22:
                activity.requestBootLaunchPermission();
                break;
            default:
                return Integer.valueOf(activity.getSharedPreferences("fisker_settings", 0).getInt("prompt_music_db", -10));
        }
        return Unit.INSTANCE;
    }
}
