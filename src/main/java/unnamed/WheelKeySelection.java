package unnamed;

public final class WheelKeySelection {
}
