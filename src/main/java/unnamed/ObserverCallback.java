package unnamed;

public interface ObserverCallback {
}
