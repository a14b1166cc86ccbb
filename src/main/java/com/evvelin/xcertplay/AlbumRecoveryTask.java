/*
 * Runs one step of album-art recovery for a session, with the step chosen by mode. Mode 1 holds
 * the AppContextHolder lock while it checks three things: the holder still points at this
 * controller and RecoveryState, the generation matches, and recovery is pending. It then moves the
 * state from pending to in flight and queues a mode 0 task on the holder's executor. Mode 0
 * re-checks the controller and picks a channel, then builds and sends the subscription body. A
 * finally block hands the resulting SendResult to AlbumRecoveryAction.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.hud.SwitchFunction;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.catalog.Endpoint;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.orchestration.SendResult;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;

import unnamed.TaskDispatcher;

// Mode 0 sends the album recovery subscription; mode 1 decides under the holder's lock whether to queue mode 0.
public final class AlbumRecoveryTask implements Runnable {
    public final SessionController session;
    public final RecoveryState state;
    /**
     * Generation captured when the task was created; mode 1 only acts while the RecoveryState
     * still holds this value, so a task left from an older round does nothing.
     */
    public final long generation;
    /**
     * Any value other than 0 runs the lock-held check, because the switch sends every non-zero
     * mode to the default branch.
     */
    public final int mode;

    public AlbumRecoveryTask(SessionController session, RecoveryState state, long generation, int mode) {
        this.mode = mode;
        this.session = session;
        this.state = state;
        this.generation = generation;
    }

    @Override
    public final void run() {
        SessionController sessionController = this.session;
        RecoveryState pictureRecovery = this.state;
        long generation = this.generation;
        switch (this.mode) {
            case 0:
                // Predicates over the same session, state and generation. The first is checked
                // before a channel is chosen, and both are checked again right before the body is
                // built, so a change in between still stops the send.
                AlbumRecoveryTask2 alive = new AlbumRecoveryTask2(sessionController, pictureRecovery, generation, 0);
                AlbumRecoveryTask2 albumFresh = new AlbumRecoveryTask2(sessionController, pictureRecovery, generation, 1);
                // Receives the final SendResult from the finally block on every path through the
                // try, including an exception.
                AlbumRecoveryAction apply = new AlbumRecoveryAction(sessionController, pictureRecovery, generation);
                // Stays CANCELLED when the first predicate returns false or the second check
                // fails, so nothing is sent.
                SendResult letterResolution = SendResult.CANCELLED;
                try {
                    if (sessionController.closed) {
                        letterResolution = SendResult.CLOSED;
                    } else if (sessionController.activeSession == null) {
                        letterResolution = SendResult.INACTIVE_SESSION;
                    } else if (((Boolean) alive.invoke()).booleanValue()) {
                        // The channel follows the configured transport: the wireless session for
                        // WIRELESS, the wired session for any other kind.
                        Iap2Session primaryFrame = sessionController.config.transport == TransportKind.WIRELESS ? sessionController.wirelessSession : sessionController.wiredSession;
                        if (primaryFrame == null) {
                            letterResolution = SendResult.CHANNEL_UNAVAILABLE;
                            sessionController.logEvent("album recovery skipped channel=unavailable");
                        } else if (!sessionController.closed) {
                            if (((Boolean) alive.invoke()).booleanValue() && ((Boolean) albumFresh.invoke()).booleanValue()) {
                                // Set before building and sending, so an exception from build or
                                // send leaves FAILED for the finally block; it only becomes SENT
                                // after send returns.
                                letterResolution = SendResult.FAILED;
                                Endpoint endpoint = Catalogs.albumSubscription;
                                BodyBuilder body = new BodyBuilder(endpoint, null, endpoint.fields, true);
                                body.set(0, new SwitchFunction(1));
                                body.set(1, new SwitchFunction(2));
                                primaryFrame.send(body.build(), 250L);
                                letterResolution = SendResult.SENT;
                                sessionController.logEvent("album recovery subscription sent");
                            }
                        } else {
                            letterResolution = SendResult.CLOSED;
                        }
                    }
                } catch (Exception type) {
                    sessionController.logEvent("album recovery subscription failed type=" + type.getClass().getSimpleName());
                } finally {
                    apply.invoke(letterResolution);
                }
                return;
            default:
                // The rest of this branch runs under the holder instance's lock, so the staleness
                // check and the pending-to-in-flight switch happen as one step.
                AppContextHolder appContext = AppContextHolder.INSTANCE;
                synchronized (appContext) {
                    // A holder that has moved on to another controller or RecoveryState makes this
                    // task stale, and it returns without touching any state.
                    if (AppContextHolder.session != sessionController || AppContextHolder.recovery != pictureRecovery) {
                        return;
                    }
                    NowPlayingInfo cleanTrack = AppContextHolder.nowPlaying;
                    boolean highQualityCover = AppContextHolder.isHighQualityCover();
                    TaskDispatcher probe = new TaskDispatcher(0, appContext, AppContextHolder.class, "albumRecoveryEnabled", "albumRecoveryEnabled()Z", 0, 12);
                    // Sends only while the generation still matches, recovery is pending, and
                    // shouldSend accepts the current track, cover quality and the
                    // albumRecoveryEnabled reference.
                    boolean send = generation == pictureRecovery.generation && pictureRecovery.pending && pictureRecovery.shouldSend(cleanTrack, highQualityCover, probe) && generation == pictureRecovery.generation && pictureRecovery.pending;
                    if (send) {
                        // Clearing pending before queueing means a second mode 1 task for the same
                        // generation finds nothing pending and sends nothing.
                        pictureRecovery.pending = false;
                        pictureRecovery.inFlight = true;
                    }
                    // The holder gets the state back whether or not a send was chosen.
                    AppContextHolder.updateRecovery(pictureRecovery);
                    if (send) {
                                                // The send itself runs later on the executor,
                                                // outside the lock, as a mode 0 task carrying the
                                                // same generation.
                                                AppContextHolder.executor.execute(new AlbumRecoveryTask(sessionController, pictureRecovery, generation, 0));
                        return;
                    }
                    return;
                }
        }
    }
}
