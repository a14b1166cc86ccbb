package unnamed;

/**
 * The marker a suspending function returns when it suspended instead of finishing.
 */
public final class CoroutineState {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
