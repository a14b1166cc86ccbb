package com.evvelin.xcertplay;

/**
 * Controls the view of the centre map; reset returns it to its default view.
 */
public interface MapCameraController {
    void reset();
}
