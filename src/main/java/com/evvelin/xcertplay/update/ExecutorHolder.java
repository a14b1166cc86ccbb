package com.evvelin.xcertplay.update;

import android.content.Context;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.orchestration.DispatchFunction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {

	public static final ExecutorHolder INSTANCE = new ExecutorHolder();

	/**
	 * A single worker thread, so submitted tasks run one at a time, in submission order.
	 */
	public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(29));

	/** The network a feedback report goes out on now, with the candidates seen and a URL opener bound to it. */
	public final NetworkRoute route(Context context) {
		return (NetworkRoute) new DispatchFunction(1, this, ExecutorHolder.class, "route", "route(Landroid/content/Context;)Lcom/evvelin/xcertplay/update/NetworkRoute;", 0, 11).invoke(context);
	}

}
