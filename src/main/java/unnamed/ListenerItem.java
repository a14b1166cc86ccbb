package unnamed;

public interface ListenerItem {
}
