package unnamed;

import java.util.function.Predicate;

/**
 * Kind 0 accepts the entries its function answers true for. Kind 2 accepts the text frames that
 * carry iTunes gapless info (described "iTunSMPB").
 */
public final class EntryPredicate implements Predicate {
    public final int kind;
    public final Object function;

    public EntryPredicate(int kind, Object function) {
        this.kind = kind;
        this.function = function;
    }

    public EntryPredicate(int kind) {
        this(kind, null);
    }

    public final boolean apply(Object value) {
        switch (this.kind) {
            case 0:
                return (Boolean) ((UnaryFunction) this.function).invoke(value);
            default:
                return value instanceof TextFrame && "iTunSMPB".equals(((TextFrame) value).description);
        }
    }

    @Override
    public final boolean test(Object value) {
        return apply(value);
    }
}
