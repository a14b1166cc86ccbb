package unnamed;

public interface PoolingListener {
    void onRelease();
}
