package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evvelin.xcertplay.SettingsActivity;

import java.util.ArrayList;

import unnamed.CarWriteActions;
import unnamed.RegexPattern;
import unnamed.Task;

/**
 * Replies of "service call autoservice": the Parcel dump "Result: Parcel(00000000 0000002a '....')"
 * holds the exception code in its first word and the int value in the second. Also the mapping of
 * an iAP2 maneuver to the cluster's icon, and the BYD output switches kept in "diplay_byd_outputs".
 */
public final class ServiceReplyParser {
    public static final AdbLink adbLink = new AdbLink("DiPlay-BYD-Gear");
    public static final RegexPattern PARCEL_WORDS = new RegexPattern("Parcel\\(\\s*([0-9a-fA-F]{8})\\s+([0-9a-fA-F]{8})");

    /** The int value of a successful reply; null for no reply, an exception code or an unreadable dump. */
    public static Integer parse(String reply) {
        if (reply == null) {
            return null;
        }
        java.util.regex.Matcher matcher = PARCEL_WORDS.pattern.matcher(reply);
        if (!matcher.find() || Long.parseLong(matcher.group(1), 16) != 0L) {
            return null;
        }
        return (int) Long.parseLong(matcher.group(2), 16);
    }

    public static Number parseNumber(String reply) {
        return parse(reply);
    }

    /** Standalone mode: a separate HUD service is installed and replaces the HUD and cluster outputs. */
    public static boolean isStandalone(Context context) {
        return HudServicePresence.isAvailable(context);
    }

    /** The song row is offered where the song can be shown: a HUD service or a cluster app is present. */
    public static boolean isEnabled(SettingsActivity activity) {
        if (HudServicePresence.isAvailable(activity)) {
            return true;
        }
        for (Object adapter : ClusterAdapter.ALL) {
            try {
                activity.getPackageManager().getPackageInfo(((ClusterAdapter) adapter).packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException missing) {
            }
        }
        return false;
    }

    public static Object withContext(Context context, Task task) {
        return task.invoke();
    }

    /** Undoes the applied car writes, last first, each with its restore value. */
    public static void rollBack(ArrayList<CarWrite> applied, CarWriteActions writer) {
        for (int i = applied.size() - 1; i >= 0; i--) {
            CarWrite step = applied.get(i);
            try {
                writer.invoke(step, step.restoreValue, Boolean.TRUE);
            } catch (Throwable ignored) {
                // The remaining steps are still restored.
            }
        }
    }

    /**
     * Cluster icon of an iAP2 maneuver type: 1 left, 2 right, 3 slight left, 4 slight right, 5 straight,
     * 6 U-turn, 7 sharp left, 8 sharp right, 9 roundabout, 10 destination, 11 ramp or highway change,
     * 12 ferry, 0 none. Types 28 to 46 are roundabout exits 1 to 19.
     */
    public static ManeuverParts toManeuverParts(AppleManeuver maneuver) {
        int type = maneuver.type;
        int icon;
        int exit = 0;
        if (type >= 28 && type <= 46) {
            icon = 9;
            exit = type - 27;
        } else {
            switch (type) {
                case 1: case 20: icon = 1; break;
                case 2: case 21: icon = 2; break;
                case 13: case 22: case 49: case 52: icon = 3; break;
                case 14: case 23: case 50: case 53: icon = 4; break;
                case 3: case 5: case 11: icon = 5; break;
                case 4: case 18: case 19: case 26: icon = 6; break;
                case 47: icon = 7; break;
                case 48: icon = 8; break;
                case 6: case 7: icon = 9; break;
                case 10: case 12: case 24: case 25: case 27: icon = 10; break;
                case 8: case 9: case 51: icon = 11; break;
                case 15: case 16: case 17: icon = 12; break;
                default: icon = 0; break;
            }
        }
        return new ManeuverParts(icon, exit, maneuver.distanceMeters, maneuver.road);
    }
}
