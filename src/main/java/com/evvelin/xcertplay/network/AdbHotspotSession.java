package com.evvelin.xcertplay.network;

import android.content.Context;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.fisker.HotspotCancelTask;

import java.security.KeyPair;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.Closeables;
import unnamed.NoWhenBranchMatchedException;

public final class AdbHotspotSession {
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Static, so only one session can run across all instances; checkAdbStatus uses tryLock and
     * returns BUSY instead of waiting.
     */
    public static final ReentrantLock sessionLock = new ReentrantLock();
    public volatile String sessionId;
    public volatile Context appContext;
    public volatile AdbClient adbClient;

    /**
     * Reads each volatile field once into a local, so the finally block of a concurrent
     * checkAdbStatus cannot null a field between the check and its use. The cancel task starts
     * only while a session id is set, which is from its creation until checkAdbStatus finishes.
     */
    public final void cancel() {
        this.cancelled.set(true);
        String string = this.sessionId;
        Context context = this.appContext;
        AdbClient adbClient = this.adbClient;
        if (adbClient != null) {
            adbClient.close();
        }
        if (string != null && context != null) {
            Thread thread = new Thread(new HotspotCancelTask(this, context, string), "diplay-hotspot-cancel");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public final Result checkAdbStatus(Context context, SlotAction slotAction, String string) {
        ReentrantLock lock = AdbHotspotSession.sessionLock;
        if (!lock.tryLock()) {
            return new Result(JoinStatus.BUSY);
        }
        try {
            if (this.cancelled.get()) {
                return new Result(JoinStatus.CANCELLED);
            }
            Context context2 = context.getApplicationContext();
            this.appContext = context2;
            String string2 = UUID.randomUUID().toString();
            string2.getClass();
            this.sessionId = string2;
            AdbKeys adbKeys = AdbKeys.INSTANCE;
            context2.getClass();
            KeyPair keyPair = adbKeys.loadOrCreateKeyPair(context2);
            AdbClient adbClient = new AdbClient(keyPair, "127.0.0.1", 5555);
            this.adbClient = adbClient;
            Result result;
            try {
                AdbState adbState = adbClient.connect(slotAction == SlotAction.CHECK);
                switch (adbState) {
                    case NOT_APPROVED: {
                        result = new Result(JoinStatus.NOT_APPROVED);
                        break;
                    }
                    case UNSUPPORTED: {
                        result = new Result(JoinStatus.PAIRING_ONLY);
                        break;
                    }
                    case UNREACHABLE: {
                        result = new Result(JoinStatus.ADB_OFF);
                        break;
                    }
                    case READY: {
                        // Checked again after connect, so a cancel that arrives while connecting
                        // still prevents the shell command.
                        if (this.cancelled.get()) {
                            result = new Result(JoinStatus.CANCELLED);
                            break;
                        }
                        String string3 = context2.getPackageCodePath();
                        // Each getClass() call throws NullPointerException on a null value, and
                        // the outer catch turns that into UNKNOWN.
                        string3.getClass();
                        String string4 = context2.getPackageName();
                        string4.getClass();
                        // Locale.ROOT keeps the lower-cased action name the same whatever the
                        // device language.
                        String string5 = slotAction.name().toLowerCase(Locale.ROOT);
                        string5.getClass();
                        String string6 = HotspotWifiUtils.buildHotspotStartCommand(string3, string4, string5, string2, string);
                        String string7 = adbClient.shell(30000, string6);
                        result = HotspotWifiUtils.parseJoinCommand(string7);
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } catch (Throwable throwable) {
                // Closes the client with the failure passed along, then rethrows it. An Exception
                // becomes UNKNOWN below; any other Throwable leaves the method after the finally
                // block.
                Closeables.closeFinally(adbClient, throwable);
                throw throwable;
            }
            adbClient.close();
            return result;
        } catch (Exception exception) {
            return new Result(JoinStatus.UNKNOWN);
        } finally {
            // Clearing these fields ends the window in which cancel starts a cancel task;
            // appContext is kept.
            this.adbClient = null;
            this.sessionId = null;
            lock.unlock();
        }
    }
}
