/*
 * Immutable rectangle of left, top, right and bottom edges that refuses empty shapes or a negative
 * origin. It offers a masked copy and clamping to a given activity size.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.MathUtils;

public final class SafeAreaRect {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public SafeAreaRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Rejects a negative left or top and any rectangle with zero or negative width or height,
        // so (0,0,1,1) is the smallest accepted rectangle.
        if (left < 0 || top < 0 || right <= left || bottom <= top) {
            Logger.fail("Safe area coordinates must describe a non-empty rectangle");
            throw null;
        }
    }

    /**
     * Mask bits 1, 2, 4 and 8 take left, top, right and bottom from the source; the constructor
     * then validates the result again.
     */
    public static SafeAreaRect copy$default(SafeAreaRect safeAreaRect, int left, int top, int right, int bottom, int mask) {
        if ((mask & 1) != 0) {
            left = safeAreaRect.left;
        }
        if ((mask & 2) != 0) {
            top = safeAreaRect.top;
        }
        if ((mask & 4) != 0) {
            right = safeAreaRect.right;
        }
        if ((mask & 8) != 0) {
            bottom = safeAreaRect.bottom;
        }
        safeAreaRect.getClass();
        return new SafeAreaRect(left, top, right, bottom);
    }

    /**
     * Returns null after Logger.fail when either dimension is not positive.
     */
    public final SafeAreaRect clampTo(int width, int height) {
        if (width <= 0 || height <= 0) {
            Logger.fail("Activity dimensions must be positive");
            return null;
        }
        // Left and top are capped at size minus one, so right and bottom can always be at least
        // one larger and still fit, which keeps the result valid. Example: (10,20,900,500) in
        // 800x480 becomes (10,20,800,480), and (900,0,950,50) becomes (799,0,800,50).
        int left = MathUtils.clamp(this.left, 0, width - 1);
        int top = MathUtils.clamp(this.top, 0, height - 1);
        return new SafeAreaRect(left, top, MathUtils.clamp(this.right, left + 1, width), MathUtils.clamp(this.bottom, top + 1, height));
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.bottom) + ((Integer.hashCode(this.right) + ((Integer.hashCode(this.top) + (Integer.hashCode(this.left) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        int left = this.left;
        int top = this.top;
        int right = this.right;
        int bottom = this.bottom;
        StringBuilder sb = new StringBuilder("SafeAreaRect(left=");
        sb.append(left);
        sb.append(", top=");
        sb.append(top);
        sb.append(", right=");
        return LogFormat.closeTail(sb, right, ", bottom=", bottom, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SafeAreaRect)) {
            return false;
        }
        SafeAreaRect safeAreaRect = (SafeAreaRect) obj;
        if (this.left != safeAreaRect.left) {
            return false;
        }
        if (this.top != safeAreaRect.top) {
            return false;
        }
        if (this.right != safeAreaRect.right) {
            return false;
        }
        return this.bottom == safeAreaRect.bottom;
    }

    public static SafeAreaRect copy(SafeAreaRect safeAreaRect, int left, int top, int right, int bottom, int mask) {
        return copy$default(safeAreaRect, left, top, right, bottom, mask);
    }
}
