package unnamed;

/**
 * The switch map of HandleKind: Cursor 1, SelectionStart 2, SelectionEnd 3.
 */
public final class cy2 {
    public static final int[] $SwitchMap$unnamed$xu0 = new int[HandleKind.values().length];

    static {
        $SwitchMap$unnamed$xu0[HandleKind.Cursor.ordinal()] = 1;
        $SwitchMap$unnamed$xu0[HandleKind.SelectionStart.ordinal()] = 2;
        $SwitchMap$unnamed$xu0[HandleKind.SelectionEnd.ordinal()] = 3;
    }
}
