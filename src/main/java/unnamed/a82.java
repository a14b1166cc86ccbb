package unnamed;

/**
 * A call delivered to the car host; a returns its result.
 */
public interface a82 {
    Object a() throws km;
}
