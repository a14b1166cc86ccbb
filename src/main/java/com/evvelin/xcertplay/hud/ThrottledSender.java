/*
 * Forwards string commands to a command channel and reports on/off state on a second channel.
 * Repeats of the same string are dropped while they fall within 1,000,000,000 clock ticks of its
 * last send. When off, the next send first switches the sender on with a fixed command. reset
 * switches it off and clears the throttle state, and a failed send resets the sender and rethrows.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;
import unnamed.Task;

public final class ThrottledSender {
    public final Task clock;
    public final Channel commandChannel;
    public final Channel stateChannel;
    public boolean enabled;
    public long lastSentTime;
    public String lastValue;
    public boolean pending;
    public boolean resetting;

    public ThrottledSender(Channel channel, Channel channel2, boolean initiallyEnabled) {
        Task systemClock = ElapsedClock.INSTANCE;
        this.commandChannel = channel;
        this.stateChannel = channel2;
        this.clock = systemClock;
        this.enabled = initiallyEnabled;
        this.resetting = initiallyEnabled;
    }

    /**
     * Does nothing when already off. Clearing lastValue and lastSentTime means the next send is
     * never throttled against a value sent before the reset.
     */
    public final void reset() {
        if (!this.enabled) {
            return;
        }
        this.resetting = true;
        this.commandChannel.send("43,E0,00,3A,01,01");
        this.stateChannel.send(Boolean.FALSE);
        this.enabled = false;
        this.pending = false;
        this.resetting = false;
        this.lastValue = null;
        this.lastSentTime = 0L;
    }

    public final void send(String str) {
        try {
            if (!this.enabled) {
                this.stateChannel.send(Boolean.TRUE);
                this.enabled = true;
                this.commandChannel.send("43,E0,00,3A,01,02");
            }
            long longValue = ((Number) this.clock.invoke()).longValue();
            // Skip a repeat of the last value while it is still inside the throttle window
            if (!ContentEquality.areEqual(this.lastValue, str) || longValue - this.lastSentTime >= 1000000000) {
                this.commandChannel.send(str);
                this.lastValue = str;
                this.lastSentTime = longValue;
            }
        } catch (Exception e) {
            // A failure anywhere, including in the switch-on commands, turns the sender off if it
            // was on, so the next call starts over. Errors from reset itself are swallowed so the
            // original exception is the one rethrown.
            this.resetting = this.enabled;
            try {
                reset();
            } catch (Throwable th2) {
            }
            throw e;
        }
    }
}
