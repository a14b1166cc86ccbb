package unnamed;

import com.evvelin.xcertplay.airplay.ultra.ValueFormatter;

/** Kind 4 formats a list item one level deeper, under the list's name. */
public final class ListItemFormatter implements UnaryFunction {
    public final String name;
    public final int depth;
    public final int kind;

    public ListItemFormatter(String name, int depth, int kind) {
        this.name = name;
        this.depth = depth;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        return ValueFormatter.formatValue(this.depth + 1, item, this.name);
    }
}
