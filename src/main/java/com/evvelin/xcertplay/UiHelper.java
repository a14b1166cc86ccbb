package com.evvelin.xcertplay;

public final class UiHelper {
}
