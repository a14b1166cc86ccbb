package unnamed;

public final class ResumeContinuation extends ContinuationBase
{
    public int label;
    public Object result;
    public final SuspendHost host;

    public ResumeContinuation(SuspendHost host, ContinuationBase cont)
    {
        super(cont);
        this.host = host;
    }

    @Override
    public final Object resume(Object result)
    {
        this.result = result;
        // marks the state machine as resumed
        this.label |= 0x80000000;
        // Re-enters awaitTime with this continuation so the suspended call continues with the
        // stored result.
        return this.host.awaitTime(0L, null, this);
    }
}
