package com.evvelin.xcertplay.update;

/**
 * Marker outcomes with no fields and no equals override, so compare them with ==.
 */
public final class ConstantOutcome extends SendOutcome {

	public static final ConstantOutcome EMPTY = new ConstantOutcome();

	public static final ConstantOutcome DUPLICATE = new ConstantOutcome();

	public static final ConstantOutcome ALREADY_QUEUED = new ConstantOutcome();

}
