package com.evvelin.xcertplay.fisker;

/** One init service from getprop: its name, state and pid. */
public final class ServiceEntry {
    public final String name;
    public final String state;
    public final String pid;

    public ServiceEntry(String name, String state, String pid) {
        this.name = name;
        this.state = state;
        this.pid = pid;
    }
}
