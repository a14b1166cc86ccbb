/*
 * Three value types: boolean, integer and string.
 */
package com.evvelin.xcertplay.backup;

public enum ValueType {
    BOOLEAN,
    INT,
    STRING
}
