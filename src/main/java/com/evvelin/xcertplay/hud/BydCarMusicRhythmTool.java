/*
 * Drives a platform audio service through reflection from a line-based command protocol.
 * findAudioOutput looks up the "audio" system service, converts it with
 * IAudioService.Stub.asInterface and resolves its startAudioOutput and stopAudioOutput methods
 * into a MediaToolHandle. runStdinLoop reads commands from standard input and tracks whether
 * output has been started. It answers each command with a reply line followed by "done". main
 * chooses between a one-shot --probe check and the stdin loop, and always ends the process with
 * exit status 0.
 */
package com.evvelin.xcertplay.hud;

import android.os.Binder;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import unnamed.AirPlayDataHandler;
import unnamed.Charsets;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.Logger;
import unnamed.ResultUnwrap;
import unnamed.Collections2;
import unnamed.StringsKt;

public final class BydCarMusicRhythmTool {

    /**
     * Returns null, after logging, when asInterface yields no service object. A missing
     * startAudioOutput(String, IBinder) surfaces as NoSuchMethodException rather than as a null
     * return.
     */
    public static MediaToolHandle findAudioOutput() throws 
        ClassNotFoundException, 
        IllegalAccessException, 
        NoSuchMethodException, 
        InvocationTargetException {

        final Object audioBinder = Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "audio");
        final Object audioService = Class.forName("android.media.IAudioService$Stub").getMethod("asInterface", IBinder.class).invoke(null, (IBinder) audioBinder);
        if (audioService != null) {
            Method startMethod = audioService.getClass().getMethod("startAudioOutput", String.class, IBinder.class);

            Object stopMethod;
            try {
                // The two-argument stop variant is tried first. A lookup failure is captured as a
                // FailureResult so the fallback below can try the one-argument form, whose own
                // absence then throws.
                stopMethod = audioService.getClass().getMethod("stopAudioOutput", String.class, IBinder.class);
            } catch (final Throwable e) {
                stopMethod = new FailureResult(e);
            }

            // Older services only offer stopAudioOutput(String)
            if (ResultUnwrap.exceptionOrNull(stopMethod) != null) {
                stopMethod = audioService.getClass().getMethod("stopAudioOutput", String.class);
            }

            // The cast holds because stopMethod is a Method from one of the two lookups by this
            // point.
            return new MediaToolHandle(audioService, startMethod, (Method) stopMethod);
        }

        Logger.error("Required value was null.");
        return null;
    }

    public static void runStdinLoop() throws 
        IOException, 
        ClassNotFoundException, 
        IllegalAccessException, 
        NoSuchMethodException,
        InvocationTargetException {
        final MediaToolHandle handle = findAudioOutput();
        // The same token object is passed to the start call and to every later registerBinder
        // call.
        final Binder token = new Binder();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, Charsets.UTF_8), 8192);
        // started keeps a repeated "start" from invoking the start method again. It also limits
        // registerBinder to sessions that were actually started.
        boolean started = false;
        AirPlayDataHandler bandSender = null;

        while (true) {
            String line = reader.readLine();
            // At end of input the loop calls registerBinder if still started, then returns without
            // printing a reply.
            if (line == null) {
                if (started) {
                    handle.registerBinder(token);
                }
                return;
            }

            // Requests are trimmed first, so " ping " matches "ping".
            String request = StringsKt.trim(line).toString();
            String reply;
            if (ContentEquality.same(request, "ping")) {
                reply = "ready";
            } else if (ContentEquality.same(request, "start")) {
                if (!started) {
                    handle.setStateMethod.invoke(handle.target, "com.byd.mediacenter", token);
                }
                started = true;
                reply = "started";
            } else if (ContentEquality.same(request, "stop")) {
                if (started) {
                    handle.registerBinder(token);
                }
                started = false;
                reply = "stopped";
            } else if (StringsKt.startsWith(request, "bands ", false)) {
                final String bandText = StringsKt.trim(StringsKt.removePrefix(request, "bands ")).toString();
                Iterable<?> parts = StringsKt.split(bandText, new char[]{' '}, 0, 6);
                // Empty pieces from repeated spaces are dropped, so "1  2" yields two tokens.
                ArrayList<String> tokens = new ArrayList<>();
                for (Object part : parts) {
                    if (((String) part).length() > 0) {
                        tokens.add((String) part);
                    }
                }

                // Exactly 16 integer levels, each in 1..15
                int[] bands = null;
                // Sixteen tokens all between 1 and 15 pass. A "0", a "16", a non-integer token, or
                // 15 or 17 tokens leave bands null and give "error bands".
                if (tokens.size() == 16) {
                    bands = new int[16];
                    for (int i = 0; i < 16; i++) {
                        Integer value = StringsKt.toIntOrNull(tokens.get(i));
                        if (value == null) {
                            bands = null;
                            break;
                        }
                        bands[i] = value;
                    }
                    if (bands != null) {
                        for (int i = 0; i < 16; i++) {
                            int level = bands[i];
                            if (1 > level || level >= 16) {
                                bands = null;
                                break;
                            }
                        }
                    }
                }

                if (bands == null) {
                    reply = "error bands";
                } else {
                    try {
                        // The sender is built on the first valid bands request and reused for
                        // later ones.
                        if (bandSender == null) {
                            bandSender = new AirPlayDataHandler(12, (byte) 0);
                        }

                        final Method sink = (Method) bandSender.sink;
                        final Object data = bandSender.data;
                        final Integer position = bandSender.position;
                        final int[] keys = new int[16];

                        for (int i = 0; i < 16; i++) {
                            // The keys run 774897672, 774897676, 774897680 and onward in steps of
                            // 4, one per band.
                            keys[i] = i * 4 + 774897672;
                        }

                        final Object result = sink.invoke(data, position, keys, bands);
                        // Any non-zero integer result from the reflective call is reported as
                        // "error send".
                        reply = ((Number) result).intValue() == 0 ? "bands" : "error send";
                    } catch (final Throwable e) {
                        // Reflective calls wrap exceptions thrown by the target in
                        // InvocationTargetException. The reply therefore names the cause's class
                        // when there is one.
                        Throwable cause = e.getCause();
                        reply = "error " + (cause != null ? cause : e).getClass().getSimpleName();
                    }
                }
            } else {
                reply = "error request";
            }

            // Every request, including failed ones, ends with the reply line and "done". Both are
            // flushed at once so the reading side sees them immediately.
            System.out.println(reply);
            System.out.println("done");
            System.out.flush();
        }
    }

    public static final void main(String[] args) {
        try {
            // Only the first argument is read. With no arguments or any other value, neither
            // branch runs and the process just exits.
            final String mode = (String) Collections2.firstOrNull(args);
            if (ContentEquality.same(mode, "--probe")) {
                Object probe;
                try {
                    probe = findAudioOutput();
                } catch (final Throwable e) {
                    probe = new FailureResult(e);
                }

                // Prints "unsupported" both when the lookup throws and when it returns null.
                System.out.println(probe != null && !(probe instanceof FailureResult) ? "supported" : "unsupported");
            } else if (ContentEquality.same(mode, "--stdin")) {
                runStdinLoop();
            }
        } catch (final Throwable e) {
            // Errors escaping either mode are reported in the same "error Name" plus "done" form
            // that the stdin loop uses.
            Throwable cause = e.getCause();
            System.out.println("error " + (cause != null ? cause : e).getClass().getSimpleName());
            System.out.println("done");
        } finally {
            System.out.flush();
            // Because exit(0) runs in finally, the process ends with status 0 even after an error.
            System.exit(0);
        }
    }
}
