package unnamed;

public final class RequestQueue {
    public final Object vector = new VectorBuffer(new Object[16]);
}
