/*
 * Computes the split-screen pane sizes to offer for one orientation, as width and height
 * fractions. invoke takes a Boolean meaning horizontal and returns an empty iterable unless three
 * conditions hold: split screen is enabled in the diplay_split_screen preferences (defaulting to
 * FiskerCanReader availability), splitDisabled is false and the activity's launcher picker is not
 * active. For each dimension, and for each ratio in LayoutSelector.RATIOS, it uses the saved size
 * when that is valid and SplitScreenLayout.defaultSize otherwise. It then rescales each size from
 * the display size to the target size. The sizes for all dimensions are concatenated into one
 * list.
 */
package com.evvelin.xcertplay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.Pair3;
import unnamed.UnaryFunction;

public final class SplitScreenSizeCalculator implements UnaryFunction {
   public final CarPlayHostActivity activity;
   public final boolean splitDisabled;
   public final Pair3 horizontalDisplaySize;
   public final Pair3 verticalDisplaySize;
   public final List dimensions;
   public final int fixedDimension;
   public final int spacing;
   public final int reservedWidth;
   public final int reservedHeight;

   public SplitScreenSizeCalculator(CarPlayHostActivity activity, boolean splitDisabled, Pair3 horizontalDisplaySize,
                                    Pair3 verticalDisplaySize, List dimensions, int fixedDimension, int spacing,
                                    int reservedWidth, int reservedHeight) {
      this.activity = activity;
      this.splitDisabled = splitDisabled;
      this.horizontalDisplaySize = horizontalDisplaySize;
      this.verticalDisplaySize = verticalDisplaySize;
      this.dimensions = dimensions;
      this.fixedDimension = fixedDimension;
      this.spacing = spacing;
      this.reservedWidth = reservedWidth;
      this.reservedHeight = reservedHeight;
   }

   @Override
   public final Object invoke(Object value) {
      boolean horizontal = (Boolean) value;
      CarPlayHostActivity activity = this.activity;
      // Preference mode 0 is Context.MODE_PRIVATE.
      if (activity.getSharedPreferences("diplay_split_screen", 0)
            .getBoolean("enabled", FiskerCanReader.INSTANCE.isAvailable()) && !this.splitDisabled && !activity.launcherPickerActive) {
         // The display size for this orientation is the denominator of the rescaling below.
         Pair3 displaySize = horizontal ? this.horizontalDisplaySize : this.verticalDisplaySize;
         ArrayList result = new ArrayList<>();
         Iterator dimensionIterator = this.dimensions.iterator();
         while (dimensionIterator.hasNext()) {
            int dimension = ((Number) dimensionIterator.next()).intValue();
            Iterable ratios = LayoutSelector.RATIOS;
            ArrayList sizes = new ArrayList<>();
            Iterator ratioIterator = ratios.iterator();
            int fixedDimension = this.fixedDimension;
            while (ratioIterator.hasNext()) {
               float ratio = ((Number) ratioIterator.next()).floatValue();
               // Each orientation, ratio and dimension has its own pair of keys with _width and
               // _height suffixes; a missing key reads as 0 and so fails the range check.
               String key = SplitScreenLayout.prefKey(horizontal, ratio, dimension);
               float width = activity.getSharedPreferences("diplay_split_screen", 0).getFloat(key.concat("_width"), 0.0F);
               float height = activity.getSharedPreferences("diplay_split_screen", 0).getFloat(key.concat("_height"), 0.0F);
               // Stored fractions are used only when they are in range; otherwise the default size applies.
               Pair3 size = null;
               // Both fractions must lie in [0.1, 1], and the width when horizontal, or the height
               // when vertical, must also be at least 0.75; a horizontal 0.6×0.9 therefore falls
               // back to the default.
               if (!((horizontal ? width : height) < 0.75F) && 0.1F <= width && width <= 1.0F && 0.1F <= height && height <= 1.0F) {
                  size = new Pair3(Float.valueOf(width), Float.valueOf(height));
               }
               if (size == null) {
                  size = SplitScreenLayout.defaultSize(horizontal, dimension, fixedDimension, this.spacing, this.reservedWidth, this.reservedHeight, ratio);
               }
               // defaultSize can return null, and that ratio is then left out of the list.
               if (size != null) {
                  sizes.add(size);
               }
            }

            // Rescale each fraction from the display size to the target size, capped at 1.
            ArrayList scaled = new ArrayList<>(Collections2.collectionSizeOrDefault(sizes));
            int count = sizes.size();
            for (int index = 0; index < count; index++) {
               Pair3 size = (Pair3) sizes.get(index);
               // The fixed dimension supplies the width when horizontal and the height otherwise;
               // the iterated dimension supplies the other side.
               int targetWidth = horizontal ? fixedDimension : dimension;
               int targetHeight = horizontal ? dimension : fixedDimension;
               int displayWidth = ((Number) displaySize.first).intValue();
               int displayHeight = ((Number) displaySize.second).intValue();
               size.getClass();
               // If any size is not positive the fraction is kept as is. Example: horizontal,
               // fraction 0.8×0.9, fixedDimension 1000, dimension 600 and display 1920×720 give
               // 800/1920 ≈ 0.417 and 540/720 = 0.75.
               if (targetWidth > 0 && targetHeight > 0 && displayWidth > 0 && displayHeight > 0) {
                  float widthFraction = ((Number) size.first).floatValue() * targetWidth / displayWidth;
                  // The cap at 1 keeps a target larger than the display from yielding more than
                  // the full extent.
                  if (widthFraction > 1.0F) {
                     widthFraction = 1.0F;
                  }
                  float heightFraction = ((Number) size.second).floatValue() * targetHeight / displayHeight;
                  if (heightFraction > 1.0F) {
                     heightFraction = 1.0F;
                  }
                  size = new Pair3(Float.valueOf(widthFraction), Float.valueOf(heightFraction));
               }
               scaled.add(size);
            }
            // Sizes are appended in ratio order for each dimension in turn, so the result is
            // grouped by dimension.
            Collections2.addAll(result, scaled);
         }
         return result;
      } else {
         return EmptyIterable.INSTANCE;
      }
   }
}
