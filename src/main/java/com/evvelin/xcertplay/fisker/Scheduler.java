/*
 * A static holder for a volatile flag, a volatile timestamp and one single-thread executor whose
 * thread comes from NamedThreadFactory(20).
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Scheduler { public static volatile Boolean cachedFlag; public static volatile long lastTimestamp; public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(20)); }
