package unnamed;

/**
 * Select-all and autofill for a text field's menu. Kind 0 tells whether select all is offered
 * (the selection does not cover the whole text), kind 1 selects all, kind 2 asks for autofill,
 * which leaves the field as it is.
 */
public final class ey2 implements Task {
    public final ay2 field;
    public final int kind;

    public ey2(ay2 field, int kind) {
        this.field = field;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        jy2 value = this.field.l();
        int length = value.a.p.length();
        switch (this.kind) {
            case 0:
                return ez2.f(value.b) != 0 || ez2.e(value.b) != length;
            case 1: {
                jy2 all = new jy2(value.a, length & 0xFFFFFFFFL);
                if (this.field.d != null) {
                    this.field.d.value = all;
                }
                if (this.field.onValueChange != null) {
                    this.field.onValueChange.invoke(all);
                }
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
