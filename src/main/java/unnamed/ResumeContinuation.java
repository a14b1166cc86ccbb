/*
 * Stores the value a resumed coroutine receives and sets label's top bit. It then re-enters
 * host.awaitTime with itself as the continuation, so the host's state machine picks up where it
 * left off.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationImpl
{
    public int label;
    public Object result;
    public final SuspendHost host;

    public ResumeContinuation(SuspendHost host, Continuation cont)
    {
        super(cont);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // marks the state machine as resumed
        this.label |= 0x80000000;
        return this.host.awaitTime(0L, null, this);
    }
}
