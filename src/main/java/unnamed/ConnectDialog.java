package unnamed;

import com.evvelin.xcertplay.orchestration.HotspotMode;

/** A connect dialog that can be switched to a hotspot mode. */
public interface ConnectDialog {
    void selectMode(HotspotMode mode);
}
