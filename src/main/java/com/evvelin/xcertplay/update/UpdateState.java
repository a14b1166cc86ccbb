/*
 * Empty base type shared by FeedbackSent, NoUpdate and UpdateReady, which
 * UpdateNotifier.postNotification passes to its listener.
 */
package com.evvelin.xcertplay.update;

public abstract class UpdateState {
}
