/*
 * Callable object that takes a MIME type string and returns the name of the first decoder the
 * platform marks as software-only that lists that type, or null. INSTANCE is the shared instance,
 * built with the name and signature of a one-argument function softwareVideoDecoderName on
 * MediaFormatUtil.
 */
package com.evvelin.xcertplay.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.Set;

import unnamed.Collections2;
import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;

public final class SoftwareVideoDecoderLookup extends FunctionReferenceBase implements UnaryFunction {
    public static final SoftwareVideoDecoderLookup INSTANCE = new SoftwareVideoDecoderLookup(1, MediaFormatUtil.class,
            "softwareVideoDecoderName", "softwareVideoDecoderName(Ljava/lang/String;)Ljava/lang/String;", 1);

    public SoftwareVideoDecoderLookup(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /** Returns the name of a software-only decoder for the given MIME type, or null if there is none. */
    @Override
    public final Object invoke(Object o) {
        String mimeType = (String) o;
        // Reading the field makes sure MediaFormatUtil is initialised.
        Set registered = MediaFormatUtil.registered;
        // isSoftwareOnly exists only from API level 29, so on older devices the method returns
        // null without scanning.
        if (Build.VERSION.SDK_INT >= 29) {
            int index = 0;
            // The first match in getCodecInfos order wins; encoders are skipped even when they
            // list the type.
            MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            int length = codecInfos.length;
            MediaCodecInfo info;
            while (true) {
                if (index >= length) {
                    info = null;
                    break;
                }
                info = codecInfos[index];
                if (!info.isEncoder() && info.isSoftwareOnly()) {
                    String[] supportedTypes = info.getSupportedTypes();
                    // The type must match a supported type string exactly; if no codec matches,
                    // the loop runs past the end and leaves info null.
                    if (Collections2.indexOf(supportedTypes, mimeType) >= 0) {
                        break;
                    }
                }
                index++;
            }
            if (info != null) {
                return info.getName();
            }
            return null;
        }
        return null;
    }
}
