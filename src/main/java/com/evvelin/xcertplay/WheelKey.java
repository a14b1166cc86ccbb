package com.evvelin.xcertplay;

public enum WheelKey {
}
