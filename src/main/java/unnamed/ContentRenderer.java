package unnamed;

public interface ContentRenderer {
    void render(ContentBox box, Composer composer, int changed);
}
