package unnamed;

/**
 * Told whether a constraint it tracks now holds.
 */
public interface ConstraintListener {
    void onConstraintChanged(boolean met);
}
