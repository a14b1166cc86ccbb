package com.evvelin.xcertplay.hud;

import java.lang.reflect.Method;

/**
 * The car's ambient light device, reached by reflection on the BYD auto framework inside the
 * helper process: get(device, feature) and set(device, feature, value) with the feature ids of
 * BYDAutoFeatureIds.
 */
public final class AmbientLightSession {
    public static final String[] FEATURES = {"LIGHT_AMBIENT_FRONT_COLOR_SET", "LIGHT_AMBIENT_BACK_COLOR_SET",
            "LIGHT_AMBIENT_FRONT_BRIGHTNESS_SET", "LIGHT_AMBIENT_BACK_BRIGHTNESS_SET", "LIGHT_AMBIENT_AREA_SET"};
    public final Object device;
    public final Method getMethod;
    public final Method setMethod;
    public final int deviceId;
    public final int[] featureIds = new int[FEATURES.length];

    public AmbientLightSession() throws ReflectiveOperationException {
        Class owner = Class.forName("android.hardware.bydauto.light.BYDAutoLightDevice");
        Object context = Class.forName("android.app.ActivityThread").getMethod("systemMain").invoke(null);
        context = context.getClass().getMethod("getSystemContext").invoke(context);
        this.device = owner.getMethod("getInstance", android.content.Context.class).invoke(null, context);
        this.getMethod = owner.getMethod("get", int.class, int.class);
        this.setMethod = owner.getMethod("set", int.class, int.class, int.class);
        Integer id = MediaToolHandle.readIntField("android.hardware.bydauto.BYDAutoConstants", "BYDAUTO_DEVICE_LIGHT");
        if (id == null) {
            throw new NoSuchFieldException("BYDAUTO_DEVICE_LIGHT");
        }
        this.deviceId = id;
        for (int i = 0; i < FEATURES.length; i++) {
            Integer feature = MediaToolHandle.readIntField("android.hardware.bydauto.BYDAutoFeatureIds", FEATURES[i]);
            if (feature == null) {
                throw new NoSuchFieldException(FEATURES[i]);
            }
            featureIds[i] = feature;
        }
    }

    /** The lamps as they are now. */
    public final Snapshot read() throws ReflectiveOperationException {
        int[] values = new int[FEATURES.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Number) getMethod.invoke(device, deviceId, featureIds[i])).intValue();
        }
        return new Snapshot(values[0], values[1], values[2], values[3], values[4]);
    }

    /** Feature index as in FEATURES; true when the device took the value. */
    public final boolean write(int index, int value) throws ReflectiveOperationException {
        Object result = setMethod.invoke(device, deviceId, featureIds[index], value);
        return !(result instanceof Number) || ((Number) result).intValue() == 0;
    }
}
