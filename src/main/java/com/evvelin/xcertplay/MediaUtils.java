/*
 * Helpers for audio streams and on-screen titles. findMediaItem picks the stream to treat as media
 * from a list. stripTitleSuffix masks the varying parts of a title. titlePattern matches runs of
 * digits and the em dash, and stripTitleSuffix applies it through SwitchFunction(3), either to a
 * whole indented title or only to the part that starts at the " · " separator.
 */
package com.evvelin.xcertplay;

import java.util.Iterator;
import java.util.List;

import com.evvelin.xcertplay.media.LiveAudioStream;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.LogFormat;
import unnamed.StringsKt;

public abstract class MediaUtils {
    /**
     * MEDIA is the channel name that findMediaItem matches against.
     */
    public static final List sourceNames = Collections2.listOf(new String[]{"MEDIA", "NAVIGATION", "CALL", "ASSISTANT"});
    public static final RegexPattern titlePattern = new RegexPattern("\\d+|\u2014");
    /** The parts of a line that change while it means the same (numbers and dashes). */
    public static final RegexPattern MASK_PATTERN = titlePattern;

    /** Prefers a MEDIA stream of type "media", otherwise the first MEDIA stream. */
    public static LiveAudioStream findMediaItem(List streams) {
        // First pass: find the first stream on the MEDIA channel whose audioType is "media"; if
        // the iterator runs out, stream becomes null.
        Iterator iterator = streams.iterator();

        LiveAudioStream stream;
        while (true) {
            if (iterator.hasNext()) {
                stream = (LiveAudioStream) iterator.next();
                if (!stream.channel.equals("MEDIA") || !ContentEquality.areEqual(stream.audioType, "media")) {
                    continue;
                }
                break;
            }

            stream = null;
            break;
        }

        LiveAudioStream fallback = stream;
        if (stream == null) {
            // The second pass runs only when the first found nothing and takes the first MEDIA
            // stream of any type, so an empty list or a list with no MEDIA stream returns null.
            Iterator fallbackIterator = streams.iterator();

            while (true) {
                if (fallbackIterator.hasNext()) {
                    fallback = (LiveAudioStream) fallbackIterator.next();
                    if (!fallback.channel.equals("MEDIA")) {
                        continue;
                    }
                    break;
                }

                fallback = null;
                break;
            }

            return fallback;
        } else {
            return stream;
        }
    }

    public static String stripTitleSuffix(String title) {
        title.getClass();
        // A title that starts with two em spaces is masked as a whole.
        if (StringsKt.startsWith(title, "\u2003\u2003", false)) {
            return titlePattern.replace(title, new SwitchFunction(3));
        } else {
            // Otherwise only the text from the separator onward is masked; for example, "Song 2 ·
            // 3:45" keeps "Song 2" as is and passes " · 3:45" to the pattern.
            int separatorIndex = StringsKt.indexOf(6, title, " \u00b7 ");
            if (separatorIndex < 0) {
                // A title without the separator is returned unchanged, digits included.
                return title;
            } else {
                String head = title.substring(0, separatorIndex);
                head.getClass();

                String tail = title.substring(separatorIndex);
                tail.getClass();
                return LogFormat.concat(head, titlePattern.replace(tail, new SwitchFunction(3)));
            }
        }
    }
}
