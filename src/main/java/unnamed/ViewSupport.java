package unnamed;

import java.lang.reflect.Field;

/** View internals looked up by reflection once; null where the platform lacks them. */
public final class ViewSupport {
    public static Field accessField;
}
