package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.BiConsumerDispatcher;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.RepeatTracker;
import com.evvelin.xcertplay.hud.ClockSource;
import com.evvelin.xcertplay.hud.HudDevice;
import com.evvelin.xcertplay.hud.HudRequest;
import com.evvelin.xcertplay.hud.Snapshot;
import com.evvelin.xcertplay.hud.SwitchFunction;

import java.util.concurrent.CompletableFuture;

import unnamed.ValueTriple;

public final class LampController {
	/** Opens a lamp client: a CarPlayBridge whose state is the HudDevice. */
	public final ClockSource lampControl;
	/** Runs a task on the lamp worker (the completions of begin, apply and close go through it). */
	public final SwitchFunction statusSink;
	public final ClockSource clock;
	/** Takes a log line. */
	public final SwitchFunction log;
	/** Told each lamp state (area, colour, brightness) the lamps applied. */
	public final SwitchFunction alarmSink;
	/** Spaces the sends at least 200 ms apart (lastTapTime is the last send). */
	public final RepeatTracker store;
	/** The last lamp state sent and applied; an equal state is not sent again. */
	public ValueTriple lease;
	/** The current lamp client. */
	public CarPlayBridge source;
	/** The lamps' own state from the first usable begin, the seed of later begins. */
	public Snapshot recovery;
	public boolean enabled;
	/** An apply is in flight. */
	public boolean active;
	/** The client's begin succeeded, so states may be sent. */
	public boolean opened;
	public boolean closing;
	public int retryCount;
	public long retryAt;
	/** The last close failed. */
	public boolean suspended;

	public LampController(ClockSource lampControl, SwitchFunction statusSink, ClockSource clock,
                          SwitchFunction log, SwitchFunction alarmSink) {
		this.lampControl = lampControl;
		this.statusSink = statusSink;
		this.clock = clock;
		this.log = log;
		this.alarmSink = alarmSink;
		this.store = new RepeatTracker();
	}

	/**
	 * Failures always use reset=true when recovering.
	 */
	public final void lampFailed(String stage) {
		String message = "lamp " + stage + " failed; recovery scheduled";
		log.invoke(message);
		this.recover(true);
	}

	public final void scheduleRetry(boolean preserveRecovery) {
		int attempts = this.retryCount;

		// Back-off grows with each attempt and stays at its longest step after three.
		long delayMs;
		// For example, attempt 0 waits 5 s, 1 waits 10 s, 2 waits 20 s, and 3 or more wait 30 s.
		switch (attempts > 3 ? 3 : attempts) {
		case 0:
			delayMs = 5000L;
			break;
		case 1:
			delayMs = 10000L;
			break;
		case 2:
			delayMs = 20000L;
			break;
		default:
			delayMs = 30000L;
		}

		int nextCount = attempts + 1;
		// Capped at 4, because counts above 3 all give the same delay.
		this.retryCount = nextCount > 4 ? 4 : nextCount;

		if (preserveRecovery) {
			// Floors the delay at 16 s, so 5 s and 10 s become 16 s.
			delayMs = Math.max(delayMs, 16000L);
		}

		this.retryAt = ((Number) clock.invoke()).longValue() + delayMs;

		String message = "lamp retry in " + delayMs + "ms enabled=" + enabled + " restorePending="
				+ preserveRecovery;
		log.invoke(message);
	}

	public final void setEnabled(boolean value) {
		if (enabled != value) {
			enabled = value;
			ClockSource clock = this.clock;
			if (!value) {
				// With no bridge and no close or suspend pending, disabling clears recovery and
				// back-off state.
				if (source == null && !closing && !suspended) {
					recovery = null;
					retryCount = 0;
					retryAt = ((Number) clock.invoke()).longValue();
				}

				recover(false);
				return;
			}

			// An immediate retry is set only when no recovery or back-off is pending.
			if (!closing && recovery == null && retryCount == 0) {
				retryAt = ((Number) clock.invoke()).longValue();
			}
		}
	}

	public final void recover(boolean reset) {
		if (!closing) {
			CarPlayBridge bridge = source;
			if (bridge != null) {
				// Set before the asynchronous close so repeated calls do not submit a second
				// close.
				closing = true;
				source = null;
				active = false;
				opened = false;
				lease = null;
				store.lastTapTime = null;
				CompletableFuture future;
				try {
					HudDevice device = (HudDevice) bridge.state;
					CompletableFuture closeFuture = device.submit(new HudRequest(device, 0));
					SwitchFunction resultMapper = new SwitchFunction(12);
					future = closeFuture.thenApply(new ConstantResultFunction(1, resultMapper));
				} catch (Throwable e) {
					// A failed submit becomes a failed future, so the reporter still runs.
					future = new CompletableFuture<>();
					future.completeExceptionally(e);
				}

				FailureReporter reporter = new FailureReporter(this, bridge, reset);
				future.whenComplete(new BiConsumerDispatcher(3, reporter));
			}
		}
	}
}
