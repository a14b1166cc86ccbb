/*
 * Value object for one settings search hit. It holds a title, the page it belongs to, lists of
 * values, description text and keywords, and an optional current value. equals, hashCode and
 * toString all cover the same six fields, so two hits built from equal data compare equal.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class SettingsSearchResult {
    public final String title;
    public final SettingsPage category;
    public final List values;
    public final List description;
    public final List keywords;
    public final String current;

    public SettingsSearchResult(String title, SettingsPage category, List values, List description, List keywords, String current) {
        // Only the title and the category are null-checked. equals and hashCode call methods on
        // the three lists directly, so those lists must also be non-null.
        title.getClass();
        category.getClass();
        this.title = title;
        this.category = category;
        this.values = values;
        this.description = description;
        this.keywords = keywords;
        this.current = current;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SettingsSearchResult) {
                SettingsSearchResult other = (SettingsSearchResult) obj;
                // The category is compared by reference and the lists by their own equals; current
                // may be null.
                if (ContentEquality.areEqual(this.title, other.title) && this.category == other.category && this.values.equals(other.values) && this.description.equals(other.description) && this.keywords.equals(other.keywords) && ContentEquality.areEqual(this.current, other.current)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.title.hashCode() * 31;
        // The fields are folded in, in declaration order, with a multiplier of 31; a null current
        // adds 0.
        int combined = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith((this.category.hashCode() + hash) * 31, 31, this.values), 31, this.description), 31, this.keywords);
        String str = this.current;
        return combined + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "SettingsSearchResult(title=" + this.title + ", category=" + this.category + ", values=" + this.values + ", description=" + this.description
                + ", keywords=" + this.keywords + ", current=" + this.current + ")";
    }
}
