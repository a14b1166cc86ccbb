package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

import unnamed.Collections2;

/** Symbols the playground symbol tile cycles through. */
public final class TileSymbols {
    public static final List climateSymbols = Collections2.listOf(new String[]{"fan", "snowflake", "flame", "wind", "thermometer.medium"});
}
