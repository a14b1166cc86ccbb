package unnamed;

public interface EventHandler {
}
