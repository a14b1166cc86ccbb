package com.evvelin.xcertplay;

public enum WheelBehaviour {
}
