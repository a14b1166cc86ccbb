package unnamed;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two roles, as the int-and-object pair was shared. Property-list parser: payload is the text and
 * position how far it has been read; dd-plist reads the whole document at once. QR EC blocks:
 * position is the EC bytes per block and payload the EcBlock groups.
 */
public final class PlistParser {
    public int position;
    public final Object payload;

    public PlistParser(String text) {
        this.payload = text;
    }

    public PlistParser(int position, Object payload) {
        this.position = position;
        this.payload = payload;
    }

    /** Dictionaries become LinkedHashMaps and arrays ArrayLists; other values as dd-plist gives them. */
    public Serializable readValue() {
        String text = (String) payload;
        NSObject root;
        try {
            root = PropertyListParser.parse(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("not a property list", e);
        }
        position = text.length();
        return toValue(root);
    }

    public void expectEnd() {
        if (position < ((String) payload).length()) {
            throw new IllegalArgumentException("trailing data at " + position);
        }
    }

    public static Serializable toValue(NSObject object) {
        if (object instanceof NSDictionary) {
            LinkedHashMap map = new LinkedHashMap();
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) object).entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (object instanceof NSArray) {
            ArrayList list = new ArrayList();
            for (NSObject item : ((NSArray) object).getArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        return object == null ? null : (Serializable) object.toJavaObject();
    }
}
