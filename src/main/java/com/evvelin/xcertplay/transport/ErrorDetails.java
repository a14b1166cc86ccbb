package com.evvelin.xcertplay.transport;

/** Describes a failure for the log: each cause's class and message, outermost first. */
public final class ErrorDetails {
    private ErrorDetails() {
    }

    public static String describe(Throwable error) {
        StringBuilder out = new StringBuilder();
        Throwable cause = error;
        for (int depth = 0; cause != null && depth < 4; depth++, cause = cause.getCause()) {
            if (depth > 0) out.append(" <- ");
            out.append(cause.getClass().getSimpleName());
            if (cause.getMessage() != null) out.append(": ").append(cause.getMessage());
        }
        return out.toString();
    }
}
