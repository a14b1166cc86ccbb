/*
 * Direction of a catalog message: iPhone to accessory, the reverse, or both.
 */
package com.evvelin.xcertplay.iap2.catalog;

public enum Direction { IPHONE_TO_ACCESSORY, ACCESSORY_TO_IPHONE, BIDIRECTIONAL }
