/*
 * Subclass of bl0 that adds no members of its own.
 */
package com.evvelin.xcertplay.update;

import unnamed.bl0;

public final class UpdateApkProvider extends bl0 {
}
