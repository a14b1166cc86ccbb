/*
 * Wraps one audio focus request so callers can request and abandon focus the same way on every API
 * level. On API 26 and later the constructor builds an AudioFocusRequest once, and both methods
 * hand that same object to AudioManager. Below 26 both methods use the FocusCallback made in the
 * constructor, so abandoning names the same listener that requested.
 */
package com.evvelin.xcertplay.compat;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import unnamed.AudioFocusRequestApi26;
import unnamed.FocusCallback;

public final class AudioFocusCompat {

	public final int focusGainType;

	public final AudioAttributes audioAttributes;

	public final AudioManager.OnAudioFocusChangeListener focusListener;

	public final Handler handler;

	public final FocusCallback focusChangeListener;

	public final Object focusRequest;

	public AudioFocusCompat(
			int focusGainType,
			AudioAttributes audioAttributes,
			AudioManager.OnAudioFocusChangeListener focusListener,
			Handler handler
	) {
		// getClass() throws NullPointerException at once if attributes or handler is null; the
		// listener gets no such check.
		audioAttributes.getClass();
		handler.getClass();

		this.focusGainType = focusGainType;
		this.audioAttributes = audioAttributes;
		this.focusListener = focusListener;
		this.handler = handler;

		if (Build.VERSION.SDK_INT >= 26) {
			this.focusRequest = AudioFocusRequestApi26.newBuilder(focusGainType)
			  .setAudioAttributes(audioAttributes)
			  .setOnAudioFocusChangeListener(focusListener, handler)
			  .build();
		} else {
			// Stays null below API 26, where neither method reads it.
			this.focusRequest = null;
		}

		this.focusChangeListener = new FocusCallback(1, this);
	}

	public final int abandonFocus(AudioManager audioManager) {
		audioManager.getClass();

		if (Build.VERSION.SDK_INT >= 26) {
			Object focusRequest = this.focusRequest;
			focusRequest.getClass();
			return audioManager.abandonAudioFocusRequest((AudioFocusRequest) focusRequest);
		} else {
			return audioManager.abandonAudioFocus(this.focusChangeListener);
		}
	}

	public final int requestFocus(AudioManager audioManager) {
		audioManager.getClass();

		if (Build.VERSION.SDK_INT >= 26) {
			Object focusRequest = this.focusRequest;
			focusRequest.getClass();
			return audioManager.requestAudioFocus((AudioFocusRequest) focusRequest);
		} else {
			// Map the attributes' usage onto a legacy stream type.
			int streamType;
			switch (this.audioAttributes.getUsage()) {
				// Usage is mapped by Android constants: voice communication (2) to the voice call
				// stream (0), alarm (4) to alarm, notification (5) to notification, and
				// notification ringtone (6) to ring (2); media and every other usage fall to music
				// (3).
				case 2:
					streamType = 0;
					break;
				case 4:
					streamType = 4;
					break;
				case 5:
					streamType = 5;
					break;
				case 6:
					streamType = 2;
					break;
				default:
					streamType = 3;
			}

			int focusGainType = this.focusGainType;
			return audioManager.requestAudioFocus(this.focusChangeListener, streamType, focusGainType);
		}
	}

}
