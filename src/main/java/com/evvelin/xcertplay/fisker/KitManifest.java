/*
 * Value record of a kit name, a try-parts list and three insertion-ordered maps. Equality compares
 * all five fields. Map equality follows the Map contract and ignores insertion order. The hash
 * folds the fields with multiplier 31 in the order kit, tryParts (via hashWith), files, info,
 * stock. Every field is dereferenced in equals and hashCode, so none may be null.
 */
package com.evvelin.xcertplay.fisker;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.LogFormat;

public final class KitManifest {
    public final String kit;
    public final LinkedHashMap files;
    public final LinkedHashMap info;
    public final LinkedHashMap stock;
    public final List tryParts;

    public KitManifest(String kit, List tryParts, LinkedHashMap files, LinkedHashMap info, LinkedHashMap stock) {
        this.kit = kit;
        this.tryParts = tryParts;
        this.files = files;
        this.info = info;
        this.stock = stock;
    }

    @Override
    public int hashCode() {
        return this.stock.hashCode() + ((this.info.hashCode() + ((this.files.hashCode() + LogFormat.hashWith(this.kit.hashCode() * 31, 31, this.tryParts)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "KitManifest(kit=" + this.kit + ", tryParts=" + this.tryParts + ", files=" + this.files + ", info=" + this.info + ", stock=" + this.stock + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof KitManifest) && this.kit.equals(((KitManifest) obj).kit) && this.tryParts.equals(((KitManifest) obj).tryParts) && this.files.equals(((KitManifest) obj).files) && this.info.equals(((KitManifest) obj).info) && this.stock.equals(((KitManifest) obj).stock)) {
                return true;
            }
            return false;
        }
        return true;
    }
}
