package com.evvelin.xcertplay.setup;

/**
 * The BYD DiLink generation of the head unit; generation is the value kept in the
 * "setup_dilink_generation" preference.
 */
public enum CarModel {
    DILINK_3("3"),
    DILINK_4("4"),
    DILINK_5("5"),
    UNKNOWN("unknown");

    public static final Companion Companion = new Companion();

    public final String generation;

    CarModel(String generation) {
        this.generation = generation;
    }

    public static final class Companion {
        /** The model stored under generation, or null for a missing or unknown value. */
        public CarModel fromGeneration(String generation) {
            for (CarModel model : values()) {
                if (model.generation.equals(generation)) {
                    return model;
                }
            }
            return null;
        }
    }
}
