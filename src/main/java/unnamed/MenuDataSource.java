package unnamed;

/**
 * Gives the current entries of a context menu, built by its builder blocks.
 */
public final class MenuDataSource {
    public final java.util.List<UnaryFunction> builders = new java.util.ArrayList<>();

    public final MenuData data() {
        MenuBuilder builder = new MenuBuilder();
        for (UnaryFunction block : this.builders) {
            block.invoke(builder);
        }
        return new MenuData(builder.items);
    }
}
