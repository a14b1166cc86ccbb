package unnamed;

/** A step of a vector path (move, line, curve...). The argument marks which flags keep defaults. */
public abstract class PathSegment {
    public PathSegment(int defaults) {
    }
}
