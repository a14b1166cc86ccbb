/*
 * Value that holds a failure message. equals and hashCode both use only message, so equal failures
 * hash alike, and a null message makes either call throw NullPointerException.
 */
package com.evvelin.xcertplay;

public final class FailureResult extends ObservableBase {
    public final String message;

    public FailureResult(String message) {
        super();
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FailureResult) {
                FailureResult failure = (FailureResult)other;
                return this.message.equals(failure.message);
            }

            return false;
        } else {
            return true;
        }
    }

   @Override
   public final String toString() {
      return "Failure(message=" + message + ")";
   }

   @Override
   public final int hashCode() {
      return message.hashCode();
   }
}
