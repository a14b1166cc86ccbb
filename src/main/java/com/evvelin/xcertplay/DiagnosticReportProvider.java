package com.evvelin.xcertplay;

import unnamed.BaseReportProvider;

/**
 * All behavior comes from BaseReportProvider; this adds only the concrete class.
 */
public final class DiagnosticReportProvider extends BaseReportProvider {}
