package com.evvelin.xcertplay.fisker;

/** UI actions worth noting in the event log. */
public enum UiEventKind {
    FEEDBACK
}
