package com.evvelin.xcertplay.iap2.catalog;

/** Wire types of catalog fields. */
public enum WireType { VOID, U8, I8, U16, I16, U32, I32, U64, U16_LIST, BYTES, STRING, STRING_LIST, GROUP, OPAQUE }
