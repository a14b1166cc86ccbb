package unnamed;

/**
 * Kind 9 runs on the player's event thread after an audio track was released and tells the
 * player's audio listeners. Kind 4 is an animation handler's frame scheduler, which schedules
 * nothing of its own.
 */
public final class r0 implements Runnable {
    public final int kind;
    public final Object target;

    public r0(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 9) {
            ((ra1) this.target).onAudioTrackReleased();
        }
    }
}
