package unnamed;

public interface zw2 {
    Object get();
}
