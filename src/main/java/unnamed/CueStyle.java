package unnamed;

import java.util.Set;

/**
 * One WebVTT ::cue style rule: what it selects (tag, id, classes, voice attribute) and the
 * properties it sets. Flags are -1 when unset, 1 when set; rubyPosition 1 is over, 2 under;
 * fontSizeUnit 1 px, 2 em, 3 %.
 */
public final class CueStyle {
    public String targetId;
    public String targetTag;
    public Set targetClasses;
    public String targetAttribute;
    public String fontFamily;
    public int fontColor;
    public boolean hasFontColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public int lineThrough;
    public int underline;
    public int bold;
    public int italic;
    public int fontSizeUnit;
    public float fontSize;
    public int rubyPosition;
    public boolean combineUpright;
}
