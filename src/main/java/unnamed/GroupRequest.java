package unnamed;

/** A Wi-Fi Direct group creation request: its channel, the attempt in flight and how it ended. */
public final class GroupRequest {
    public Object channel;
    public Object attempt;
    public boolean succeeded;
    public boolean abandoned;
}
