/*
 * Kinds of device the network code distinguishes: none, an iPhone or a head unit.
 */
package com.evvelin.xcertplay.network;

public enum DeviceType {
    NONE,
    IPHONE,
    HEAD_UNIT;
}
