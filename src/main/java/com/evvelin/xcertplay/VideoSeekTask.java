/*
 * Seeks the CarPlayVideoActivity through seekBy: -10000 when direction is 0, +10000 for any other
 * value, always returning c53.a.
 */
package com.evvelin.xcertplay;

import unnamed.Task;
import unnamed.c53;

public final class VideoSeekTask implements Task {
	public final int direction;
	public final CarPlayVideoActivity activity;

	public VideoSeekTask(CarPlayVideoActivity receiver, int i) {
		this.direction = i;
		this.activity = receiver;
	}

	@Override
	public final Object invoke() {
		switch (direction) {
			case 0: {
				this.activity.seekBy(-10000);
				return c53.a;
			}
			default: {
				this.activity.seekBy(10000);
				return c53.a;
			}
		}
	}
}
