/*
 * Builds an audio effect on the session held in sessionId and returns it from invoke. Kinds 1 and
 * 2 first check that the effect is available and return null when it is not, while kind 0 creates
 * the echo canceler without that check.
 */
package com.evvelin.xcertplay.media;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import unnamed.Task;

/** Creates an echo canceler or noise suppressor for an audio session, selected by [kind]. */
public final class AudioEffectFactory implements Task {
    public final int kind;
    public final int sessionId;

    public AudioEffectFactory(int sessionId, int kind) {
        this.kind = kind;
        this.sessionId = sessionId;
    }

    @Override
    public Object invoke() {
        int id = this.sessionId;
        switch (kind) {
            case 0:
                return AcousticEchoCanceler.create(id);
            case 1:
                if (AcousticEchoCanceler.isAvailable()) {
                    return AcousticEchoCanceler.create(id);
                }
                return null;
            case 2:
                if (NoiseSuppressor.isAvailable()) {
                    return NoiseSuppressor.create(id);
                }
                return null;
            // Every kind other than 0, 1 and 2 lands here and is treated exactly like kind 2.
            default:
                if (NoiseSuppressor.isAvailable()) {
                    return NoiseSuppressor.create(id);
                }
                return null;
        }
    }
}
