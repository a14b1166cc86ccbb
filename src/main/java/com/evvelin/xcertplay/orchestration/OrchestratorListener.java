/*
 * An empty interface that declares no methods.
 */
package com.evvelin.xcertplay.orchestration;

public interface OrchestratorListener {
}
