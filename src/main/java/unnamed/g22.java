package unnamed;

/** Values precomputed for a curve point and kept with it. */
public interface g22 {
}
