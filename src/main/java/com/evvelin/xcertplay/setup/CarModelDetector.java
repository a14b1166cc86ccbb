package com.evvelin.xcertplay.setup;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Finds the DiLink generation of the head unit. detect gives the generation the user chose in
 * setup; getDefault guesses it from the system.
 */
public final class CarModelDetector {
    public final CarModel model;
    public final DetectionConfidence confidence;

    public CarModelDetector(CarModel model, DetectionConfidence confidence) {
        this.model = model;
        this.confidence = confidence;
    }

    /** The generation chosen in setup, or null when none was chosen. */
    public static CarModel detect(Context context) {
        String saved = context.getSharedPreferences("diplay", 0).getString("setup_dilink_generation", null);
        CarModel model = CarModel.Companion.fromGeneration(saved);
        return model == CarModel.UNKNOWN ? null : model;
    }

    /**
     * A build string naming "DiLink" and a generation wins; otherwise a BYD unit is placed by its
     * Android release (9 for DiLink 3, 10 for DiLink 4, 12 and later for DiLink 5).
     */
    public static CarModelDetector getDefault() {
        String build = (Build.DISPLAY + " " + Build.ID + " " + Build.PRODUCT + " " + Build.MODEL).toLowerCase(Locale.ROOT);
        for (CarModel model : new CarModel[]{CarModel.DILINK_3, CarModel.DILINK_4, CarModel.DILINK_5}) {
            if (build.contains("dilink" + model.generation) || build.contains("dilink " + model.generation)
                    || build.contains("dilink_" + model.generation)) {
                return new CarModelDetector(model, DetectionConfidence.SYSTEM_VERSION);
            }
        }
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        if (maker.contains("byd")) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk == 28) return new CarModelDetector(CarModel.DILINK_3, DetectionConfidence.LIKELY);
            if (sdk == 29) return new CarModelDetector(CarModel.DILINK_4, DetectionConfidence.LIKELY);
            if (sdk >= 31) return new CarModelDetector(CarModel.DILINK_5, DetectionConfidence.LIKELY);
        }
        return new CarModelDetector(CarModel.UNKNOWN, DetectionConfidence.NONE);
    }
}
