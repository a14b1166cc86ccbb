/*
 * Dispatches SettingsActivity callbacks, with the opcode chosen at construction deciding what the
 * pair of arguments means. Opcodes 0, 1, 3 and the default branch receive an activity result code
 * and Intent. Opcodes 2 and 5 receive a string and a Task and return whatever the activity method
 * returns. Every other branch returns Unit.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.MapStyle;

import java.util.List;

import unnamed.BinaryFunction;
import unnamed.PendingTask;
import unnamed.Task;
import unnamed.Unit;

public final class ActivityResultHandler implements BinaryFunction {
    public final SettingsActivity activity;

    public ActivityResultHandler(int i, SettingsActivity settingsActivity) {
        this.opcode = i;
        this.activity = settingsActivity;
    }

    public final int opcode;

    @Override
    public final Object invoke(Object a, Object b) {
        Unit u = Unit.INSTANCE;
        SettingsActivity self = this.activity;
        switch (this.opcode) {
            case 0: {
                int code = (Integer) a;
                Intent data = (Intent) b;
                // Only a positive seconds count moves the deadline. For example, 30 sets it to now
                // plus 30000 ms on the elapsed-realtime clock, which ignores wall-clock changes.
                // Zero or a negative code keeps the previous deadline.
                if (code > 0) {
                    self.deadline = SystemClock.elapsedRealtime() + code * 1000L;
                }
                // The pending task is triggered whether or not the deadline moved, and a null task
                // is skipped.
                PendingTask localTask = self.pendingTask;
                if (localTask != null) {
                    localTask.trigger();
                }
                break;
            }

            case 1: {
                ((Integer) a).getClass();
                Intent data = (Intent) b;
                self.refreshSettings();
                break;
            }

            case 2: {
                String url = (String) a;
                Task complete = (Task) b;
                url.getClass();
                complete.getClass();

                // This branch returns the page result to the caller instead of Unit.
                return self.openPage(url, false, complete);
            }

            case 3: {
                int code = (Integer) a;
                Intent data = (Intent) b;
                // -1 is Activity.RESULT_OK, so a cancelled result neither stores the icon nor
                // reloads.
                if (code == -1) {
                    FiskerCanReader instance = FiskerCanReader.INSTANCE;
                    if (instance.isAvailable()) {
                        List pulseImages = CarButtons.pulseImages;
                        String name = MapStyle.CUSTOM.name();

                        SharedPreferences prefs = self.getSharedPreferences("fisker_settings", Context.MODE_PRIVATE);
                        // apply updates the in-memory preferences at once, so the reload that
                        // follows already reads the custom icon name.
                        prefs.edit()
                                .putString("car_button_icon", name)
                                .apply();
                    }
                    self.reloadPreferences();
                    self.finishSetup();
                }
                break;
            }

            case 5:
                // The hotspot join page's buttons: a is the title, b the action run on a tap.
                return self.createButton((String) a, false, (Task) b);

            default: {
                int code = (Integer) a;
                Intent data = (Intent) b;
                Intent intent = null;
                // Only a RESULT_OK result that carries a data Uri reaches handleUri. Opcode 4 and
                // any unlisted opcode also land in this branch.
                if (code == -1) {
                    intent = data;
                }
                Uri uri = intent != null ? intent.getData() : null;
                if (uri != null) {
                    self.handleUri(uri);
                }
            }

        }
        return u;
    }

}
