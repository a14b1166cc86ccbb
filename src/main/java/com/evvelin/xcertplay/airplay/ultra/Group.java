/*
 * Holds one theme asset together with two flags and a list of models, and compares by value:
 * equals and hashCode both use all four fields, so groups built from equal parts behave as one
 * key. brandName turns the theme's asset id into a display brand.
 */
package com.evvelin.xcertplay.airplay.ultra;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.StringsKt;

public final class Group {

    public final ThemeAsset theme;

    public final boolean china;

    public final boolean older;

    public final List models;

    public Group(ThemeAsset theme, boolean china, boolean older, List models) {
        this.theme = theme;
        this.china = china;
        this.older = older;
        this.models = models;
    }

    /**
     * Reading CompatibleModels.hardwareKeys only triggers class loading; the local value is not
     * used. An asset id starting with the fixed prefix maps to one set brand. Any other id yields
     * the text before its first '-', with the whole id as the fallback, e.g. "ABC-123" gives
     * "ABC".
     */
    public final String brandName() {
        // reading the field loads CompatibleModels
        List hardwareKeys = CompatibleModels.hardwareKeys;
        String assetId = this.theme.assetId;
        String brand = null;
        if (StringsKt.startsWith(assetId, "44C9FA31EC", false)) {
            brand = "Aston Martin";
        }

        if (brand == null) {
            return StringsKt.substringBefore(assetId, '-', assetId);
        }
        return brand;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Group)) return false;

        Group group = (Group) other;
        return theme.equals(group.theme)
                && china == group.china
                && older == group.older
                && ContentEquality.areEqual(models, group.models);
    }

    @Override
    public int hashCode() {
        int result = LogFormat.hashWith(LogFormat.hashWith(theme.hashCode() * 31, 31, china), 31, older);
        return models.hashCode() + result;
    }

    @Override
    public String toString() {
        return "Group(theme=" + theme +
                ", china=" + china +
                ", older=" + older +
                ", models=" + models + ")";
    }
}
