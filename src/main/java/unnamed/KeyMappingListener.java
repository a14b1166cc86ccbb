package unnamed;

import com.evvelin.xcertplay.ProtocolVersion;
import com.evvelin.xcertplay.WheelKey;

/** Told when a steering-wheel button has been mapped to a key. */
public interface KeyMappingListener {
    void onKeyMapped(WheelKey key, ProtocolVersion button);
}
