package unnamed;

public final class IndicationDefaults {
    public static IndicationInstance defaultIndication() {
        return new IndicationInstance();
    }
}
