/*
 * Runs a restartable coroutine body chosen by caseIndex, with four variants. Variant 0 drains an
 * event channel and launches one child per element, using a newer buffered element when one is
 * ready. Variant 1 starts a delegated worker, runs a companion job beside it and waits for the
 * worker's result future. It turns cancellation into a stop exception when a stop reason was
 * recorded, and cancels the companion on every exit. Variants 2 and 3 register a mutation in the
 * mutex's current slot, run an action under the mutex lock, then clear the slot and unlock;
 * variant 3 also cancels the mutation it displaces. label and the scope, pending, firstArg and
 * secondArg fields carry each variant's locals across suspensions.
 */
package unnamed

import androidx.work.Worker as WorkerTask
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import unnamed.ChannelCoroutine as LaunchedTask
import unnamed.ChannelHandle as TaskHandle
import unnamed.Continuation as TaskContinuation
import unnamed.CoroutineState as SuspendState
import unnamed.MutationPriority
import unnamed.MutationPriority as SimplePriority
import unnamed.PriorityMutation
import unnamed.PriorityMutation as SimpleMutation
import unnamed.ResultProvider as TaskScope
import unnamed.SessionGate as PriorityMutex
import unnamed.SessionGate as SimpleMutex
import unnamed.WorkRecord as WorkDescriptor
import unnamed.la1 as WorkOutcome
import unnamed.mn.Result as ResultFuture

class WorkerRunner : SuspendBlock, BinaryFunction {

    /**
     * Resume point. 0 starts the body, and 1 and 2 resume after the first and second suspension.
     * Any other value is reported as an illegal state.
     */
    var label: Int = 0
    /**
     * Starts as the task scope in variants 0 and 1. Across suspensions it holds the stop-reason
     * counter (variant 1), or the action and then the mutex (variants 2 and 3).
     */
    var scope: Any? = null
    /**
     * Holds whatever the body waits on: the channel iterator, the worker's result future, or the
     * mutex lock.
     */
    var pending: Any? = null

    val caseIndex: Int
    val thirdArg: Any?
    val fourthArg: Any?
    var secondArg: Any? = null
    /**
     * The channel in variant 0. Across suspensions it holds the companion job in variant 1, or the
     * mutex in variants 2 and 3.
     */
    var firstArg: Any? = null

    constructor(
        channel: EventChannel,
        handler: EventHandler,
        firstState: StateHolder,
        secondState: StateHolder,
        completion: TaskContinuation
    ) : super(2, completion) {
        caseIndex = 0
        firstArg = channel
        secondArg = handler
        thirdArg = firstState
        fourthArg = secondState
    }

    constructor(
        worker: WorkerTask,
        source: ConstraintSource,
        descriptor: WorkDescriptor,
        completion: TaskContinuation
    ) : super(2, completion) {
        caseIndex = 1
        secondArg = worker
        thirdArg = source
        fourthArg = descriptor
    }

    /**
     * kind becomes caseIndex. create rebuilds kind 2 as variant 2 and any other kind as variant 3.
     */
    constructor(target: Any?, action: SuspendAction, completion: TaskContinuation?, kind: Int) : super(2, completion) {
        caseIndex = kind
        thirdArg = target
        fourthArg = action
    }

    /**
     * Each call builds a fresh instance through create and starts it with Unit, so separate
     * invocations never share label or fields.
     */
    override fun invoke(receiver: Any?, continuation: Any?): Any? {
        val done = Unit.INSTANCE
        val taskScope = receiver as TaskScope
        val completion = continuation as TaskContinuation

        return when (caseIndex) {
            0 -> (create(completion, taskScope) as WorkerRunner).invokeSuspend(done)
            1 -> (create(completion, taskScope) as WorkerRunner).invokeSuspend(done)
            2 -> (create(completion, taskScope) as WorkerRunner).invokeSuspend(done)
            else -> (create(completion, taskScope) as WorkerRunner).invokeSuspend(done)
        }
    }

    /**
     * Variants 0 and 1 receive the scope in scope. Variants 2 and 3 receive it in secondArg, where
     * their label-0 branch reads the Job element from it.
     */
    override fun create(completion: TaskContinuation, value: Any?): TaskContinuation {
        when (caseIndex) {
            0 -> {
                val runner = WorkerRunner(
                    firstArg as EventChannel,
                    secondArg as EventHandler,
                    thirdArg as StateHolder,
                    fourthArg as StateHolder,
                    completion
                )
                runner.scope = value
                return runner
            }
            1 -> {
                val runner = WorkerRunner(
                    secondArg as WorkerTask,
                    thirdArg as ConstraintSource,
                    fourthArg as WorkDescriptor,
                    completion
                )
                runner.scope = value
                return runner
            }
            2 -> {
                val runner = WorkerRunner(thirdArg as PriorityMutex, fourthArg as SuspendAction, completion, 2)
                runner.secondArg = value
                return runner
            }
            else -> {
                val runner = WorkerRunner(thirdArg as SimpleMutex, fourthArg as SuspendAction, completion, 3)
                runner.secondArg = value
                return runner
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (caseIndex) {
            0 -> {
                val channel = firstArg as EventChannel
                val iterator: EventIterator
                val taskScope: TaskScope
                var hasNext: Any?
                when (label) {
                    0 -> {
                        ResultChecks.throwIfFailure(result)
                        taskScope = scope as TaskScope
                        // The iterator is created once and then kept in pending, so later
                        // resumptions continue the same iteration.
                        iterator = channel.iterator()
                        scope = taskScope
                        pending = iterator
                        // label is set before hasNext, so a suspended call resumes in branch 1
                        // with the boolean as its result.
                        label = 1
                        hasNext = iterator.hasNext(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        iterator = pending as EventIterator
                        taskScope = scope as TaskScope
                        ResultChecks.throwIfFailure(result)
                        hasNext = result
                    }
                    else -> {
                        Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Loops without suspending as long as hasNext answers at once. The body returns
                // suspended only when hasNext actually suspends, and it finishes when hasNext
                // yields false.
                do {
                    if (!(hasNext as Boolean)) {
                        return Unit.INSTANCE
                    }
                    val received = iterator.next()
                    // One extra element is polled after each receive, and a polled value replaces
                    // the received one. If A and B are both buffered, next gives A, poll gives B,
                    // and only B is launched.
                    val polled = ChannelResults.valueOrNull(channel.poll())
                    val element = polled ?: received
                    // Each element gets its own child in taskScope with the handler and both state
                    // holders. The loop does not wait for that child.
                    Launcher.launch(
                        taskScope,
                        null,
                        null,
                        LaunchedBlock(
                            element,
                            secondArg as EventHandler,
                            thirdArg as StateHolder,
                            fourthArg as StateHolder,
                            null,
                            1
                        ),
                        3
                    )
                    scope = taskScope
                    pending = iterator
                    label = 1
                    hasNext = iterator.hasNext(this)
                } while (hasNext !== suspended)
                return suspended
            }
            1 -> {
                val worker = secondArg as WorkerTask
                val state = label
                val job: TaskHandle
                val future: ResultFuture
                val stopReason: AtomicInteger
                when (state) {
                    0 -> {
                        ResultChecks.throwIfFailure(result)
                        val workScope = scope as TaskScope
                        // -256 means no stop reason has been reported
                        stopReason = AtomicInteger(-256)
                        // start returns the future whose value becomes this body's result.
                        val started = worker.start()
                        // The companion job shares the same stopReason counter that the
                        // cancellation path below reads.
                        job = Launcher.launch(
                            workScope,
                            null,
                            null,
                            LaunchedBlock(
                                thirdArg as ConstraintSource,
                                fourthArg as WorkDescriptor,
                                stopReason,
                                started,
                                null,
                                3
                            ),
                            3
                        )
                        future = started
                    }
                    1 -> {
                        // On resume, the job, future and counter saved in firstArg, pending and
                        // scope are restored.
                        job = firstArg as LaunchedTask
                        future = pending as ResultFuture
                        stopReason = scope as AtomicInteger
                    }
                    else -> {
                        Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                var outcome: WorkOutcome? = null
                try {
                    val value: Any?
                    if (state == 0) {
                        scope = stopReason
                        pending = future
                        firstArg = job
                        label = 1
                        value = FutureAwaits.await(future, this)
                        if (value === suspended) {
                            return suspended
                        }
                    } else {
                        ResultChecks.throwIfFailure(result)
                        value = result
                    }
                    // The outcome may be null, and that null is returned as it is.
                    outcome = value as WorkOutcome?
                } catch (e: CancellationException) {
                    try {
                        WorkLogger.get().log(
                            WorkerTags.TAG,
                            "Delegated worker " + worker.javaClass + " was cancelled",
                            e
                        )
                        // stopped is 1 only when some code replaced the -256 marker with a real
                        // reason. If the future was cancelled and a reason was set to 3, the
                        // cancellation is rethrown as StoppedWorkException(3); otherwise the
                        // original exception is rethrown.
                        val stopped = if (stopReason.get() == -256) 0 else 1
                        if (future.isCancelled && stopped != 0) {
                            throw StoppedWorkException(stopReason.get())
                        }
                        throw e
                    } catch (t: Throwable) {
                        job.cancel(null)
                        throw t
                    }
                } catch (e: Throwable) {
                    try {
                        WorkLogger.get().log(
                            WorkerTags.TAG,
                            "Delegated worker " + worker.javaClass + " threw exception in startWork.",
                            e
                        )
                        throw e
                    } catch (t: Throwable) {
                        job.cancel(null)
                        throw t
                    }
                }
                // The companion job is cancelled on success as well, so it never outlives this
                // body.
                job.cancel(null)
                return outcome
            }
            2 -> {
                var mutex = thirdArg as PriorityMutex
                val state = label
                val lock: LockHandle
                val mutation: PriorityMutation
                val action: SuspendAction?
                when (state) {
                    0 -> {
                        ResultChecks.throwIfFailure(result)
                        // The scope's context must contain a Job element; the !! fails if it is
                        // absent. The mutation is tied to that job at Default priority.
                        val element = (secondArg as TaskScope).result.get(ContextKeys.JOB)
                        val parentJob = element!! as TaskHandle
                        mutation = PriorityMutation(MutationPriority.Default, parentJob)
                        // The mutation is registered with the mutex before the lock is requested.
                        mutex.claim(mutation)
                        val mutexLock = mutex.lock
                        action = fourthArg as SuspendAction?
                        secondArg = mutation
                        pending = mutexLock
                        scope = action
                        firstArg = mutex
                        label = 1
                        // label 1 is set before acquire, so a suspended acquire resumes in branch
                        // 1 with the locals restored from the fields.
                        if (mutexLock.acquire(this) === suspended) {
                            return suspended
                        }
                        lock = mutexLock
                    }
                    1 -> {
                        mutex = firstArg as PriorityMutex
                        action = scope as SuspendAction?
                        lock = pending as LockHandle
                        mutation = secondArg as PriorityMutation
                        ResultChecks.throwIfFailure(result)
                    }
                    2 -> {
                        mutex = scope as PriorityMutex
                        lock = pending as LockHandle
                        mutation = secondArg as PriorityMutation
                        // At label 2 the action has already run and its value arrives in result,
                        // so no action is needed.
                        action = null
                    }
                    else -> {
                        Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                var value: Any? = null
                try {
                    // States 0 and 1 run the action with label set to 2 first, so a suspension
                    // inside it resumes with its return value.
                    if (state != 2) {
                        secondArg = mutation
                        pending = lock
                        scope = mutex
                        // The mutex is now kept in scope, so firstArg is no longer needed.
                        firstArg = null
                        label = 2
                        value = action!!.run(this)
                        if (value === suspended) {
                            return suspended
                        }
                    } else {
                        ResultChecks.throwIfFailure(result)
                        value = result
                    }
                } catch (e: Throwable) {
                    // On failure the slot is cleared while the lock is still held, and the lock is
                    // unlocked even if that clearing throws.
                    try {
                        val current = mutex.current
                        // Release the slot only while this mutation still holds it
                        while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                        }
                        throw e
                    } catch (t: Throwable) {
                        lock.unlock(null)
                        throw t
                    }
                }
                // On success the slot is cleared in the same way before the lock is released, so
                // the slot is empty by the time the lock is free.
                try {
                    val current = mutex.current
                    while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                    }
                } catch (e: Throwable) {
                    lock.unlock(null)
                    throw e
                }
                lock.unlock(null)
                return value
            }
            else -> {
                var mutex = thirdArg as SimpleMutex
                val state = label
                // Every path that reaches the code below assigns lock: the claim loop, or the
                // restore at label 1 or 2.
                lateinit var lock: LockHandle
                val mutation: SimpleMutation
                // Stays null at label 2, because the action is not run again there.
                var action: SuspendAction? = null
                when (state) {
                    0 -> {
                        ResultChecks.throwIfFailure(result)
                        val element = (secondArg as TaskScope).result.get(ContextKeys.JOB)
                        val parentJob = element!! as TaskHandle
                        mutation = SimpleMutation(parentJob)
                        val current = mutex.current
                        // Claims the slot by compare-and-set. The inner loop retries while the
                        // slot still holds the same previous value, and the outer loop re-reads
                        // the slot once another mutation has replaced it.
                        claim@ while (true) {
                            val previous = current.get() as SimpleMutation?
                            if (previous != null) {
                                val priority = SimplePriority.Default
                                if (priority.compareTo(priority) < 0) {
                                    throw CancellationException("Current mutation had a higher priority")
                                }
                            }
                            do {
                                if (current.compareAndSet(previous, mutation)) {
                                    // A displaced mutation has its job cancelled only after the
                                    // new one is installed. If A holds the slot and B arrives, the
                                    // swap puts B in the slot and cancels A's job, and B then
                                    // waits on mutex.lock.
                                    if (previous != null) {
                                        previous.job.cancel(InterruptedMutationException("Mutation interrupted"))
                                    }
                                    val mutexLock = mutex.lock
                                    val block = fourthArg as SuspendAction?
                                    secondArg = mutation
                                    pending = mutexLock
                                    scope = block
                                    firstArg = mutex
                                    label = 1
                                    // label 1 is set first, so a suspended acquire resumes in
                                    // branch 1 and finds the action, lock, mutation and mutex in
                                    // their fields.
                                    if (mutexLock.acquire(this) === suspended) {
                                        return suspended
                                    }
                                    lock = mutexLock
                                    action = block
                                    break@claim
                                }
                            } while (current.get() === previous)
                        }
                    }
                    1 -> {
                        mutex = firstArg as SimpleMutex
                        action = scope as SuspendAction?
                        lock = pending as LockHandle
                        mutation = secondArg as SimpleMutation
                        ResultChecks.throwIfFailure(result)
                    }
                    2 -> {
                        mutex = scope as SimpleMutex
                        lock = pending as LockHandle
                        mutation = secondArg as SimpleMutation
                    }
                    else -> {
                        Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                var value: Any? = null
                try {
                    // As in variant 2, the action runs only at states 0 and 1; state 2 receives
                    // its value.
                    if (state != 2) {
                        secondArg = mutation
                        pending = lock
                        scope = mutex
                        firstArg = null
                        label = 2
                        value = action!!.run(this)
                        if (value === suspended) {
                            return suspended
                        }
                    } else {
                        ResultChecks.throwIfFailure(result)
                        value = result
                    }
                } catch (e: Throwable) {
                    try {
                        val current = mutex.current
                        // Release the slot only while this mutation still holds it
                        while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                        }
                        throw e
                    } catch (t: Throwable) {
                        lock.unlock(null)
                        throw t
                    }
                }
                // The success path clears the slot before unlocking, as in variant 2.
                try {
                    val current = mutex.current
                    while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                    }
                } catch (e: Throwable) {
                    lock.unlock(null)
                    throw e
                }
                lock.unlock(null)
                return value
            }
        }
    }
}
