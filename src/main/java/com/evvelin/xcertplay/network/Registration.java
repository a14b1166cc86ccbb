package com.evvelin.xcertplay.network;

import java.util.Map;

import unnamed.Task;

public final class Registration {
    public final Task handler;
    public final String name;

    /**
     * entries and value stay null until assigned; name and handler never change.
     */
    public Map entries;
    public String value;

    public Registration(String name, Task handler) {
        this.name = name;
        this.handler = handler;
    }
}
