package unnamed;

/**
 * Constant tasks. Kind 8: no inline error to show. Kind 11: a job that is never cancelled from
 * outside (false). Kind 23: no value provided (null).
 */
public final class xw implements Task {
    public final int kind;

    public xw(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return this.kind == 11 ? Boolean.FALSE : null;
    }
}
