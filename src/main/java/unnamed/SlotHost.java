package unnamed;

public interface SlotHost {
    void render(SlotContent content, Composer composer, int changed);
}
