package unnamed;

/**
 * Player events without arguments, applied to each listener. Kind 2 reports the first rendered
 * frame of the current video output. Kind 8 is a renderer readiness change, which none of the
 * player listeners here take.
 */
public final class EventCallback implements Observer {
    public final int kind;

    public EventCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void handle(Object listener) {
        if (this.kind == 2 && listener instanceof PlayerEventListener) {
            ((PlayerEventListener) listener).onRenderedFirstFrame();
        }
    }
}
