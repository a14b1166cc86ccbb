/*
 * Two separate shared instances of an EmptyBase subclass that adds no members.
 */
package com.evvelin.xcertplay;

public final class NoOpWheelAction extends EmptyBase {
   public static final NoOpWheelAction DEFAULT = new NoOpWheelAction();
   public static final NoOpWheelAction FALLBACK = new NoOpWheelAction();
}
