/*
 * Holds one row's title, color, icon flag, detail list and spoken text as an immutable value, with
 * field-by-field equality, a matching hash and a readable toString.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class PhoneRow {
    public final String title;
    public final int color;
    public final boolean icon;
    public final List details;
    public final String spoken;

    public PhoneRow(String title, int color, boolean icon, List details, String spoken) {
        // A null title throws NullPointerException here; details and spoken are not checked, but
        // equals and hashCode call methods on both.
        title.getClass();
        this.title = title;
        this.color = color;
        this.icon = icon;
        this.details = details;
        this.spoken = spoken;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof PhoneRow) {
            PhoneRow row = (PhoneRow) other;
            // All five fields must match; a new field has to go into both this test and hashCode
            // so that equal rows still hash alike.
            if (ContentEquality.areEqual(this.title, row.title) && this.color == row.color && this.icon == row.icon && this.details.equals(row.details) && this.spoken.equals(row.spoken)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int titleHash = this.title.hashCode() * 31;
        int mixed = LogFormat.hashWith(LogFormat.hashWith(LogFormat.mixInt(this.color, titleHash, 31), 31, this.icon), 31, this.details);
        return this.spoken.hashCode() + mixed;
    }

    @Override
    public final String toString() {
        StringBuilder builder = LogFormat.begin(this.color, "PhoneRow(title=", this.title, ", color=", ", icon=").append(this.icon).append(", details=").append(this.details).append(", spoken=");
        return LogFormat.finish(builder, this.spoken, ")");
    }
}
