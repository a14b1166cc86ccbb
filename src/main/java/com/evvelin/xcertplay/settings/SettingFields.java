/*
 * Holds a setting's title, value list, description lines, keywords and category in final fields.
 * It provides equality and hashing over all five fields and a toString of the form
 * Fields(title=..., values=..., description=..., keywords=..., category=...).
 */
package com.evvelin.xcertplay.settings;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class SettingFields {
    public final String title;
    public final List<String> values;
    public final List<String> description;
    public final List<String> keywords;
    public final String category;

    public SettingFields(
            String title,
            List<String> values,
            List<String> description,
            List<String> keywords,
            String category
    ) {
        this.title = title;
        this.values = values;
        this.description = description;
        this.keywords = keywords;
        this.category = category;
    }

    @Override
    public final String toString() {
        return LogFormat.finish(new StringBuilder("Fields(title=").append(this.title).append(", values=").append(this.values)
                .append(", description=").append(this.description).append(", keywords=").append(this.keywords)
                .append(", category="), this.category, ")");
    }

    @Override
    public final int hashCode() {
        // Reads title and category directly, so both must be non-null. The three lists are folded
        // in through LogFormat.hashWith with factor 31, and category's hash is added last.
        int result = this.title.hashCode();
        result = LogFormat.hashWith(result * 31, 31, this.values);
        result = LogFormat.hashWith(result, 31, this.description);
        result = LogFormat.hashWith(result, 31, this.keywords);
        result = this.category.hashCode() + result;
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // title is compared through ContentEquality.areEqual, while the other four fields call
            // equals on this instance's values, so those must be non-null.
            if (other instanceof SettingFields && ContentEquality.areEqual(this.title, ((SettingFields) other).title)
                    && this.values.equals(((SettingFields) other).values)
                    && this.description.equals(((SettingFields) other).description)
                    && this.keywords.equals(((SettingFields) other).keywords)
                    && this.category.equals(((SettingFields) other).category)) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }
}
