package unnamed;

public interface ContentSlot {
    void render(ContentScope scope, Composer composer, int changed);
}
