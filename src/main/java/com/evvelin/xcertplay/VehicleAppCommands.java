package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;

import unnamed.UnaryFunction;

/**
 * Commands the car's vehicle app sends by name: open the car's own screen or the Pulse app. The
 * returned line is for the log; a launch that fails is told to onFailure instead.
 */
public final class VehicleAppCommands {
    public static String handle(Context context, String command, UnaryFunction onFailure) {
        Intent intent;
        String line;
        switch (command) {
            case "CoastPlay.Settings.CarScreen":
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                line = "Vehicle app: car screen opened";
                break;
            case "CoastPlay.Settings.Pulse":
                intent = context.getPackageManager().getLaunchIntentForPackage("com.retechimagine.pulse");
                if (intent == null) {
                    return "Vehicle app: Pulse is not installed";
                }
                line = "Vehicle app: Pulse opened";
                break;
            default:
                return null;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed outside an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return line;
        } catch (Throwable e) {
            onFailure.invoke("Vehicle app: " + command + " could not open: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
