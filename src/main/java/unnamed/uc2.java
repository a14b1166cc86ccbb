package unnamed;

/**
 * The delete commands of a text field with a collapsed selection, as functions of the cursor
 * (jx2). Each gives the range to delete as Pair3(start, end), or null when there is nothing to
 * delete: kind 24 the character before the cursor, 25 the one after it, 26 back to the start of
 * the word, 27 on to the end of the word, 28 back to the start of the line, 29 on to its end.
 */
public final class uc2 implements UnaryFunction {
    public final int kind;

    public uc2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        jx2 cursor = (jx2) arg;
        String text = cursor.g.p;
        int at = (int) cursor.f;
        int other;
        switch (this.kind) {
            case 24:
                other = EditSession.step(text, at, false);
                break;
            case 25:
                other = EditSession.step(text, at, true);
                break;
            case 26: {
                Integer start = cursor.d();
                other = start != null ? start : 0;
                break;
            }
            case 27: {
                Integer end = cursor.e();
                other = end != null ? end : text.length();
                break;
            }
            case 28:
                other = at == 0 ? 0 : text.lastIndexOf('\n', at - 1) + 1;
                break;
            default:
                other = EditSession.paragraphEnd(text, at);
        }
        if (other == at) {
            return null;
        }
        return new Pair3(Math.min(at, other), Math.max(at, other));
    }
}
