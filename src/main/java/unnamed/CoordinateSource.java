package unnamed;

public interface CoordinateSource {
    Object resolve();
}
