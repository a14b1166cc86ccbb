/*
 * Empty abstract base that payload variants such as BytesPayload extend.
 */
package com.evvelin.xcertplay.airplay;

public abstract class Payload {
}
