package com.evvelin.xcertplay.network;

import java.util.Map;

import unnamed.Task;

public final class Registration {
    public final Task handler;
    public final String name;

    /**
     * properties and label stay null until assigned; name and handler never change.
     */
    public Map properties;
    public String label;

    public Registration(String name, Task handler) {
        this.name = name;
        this.handler = handler;
    }
}
