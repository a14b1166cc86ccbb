package unnamed;

public final class IndicationInstance {
}
