package unnamed;

import com.evvelin.xcertplay.network.WiredBonjourResponder;

/** Kind 5 tries the wired Bonjour announcement again, as the next attempt after this one. */
public final class xh2 implements Task {
    public final WiredBonjourResponder responder;
    public final int attempt;
    public final int kind;

    public xh2(WiredBonjourResponder responder, int attempt, int kind) {
        this.responder = responder;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.responder.tryAnnounce(this.attempt + 1);
        return Unit.INSTANCE;
    }
}
