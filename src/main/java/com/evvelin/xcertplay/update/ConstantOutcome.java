/*
 * Defines three stateless SendOutcome instances, dropped, alreadySent and queued, each one a
 * separate shared object.
 */
package com.evvelin.xcertplay.update;

public final class ConstantOutcome extends SendOutcome {

	public static final ConstantOutcome dropped = new ConstantOutcome();

	public static final ConstantOutcome alreadySent = new ConstantOutcome();

	public static final ConstantOutcome queued = new ConstantOutcome();

}
