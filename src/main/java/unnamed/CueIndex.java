package unnamed;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A node of a TTML document: an element (tag) with its children, or a text node (text). A node is
 * shown from startTimeUs up to endTimeUs (-9223372036854775807 leaves either open). An empty
 * regionId takes the region of the parent; imageId names an image shown instead of text.
 */
public final class CueIndex {
    public final String tag;
    public final String text;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String regionId;
    public final String imageId;
    public final ArrayList<CueIndex> children = new ArrayList<>();

    public CueIndex(String tag, String text, long startTimeUs, long endTimeUs, String regionId, String imageId) {
        this.tag = tag;
        this.text = text;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.regionId = regionId;
        this.imageId = imageId;
    }

    public boolean isActive(long timeUs) {
        return (startTimeUs == TimeValues.UNSET || startTimeUs <= timeUs)
                && (endTimeUs == TimeValues.UNSET || timeUs < endTimeUs);
    }

    /** Adds the set start and end times of this node and, unless inParagraph, of its descendants. */
    public void collectEventTimes(TreeSet out, boolean inParagraph) {
        if (startTimeUs != TimeValues.UNSET) {
            out.add(startTimeUs);
        }
        if (endTimeUs != TimeValues.UNSET) {
            out.add(endTimeUs);
        }
        for (CueIndex child : children) {
            child.collectEventTimes(out, inParagraph || "p".equals(tag));
        }
    }

    /** Adds a (region, image id) pair for each image shown at timeUs. */
    public void collectImages(long timeUs, String parentRegionId, List out) {
        if (!isActive(timeUs)) {
            return;
        }
        String region = regionId.isEmpty() ? parentRegionId : regionId;
        if (imageId != null) {
            out.add(new Pair3(region, imageId));
        }
        for (CueIndex child : children) {
            child.collectImages(timeUs, region, out);
        }
    }

    /**
     * Appends the text shown at timeUs to one CueBuilder per region in out. A br element breaks the
     * line, and each paragraph ends with a line break.
     */
    public void collectText(long timeUs, boolean inParagraph, String parentRegionId, TreeMap out) {
        if (!isActive(timeUs)) {
            return;
        }
        String region = regionId.isEmpty() ? parentRegionId : regionId;
        CueBuilder builder = (CueBuilder) out.get(region);
        if (builder == null) {
            builder = new CueBuilder();
            builder.text = new SpannableStringBuilder();
            out.put(region, builder);
        }
        SpannableStringBuilder regionText = (SpannableStringBuilder) builder.text;
        if (text != null) {
            regionText.append(text);
        } else if ("br".equals(tag)) {
            regionText.append('\n');
        }
        for (CueIndex child : children) {
            child.collectText(timeUs, inParagraph || "p".equals(tag), region, out);
        }
        if ("p".equals(tag)) {
            regionText.append('\n');
        }
    }

    /** These nodes carry no style references, so the styles leave the collected text as it is. */
    public void applyStyles(long timeUs, Map styles, Map regions, String parentRegionId, TreeMap out) {
    }
}
