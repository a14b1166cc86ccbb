package com.evvelin.xcertplay;

import unnamed.bl0;

/**
 * All behavior comes from bl0; this adds only the concrete class.
 */
public final class DiagnosticReportProvider extends bl0 {}
