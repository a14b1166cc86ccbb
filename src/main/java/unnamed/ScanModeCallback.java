package unnamed;

/** Told when the Bluetooth scan mode changed. */
public interface ScanModeCallback {
    void onChanged();
}
