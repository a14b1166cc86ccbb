package unnamed;

import com.evvelin.xcertplay.airplay.ultra.ValueFormatter;

import java.util.Map;

/** Kind 4 formats a map entry as key=value, the value one level deeper and named by its key. */
public final class MapEntryFormatter implements UnaryFunction {
    public final int depth;
    public final int kind;

    public MapEntryFormatter(int depth, int kind) {
        this.depth = depth;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        Map.Entry entry = (Map.Entry) arg;
        String key = String.valueOf(entry.getKey());
        return key + "=" + ValueFormatter.formatValue(this.depth + 1, entry.getValue(), key);
    }
}
