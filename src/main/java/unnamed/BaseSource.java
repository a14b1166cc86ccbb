package unnamed;

public interface BaseSource {
}
