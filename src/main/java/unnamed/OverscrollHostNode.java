package unnamed;

public final class OverscrollHostNode extends ModifierNode {
    public EdgeEffectConfig config;
    public EdgeEffectOverscroll effect;
}
