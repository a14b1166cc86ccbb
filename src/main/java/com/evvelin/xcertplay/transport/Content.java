package com.evvelin.xcertplay.transport;

/** A typed value: Text or IntegerValue. */
public abstract class Content {
}
