package unnamed;

public interface SubcomposeHost {
    SubcompositionState getState();
}
