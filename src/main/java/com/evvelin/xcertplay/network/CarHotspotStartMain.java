/*
 * Runs as a standalone process started through app_process (see buildLaunchCommand) and performs
 * one hotspot action chosen by its first argument, then prints a single prefixed result line and
 * exits. Every action reaches system services through reflection: getServiceBinder fetches a
 * binder from ServiceManager, a Stub's asInterface wraps it, and methods are matched by name and
 * parameter types at run time. The apconfig-read, apconfig and apchannel actions read or rewrite
 * the soft-AP configuration via fetchSoftApConfig and a SoftApConfiguration builder; any other
 * first argument starts tethering through TetheringManager on API 30 and later, or
 * IConnectivityManager before that. Results are short status strings such as ok, usage,
 * unsupported or error, with SSID and password fields Base64-encoded so the | separators stay
 * unambiguous, and decodeOkPayload reverses that encoding for callers parsing the output.
 */
package com.evvelin.xcertplay.network;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Base64;

import com.evvelin.xcertplay.PostingExecutor;
import com.evvelin.xcertplay.fisker.TaskRunnable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import unnamed.Collections2;
import unnamed.DelegatingInvocationHandler;
import unnamed.LogFormat;
import unnamed.Charsets;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.MultiStateHolder;
import unnamed.StringsKt;

public final class CarHotspotStartMain {
    public static final void main(String[] args) {
        // An empty args array makes firstOrNull return null, so all three flags are false and the
        // process falls through to starting tethering.
        boolean readApConfig = "apconfig-read".equals(Collections2.firstOrNull(args));
        boolean applyApConfig = "apconfig".equals(Collections2.firstOrNull(args));
        boolean applyApChannel = "apchannel".equals(Collections2.firstOrNull(args));
        Thread helperDeadline = new Thread(new TaskRunnable(19), "hotspot-start-helper-deadline");
        // Daemon status keeps this thread from holding the process open once main reaches
        // System.exit.
        helperDeadline.setDaemon(true);
        helperDeadline.start();
        String result;
        try {
            String[] commandArgs;
            if (readApConfig) {
                result = readApConfig();
            } else if (applyApConfig) {
                // Drops the action keyword so the handler receives only its own operands, e.g.
                // apconfig MyNet GHZ_5 becomes [MyNet, GHZ_5].
                commandArgs = (String[]) Collections2.drop(1, args).toArray(new String[0]);
                result = applyApConfig(commandArgs);
            } else if (applyApChannel) {
                commandArgs = (String[]) Collections2.drop(1, args).toArray(new String[0]);
                result = applyApChannel(commandArgs);
            } else {
                // API 30 and later use the TetheringManager path; older releases call
                // startTethering on the connectivity service instead.
                result = Build.VERSION.SDK_INT >= 30 ? startTetheringManager() : startConnectivityTethering();
            }
        } catch (Throwable t) {
            // Catching every Throwable, including reflection failures for missing hidden classes
            // or methods, guarantees exactly one result line is still printed.
            result = "error ".concat(HotspotAutoEnabler.describeError(t));
        }
        // The apconfig and apchannel actions share one prefix, so a reader must know which action
        // it launched to interpret the payload.
        String prefix = !readApConfig
                ? (!applyApChannel && !applyApConfig ? "DIPLAY_HOTSPOT_START_V1" : "DIPLAY_HOTSPOT_APCONFIG_V1")
                : "DIPLAY_HOTSPOT_APCONFIG_READ_V1";
        // The output looks like PREFIX|ok|..., and the caller splits it on the first separator to
        // recover the action result.
        System.out.println(LogFormat.concat(prefix, "|", result));
        // The exit code is 0 even for errors, so success can only be judged from the printed line.
        System.exit(0);
    }

    /**
     * Returns ok|base64(ssid)|base64(password)|securityType, or unsupported when the service, the
     * configuration, its SSID or its security type cannot be obtained.
     */
    public static String readApConfig() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Class.forName runs before the binder check, so a device without this hidden class throws
        // here and main reports an error rather than unsupported.
        Class serviceStubClass = Class.forName("android.net.wifi.IWifiManager$Stub");
        Method asInterface = serviceStubClass.getMethod("asInterface", IBinder.class);
        IBinder wifiBinder = getServiceBinder("wifi");
        if (wifiBinder == null) {
            return "unsupported";
        }
        Object wifiManager = asInterface.invoke(null, new Object[]{wifiBinder});
        if (wifiManager == null) {
            return "unsupported";
        }
        Object cfg = fetchSoftApConfig(wifiManager);
        if (cfg == null) {
            return "unsupported";
        }
        Class<?> cfgCls = cfg.getClass();
        Method getSsid = null;
        for (Method candidate : cfgCls.getMethods()) {
            if (ContentEquality.isEqual(candidate.getName(), "getSsid")) {
                getSsid = candidate;
                break;
            }
        }
        Object ssidObj = getSsid != null ? getSsid.invoke(cfg) : null;
        String ssid = ssidObj instanceof String ? (String) ssidObj : null;
        if (ssid == null) {
            return "unsupported";
        }

        Method getPassphrase = null;
        for (Method candidate : cfgCls.getMethods()) {
            if (ContentEquality.isEqual(candidate.getName(), "getPassphrase")) {
                getPassphrase = candidate;
                break;
            }
        }
        Object passwordObj = getPassphrase != null ? getPassphrase.invoke(cfg) : null;
        String password = passwordObj instanceof String ? (String) passwordObj : null;
        // A missing passphrase, as on an open network, is sent as an empty field rather than
        // failing, unlike a missing SSID or security type.
        if (password == null) {
            password = "";
        }

        Method getSecurityType = null;
        for (Method candidate : cfgCls.getMethods()) {
            if (ContentEquality.isEqual(candidate.getName(), "getSecurityType")) {
                getSecurityType = candidate;
                break;
            }
        }
        Object securityObj = getSecurityType != null ? getSecurityType.invoke(cfg) : null;
        Integer security = securityObj instanceof Integer ? (Integer) securityObj : null;
        if (security == null) {
            return "unsupported";
        }

        // Encoding the SSID and password keeps any | characters or line breaks inside them from
        // corrupting the field layout.
        String ssidB64 = Base64.encodeToString(ssid.getBytes(Charsets.CHARSET), 2);
        String passwordB64 = Base64.encodeToString(password.getBytes(Charsets.CHARSET), 2);
        return LogFormat.startBuilder("ok|", ssidB64, "|", passwordB64, "|")
                .append((int) security)
                .toString();
    }

    /**
     * Wraps the given value in single quotes for the CLASSPATH assignment, rewriting each embedded
     * quote as '"'"' so the shell reads it literally; for example a'b becomes 'a'"'"'b'.
     */
    public static String buildLaunchCommand(String command) {
        return LogFormat.concat("CLASSPATH=", LogFormat.concat("'", StringsKt.replace(command, "'", "'\"'\"'"), "'"), " app_process /system/bin ", CarHotspotStartMain.class.getName());
    }

    /**
     * Expects args[0] as the SSID and args[1] compared against GHZ_5, reads the password from
     * stdin, and returns ok|base64(effectiveSsid), usage, unsupported, error open or error
     * rejected.
     */
    public static String applyApConfig(String[] args) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Class softApConfigurationClass = Class.forName("android.net.wifi.SoftApConfiguration");
        if (args.length < 2) {
            return "usage";
        }
        String ssid = args[0];
        String requestedSecurityName = args[1];

        // The password arrives on stdin as a decimal length line followed by that many bytes.
        String password;
        try {
            java.io.InputStream input = System.in;
            StringBuilder lengthLine = new StringBuilder();
            while (true) {
                int value = input.read();
                // End of stream also ends the length line, so a closed stdin leaves an empty
                // string that fails to parse and yields usage.
                if (value < 0 || value == '\n') {
                    break;
                }
                if (value != '\r') {
                    lengthLine.append((char) value);
                }
            }
            Integer length = StringsKt.toIntOrNull(StringsKt.trim(lengthLine.toString()).toString());
            // Lengths outside 0 to 256 are rejected; a length of 0 gives an empty password, which
            // later selects an open network.
            if (length != null && length >= 0 && length <= 256) {
                byte[] passwordBytes = new byte[length];
                int offset = 0;
                while (offset < length) {
                    int read = input.read(passwordBytes, offset, length - offset);
                    // If stdin ends early, the password is built from the bytes actually read, so
                    // a line of 8 followed by only 5 bytes yields a 5-character password instead
                    // of an error.
                    if (read < 0) {
                        break;
                    }
                    offset += read;
                }
                password = new String(passwordBytes, 0, offset, Charsets.CHARSET);
            } else {
                password = null;
            }
        } catch (Throwable e) {
            password = null;
        }
        if (password == null) {
            return "usage";
        }

        Class serviceStubClass2 = Class.forName("android.net.wifi.IWifiManager$Stub");
        Method asInterface = serviceStubClass2.getMethod("asInterface", IBinder.class);
        IBinder wifiBinder = getServiceBinder("wifi");
        if (wifiBinder == null) {
            return "unsupported";
        }

        Object wifiManager = asInterface.invoke(null, new Object[]{wifiBinder});
        if (wifiManager == null) {
            return "unsupported";
        }

        Object cfg = fetchSoftApConfig(wifiManager);
        Class builderClass = Class.forName("android.net.wifi.SoftApConfiguration$Builder");
        // Starting from a copy of the current configuration keeps fields this method does not
        // touch; without one, an empty builder is used.
        Object builder = cfg != null
                ? builderClass.getDeclaredConstructor(new Class[]{softApConfigurationClass}).newInstance(new Object[]{cfg})
                : builderClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);

        Class<?> builderClazz = builder.getClass();
        Method setSsid = builderClazz.getMethod("setSsid", new Class[]{String.class});
        Object currentSsid = null;
        if (cfg != null) {
            for (Method candidate : cfg.getClass().getMethods()) {
                if (ContentEquality.isEqual(candidate.getName(), "getSsid")) {
                    currentSsid = candidate.invoke(cfg);
                    break;
                }
            }
        }
        // An existing non-empty SSID takes precedence over the requested one.
        if (currentSsid instanceof String current && !current.isEmpty()) {
            ssid = current;
        }
        setSsid.invoke(builder, new Object[]{ssid});

        Object currentSecurity = null;
        if (cfg != null) {
            for (Method candidate : cfg.getClass().getMethods()) {
                if (ContentEquality.isEqual(candidate.getName(), "getSecurityType")) {
                    currentSecurity = candidate.invoke(cfg);
                    break;
                }
            }
        }
        Integer currentSecurityType = currentSecurity instanceof Integer i ? i : null;
        // With an existing configuration, an empty password is accepted only if that configuration
        // is already open, so this path never downgrades a secured hotspot.
        if (password.length() == 0 && cfg != null) {
                int securityTypeOpen = getStaticIntField(softApConfigurationClass, "SECURITY_TYPE_OPEN");
                if (currentSecurityType == null || currentSecurityType.intValue() != securityTypeOpen) {
                    return "error open";
                }
        }
        if (password.length() > 0) {
            Method setPassphrase = builderClazz.getMethod("setPassphrase", new Class[]{String.class, Integer.TYPE});
            // A known non-open security type is kept with the new password; otherwise WPA2-PSK is
            // chosen, e.g. switching an open hotspot to a password.
            int targetSecurityType = currentSecurityType != null && currentSecurityType != getStaticIntField(softApConfigurationClass, "SECURITY_TYPE_OPEN")
                    ? (int) currentSecurityType
                    : getStaticIntField(softApConfigurationClass, "SECURITY_TYPE_WPA2_PSK");
            setPassphrase.invoke(builder, new Object[]{password, targetSecurityType});
        } else {
            Method setPassphrase = builderClazz.getMethod("setPassphrase", new Class[]{String.class, Integer.TYPE});
            // When there is no existing configuration and no password, the hotspot is configured
            // as open with a null passphrase.
            setPassphrase.invoke(builder, new Object[]{null, getStaticIntField(softApConfigurationClass, "SECURITY_TYPE_OPEN")});
        }

        // Only the exact value GHZ_5 changes the band; any other value leaves the band copied from
        // the existing configuration, or the builder default.
        if (ContentEquality.isEqual(requestedSecurityName, "GHZ_5")) {
            Object currentBand = null;
            if (cfg != null) {
                for (Method candidate : cfg.getClass().getMethods()) {
                    if (ContentEquality.isEqual(candidate.getName(), "getBand")) {
                        currentBand = candidate.invoke(cfg);
                        break;
                    }
                }
            }
            Integer band = currentBand instanceof Integer i ? i : null;
            // The setter is skipped when the band already equals BAND_5GHZ, so the built
            // configuration is not altered needlessly.
            if (band == null || band != getStaticIntField(softApConfigurationClass, "BAND_5GHZ")) {
                    builderClazz.getMethod("setBand", new Class[]{Integer.TYPE}).invoke(builder, new Object[]{getStaticIntField(softApConfigurationClass, "BAND_5GHZ")});
            }
        }

        Object updatedCfg = builderClazz.getMethod("build", new Class[0]).invoke(builder, new Object[0]);
        Method setSoftApConfiguration = null;
        for (Method candidate : wifiManager.getClass().getMethods()) {
            // Matching the exact parameter types picks the overload taking the built configuration
            // plus a package name; if none matches, the method reports unsupported.
            if (ContentEquality.isEqual(candidate.getName(), "setSoftApConfiguration") && Arrays.equals(candidate.getParameterTypes(), new Class[]{updatedCfg.getClass(), String.class})) {
                setSoftApConfiguration = candidate;
                break;
            }
        }
        if (setSoftApConfiguration == null) {
            return "unsupported";
        }

        Object updated = setSoftApConfiguration.invoke(wifiManager, new Object[]{updatedCfg, "com.android.shell"});
        if (ContentEquality.isEqual(updated instanceof Boolean b ? b : null, true)) {
            String ssidB64 = Base64.encodeToString(ssid.getBytes(Charsets.CHARSET), 2);
            // The returned SSID is the one actually applied, which may be the existing name rather
            // than args[0].
            return "ok|" + ssidB64;
        }
        return "error rejected";
    }

    /**
     * Splits an ok|... line on | and Base64-decodes the field at index, e.g. index 1 of
     * readApConfig output is the SSID and index 2 the password; returns null for non-ok lines,
     * missing or empty fields, invalid Base64 or an empty decoded value.
     */
    public static String decodeOkPayload(int index, String line) {
        String encoded = StringsKt.startsWith(line, "ok|", false) ? line : null;
        if (encoded == null) {
            return null;
        }

        String value = (String) Collections2.elementAt(index, StringsKt.split(encoded, new char[]{'|'}, 0, 6));
        if (value == null || value.length() <= 0) {
            return null;
        }

        Object decoded;
        try {
            byte[] bytes = Base64.decode(value, 2);
            String text = new String(Objects.requireNonNull(bytes), Charsets.CHARSET);
            // Re-encoding and comparing rejects input that decodes but is not in the exact form
            // the encoder produces, such as text with stray characters or padding differences.
            decoded = ContentEquality.isEqual(Base64.encodeToString(bytes, 2), value) ? text : null;
        } catch (Throwable e) {
            // Decoding failures are captured and then mapped to null below, so this method never
            // throws for bad input.
            decoded = new FailureResult(e);
        }
        String text = decoded instanceof FailureResult ? null : (String) decoded;
        // An empty decoded string is treated like a missing field, so an empty password from
        // readApConfig decodes to null.
        return text != null && text.length() > 0 ? text : null;
    }

    /**
     * Sets the soft-AP channel in the 5 GHz band from args[0], returning ok, usage, unsupported or
     * error rejected.
     */
    public static String applyApChannel(String[] args) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        String requestedChannel = (String) Collections2.firstOrNull(args);
        Number channel = requestedChannel != null ? StringsKt.toIntOrNull(10, requestedChannel) : null;
        // Only channels 36 through 177 are accepted: 36 passes, while 6 or 178 return usage before
        // any service is contacted.
        channel = channel != null && 36 <= channel.intValue() && channel.intValue() < 178 ? channel : null;
        if (channel == null) {
            return "usage";
        }
        Class softApConfigurationClass = Class.forName("android.net.wifi.SoftApConfiguration");
        Class serviceStubClass2 = Class.forName("android.net.wifi.IWifiManager$Stub");
        Method asInterface = serviceStubClass2.getMethod("asInterface", IBinder.class);
        IBinder wifiBinder = getServiceBinder("wifi");
        if (wifiBinder == null) {
            return "unsupported";
        }

        Object wifiManager = asInterface.invoke(null, new Object[]{wifiBinder});
        if (wifiManager == null) {
            return "unsupported";
        }

        Object cfg = fetchSoftApConfig(wifiManager);
        // Unlike applyApConfig, a current configuration is required here, because the builder must
        // copy it rather than start empty.
        if (cfg == null) {
            return "unsupported";
        }

        Class builderClass = Class.forName("android.net.wifi.SoftApConfiguration$Builder");
        Object builder = builderClass.getDeclaredConstructor(new Class[]{softApConfigurationClass}).newInstance(new Object[]{cfg});
        Method setChannel = builderClass.getMethod("setChannel", new Class[]{Integer.TYPE, Integer.TYPE});
        // The channel is always paired with BAND_5GHZ, consistent with the range check above.
        setChannel.invoke(builder, new Object[]{channel, getStaticIntField(softApConfigurationClass, "BAND_5GHZ")});
        Object updated = builderClass.getMethod("build", new Class[0]).invoke(builder, new Object[0]);

        Method setSoftApConfiguration = null;
        for (Method method : wifiManager.getClass().getMethods()) {
            if (ContentEquality.isEqual(method.getName(), "setSoftApConfiguration") && Arrays.equals(method.getParameterTypes(), new Class[]{updated.getClass(), String.class})) {
                Method maybeMethod = method;
                setSoftApConfiguration = maybeMethod;
                break;
            }
        }

        Method method = setSoftApConfiguration;
        if (method == null) {
            return "unsupported";
        }

        Object result = method.invoke(wifiManager, new Object[]{updated, "com.android.shell"});
        // The service must return Boolean true; false, null or a non-Boolean result all count as
        // rejected.
        return ContentEquality.isEqual(result instanceof Boolean b ? b : null, true) ? "ok" : "error rejected";
    }

    /**
     * Any reflection or service failure is swallowed and returns null, which callers turn into
     * unsupported or, in applyApConfig, an empty builder.
     */
    public static Object fetchSoftApConfig(Object wifiManager) {
        try {
            Method getSoftApConfiguration = null;
            for (Method candidate : wifiManager.getClass().getMethods()) {
                if (ContentEquality.isEqual(candidate.getName(), "getSoftApConfiguration") && candidate.getParameterTypes().length == 0) {
                    getSoftApConfiguration = candidate;
                    break;
                }
            }
            return getSoftApConfiguration != null ? getSoftApConfiguration.invoke(wifiManager) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls the hidden ServiceManager.getService by name; a null or non-IBinder result comes back
     * as null, while a missing class or method throws to the caller.
     */
    public static IBinder getServiceBinder(String name) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class serviceManagerClass = Class.forName("android.os.ServiceManager");
        Method getService = serviceManagerClass.getMethod("getService", String.class);
        Object binder = getService.invoke(null, new Object[]{name});
        return binder instanceof IBinder ? (IBinder) binder : null;
    }

    public static String startConnectivityTethering() throws ClassNotFoundException, IllegalAccessException,
            InterruptedException, NoSuchMethodException, InvocationTargetException {
        IBinder connectivityBinder = getServiceBinder("connectivity");
        if (connectivityBinder == null) {
            return "unsupported";
        }

        Class serviceStubClass3 = Class.forName("android.net.IConnectivityManager$Stub");
        Method asInterface = serviceStubClass3.getMethod("asInterface", IBinder.class);
        Object connectivityManager = asInterface.invoke(null, new Object[]{connectivityBinder});
        if (connectivityManager == null) {
            return "unsupported";
        }

        Method startTethering = null;
        for (Method method : connectivityManager.getClass().getMethods()) {
            // Matches the four-argument overload taking type, ResultReceiver, provisioning flag
            // and calling package; other overloads are ignored and the method reports unsupported.
            if (ContentEquality.isEqual(method.getName(), "startTethering") && Arrays.equals(method.getParameterTypes(), new Class[]{Integer.TYPE, ResultReceiver.class, Boolean.TYPE, String.class})) {
                Method maybeMethod = method;
                startTethering = maybeMethod;
                break;
            }
        }

        Method method = startTethering;
        if (method == null) {
            return "unsupported";
        }

        MultiStateHolder waiter = new MultiStateHolder(20);
        ResultSignal receiver = new ResultSignal(0, waiter);
        // Type 0 is the platform's Wi-Fi tethering constant, and false skips the provisioning UI;
        // the outcome arrives later through the receiver that shares the waiter.
        method.invoke(connectivityManager, new Object[]{0, receiver, false, "com.android.shell"});
        // Blocks on the waiter that the receiver was given, returning whatever result string it
        // produces.
        return waiter.awaitResult();
    }

    public static String startTetheringManager() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        IBinder tetheringBinder = getServiceBinder("tethering");
        if (tetheringBinder == null) {
            return "unsupported";
        }

        Class tetheringManagerClass = Class.forName("android.net.TetheringManager");
        Constructor constructor = tetheringManagerClass.getDeclaredConstructor(new Class[]{Context.class, Supplier.class});
        // The Context and Supplier constructor is not public, so accessibility must be forced
        // before newInstance.
        constructor.setAccessible(true);
        Context context = new ShellContextWrapper(null);
        // The supplier hands the already fetched tethering binder to the manager instead of
        // letting it look one up through a real Context.
        Supplier backend = new BinderSupplier(tetheringBinder);
        Object tetheringManager = constructor.newInstance(new Object[]{context, backend});

        Object requestBuilder = Class.forName("android.net.TetheringManager$TetheringRequest$Builder").getConstructor(new Class[]{Integer.TYPE}).newInstance(new Object[]{0});
        Object request = requestBuilder.getClass().getMethod("build", new Class[0]).invoke(requestBuilder, new Object[0]);
        Class callbackClass = Class.forName("android.net.TetheringManager$StartTetheringCallback");
        MultiStateHolder waiter = new MultiStateHolder(20);
        // The callback interface is implemented with a dynamic proxy whose handler shares the
        // waiter, so the callback outcome reaches awaitResult below.
        Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[]{callbackClass}, new DelegatingInvocationHandler(1, waiter));
        Method startTethering = tetheringManagerClass.getMethod("startTethering", new Class[]{request.getClass(), Executor.class, callbackClass});
        // startTethering returns immediately, and the callback runs on the supplied executor, so
        // the result comes only from the waiter.
        startTethering.invoke(tetheringManager, new Object[]{request, new PostingExecutor(1), callback});
        return waiter.awaitResult();
    }

    /**
     * Reads a static field through getDeclaredField; a missing field throws NoSuchFieldException,
     * and a null or non-Integer value fails when cast or unboxed.
     */
    public static int getStaticIntField(Class cls, String name) throws IllegalAccessException, NoSuchFieldException {
        Object value = cls.getDeclaredField(name).get(null);
        return (Integer) value;
    }
}
