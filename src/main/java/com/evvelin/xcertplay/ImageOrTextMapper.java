/*
 * One function object serves two unrelated mappings, fixed at construction by $id, and the single
 * flag goes to whichever mapping runs.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;

import com.evvelin.xcertplay.fisker.CarPlaySettings;
import unnamed.UnaryFunction;

// Case 0 parses text with the flag; the other case recolors or darkens a bitmap
// depending on the flag and falls back to the input bitmap.
public final class ImageOrTextMapper implements UnaryFunction {

    /**
     * The flag-only constructor sets this to 1 and the constructor taking an activity sets it to
     * 0. Any value other than 0 takes the bitmap branch.
     */
    public final int $id;
    public final boolean flag;

    public ImageOrTextMapper(boolean flag) {
        this.$id = 1;
        this.flag = flag;
    }

    public ImageOrTextMapper(SettingsActivity settingsActivity, boolean flag) {
        this.$id = 0;
        this.flag = flag;
    }

    @Override // unnamed.UnaryFunction
    public final Object invoke(Object obj) {
        Bitmap result;
        int id = this.$id;
        boolean z = this.flag;
        switch (id) {
            case 0:
                // The cast expects a String for case 0, and the getClass call fails fast on null.
                String str = (String) obj;
                str.getClass();
                CarPlaySettings carPlaySettings = CarPlaySettings.instance;
                return CarPlaySettings.parseDelaySeconds(str, z);
            default:
                Bitmap bitmap = (Bitmap) obj;
                bitmap.getClass();
                IconCacheRedrawer iconCacheRedrawer = IconCacheRedrawer.instance;
                if (z) {
                    result = IconCacheRedrawer.recolorBitmap(bitmap);
                } else {
                    result = IconCacheRedrawer.darkenBitmap(bitmap);
                }
                // If either redraw returns null, the input bitmap comes back unchanged.
                return result != null ? result : bitmap;
        }
    }
}
