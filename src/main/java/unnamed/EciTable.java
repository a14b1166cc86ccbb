package unnamed;

import com.google.zxing.common.CharacterSetECI;

import java.util.HashMap;
import java.util.Map;

/** ECI designators by charset name, from ZXing's CharacterSetECI. */
public final class EciTable {
    public static final Map byName = new HashMap();
    public final int[] values;

    static {
        for (CharacterSetECI eci : CharacterSetECI.values()) {
            try {
                byName.put(eci.getCharset().name(), new EciTable(new int[]{eci.getValue()}));
            } catch (RuntimeException unsupported) {
                // A charset this runtime lacks cannot be named by a caller either.
            }
        }
    }

    public EciTable(int[] values) {
        this.values = values;
    }
}
