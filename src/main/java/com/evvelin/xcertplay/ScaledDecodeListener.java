/*
 * Once an image header is decoded, sets the decoder's output size to what
 * HomeBackgroundStore.scaleToLimit returns for the source width and height, then applies
 * ViewHelpers.setSoftwareAllocator to the decoder.
 */
package com.evvelin.xcertplay;

import android.graphics.ImageDecoder;

import unnamed.Pair3;

public final class ScaledDecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.getClass();
        info.getClass();
        source.getClass();
        Pair3 size = HomeBackgroundStore.scaleToLimit(HomeBackgroundStore.INSTANCE, info.getSize().getWidth(), info.getSize().getHeight());
        decoder.setTargetSize(((Number) size.first).intValue(), ((Number) size.second).intValue());
        ViewHelpers.setSoftwareAllocator(decoder);
    }
}
