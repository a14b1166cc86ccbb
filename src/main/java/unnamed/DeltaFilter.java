package unnamed;

/** Maps a drag delta before it is applied. */
public interface DeltaFilter {
    float filter(float delta);
}
