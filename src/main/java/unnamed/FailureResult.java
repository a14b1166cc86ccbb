package unnamed;

import java.io.Serializable;

/**
 * A failed result: an outcome slot holds either the value itself or this wrapper around the
 * throwable that replaced it.
 */
public final class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof FailureResult) && ContentEquality.areEqual(this.exception, ((FailureResult) other).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
