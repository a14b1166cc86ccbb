/*
 * Holds three shared constant tables: two arrays of four longs and one array of eight ints, all
 * reachable statically.
 */
package com.evvelin.xcertplay.cfg;

public abstract class KeyTable {

	public static final long[] keysA = {
			  0L,
			  0L,
			  0L,
			  0L
	};

	public static final long[] keysB = {
			  0L,
			  0L,
			  0L,
			  0L
	};

	public static final int[] keysC = {
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0
	};

}
