package com.evvelin.xcertplay.update;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {

	public static final ExecutorHolder INSTANCE = new ExecutorHolder();

	/**
	 * A single worker thread, so submitted tasks run one at a time, in submission order.
	 */
	public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(29));

}
