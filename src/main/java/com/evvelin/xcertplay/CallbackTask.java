/*
 * Runs one of several deferred actions on a stored UnaryFunction, chosen by kind: remove it from
 * MainThreadHub.listeners, call it with Boolean.TRUE, or pass it to Wlan0ApCheck.isActiveAp and
 * return that result.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.fisker.Wlan0ApCheck;

import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class CallbackTask implements Task {
	public final int kind;
	public final UnaryFunction callback;

	public CallbackTask(int i, UnaryFunction callback) {
		this.kind = i;
		this.callback = callback;
	}

	@Override
	public final Object invoke() {
		// Kind 2 and every value other than 0 and 1 take the same path to Wlan0ApCheck.isActiveAp,
		// so an unknown kind never fails.
		switch (kind) {
			case 0: {
				MainThreadHub.listeners.remove(callback);
				return c53.a;
			}
			case 1: {
				callback.a(Boolean.TRUE);
				return c53.a;
			}
			case 2: {
				return Wlan0ApCheck.isActiveAp(callback);
			}
			default: {
				return Wlan0ApCheck.isActiveAp(callback);
			}
		}
	}
}
