package com.evvelin.xcertplay.fisker;

import java.util.ArrayDeque;

/** The last 50 UI events, each as (elapsed ms, kind). */
public final class UiEventLog {
    public final ArrayDeque<Timed> events = new ArrayDeque<>();

    public final synchronized void add(long atMillis, UiEventKind kind) {
        if (events.size() == 50) {
            events.removeFirst();
        }
        events.addLast(new Timed(atMillis, kind));
    }
}
