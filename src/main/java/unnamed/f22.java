package unnamed;

/** Computes (or extends) the precomputed values of a point from the ones kept so far (null when none). */
public interface f22 {
    g22 c(g22 existing);
}
