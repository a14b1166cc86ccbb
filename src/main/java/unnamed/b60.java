package unnamed;

/** The video-size-changed event: tells each listener the new size. */
public final class b60 implements Observer {
    public final n73 size;

    public b60(n73 size) {
        this.size = size;
    }

    @Override
    public void handle(Object listener) {
        ((PlayerEventListener) listener).onVideoSizeChanged(size);
    }
}
