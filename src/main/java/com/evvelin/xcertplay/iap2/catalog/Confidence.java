package com.evvelin.xcertplay.iap2.catalog;

/** How much an endpoint entry is trusted. */
public enum Confidence { HIGH, MEDIUM }
