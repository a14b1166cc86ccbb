package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;

import java.util.ArrayList;
import java.util.List;

/**
 * Grants the app's permissions through the head unit's own adbd (127.0.0.1:5555), which runs
 * shell commands with the shell user's rights.
 */
public final class AdbGrants {
    /**
     * Every shell command the app sends through adbd takes this lock, so they run one at a time.
     */
    public static final Object SHELL_LOCK = new Object();

    public static List<String> buildArgs(PermissionKind kind, String packageName) {
        return kind.shellArgs(packageName);
    }

    /**
     * Joins the arguments into one shell line, quoting those that hold anything but plain
     * characters.
     */
    public static String joinArgs(List<String> args) {
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (!arg.isEmpty() && arg.matches("[A-Za-z0-9_./:=@%+,-]+")) {
                sb.append(arg);
            } else {
                sb.append('\'').append(arg.replace("'", "'\\''")).append('\'');
            }
        }
        return sb.toString();
    }

    public static String buildGrantCommand(PermissionKind kind, String packageName) {
        return joinArgs(buildArgs(kind, packageName));
    }

    /**
     * Grants each permission of checks that is not granted yet. Returns the ADB state; READY only
     * says that adbd took the commands, the caller checks the permissions again. Every caller is a
     * grant the user started, so the key is offered and the head unit asks to allow it.
     */
    public static AdbState grant(Context context, List checks, Object unused, int mask) {
        Context appContext = context.getApplicationContext();
        List<String> commands = new ArrayList<>();
        for (Object check : checks) {
            PermissionKind kind = (PermissionKind) check;
            if (!kind.isGranted(appContext)) {
                commands.add(buildGrantCommand(kind, appContext.getPackageName()));
            }
        }
        return run(appContext, commands, true);
    }

    /**
     * Lets the app start its VPN without the system consent dialog.
     */
    public static AdbState grantVpnConsent(Context context) {
        Context appContext = context.getApplicationContext();
        List<String> commands = new ArrayList<>();
        commands.add("appops set " + appContext.getPackageName() + " ACTIVATE_VPN allow");
        return run(appContext, commands, true);
    }

    public static AdbState run(Context appContext, List<String> commands, boolean offerKey) {
        AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(appContext), "127.0.0.1", 5555);
        try {
            AdbState state = client.connect(offerKey);
            if (state != AdbState.READY) {
                return state;
            }
            for (String command : commands) {
                synchronized (SHELL_LOCK) {
                    client.shell(5000, command);
                }
            }
            return AdbState.READY;
        } finally {
            client.close();
        }
    }
}
