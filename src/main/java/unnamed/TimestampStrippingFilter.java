/*
 * Rewrites each track format before the queue handles it. It chooses DRM data, may swap it through
 * a map keyed by scheme type, and removes one transport-stream timestamp metadata entry. A new
 * format is built only when one of those references changed, and the superclass then gets the
 * result.
 */
package unnamed;

import java.util.Map;

public final class TimestampStrippingFilter extends TrackQueue {
    /**
     * When set, this is used in place of the format's own keyed data, before the override lookup.
     */
    public DrmInfo fallbackFont;
    public final Map fontOverrides;

    public TimestampStrippingFilter(BufferAllocator allocator, SessionProvider sessionProvider, EventRelay eventRelay, Map map) {
        super(allocator, sessionProvider, eventRelay);
        this.fontOverrides = map;
    }

    @Override
    public final TrackFormat rewriteSpan(TrackFormat format) {
        DrmInfo data = this.fallbackFont;
        if (data == null) {
            data = format.keyedData;
        }
        if (data != null) {
            // The override map is checked even when fallbackFont was used; a null lookup keeps the
            // current data.
            DrmInfo override = (DrmInfo) this.fontOverrides.get(data.schemeType);
            if (override != null) {
                data = override;
            }
        }
        // drop the transport stream timestamp entry from the metadata
        Metadata metadata = format.metadata;
        if (metadata != null) {
            MetadataEntry[] entries = metadata.entries;
            int length = entries.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    i = -1;
                    break;
                }
                MetadataEntry entry = entries[i];
                if ((entry instanceof OwnedEntry) && "com.apple.streaming.transportStreamTimestamp".equals(((OwnedEntry) entry).owner)) {
                    break;
                }
                i++;
            }
            // Only the first matching entry, at index i, is dropped; if it was the only entry, the
            // metadata becomes null.
            if (i != -1) {
                MetadataEntry[] remaining = format.metadata.entries;
                if (remaining.length == 1) {
                    remaining = null;
                } else {
                    MetadataEntry[] shortened = new MetadataEntry[remaining.length - 1];
                    for (int i2 = 0; i2 < remaining.length; i2++) {
                        if (i2 != i) {
                            // Entries after i shift down by one: for [A, T, B] with T at 1, A
                            // stays at 0 and B moves to 1.
                            shortened[i2 >= i ? i2 - 1 : i2] = format.metadata.entries[i2];
                        }
                    }
                    remaining = shortened;
                }
                metadata = remaining != null ? new Metadata(remaining) : null;
            }
        } else {
            metadata = null;
        }
        // This compares references, so an unchanged format is passed on as the same object.
        if (data != format.keyedData || metadata != format.metadata) {
            TrackFormatBuilder builder = format.buildUpon();
            builder.keyedData = data;
            builder.metadata = metadata;
            format = new TrackFormat(builder);
        }
        return super.rewriteSpan(format);
    }
}
