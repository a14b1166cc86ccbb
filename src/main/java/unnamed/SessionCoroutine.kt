/*
 * Runs a restartable pointer-input coroutine with two bodies, chosen by caseIndex. Body 0 waits
 * for the first down on the Initial pass and hands that change, with the gesture options, sink and
 * callbacks, to GestureHandling.track. Body 1 is a press detector. It launches a press-start
 * block, waits for a down and consumes it, and optionally launches a press-handler step. It then
 * waits for the release on the Main pass and launches a press-end block, calling the position
 * callback only when the press is released normally. label records where to resume after a
 * suspension, and the receiver and request fields carry values across suspensions.
 */
package unnamed

import unnamed.ChannelCoroutine as LaunchedTask
import unnamed.ChannelHandle as TaskHandle
import unnamed.Continuation as TaskContinuation
import unnamed.CoroutineState as SuspendState
import unnamed.PackedVec2Alt2 as PointerPosition
import unnamed.ResultProvider as TaskScope
import unnamed.Source as PressHandler
import unnamed.UnaryFunction as PositionCallback

class SessionCoroutine : RestrictedSuspendBlock, BinaryFunction {
    /**
     * Resume point: 0 starts the body, 1 resumes after waiting for the down, and 2 resumes after
     * the final wait. Any other value is reported as an illegal state.
     */
    var label: Int = 0
    /**
     * Holds the pointer scope bound by create. In body 1, once the down is handled, it holds the
     * launched job instead.
     */
    var receiver: Any? = null

    /**
     * Fixed at 0 or 1 by the constructor; it selects the body, and also how the untyped fields
     * below are read.
     */
    val caseIndex: Int
    val session: Any?
    val context: Any
    val dispatcher: Any
    /**
     * In body 0 this is the GestureTarget; in body 1 it is the PressTracker that receives the
     * start and end blocks.
     */
    val callback: Any?
    var request: Any? = null

    constructor(
        options: GestureOptions,
        sink: GestureSink,
        handler: BinaryFunction,
        gestureCallback: GestureCallback,
        target: GestureTarget,
        completion: TaskContinuation
    ) : super(completion) {
        caseIndex = 0
        request = options
        session = sink
        context = handler
        dispatcher = gestureCallback
        callback = target
    }

    constructor(
        taskScope: TaskScope,
        pressHandler: PressHandler,
        positionCallback: PositionCallback,
        tracker: PressTracker,
        completion: TaskContinuation
    ) : super(completion) {
        caseIndex = 1
        session = taskScope
        context = pressHandler
        dispatcher = positionCallback
        callback = tracker
    }

    /**
     * Each call builds a fresh instance through create, bound to the pointer scope, and starts it
     * with Unit. Repeated invocations therefore never share label or fields.
     */
    override fun invoke(receiver: Any?, continuation: Any?): Any? {
        val done = Unit.INSTANCE
        val pointerScope = receiver as PointerScope
        val completion = continuation as TaskContinuation

        return when (caseIndex) {
            0 -> (create(completion, pointerScope) as SessionCoroutine).invokeSuspend(done)
            else -> (create(completion, pointerScope) as SessionCoroutine).invokeSuspend(done)
        }
    }

    /**
     * Copies the captured values into a new instance of the same body. The given value becomes
     * that instance's receiver, the pointer scope read at label 0.
     */
    override fun create(completion: TaskContinuation, value: Any?): TaskContinuation {
        when (caseIndex) {
            0 -> {
                val coroutine = SessionCoroutine(
                    request as GestureOptions,
                    session as GestureSink,
                    context as BinaryFunction,
                    dispatcher as GestureCallback,
                    callback as GestureTarget,
                    completion
                )
                coroutine.receiver = value
                return coroutine
            }
            else -> {
                val coroutine = SessionCoroutine(
                    session as TaskScope,
                    context as PressHandler,
                    dispatcher as PositionCallback,
                    callback as PressTracker,
                    completion
                )
                coroutine.receiver = value
                return coroutine
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val done = Unit.INSTANCE
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (caseIndex) {
            0 -> {
                val pointerScope: PointerScope
                val down: Any?
                when (label) {
                    0 -> {
                        ResultChecks.throwIfFailure(result)
                        pointerScope = receiver as PointerScope
                        // The scope is stored back so that a resumption at label 1 can read it
                        // again.
                        receiver = pointerScope
                        // label is advanced before the call, so if awaitDown suspends, the next
                        // resume enters branch 1 with the down change as its result.
                        label = 1
                        down = TapGestures.awaitDown(pointerScope, false, PointerPassMode.Initial, this)
                        if (down === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        pointerScope = receiver as PointerScope
                        ResultChecks.throwIfFailure(result)
                        down = result
                    }
                    // Reaching label 2 means track has already finished; the only thing left is to
                    // rethrow a failure.
                    2 -> {
                        ResultChecks.throwIfFailure(result)
                        return done
                    }
                    else -> {
                        Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val change = down as PointerChange?
                val options = request as GestureOptions
                val sink = session as GestureSink
                val handler = context as BinaryFunction
                val gestureCallback = dispatcher as GestureCallback
                val target = callback as GestureTarget
                // The scope is no longer needed after this point, so the reference is dropped
                // before the long-running track call.
                receiver = null
                label = 2
                // track either finishes at once, ending the body, or suspends and later resumes at
                // label 2.
                if (GestureHandling.track(pointerScope, change, options, sink, handler, gestureCallback, target, this) !== suspended) {
                    return done
                }
                return suspended
            }
            else -> {
                val taskScope = session as TaskScope
                val tracker = callback as PressTracker
                val job: TaskHandle
                val up: Any?
                if (label == 2) {
                    job = receiver as TaskHandle
                    ResultChecks.throwIfFailure(result)
                    up = result
                } else {
                    val pointerScope: PointerScope
                    val down: Any?
                    if (label == 1) {
                        job = request as LaunchedTask
                        pointerScope = receiver as PointerScope
                        ResultChecks.throwIfFailure(result)
                        down = result
                    } else if (label == 0) {
                        ResultChecks.throwIfFailure(result)
                        pointerScope = receiver as PointerScope
                        // The press-start block is launched under StartMode.UNDISPATCHED before
                        // waiting for a down. The returned job is the one every later step is
                        // launched against.
                        val pressStart = PressStartBlock(tracker, null, 0)
                        job = Launcher.launch(taskScope, null, StartMode.UNDISPATCHED, pressStart, 1)
                        receiver = pointerScope
                        // The job is kept in request so it survives a suspension in
                        // awaitDownDefault.
                        request = job
                        label = 1
                        down = TapGestures.awaitDownDefault(pointerScope, this, 3)
                        if (down === suspended) {
                            return suspended
                        }
                    } else {
                        Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val change = down as PointerChange
                    // Consuming the down marks it as handled for other pointer handlers.
                    change.consume()
                    val pressHandler = context as PressHandler
                    // No press-handler step is launched when the handler is the noPressHandler
                    // sentinel.
                    if (pressHandler !== TapGestures.noPressHandler) {
                        TapGestures.launchStep(taskScope, job, CombinedBlock(pressHandler, tracker, change, null, 17))
                    }
                    // The job moves from request to receiver because the label-2 resume path reads
                    // it only from receiver.
                    receiver = job
                    request = null
                    label = 2
                    up = TapGestures.awaitRelease(pointerScope, PointerPassMode.Main, this)
                    if (up === suspended) {
                        return suspended
                    }
                }
                val release = up as PointerChange?
                if (release == null) {
                    TapGestures.launchStep(taskScope, job, PressEndBlock(tracker, null, 0))
                } else {
                    release.consume()
                    TapGestures.launchStep(taskScope, job, PressEndBlock(tracker, null, 1))
                    val positionCallback = dispatcher as PositionCallback
                    val position = release.position
                    positionCallback.accept(PointerPosition(position))
                }
                return done
            }
        }
    }
}
