package unnamed;

/**
 * The steps of a tap and press detector (SessionCoroutine kind 1) over a PointerScope.
 */
public final class TapGestures {
    /** The press handler that does nothing: a detector launches no press block for it. */
    public static final Source noPressHandler = (scope, offset, continuation) -> Unit.INSTANCE;

    private TapGestures() {
    }

    public static Object awaitDown(PointerScope scope, boolean requireUnconsumed, PointerPassMode pass, Continuation continuation) {
        return scope.awaitFirstDown(requireUnconsumed, pass, continuation);
    }

    /** awaitDown with both defaults (mask 3): an unconsumed down, in the main pass. */
    public static Object awaitDownDefault(PointerScope scope, Continuation continuation, int mask) {
        return scope.awaitFirstDown(true, PointerPassMode.Main, continuation);
    }

    public static Object awaitRelease(PointerScope scope, PointerPassMode pass, Continuation continuation) {
        return scope.awaitRelease(pass, continuation);
    }

    /**
     * Launches block after the gesture's reset job. Launches run at once here, so the reset has
     * already run when this is called.
     */
    public static ChannelHandle launchStep(ResultProvider scope, ChannelHandle resetJob, BinaryFunction block) {
        return Launcher.launch(scope, null, StartMode.DEFAULT, block, 0);
    }
}
