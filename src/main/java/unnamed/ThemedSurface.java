package unnamed;

public interface ThemedSurface {
    void render(SurfaceContent content, Composer composer, int changed);
}
