package com.evvelin.xcertplay;

/**
 * What to do at start with a cluster projection an earlier run left held: nothing, hand it back to
 * the car, or forget the record of it.
 */
public enum ClusterProjectionAction {
    NONE,
    HAND_BACK,
    FORGET
}
