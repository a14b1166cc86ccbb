package unnamed;

/**
 * The type the optimizer gave to several settings objects (it merged their classes with the int
 * range class). Only the no-op loads of those objects' instances still name it.
 */
public final class SafeAreaHelperHolder {
}
